/*
 * Turns a content payload into the data needed to display one item. The payload's "data" object
 * holds metadata, and its "modules" object holds head, body, summary, sidebar and meta sections;
 * from these the class derives body text, media lists, ad codes, tags and dates. Data enters
 * either through the JSON constructor or later through downloadSucces, which runs when this object
 * is the listener handed to MDCamusDownloader by the static find methods. Both paths store the
 * "modules" object in mJsonRaw and call setPropertiesWithJSONRaw to build mBody. The object is
 * also Parcelable, and the Parcel constructor must read fields in exactly the order writeToParcel
 * writes them.
 */
package com.mitevia.mdcamussdk_prev.mdcamussdk.mdcamusmodel.modeldata;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import com.mitevia.mdcamussdk_prev.mdcamussdk.MDCamusSDK;
import com.mitevia.mdcamussdk_prev.mdcamussdk.mdcamusmodel.MDCamusCatalogEnums;
import com.mitevia.mdcamussdk_prev.mdcamussdk.mdcamusmodel.viewdata.MDCamusModule;

import java.net.HttpURLConnection;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts both as a downloader callback and as a Parcelable value. Most fields are filled once from
 * JSON, but the author, card-author and media lists are appended to, never cleared.
 */
public class MDCamusContent implements MDCamusDownloader.MDCamusDownloaderListener ,Parcelable {
    protected Context mContext;
    protected MDCamusSection mTitleNote;
    protected MDCamusCatalogEnums.MDContentType mType;
    protected MDCamusContentHead mHead;
    protected ArrayList<MDCamusMedia> mMedias;
    protected ArrayList<MDCamusModuleContentEmbed> mEmbedModules;
    protected ArrayList<Object> mRelatedContent;
    /**
     * Spanish long-form date built by setDateFormat from "publishedDate"; mSimpleDate keeps the
     * same value unformatted.
     */
    protected String mPublishedDate;
    protected String mAuthorMedia;
    /**
     * Starts as the body block's text. setPropertiesWithJSONRaw then prefixes the summary and the
     * head's free text, and swaps embedded-module ids for their content.
     */
    protected String mBody;
    protected String mSummary;
    /**
     * Leaderboard ad code picked by setLeader for the current device type, or "" when the head has
     * no ctr_ads_base modules.
     */
    protected String mCodeLeader;
    /**
     * Relative "how long ago" text from getDateNote; the JSON constructor does not set it
     * directly.
     */
    private String mDate;
    private String mIdMatch;

    public MDCamusContent() {
    }

    public String getmAuthor() {
        return mAuthor;
    }

    public String getmTypeContent() {
        return mTypeContent;
    }

