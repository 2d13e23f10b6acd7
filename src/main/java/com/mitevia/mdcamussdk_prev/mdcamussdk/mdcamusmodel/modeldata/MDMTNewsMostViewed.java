/*
 * Adapts a most-viewed news item's JSON into the shared content fields (head, body, date, url),
 * plus match data: a status, Opta ids and a commentary widget URL built from those ids.
 * downloadNews fetches more data through MDCamusSDK with this object as the callback. onSucces
 * turns the reply's entries into an ordered mMatches list of MDMatchPrevio and then notifies the
 * stored listener, which reads the list through getmMatches. Only mHora is written to a Parcel.
 */
package com.mitevia.mdcamussdk_prev.mdcamussdk.mdcamusmodel.modeldata;

import android.os.Parcel;
import android.os.Parcelable;

import com.mitevia.mdcamussdk_prev.mdcamussdk.MDCamusSDK;
import com.mitevia.mdcamussdk_prev.mdcamussdk.mdcamusmodel.MDCamusResponse;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MDMTNewsMostViewed extends MDCamusContent implements Parcelable, MDCamusSDK.MDCamusResponseListener {

    protected String mId;
    protected String mHora;
    protected String mStatus;
    private boolean mHasOpta;
    /**
     * Listener saved by downloadNews and notified at the end of onSucces.
     */
    private MDCamusSDK.MDCamusResponseListener mdCamusResponse;
    /**
     * Holds header and match entries in display order; it is rebuilt on each successful download.
     */
    public ArrayList<Object> mMatches = new ArrayList<Object>();
    public MDMatchWidget mMatchWidget;
    private String mMatchOptaId;
    private String mCompetitionOptaId;
    private String mSeasonOptaId;

    /**
     * Only mHora is restored; every other field stays at its default.
     */
    protected MDMTNewsMostViewed(Parcel in) {
        mHora = in.readString();
    }

    public MDMTNewsMostViewed(JSONObject jsonRaw) {
        this.mJsonRaw = jsonRaw;
        setPropertiesWithJsonRaw();
    }

    protected void setPropertiesWithJsonRaw() {
        mId = mJsonRaw.optString("id", "");
        // Wraps titulo as nd_title_headline_base.meta.title_note so the shared head parser can
        // read it.
        JSONObject head = new JSONObject();
        JSONObject nd_base = new JSONObject();
        JSONObject base = new JSONObject();
        JSONObject headline = new JSONObject();

        try {
            base.put("title_note", mJsonRaw.optString("titulo", ""));
            nd_base.put("meta", base);
            head.put("nd_title_headline_base", nd_base);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        mHead = new MDCamusContentHead(head);
        mBody = mJsonRaw.optString("resumen", "");

        mHasOpta = mJsonRaw.optBoolean("opta_min_to_min", false);
        // Any id missing from the JSON becomes an empty path segment in the URL.
        mMatchWidget = new MDMatchWidget(generateJSONWithKeyAndObject("url", "http://static.scores.example/ulama/opta/push/" + mJsonRaw.optString("competition_opta_id") + "/" + mJsonRaw.optString("season_opta_id") + "/F9/commentary-" + mJsonRaw.optString("competition_opta_id") + "-" + mJsonRaw.optString("season_opta_id") + "-" + mJsonRaw.optString("match_opta_id") + "-es.xml"));
        // Uses status when it is non-empty, otherwise match_status.
        mStatus = mJsonRaw.optString("status") != null && !mJsonRaw.optString("status").equals("") ? mJsonRaw.optString("status") : mJsonRaw.optString("match_status");
        mPublishedDate = mJsonRaw.optString("fecha", "");
        setmHora(mJsonRaw.optString("hora", ""));
        // When url is empty, a "data" object must be present, and its slug is used instead.
        mUrl = mJsonRaw.optString("url", "").isEmpty() ? mJsonRaw.optJSONObject("data").optString("slug", "") : mJsonRaw.optString("url", "");

        getOptaIds();
    }

    public void downloadNews(MDCamusSDK.MDCamusResponseListener mdCamusResponseListener) {
        this.mdCamusResponse = mdCamusResponseListener;
        // Passing this as the callback routes the reply to onSucces, which then forwards to the
        // saved listener.
        MDCamusSDK.findMoreView(getmUrl(), this);
    }

    public void getOptaIds() {
        mMatchOptaId = mJsonRaw.optString("match_opta_id", "");
        mCompetitionOptaId = mJsonRaw.optString("competition_opta_id", "");
        mSeasonOptaId = mJsonRaw.optString("season_opta_id", "");
    }

    private JSONObject generateJSONWithKeyAndObject(String key, Object object) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(key, object);
        } catch (JSONException jsonException) {
            jsonException.printStackTrace();
        }
        return jsonObject;
    }

    public static final Creator<MDMTNewsMostViewed> CREATOR = new Creator<MDMTNewsMostViewed>() {
        @Override
        public MDMTNewsMostViewed createFromParcel(Parcel in) {
            return new MDMTNewsMostViewed(in);
        }

        @Override
        public MDMTNewsMostViewed[] newArray(int size) {
            return new MDMTNewsMostViewed[size];
        }
    };

    public String getmHora() {
        return mHora;
    }

    /**
     * A null value leaves the previous time unchanged.
     */
    private void setmHora(String mHora) {
        if(mHora != null)
            this.mHora = mHora;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mHora);
    }

    @Override
    public void onSucces(MDCamusResponse response) {
        if (response != null) {
            // Nothing is built and no listener is called unless the data is a JSON object and a
            // listener was saved.
            if (response.getData() != null && response.getData() instanceof JSONObject) {
                if (mdCamusResponse != null) {
                    mMatches = new ArrayList<>();
                    int currentPosition = 1;
                    //sacar del hashmap los datos
                    Iterator<?> keys = ((JSONObject) response.getData()).keys();
                    while (keys.hasNext()) {
                        String key = (String) keys.next();
                        try {
                            if (((JSONObject) response.getData()).get(key) instanceof JSONObject) {
                                MDMatchPrevio mdMatchPrevio = new MDMatchPrevio((JSONObject) ((JSONObject) response.getData()).get(key), "header");
                                mMatches.add(mdMatchPrevio);
                            } else if (((JSONObject) response.getData()).get(key) instanceof JSONArray) {
                                JSONArray matches = (JSONArray) ((JSONObject) response.getData()).get(key);
                                for (int i = 0; i < matches.length(); i++) {
                                    MDMatchPrevio mdMatchPrevio = new MDMatchPrevio(matches.optJSONObject(i), "match");
                                    // Matches from the first array are inserted right after the
                                    // first entry. Example: keys H1 (object), H2 (object), then an
                                    // array [M0, M1] give [H1, H2], then M0 at index 1 and M1 at
                                    // index 2, ending as [H1, M0, M1, H2]. Once the position is
                                    // past the end of the list, matches are appended instead.
                                    if (currentPosition + i < mMatches.size()) {
                                        mMatches.add(currentPosition + i, mdMatchPrevio);
                                    } else {
                                        mMatches.add(mdMatchPrevio);
                                    }

                                }
                                // Only the first array moves the insertion point, to its length
                                // plus 2; all later arrays use that same position.
                                if (currentPosition == 1) {
                                    currentPosition = matches.length() + 2;
                                }
                            }
                        } catch (JSONException e) {
                            // A key that fails to parse is skipped and the loop continues.
                            e.printStackTrace();
                        }
                    }
                    // The reply carries no data; the listener reads the parsed matches from
                    // getmMatches.
                    mdCamusResponse.onSucces(MDCamusResponse.getResponseWithData(200, "Success", "Success", null));
                }
            }
        }
    }

    public ArrayList<Object> getmMatches() {
        return mMatches;
    }
}
