// Stand-in for the community SDK's FilterOption model (com.pelvovik.pelvovik_sdk.models): a list
// filter offered to the user, sent as key=value when chosen.
package com.pelvovik.pelvovik_sdk.models;

public class FilterOption {
    private final String label;
    private final String key;
    private final String value;

    public FilterOption(String label, String key, String value, Integer icon) {
        this.label = label;
        this.key = key;
        this.value = value;
    }

    public String getLabel() { return label; }

    public String getKey() { return key; }

    public String getValue() { return value; }
}
