/*
 * Represents one content board: it keeps the board's address, downloads its JSON, turns the "data"
 * part into scalar fields and a flat list of display modules, attaches ad codes, and reports the
 * outcome to a listener. A caller builds a board from an identifier or URL and then calls
 * updateBoard, which starts a download with this object as the downloader's listener;
 * alternatively, a board built from a JSON object is parsed at once. On downloadSucces the raw
 * data, the podcast list, the response code and a five-minute expiry are stored before
 * setPropertiesWithJSONRaw parses. The parse walks nested "modules" arrays depth-first, sharing
 * the nModule and mModules fields across the recursion, then requests ads and fires the callback.
 * Parcelling carries only a subset of the fields.
 */
package com.mitevia.mdcamussdk_prev.mdcamussdk.mdcamusmodel.viewdata;

import android.os.Parcel;
import android.os.Parcelable;

import com.mitevia.mdcamussdk_prev.mdcamussdk.MDCamusSDK;
import com.mitevia.mdcamussdk_prev.mdcamussdk.mdcamusmodel.MDCamusCatalogEnums.MDContentType;
import com.mitevia.mdcamussdk_prev.mdcamussdk.mdcamusmodel.MDCamusResponse;
import com.mitevia.mdcamussdk_prev.mdcamussdk.mdcamusmodel.modeldata.MDCamusContentModule;
import com.mitevia.mdcamussdk_prev.mdcamussdk.mdcamusmodel.modeldata.MDCamusDownloader;
import com.mitevia.mdcamussdk_prev.mdcamussdk.mdcamusmodel.modeldata.MDCamusDownloader.MDCamusDownloaderListener;
import com.mitevia.mdcamussdk_prev.mdcamussdk.mdcamusmodel.modeldata.MDCamusPodcastModule;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import static com.mitevia.mdcamussdk_prev.mdcamussdk.mdcamusmodel.MDCamusCatalogEnums.MDModuleTemplate.*;
import static com.mitevia.mdcamussdk_prev.mdcamussdk.mdcamusmodel.MDCamusCatalogEnums.MDModuleType.MDModuleAdLeader;
import static com.mitevia.mdcamussdk_prev.mdcamussdk.mdcamusmodel.MDCamusCatalogEnums.MDModuleType.MDModuleBackground;
import static com.mitevia.mdcamussdk_prev.mdcamussdk.mdcamusmodel.MDCamusCatalogEnums.MDModuleType.MDModuleLargeImage;
import static com.mitevia.mdcamussdk_prev.mdcamussdk.mdcamusmodel.MDCamusCatalogEnums.MDModuleType.MDModuleListRow;
import static com.mitevia.mdcamussdk_prev.mdcamussdk.mdcamusmodel.MDCamusCatalogEnums.MDModuleType.MDModuleListSmall;
import static com.mitevia.mdcamussdk_prev.mdcamussdk.mdcamusmodel.MDCamusCatalogEnums.MDModuleType.MDModuleLoBase;
import static com.mitevia.mdcamussdk_prev.mdcamussdk.mdcamusmodel.MDCamusCatalogEnums.MDModuleType.MDModuleOpening;
import static com.mitevia.mdcamussdk_prev.mdcamussdk.mdcamusmodel.MDCamusCatalogEnums.MDModuleType.MDModuleOpinion;
import static com.mitevia.mdcamussdk_prev.mdcamussdk.mdcamusmodel.MDCamusCatalogEnums.MDModuleType.MDModuleSlider;
import static com.mitevia.mdcamussdk_prev.mdcamussdk.mdcamusmodel.MDCamusCatalogEnums.MDModuleType.MDModuleSliderThin;
import static com.mitevia.mdcamussdk_prev.mdcamussdk.mdcamusmodel.MDCamusCatalogEnums.MDModuleType.MDModuleSmallNews;
import static com.mitevia.mdcamussdk_prev.mdcamussdk.mdcamusmodel.MDCamusCatalogEnums.MDModuleType.MDModuleStadistics;
import static com.mitevia.mdcamussdk_prev.mdcamussdk.mdcamusmodel.MDCamusCatalogEnums.MDModuleType.MDModuleStadisticsSmall;
import static com.mitevia.mdcamussdk_prev.mdcamussdk.mdcamusmodel.MDCamusCatalogEnums.MDModuleType.MDModuleTV;
import static com.mitevia.mdcamussdk_prev.mdcamussdk.mdcamusmodel.MDCamusCatalogEnums.MDModuleType.MDModuleUrgent;
import static com.mitevia.mdcamussdk_prev.mdcamussdk.mdcamusmodel.MDCamusCatalogEnums.MDModuleType.MDTypeCtrModules;
import static com.mitevia.mdcamussdk_prev.mdcamussdk.mdcamusmodel.MDCamusCatalogEnums.MDModuleType.MDTypeEoDirect;
import static com.mitevia.mdcamussdk_prev.mdcamussdk.mdcamusmodel.MDCamusCatalogEnums.MDModuleType.MDTypeEoLargeImage;
import static com.mitevia.mdcamussdk_prev.mdcamussdk.mdcamusmodel.MDCamusCatalogEnums.MDModuleType.MDTypeEoTv;
import static com.mitevia.mdcamussdk_prev.mdcamussdk.mdcamusmodel.MDCamusCatalogEnums.MDModuleType.MDTypeFrisosDirect;
import static com.mitevia.mdcamussdk_prev.mdcamussdk.mdcamusmodel.MDCamusCatalogEnums.MDModuleType.MDTypeListFinancial;
import static com.mitevia.mdcamussdk_prev.mdcamussdk.mdcamusmodel.MDCamusCatalogEnums.MDModuleType.MDTypeListSmall;
import static com.mitevia.mdcamussdk_prev.mdcamussdk.mdcamusmodel.MDCamusCatalogEnums.MDModuleType.MDTypeOoBase;
import static com.mitevia.mdcamussdk_prev.mdcamussdk.mdcamusmodel.MDCamusCatalogEnums.MDModuleType.MDTypeOoMediumImage;
import static com.mitevia.mdcamussdk_prev.mdcamussdk.mdcamusmodel.MDCamusCatalogEnums.MDModuleType.MDTypeOoProgramBase;
import static com.mitevia.mdcamussdk_prev.mdcamussdk.mdcamusmodel.MDCamusCatalogEnums.MDModuleType.MDTypeSliBase;
import static com.mitevia.mdcamussdk_prev.mdcamussdk.mdcamusmodel.MDCamusCatalogEnums.MDModuleType.MDTypeSliThin;
import static com.mitevia.mdcamussdk_prev.mdcamussdk.mdcamusmodel.MDCamusCatalogEnums.MDModuleType.MDTypeSnCard;
import static com.mitevia.mdcamussdk_prev.mdcamussdk.mdcamusmodel.MDCamusCatalogEnums.MDModuleType.MDTypeSnMatch;
import static com.mitevia.mdcamussdk_prev.mdcamussdk.mdcamusmodel.MDCamusCatalogEnums.MDModuleType.MDTypeSnPlayer;
import static com.mitevia.mdcamussdk_prev.mdcamussdk.mdcamusmodel.modeldata.MDCamusConstants.kURL_BASE_API;
import static com.mitevia.mdcamussdk_prev.mdcamussdk.mdcamusmodel.modeldata.MDCamusConstants.kURL_BOARDS;

