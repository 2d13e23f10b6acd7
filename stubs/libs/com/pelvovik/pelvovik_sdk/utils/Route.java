// Stand-in for the community SDK's Route (com.pelvovik.pelvovik_sdk.utils): a named screen path
// and its parameters, as RouterMitevia builds and reads them.
package com.pelvovik.pelvovik_sdk.utils;

import java.util.HashMap;

public class Route {
    private final String name;
    private final String path;
    private HashMap<String, String> params;

    public Route(String name, String path, HashMap<String, String> params) {
        this.name = name;
        this.path = path;
        this.params = params;
    }

    public String getName() { return name; }

    public String getPath() { return path; }

    public HashMap<String, String> getParams() { return params; }

    public void setParams(HashMap<String, String> params) { this.params = params; }
}
