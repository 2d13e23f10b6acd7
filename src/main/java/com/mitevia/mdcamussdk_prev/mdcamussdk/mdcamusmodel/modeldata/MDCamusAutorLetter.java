/*
 * Holds one entry of the author index read from a JSON object. The constructor copies five strings
 * from it once, and getters expose them; with no setters, an entry keeps its values after
 * construction.
 */
package com.mitevia.mdcamussdk_prev.mdcamussdk.mdcamusmodel.modeldata;

import org.json.JSONObject;

/**
 * Entrada del índice de autores por letra.
 */
public class MDCamusAutorLetter {

    private String authorName;
    private String authorLastN;
    private String columnName;
    private String imageUrl;
    private String slug;

    /**
     * A missing key gives "".
     */
    public MDCamusAutorLetter(JSONObject json) {
        // json must be non-null. A key holding a non-string value comes back as its text, so the
        // number 12 gives "12".
        authorName = json.optString("authorName", "");
        authorLastN = json.optString("authorLastN", "");
        columnName = json.optString("columnName", "");
        imageUrl = json.optString("imageUrl", "");
        slug = json.optString("slug", "");
    }

    public String getAuthorName() {
        return authorName;
    }

    public String getAuthorLastN() {
        return authorLastN;
    }

    public String getColumnName() {
        return columnName;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getSlug() {
        return slug;
    }
}
