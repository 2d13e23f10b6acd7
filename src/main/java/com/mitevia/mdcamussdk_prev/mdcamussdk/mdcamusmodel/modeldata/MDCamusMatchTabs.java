/*
 * Holds one tab entry read from JSON: a numeric id, a name, a type, the slug stored as the url,
 * and a data payload that starts as the JSON array and can later be replaced through the setter.
 */
package com.mitevia.mdcamussdk_prev.mdcamussdk.mdcamusmodel.modeldata;

import org.json.JSONObject;

/**
 * Modelo de los datos de los tabs de la seccion de partidos
 */
public class MDCamusMatchTabs {

    private int id;
    private String name;
    private String type;
    private String url;
    private Object data;

    /**
     * Constructor simple con un JSONObject
     *
     * @param jsonObject
     */
    public MDCamusMatchTabs(JSONObject jsonObject) {
        if (jsonObject != null) {

            // These opt calls without defaults give 0 for a missing id and an empty string for a
            // missing string. data is null when "data" is absent or not an array.
            this.id = jsonObject.optInt("id");
            this.name = jsonObject.optString("name");
            this.type = jsonObject.optString("type");
            this.url = jsonObject.optString("slug");
            this.data = jsonObject.optJSONArray("data");

        }

    }


    /**
     * Accepts any object, so callers of getData must know what was stored here.
     */
    public void setmData(Object data) {
        this.data = data;
    }

    public Object getData() {
        return data;
    }

    public String getmUrl() {
        return url;
    }

    public int getmId() {
        return id;
    }

    public String getmName() {
        return name;
    }

    public String getmType() {
        return type;
    }
}
