package com.mitevia.mdcamussdk_prev.mdcamussdk.mdcamusmodel.modeldata;

import org.json.JSONObject;

/**
 * Objeto con la informacion de los concursantes
 */

public class MDCamusContestants {

    private String mId;
    private String mLogoTeam;
    private String mName;
    private String mPosition;
    private JSONObject mJsonRaw;

    /**
     * The four fields are read once at construction; later changes to the JSON object are not
     * reflected.
     */
    public MDCamusContestants(JSONObject jsonRaw) {

        this.mJsonRaw = jsonRaw;
        setPropertiesWithJSONRaw();
    }

    /**
     * Asigna los parametros necesarios a las variables de la clase
     */
    private void setPropertiesWithJSONRaw(){
        // A null object leaves every field null. With an object present, a missing key yields ""
        // for that field.
        if(mJsonRaw != null){
            this.mId        = mJsonRaw.optString("id", "");
            this.mLogoTeam  = mJsonRaw.optString("logo_team", "");
            this.mName      = mJsonRaw.optString("name", "");
            this.mPosition  = mJsonRaw.optString("position", "");
        }
    }

    /**
     * @return id del concursante
     */
    public String getmId() {
        return mId;
    }

    /**
     * @return logo de equipo del concursante
     */
    public String getmLogoTeam() {
        return mLogoTeam;
    }

    /**
     * @return nombre del concursante
     */
    public String getmName() {
        return mName;
    }

    /**
     * @return posicion del concursante
     */
    public String getmPosition() {
        return mPosition;
    }
}
