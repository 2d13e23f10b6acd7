// Stand-in for the community SDK's SortOption model (com.pelvovik.pelvovik_sdk.models): a list
// order offered to the user (value as the API takes it, e.g. "-created_at").
package com.pelvovik.pelvovik_sdk.models;

public class SortOption {
    private final String label;
    private final String value;

    public SortOption(String label, String value, Integer icon) {
        this.label = label;
        this.value = value;
    }

    public String getLabel() { return label; }

    public String getValue() { return value; }

    @Override
    public String toString() { return label; }
}