/**
 * Acts as the downloader's listener as well as the model, so the board that starts a download is
 * also the board that receives and parses its result.
 */
public class MDCamusBoard implements MDCamusDownloaderListener, Parcelable{

    /**
     * Holds the listener from the most recent updateBoard call; a later call replaces it, so only
     * the latest caller is notified.
     */
    private MDCamusBoardUpdateListener mUpdatedListener;


    /**
     * Depending on the constructor, this holds the plain identifier, the url argument, or nothing
     * when a full URL was given.
     */
    private String mIdentifier;
    private String mTag;
    /**
     * The address updateBoard downloads from; it stays null when the three-argument constructor
     * gets a null argument.
     */
    private String mUrl;
    /**
     * Null until a download has been parsed or after a parse error; isValid treats null as
     * expired.
     */
    private Date mExpired;
    private Calendar mCalendar;
    /**
     * The "data" object of the last response, not the whole response; the "code" and "podcast"
     * entries are read separately.
     */
    private JSONObject mJsonRaw;
    private int mSectionId;
    private MDContentType mType;
    private String mName;
    private String mAdHeader;
    /**
     * Starts empty so that the first ad-leader module found during parsing can store its code;
     * later ones are ignored once it is non-empty.
     */
    private String mAdLeader = "";
    private String mAdInterstitial;
    /**
     * The "code" of the last response, 0 when absent; only 200 counts as success in
     * setPropertiesWithJSONRaw.
     */
    private int mCodeBoard;
    private String mTitle;
    private String mHeaderBackground;
    private boolean mActive;
    private int mXalokId;

    /**
     * The module most recently created during parsing; every recursive call reassigns it, so after
     * a parse it holds the last module visited depth-first.
     */
    private MDCamusModule nModule;

    /**
     * Returns null before any download has set the list.
     */
    public ArrayList<MDCamusPodcastModule> getMdCamusPodcastModules() {
        return mdCamusPodcastModules;
    }