    /**
     * Appends each element of the array to mAuthors and never clears it, so repeated calls, such
     * as the Parcel constructor after a JSON load, accumulate entries. A JSONException is rethrown
     * unchecked, and a null array is ignored.
     */
    private void setmAuthors(JSONArray authors) {
        if (authors!=null){
            try {
                for (int i = 0; i < authors.length(); i++) {
                    this.mAuthors.add(authors.get(i));
                }
            } catch ( JSONException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /**
     * Raw list holding whatever JSON values the "authors" array contained, not just strings.
     */
    public ArrayList getmAuthors() {
        return mAuthors;
    }

    protected String mAuthor;
    protected String mTypeContent;
    protected String mEditor;
    protected String mSubSection;
    protected String mSection;
    private MDCamusMedia mMediaAuthorBlog;
    private String mImgSponsor;
    private String mUrlSponsor;
    private ArrayList<Object> mMoreViewModules;
    protected ArrayList<Object> tagsMitevia;
    /**
     * Rebuilds instances through the Parcel constructor, so it depends on writeToParcel's field
     * order.
     */
    public static final Creator<MDCamusContent> CREATOR = new Creator<MDCamusContent>() {
        @Override
        public MDCamusContent createFromParcel(Parcel in) {
            return new MDCamusContent(in);
        }

        @Override
        public MDCamusContent[] newArray(int size) {
            return new MDCamusContent[size];
        }
    };

    public boolean ismIsAutomatic() {
        return mIsAutomatic;
    }

    /**
     * Read from the "automatic" flag in "data", defaulting to false. The Parcel code does not
     * write it, so it is false after unparceling.
     */
    private boolean mIsAutomatic;

    public String getmIdMatch() {
        return mIdMatch;
    }

    public String getmPlace() {
        return mPlace;
    }

    public String getmPlaceDate() {
        return mPlaceDate;
    }

    protected MDCamusTagAplication mdCamusTagAplication;
    /**
     * Notified by downloadSucces and downloadError, and only when it is non-null.
     */
    protected MDCamusContentDownloadListener mdCamusContentDownloadListen4er;
    protected String mPlace;
    /**
     * Starts as "" so that the first setmBody call sees an empty value and takes the body's
     * signaturePlace.
     */
    protected String mPlaceDate = "";
    protected String mSimpleDate;
    protected String mPublicity;
    /**
     * Stays null unless setTags receives a non-null "trackingTags" array.
     */
    protected ArrayList<String> tags = null;
    /**
     * Holds only the "modules" object from "data", not the whole payload; setmBody and the ad-code
     * lookups read from it.
     */
    protected JSONObject mJsonRaw;
    protected String mUrl;
    protected Integer mIdentifier;
    /**
     * Raw lists of JSON values. They are created here, so setmAuthors and setCardAuthors can
     * append without a null check, including in the Parcel constructor.
     */
    protected ArrayList mAuthors = new ArrayList();
    protected ArrayList mCardAuthors = new ArrayList();
    protected String mBackgroundColor;
    protected String mSlug;
    protected String mCode;
    protected String mCodeBox;
    private String mColumnBlog;
    private String mName;
    protected JSONObject mBottom;

    /**
     * Order matters: setmType runs before mMoreViewModules is chosen, because that choice tests
     * for the opinion type. mPlace is also assigned before setPropertiesWithJSONRaw, because
     * setmBody calls mPlace.equals and only falls back to signaturePlace when it is empty.
     */
    public MDCamusContent(int pIdentifier, JSONObject pJsonRaw, Context pContext) {
        mContext = pContext;
        mIdentifier = pIdentifier;
        // Without a "data" object, only mContext and mIdentifier are set and every other field
        // keeps its initial value.
        if (pJsonRaw != null && pJsonRaw.optJSONObject("data") != null) {
            mBackgroundColor = pJsonRaw.optJSONObject("data").optString("headerBackground");
            // optString gives "" for a missing "type", which matches no case in setmType, so mType
            // stays null.
            setmType(pJsonRaw.optJSONObject("data").optString("type"));
            mJsonRaw = pJsonRaw.optJSONObject("data").optJSONObject("modules");

            mSlug = pJsonRaw.optJSONObject("data").optString("slug", "");

            if (mJsonRaw != null){
                // Android ad code from modules.codes, or "" when that object is absent.
                mCode = mJsonRaw.optJSONObject("codes")!=null?mJsonRaw.optJSONObject("codes").optString("android"):"";
                // Runs setLeader only when head.ctr_ads_base.modules exists and is non-empty;
                // otherwise the leader code is "".
                mCodeLeader= mJsonRaw.optJSONObject("head")!=null && mJsonRaw.optJSONObject("head").optJSONObject("ctr_ads_base")!=null && mJsonRaw.optJSONObject("head").optJSONObject("ctr_ads_base").optJSONArray("modules")!=null && mJsonRaw.optJSONObject("head").optJSONObject("ctr_ads_base").optJSONArray("modules").length() > 0 ?setLeader(mJsonRaw.optJSONObject("head").optJSONObject("ctr_ads_base").optJSONArray("modules")):"";
                // Tries three sidebar keys in order (ad_medium_rectangle_news,
                // ad_medium_rectangle_news1, ad_medium_rectangle_new1). The first whose object has
                // "codes" is passed to setBox, and if none has it the result is "".
                mCodeBox= mJsonRaw.optJSONObject("sidebar")!=null && mJsonRaw.optJSONObject("sidebar").optJSONObject("ad_medium_rectangle_news")!=null && mJsonRaw.optJSONObject("sidebar").optJSONObject("ad_medium_rectangle_news").optJSONObject("codes")!=null?setBox(mJsonRaw.optJSONObject("sidebar").optJSONObject("ad_medium_rectangle_news").optJSONObject("codes")):mJsonRaw.optJSONObject("sidebar")!=null && mJsonRaw.optJSONObject("sidebar").optJSONObject("ad_medium_rectangle_news1")!=null && mJsonRaw.optJSONObject("sidebar").optJSONObject("ad_medium_rectangle_news1").optJSONObject("codes")!=null?setBox(mJsonRaw.optJSONObject("sidebar").optJSONObject("ad_medium_rectangle_news1").optJSONObject("codes")):mJsonRaw.optJSONObject("sidebar")!=null && mJsonRaw.optJSONObject("sidebar").optJSONObject("ad_medium_rectangle_new1")!=null && mJsonRaw.optJSONObject("sidebar").optJSONObject("ad_medium_rectangle_new1").optJSONObject("codes")!=null?setBox(mJsonRaw.optJSONObject("sidebar").optJSONObject("ad_medium_rectangle_new1").optJSONObject("codes")):"";

                if (mJsonRaw.optJSONObject("head") != null && mJsonRaw.optJSONObject("head").optJSONObject("nd_media_detail_base") != null){
                    // Head media are appended before setPropertiesWithJSONRaw runs, so they come
                    // ahead of any opening-gallery media that setmBody adds later.
                    setmMedias(mJsonRaw.optJSONObject("head").optJSONObject("nd_media_detail_base").optJSONArray("media"));
                }

                // Blog column and author name come from head.nd_title_headline_blogs.content;
                // optString gives "" for missing keys.
                mColumnBlog=mJsonRaw.optJSONObject("head")!=null && mJsonRaw.optJSONObject("head").optJSONObject("nd_title_headline_blogs")!=null && mJsonRaw.optJSONObject("head").optJSONObject("nd_title_headline_blogs").optJSONObject("content")!=null?mJsonRaw.optJSONObject("head").optJSONObject("nd_title_headline_blogs").optJSONObject("content").optString("column"):"";
                mName=mJsonRaw.optJSONObject("head")!=null && mJsonRaw.optJSONObject("head").optJSONObject("nd_title_headline_blogs")!=null && mJsonRaw.optJSONObject("head").optJSONObject("nd_title_headline_blogs").optJSONObject("content")!=null && mJsonRaw.optJSONObject("head").optJSONObject("nd_title_headline_blogs").optJSONObject("content").optJSONObject("author")!=null?mJsonRaw.optJSONObject("head").optJSONObject("nd_title_headline_blogs").optJSONObject("content").optJSONObject("author").optString("name",""):"";
                // Creates a blog author image only when the blog headline has a "thumbnail"
                // object; otherwise it is null.
                mMediaAuthorBlog=mJsonRaw.optJSONObject("head")!=null && mJsonRaw.optJSONObject("head").optJSONObject("nd_title_headline_blogs")!=null && mJsonRaw.optJSONObject("head").optJSONObject("nd_title_headline_blogs").optJSONObject("thumbnail")!=null?new MDCamusMedia(mJsonRaw.optJSONObject("head").optJSONObject("nd_title_headline_blogs").optJSONObject("thumbnail")):null;
                // For opinion content, the sidebar list list_small_base_more_opinion is used.
                // Other types try list_small_findings0, then 1, then 3, and the first present
                // wins. If none is found, the result is an empty list, so the field is non-null
                // whenever modules exist.
                mMoreViewModules=this.getmType()==MDCamusCatalogEnums.MDContentType.MDContentOpinion?mJsonRaw.optJSONObject("sidebar")!=null && mJsonRaw.optJSONObject("sidebar").optJSONObject("list_small_base_more_opinion")!=null?setMoreviewModules(mJsonRaw.optJSONObject("sidebar").optJSONObject("list_small_base_more_opinion").optJSONArray("modules")):new ArrayList<>():mJsonRaw.optJSONObject("sidebar")!=null && mJsonRaw.optJSONObject("sidebar").optJSONObject("list_small_findings0")!=null?setMoreviewModules(mJsonRaw.optJSONObject("sidebar").optJSONObject("list_small_findings0").optJSONArray("modules")):mJsonRaw.optJSONObject("sidebar")!=null && mJsonRaw.optJSONObject("sidebar").optJSONObject("list_small_findings1")!=null?setMoreviewModules(mJsonRaw.optJSONObject("sidebar").optJSONObject("list_small_findings1").optJSONArray("modules")):mJsonRaw.optJSONObject("sidebar")!=null && mJsonRaw.optJSONObject("sidebar").optJSONObject("list_small_findings3")!=null?setMoreviewModules(mJsonRaw.optJSONObject("sidebar").optJSONObject("list_small_findings3").optJSONArray("modules")):new ArrayList<>();
                // Sponsor image and URL both require head.nd_title_headline_base.sponsor; when it
                // is absent, both are "".
                mImgSponsor=mJsonRaw.optJSONObject("head")!=null && mJsonRaw.optJSONObject("head").optJSONObject("nd_title_headline_base")!=null && mJsonRaw.optJSONObject("head").optJSONObject("nd_title_headline_base").optJSONObject("sponsor")!=null && mJsonRaw.optJSONObject("head").optJSONObject("nd_title_headline_base").optJSONObject("sponsor").optString("media")!=null?mJsonRaw.optJSONObject("head").optJSONObject("nd_title_headline_base").optJSONObject("sponsor").optString("media"):"";
                mUrlSponsor=mJsonRaw.optJSONObject("head")!=null && mJsonRaw.optJSONObject("head").optJSONObject("nd_title_headline_base")!=null && mJsonRaw.optJSONObject("head").optJSONObject("nd_title_headline_base").optJSONObject("sponsor")!=null && mJsonRaw.optJSONObject("head").optJSONObject("nd_title_headline_base").optJSONObject("sponsor").optString("media")!=null?mJsonRaw.optJSONObject("head").optJSONObject("nd_title_headline_base").optJSONObject("sponsor").optString("url"):"";

            }

            // Metadata read from "data" with defaults: matchId "", automatic false, place "".
            mIdMatch =pJsonRaw.optJSONObject("data").optString("matchId","");
            mIsAutomatic = pJsonRaw.optJSONObject("data").optBoolean("automatic",false);
            mPlace = pJsonRaw.optJSONObject("data").optString("place", "");
            // The formatted and raw forms of publishedDate are both kept, because setDateFormat
            // may rewrite the text.
            mPublishedDate = setDateFormat(pJsonRaw.optJSONObject("data").optString("publishedDate", ""));
            mSimpleDate = pJsonRaw.optJSONObject("data").optString("publishedDate", "");


            // Builds title, head, body, summary, embeds and publicity from mJsonRaw; it does
            // nothing when mJsonRaw is null.
            setPropertiesWithJSONRaw();
            // Only object entries of trackingTags are kept, using each one's "nameNormalized".
            setTags(pJsonRaw.optJSONObject("data").optJSONArray("trackingTags"));
            mAuthor = pJsonRaw.optJSONObject("data").optString("author", "");
            mTypeContent = pJsonRaw.optJSONObject("data").optString("type", "");

            // Appended to the list created by the field initializer.
            setmAuthors(pJsonRaw.optJSONObject("data").optJSONArray("authors"));
            mEditor = pJsonRaw.optJSONObject("data").optString("editor", "");
            mSubSection = pJsonRaw.optJSONObject("data").optString("subSection", "");
            mSection = pJsonRaw.optJSONObject("data").optString("section", "");

        }
    }

    // Picks the leaderboard ad code for the current device type (tablet or phone)
    private String setLeader(JSONArray codes) {
        // Walks the array, and only the first entry whose JSON text contains "ad_leaderboard"
        // decides the result. On a tablet with "Tableta Android" in that text it returns
        // codes["Tableta Android"]; on a phone with "android" it returns codes["android"];
        // otherwise it returns "" without checking later entries.
        try {
            if (codes!=null) {
                for (int i = 0; i < codes.length(); ++i) {
                    // The match tests the serialized entry, so the phrase can appear anywhere in
                    // it, as a key or as a value.
                    if (codes.get(i).toString().contains("ad_leaderboard")) {
                        if (MDCamusSDK.isTablet() && codes.get(i).toString().contains("Tableta Android")) {
                            // Objects.requireNonNull throws NullPointerException if the entry has
                            // no "codes", and the casts require JSON objects.
                            return Objects.requireNonNull(((JSONObject) (codes.get(i))).opt("codes")).toString().isEmpty() ? "" :
                                    Objects.requireNonNull(((JSONObject) Objects.requireNonNull(((JSONObject) (codes.get(i))).opt("codes"))).opt("Tableta Android")).toString();
                        } else if (!MDCamusSDK.isTablet() && codes.get(i).toString().contains("android")) {
                            return Objects.requireNonNull(((JSONObject) Objects.requireNonNull(((JSONObject) (codes.get(i))).opt("codes"))).opt("android")).toString().isEmpty() ? "" :
                                    Objects.requireNonNull(((JSONObject) Objects.requireNonNull(((JSONObject) (codes.get(i))).opt("codes"))).opt("android")).toString();
                        } else return "";
                    }

                }

            }

        } catch (JSONException e) {
         // A JSONException from codes.get is rethrown unchecked.
         throw new RuntimeException(e);
        }
        // Reached when the array is null or no entry mentions ad_leaderboard.
        return "";
    }

    /**
     * Picks the medium-rectangle code: "Tableta Android" on tablets and "android" on phones,
     * matched against the whole object's text. optString gives "" if the key itself is absent.
     */
    private String setBox(JSONObject codes) {
        if(MDCamusSDK.isTablet() && codes.toString().contains("Tableta Android")){
            return codes.optString("Tableta Android");
        }else if(!MDCamusSDK.isTablet() && codes.toString().contains("android")){
            return codes.optString("android");
        }else return "";

    }

    /**
     * A null array gives an empty list.
     */
    private ArrayList<Object> setMoreviewModules(JSONArray array) {

        ArrayList<Object> moreViewModulesList = new ArrayList<>();
        // The null check inside the loop condition ends the loop at once for a null array. Each
        // element is read with optJSONObject, so non-object entries are passed to MDCamusModule as
        // null.
        for (int i=0;array!=null && i<array.length() ;i++){
            moreViewModulesList.add(new MDCamusModule(array.optJSONObject(i)));
        }
        return moreViewModulesList;
    }


    /**
     * Builds and stores an MDCamusTagAplication from the current metadata, so call it after
     * content has loaded. The title is passed twice, as null in one position and "" in the other
     * when there is no head. The URL is a fixed site prefix followed by convertir(mSlug).
     */
    public void setTag(String tag){
        MDCamusTagAplication camusTag = new MDCamusTagAplication(this.getmHead()!=null?this.getmHead().getmTitle():null,
                this.mSubSection,
                "",
                this.mAuthor,
                this.mPlace,
                this.mTypeContent,
                this.mEditor,
                this.mPublishedDate,
                this.mSection,
                this.getmHead()!=null?this.getmHead().getmTitle():"",
                "https://www.noticias.example"+convertir(mSlug),
                tag);
        mdCamusTagAplication=camusTag;
    }

    /**
     * Reads fields in the same order writeToParcel writes them; any change to one side must be
     * mirrored in the other.
     */
    public MDCamusContent(Parcel in) {
        // A leading presence byte distinguishes a null identifier (0) from one followed by an int
        // (1).
        if (in.readByte() == 0) {
            mIdentifier = null;
        } else {
            mIdentifier = in.readInt();
        }
        mTitleNote = in.readParcelable(MDCamusSection.class.getClassLoader());
        mType = in.readParcelable(MDCamusCatalogEnums.MDContentType.class.getClassLoader());
        mHead = in.readParcelable(MDCamusContentHead.class.getClassLoader());
        mMedias = in.createTypedArrayList(MDCamusMedia.CREATOR);
        mEmbedModules = in.createTypedArrayList(MDCamusModuleContentEmbed.CREATOR);
        mSlug = in.readString();
        mdCamusTagAplication = in.readParcelable(MDCamusTagAplication.class.getClassLoader());
        mPublishedDate = in.readString();
        mAuthorMedia = in.readString();
        mBody = in.readString();
        mCode = in.readString();
        mCodeBox = in.readString();
        mCodeLeader = in.readString();
        mBackgroundColor = in.readString();
        mPublicity = in.readString();
        mUrl = in.readString();
        mDate = in.readString();
        mIdMatch = in.readString();
        mPlace = in.readString();
        mPlaceDate = in.readString();
        mSimpleDate = in.readString();
        mAuthor = in.readString();
        mTypeContent = in.readString();
        mEditor = in.readString();
        mSubSection = in.readString();
        mSection = in.readString();
        mSummary = in.readString();
        mImgSponsor = in.readString();
        mUrlSponsor = in.readString();
        mColumnBlog = in.readString();
        mName = in.readString();
        tags = in.createStringArrayList();
        // The three JSON lists travel as JSON text. setmAuthors and setCardAuthors append to the
        // freshly initialized lists, and setTagsMitevia keeps only object entries.
        setmAuthors(readJsonArray(in));
        setCardAuthors(readJsonArray(in));
        setTagsMitevia(readJsonArray(in));
        mMoreViewModules = in.readArrayList(MDCamusModule.class.getClassLoader());
        mMediaAuthorBlog = in.readParcelable(MDCamusMedia.class.getClassLoader());
    }

    /** The JSON list that writeToParcel wrote as text, or null. */
    private static JSONArray readJsonArray(Parcel in) {
        // A null string means the list was absent when written, and it yields null, which the
        // setters ignore.
        String text = in.readString();
        try {
            return text != null ? new JSONArray(text) : null;
        } catch (JSONException e) {
            // Malformed text is rethrown unchecked.
            throw new RuntimeException(e);
        }
    }

    /**
     * Assembles mBody in steps. The body and summary are parsed first, then the summary is
     * prefixed, embedded placeholders are replaced, and finally the head's free text is prefixed.
     * Free text F, summary S and body B give "FSB".
     */
    protected void setPropertiesWithJSONRaw() {
        if (mJsonRaw != null) {
            mTitleNote = mJsonRaw.optJSONObject("meta") != null && mJsonRaw.optJSONObject("meta").optJSONObject("title_note") != null ? new MDCamusSection(mJsonRaw.optJSONObject("meta").optJSONObject("title_note")) : null;
            mHead = mJsonRaw.optJSONObject("head") != null ? new MDCamusContentHead(mJsonRaw.optJSONObject("head")) : null;

            // The body or summary may be an object or an array, but the setters act only on a
            // JSONObject, so an array leaves the field as it was.
            setmBody(mJsonRaw.optJSONObject("body") != null ? mJsonRaw.optJSONObject("body") : mJsonRaw.optJSONArray("body"));
            setmSummary(mJsonRaw.optJSONObject("summary") != null ? mJsonRaw.optJSONObject("summary") : mJsonRaw.optJSONArray("summary") );
            setEmbedModulesBody(mJsonRaw.optJSONArray("embedBodyModules"));

            // mSummary is null only when no summary object was ever parsed. An object lacking
            // nd_content_body_base gives "", which still triggers the concatenation.
            if(mSummary != null)
                mBody = mSummary + (mBody != null ? mBody : "");


            // Replacement runs on the summary-plus-body text; setmBody has already done one pass
            // on the body alone.
            if (mEmbedModules != null && mEmbedModules.size() > 0) {
                embedModulesInContent();
            }
            if (mHead != null) {
                mBody = mHead.getmFree() + (mBody != null ? mBody : "");
            }

            // Ad targeting string from sidebar.ad_medium_rectangle_news.extraData.target, or null
            // when any level is missing.
            mPublicity = mJsonRaw.optJSONObject("sidebar") != null
                    && mJsonRaw.optJSONObject("sidebar").optJSONObject("ad_medium_rectangle_news") != null
                    && mJsonRaw.optJSONObject("sidebar").optJSONObject("ad_medium_rectangle_news").optJSONObject("extraData") != null
                    && mJsonRaw.optJSONObject("sidebar").optJSONObject("ad_medium_rectangle_news").optJSONObject("extraData").optString("target", "") != null
                    ? mJsonRaw.optJSONObject("sidebar").optJSONObject("ad_medium_rectangle_news").optJSONObject("extraData").optString("target", "")
                    : null;

        }
    }

    /**
     * Refreshes only type, modules, place, media, the assembled body and the author and section
     * metadata. Ad codes, tags, dates and sponsor fields are not recomputed. The listener gets
     * HTTP_OK even when the payload has no "data".
     */
    @Override
    public void downloadSucces(JSONObject pJsonRaw) {
        if (pJsonRaw != null && pJsonRaw.optJSONObject("data") != null) {
            setmType(pJsonRaw.optJSONObject("data").optString("type"));
            mJsonRaw = pJsonRaw.optJSONObject("data").optJSONObject("modules");
            // Place is set before setPropertiesWithJSONRaw, for the same reason as in the JSON
            // constructor.
            mPlace = pJsonRaw.optJSONObject("data").optString("place", "");
            if (mJsonRaw != null && mJsonRaw.optJSONObject("head") != null && mJsonRaw.optJSONObject("head").optJSONObject("nd_media_detail_base") != null){
                // Media are appended to any list already present.
                setmMedias(mJsonRaw.optJSONObject("head").optJSONObject("nd_media_detail_base").optJSONArray("media"));
            }
            setPropertiesWithJSONRaw();
            mAuthor = pJsonRaw.optJSONObject("data").optString("author", "");
            mTypeContent = pJsonRaw.optJSONObject("data").optString("type", "");
            mEditor = pJsonRaw.optJSONObject("data").optString("editor", "");
            mSubSection = pJsonRaw.optJSONObject("data").optString("subSection", "");
            mSection = pJsonRaw.optJSONObject("data").optString("section", "");
        }
        if (mdCamusContentDownloadListen4er != null)
            mdCamusContentDownloadListen4er.camusContentDownload(HttpURLConnection.HTTP_OK, "Request succesfully", this);
    }

    /**
     * Failures are logged and the content listener is notified.
     */
    @Override
    public void downloadError() {
        // Only logs and forwards to the listener; the content fields stay unchanged.
        Log.e("Descarga Error", "Contenido Error");
        if (mdCamusContentDownloadListen4er != null)
            mdCamusContentDownloadListen4er.camusContentError();
    }

   /**
    * Reads the nd_content_body_base block of a body object; anything that is not a JSONObject is
    * ignored. The literal text "null" in "body" is treated as an empty body. mPlace and mPlaceDate
    * must be non-null, and mJsonRaw must be set, because both are used unguarded.
    */
   public void setmBody(Object pBody) {
        if (pBody != null && pBody instanceof JSONObject) {
            JSONObject lContent = (JSONObject) pBody;
            mBody = lContent.optJSONObject("nd_content_body_base") != null && !lContent.optJSONObject("nd_content_body_base").optString("body", "").equals("null") ? lContent.optJSONObject("nd_content_body_base").optString("body", "") : "";
            // A missing block passes null, which getDateNote turns into "".
            mDate=getDateNote(lContent.optJSONObject("nd_content_body_base") != null ? lContent.optJSONObject("nd_content_body_base").optString("publishedDate", "") : null);
            // A non-empty place from "data" wins; otherwise the block's signaturePlace is used, or
            // null if the block is absent.
            mPlace=mPlace.equals("") ? lContent.optJSONObject("nd_content_body_base") != null?lContent.optJSONObject("nd_content_body_base").optString("signaturePlace",""):null : mPlace;
            // When empty, this takes signaturePlace; otherwise it takes the current mPlace rather
            // than keeping its own value.
            mPlaceDate=mPlaceDate.equals("") ? lContent.optJSONObject("nd_content_body_base") != null?lContent.optJSONObject("nd_content_body_base").optString("signaturePlace",""):null : mPlace;

            mAuthorMedia=(lContent.optJSONObject("nd_content_body_base") != null && lContent.optJSONObject("nd_content_body_base").optJSONObject("author") != null ? lContent.optJSONObject("nd_content_body_base").optJSONObject("author").optString("name","") : "");
            // Opening-gallery media are appended after any head media.
            setmMedias(lContent.optJSONObject("sli_opening_gallery") != null ? lContent.optJSONObject("sli_opening_gallery").optJSONArray("media") : null);
            // Rebuilds the embed list from mJsonRaw so that the replacement pass below can run on
            // the body alone.
            setEmbedModulesBody(mJsonRaw.optJSONArray("embedBodyModules"));
            // A tag list replaces the previous one only when nd_tags_detail_base has a "tags"
            // array.
            setTagsMitevia(lContent.optJSONObject("nd_tags_detail_base")!=null?lContent.optJSONObject("nd_tags_detail_base").optJSONArray("tags"):null);
            setCardAuthors(lContent.optJSONObject("nd_collaborators_list") != null ? lContent.optJSONObject("nd_collaborators_list").optJSONArray("modules") : null);
            if (mEmbedModules!=null && mEmbedModules.size() > 0) {
                embedModulesInContent();
            }

        }
    }

    /**
     * Appends each collaborator module as a raw JSON value. It never clears the list and ignores a
     * null array.
     */
    private void setCardAuthors(JSONArray modules) {
        if (modules!=null){
            try {
                for (int i = 0; i < modules.length(); i++) {
                    this.mCardAuthors.add(modules.get(i));
                }
            } catch ( JSONException e) {
                throw new RuntimeException(e);
            }
        }
    }


    /**
     * Takes the body text from nd_content_body_base in a summary object; input that is not an
     * object leaves mSummary unchanged.
     */
    public void setmSummary(Object pSummary) {
        if (pSummary != null && pSummary instanceof JSONObject) {
            JSONObject lContent = (JSONObject) pSummary;
            mSummary = lContent.optJSONObject("nd_content_body_base") != null && !lContent.optJSONObject("nd_content_body_base").optString("body", "").equals("null") ? lContent.optJSONObject("nd_content_body_base").optString("body", "") : "";
        }
    }

    /**
     * Tries three input patterns in turn: "dd-MM-yyyy", then "dd.MM.yyyy HH:mm:ss", then
     * "yyyy/MM/dd". The first that parses gives "<Weekday dd> de <Month> del <yyyy>" in Spanish.
     * SimpleDateFormat.parse reads from the start of the text and may ignore trailing text, so the
     * earlier patterns take priority. If all three fail, for example with "", the input is
     * returned unchanged.
     */
    private String setDateFormat(String date) {

       // Format Entrante
        SimpleDateFormat dt = new SimpleDateFormat("dd-MM-yyyy",new Locale("es", "MX"));
        Date newDate=null;

        try {
            newDate = dt.parse(date);
            Calendar publishedDate=Calendar.getInstance();
            publishedDate.setTime(newDate);
            SimpleDateFormat dateFormat1 = new SimpleDateFormat("EEEE dd",new Locale("es", "Mx"));
            SimpleDateFormat dateFormat2 = new SimpleDateFormat("MMMM",new Locale("es", "Mx"));
            SimpleDateFormat dateFormat3 = new SimpleDateFormat("yyyy",new Locale("es", "Mx"));

            // Capitalizes only the first letter, so a weekday part like "lunes 05" becomes "Lunes
            // 05"; the month is handled the same way.
            String dia=dateFormat1.format(newDate).toUpperCase().charAt(0)+dateFormat1.format(newDate).substring(1);
            String mes=dateFormat2.format(newDate).toUpperCase().charAt(0)+dateFormat2.format(newDate).substring(1);
            String año= dateFormat3.format(newDate);
            return dia+" de "+mes+" del "+año;
        } catch (ParseException e) {
            e.printStackTrace();
            SimpleDateFormat dateBlog = new SimpleDateFormat("dd.MM.yyyy HH:mm:ss",new Locale("es", "MX"));
            try {
                Date newDateBlog = dateBlog.parse(date);
                Calendar publishedBlogDate=Calendar.getInstance();
                publishedBlogDate.setTime(newDateBlog);
                SimpleDateFormat dateBlogFormat1 = new SimpleDateFormat("EEEE dd",new Locale("es", "Mx"));
                SimpleDateFormat dateBlogFormat2 = new SimpleDateFormat("MMMM",new Locale("es", "Mx"));
                SimpleDateFormat dateBlogFormat3 = new SimpleDateFormat("yyyy",new Locale("es", "Mx"));

                String diaBlog=dateBlogFormat1.format(newDateBlog).toUpperCase().charAt(0)+dateBlogFormat1.format(newDateBlog).substring(1);
                String mesBlog=dateBlogFormat2.format(newDateBlog).toUpperCase().charAt(0)+dateBlogFormat2.format(newDateBlog).substring(1);
                String añoBlog= dateBlogFormat3.format(newDateBlog);
                return diaBlog+" de "+mesBlog+" del "+añoBlog;

            } catch (ParseException ex) {
                // Third attempt, for year-first text with slashes.
                SimpleDateFormat dateVideo = new SimpleDateFormat("yyyy/MM/dd",new Locale("es", "MX"));
                try {
                    Date newDateVideo = dateVideo.parse(date);
                    Calendar publishedVideoDate=Calendar.getInstance();
                    publishedVideoDate.setTime(newDateVideo);
                    SimpleDateFormat dateVideoFormat1 = new SimpleDateFormat("EEEE dd",new Locale("es", "Mx"));
                    SimpleDateFormat dateVideoFormat2 = new SimpleDateFormat("MMMM",new Locale("es", "Mx"));
                    SimpleDateFormat dateVideoFormat3 = new SimpleDateFormat("yyyy",new Locale("es", "Mx"));

                    String diaVideo=dateVideoFormat1.format(newDateVideo).toUpperCase().charAt(0)+dateVideoFormat1.format(newDateVideo).substring(1);
                    String mesVideo=dateVideoFormat2.format(newDateVideo).toUpperCase().charAt(0)+dateVideoFormat2.format(newDateVideo).substring(1);
                    String añoVideo= dateVideoFormat3.format(newDateVideo);
                    return diaVideo+" de "+mesVideo+" del "+añoVideo;


                }catch (ParseException exex){
                    exex.printStackTrace();
                    // Last fallback: the unparsed text is shown as is.
                    return date;
                }

            }


        }

    }

    /**
     * Replaces every literal occurrence of each module id in mBody with that module's content
     * string, working through the list in order. Content inserted earlier can therefore be
     * rewritten if it contains a later module's id. Does nothing when the body is null.
     */
    private void embedModulesInContent() {
        if (mBody != null && mEmbedModules != null ) {
            for (int i = 0; i < mEmbedModules.size(); i++) {
                mBody = mBody.replace(mEmbedModules.get(i).getmId(), mEmbedModules.get(i).getmContentString());
            }
        }
    }

    /**
     * Parses "dd.MM.yyyy HH:mm:ss" in the device locale and describes the time elapsed until now.
     * It also stores the result in mDate. Null, empty or unparseable input gives "", and parse
     * errors are logged.
     */
    private String getDateNote(String pDate) {
        if (pDate != null && !pDate.equals("")) {
            SimpleDateFormat sdf = new SimpleDateFormat("dd.MM.yyyy HH:mm:ss", Locale.getDefault());

            Date d;

            try {
                d = sdf.parse(pDate);
            Calendar c = Calendar.getInstance();

                mDate=printDifference(d,c.getTime());
                return mDate;
            } catch (Exception e) {
                Log.e("Noticias", this.getClass().getSimpleName() + " -----Exception--------> " + e.toString());
            }
            return "";
        }
        return "";
    }

    // Relative description of how long ago startDate was, or the full date if older than a week
    private String printDifference(Date startDate, Date endDate) throws ParseException {
        // The fallback full date uses the device locale, unlike the fixed Spanish text of the
        // relative phrases.
        SimpleDateFormat sdf = new SimpleDateFormat("dd MMMM yyyy", Locale.getDefault());
        long different = endDate.getTime() - startDate.getTime();

        // 86,400,000 ms fits in an int, so the int product is exact before widening to long.
        long daysInMilli = 1000 * 60 * 60 * 24;

        long diffDays = different/ daysInMilli;
        // Hours and minutes are remainders within the day and the hour. For example, 3h20m gives
        // diffDays 0, diffHours 3 and diffMinutes 20.
        long diffHours = different/ (60 * 60 * 1000) % 24;
        long diffMinutes = different / (60 * 1000) % 60;

        String fecha=sdf.format(startDate);

        // Any difference of one whole day, such as 1 day 5 hours, reads as "Ayer".
        if(diffHours==24 || diffDays==1){
            return "Ayer";
        }else if(diffHours<24 && diffHours>0 && diffDays==0){
            return "Hace "+diffHours+ (diffHours==1?" hora":" horas");
        }else if(diffMinutes>5 && diffDays==0){
            return "Hace "+diffMinutes+" minutos";
        }else if(diffMinutes<=5 && diffDays==0){
            return "Hace un momento";
        }else if(diffDays<=6 && diffDays>1 ){
            return "Hace "+diffDays+(diffDays==1?" día":" días");
        }else return fecha;
    }

    public String getmPublishedDate() {
        return mPublishedDate;
    }

    public String getmSimpleDate() {
        return mSimpleDate;
    }

    public String getmAuthorMedia() {
        return mAuthorMedia;
    }

    public String getmDate() {
        return mDate;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes fields in the order the Parcel constructor reads them.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // Presence byte so that a null identifier survives the round trip.
        if (mIdentifier == null) {
            parcel.writeByte((byte) 0);
        } else {
            parcel.writeByte((byte) 1);
            parcel.writeInt(mIdentifier);
        }
        parcel.writeParcelable(mTitleNote, i);
        parcel.writeParcelable(mType, i);
        parcel.writeParcelable(mHead, i);
        parcel.writeTypedList(mMedias);
        parcel.writeTypedList(mEmbedModules);
        parcel.writeString(mSlug);
        parcel.writeParcelable(mdCamusTagAplication, i);
        parcel.writeString(mPublishedDate);
        parcel.writeString(mAuthorMedia);
        parcel.writeString(mBody);
        parcel.writeString(mCode);
        parcel.writeString(mCodeBox);
        parcel.writeString(mCodeLeader);
        parcel.writeString(mBackgroundColor);
        parcel.writeString(mPublicity);
        parcel.writeString(mUrl);
        parcel.writeString(mDate);
        parcel.writeString(mIdMatch);
        parcel.writeString(mPlace);
        parcel.writeString(mPlaceDate);
        parcel.writeString(mSimpleDate);
        parcel.writeString(mAuthor);
        parcel.writeString(mTypeContent);
        parcel.writeString(mEditor);
        parcel.writeString(mSubSection);
        parcel.writeString(mSection);
        parcel.writeString(mSummary);
        parcel.writeString(mImgSponsor);
        parcel.writeString(mUrlSponsor);
        parcel.writeString(mColumnBlog);
        parcel.writeString(mName);
        parcel.writeStringList(tags);
        // The author and card-author lists are never null, so they are always written as JSON
        // text. The tag-object list may be null and is then written as a null string, which reads
        // back as null.
        parcel.writeString(new JSONArray(mAuthors).toString());
        parcel.writeString(new JSONArray(mCardAuthors).toString());
        parcel.writeString(tagsMitevia != null ? new JSONArray(tagsMitevia).toString() : null);
        parcel.writeList(mMoreViewModules);
        parcel.writeParcelable(mMediaAuthorBlog, i);
    }

    public ArrayList<Object> getmMoreViewModules() {
        return mMoreViewModules;
    }

    public String getmImgSponsor() {
        return mImgSponsor;
    }

    public String getmUrlSponsor() {
        return mUrlSponsor;
    }

    public ArrayList<Object> getTagsMitevia() {
        return tagsMitevia;
    }

    public ArrayList<String> getTags() {
        return tags;
    }

    /**
     * Replaces the tag list with the "nameNormalized" value of each object entry, which is "" when
     * that key is missing. Entries that are not objects are skipped, and a null array leaves the
     * old list in place.
     */
    private void setTags(JSONArray tags) {
        String tag;
        if (tags != null) {
            this.tags = new ArrayList<>();
            for (int i = 0; i < tags.length(); i++) {
                if (tags.optJSONObject(i) != null) {
                    tag = tags.optJSONObject(i).optString("nameNormalized");
                    this.tags.add(tag);
                }
            }
        }
    }

    /**
     * Replaces the tag-object list with the object entries of the array; a null array keeps the
     * previous list.
     */
    private void setTagsMitevia(JSONArray tags){
        JSONObject tag;
        if (tags!=null){
            this.tagsMitevia=new ArrayList<>();
            for (int i = 0; i <tags.length() ; i++) {
                if (tags.optJSONObject(i)!=null){
                    tag=tags.optJSONObject(i);
                    this.tagsMitevia.add(tag);
                }
            }
        }
    }


    /**
     * Resets both the embed list and mRelatedContent, but only adds to the embed list, so
     * mRelatedContent stays empty after this call. A null array keeps the previous lists.
     */
    public void setEmbedModulesBody(JSONArray modules) {
        if (modules != null) {
            this.mRelatedContent = new ArrayList<>();
            this.mEmbedModules = new ArrayList<>();
            JSONObject module;
            for (int i = 0; i < modules.length(); i++) {
                if (modules.optJSONObject(i) != null) {
                    module = modules.optJSONObject(i);
                    mEmbedModules.add(new MDCamusModuleContentEmbed(module));
                }

            }
        }

    }

    /**
     * Null input is ignored, so an existing bottom block is never cleared here.
     */
    public void setBottom(JSONObject bottom) {
        if (bottom!=null){
            this.mBottom=bottom;
        }

    }

    public JSONObject getmBottom() {
        return mBottom;
    }

    /**
     * Receives the result of a content download started with this object as the downloader
     * listener.
     */
    public interface MDCamusContentDownloadListener {
        void camusContentDownload(int code, String message, MDCamusContent pContent);

        void camusContentError();


    }

    public String getMPublicity() {
        return mPublicity;
    }

    public MDCamusSection getmTitleNote() {
        return mTitleNote;
    }

    public MDCamusCatalogEnums.MDContentType getmType() {
        return mType;
    }

    /**
     * Removes one exact banner placeholder div on each read; any variation in its markup or
     * spacing is left in place. mBody itself is not changed.
     */
    public String getmBody(){
        if(mBody!=null){
            String body=mBody.replace("<div id=\"bannertopnota\" style=\"height: 80px;overflow: hidden;\"></div>","");

            return body;
        }
        return null;
    }

    public String getmUrl() {
        return mUrl;
    }

    public Integer getmIdentifier() {
        return mIdentifier;
    }

    public ArrayList<Object> getmRelatedContent() {
        return mRelatedContent;
    }

    public MDCamusContentHead getmHead() {
        return mHead;
    }


    /**
     * Maps three-letter type codes to content types. Several codes share a type, for example CRT
     * and PGL are both photo galleries. An unknown code leaves mType as it was.
     */
    private void setmType(String pContentType) {
        switch (pContentType) {
            case "AST":
                mType = MDCamusCatalogEnums.MDContentType.MDContentStories;
                break;
            case "CRT":
            case "PGL":
                mType = MDCamusCatalogEnums.MDContentType.MDContentPhotogallery;
                break;
            case "FIR":
                mType = MDCamusCatalogEnums.MDContentType.MDContentOpinion;
                break;
            case "MAM":
                mType = MDCamusCatalogEnums.MDContentType.MDContentMinuteToMinute;
                break;
            case "EDT":
            case "POS":
            case "RPG":
            case "ENT":
            case "BNW":
            case "INF":
            case "NWS":
                mType = MDCamusCatalogEnums.MDContentType.MDContentNews;
                break;
            case "NTV":
                mType = MDCamusCatalogEnums.MDContentType.MDContentVideosNTV;
                break;
        }
    }

    public ArrayList<MDCamusMedia> getmMedias() {
        return mMedias;
    }

    /**
     * Lazily creates the list and appends one MDCamusMedia per array element, so media from the
     * head and from the opening gallery accumulate.
     */
    private void setmMedias(JSONArray pMedias) {
        if (pMedias != null) {
            if (mMedias == null)
                mMedias = new ArrayList<>();
            MDCamusMedia lMedia;
            for (int i = 0; i < pMedias.length(); i++) {
                lMedia = new MDCamusMedia(pMedias.optJSONObject(i));
                mMedias.add(lMedia);
            }
        }
    }

    public JSONObject getmJsonRaw() {
        return mJsonRaw;
    }

    /**
     * The request URL is the contents base plus the numeric id. An MDCamusContent can serve as the
     * listener, because it implements the downloader callback.
     */
    public static void findResourceForContentWithId(int pIdentifier, MDCamusDownloader.MDCamusDownloaderListener pMDCamusDownloaderListener) {
        String lUrl = MDCamusConstants.kURL_CONTENTS + pIdentifier;
        MDCamusDownloader.downloadResourceWithURL(lUrl, pMDCamusDownloaderListener,true);
    }

    /**
     * The slug is appended to the API base unchanged, so it must already be in the path form the
     * API expects.
     */
    public static void findResourceForContentWithSlug(String slug,MDCamusDownloader.MDCamusDownloaderListener pMDCamusDownloaderListener){
        String lUrl =MDCamusConstants.kURL_BASE_API+slug;
        MDCamusDownloader.downloadResourceWithURL(lUrl,pMDCamusDownloaderListener,true);
    }

    public MDCamusTagAplication getMdCamusTagAplication() {
        return mdCamusTagAplication;
    }

    public void setmSlug(String slug) {
        mSlug=slug;
    }

    /**
     * Returns the slug normalized by convertir, never the raw stored value.
     */
    public String getmSlug() {
        return convertir(mSlug);
    }

    /**
     * Normalizes a slug in three cases. A value starting with "/" is returned as is. Other text is
     * parsed as a JSON object and its "link" value returned, so {"link":"/a/b"} gives "/a/b".
     * Invalid JSON or a missing "link" returns the original text, and null or the literal "null"
     * gives "".
     */
    public String convertir(String slug) {
        if (slug!=null && !slug.equals("null")){
            if (slug.startsWith("/")) {
                Log.d("convertir empieza con: ",slug);
                return slug;
            }else {
                try {
                    JSONObject jsonObject = new JSONObject(slug);
                    return String.valueOf(jsonObject.get("link"));
                } catch (JSONException e) {
                    e.printStackTrace();
                    Log.d("convertir error: ",slug);
                    return slug;
                }
            }
        }else {
            return "";
        }
    }

    public String getmCode() {
        return mCode;
    }

    public String getmCodeLeader() {
        return mCodeLeader;
    }

    public String getmCodeBox() {
        return mCodeBox;
    }

    public String getmColumnBlog() {
        return mColumnBlog;
    }

    /**
     * Overwrites the code taken from modules.codes.android.
     */
    public void setmCodeContent(String code){
        this.mCode=code;
    }

    public String getmBackgroundColor() {
        return mBackgroundColor;
    }

    public String getmName() {
        return mName;
    }

    public MDCamusMedia getmMediaAuthorBlog() {
        return mMediaAuthorBlog;
    }

    public ArrayList<MDCamusModuleContentEmbed> getmEmbedModules() {
        return mEmbedModules;
    }

    public ArrayList getmCardAuthors() {
        return mCardAuthors;
    }

    public String getmEditor() {
        return mEditor;
    }

    public String getmSubSection() {
        return mSubSection;
    }

    public String getmSection() {
        return mSection;
    }
}
