/*
 * Turns one JSON object from a content feed into a display module. It classifies the object into a
 * layout type and a template, and extracts the text, media, match scores, ad codes and child
 * modules that a renderer reads through getters. Both public JSON constructors hand off to
 * setPropertiesWithJSONRaw, which reads keys in a fixed order because later steps read what
 * earlier ones set. Child modules are built recursively as further instances or, for ticket lists,
 * added by a response listener. Parcel support writes and reads a fixed subset of fields in
 * matching order, so the raw JSON and child list do not cross a parcel.
 */
package com.mitevia.mdcamussdk_prev.mdcamussdk.mdcamusmodel.viewdata;

import android.os.BadParcelableException;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import com.mitevia.mdcamussdk_prev.mdcamussdk.MDCamusSDK;
import com.mitevia.mdcamussdk_prev.mdcamussdk.mdcamusmodel.MDCamusCatalogEnums;
import com.mitevia.mdcamussdk_prev.mdcamussdk.mdcamusmodel.MDCamusCatalogEnums.MDModuleTemplate;
import com.mitevia.mdcamussdk_prev.mdcamussdk.mdcamusmodel.MDCamusCatalogEnums.MDModuleType;
import com.mitevia.mdcamussdk_prev.mdcamussdk.mdcamusmodel.MDCamusResponse;
import com.mitevia.mdcamussdk_prev.mdcamussdk.mdcamusmodel.modeldata.MDCamusContentModule;
import com.mitevia.mdcamussdk_prev.mdcamussdk.mdcamusmodel.modeldata.MDCamusEventsMonth;
import com.mitevia.mdcamussdk_prev.mdcamussdk.mdcamusmodel.modeldata.MDCamusExtra;
import com.mitevia.mdcamussdk_prev.mdcamussdk.mdcamusmodel.modeldata.MDCamusMedia;
import com.mitevia.mdcamussdk_prev.mdcamussdk.mdcamusmodel.modeldata.MDCamusModuleContentEmbed;
import com.mitevia.mdcamussdk_prev.mdcamussdk.mdcamusmodel.modeldata.MDCamusSponsor;
import com.mitevia.mdcamussdk_prev.mdcamussdk.mdcamusmodel.modeldata.MDCamusTagAplication;
import com.mitevia.mdcamussdk_prev.mdcamussdk.mdcamusmodel.modeldata.MDCamusUtility;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fields are filled by one of two paths, JSON parsing or unparcelling, and the two paths fill
 * different sets: JSON parsing sets almost everything, while unparcelling restores only what
 * writeToParcel wrote and leaves the rest at their initial values.
 */
public class MDCamusModule implements Parcelable {

    public String mTitle;
    private String mTeamHomePenalty;
    private String mTeamAwayPenalty;
    /**
     * Primary layout classification. setMDTypeContent sets it first. setMDTypeContentND may
     * overwrite it for oo_base, and several cases in setMDTemplate can overwrite it again. It is
     * null when setMDTypeContent does not know the type string, unless one of those later steps
     * assigns it.
     */
    private MDModuleType mModuleType;
    /**
     * Primary template, chosen by setMDTemplate from the template string, often together with the
     * mModuleType already chosen. It can stay null when the template falls in the base group and
     * mModuleType is null or has no mapping there, or for slider on a non-TV module.
     */
    private MDModuleTemplate mModuleTemplate;
    /**
     * Second classification of the same type and template strings, with its own mapping tables in
     * setMDTypeContentND and setMDTemplateND. Unlike the primary pair, these fall back to default
     * constants rather than null when a string is unknown.
     */
    public MDModuleType mModuleTypeND;
    public MDModuleTemplate mModuleTemplateND;
    private String mEmail;
    private String mBiography;
    private String mBrightcoveId;
    public String mAbstract;
    public String mHeading;
    public String mColor;
    protected String mId;
    protected String mTeamHome;
    protected String mTeamHomeMedia;
    protected String mTeamAway;
    protected String mTeamAwayMedia;
    protected String mScoreAway;
    protected String mScoreHome;
    protected String mPeriodMatch;
    protected ArrayList<Object> mEventsMonthTicket;
    private MDCamusTagAplication mdCamusTagAplication;
    private String mCode;
    private String mCodeContent;
    private String mFrame;
    private MDCamusExtra mExtra;
    private String mbackgroundColor;
    private int mWidth;
    private int mHeight;
    private String mBackground;
    private MDCamusSponsor mSponsor;
    public MDCamusContentModule mContentModule;
    protected MDCamusMedia mMedia;
    protected MDCamusMedia mThumbnailClippingLarger;
    public MDCamusMedia mThumbnail;
    public String mSection;
    private String mName;
    private String mTarget;
    private boolean mActive;
    protected String mBody;
    private String mAutor;
    private String mAudionote;
    private String mMediaIconVisible;
    private String mImageMasVistos;
    private String mBoard;
    private String mCountry;
    private String mDate;
    protected String mProviderName;
    /**
     * Source JSON object. setPropertiesWithJSONRaw does nothing when it is null. setMDTypeContent
     * and the bottom_text template branch read it directly, so those must only run while it is
     * set. It is not written to the parcel, so an unparcelled instance has it null.
     */
    protected JSONObject mJsonRaw;
    protected MDCamusMedia mAudio;
    private String mCodeLeader;
    private String mCodeBox;
    /**
     * PDF file name built by setfileName for printed modules. It starts empty and stays empty for
     * other types. It is not parcelled, so it is also empty after unparcelling.
     */
    private String mFileName = "";
    /**
     * Child modules. Holds MDCamusModule instances (null where a child failed to build) or, for
     * ticket lists, MDCamusEventsMonth entries, hence the Object element type. Each
     * setModulesWithJSONArray call replaces it with a fresh list.
     */
    public ArrayList<Object> mModules = new ArrayList<>();
    /**
     * Identifier copied from the content sub-object after it is built, or 0 when there is none.
     */
    private int midContent;
    /**
     * Tag passed in by the two-argument constructor; a parent passes its own board value here when
     * it builds its children.
     */
    private String mTag;
    protected String mPublishedHour;
    protected ArrayList<Object> mRelatedContent;
    public String mLinkSeeMore;
    private String mHeadingMedia;
    private String mType;
    /**
     * Embedded content pieces parsed from embedEventsModules. Null when the JSON has no such
     * array; otherwise it holds only the entries that are JSON objects.
     */
    protected ArrayList<MDCamusModuleContentEmbed> mEmbedModules;
    private String mColumnBlog;

    /**
     * Rebuilds a module from a parcel. Every read must match the position and kind of the
     * corresponding write in writeToParcel; adding or reordering a field on one side without the
     * other shifts every later value. Fields not read here keep their initializers, so mModules is
     * an empty list and mFileName is empty.
     */
    protected MDCamusModule(Parcel in) {
        mTitle = in.readString();
        mTeamHomePenalty = in.readString();
        mTeamAwayPenalty = in.readString();
        // A BadParcelableException here is caught and replaced by a base constant, so the
        // remaining fields are still read instead of the whole module failing.
        try {
            mModuleType = in.readParcelable(MDModuleType.class.getClassLoader());
        } catch (BadParcelableException e) {
            mModuleType = MDModuleType.MDTypeSnBase;
        }
        try {
            mModuleTemplate = in.readParcelable(MDModuleTemplate.class.getClassLoader());
        } catch (BadParcelableException e) {
            mModuleTemplate = MDModuleTemplate.MDTemplateBase;
        }

        // The ND pair gets the same fallbacks as the primary pair, using the same base constants.
        try {
            mModuleTypeND = in.readParcelable(MDModuleType.class.getClassLoader());
        } catch (BadParcelableException e) {
            mModuleTypeND = MDModuleType.MDTypeSnBase;
        }
        try {
            mModuleTemplateND = in.readParcelable(MDModuleTemplate.class.getClassLoader());
        } catch (BadParcelableException e) {
            mModuleTemplateND = MDModuleTemplate.MDTemplateBase;
        }

        mEmail = in.readString();
        mBiography = in.readString();
        mBrightcoveId = in.readString();
        mAbstract = in.readString();
        mHeading = in.readString();
        mColor = in.readString();
        mId = in.readString();
        mTeamHome = in.readString();
        mTeamHomeMedia = in.readString();
        mTeamAway = in.readString();
        mTeamAwayMedia = in.readString();
        mScoreAway = in.readString();
        mScoreHome = in.readString();
        mPeriodMatch = in.readString();
        // On failure the tag object is replaced by one built from twelve empty strings rather than
        // left null.
        try {
            mdCamusTagAplication = in.readParcelable(MDCamusTagAplication.class.getClassLoader());
        } catch (BadParcelableException e) {
            mdCamusTagAplication = new MDCamusTagAplication("","","","","","","","","","","","");
        }
        mCode = in.readString();
        mCodeContent = in.readString();
        mFrame = in.readString();
        mbackgroundColor = in.readString();
        // Unlike the four enum reads and the tag read, this and the later parcelable reads have no
        // fallback, so a BadParcelableException from any of them propagates to the caller of
        // createFromParcel.
        mExtra = in.readParcelable(MDCamusExtra.class.getClassLoader());
        // The three ints come as width, content id, height; writeToParcel uses the same
        // interleaving, and both sides must stay in step.
        mWidth = in.readInt();
        midContent = in.readInt();
        mHeight = in.readInt();
        mBackground = in.readString();
        mSponsor = in.readParcelable(MDCamusSponsor.class.getClassLoader());
        mContentModule = in.readParcelable(MDCamusContentModule.class.getClassLoader());
        mMedia = in.readParcelable(MDCamusMedia.class.getClassLoader());
        mThumbnailClippingLarger = in.readParcelable(MDCamusMedia.class.getClassLoader());
        mThumbnail = in.readParcelable(MDCamusMedia.class.getClassLoader());
        mSection = in.readString();
        mName = in.readString();
        mTarget = in.readString();
        // The boolean travels as a byte, so any nonzero value reads as true, matching the 1 or 0
        // that writeToParcel writes.
        mActive = in.readByte() != 0;
        mBody = in.readString();
        mAutor = in.readString();
        mAudionote = in.readString();
        mMediaIconVisible = in.readString();
        mImageMasVistos = in.readString();
        mBoard = in.readString();
        mCountry = in.readString();
        mDate = in.readString();
        mProviderName = in.readString();
    }