    /**
     * Always replaces the list with a new one: a null array gives an empty list, and entries that
     * are not JSON objects are skipped, so two objects and one number give two podcast modules.
     */
    public void setMdCamusPodcastModules(JSONArray array) {

        mdCamusPodcastModules = new ArrayList<MDCamusPodcastModule>();
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                if (array.optJSONObject(i) != null) {
                    mdCamusPodcastModules.add(new MDCamusPodcastModule(array.optJSONObject(i)));
                }
            }
        }
    }

    private ArrayList<MDCamusPodcastModule> mdCamusPodcastModules;
    /**
     * Flat, ordered list of modules to display; it is typed as Object, but setPublicity casts
     * every entry to MDCamusModule, so only modules may be stored here.
     */
    private ArrayList<Object> mModules = new ArrayList<Object>();

    public MDCamusBoard(String identifier){
        if(!identifier.contains("https://") && !identifier.contains("podcasts")){
            this.mIdentifier = identifier;
            this.mUrl        = kURL_BOARDS + identifier;
        }else{
            mUrl = identifier;
        }
    }

    /**
     * A null url or identifier leaves every field unset, including mUrl. Note that the url
     * argument is stored as mIdentifier, while the identifier argument is what decides the
     * download address.
     */
    public MDCamusBoard(String url, String identifier, String tag){
        if(url == null || identifier == null){
            return;
        }
        this.mIdentifier = url;
        this.mTag        = tag;

        // Search and author boards use the identifier as the complete address without any prefix.
        if(url.contains("mdAppSearch") || url.contains("autores")){
            this.mUrl    = identifier;
        }else{
            try{
                // Only the parse's success matters: "42" passes and yields kURL_BOARDS + "42",
                // while a path such as "news/x" throws NumberFormatException and falls into the
                // catch.
                Integer.parseInt(identifier);
                this.mUrl = kURL_BOARDS + identifier;
            }catch (Exception e){
                // A non-numeric identifier gets the API base prefixed once; if it already contains
                // kURL_BASE_API it is used unchanged, so the prefix is never doubled.
                this.mUrl = identifier.contains(kURL_BASE_API) ? identifier : kURL_BASE_API   + identifier;
            }
        }
    }

    /**
     * Parses immediately, with no listener set, so the parse produces no callbacks; mUrl stays
     * unset, so this board is not meant for updateBoard.
     */
    public MDCamusBoard(JSONObject json){
        if(json==null)
            return;

        this.mJsonRaw   = json.optJSONObject("data");
        try {
            setPropertiesWithJSONRaw();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }



    /**
     * Downloads when the data is expired, missing or a refresh is forced; otherwise it answers at
     * once, synchronously on the caller's thread, with code 200 and the board's current contents.
     */
    public void updateBoard(boolean force, MDCamusBoardUpdateListener listener) {
        mUpdatedListener = listener;
        if(!isValid() || force){
            // The third downloader argument is false for URLs containing "servicios2" or
            // "podcasts" and true for all others.
            MDCamusDownloader.downloadResourceWithURL(mUrl, this, !mUrl.contains("servicios2") && !mUrl.contains("podcasts"));
        }else{
            if(mUpdatedListener != null){
                mUpdatedListener.camusBoardUpdated(200, "Request succesfully", this);
            }
        }
    }

    /**
     * Fills the scalar fields from mJsonRaw, rebuilds the module list, requests ads and then
     * notifies the listener; the listener is read once at entry, so a swap made during the parse
     * does not change who is told.
     */
    private void setPropertiesWithJSONRaw() throws JSONException {
        MDCamusBoardUpdateListener listener = mUpdatedListener;
        if(mJsonRaw != null){
            // mSectionId ends up as the top-level "id", or 0 when that key is absent.
            this.mSectionId = mJsonRaw.optJSONObject("content") != null? mJsonRaw.optJSONObject("content").optInt("id", -1) : -1;
            this.mSectionId = mJsonRaw.optInt("id");
            this.mName      = mJsonRaw.optString("name", "");
            this.mTitle     = mJsonRaw.optString("title", "Diario Ejemplo");
            this.mActive    = mJsonRaw.optBoolean("active", true);
            this.mXalokId   = mJsonRaw.optInt("xalokId", -1);
            this.mHeaderBackground  = mJsonRaw.optString("headerBackground", "");
            // contentType is used as an ordinal: 0, or a missing key, maps to the first
            // MDContentType constant, so the value must lie within the enum's range.
            this.setMDTypeContent(MDContentType.values()[mJsonRaw.optInt("contentType")]);
            if (mJsonRaw.optJSONArray("modules") != null) {
                // The array form is the usual path; it appends to mModules, which downloadSucces
                // has emptied beforehand.
                setModulesWithJSONArrayND(mJsonRaw.optJSONArray("modules"));
            }else{
                // Reached only when "modules" is not an array. getJSONObject throws JSONException
                // if "modules" or its "body" is missing or not an object, and that exception
                // skips the callbacks below.
                setModulesWithJSONArrayNDObject(mJsonRaw.getJSONObject("modules").getJSONObject("body"));
            }
            // The ad lookup writes codes into the modules already in mModules, so it must come
            // after the module list is built.
            setPublicity();

            // A parsed board still reports an error unless the response code was 200; a board
            // built from JSON has code 0 but no listener, so it reports nothing.
            if(mCodeBoard == 200) {
                if(listener != null)
                    listener.camusBoardUpdated(mCodeBoard, "Success", getInstance());
            }
            else if(listener != null){
                listener.camusBoarError(mCodeBoard);
            }
        }else if(mdCamusPodcastModules != null && mdCamusPodcastModules.size()>0){
            MDCamusBoardUpdateListener listener1 = mUpdatedListener;
            if(listener1 != null)
                listener1.camusBoardUpdated(mCodeBoard, "Success", getInstance());

        }else if(listener != null){
            listener.camusBoarError(mCodeBoard);
        }
    }

    /**
     * Older module parser with the same shape as setModulesWithJSONArrayND: it decides per entry
     * whether the module itself is added, then handles its child "modules" array by attaching it,
     * flattening it through recursion, or ignoring it, depending on device and template.
     */
    private void setModulesWithJSONArray(JSONArray array) throws JSONException {
        if(array != null){
            MDCamusContentModule mdCamusContentModule;
            for (int a = 0; a < array.length(); a++){
                nModule = new MDCamusModule(array.optJSONObject(a), this.mTag);
                mdCamusContentModule = nModule.getmContentModule();

                // The parenthesised group requires a content module, a non-empty title and a type
                // that is not a small list; the single | operators evaluate every comparison
                // rather than stopping at the first true one.
                boolean validH =
                        (mdCamusContentModule != null
                                && nModule.getmModuleTemplate() != MDModuleSpecialTVList
                                && !nModule.getmTitle().equals("")
                                && nModule.getmType() != MDModuleListSmall)
                                | nModule.getmModuleTemplate()          == MDModuleLive
                                | nModule.getmType()                    == MDModuleUrgent
                                | nModule.getmModuleTemplate()          == MDModuleHeader
                                | (!MDCamusSDK.isTablet() && nModule.getmModuleTemplate() == MDModuleComposedTV)
                                | nModule.getmModuleTemplate()          == MDModuleSpecialNewspaper
                                | nModule.getmModuleTemplate()          == MDModuleTickets
                                | nModule.getmModuleTemplate()          == MDModuleGoals
                                | nModule.getmModuleTemplate()          == MDModuleGoalsLarge
                                | nModule.getmModuleTemplate()          == MDModulePodcast
                                | nModule.getmModuleTemplate()          == MDModuleWrapper
                                | nModule.getmModuleTemplate()          == MDModuleCalendarLarge
                                | nModule.getmModuleTemplate()          == MDModuleStadisticsLarge
                                | nModule.getmModuleTemplate()          == MDTemplateCalendarTeams
                                | nModule.getmModuleTemplate()          == MDTemplateClubRoster;

                if(validH){
                    if(nModule.getmType() != null && nModule.getmModuleTemplate() != null){
                        mModules.add(nModule);
                        // This continue skips the child handling below, so on tablets a
                        // composed-TV module is added once and its children are never walked.
                        if(MDCamusSDK.isTablet() && nModule.getmModuleTemplate() == MDModuleComposedTV)
                            continue;
                    }

                }else{
                    // Modules that fail validH are still added when their template is one of these
                    // five.
                    boolean needParent = nModule.getmModuleTemplate() == MDModuleFrame
                            | nModule.getmModuleTemplate() == MDModuleYoutube
                            | nModule.getmModuleTemplate() == MDAdMediumRectangle
                            | nModule.getmModuleTemplate() == MDModuleNewVisualAlt
                            | nModule.getmModuleTemplate() == MDTemplateAuthor;
                    if(needParent)
                        mModules.add(nModule);
                }

                // Child modules of the current entry
                JSONArray array1;
                // Entries that are not objects have no children, but the module built from them
                // was still evaluated above.
                if(array.optJSONObject(a) != null){
                    array1 = array.optJSONObject(a).optJSONArray("modules");
                }else{
                    array1 = null;
                }

                if(array1 != null && array1.length() > 0){
                    // On tablets, headers and large-image modules never have their children
                    // processed.
                    if(MDCamusSDK.isTablet()){
                        if(nModule.getmModuleTemplate() != MDModuleHeader && nModule.getmType() != MDModuleLargeImage){
                            boolean valid =  nModule.getmModuleTemplate()   == MDModuleNewList
                                    | nModule.getmModuleTemplate() == MDModuleLargeSmallList
                                    | nModule.getmModuleTemplate()  == MDModuleSpecialBusinessList
                                    | nModule.getmType()   == MDModuleListRow
                                    | nModule.getmType()   == MDModuleSlider
                                    | nModule.getmType()   == MDModuleSliderThin
                                    | nModule.getmType()   == MDModuleListSmall;
                            boolean valid1 =  nModule.getmModuleTemplate() == MDModuleComposedTV;
                            if(valid | valid1){
                                // A module with id "3340" is neither added nor descended into on
                                // this path.
                                if(!nModule.getmId().equals("3340"))
                                    mModules.add(nModule);
                            }else if(nModule.getmType() == MDModuleTV && nModule.getmModuleTemplate() == MDModuleSpecialTVList){
                                mModules.add(nModule);
                            }else{
                                // Other parents are not added here; their children are flattened
                                // into mModules at this position by recursion.
                                setModulesWithJSONArray(array1);
                            }

                        }
                    }else{
                        if(nModule.getmType() == MDModuleSliderThin || nModule.getmType() == MDModuleSlider){
                            // On phones a slider keeps its children inside itself instead of
                            // spreading them into the board's list.
                            nModule.setModulesWithJSONArray(array1, false);
                            mModules.add(nModule);
                        }else if(nModule.getmType() == MDModuleTV && nModule.getmModuleTemplate() == MDModuleSpecialTVList){
                            mModules.add(nModule);
                        }else{
                            // On phones a small list becomes a header row with its own modules
                            // cleared, and its children follow it as separate entries through the
                            // recursion below.
                            if(!MDCamusSDK.isTablet() && nModule.getmType() == MDModuleListSmall){
                                nModule.setMDTemplate("header");
                                nModule.setMDTypeContent("header");
                                nModule.getmModules().clear();
                                mModules.add(nModule);
                            }
                            setModulesWithJSONArray(array1);
                        }
                    }

                }
            }
        }
    }

    /**
     * Fetches ads keyed by mTag and writes the results into the board and its modules when the
     * response data is a JSON object; nothing changes otherwise.
     */
    private void setPublicity(){
        MDCamusSDK.findAdsForBoardWithIdentifier(mTag, new MDCamusSDK.MDCamusResponseListener() {
            @Override
            public void onSucces(MDCamusResponse response) {
                if(response.getData() instanceof JSONObject){
                    mAdHeader = ((JSONObject) response.getData()).optString("fija", "");
                    // The interstitial value comes from the board's own "section" entry, not from
                    // the ad response.
                    mAdInterstitial = mJsonRaw.optString("section", "");

                    int localIndex = 0;
                    for (int index = 0; index < mModules.size(); index++){
                        // Medium-rectangle modules take "coleccion" codes in order, and wrap to
                        // the first code when they run out. With two codes and three rectangles,
                        // the rectangles get code 0, code 1 and then code 0 again.
                        if(((JSONObject) response.getData()).optJSONArray("coleccion") != null && ((MDCamusModule)mModules.get(index)).getmModuleTemplate() == MDAdMediumRectangle){
                            ((MDCamusModule)mModules.get(index)).setmCode(((JSONObject) response.getData()).optJSONArray("coleccion") != null ? ((JSONObject) response.getData()).optJSONArray("coleccion").optString(localIndex < ((JSONObject) response.getData()).optJSONArray("coleccion").length() ? localIndex :0) : "");
                            localIndex++;
                        }
                        ((MDCamusModule)mModules.get(index)).setmCodeContent(((JSONObject) response.getData()).optString("interna",""));
                    }
                }
            }
        });

    }

    /**
     * Main recursive parser. For each entry it builds a module, decides through a cascade of type
     * and template tests whether to add it, then handles its child array: it attaches the
     * children, flattens them after the parent, turns the parent into a header, or ignores them.
     * Modules added at any depth go into the one flat mModules list in depth-first order.
     */
    private void setModulesWithJSONArrayND(JSONArray array) throws JSONException {
        if(array != null){
            for (int a = 0; a < array.length(); a++){
                nModule = new MDCamusModule(array.optJSONObject(a), this.mTag);
                // Example: if the first ad-leader module has code "A" and a later one has "B",
                // mAdLeader stays "A"; a first leader with an empty code lets the next one fill
                // it.
                if(nModule.getmType() == MDModuleAdLeader && mAdLeader.equals(""))
                    mAdLeader = nModule.getmCodeLeader();
                // Stepping-related modules skip the admission tests entirely, but their children
                // are still examined below.
                if(nModule.getmModuleTemplateND() != MDTemplateSteppingRelated) {
                    // The parenthesised group admits only list-row modules that have content and a
                    // title and are not one of the excluded row templates; each alternative after
                    // it admits a module on a single template or type match.
                    boolean validH =
                            (nModule.getmContentModule() != null
                                    && nModule.getmModuleTemplate() != MDTemplateSpecialTVList
                                    && nModule.getmModuleTemplate() != MDTemplateRowRelated
                                    && !nModule.getmTitle().equals("")
                                    && nModule.getmModuleTemplate() != MDTemplateRowPage
                                    && nModule.getmType() != MDModuleListSmall
                                    && nModule.getmType() == MDModuleListRow
                                    && nModule.getmModuleTemplate() != MDTemplateNewItemBullet)
                                    | nModule.getmModuleTemplate() == MDTemplateLive
                                    | nModule.getmType() == MDModuleUrgent
                                    | nModule.getmModuleTemplate() == MDTemplateHeader
                                    | (!MDCamusSDK.isTablet() && nModule.getmModuleTemplate() == MDTemplateComposedTV)
                                    | nModule.getmModuleTemplate() == MDTemplateSpecialNewspaperFinancial
                                    | nModule.getmModuleTemplate() == MDTemplateSpecialNewspaper
                                    | nModule.getmModuleTemplate() == MDTemplateTickets
                                    | nModule.getmModuleTemplate() == MDTemplateBillboard
                                    | nModule.getmModuleTemplate() == MDTemplateGoals
                                    | nModule.getmModuleTemplate() == MDTemplateGoalsLarge
                                    | nModule.getmModuleTemplate() == MDTemplatePodcast
                                    | nModule.getmModuleTemplate() == MDTemplateWrapper
                                    | nModule.getmModuleTemplate() == MDTemplateCalendarLarge
                                    | nModule.getmModuleTemplate() == MDTemplateStadisticsLarge
                                    | nModule.getmModuleTemplate() == MDTemplateCalendarTeams
                                    | nModule.getmModuleTemplate() == MDTemplateClubRoster
                                    | nModule.getmModuleTemplate() == MDTemplateMediumBooklet
                                    | (nModule.getmType() == MDModuleListRow && nModule.getmModuleTemplate() == MDTemplateNewDoubleItem);

                    if (validH) {
                        if (nModule.getmType() != null && nModule.getmModuleTemplate() != null) {
                            mModules.add(nModule);
                            // This continue skips the child handling, so on tablets a composed-TV
                            // module's children are never walked.
                            if (MDCamusSDK.isTablet() && nModule.getmModuleTemplate() == MDTemplateComposedTV)
                                continue;
                        }

                    } else {
                        // Checked in stages: template lists first, then broad module types (isOD),
                        // then specific combinations of the module's type and template; a module
                        // that matches no stage is left out, although its children are still
                        // processed.
                        boolean needParent = (nModule.getmModuleTemplate() == MDTemplateFrame
                                | nModule.getmModuleTemplate() == MDTemplateSpecialMedia
                                | nModule.getmModuleTemplate() == MDTemplateSpecialTV);
                        if (!needParent) {
                            needParent = (nModule.getmModuleTemplate() == MDTemplateBlockScore
                                    | nModule.getmModuleTemplate() == MDTemplateVertPhoto
                                    | nModule.getmModuleTemplate() == MDTemplateBlockOpinion
                                    | nModule.getmModuleTemplate() == MDTemplateModuleMundial
                                    | nModule.getmModuleTemplate() == MDTemplateYoutube
                                    | nModule.getmModuleTemplate() == MDTemplateAdMediumRectangle
                                    | nModule.getmModuleTemplate() == MDTemplateNewVisualAlt
                                    | nModule.getmModuleTemplate() == MDTemplateStatsSchedule
                                    | nModule.getmModuleTemplate() == MDTemplateSpecialVideoAlt);
                            if (!needParent) {
                                boolean isOD = nModule.getmType() != null
                                        && (nModule.getmType() == MDModuleStadistics
                                        || nModule.getmType() == MDModuleBackground
                                        || nModule.getmType() == MDModuleOpinion
                                        || nModule.getmType() == MDTypeOoBase
                                        || nModule.getmType() == MDModuleOpening
                                        || nModule.getmType() == MDModuleLoBase
                                        || (nModule.getmType() == MDModuleListRow && nModule.getmModuleTemplate() == MDTemplateNewListItem)
                                        || (nModule.getmType() == MDModuleListRow && nModule.getmModuleTemplate() == MDTemplateNewListItemBlue)
                                        || (nModule.getmType() == MDModuleListRow && nModule.getmModuleTemplate() == MDTemplateBlockOpinion)
                                        || nModule.getmType() == MDModuleStadisticsSmall
                                        || nModule.getmType() == MDModuleSmallNews
                                        || nModule.getmType() == MDModuleLargeImage);
                                if (isOD) {
                                    mModules.add(nModule);
                                } else {
                                    // The single | evaluates both template comparisons; either
                                    // one, together with the direct type, is enough.
                                    boolean onlyContent = (nModule.getmModuleTemplateND() == MDTemplateSingle | nModule.getmModuleTemplateND() == MDTemplateMultiple)
                                            && nModule.getmModuleTypeND() == MDTypeEoDirect;
                                    if (onlyContent) {
                                        mModules.add(nModule);
                                    } else {
                                        onlyContent = nModule.getmModuleTypeND() == MDTypeEoTv && (nModule.getmModuleTemplateND() == MDTemplateLive || nModule.getmModuleTemplateND() == MDTemplateVid);
                                        if (onlyContent) {
                                            mModules.add(nModule);
                                        } else {
                                            boolean validSC1 = nModule.getmModuleTypeND() == MDTypeSnCard
                                                    && (nModule.getmModuleTemplateND() == MDTemplateBase
                                                    || nModule.getmModuleTemplateND() == MDTemplateBaseContent
                                                    || nModule.getmModuleTemplateND() == MDTemplateSpecial);
                                            if (validSC1) {
                                                mModules.add(nModule);
                                            } else {
                                                // Match modules are admitted whatever their
                                                // template.
                                                boolean validSC2 = nModule.getmModuleTypeND() == MDTypeSnMatch;
                                                if (validSC2) {
                                                    mModules.add(nModule);
                                                } else {
                                                    boolean validSC3 = (nModule.getmModuleTypeND() == MDTypeSnPlayer && nModule.getmModuleTemplateND() == MDTemplateGrowable)
                                                            | (nModule.getmModuleTypeND() == MDTypeSnPlayer && nModule.getmModuleTemplateND() == MDTemplateBase);
                                                    if (validSC3) {
                                                        mModules.add(nModule);
                                                    }

                                                }
                                            }
                                        }
                                    }
                                }
                            } else {
                                mModules.add(nModule);
                            }
                        } else {
                            mModules.add(nModule);
                        }
                    }
                }

                // Child modules of the current entry
                JSONArray array1;
                // Entries that are not objects have no child array.
                if (array.optJSONObject(a) != null) {
                    array1 = array.optJSONObject(a).optJSONArray("modules");
                } else {
                    array1 = null;
                }

                if (array1 != null && array1.length() > 0) {
                    // On tablets, header, large-image and OoBase parents skip this block; among
                    // them, only stepping-related large-image modules are handled, by the else-if
                    // below.
                    if (MDCamusSDK.isTablet()) {
                        if (nModule.getmModuleTemplate() != MDTemplateHeader
                                && nModule.getmType() != MDModuleLargeImage
                                && nModule.getmModuleTypeND() != MDTypeOoBase) {
                            // A parent that is list-like here is normally added whole, with its
                            // children left inside it rather than flattened.
                            boolean valid = nModule.getmModuleTemplate() == MDTemplateSpecialFinancialItem
                                    | nModule.getmModuleTemplate() == MDTemplateSpecialTheMost
                                    | nModule.getmModuleTemplate() == MDTemplateNewList
                                    | nModule.getmModuleTemplate() == MDTemplateLargeSmallList
                                    | nModule.getmModuleTemplate() == MDTemplateSpecialBusinessList
                                    | nModule.getmModuleTemplateND() == MDTemplateOne
                                    | nModule.getmModuleTemplateND() == MDTemplateBrands
                                    | nModule.getmModuleTypeND() == MDTypeListSmall
                                    | nModule.getmModuleTypeND() == MDTypeListFinancial
                                    | nModule.getmType() == MDModuleListRow
                                    | nModule.getmType() == MDModuleSlider
                                    | nModule.getmType() == MDModuleSliderThin
                                    | nModule.getmModuleTemplate() == MDTemplateComposedTV;
                            boolean valid1 = nModule.getmModuleTypeND() == MDTypeOoProgramBase;
                            if (valid | valid1) {
                                // Because && binds tighter than ||, the small-list check applies
                                // only to the last-news and news-photo templates. Linked and plain
                                // large-news parents are flattened whatever their type, and the
                                // parent itself is not added.
                                if (nModule.getmModuleTemplateND() == MDTemplateLargeNewsLinked ||
                                        nModule.getmModuleTemplateND() == MDTemplateLargeNews ||
                                        nModule.getmModuleTemplateND() == MDTemplateLargeLastNews
                                                && nModule.getmModuleTypeND() == MDTypeListSmall ||
                                        nModule.getmModuleTemplateND() == MDTemplateLargeNewsPhoto
                                                && nModule.getmModuleTypeND() == MDTypeListSmall)
                                    setModulesWithJSONArrayND(array1);
                                else if (!nModule.getmId().equals("3340"))
                                    mModules.add(nModule);
                            } else if (nModule.getmType() == MDModuleTV && nModule.getmModuleTemplate() == MDTemplateSpecialTVList) {
                                mModules.add(nModule);
                            } else if (nModule.getmModuleTypeND() == MDTypeCtrModules && nModule.getmModuleTemplateND() == MDTemplateSpecial) {
                                mModules.add(nModule);
                            } else if (nModule.getmModuleTypeND() == MDTypeCtrModules && nModule.getmModuleTemplateND() == MDTemplateMarkupImageDominga) {
                                mModules.add(nModule);
                            } else if (nModule.getmModuleTypeND() == MDTypeCtrModules && nModule.getmModuleTemplateND() == MDTemplateOpinion) {
                                // Opinion containers are the one tablet case where the parent is
                                // added and its children are also flattened after it.
                                mModules.add(nModule);
                                setModulesWithJSONArrayND(array1);
                            } else {
                                // Any other tablet parent is dropped and only its children are
                                // kept, flattened at this position.
                                setModulesWithJSONArrayND(array1);
                            }
                        } else if (nModule.getmModuleTemplateND() == MDTemplateSteppingRelated && nModule.getmModuleTypeND() == MDTypeEoLargeImage) {
                            mModules.add(nModule);
                            setModulesWithJSONArrayND(array1);
                        }
                    } else {
                        // Taken as a whole, this test passes only for sliders whose template is
                        // last-news, since that template also satisfies the news-list check.
                        if ((nModule.getmType() == MDModuleSliderThin || nModule.getmType() == MDModuleSlider)
                                && nModule.getmModuleTemplateND() != MDTemplateNewsList
                                && nModule.getmModuleTypeND() != MDTypeListFinancial
                                && nModule.getmType() != MDTypeListSmall
                                && nModule.getmModuleTemplateND() == MDTemplateLargeLastNews) {
                            // The slider keeps its children inside itself, so they are not added
                            // separately to the board.
                            nModule.setModulesWithJSONArray(array1, false);
                            mModules.add(nModule);
                        } else if (nModule.getmModuleTypeND() == MDTypeCtrModules && nModule.getmModuleTemplateND() == MDTemplateMarkupImageDominga) {
                            mModules.add(nModule);
                            setModulesWithJSONArrayND(array1);
                        } else if (nModule.getmType() == MDModuleTV && nModule.getmModuleTemplate() == MDTemplateSpecialTVList) {
                            mModules.add(nModule);
                        } else if (nModule.getmModuleTypeND() == MDTypeCtrModules && nModule.getmModuleTemplateND() == MDTemplateOpinion
                                || (nModule.getmModuleTypeND() == MDTypeListFinancial && nModule.getmModuleTemplateND() == MDTemplateFinancial)) {
                            mModules.add(nModule);
                        } else if (nModule.getmModuleTypeND() == MDTypeOoMediumImage && nModule.getmModuleTemplateND() == MDTemplateDouble) {
                            mModules.add(nModule);
                        } else if ((nModule.getmModuleTypeND() == MDTypeSliBase && nModule.getmModuleTemplateND() == MDTemplateOpinion) || (nModule.getmModuleTypeND() == MDTypeCtrModules && nModule.getmModuleTemplateND() == MDTemplateBrands)) {
                            mModules.add(nModule);
                        } else if (nModule.getmModuleTypeND() == MDTypeListSmall && (nModule.getmModuleTemplateND() == MDTemplateBaseOpinions ||
                                nModule.getmModuleTemplateND() == MDTemplateSmallHour ||
                                nModule.getmModuleTemplateND() == MDTemplateBaseNoMedia)) {
                            mModules.add(nModule);
                        } else if (nModule.getmModuleTypeND() == MDTypeCtrModules && nModule.getmModuleTemplateND() == MDTemplateSpecial) {
                            mModules.add(nModule);
                        } else if (nModule.getmModuleTypeND() == MDTypeSliThin && nModule.getmModuleTemplateND() == MDTemplateClubs) {
                            mModules.add(nModule);
                        } else if (nModule.getmModuleTypeND() == MDTypeOoProgramBase && nModule.getmModuleTemplateND() == MDTemplateBase) {
                            mModules.add(nModule);
                        } else if ((!MDCamusSDK.isTablet() && (nModule.getmModuleTemplate() == MDTemplateNewList || nModule.getmModuleTemplate() == MDTemplateListOpinions) && nModule.getmModules() != null && nModule.getmModules().size() > 4)) {
                            mModules.add(nModule);
                        } else if (nModule.getmModuleTemplateND() == MDTemplateNewsList) {
                            mModules.add(nModule);
                        } else {
                            // The matching parents are turned into header rows, with their own
                            // modules cleared so the header shows no content, and their children
                            // are then flattened after them by the recursion; other parents are
                            // dropped and only their children remain.
                            if ((!MDCamusSDK.isTablet() && (nModule.getmType() == MDModuleListSmall && nModule.getmModuleTemplateND() != MDTemplateLargeNewsPhoto && nModule.getmModuleTemplateND() != MDTemplateLargeNewsCartoons) ||
                                    (nModule.getmModuleTypeND() == MDTypeCtrModules && (nModule.getmModuleTemplateND() == MDTemplateMoreContent || nModule.getmModuleTemplateND() == MDTemplateOpinionNofilter)) ||
                                    (nModule.getmModuleTypeND() == MDTypeFrisosDirect && nModule.getmModuleTemplateND() == MDTemplateSingle) ||
                                    (nModule.getmModuleTypeND() == MDTypeSliBase && (nModule.getmModuleTemplateND() == MDTemplateBase || nModule.getmModuleTemplateND() == MDTemplateLeftTitle)) ||
                                    ((nModule.getmModuleTemplateND() == MDTemplateLargeNewsPhoto ||nModule.getmModuleTemplateND() == MDTemplateLargeLastNews) && nModule.getmModuleTypeND() == MDTypeListSmall) ||
                                    (nModule.getmModuleTemplateND() == MDTemplateBaseNoMedia && nModule.getmModuleTypeND() == MDTypeListSmall) ||
                                    (nModule.getmModuleTemplateND() == MDTemplateSteppingRelated && nModule.getmModuleTypeND() == MDTypeEoLargeImage) ||
                                    (nModule.getmModuleTypeND() == MDTypeCtrModules && ( nModule.getmModuleTemplateND() == MDTemplateSamples ||  nModule.getmModuleTemplateND() == MDTemplatePrograms ||  nModule.getmModuleTemplateND() == MDTemplateGroups ||  nModule.getmModuleTemplateND() == MDTemplatePlantel )))) {
                                nModule.setMDTemplate("header");
                                nModule.setMDTypeContent("header");
                                nModule.getmModules().clear();
                                mModules.add(nModule);
                            }
                            setModulesWithJSONArrayND(array1);
                        }
                    }
                }
            }
        }
    }


    /**
     * Handles a "modules" object, as opposed to an array, by adding the two fixed sections under
     * "body" in this order; a missing key makes getadvert throw.
     */
    private void setModulesWithJSONArrayNDObject(JSONObject jsonObjectBody) {
        if (jsonObjectBody != null) {
            getadvert(jsonObjectBody,"list_small_large_news_cartoons_interior");
            getadvert(jsonObjectBody,"ctr_modules_more_content");

        }
    }

    /**
     * Adds the module stored under the given key. For every key except "ctr_modules_more_content"
     * it also adds that module's own children directly after it, leaving out ad-leader children.
     */
    private void getadvert(JSONObject jsonObjectBody,String ad)  {
        try {
            nModule = new MDCamusModule(jsonObjectBody.getJSONObject(ad), this.mTag);
            mModules.add(nModule);
            // This compares references, not contents; both callers pass string literals, which
            // Java interns, so the literal "ctr_modules_more_content" is the same object and the
            // test behaves like equals for these calls.
            if (ad != "ctr_modules_more_content") {


                for (int i = 0; i < nModule.mModules.size(); i++) {
                    if (!(((MDCamusModule) nModule.mModules.get(i)).getmModuleTypeND() == MDModuleAdLeader)) {
                        mModules.add(nModule.mModules.get(i));
                    }
                }
            }
        } catch (JSONException e) {
            // A missing or non-object section becomes an unchecked exception, so the JSONException
            // handlers in the callers do not catch it.
            throw new RuntimeException(e);
        }

    }



    public String getmAdInterstitial() {
        return mAdInterstitial;
    }

    /**
     * The data is fresh while the current time is not after mExpired. With an expiry of 10:05, the
     * result at 10:04 is true and at 10:06 false; with no expiry it is always false.
     */
    private boolean isValid(){
        mCalendar = Calendar.getInstance();
        Date now = mCalendar.getTime();
        if(mExpired == null || now.compareTo(mExpired) > 0){
            return false;
        }
        return true;
    }

    @Override
    public void downloadSucces(JSONObject json) {
        if(json != null){
            this.mJsonRaw   = json.optJSONObject("data");
            // A fresh list makes a re-download replace the modules rather than append to them;
            // callers still holding the list from getmModules keep the old one.
            mModules= new ArrayList<>();
            // Podcasts are replaced on every download, and an absent "podcast" array gives an
            // empty list.
            setMdCamusPodcastModules(json.optJSONArray("podcast"));
            // A missing code reads as 0, which setPropertiesWithJSONRaw reports as an error.
            this.mCodeBoard = json.optInt("code", 0);
            try {
                // Expiry is set before parsing. If parsing then throws, it is cleared again and
                // the listener is told of the error.
                updateExpired();
                setPropertiesWithJSONRaw();
            } catch (JSONException e) {
                e.printStackTrace();
                mExpired = null;
                if (mUpdatedListener != null)
                    mUpdatedListener.camusBoarError(mCodeBoard);
            }
        }
    }

    // Downloaded data is considered fresh for five minutes
    protected void updateExpired() {
        // Counts from the moment of the call: a parse at 10:00 gives an expiry of 10:05, and
        // isValid then holds until that time passes.
        mCalendar = Calendar.getInstance();
        mCalendar.add(Calendar.MINUTE, 5);
        mExpired = mCalendar.getTime();
    }

    public String getmIdentifier() {
        return mIdentifier;
    }

    public String getmTag() {
        return mTag;
    }

    public String getmUrl() {
        return mUrl;
    }

    public JSONObject getmJsonRaw() {
        return mJsonRaw;
    }

    public MDContentType getmType() {
        return mType;
    }

    public String getmName() {
        return mName;
    }

    public String getmTitle() {
        return mTitle;
    }

    private void setMDTypeContent(MDContentType type){
        this.mType = type;
    }

    @Override
    public void downloadError() {
        // Every download failure is reported as 404, whatever the actual cause.
        if (mUpdatedListener != null)
            mUpdatedListener.camusBoarError(404);
    }

    /**
     * Returns the live list, not a copy; changes made by the caller affect what setPublicity later
     * updates.
     */
    public ArrayList<Object> getmModules() {
        return mModules;
    }

    /**
     * Returns the module created last during parsing, which after nested arrays is the deepest
     * last entry rather than the last top-level one.
     */
    public MDCamusModule getmModuleClass() {
        return nModule;
    }

    public String getmAdHeader() {
        return mAdHeader;
    }

    public String getmAdLeader() {
        return mAdLeader;
    }

    public String getmHeaderBackground() {
        return mHeaderBackground;
    }

    private MDCamusBoard getInstance(){
        return this;
    }

    /**
     * Fields must be read in exactly the order writeToParcel writes them. Tag, raw JSON, modules,
     * podcasts, expiry and listener are not carried, so a restored board has an empty module list
     * and no expiry, and its next updateBoard always downloads.
     */
    protected MDCamusBoard(Parcel in) {
        mIdentifier = in.readString();
        mUrl = in.readString();
        mSectionId = in.readInt();
        mType = in.readParcelable(MDContentType.class.getClassLoader());
        mName = in.readString();
        mAdHeader = in.readString();
        mAdLeader = in.readString();
        mCodeBoard = in.readInt();
        mTitle = in.readString();
        mHeaderBackground = in.readString();
        nModule = in.readParcelable(MDCamusModule.class.getClassLoader());
        // The boolean travels as a byte, where any non-zero value means active.
        mActive = in.readByte() != 0;
        mXalokId = in.readInt();
    }

    /**
     * Rebuilds boards from a parcel through the Parcel constructor, which keeps the two sides of
     * the format in one class.
     */
    public static final Creator<MDCamusBoard> CREATOR = new Creator<MDCamusBoard>() {
        @Override
        public MDCamusBoard createFromParcel(Parcel in) {
            return new MDCamusBoard(in);
        }

        @Override
        public MDCamusBoard[] newArray(int size) {
            return new MDCamusBoard[size];
        }
    };

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here defines the parcel format that the Parcel constructor reads back.
        dest.writeString(mIdentifier);
        dest.writeString(mUrl);
        dest.writeInt(mSectionId);
        dest.writeParcelable(mType, flags);
        dest.writeString(mName);
        dest.writeString(mAdHeader);
        dest.writeString(mAdLeader);
        dest.writeInt(mCodeBoard);
        dest.writeString(mTitle);
        dest.writeString(mHeaderBackground);
        dest.writeParcelable(nModule, flags);
        dest.writeByte((byte) (mActive ? 1 : 0));
        dest.writeInt(mXalokId);
    }

    /**
     * Callback pair for board loads: the update method receives the board with code 200 on the
     * cached path or the response code after a parse, and the error method receives the response
     * code, or 404 for download failures.
     */
    public interface MDCamusBoardUpdateListener{
        void camusBoardUpdated(int code, String message, MDCamusBoard camusBoard);
        void camusBoarError(int code);
    }
}
