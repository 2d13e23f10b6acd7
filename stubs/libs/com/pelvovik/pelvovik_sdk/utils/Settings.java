// Stand-in for the community SDK's Settings (com.pelvovik.pelvovik_sdk.utils): the SDK's
// configuration values by key. It holds the SDK's default theme colour; other keys are unset.
package com.pelvovik.pelvovik_sdk.utils;

import java.util.HashMap;

public class Settings {
    private static Settings instance;
    private final HashMap<String, String> values = new HashMap<>();

    private Settings() {
        values.put("theme.callPrimaryColor", "#1565C0");
    }

    public static Settings getInstance() {
        if (instance == null) {
            instance = new Settings();
        }
        return instance;
    }

    /** The value set for key, or null. */
    public String get(String key) {
        return values.get(key);
    }
}
