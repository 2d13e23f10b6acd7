package com.mitevia.mdcamussdk_prev.mdcamussdk.mdcamusmodel.modeldata;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Push category built from JSON: either one top topic or category ({name, title, topics[]}), or,
 * from an array, the list of every category.
 */
public class MDCamusCategoriesPush {

    private JSONObject mJsonRaw;
    private String mName;
    private String mTitle;
    private ArrayList<MDCamusTopicsPush> mTopics = new ArrayList<>();
    private ArrayList<MDCamusCategoriesPush> mCategoriesPush = new ArrayList<>();

    public MDCamusCategoriesPush(JSONObject jsonObject) {
        mJsonRaw = jsonObject;
        setPropertiesWithJSONRaw();
    }

    /**
     * Non-object entries are skipped.
     */
    public MDCamusCategoriesPush(JSONArray categories) {
        for (int i = 0; i < categories.length(); i++) {
            if (categories.optJSONObject(i) != null) {
                mCategoriesPush.add(new MDCamusCategoriesPush(categories.optJSONObject(i)));
            }
        }
    }

    private void setPropertiesWithJSONRaw() {
        if (mJsonRaw != null) {
            mName = mJsonRaw.optString("name", "");
            mTitle = mJsonRaw.optString("title", "");
            JSONArray topics = mJsonRaw.optJSONArray("topics");
            for (int i = 0; topics != null && i < topics.length(); i++) {
                mTopics.add(new MDCamusTopicsPush(topics.optJSONObject(i)));
            }
        }
    }

    /*GETTERS*/
    public String getmName() {
        return mName;
    }

    /**
     * Name of a top topic, the tag it is registered under.
     */
    public String getmNameTop() {
        return mName;
    }

    public String getmTitle() {
        return mTitle;
    }

    public ArrayList<MDCamusTopicsPush> getmTopics() {
        return mTopics;
    }

    public ArrayList<MDCamusCategoriesPush> getmCategoriesPush() {
        return mCategoriesPush;
    }
}
