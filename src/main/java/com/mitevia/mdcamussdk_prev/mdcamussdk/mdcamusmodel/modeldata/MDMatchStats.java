/*
 * Parses a statistics JSON tree into nested MDMatchStats nodes. Each node holds a label, a stat
 * name, id, image, url, local and visitor points, optional "local"/"visitor" child nodes and an
 * optional list of child stats from "stats". Parsing recurses through the constructor, so node
 * depth follows the JSON nesting.
 */
package com.mitevia.mdcamussdk_prev.mdcamussdk.mdcamusmodel.modeldata;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

class MDMatchStats extends MDCamusContent {
    private MDMatchStats mVisitorJson;
    private MDMatchStats mLocalJson;
    private int mLocalPts;
    private int mVisitorPts;
    private String mName;
    private ArrayList<Object> mListStats;
    private String mNameStat;
    private String mId;
    private String mImage;



    public MDMatchStats(JSONObject json) {
        super(2,json,null);
        this.mJsonRaw = json;
        setPropertiesWithJsonRaw();
    }

    private void setPropertiesWithJsonRaw() {
        if (mJsonRaw != null) {
            if (mJsonRaw.optJSONObject("visitor") != null) {
                mVisitorJson = new MDMatchStats(mJsonRaw.optJSONObject("visitor"));
            }

            if (mJsonRaw.optJSONObject("local") != null) {
                mLocalJson = new MDMatchStats(mJsonRaw.optJSONObject("local"));
            }

            mNameStat = mJsonRaw.optString("name","");
            // "local" and "visitor" are read both as objects and as numbers, and only one form can
            // match per key. A nested object gives 0 points, while numbers such as
            // {"local":5,"visitor":3} give 5 and 3 with no child nodes.
            mLocalPts = mJsonRaw.optInt("local", 0);
            mVisitorPts = mJsonRaw.optInt("visitor",0);
            mName = mJsonRaw.optString("label","");
            mId = mJsonRaw.optString("id","");
            mImage = mJsonRaw.optString("imageUrl","");
            mUrl = mJsonRaw.optString("url","");
            setmListStats(mJsonRaw.optJSONArray("stats"));

        }
    }

    @Override
    public String getmName() {
        return mName;
    }
    public String getmNameStat() {
        return mNameStat;
    }
    public String getmIdHome () { return mId;}

    public MDMatchStats getmVisitorJson() {
        return mVisitorJson;
    }

    public MDMatchStats getmLocalJson() {
        return mLocalJson;
    }

    public ArrayList<Object> getmListStats() {
        return mListStats;
    }

    /**
     * The list is created only for a non-empty array, so getmListStats returns null when "stats"
     * is missing or empty.
     */
    private void setmListStats(JSONArray array) {
        if (array != null) {
            if (array.length() > 0) {
                mListStats = new ArrayList<>();
                for (int i = 0; i < array.length(); i++) {
                    mListStats.add(new MDMatchStats(array.optJSONObject(i)));
                }

            }
        }
    }

    public String getmImage() {
        return mImage;
    }

    public int getmLocalPts() {
        return mLocalPts;
    }

    public int getmVisitorPts() {
        return mVisitorPts;
    }

}
