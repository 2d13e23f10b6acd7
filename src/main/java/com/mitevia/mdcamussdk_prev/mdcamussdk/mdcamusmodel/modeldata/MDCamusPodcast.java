package com.mitevia.mdcamussdk_prev.mdcamussdk.mdcamusmodel.modeldata;

import com.mitevia.mdcamussdk_prev.mdcamussdk.mdcamusmodel.viewdata.MDCamusModule;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Survers for to recovery information and structure to podcast data
 *
 */
public class MDCamusPodcast extends MDCamusModule {
    private String mDuration;
    private MDCamusMedia mEnclouser;

    public boolean play = false;

    public boolean isPlay() {
        return play;
    }

    public void setPlay(boolean play) {
        this.play = play;
    }

    /**
     * Constructor of Class MDCamusPodcast except description
     *
     * @param mJsonRaw
     */
    public MDCamusPodcast(JSONObject mJsonRaw) {
        super(mJsonRaw);

    }

    /**
     * Constructor of Class MDCamusPodcast
     *
     * @param mJsonRaw
     * @param mDescription
     */
    public MDCamusPodcast(JSONObject mJsonRaw, String mDescription) throws JSONException {
        super(mJsonRaw, mDescription);

    }

    /**
     * Method that assign the values of the fields for the episode of the podcast.
     *
     * @throws JSONException
     */
    @Override
    protected void setPropertiesWithJSONRaw() throws JSONException {
        // Base fields are parsed first. The media object is then replaced by the "image" entry,
        // and the episode audio comes from "enclosure". A missing entry still yields an
        // MDCamusMedia with null fields, not a null reference.
        super.setPropertiesWithJSONRaw();
        mDuration = mJsonRaw.optString("duration", "");
        mEnclouser = new MDCamusMedia(mJsonRaw.optJSONObject("enclosure"));
        mMedia = new MDCamusMedia(mJsonRaw.optJSONObject("image"));
    }

    public String getmDuration() {
        return mDuration;
    }

    public MDCamusMedia getmEnclouser() {
        return mEnclouser;
    }
}
