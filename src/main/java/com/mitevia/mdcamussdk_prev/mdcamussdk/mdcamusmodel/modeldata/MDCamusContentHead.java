/*
 * Builds a news-item header from one raw JSON object whose top-level keys name content blocks,
 * taking each field from the first present block in a fixed fallback order, and lets it travel
 * between Android components as a Parcelable. The JSON constructor stores the object and then
 * fills every field in one pass. Nested pieces are handed to MDCamusMedia, MDCamusColumn,
 * MDCamusContentLive and MDCamusModule. Only title, column, heading, free text, summary and the
 * media list cross a Parcel, so the other fields are null after unparceling.
 */
package com.mitevia.mdcamussdk_prev.mdcamussdk.mdcamusmodel.modeldata;

import android.os.Parcel;
import android.os.Parcelable;

import com.mitevia.mdcamussdk_prev.mdcamussdk.mdcamusmodel.viewdata.MDCamusModule;

import java.util.ArrayList;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MDCamusContentHead implements Parcelable {

    private JSONObject mJsonRaw;
    private MDCamusColumn mColumn;
    private String mSlugSign, mHeading, mTitle, mSummary, mFree, mPublicityLeader;
    private MDCamusMedia mThumbnail;
    protected MDCamusMedia mAudio;
    private ArrayList<MDCamusMedia> mMediaContent;
    private Boolean isPremium;
    protected MDCamusContentLive mdCamusContentLive;
    private ArrayList<MDCamusModule> mRelatedList;

    public MDCamusContentHead() {}

    public MDCamusContentHead(JSONObject jsonNewsMatchContent) {
        mJsonRaw = jsonNewsMatchContent;
        setPropertiesWithJSONRaw();
    }

    /**
     * Reads in exactly the order writeToParcel writes: title, column, heading, free, summary,
     * media list. Audio, thumbnail, slug, live data, related list, premium flag, publicity code
     * and the raw JSON are not restored.
     */
    protected MDCamusContentHead(Parcel in) {
        mTitle = in.readString();
        mColumn = in.readParcelable(MDCamusColumn.class.getClassLoader());
        mHeading = in.readString();
        mFree = in.readString();
        mSummary = in.readString();
        mMediaContent = in.createTypedArrayList(MDCamusMedia.CREATOR);
    }

    public MDCamusMedia getmAudio() {
        return mAudio;
    }

    private void setPropertiesWithJSONRaw() {
        if (mJsonRaw != null) {

            // Audio is always built when JSON is present; with no "nd_audio_note" block it is made
            // from an empty JSONObject rather than left null.
            mAudio = new MDCamusMedia((mJsonRaw.optJSONObject("nd_audio_note")!=null)?mJsonRaw.optJSONObject("nd_audio_note").optJSONObject("audio"):new JSONObject());

            // Title comes from the first present block among the base, photo, ent and inf headline
            // blocks. A present block without "title" gives "", and no block at all gives null.
            mTitle = mJsonRaw.optJSONObject("nd_title_headline_base")!=null?mJsonRaw.optJSONObject("nd_title_headline_base").optString("title",""):mJsonRaw.optJSONObject("nd_title_headline_photo")!=null?mJsonRaw.optJSONObject("nd_title_headline_photo").optString("title",""):mJsonRaw.optJSONObject("nd_title_headline_ent")!=null ? mJsonRaw.optJSONObject("nd_title_headline_ent").optString("title",""):mJsonRaw.optJSONObject("nd_title_headline_inf")!=null ? mJsonRaw.optJSONObject("nd_title_headline_inf").optString("title",""):null;
            // Heading uses the title's chain without the photo block, so an item with only a photo
            // headline has a null heading.
            mHeading = (mJsonRaw.optJSONObject("nd_title_headline_base")!=null)?mJsonRaw.optJSONObject("nd_title_headline_base").optString("heading",""):mJsonRaw.optJSONObject("nd_title_headline_ent")!=null?mJsonRaw.optJSONObject("nd_title_headline_ent").optString("heading",""):mJsonRaw.optJSONObject("nd_title_headline_inf")!=null?mJsonRaw.optJSONObject("nd_title_headline_inf").optString("heading",""):null;

            mColumn = (mJsonRaw.optJSONObject("nd_title_headline_photo")!=null)?new MDCamusColumn(mJsonRaw.optJSONObject("nd_title_headline_photo")):null;

            // The slug needs photo, content and author all present; an author without "slug"
            // yields "" from optString.
            mSlugSign = (mJsonRaw.optJSONObject("nd_title_headline_photo")!=null && mJsonRaw.optJSONObject("nd_title_headline_photo").optJSONObject("content")!= null && mJsonRaw.optJSONObject("nd_title_headline_photo").optJSONObject("content").optJSONObject("author")!=null )?mJsonRaw.optJSONObject("nd_title_headline_photo").optJSONObject("content").optJSONObject("author").optString("slug"):null;

            // Whenever the inf headline block exists it wins over the inf media detail block, even
            // if it has no "media" array. A null array still leaves an empty, non-null list.
            setmMediaContent((mJsonRaw.optJSONObject("nd_media_detail_base")!=null && mJsonRaw.optJSONObject("nd_media_detail_base").optJSONArray("media")!=null)?mJsonRaw.optJSONObject("nd_media_detail_base").optJSONArray("media"):mJsonRaw.optJSONObject("nd_title_headline_inf")!=null?mJsonRaw.optJSONObject("nd_title_headline_inf").optJSONArray("media"):mJsonRaw.optJSONObject("nd_media_detail_inf")!=null?mJsonRaw.optJSONObject("nd_media_detail_inf").optJSONArray("media"):null);

            // Thumbnail falls back from the base media detail to the live media detail to the mega
            // headline; each branch passes the nested "thumbnail" object as found.
            mThumbnail = (mJsonRaw.optJSONObject("nd_media_detail_base")!=null)?new MDCamusMedia(mJsonRaw.optJSONObject("nd_media_detail_base").optJSONObject("thumbnail")):(mJsonRaw.optJSONObject("nd_media_detail_live")!=null)?new MDCamusMedia(mJsonRaw.optJSONObject("nd_media_detail_live").optJSONObject("thumbnail")):mJsonRaw.optJSONObject("nd_title_headline_mega")!=null?new MDCamusMedia(mJsonRaw.optJSONObject("nd_title_headline_mega").optJSONObject("thumbnail")):null;
            mSummary = mJsonRaw.optJSONObject("nd_title_headline_base")!=null?mJsonRaw.optJSONObject("nd_title_headline_base").optString("summary",""):mJsonRaw.optJSONObject("nd_title_headline_ent")!=null?mJsonRaw.optJSONObject("nd_title_headline_ent").optString("summary",""):(mJsonRaw.optJSONObject("nd_title_headline_inf")!=null)?mJsonRaw.optJSONObject("nd_title_headline_inf").optString("summary",""):null;
            mSummary = MDCamusUtility.cleanString(mSummary);
            // With "codes" present but no "android" key, the publicity code is "" rather than
            // null.
            mPublicityLeader = (mJsonRaw.optJSONObject("ad_leaderboard_news")!=null && mJsonRaw.optJSONObject("ad_leaderboard_news").optJSONObject("codes")!=null && mJsonRaw.optJSONObject("ad_leaderboard_news").optJSONObject("codes").optString("android")!=null)?mJsonRaw.optJSONObject("ad_leaderboard_news").optJSONObject("codes").optString("android"):null;
            // A score block counts only when its teamHome is not the text "null"; a missing
            // teamHome reads as "" and still passes. The order is score base, score pre, sports
            // headline, live headline. Example: base has teamHome "null" and pre has "Madrid", so
            // the pre block is used.
            mdCamusContentLive = (mJsonRaw.optJSONObject("nd_score_base")!=null && mJsonRaw.optJSONObject("nd_score_base").optString("teamHome")!=null && !mJsonRaw.optJSONObject("nd_score_base").optString("teamHome").equals("null"))?new MDCamusContentLive(mJsonRaw.optJSONObject("nd_score_base")):(mJsonRaw.optJSONObject("nd_score_pre")!=null && mJsonRaw.optJSONObject("nd_score_pre").optString("teamHome")!=null && !mJsonRaw.optJSONObject("nd_score_pre").optString("teamHome").equals("null"))?new MDCamusContentLive(mJsonRaw.optJSONObject("nd_score_pre")):mJsonRaw.optJSONObject("nd_title_headline_sports")!=null?new MDCamusContentLive(mJsonRaw.optJSONObject("nd_title_headline_sports")):mJsonRaw.optJSONObject("nd_title_headline_live")!=null?new MDCamusContentLive(mJsonRaw.optJSONObject("nd_title_headline_live")):null;
            // Premium is read only from the base headline block and defaults to false, so an item
            // without that block is never premium.
            isPremium = mJsonRaw.optJSONObject("nd_title_headline_base")!=null?mJsonRaw.optJSONObject("nd_title_headline_base").optBoolean("premium",false):false;

            // Concatena el cuerpo de cada bloque "eo_free_base" del JSON
            mFree = "";
            // Any key that merely contains "eo_free_base" counts, so "eo_free_base_1" and
            // "eo_free_base_2" both contribute, in names() order. Empty bodies and the text "null"
            // add nothing.
            for(int i=0;i<mJsonRaw.length();i++){
                try {
                    if(mJsonRaw.names().get(i).toString().contains("eo_free_base")){
                        mFree += (mJsonRaw.optJSONObject(String.valueOf(mJsonRaw.names().get(i))).optString("body").equals("") || mJsonRaw.optJSONObject(String.valueOf(mJsonRaw.names().get(i))).optString("body")==null || mJsonRaw.optJSONObject(String.valueOf(mJsonRaw.names().get(i))).optString("body").equals("null"))?"":mJsonRaw.optJSONObject(String.valueOf(mJsonRaw.names().get(i))).optString("body");
                    }
                } catch (JSONException e) {
                    // A failing key is only logged, and the loop goes on to the next one.
                    e.printStackTrace();
                }
            }

            // Without this block the related list stays null rather than empty.
            if (mJsonRaw.optJSONObject("nd_related_news_detail_list") != null) {
                setmRelatedList(Objects.requireNonNull(mJsonRaw.optJSONObject("nd_related_news_detail_list")));
            }
        }
    }

    /**
     * Rebuilds the list from the "modules" value read as text and parsed again. If that text is
     * not a JSON array (a missing key reads as ""), the list ends up null instead of partly
     * filled.
     */
    private void setmRelatedList(JSONObject relatedArray) {
        mRelatedList = new ArrayList<>();
        try {
            JSONArray relatedArrayModules = new JSONArray(relatedArray.optString("modules"));
            for (int i = 0; i < relatedArrayModules.length(); i++)
                mRelatedList.add(new MDCamusModule(relatedArrayModules.optJSONObject(i)));
        } catch (JSONException e) {
            mRelatedList = null;
            e.printStackTrace();
        }
    }

    public String getmSlugSign() {
        return mSlugSign;
    }

    public String getmSummary() {
        return mSummary;
    }

    /**
     * Appends rather than replaces, so a second call adds to the items already parsed. A null
     * array only makes sure the list exists.
     */
    public void setmMediaContent(JSONArray mediaArray){
        if (mMediaContent == null)
            mMediaContent = new ArrayList<>();
        if (mediaArray != null){
            for (int i=0 ; i<mediaArray.length(); i++){
                mMediaContent.add(new MDCamusMedia(mediaArray.optJSONObject(i)));
            }
        }
    }

    public ArrayList<MDCamusMedia> getmMediaContent() {
        return mMediaContent;
    }

    public JSONObject getmJsonRaw() {
        return mJsonRaw;
    }

    public String getmPublicityLeader() {
        return mPublicityLeader;
    }


    public MDCamusMedia getmThumbnail() {
        return mThumbnail;
    }

    public MDCamusColumn getmColumn() {
        return mColumn;
    }

    public String getmTitle() {
        return mTitle;
    }



    public ArrayList<MDCamusModule> getmRelatedList() {
        return mRelatedList;
    }

    public MDCamusContentLive getMdCamusContentLive() {
        return mdCamusContentLive;
    }

    public String getmHeading() {
        return mHeading;
    }

    public String getmFree() {
        return mFree;
    }

    /**
     * Returns the boxed flag, which is null for objects built from a Parcel or by the no-argument
     * constructor.
     */
    public Boolean getmIsPremium() {
        return isPremium;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order is the contract with the Parcel constructor; a new field must go at the same
        // position in both.
        dest.writeString(mTitle);
        dest.writeParcelable(mColumn, flags);
        dest.writeString(mHeading);
        dest.writeString(mFree);
        dest.writeString(mSummary);
        dest.writeTypedList(mMediaContent);
    }

    /**
     * Android uses this to rebuild single instances and typed arrays from a Parcel.
     */
    public static final Creator<MDCamusContentHead> CREATOR = new Creator<MDCamusContentHead>() {
        @Override
        public MDCamusContentHead createFromParcel(Parcel in) {
            return new MDCamusContentHead(in);
        }

        @Override
        public MDCamusContentHead[] newArray(int size) {
            return new MDCamusContentHead[size];
        }
    };
}
