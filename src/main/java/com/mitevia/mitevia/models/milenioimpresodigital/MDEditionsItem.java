/*
 * Keeps the JSON object that describes an edition in a final field. The constructor accepts null,
 * and for a non-null object it reads the id, id_edition, edition and nomenclature values.
 */
package com.mitevia.mitevia.models.milenioimpresodigital;

import org.json.JSONObject;

public class MDEditionsItem {
    private final JSONObject mJsonRaw;

    public MDEditionsItem(JSONObject mJsonRaw) {
        this.mJsonRaw = mJsonRaw;

        this.setPropertiesWithJSONRaw();
    }

    private void setPropertiesWithJSONRaw()
    {
        if ( this.mJsonRaw != null ) {
            this.mJsonRaw.optString( "id" );
            this.mJsonRaw.optString( "id_edition", "" );
            this.mJsonRaw.optString( "edition", "" );
            this.mJsonRaw.optString( "nomenclature", "" );
        }
    }
}