    /**
     * Builds from JSON and catches any JSONException thrown while reading by printing it. A
     * failure partway therefore leaves a partly filled module instead of throwing to the caller.
     */
    public MDCamusModule(JSONObject mJsonRaw) {
        this.mJsonRaw = mJsonRaw;
        try {
            setPropertiesWithJSONRaw();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same as the one-argument form, but it records a tag first and lets a JSONException escape.
     * setModulesWithJSONArray uses this form for children and handles the exception itself.
     */
    public MDCamusModule(JSONObject mJsonRaw,String mTag) throws JSONException {
        this.mTag = mTag;
        this.mJsonRaw = mJsonRaw;
        setPropertiesWithJSONRaw();
    }

    @Override
    public int describeContents() {
        // Nothing written by writeToParcel needs special marshalling flags, so no content bits are
        // reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mTitle);
        dest.writeString(mTeamHomePenalty);
        dest.writeString(mTeamAwayPenalty);
        // A null enum value is written as a null marker and comes back as null, not as the base
        // constant the reader's catch would supply.
        dest.writeParcelable(mModuleType, flags);
        dest.writeParcelable(mModuleTemplate, flags);

        dest.writeParcelable(mModuleTypeND, flags);
        dest.writeParcelable(mModuleTemplateND, flags);

        dest.writeString(mEmail);
        dest.writeString(mBiography);
        dest.writeString(mBrightcoveId);
        dest.writeString(mAbstract);
        dest.writeString(mHeading);
        dest.writeString(mColor);
        dest.writeString(mId);
        dest.writeString(mTeamHome);
        dest.writeString(mTeamHomeMedia);
        dest.writeString(mTeamAway);
        dest.writeString(mTeamAwayMedia);
        dest.writeString(mScoreAway);
        dest.writeString(mScoreHome);
        dest.writeString(mPeriodMatch);
        dest.writeParcelable(mdCamusTagAplication, flags);
        dest.writeString(mCode);
        dest.writeString(mCodeContent);
        dest.writeString(mFrame);
        dest.writeString(mbackgroundColor);
        dest.writeParcelable(mExtra, flags);
        dest.writeInt(mWidth);
        // midContent sits between width and height; keep this position in step with the reader.
        dest.writeInt(midContent);
        dest.writeInt(mHeight);
        dest.writeString(mBackground);
        dest.writeParcelable(mSponsor, flags);
        dest.writeParcelable(mContentModule, flags);
        dest.writeParcelable(mMedia, flags);
        dest.writeParcelable(mThumbnailClippingLarger, flags);
        dest.writeParcelable(mThumbnail, flags);
        dest.writeString(mSection);
        dest.writeString(mName);
        dest.writeString(mTarget);
        // Stored as 1 for true and 0 for false.
        dest.writeByte((byte) (mActive ? 1 : 0));
        dest.writeString(mBody);
        dest.writeString(mAutor);
        dest.writeString(mAudionote);
        dest.writeString(mMediaIconVisible);
        dest.writeString(mImageMasVistos);
        dest.writeString(mBoard);
        dest.writeString(mCountry);
        dest.writeString(mDate);
        dest.writeString(mProviderName);
    }

    /**
     * Fills every field from mJsonRaw. Order matters: type classification precedes the ad codes
     * that test it. The template switch runs after the heading, sponsor, title, media and board
     * exist because it reads them, and it may overwrite mModuleType and mBoard before
     * setModulesWithJSONArray uses both. setfileName needs the final type, title and content
     * module. Body embedding runs last, after mBody and the embed list are set.
     */
    protected void setPropertiesWithJSONRaw() throws JSONException {
        if (mJsonRaw != null) {
            mDate = mJsonRaw.optString("date", "");
            mLinkSeeMore = mJsonRaw.optString("link", "");
            // Falls back to the city key when country is missing or empty.
            mCountry = !mJsonRaw.optString("country", "").equals("") ? mJsonRaw.optString("country", "") : mJsonRaw.optString("city", "");
            mId = mJsonRaw.optString("id", "");
           mColumnBlog = mJsonRaw.optString("columnName","");
           // Built even when the key is absent; MDCamusMedia then receives null, since
           // optJSONObject returns null for a missing key.
           mThumbnailClippingLarger = new MDCamusMedia(mJsonRaw.optJSONObject("thumbnailClippingLarger"));
            // Prefers abstract, then description; the chosen text is then passed through
            // cleanString.
            mAbstract = !mJsonRaw.optString("abstract", "").equals("") ? mJsonRaw.optString("abstract", "") : mJsonRaw.optString("description", "");
           mAbstract = MDCamusUtility.cleanString(mAbstract);
           // Title is the first non-empty of title, titulo, categoryName, time and name. title is
           // tested before trimming, so a title of only spaces still wins and becomes empty.
           // titulo and categoryName are tested after trimming, but categoryName is returned
           // untrimmed. Example: title absent and titulo " X " give "X".
           mTitle = !mJsonRaw.optString("title").equals("")
                   ? mJsonRaw.optString("title", "").trim() : !mJsonRaw.optString("titulo", "").trim().equals("") ? mJsonRaw.optString("titulo", "").trim() :
                   !mJsonRaw.optString("categoryName", "").trim().equals("") ? mJsonRaw.optString("categoryName", "") :
                           !mJsonRaw.optString("time").equals("") ? mJsonRaw.optString("time") : mJsonRaw.optString("name", "");
            mTitle = MDCamusUtility.cleanString(mTitle);
            mEmail = mJsonRaw.optString("mail", "");
            mBiography = mJsonRaw.optString("biography", "");
            // Heading, heading media and background come from the heading sub-object. With no
            // heading object the first two become empty, while mBackground becomes null. The
            // background key is read as spelled, backgroud.
            mHeading = mJsonRaw.optJSONObject("heading") != null ? mJsonRaw.optJSONObject("heading").optString("title", "") : "";
            mHeadingMedia = mJsonRaw.optJSONObject("heading") != null ? mJsonRaw.optJSONObject("heading").optString("media", "") : "";
            mBackground = mJsonRaw.optJSONObject("heading") != null ? mJsonRaw.optJSONObject("heading").optString("backgroud", "") : null;
            // Sponsor and content module are null when their sub-objects are absent; the template
            // choice, file name and content id each check for that.
            mSponsor = mJsonRaw.optJSONObject("sponsor") != null ? new MDCamusSponsor(mJsonRaw.optJSONObject("sponsor")) : null;
            mContentModule = mJsonRaw.optJSONObject("content") != null ? new MDCamusContentModule(mJsonRaw.optJSONObject("content")) : null;
            // Prefers name, then TDCategoryName.
            mName = !mJsonRaw.optString("name", "").equals("") ? mJsonRaw.optString("name") : mJsonRaw.optString("TDCategoryName", "");
            // Color is emptied when headingColorTheme is the literal text "null" or when the JSON
            // has a non-empty period or second value; otherwise it is the theme string, or empty
            // if the key is absent.
            mColor = mJsonRaw.optString("headingColorTheme").equals("null") || !mJsonRaw.optString("period").equals("") || !mJsonRaw.optString("second").equals("") ? "" : mJsonRaw.optString("headingColorTheme", "");
            // Uses the thumbnail object if present; otherwise it passes the imageUrl string to the
            // String constructor of MDCamusMedia, with an empty string when imageUrl is absent.
            mThumbnail = mJsonRaw.optJSONObject("thumbnail") != null ? new MDCamusMedia(mJsonRaw.optJSONObject("thumbnail")) : new MDCamusMedia(mJsonRaw.optString("imageUrl"));
            // Media source, in order: a media object; else a non-empty media array, whose first
            // entry lacking the provider marker is re-parsed as an object; else the image object.
            // If every array entry carries the marker, or the chosen entry is not an object,
            // setArrayMedia returns null and MDCamusMedia gets null. The image key is not tried in
            // that case.
            mMedia = new MDCamusMedia(mJsonRaw.optJSONObject("media") != null ? mJsonRaw.optJSONObject("media") : mJsonRaw.optJSONArray("media")!=null && mJsonRaw.optJSONArray("media").length()!=0 && mJsonRaw.optJSONArray("media").length()>=0  ? this.setArrayMedia(getmediawhitoutYoutube(mJsonRaw.optJSONArray("media"))) : mJsonRaw.optJSONObject("image"));
            mAudio = new MDCamusMedia(mJsonRaw.optJSONObject("audio"));
            mExtra = mJsonRaw.optJSONObject("extraData") != null ? new MDCamusExtra(mJsonRaw.optJSONObject("extraData")) : null;
            // Defaults to true when active is absent.
            mActive = mJsonRaw.optBoolean("active", true);
           // For type nd_rows_detail the raw body is kept. Otherwise a non-empty body is used, and
           // every data-src is rewritten to src unless the body contains dpa, elections or
           // newsletter; for example, <img data-src="a.jpg"> becomes <img src="a.jpg">. With no
           // body, comment is used, then resumen.
           mBody = mJsonRaw.optString("type").equals("nd_rows_detail") ? mJsonRaw.optString("body", "") : !mJsonRaw.optString("body").equals("") ?
                   !mJsonRaw.optString("body", "").contains("dpa") && !mJsonRaw.optString("body", "").contains("elections") && !mJsonRaw.optString("body", "").contains("newsletter")?
                   mJsonRaw.optString("body", "").replace("data-src", "src") : mJsonRaw.optString("body", "") :
                           !mJsonRaw.optString("comment").equals("") ? mJsonRaw.optString("comment") : mJsonRaw.optString("resumen", "");
            // Both classifiers read the same type string. The ND one runs second and, for oo_base,
            // overwrites the primary type set just before.
            setMDTypeContent(mJsonRaw.optString("type", ""));
            setMDTypeContentND(mJsonRaw.optString("type", ""));
            // The general code reads the android key from codes regardless of type or device, and
            // is empty when there is no codes object.
            mCode = mJsonRaw.optJSONObject("codes") != null ? mJsonRaw.optJSONObject("codes").optString("android") : "";
            // The leader code is set only for the leaderboard ad type. It reads the Tableta
            // Android key when MDCamusSDK.isTablet reports a tablet, otherwise android. Any other
            // type, or no codes object, gives empty, so the type must already be classified.
            mCodeLeader = mJsonRaw.optJSONObject("codes") != null && getmType() == MDCamusCatalogEnums.MDModuleType.MDModuleAdLeader ? MDCamusSDK.isTablet() ? mJsonRaw.optJSONObject("codes").optString("Tableta Android") : mJsonRaw.optJSONObject("codes").optString("android") : "";
            // The box code follows the same rule for the medium-rectangle ad type.
            mCodeBox = mJsonRaw.optJSONObject("codes") != null && getmType() == MDCamusCatalogEnums.MDModuleType.MDModuleAd ? MDCamusSDK.isTablet() ? mJsonRaw.optJSONObject("codes").optString("Tableta Android") : mJsonRaw.optJSONObject("codes").optString("android") : "";
            // setMDTemplate may replace this value next, for the sports and shows templates,
            // before it is used to load child modules.
            mBoard = mJsonRaw.optString("board", "");
            // Template classification must follow type classification, because several template
            // cases branch on mModuleType and some overwrite it.
            setMDTemplate(mJsonRaw.optString("template", ""));
            setMDTemplateND(mJsonRaw.optString("template", ""));
            mCodeContent = mJsonRaw.optString("interna", "");
            mTeamHome = mJsonRaw.optString("teamHome", "");
            mTeamHomeMedia = mJsonRaw.optString("teamHomeMedia", "");
            mTeamAway = mJsonRaw.optString("teamAway", "");
            mTeamAwayMedia = mJsonRaw.optString("teamAwayMedia", "");
            mScoreAway = mJsonRaw.optString("scoreAway", "");
            mScoreHome = mJsonRaw.optString("scoreHome", "");
            // Prefers period, then periodMatch.
            mPeriodMatch = !mJsonRaw.optString("period").equals("") ? mJsonRaw.optString("period", "") : mJsonRaw.optString("periodMatch", "");
            // Dimensions default to 1, not 0, when absent.
            mHeight = mJsonRaw.optInt("height", 1);
            mWidth = mJsonRaw.optInt("width", 1);
            // Holds the tipo key, which getmTypeContent returns; it is separate from the
            // classified mModuleType.
            mType = mJsonRaw.optString("tipo", "");
            mProviderName = mJsonRaw.optString("providerName", "");
            mTeamHomePenalty = mJsonRaw.optString("teamHomePenalty", "");
            mTeamAwayPenalty = mJsonRaw.optString("teamAwayPenalty", "");
            // Prefers sectionName, then seccion.
            mSection = mJsonRaw.optString("sectionName", "") != null && !mJsonRaw.optString("sectionName", "").equals("") ? mJsonRaw.optString("sectionName", "") : mJsonRaw.optString("seccion", "");
            mAutor = mJsonRaw.optString("author", "");
            mAudionote = mJsonRaw.optString("audio", "");
            mPublishedHour = mJsonRaw.optString("publishedHour", "");
            mFrame = mJsonRaw.optString("frame", "");
            mbackgroundColor = mJsonRaw.optString("backgroundColor", "");
            // Taken after the content module is built; 0 without one.
            midContent = mContentModule != null ? mContentModule.getmIdentifier() : 0;
            // Prefers imagen, then imageUrl.
            mImageMasVistos = mJsonRaw.optString("imagen", "") != null && !mJsonRaw.optString("imagen", "").equals("") ? mJsonRaw.optString("imagen", "") : mJsonRaw.optString("imageUrl", "");
            // Children load only here, after the template may have changed mBoard and mModuleType.
            // A ticket-list type takes the listener path and ignores the modules array.
            setModulesWithJSONArray(mJsonRaw.optJSONArray("modules"), mModuleType == MDModuleType.MDModuleListTickets);
            // Both extraData values are null, not empty, when there is no extraData object.
            mMediaIconVisible = mJsonRaw.optJSONObject("extraData") != null ? mJsonRaw.optJSONObject("extraData").optString("mediaIconVisible", "") : null;
            mTarget = mJsonRaw.optJSONObject("extraData") != null ? mJsonRaw.optJSONObject("extraData").optString("target", "") : null;
            // Runs after type, title and content module are final, since the file name depends on
            // all three.
            setfileName();
            // Embeds are substituted into the body only when at least one was parsed, and only
            // after mBody has its final text.
            setEmbedModulesBody(mJsonRaw.optJSONArray("embedEventsModules"));
            if(mEmbedModules!=null && mEmbedModules.size()>0){
                embedModulesInContent();
            }
        }
    }
    /**
     * Parses embedEventsModules into mEmbedModules. A null array leaves both lists as they were,
     * null on a fresh module. Otherwise both are replaced by new lists, and entries that are not
     * JSON objects are skipped, so mEmbedModules can be shorter than the array.
     */
    public void setEmbedModulesBody(JSONArray embedModulesBody){
        if(embedModulesBody!=null) {
            mRelatedContent = new ArrayList<>();
            mEmbedModules = new ArrayList<>();
            for (int i = 0; i < embedModulesBody.length(); i++) {
                if (embedModulesBody.optJSONObject(i) != null) {
                    JSONObject relatedModule = embedModulesBody.optJSONObject(i);
                    mEmbedModules.add(new MDCamusModuleContentEmbed(relatedModule));
                }
            }
        }
    }

    /**
     * Replaces, in list order, every occurrence of each embed's id text in mBody with that embed's
     * content text. Replacements are cumulative, so a later id that appears inside earlier
     * inserted content is replaced too. Example: body "a [e1] b" with one embed of id "[e1]" and
     * content "<p>x</p>" gives "a <p>x</p> b".
     */
    private void embedModulesInContent(){
       if(mBody!=null && mEmbedModules!=null){
           for (int i = 0; i < mEmbedModules.size(); i++){
              mBody = mBody.replace(mEmbedModules.get(i).getmId(),mEmbedModules.get(i).getmContentString());
           }
       }
    }

    /**
     * Returns the first array entry whose string form does not contain the provider marker. It
     * returns null when the array is null, empty or every entry carries the marker. Entries are
     * compared as text, so the marker may sit anywhere inside an object.
     */
    private Object getmediawhitoutYoutube(JSONArray media) {
        if (media != null) {
            for (int i = 0; i < media.length(); i++) {
                try {
                    if (!media.get(i).toString().contains("camus.media.youtube_provider")) {
                        return media.get(i);
                    }
                } catch (JSONException e) {
                    throw new RuntimeException(e);
                }
            }
        }
        return null;
    }

    /**
     * Re-parses an entry as a JSONObject from its string form. A null entry becomes the text
     * "null", which does not parse as an object, so the result is null. Any other parse failure is
     * printed and also yields null.
     */
    private JSONObject setArrayMedia(Object media) {

        JSONObject object = null;
        try {
            object = new JSONObject(String.valueOf(media));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object;
    }

    /**
     * Returns the raw tipo value, not the classified module type.
     */
    public String getmTypeContent() {

        return mType;

    }

    public JSONObject getmJsonRaw() {
        return mJsonRaw;
    }

    public MDCamusMedia getmAudio() {
        return mAudio;
    }

    /**
     * Rebuilds mModules, replacing the list object at the start, so a caller holding the old list
     * no longer sees updates. When isschedule is true the modules array is ignored and entries
     * arrive only when the ticket listener's onSucces runs. Otherwise one child is built per array
     * slot, with mBoard as its tag.
     */
    public void setModulesWithJSONArray(JSONArray modules, boolean isschedule) {
        mModules = new ArrayList<>();
        if (isschedule) {
            // Ticket modules are loaded asynchronously from the events service
            String url = "https://api.example/ticketbis/events.php?TDCategoryID=" + mBoard + "&size=3&group=event";
            // The listener adds through the field, not a captured list. If mModules is replaced
            // again before the response arrives, the entries go to the newer list.
            MDCamusSDK.findListTickets(url, new MDCamusSDK.MDCamusResponseListener() {
                @Override
                public void onSucces(MDCamusResponse response) {

                    // Each level of the response is checked, so non-object data, a missing results
                    // object or no array under the fixed key leaves the list empty without error.
                    if (response.getData() != null) {
                        if (response.getData() instanceof JSONObject) {
                            if (((JSONObject) response.getData()).optJSONObject("results") != null) {
                                JSONArray mjsonArray = ((JSONObject) response.getData()).optJSONObject("results").optJSONArray("86");
                                if (mjsonArray != null) {
                                    for (int i = 0; i < mjsonArray.length(); i++) {
                                        // optJSONObject gives null for a non-object entry, and
                                        // that null is passed to MDCamusEventsMonth as is.
                                        MDCamusEventsMonth eventsMonth = new MDCamusEventsMonth(mjsonArray.optJSONObject(i));
                                        mModules.add(eventsMonth);

                                    }

                                }
                            }

                        }
                    }
                }
            });
        } else {
            // A missing or empty array leaves mModules as the new empty list.
            if (modules != null && modules.length() > 0) {
                MDCamusModule suggestedModule = null;
                for (int i = 0; i < modules.length(); i++) {
                    try {
                        // A non-object slot gives a null JSON object. That builds a child with
                        // default fields and the board tag, since setPropertiesWithJSONRaw skips
                        // null. A JSONException instead leaves null for that slot.
                        suggestedModule = new MDCamusModule(modules.optJSONObject(i), mBoard);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        suggestedModule = null;
                    }
                    // Null children are still added, so positions in mModules match positions in
                    // the JSON array, and readers must expect null entries.
                    mModules.add(suggestedModule);

                }

            }
        }
    }

    /**
     * Builds mFileName for printed modules only. With an author on the content module, it joins a
     * fixed prefix, a date taken from the content slug and an edition code chosen by author
     * identifier. Without an author but with a title, the title replaces the prefix and the
     * edition is fixed to Nac. Other types leave mFileName untouched.
     */
    private void setfileName() {
        if (mModuleType == MDModuleType.MDModulePrinted && mContentModule != null && mContentModule.getmAuthor() != null) {
            String mAuthor = "Example Daily";
            String mEdition = "";
            // Author identifiers 1 to 9 select an edition code. Any other identifier leaves the
            // code empty, so the name ends in "-.pdf".
            switch (mContentModule.getmAuthor().getmIdentifier()) {
                case 1:
                    mEdition = "Nac";
                    break;
                case 2:
                    mEdition = "Mex";
                    break;
                case 3:
                    mEdition = "Mty";
                    break;
                case 4:
                    mEdition = "Jal";
                    break;
                case 5:
                    mEdition = "Lag";
                    break;
                case 6:
                    mEdition = "Tam";
                    break;
                case 7:
                    mEdition = "Leo";
                    break;
                case 8:
                    mEdition = "Hid";
                    break;
                case 9:
                    mEdition = "Pue";
                    break;
                default:
                    break;
            }
            String date = "";
            String file = "";
            // The slug must contain "date=" before "&id=". If "&id=" comes first, the bare prefix
            // is used instead.
            if (getmContentModule().getmSlug() != null && !getmContentModule().getmSlug().equals("") && getmContentModule().getmSlug().contains("date=") && getmContentModule().getmSlug().contains("&id=") && getmContentModule().getmSlug().indexOf("date=") < getmContentModule().getmSlug().indexOf("&id=")) {
                // The slice runs from the first date= up to the first &id=, so it always begins
                // with date=.
                String dateFile = getmContentModule().getmSlug().substring(getmContentModule().getmSlug().indexOf("date="), getmContentModule().getmSlug().indexOf("&id="));
                // Splitting on date= therefore yields an empty first piece. Two pieces is the
                // usual case, and more means date= appears again inside the slice. Java drops
                // trailing empty pieces, so a bare date= gives no pieces and the date stays empty.
                String[] split = dateFile.split("date=");
                // With more than two pieces, the second is split on hyphens and reordered third,
                // second, first, which expects at least three parts. Example: slice
                // date=AAAA-BB-CCdate=x gives pieces "", "AAAA-BB-CC" and "x", so date is
                // CC-BB-AAAA.
                if (split.length > 2) {
                    split = split[1].split("-");
                    date = split[2] + "-" + split[1] + "-" + split[0];
                } else if (split.length > 1 && split[1].length() >= 10) {
                    // Normal path. It expects at least 10 characters shaped yyyy-MM-dd and
                    // rearranges them as chars 8-9, then 4-7, then 0-3, giving dd-MM-yyyy. A
                    // shorter value leaves the date empty.
                    date = split[1].substring(8, 10) + split[1].substring(4, 8) + split[1].substring(0, 4);
                }
                // No separator is put between the prefix and the date. Example: edition Mex and
                // slice date=AAAA-BB-CC give the prefix followed by CC-BB-AAAA-Mex.pdf.
                file = mAuthor + date + "-" + mEdition + ".pdf";
            } else {
                // This fallback carries no date, edition or .pdf extension.
                file = "Example Daily";
            }
            mFileName = file;
            // Returning here keeps the title-based branch below from overwriting the name.
            return;
        }
        // Reached for printed modules whose content module exists but has no author, because a
        // missing content module fails both conditions. This branch also needs a non-empty title.
        if (mModuleType == MDModuleType.MDModulePrinted && mTitle != null && !mTitle.equals("") && getmContentModule() != null) {
            String date = "";
            String file = "";
            if (getmContentModule().getmSlug() != null && !getmContentModule().getmSlug().equals("") && getmContentModule().getmSlug().contains("date=") && getmContentModule().getmSlug().contains("&id=") && getmContentModule().getmSlug().indexOf("date=") < getmContentModule().getmSlug().indexOf("&id=")) {
                String dateFile = getmContentModule().getmSlug().substring(getmContentModule().getmSlug().indexOf("date="), getmContentModule().getmSlug().indexOf("&id="));
                String[] split = dateFile.split("date=");
                if (split.length > 2) {
                    split = split[1].split("-");
                    date = split[2] + "-" + split[1] + "-" + split[0];
                } else if (split.length > 1 && split[1].length() >= 10) {
                    date = split[1].substring(8, 10) + split[1].substring(4, 8) + split[1].substring(0, 4);
                }
                // Uses the same date extraction as the author branch. Example: title T with slice
                // date=AAAA-BB-CC gives TCC-BB-AAAA-Nac.pdf.
                file = mTitle + date + "-Nac.pdf";
                mFileName = file;
            } else {
                // Unlike the author branch, an unusable slug here clears the name to empty instead
                // of using a prefix.
                mFileName = "";
            }
        }
    }

    public String getmLinkSeeMore() {
        // The stored link may be JSON text or a plain link; convertir reduces either to a plain
        // string.
        return convertir(mLinkSeeMore);
    }

    /**
     * Extracts the link field from JSON text. Null, empty or the literal "null" give an empty
     * string. Text that does not parse as an object, or an object without a link key (get throws
     * JSONException), is logged and returned unchanged. Example: {"link":"/a"} gives /a, and /a
     * alone also gives /a. A non-string link value becomes text through String.valueOf.
     */
    public String convertir(String json) {

        String link;
        if (json != null && json.length() > 0 && !json.equals("null")) {
            try {
                JSONObject root = new JSONObject(json);
                link = String.valueOf(root.get("link"));
            } catch (JSONException e) {
                e.printStackTrace();
                link = json;
                Log.d("convertir error", json);
            }
        } else {
            Log.d("convertir error ", "length 0");
            link = "";
        }
        return link;
    }

    public String getmFileName() {
        return mFileName;
    }

    //region getters

    public MDModuleType getmType() {
        // May be null when setMDTypeContent did not recognise the type string and no later step
        // assigned one.
        return mModuleType;
    }

    public MDCamusContentModule getmContentModule() {
        return mContentModule;
    }

    //endregion

    //region setters

    public void setMDTypeContent(String type) {
        // Maps the JSON type string to mModuleType. The sn_base/sn_sample case reads mJsonRaw, so
        // it needs the raw JSON to be set. Any type not listed sets null, which later makes
        // setMDTemplate's base group clear the template.
        switch (type) {
            case "sn_base":
            case "sn_sample":
                // Within sn_base/sn_sample, a template containing both growable and match wins,
                // then a content slug containing impreso, and anything else is small news.
                // Example: template bottom_text_match_growable gives the medium image type.
                if (mJsonRaw.optString("template", "").contains("growable") && mJsonRaw.optString("template", "").contains("match"))
                    this.mModuleType = MDCamusCatalogEnums.MDModuleType.MDModuleMediumImage;
                else if (this.mJsonRaw.optJSONObject("content") != null && this.mJsonRaw.optJSONObject("content").optString("slug", "").contains("impreso")) {
                    mModuleType = MDCamusCatalogEnums.MDModuleType.MDModulePrintedFinancial;
                } else {
                    this.mModuleType = MDCamusCatalogEnums.MDModuleType.MDModuleSmallNews;
                }
                break;
            case "sn_poll":
                this.mModuleType = MDCamusCatalogEnums.MDModuleType.MDModulePoll;
                break;
            case "lo_base":
                this.mModuleType = MDCamusCatalogEnums.MDModuleType.MDModuleLoBase;
                break;
            // This is the only type string that yields the printed type, which setfileName tests
            // before building a name.
            case "sn_printed":
                this.mModuleType = MDCamusCatalogEnums.MDModuleType.MDModulePrinted;
                break;
            case "sn_frame":
                this.mModuleType = MDCamusCatalogEnums.MDModuleType.MDModuleFrame;
                break;
            case "ai_element":
            case "lr_list_row":
                this.mModuleType = MDCamusCatalogEnums.MDModuleType.MDModuleListRow;
                break;
            case "list_highlight":
                this.mModuleType = MDCamusCatalogEnums.MDModuleType.MDModuleHighlights;
                break;
            case "list_financial":
            case "list_small":
                this.mModuleType = MDCamusCatalogEnums.MDModuleType.MDModuleListSmall;
                break;
            case "eo_tv":
            case "sn_player":
                this.mModuleType = MDCamusCatalogEnums.MDModuleType.MDModuleTV;
                break;
            case "sn_stadistics":
            case "stats_large":
                this.mModuleType = MDCamusCatalogEnums.MDModuleType.MDModuleStadistics;
                break;
            case "stats_small":
                this.mModuleType = MDCamusCatalogEnums.MDModuleType.MDModuleStadisticsSmall;
                break;
            case "ad_leaderboard":
                this.mModuleType = MDCamusCatalogEnums.MDModuleType.MDModuleAdLeader;
                break;
            case "ad_medium_rectangle":
                this.mModuleType = MDCamusCatalogEnums.MDModuleType.MDModuleAd;
                break;
            case "eo_large_image":
            case "eo_billboard":
                this.mModuleType = MDCamusCatalogEnums.MDModuleType.MDModuleLargeImage;
                break;
            case "sn_opinion":
                this.mModuleType = MDCamusCatalogEnums.MDModuleType.MDModuleOpinion;
                break;
            case "sli_base":
                this.mModuleType = MDCamusCatalogEnums.MDModuleType.MDModuleSlider;
                break;
            case "sli_thin":
                this.mModuleType = MDCamusCatalogEnums.MDModuleType.MDModuleSliderThin;
                break;
            case "header":
                this.mModuleType = MDCamusCatalogEnums.MDModuleType.MDModuleHeader;
                break;
            case "oo_urgent":
                this.mModuleType = MDCamusCatalogEnums.MDModuleType.MDModuleUrgent;
                break;
            case "ctr_stadistics":
                this.mModuleType = MDCamusCatalogEnums.MDModuleType.MDModuleCTRStats;
                break;
            case "oo_flat_background":
                this.mModuleType = MDCamusCatalogEnums.MDModuleType.MDModuleOpening;
                break;
            case "oo_background_image":
                this.mModuleType = MDCamusCatalogEnums.MDModuleType.MDModuleBackground;
                break;
            case "automatic_standings":
                this.mModuleType = MDCamusCatalogEnums.MDModuleType.MDTemplateStadisticsFullStandings;
                break;
            case "league_standings":
                this.mModuleType = MDCamusCatalogEnums.MDModuleType.MDTemplateStadisticsStandings;
                break;
            case "automatic_calendar":
                this.mModuleType = MDCamusCatalogEnums.MDModuleType.MDTemplateStadisticsFullCalendar;
                break;
            case "league_calendar":
                this.mModuleType = MDCamusCatalogEnums.MDModuleType.MDTemplateStadisticsCalendar;
                break;
            case "list_tabbed":
                this.mModuleType = MDCamusCatalogEnums.MDModuleType.MDModuleGoals;
                break;
            case "sn_podcast":
                this.mModuleType = MDCamusCatalogEnums.MDModuleType.MDModulePodcast;
                break;
            case "eo_free":
                this.mModuleType = MDCamusCatalogEnums.MDModuleType.MDModuleFrameLarge;
                break;
            case "oo_medium_image":
                this.mModuleType = MDCamusCatalogEnums.MDModuleType.MDModuleMediumImage;
                break;
            case "sn_quote":
                this.mModuleType = MDCamusCatalogEnums.MDModuleType.MDModuleQuote;
                break;
            case "nd_related_news_detail":
                this.mModuleType = MDCamusCatalogEnums.MDModuleType.MDModuleRelated;
                break;
            // This type makes setPropertiesWithJSONRaw pass true to setModulesWithJSONArray, so
            // children come from the ticket listener.
            case "list_tickets":
                this.mModuleType = MDCamusCatalogEnums.MDModuleType.MDModuleListTickets;
                break;
            default:
                // Null here is what the template switch treats as an unknown type.
                this.mModuleType = null;
        }
    }

    /**
     * Maps the template string to mModuleTemplate, often reading fields filled earlier:
     * mModuleType, mHeading, mSponsor, the title and mJsonRaw. Several cases also write
     * mModuleType or mBoard, so it must run after setMDTypeContent and before anything that reads
     * those. Unknown strings get the new-default template. Only the base group and the slider case
     * can leave the template as it was.
     */
    public void setMDTemplate(String template) {
        switch (template) {
            case "league_standings":
            case "standings_cess":
                this.mModuleTemplate = MDCamusCatalogEnums.MDModuleTemplate.MDTemplateStadisticsStandings;
                break;
            // These two also force the medium image type, whatever the type string gave.
            case "multi_notice":
            case "base_large":
                this.mModuleTemplate = MDCamusCatalogEnums.MDModuleTemplate.MDTemplateSmallPhoto;
                this.mModuleType = MDCamusCatalogEnums.MDModuleType.MDModuleMediumImage;
                break;
            case "left_title":
            case "row_medium":
            case "row_base":
            case "row_numbered":
            case "left_title_sortable":
                this.mModuleTemplate = MDCamusCatalogEnums.MDModuleTemplate.MDTemplateNewListItem;
                break;
            case "goalkeeper_saves_cess":
                this.mModuleTemplate = MDCamusCatalogEnums.MDModuleTemplate.MDTemplateGoalKeeperSaves;
                break;
            case "club_roster":
            case "teams_roaster_cess":
                this.mModuleTemplate = MDCamusCatalogEnums.MDModuleTemplate.MDTemplateClubRoster;
                break;
            case "bottom_text_match_growable":
            case "bottom_text_match_penalty_growable":
            case "bottom_text_match_penalty_final_growable":
            case "bottom_text_match":
                this.mModuleTemplate = MDCamusCatalogEnums.MDModuleTemplate.MDTemplateBlockScore;
                break;
            case "league_teams_defender":
                this.mModuleTemplate = MDCamusCatalogEnums.MDModuleTemplate.MDTemplateStadisticsLeagueDefensorTeamsScore;
                break;
            case "blocking_cess":
                this.mModuleTemplate = MDCamusCatalogEnums.MDModuleTemplate.MDTemplateBlocking;
                break;
            case "descriptive":
                this.mModuleTemplate = MDCamusCatalogEnums.MDModuleTemplate.MDTemplateDescriptive;
                break;
            case "full_list":
            case "medium_list":
            case "small_list":
            case "landscape":
                // The checks run in order, so a large-image module gets the large small-list
                // template even when its heading contains En Directo. The heading test is a
                // substring match.
                if (this.mModuleType == MDCamusCatalogEnums.MDModuleType.MDModuleLargeImage) {
                    this.mModuleTemplate = MDCamusCatalogEnums.MDModuleTemplate.MDTemplateLargeSmallList;
                } else if (this.mHeading != null && this.mHeading.contains("En Directo")) {
                    this.mModuleTemplate = MDCamusCatalogEnums.MDModuleTemplate.MDTemplateSpecialDirect;
                } else if (this.mModuleType == MDCamusCatalogEnums.MDModuleType.MDModuleHighlights) {
                    this.mModuleTemplate = MDCamusCatalogEnums.MDModuleTemplate.MDTemplateHighlight;
                } else {
                    this.mModuleTemplate = MDCamusCatalogEnums.MDModuleTemplate.MDTemplateNewList;
                }
                break;
            case "row_printed":
            case "printed":
                this.mModuleTemplate = MDCamusCatalogEnums.MDModuleTemplate.MDTemplateSpecialNewspaper;
                break;
            case "row_program":
            case "programs":
                this.mModuleTemplate = MDCamusCatalogEnums.MDModuleTemplate.MDTemplatePrograms;
                break;
            case "base_noheading":
            case "blogs":
                this.mModuleTemplate = MDCamusCatalogEnums.MDModuleTemplate.MDTemplateBlogNews;
                break;
            case "passes_cess":
                this.mModuleTemplate = MDCamusCatalogEnums.MDModuleTemplate.MDTemplatePasses;
                break;
            case "teams_amonestations_cess":
                this.mModuleTemplate = MDCamusCatalogEnums.MDModuleTemplate.MDTemplateTeamAmonestations;
                break;
            case "base_nomedia":
            case "medium":
            case "base":
            case "large":
            case "small_hour":
            case "base_opinions":
                // This group depends on the type. A null type clears the template, and a type with
                // no case below leaves it as it was, which is null on a first parse.
                if (this.mModuleType != null) {
                    switch (this.mModuleType) {
                        case MDModuleMediumImage:
                            this.mModuleTemplate = MDCamusCatalogEnums.MDModuleTemplate.MDTemplateVertPhoto;
                            break;
                        case MDModuleOpinion:
                            this.mModuleTemplate = MDCamusCatalogEnums.MDModuleTemplate.MDTemplateBlockOpinion;
                            break;
                        case MDModulePoll:
                            this.mModuleTemplate = MDCamusCatalogEnums.MDModuleTemplate.MDTemplateSpecialPoll;
                            break;
                        case MDModuleSmallNews:
                            this.mModuleTemplate = MDCamusCatalogEnums.MDModuleTemplate.MDTemplateSpecialMultiple;
                            break;
                        case MDModuleGoals:
                            this.mModuleTemplate = MDCamusCatalogEnums.MDModuleTemplate.MDTemplateGoalsLarge;
                            break;
                        case MDModuleSlider:
                            this.mModuleTemplate = MDCamusCatalogEnums.MDModuleTemplate.MDTemplateSpecialMultiple;
                            break;
                        case MDModuleLargeImage:
                            this.mModuleTemplate = MDCamusCatalogEnums.MDModuleTemplate.MDTemplateSpecialVideoAlt;
                            break;
                        case MDModulePodcast:
                            this.mModuleTemplate = MDCamusCatalogEnums.MDModuleTemplate.MDTemplatePodcast;
                            break;
                        case MDModuleAd:
                            this.mModuleTemplate = MDCamusCatalogEnums.MDModuleTemplate.MDTemplateAdMediumRectangle;
                            break;
                        case MDModuleListSmall:
                            // List-small modules refine by the template string: base_nomedia and
                            // base_opinions get their own templates, and the other strings of the
                            // group fall to the default, which picks by whether the title is
                            // empty.
                            switch (template) {
                                case "base_nomedia":
                                    this.mModuleTemplate = MDCamusCatalogEnums.MDModuleTemplate.MDTemplateNoMedia;
                                    break;
                                case "row_base_icon":
                                    this.mModuleTemplate = MDCamusCatalogEnums.MDModuleTemplate.MDTemplateSpecialVideoMostItem;
                                    break;
                                case "base_opinions":
                                    this.mModuleTemplate = MDCamusCatalogEnums.MDModuleTemplate.MDTemplateListOpinions;
                                    break;
                                default:
                                    // Example: template medium with a non-empty title gives the
                                    // new-list template; with an empty title it gives the
                                    // business-list template.
                                    if (this.getmTitle() != null && !this.getmTitle().equals("")) {
                                        this.mModuleTemplate = MDCamusCatalogEnums.MDModuleTemplate.MDTemplateNewList;
                                    } else
                                        this.mModuleTemplate = MDCamusCatalogEnums.MDModuleTemplate.MDTemplateSpecialBusinessList;
                                    break;
                            }
                            break;
                        case MDModuleQuote:
                            this.mModuleTemplate = MDCamusCatalogEnums.MDModuleTemplate.MDTemplateSpecialPhrase;
                            break;
                        case MDModuleTV:
                            this.mModuleTemplate = MDCamusCatalogEnums.MDModuleTemplate.MDTemplateLive;
                            break;
                        case MDModuleListRow:
                            this.mModuleTemplate = MDCamusCatalogEnums.MDModuleTemplate.MDTemplateNewList;
                            break;
                        case MDModuleOpening:
                            if (this.mHeading != null && mMedia == null) {
                                this.mModuleTemplate = MDCamusCatalogEnums.MDModuleTemplate.MDTemplateDefault;
                            } else {
                                this.mModuleTemplate = MDCamusCatalogEnums.MDModuleTemplate.MDTemplateSmallPhoto;
                            }
                            break;
                        case MDModuleFrameLarge:
                        case MDModuleFrame:
                            this.mModuleTemplate = MDCamusCatalogEnums.MDModuleTemplate.MDTemplateFrame;
                            break;
                        case MDModuleYoutube:
                            this.mModuleTemplate = MDCamusCatalogEnums.MDModuleTemplate.MDTemplateYoutube;
                            break;
                        default:
                            break;
                    }
                } else {
                    this.mModuleTemplate = null;
                }
                break;
            case "large_last_news":
                // On tablets this template, like large_news_photo and large_news below, also
                // switches the type to slider; on phones the type from the type string is kept.
                if (MDCamusSDK.isTablet()) {
                    this.mModuleType = MDCamusCatalogEnums.MDModuleType.MDModuleSlider;
                }
                this.mModuleTemplate = MDCamusCatalogEnums.MDModuleTemplate.MDTemplateSpecialMultiple;
                break;
            case "large_standings":
                this.mModuleTemplate = MDCamusCatalogEnums.MDModuleTemplate.MDTemplateStadisticsLarge;
                break;
            case "row_bullet":
                this.mModuleTemplate = MDCamusCatalogEnums.MDModuleTemplate.MDTemplateNewItemBullet;
                break;
            case "author":
            case "author_news":
                this.mModuleTemplate = MDCamusCatalogEnums.MDModuleTemplate.MDTemplateAuthor;
                break;
            case "section_image":
            case "header":
            case "section_image_secondary":
                this.mModuleTemplate = MDCamusCatalogEnums.MDModuleTemplate.MDTemplateHeader;
                break;
            case "teams_goalers_cess":
                this.mModuleTemplate = MDCamusCatalogEnums.MDModuleTemplate.MDTemplateTeamGoalers;
                break;
            case "opinion":
                this.mModuleTemplate = MDCamusCatalogEnums.MDModuleTemplate.MDTemplateSpecialOpinionMostItem;
                break;
            case "list_news":
                this.mModuleTemplate = MDCamusCatalogEnums.MDModuleTemplate.MDTemplateSpecialOpinionMostItem;
                break;
            case "row_base_media":
                this.mModuleTemplate = MDCamusCatalogEnums.MDModuleTemplate.MDTemplateNewListItemBlue;
                break;
            case "inline":
                this.mModuleTemplate = MDCamusCatalogEnums.MDModuleTemplate.MDTemplateUrgentInline;
                break;
            case "middle":
                this.mModuleTemplate = MDCamusCatalogEnums.MDModuleTemplate.MDTemplateBlockOpinion;
                break;
            case "top_text":
                // A sponsor counts only when its identifier is not the literal text "null". The
                // hyphenated growable and top_text_growable cases use the same test.
                if (this.mSponsor != null && !this.mSponsor.getmIdentifier().equals("null")) {
                    this.mModuleTemplate = MDCamusCatalogEnums.MDModuleTemplate.MDTemplateNewSponsor;
                } else
                    this.mModuleTemplate = MDCamusCatalogEnums.MDModuleTemplate.MDTemplateVisual;
                break;
            case "teams_expulsions_cess":
                this.mModuleTemplate = MDCamusCatalogEnums.MDModuleTemplate.MDTemplateTeamExpulsion;
                break;
            case "row_tv":
                this.mModuleTemplate = MDCamusCatalogEnums.MDModuleTemplate.MDTemplateSpecialTVListItem;
                break;
            case "slider":
                // Only TV modules get a template here; for any other type it is left as it was.
                if (mModuleType != null && this.mModuleType == MDCamusCatalogEnums.MDModuleType.MDModuleTV) {
                    this.mModuleTemplate = MDCamusCatalogEnums.MDModuleTemplate.MDTemplateTvList;
                }
                break;
            case "sports":
                this.mModuleTemplate = MDCamusCatalogEnums.MDModuleTemplate.MDTemplateTickets;
                // Sets the board that setModulesWithJSONArray later places in the ticket request,
                // overriding the board key read just before. The shows case does the same with its
                // own value.
                mBoard = "698";
                break;
            case "centered":
                this.mModuleTemplate = MDCamusCatalogEnums.MDModuleTemplate.MDTemplateSpecialCartoon;
                break;
            case "composed_tv":
                this.mModuleTemplate = MDCamusCatalogEnums.MDModuleTemplate.MDTemplateComposedTV;
                break;
            case "schedule":
                this.mModuleTemplate = MDCamusCatalogEnums.MDModuleTemplate.MDTemplateStatsSchedule;
                break;
            case "row_link_top":
                this.mModuleTemplate = MDCamusCatalogEnums.MDModuleTemplate.MDTemplateRowLinkTop;
                break;
            case "foot_text":
                this.mModuleTemplate = MDCamusCatalogEnums.MDModuleTemplate.MDTemplateVertPhoto;
                break;
            case "club_calendary":
            case "teams_calendar_cess":
                this.mModuleTemplate = MDCamusCatalogEnums.MDModuleTemplate.MDTemplateCalendarTeams;
                break;
            case "bottom_text":
                // Uses getmHeading, which treats the literal "null" as empty. With no heading, a
                // content slug containing impreso together with an empty title key gives the
                // financial newspaper template.
                if (this.getmHeading() != null && !this.getmHeading().equals("")) {
                    this.mModuleTemplate = MDCamusCatalogEnums.MDModuleTemplate.MDTemplateSpecialInterview;
                } else if (this.mJsonRaw.optJSONObject("content") != null && this.mJsonRaw.optJSONObject("content").optString("slug", "").contains("impreso") && this.mJsonRaw.optString("title", "").equals("")) {
                    this.mModuleTemplate = MDCamusCatalogEnums.MDModuleTemplate.MDTemplateSpecialNewspaperFinancial;
                } else this.mModuleTemplate = MDCamusCatalogEnums.MDModuleTemplate.MDTemplateNewVisualAlt;
                break;
            case "composed":
            case "composed_tv_portrait":
                if (this.mModuleType == MDCamusCatalogEnums.MDModuleType.MDModuleTV) {
                    this.mModuleTemplate = MDCamusCatalogEnums.MDModuleTemplate.MDTemplateSpecialTVList;
                } else {
                    this.mModuleTemplate = MDCamusCatalogEnums.MDModuleTemplate.MDTemplateLive;
                }
                break;
            case "roaster_cess":
                this.mModuleTemplate = MDCamusCatalogEnums.MDModuleTemplate.MDTemplateRosterCess;
                break;
            case "top_text_large":
                this.mModuleTemplate = MDCamusCatalogEnums.MDModuleTemplate.MDTemplateNewVisualAlt;
                break;
            case "league_calendar":
            case "calendars_cess":
                this.mModuleTemplate = MDCamusCatalogEnums.MDModuleTemplate.MDTemplateStadisticsCalendar;
                break;
            case "automatic_standings":
                this.mModuleTemplate = MDCamusCatalogEnums.MDModuleTemplate.MDTemplateStadisticsFullStandings;
                break;
            case "program":
                this.mModuleTemplate = MDCamusCatalogEnums.MDModuleTemplate.MDTemplateSpecialTV;
                break;
            case "row_related_thin":
                this.mModuleTemplate = MDCamusCatalogEnums.MDModuleTemplate.MDTemplateRowRelated;
                break;
            case "row_base_icon":
                this.mModuleTemplate = MDCamusCatalogEnums.MDModuleTemplate.MDTemplateSpecialVideoMostItem;
                break;
            case "teams_defensive_cess":
                this.mModuleTemplate = MDCamusCatalogEnums.MDModuleTemplate.MDTemplateTeamDefenses;
                break;
            case "club":
            case "club_image":
                this.mModuleTemplate = MDCamusCatalogEnums.MDModuleTemplate.MDTemplateClub;
                break;
            case "dept":
                this.mModuleTemplate = MDCamusCatalogEnums.MDModuleTemplate.MDTemplateDept;
                break;
            case "live":
                this.mModuleTemplate = MDCamusCatalogEnums.MDModuleTemplate.MDTemplateSpecialLive;
                break;
            case "news":
                this.mModuleTemplate = MDCamusCatalogEnums.MDModuleTemplate.MDTemplateNews;
                break;
            case "thin":
            case "image":
            case "aperture":
                this.mModuleTemplate = MDCamusCatalogEnums.MDModuleTemplate.MDTemplateImageAlone;
                break;
            case "row_news":
                this.mModuleTemplate = MDCamusCatalogEnums.MDModuleTemplate.MDTemplateNewDoubleItem;
                break;
            case "row_note":
                this.mModuleTemplate = MDCamusCatalogEnums.MDModuleTemplate.MDTemplateModuleRN;
                break;
            case "row_page":
                this.mModuleTemplate = MDCamusCatalogEnums.MDModuleTemplate.MDTemplateRowPage;
                break;
            case "bottom-text-growable":
            case "bottom-text_growable_left":
                if (this.mSponsor != null && !this.mSponsor.getmIdentifier().equals("null")) {
                    this.mModuleTemplate = MDCamusCatalogEnums.MDModuleTemplate.MDTemplateNewSponsor;
                } else this.mModuleTemplate = MDCamusCatalogEnums.MDModuleTemplate.MDTemplateSpecialInterview;
                break;
            case "booklet":
                this.mModuleTemplate = MDCamusCatalogEnums.MDModuleTemplate.MDTemplateMediumBooklet;
                break;
            case "block":
                this.mModuleTemplate = MDCamusCatalogEnums.MDModuleTemplate.MDTemplateBlockBottom;
                break;
            case "clubs":
                this.mModuleTemplate = MDCamusCatalogEnums.MDModuleTemplate.MDTemplateClub;
                break;
            case "frame":
                this.mModuleTemplate = MDCamusCatalogEnums.MDModuleTemplate.MDTemplateFrame;
                break;
            case "links":
                this.mModuleTemplate = MDCamusCatalogEnums.MDModuleTemplate.MDTemplateModuleMundial;
                break;
            case "match":
                this.mModuleTemplate = MDCamusCatalogEnums.MDModuleTemplate.MDTemplateLiveMatch;
                break;
            case "ad_medium_rectangle":
                this.mModuleTemplate = MDCamusCatalogEnums.MDModuleTemplate.MDTemplateAdMediumRectangle;
                break;
            case "shows":
                this.mModuleTemplate = MDCamusCatalogEnums.MDModuleTemplate.MDTemplateTickets;
                mBoard = "86";
                break;
            case "small":
                this.mModuleTemplate = MDCamusCatalogEnums.MDModuleTemplate.MDTemplateGoals;
                break;
            case "bottom_text_match_penalty":
                this.mModuleTemplate = MDCamusCatalogEnums.MDModuleTemplate.MDTemplateBlockManyScore;
                break;
            case "automatic_calendar":
                this.mModuleTemplate = MDCamusCatalogEnums.MDModuleTemplate.MDTemplateStadisticsFullCalendar;
                break;
            case "financial":
                this.mModuleTemplate = MDCamusCatalogEnums.MDModuleTemplate.MDTemplateSpecialFinancial;
                break;
            case "bottom_text_growable":
            case "bottom_text_growable_left":
                // The underscore forms force the background type with the special media template.
                // The hyphenated forms earlier choose sponsor or interview and keep the type.
                this.mModuleType = MDCamusCatalogEnums.MDModuleType.MDModuleBackground;
                this.mModuleTemplate = MDCamusCatalogEnums.MDModuleTemplate.MDTemplateSpecialMedia;
                break;
            case "small_standings":
                this.mModuleTemplate = MDCamusCatalogEnums.MDModuleTemplate.MDTemplateStadisticsMini;
                break;
            case "expulsions_cess":
                this.mModuleTemplate = MDCamusCatalogEnums.MDModuleTemplate.MDTemplateExpulsions;
                break;
            case "cartoon":
                this.mModuleTemplate = MDCamusCatalogEnums.MDModuleTemplate.MDTemplateCartoon;
                break;
            case "bottom_text_match_preview":
                this.mModuleTemplate = MDCamusCatalogEnums.MDModuleTemplate.MDTemplateBlockAnuncioPartido;
                break;
            case "league_players_scorer":
                this.mModuleTemplate = MDCamusCatalogEnums.MDModuleTemplate.MDTemplateStadisticsLeaguePlayersScore;
                break;
            case "white_bottom_text":
                this.mModuleTemplate = MDCamusCatalogEnums.MDModuleTemplate.MDModuleWhiteBottom;
                break;
            case "row_text_only":
                this.mModuleTemplate = MDCamusCatalogEnums.MDModuleTemplate.MDTemplateRowTextOnly;
                break;
            case "matches":
                this.mModuleTemplate = MDCamusCatalogEnums.MDModuleTemplate.MDTemplateCalendarLarge;
                break;
            case "bottom_text_large":
                this.mModuleTemplate = MDCamusCatalogEnums.MDModuleTemplate.MDTemplateNewVisualAlt;
                break;
            case "large_news_photo":
                if (MDCamusSDK.isTablet()) {
                    this.mModuleType = MDCamusCatalogEnums.MDModuleType.MDModuleSlider;
                }
                this.mModuleTemplate = MDCamusCatalogEnums.MDModuleTemplate.MDTemplateNewVisual;
                break;
            // After choosing sponsor or visual, the type is forced to background whatever the type
            // string was.
            case "top_text_growable":
            case "single_notice":
                if (this.mSponsor != null && !this.mSponsor.getmIdentifier().equals("null")) {
                    this.mModuleTemplate = MDCamusCatalogEnums.MDModuleTemplate.MDTemplateNewSponsor;
                } else
                    this.mModuleTemplate = MDCamusCatalogEnums.MDModuleTemplate.MDTemplateVisual;
                this.mModuleType = MDCamusCatalogEnums.MDModuleType.MDModuleBackground;
                break;
            case "matches_calendar":
                this.mModuleTemplate = MDCamusCatalogEnums.MDModuleTemplate.MDTemplateCalendar;
                break;
            case "row_numbered_red":
                this.mModuleTemplate = MDCamusCatalogEnums.MDModuleTemplate.MDTemplateNewListItemRed;
                break;
            case "live_large":
                this.mModuleTemplate = MDCamusCatalogEnums.MDModuleTemplate.MDTemplateVisual;
                // Like the growable forms, this forces the background type along with the visual
                // template.
                this.mModuleType = MDCamusCatalogEnums.MDModuleType.MDModuleBackground;
                break;
            case "row_radio":
                this.mModuleTemplate = MDCamusCatalogEnums.MDModuleTemplate.MDTemplateSpecialRadioItem;
                break;
            case "league_teams_scorer":
                this.mModuleTemplate = MDCamusCatalogEnums.MDModuleTemplate.MDTemplateStadisticsLeagueTeamsScore;
                break;
            case "wrapper":
                this.mModuleTemplate = MDCamusCatalogEnums.MDModuleTemplate.MDTemplateWrapper;
                break;
            case "bottom_text_match_penalty_final":
                this.mModuleTemplate = MDCamusCatalogEnums.MDModuleTemplate.MDTemplateBlockPenaltyFinal;
                break;
            case "defensive_cess":
                this.mModuleTemplate = MDCamusCatalogEnums.MDModuleTemplate.MDTemplateDefenses;
                break;
            case "row_left_image":
                this.mModuleTemplate = MDCamusCatalogEnums.MDModuleTemplate.MDTemplateBlockOpinion;
                break;
            case "billboard":
                this.mModuleTemplate = MDCamusCatalogEnums.MDModuleTemplate.MDTemplateBillboard;
                break;
            case "amonestations_cess":
                this.mModuleTemplate = MDCamusCatalogEnums.MDModuleTemplate.MDTemplateAmonestations;
                break;
            case "large_news":
                if (MDCamusSDK.isTablet()) {
                    this.mModuleType = MDCamusCatalogEnums.MDModuleType.MDModuleSlider;
                }
                this.mModuleTemplate = MDCamusCatalogEnums.MDModuleTemplate.MDTemplateNewVisual;
                break;
            case "goaler_cess":
                this.mModuleTemplate = MDCamusCatalogEnums.MDModuleTemplate.MDTemplateGoalers;
                break;
            default:
                // Any unlisted template string, including empty, ends here, so the template is
                // never null through this branch.
                this.mModuleTemplate = MDCamusCatalogEnums.MDModuleTemplate.MDTemplateNewDefault;
                break;
        }
    }

    /**
     * Classifies the type string into mModuleTypeND with its own table, independent of
     * setMDTypeContent apart from oo_base. Unknown strings get the default constant, so
     * mModuleTypeND is never null after JSON parsing.
     */
    public void setMDTypeContentND(String type) {
        switch (type) {
            case "sn_base":
                mModuleTypeND = MDCamusCatalogEnums.MDModuleType.MDTypeSnBase;
                break;
            case "lo_base":
                mModuleTypeND = MDCamusCatalogEnums.MDModuleType.MDTypeLoBase;
                break;
            case "sn_card":
                mModuleTypeND = MDCamusCatalogEnums.MDModuleType.MDTypeSnCard;
                break;
            case "sn_printed":
                mModuleTypeND = MDCamusCatalogEnums.MDModuleType.MDTypeSnPrinted;
                break;
            case "sn_frame":
                mModuleTypeND = MDCamusCatalogEnums.MDModuleType.MDTypeSnFrame;
                break;
            case "ai_element":
                mModuleTypeND = MDCamusCatalogEnums.MDModuleType.MDTypeAiElement;
                break;
            case "list_small":
                mModuleTypeND = MDCamusCatalogEnums.MDModuleType.MDTypeListSmall;
                break;
            case "list_financial":
                mModuleTypeND = MDCamusCatalogEnums.MDModuleType.MDTypeListFinancial;
                break;
            case "eo_tv":
                mModuleTypeND = MDCamusCatalogEnums.MDModuleType.MDTypeEoTv;
                break;
            case "eo_free":
                mModuleTypeND = MDCamusCatalogEnums.MDModuleType.MDTypeEoFree;
                break;
            case "stats_large":
                mModuleTypeND = MDCamusCatalogEnums.MDModuleType.MDTypeStatsLarge;
                break;
            case "stats_small":
                mModuleTypeND = MDCamusCatalogEnums.MDModuleType.MDTypeStatsSmall;
                break;
            case "ad_leaderboard":
                mModuleTypeND = MDCamusCatalogEnums.MDModuleType.MDModuleAdLeader;
                break;
            case "ad_medium_rectangle":
                mModuleTypeND = MDCamusCatalogEnums.MDModuleType.MDTypeAdMediumRectangle;
                break;
            case "eo_large_image":
                mModuleTypeND = MDCamusCatalogEnums.MDModuleType.MDTypeEoLargeImage;
                break;
            case "eo_billboard":
                mModuleTypeND = MDCamusCatalogEnums.MDModuleType.MDTypeEoBillboard;
                break;
            case "sn_opinion":
                mModuleTypeND = MDCamusCatalogEnums.MDModuleType.MDTypeSnOpinion;
                break;
            case "sli_base":
                mModuleTypeND = MDCamusCatalogEnums.MDModuleType.MDTypeSliBase;
                break;
            case "sli_thin":
                mModuleTypeND = MDCamusCatalogEnums.MDModuleType.MDTypeSliThin;
                break;
            case "oo_urgent":
                mModuleTypeND = MDCamusCatalogEnums.MDModuleType.MDTypeOoUrgent;
                break;
            case "ctr_modules":
                mModuleTypeND = MDCamusCatalogEnums.MDModuleType.MDTypeCtrModules;
                break;
            case "oo_flat_background":
                mModuleTypeND = MDCamusCatalogEnums.MDModuleType.MDTypeOoFlatBackground;
                break;
            case "oo_background_image":
                mModuleTypeND = MDCamusCatalogEnums.MDModuleType.MDTypeOoBackgroundImage;
                break;
            case "eo_direct":
                mModuleTypeND = MDCamusCatalogEnums.MDModuleType.MDTypeEoDirect;
                break;
            case "frisos_direct":
                mModuleTypeND = MDCamusCatalogEnums.MDModuleType.MDTypeFrisosDirect;
                break;
            case "frisos_urgent":
                mModuleTypeND = MDCamusCatalogEnums.MDModuleType.MDTypeFrisosUrgent;
                break;
            case "frisos_direct_row":
                mModuleTypeND = MDCamusCatalogEnums.MDModuleType.MDTypeFrisosDirectRow;
                break;
            case "frisos_live":
                mModuleTypeND = MDCamusCatalogEnums.MDModuleType.MDTypeFrisosLive;
                break;
            case "frisosType":
                mModuleTypeND = MDCamusCatalogEnums.MDModuleType.MDTypeFrisosType;
                break;
            case "lr_list_row":
                mModuleTypeND = MDCamusCatalogEnums.MDModuleType.MDTypeLrListRow;
                break;
            case "sn_player":
                mModuleTypeND = MDCamusCatalogEnums.MDModuleType.MDTypeSnPlayer;
                break;
            case "sn_match":
                mModuleTypeND = MDCamusCatalogEnums.MDModuleType.MDTypeSnMatch;
                break;
            case "live":
                mModuleTypeND = MDCamusCatalogEnums.MDModuleType.MDTypeLive;
                break;
            case "oo_base":
                mModuleTypeND = MDCamusCatalogEnums.MDModuleType.MDTypeOoBase;
                // oo_base is the one case that also writes the primary type. setMDTypeContent,
                // which runs first, has no oo_base case and sets null, so this assignment gives
                // setMDTemplate a type to read.
                mModuleType = MDCamusCatalogEnums.MDModuleType.MDTypeOoBase;
                break;
            case "oo_program":
                mModuleTypeND = MDCamusCatalogEnums.MDModuleType.MDTypeOoProgramBase;
                break;
            case "oo_medium_image":
                mModuleTypeND = MDCamusCatalogEnums.MDModuleType.MDTypeOoMediumImage;
                break;
            default:
                mModuleTypeND = MDCamusCatalogEnums.MDModuleType.MDTypeDefault;
                break;
        }

    }

    /**
     * Classifies the template string into mModuleTemplateND. It writes no other field and reads
     * none, so its place in the parse order does not affect any other result. Unknown strings get
     * the new-default template.
     */
    public void setMDTemplateND(String template) {
        switch (template) {
            case "special":
                mModuleTemplateND = MDCamusCatalogEnums.MDModuleTemplate.MDTemplateSpecial;
                break;
            case "row_picture":
                mModuleTemplateND = MDCamusCatalogEnums.MDModuleTemplate.MDTemplateDomingaRow;
                break;
            case "left_title":
                mModuleTemplateND = MDCamusCatalogEnums.MDModuleTemplate.MDTemplateLeftTitle;
                break;
            case "goalkeeper_saves_cess":
                mModuleTemplateND = MDCamusCatalogEnums.MDModuleTemplate.MDTemplateGoalkepperCess;
                break;
            case "base_date":
                mModuleTemplateND = MDCamusCatalogEnums.MDModuleTemplate.MDTemplateBaseDate;
                break;
            case "base_flip":
                mModuleTemplateND = MDCamusCatalogEnums.MDModuleTemplate.MDTemplateBaseFlip;
                break;
            case "bottom_text_match_growable":
                mModuleTemplateND = MDCamusCatalogEnums.MDModuleTemplate.MDTemplateBottomTextMatchGrowable;
                break;
            case "blocking_cess":
                mModuleTemplateND = MDCamusCatalogEnums.MDModuleTemplate.MDTemplateBlockingCess;
                break;
            case "descriptive":
                mModuleTemplateND = MDCamusCatalogEnums.MDModuleTemplate.MDTemplateDescriptive;
                break;
            case "base_growable":
                mModuleTemplateND = MDCamusCatalogEnums.MDModuleTemplate.MDTemplateBaseGrowable;
                break;
            case "base_noheading":
                mModuleTemplateND = MDCamusCatalogEnums.MDModuleTemplate.MDTemplateBaseNoHeading;
                break;
            case "passes_cess":
                mModuleTemplateND = MDCamusCatalogEnums.MDModuleTemplate.MDTemplatePasses;
                break;
            case "teams_amonestations_cess":
                mModuleTemplateND = MDCamusCatalogEnums.MDModuleTemplate.MDTemplateTeamAmonestationsCess;
                break;
            case "base_nomedia":
                mModuleTemplateND = MDCamusCatalogEnums.MDModuleTemplate.MDTemplateBaseNoMedia;
                break;
            case "large_news_linked":
                mModuleTemplateND = MDCamusCatalogEnums.MDModuleTemplate.MDTemplateLargeNewsLinked;
                break;
            case "large_last_news":
                mModuleTemplateND = MDCamusCatalogEnums.MDModuleTemplate.MDTemplateLargeLastNews;
                break;
            case "advert":
                mModuleTemplateND = MDCamusCatalogEnums.MDModuleTemplate.MDTemplateAdvert;
                break;
            case "row_bullet":
                mModuleTemplateND = MDCamusCatalogEnums.MDModuleTemplate.MDTemplateRowBullet;
                break;
            case "author":
            case "author_news":
                mModuleTemplateND = MDCamusCatalogEnums.MDModuleTemplate.MDTemplateAuthor;
                break;
            case "brands":
                mModuleTemplateND = MDCamusCatalogEnums.MDModuleTemplate.MDTemplateBrands;
                break;
            case "large_news_cartoons":
                mModuleTemplateND = MDCamusCatalogEnums.MDModuleTemplate.MDTemplateLargeNewsCartoons;
                break;
            case "double":
                mModuleTemplateND = MDCamusCatalogEnums.MDModuleTemplate.MDTemplateDouble;
                break;
            case "section_image":
                mModuleTemplateND = MDCamusCatalogEnums.MDModuleTemplate.MDTemplateSectionImage;
                break;
            case "teams_goalers_cess":
                mModuleTemplateND = MDCamusCatalogEnums.MDModuleTemplate.MDTemplateTeamsGoalersCess;
                break;
            case "bottom_text_picture":
                mModuleTemplateND = MDCamusCatalogEnums.MDModuleTemplate.MDTemplateDomingaModulo;
                break;
            case "large_news_cartoons_interior":
                mModuleTemplateND = MDCamusCatalogEnums.MDModuleTemplate.MDTemplateLargeNewsCartoonsInterior;
                break;
            case "opinion":
                mModuleTemplateND = MDCamusCatalogEnums.MDModuleTemplate.MDTemplateOpinion;
                break;
            case "groups":
                mModuleTemplateND = MDCamusCatalogEnums.MDModuleTemplate.MDTemplateGroups;
                break;
            case "list_news":
                mModuleTemplateND = MDCamusCatalogEnums.MDModuleTemplate.MDTemplateNewsList;
                break;
            case "row_base_media":
                mModuleTemplateND = MDCamusCatalogEnums.MDModuleTemplate.MDTemplateRowBaseMedia;
                break;
            case "row_medium":
                mModuleTemplateND = MDCamusCatalogEnums.MDModuleTemplate.MDTemplateRowMedium;
                break;
            case "final_growable":
                mModuleTemplateND = MDCamusCatalogEnums.MDModuleTemplate.MDTemplateFinalGrowable;
                break;
            case "markup":
                mModuleTemplateND = MDCamusCatalogEnums.MDModuleTemplate.MDTemplateMarkupImageDominga;
                break;
            case "middle":
                mModuleTemplateND = MDCamusCatalogEnums.MDModuleTemplate.MDTemplateMiddle;
                break;
            case "programs":
                mModuleTemplateND = MDCamusCatalogEnums.MDModuleTemplate.MDTemplatePrograms;
                break;
            case "top_text":
                mModuleTemplateND = MDCamusCatalogEnums.MDModuleTemplate.MDTemplateTopText;
                break;
            case "teams_expulsions_cess":
                mModuleTemplateND = MDCamusCatalogEnums.MDModuleTemplate.MDTemplateTeamExpulsionsCess;
                break;
            case "sample":
                mModuleTemplateND = MDCamusCatalogEnums.MDModuleTemplate.MDTemplateSample;
                break;
            case "single":
                mModuleTemplateND = MDCamusCatalogEnums.MDModuleTemplate.MDTemplateSingle;
                break;
            case "centered":
                mModuleTemplateND = MDCamusCatalogEnums.MDModuleTemplate.MDTemplateCentered;
                break;
            case "penal_growable":
                mModuleTemplateND = MDCamusCatalogEnums.MDModuleTemplate.MDTemplatePenalGrowable;
                break;
            case "foot_text":
                mModuleTemplateND = MDCamusCatalogEnums.MDModuleTemplate.MDTemplateFootText;
                break;
            case "bottom_text":
                mModuleTemplateND = MDCamusCatalogEnums.MDModuleTemplate.MDTemplateBottomText;
                break;
            case "plantel":
                mModuleTemplateND = MDCamusCatalogEnums.MDModuleTemplate.MDTemplatePlantel;
                break;
            case "more_content":
                mModuleTemplateND = MDCamusCatalogEnums.MDModuleTemplate.MDTemplateMoreContent;
                break;
            case "section_image_secondary":
                mModuleTemplateND = MDCamusCatalogEnums.MDModuleTemplate.MDTemplateSectionImageSecondary;
                break;
            case "tiny_sample":
                mModuleTemplateND = MDCamusCatalogEnums.MDModuleTemplate.MDTemplateTinySample;
                break;
            case "top_text_large":
                mModuleTemplateND = MDCamusCatalogEnums.MDModuleTemplate.MDTemplateTopTextLarge;
                break;
            case "stepping_abstract":
                mModuleTemplateND = MDCamusCatalogEnums.MDModuleTemplate.MDTemplateSteppingAbstract;
                break;
            case "printed":
                mModuleTemplateND = MDCamusCatalogEnums.MDModuleTemplate.MDTemplatePrinted;
                break;
            case "program":
                mModuleTemplateND = MDCamusCatalogEnums.MDModuleTemplate.MDTemplateProgram;
                break;
            case "stepping_match":
                mModuleTemplateND = MDCamusCatalogEnums.MDModuleTemplate.MDTemplateSteppingMatch;
                break;
            case "teams_defensive_cess":
                mModuleTemplateND = MDCamusCatalogEnums.MDModuleTemplate.MDTemplateTeamDefensiveCess;
                break;
            case "one":
                mModuleTemplateND = MDCamusCatalogEnums.MDModuleTemplate.MDTemplateOne;
                break;
            case "pre":
                mModuleTemplateND = MDCamusCatalogEnums.MDModuleTemplate.MDTemplatePre;
                break;
            case "top":
                mModuleTemplateND = MDCamusCatalogEnums.MDModuleTemplate.MDTemplateTop;
                break;
            case "vid":
                mModuleTemplateND = MDCamusCatalogEnums.MDModuleTemplate.MDTemplateVid;
                break;
            case "base":
                mModuleTemplateND = MDCamusCatalogEnums.MDModuleTemplate.MDTemplateBase;
                break;
            case "dept":
                mModuleTemplateND = MDCamusCatalogEnums.MDModuleTemplate.MDTemplateDept;
                break;
            case "live":
                mModuleTemplateND = MDCamusCatalogEnums.MDModuleTemplate.MDTemplateLive;
                break;
            case "news":
                mModuleTemplateND = MDCamusCatalogEnums.MDModuleTemplate.MDTemplateNews;
                break;
            case "row_base":
                mModuleTemplateND = MDCamusCatalogEnums.MDModuleTemplate.MDTemplateRowBase;
                break;
            case "row_full":
                mModuleTemplateND = MDCamusCatalogEnums.MDModuleTemplate.MDTemplateRowFull;
                break;
            case "row_news":
                mModuleTemplateND = MDCamusCatalogEnums.MDModuleTemplate.MDTemplateRowNews;
                break;
            case "booklet":
                mModuleTemplateND = MDCamusCatalogEnums.MDModuleTemplate.MDTemplateBooklet;
                break;
            case "block":
                mModuleTemplateND = MDCamusCatalogEnums.MDModuleTemplate.MDTemplateBlock;
                break;
            case "clubs":
                mModuleTemplateND = MDCamusCatalogEnums.MDModuleTemplate.MDTemplateClubs;
                break;
            case "final":
                mModuleTemplateND = MDCamusCatalogEnums.MDModuleTemplate.MDTemplateFinal;
                break;
            case "frame":
                mModuleTemplateND = MDCamusCatalogEnums.MDModuleTemplate.MDTemplateFrame;
                break;
            case "guest":
                mModuleTemplateND = MDCamusCatalogEnums.MDModuleTemplate.MDTemplateGuest;
                break;
            case "match":
                mModuleTemplateND = MDCamusCatalogEnums.MDModuleTemplate.MDTemplateMatch;
                break;
            case "penal":
                mModuleTemplateND = MDCamusCatalogEnums.MDModuleTemplate.MDTemplatePenal;
                break;
            case "match_v2":
                mModuleTemplateND = MDCamusCatalogEnums.MDModuleTemplate.MDTemplateMatchV2;
                break;
            case "financial":
                mModuleTemplateND = MDCamusCatalogEnums.MDModuleTemplate.MDTemplateFinancial;
                break;
            case "bottom_text_growable":
                mModuleTemplateND = MDCamusCatalogEnums.MDModuleTemplate.MDTemplateBottomTextGrowable;
                break;
            case "expulsions_cess":
                mModuleTemplateND = MDCamusCatalogEnums.MDModuleTemplate.MDTemplateExpulsionsCess;
                break;
            case "growable":
                mModuleTemplateND = MDCamusCatalogEnums.MDModuleTemplate.MDTemplateGrowable;
                break;
            case "multiple":
                mModuleTemplateND = MDCamusCatalogEnums.MDModuleTemplate.MDTemplateMultiple;
                break;
            case "row_text_only":
                mModuleTemplateND = MDCamusCatalogEnums.MDModuleTemplate.MDTemplateRowTextOnly;
                break;
            case "pre_growable":
                mModuleTemplateND = MDCamusCatalogEnums.MDModuleTemplate.MDTemplatePreGrowable;
                break;
            case "large_news_photo":
                mModuleTemplateND = MDCamusCatalogEnums.MDModuleTemplate.MDTemplateLargeNewsPhoto;
                break;
            case "opinion_nofilter":
                mModuleTemplateND = MDCamusCatalogEnums.MDModuleTemplate.MDTemplateOpinionNofilter;
                break;
            case "top_text_growable":
                mModuleTemplateND = MDCamusCatalogEnums.MDModuleTemplate.MDTemplateTopTextGrowable;
                break;
            case "row_media_icon":
                mModuleTemplateND = MDCamusCatalogEnums.MDModuleTemplate.MDTemplateRowMediaIcon;
                break;
            case "small_hour":
                mModuleTemplateND = MDCamusCatalogEnums.MDModuleTemplate.MDTemplateSmallHour;
                break;
            case "calendars_cess":
                mModuleTemplateND = MDCamusCatalogEnums.MDModuleTemplate.MDTemplateCalendarsCess;
                break;
            case "base_centered":
                mModuleTemplateND = MDCamusCatalogEnums.MDModuleTemplate.MDTemplateBaseCentered;
                break;
            case "row_match":
                mModuleTemplateND = MDCamusCatalogEnums.MDModuleTemplate.MDTemplateRowMatch;
                break;
            case "stepping":
                mModuleTemplateND = MDCamusCatalogEnums.MDModuleTemplate.MDTemplateStepping;
                break;
            case "base_content":
                mModuleTemplateND = MDCamusCatalogEnums.MDModuleTemplate.MDTemplateBaseContent;
                break;
            case "stepping_related":
                mModuleTemplateND = MDCamusCatalogEnums.MDModuleTemplate.MDTemplateSteppingRelated;
                break;
            case "wrapper":
                mModuleTemplateND = MDCamusCatalogEnums.MDModuleTemplate.MDTemplateWrapper;
                break;
            case "standings_cess":
                mModuleTemplateND = MDCamusCatalogEnums.MDModuleTemplate.MDTemplateStandingsCess;
                break;
            case "row_left_image":
                mModuleTemplateND = MDCamusCatalogEnums.MDModuleTemplate.MDTemplateRowLeftImage;
                break;
            case "club_image":
                mModuleTemplateND = MDCamusCatalogEnums.MDModuleTemplate.MDTemplateClubImage;
                break;
            case "base_opinions":
                mModuleTemplateND = MDCamusCatalogEnums.MDModuleTemplate.MDTemplateBaseOpinions;
                break;
            case "samples":
                mModuleTemplateND = MDCamusCatalogEnums.MDModuleTemplate.MDTemplateSamples;
                break;
            case "base_banner":
                mModuleTemplateND = MDCamusCatalogEnums.MDModuleTemplate.MDTemplateBaseBanner;
                break;
            case "amonestations_cess":
                mModuleTemplateND = MDCamusCatalogEnums.MDModuleTemplate.MDTemplateAmonestationsCess;
                break;
            case "one_half":
                mModuleTemplateND = MDCamusCatalogEnums.MDModuleTemplate.MDTemplateOneHalf;
                break;
            case "large_news":
                mModuleTemplateND = MDCamusCatalogEnums.MDModuleTemplate.MDTemplateLargeNews;
                break;
            case "frisosTemplate":
                mModuleTemplateND = MDCamusCatalogEnums.MDModuleTemplate.MDTemplateFrisosTemplate;
                break;
            case "goaler_cess":
                mModuleTemplateND = MDCamusCatalogEnums.MDModuleTemplate.MDTemplateGoalerCess;
                break;
            default:
                mModuleTemplateND = MDCamusCatalogEnums.MDModuleTemplate.MDTemplateNewDefault;
                break;

        }
    }

    public String getmEmail() {
        return mEmail;
    }

    public String getmBiography() {
        return mBiography;
    }

    public String getmTitle() {
        return mTitle;
    }

    public String getmSection() {
        return mSection;
    }

    public String getmHeading() {
        // Treats the literal text "null" like a missing heading and returns empty, so callers need
        // only test for emptiness; the public field itself can still hold "null".
        if (mHeading != null && !mHeading.equals("null")) {
            return mHeading;
        } else return "";
    }

    public String getmHeadingMedia() {
        // Same rule as getmHeading: null or the literal "null" becomes empty.
        if (mHeadingMedia != null && !mHeadingMedia.equals("null")) {
            return mHeadingMedia;
        } else return "";
    }

    public String getmAbstract() {
        return mAbstract;
    }

    /**
     * May be null; see setMDTemplate for the cases that leave it unset.
     */
    public MDModuleTemplate getmModuleTemplate() {
        return mModuleTemplate;
    }

    public MDCamusMedia getmMedia() {
        return mMedia;
    }

    public MDCamusMedia getmThumbnailClippingLarger() {
        return mThumbnailClippingLarger;
    }

    public ArrayList<Object> getmModules() {
        // Returns the list itself, not a copy. Entries added later by the ticket listener appear
        // in it unless setModulesWithJSONArray has replaced the list since.
        return mModules;
    }

    public String getmBody() {
        // The body after any data-src rewriting and embed substitution made during parsing.
        return mBody;
    }

    public void setmColor(String color) {
        this.mColor = color;
    }

    public String getmColor() {
        return mColor;
    }

    public MDCamusSponsor getmSponsor() {
        return mSponsor;
    }

    public MDCamusExtra getmExtra() {
        return mExtra;
    }

    public String getmId() {
        return mId;
    }

    public MDCamusTagAplication getMdCamusTagAplication() {
        return mdCamusTagAplication;
    }

    public String getmCode() {
        return mCode;
    }

    public String getmName() {
        return mName;
    }

    public String getmTeamHome() {
        return mTeamHome;
    }

    public String getmTeamAway() {
        return mTeamAway;
    }

    public String getmScoreAway() {
        return mScoreAway;
    }

    public String getmScoreHome() {
        return mScoreHome;
    }

    public String getmPeriodMatch() {
        return mPeriodMatch;
    }

    public String getmTeamHomePenalty() {
        return mTeamHomePenalty;
    }

    public String getmTeamAwayPenalty() {
        return mTeamAwayPenalty;
    }

    public String getmAutor() {
        return mAutor;
    }

    public String getmMediaIconVisible() {
        return mMediaIconVisible;
    }

    public String getmTeamHomeMedia() {
        return mTeamHomeMedia;
    }

    public String getmTeamAwayMedia() {
        return mTeamAwayMedia;
    }

    public MDCamusMedia getmThumbnail() {
        return mThumbnail;
    }

    public String getmFrame() {
        return mFrame;
    }

    public void setMbackgroundColor(String color) {
        this.mbackgroundColor = color;
    }

    public String getmbackgroundColor() {
        return mbackgroundColor;
    }

    public String getmImageMasVistos() {
        return mImageMasVistos;
    }

    public String getmBoard() {
        return mBoard;
    }

    public String getmCodeContent() {
        return mCodeContent;
    }

    public String getmPublishedHour() {
        return mPublishedHour;
    }

    public void setmCode(String mCode) {
        // Changing this code does not change mCodeLeader or mCodeBox, which are derived separately
        // during parsing.
        this.mCode = mCode;
    }

    public String getmColumnBlog() {
        return mColumnBlog;
    }

    public void setmCodeContent(String mCodeContent) {
        this.mCodeContent = mCodeContent;
    }

    public String getmCodeLeader() {
        // Empty unless the type was the leaderboard ad type at parse time; null after
        // unparcelling, since it is not parcelled.
        return mCodeLeader;
    }

    public void setmCodeLeader(String codeLeader) {
        this.mCodeLeader = codeLeader;
    }

    public String getmCodeBox() {
        // Empty unless the type was the medium-rectangle ad type at parse time; null after
        // unparcelling.
        return mCodeBox;
    }

    public int getmidContent() {
        // 0 when parsing found no content module.
        return midContent;
    }

    public void setmCodeBox(String mCodeBox) {
        this.mCodeBox = mCodeBox;
    }

    public MDModuleType getmModuleTypeND() {
        return mModuleTypeND;
    }

    public MDModuleTemplate getmModuleTemplateND() {
        return mModuleTemplateND;
    }

    public String getmTag() {
        // Null for modules built with the one-argument constructor or from a parcel.
        return mTag;
    }

    public ArrayList<MDCamusModuleContentEmbed> getmEmbedModules() {
        // Null when the JSON had no embedEventsModules array, and after unparcelling.
        return mEmbedModules;
    }
    //endregion

    //region Parcelable methods
    public static final Parcelable.Creator<MDCamusModule> CREATOR = new Parcelable.Creator<MDCamusModule>() {
        @Override
        public MDCamusModule createFromParcel(Parcel in) {
            // Delegates to the protected parcel constructor, which reads fields in the order
            // writeToParcel wrote them.
            return new MDCamusModule(in);
        }

        @Override
        public MDCamusModule[] newArray(int size) {
            // Array slots start as null.
            return new MDCamusModule[size];
        }
    };
    //endregion
}
