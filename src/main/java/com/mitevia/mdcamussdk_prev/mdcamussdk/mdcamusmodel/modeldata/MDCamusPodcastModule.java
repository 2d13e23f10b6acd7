/*
 * Describes a podcast module: its "image" object becomes its media and its "episodes" array
 * becomes a list of MDCamusPodcast items. Both are filled in the overridden
 * setPropertiesWithJSONRaw after the parent's own mapping.
 */
package com.mitevia.mdcamussdk_prev.mdcamussdk.mdcamusmodel.modeldata;

import com.mitevia.mdcamussdk_prev.mdcamussdk.mdcamusmodel.viewdata.MDCamusModule;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Model to podcast view data
 *
 */

public class MDCamusPodcastModule extends MDCamusModule {
    private ArrayList<MDCamusPodcast> episodesList;


    public MDCamusPodcastModule(JSONObject mJsonRaw, String mDescription) throws JSONException {
        super(mJsonRaw, mDescription);
    }

    public MDCamusPodcastModule(JSONObject mJsonRaw) {
        super(mJsonRaw);
    }


    /**
     * Always replaces the list with a new one, which stays empty for a null array. Each element
     * goes through optJSONObject, which gives null for an entry that is not an object.
     */
    public void setEpisodesList(JSONArray data) {
        episodesList = new ArrayList<>();
        if (data != null){
            for (int i = 0; i < data.length(); i++) {
                episodesList.add(new MDCamusPodcast(data.optJSONObject(i)));
            }
        }
    }

    public ArrayList<MDCamusPodcast> getEpisodesList() {
        return episodesList;
    }

    @Override
    protected void setPropertiesWithJSONRaw() throws JSONException {
        super.setPropertiesWithJSONRaw();
        // A missing "image" object still produces a media instance, with all its fields null.
        mMedia = new MDCamusMedia(mJsonRaw.optJSONObject("image"));
        setEpisodesList(mJsonRaw.optJSONArray("episodes"));
    }
}
