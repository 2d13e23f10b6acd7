/*
 * Turns one embedded-content module from JSON into a ready-made HTML fragment, and can rebuild the
 * same object from a Parcel. The JSON constructor reads type, template, media and section. From
 * type and template, plus whether there is a thumbnail or child modules, it derives a template
 * key, and buildModuleContentND uses that key to choose an HTML skeleton. The skeleton's #token#
 * placeholders are then filled from this module's fields, and the result is stored in
 * mContentString. Child modules are built by the same constructor through setModulesWithJSONArray
 * and are inlined into #modules# with 1-based positions. Unparcelling restores the stored strings
 * and does not rebuild the HTML.
 */
package com.mitevia.mdcamussdk_prev.mdcamussdk.mdcamusmodel.modeldata;

import android.os.Parcel;
import android.os.Parcelable;

import com.mitevia.mdcamussdk_prev.mdcamussdk.MDCamusSDK;
import com.mitevia.mdcamussdk_prev.mdcamussdk.mdcamusmodel.viewdata.MDCamusModule;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Module whose main output is mContentString, an HTML fragment. Other fields exist to choose or
 * fill that fragment and to survive parcelling. When the JSON constructor is used, the fragment is
 * built once during construction, so setters or later changes to the module's fields do not
 * refresh it.
 */
public class MDCamusModuleContentEmbed extends MDCamusModule implements Parcelable {
    // ---------------------------
    // ATTRIBUTES
    // ---------------------------
    private String mType;
    /**
     * Template name taken verbatim from the JSON "template" key; it defaults to "" when absent,
     * which still yields a usable key such as "nd__no_thumb".
     */
    private String mTemplate;
    /**
     * Key of the form type_template_with_thumb or type_template_no_thumb, decided only by whether
     * the thumbnail has an identifier. It is stored and parcelled here, while skeleton selection
     * uses mResourceNameND instead.
     */
    private String mResourceName;
    /**
     * Key that drives the switch in buildModuleContentND. Its suffix is "" when a thumbnail
     * identifier or at least one child module exists, and "_no_thumb" otherwise. Both constructor
     * branches assign it a non-null string, so the String switch never sees null on the JSON path.
     */
    private String mResourceNameND;
    /**
     * Starts as "" and stays empty when the SDK has no context, when the key matches no case, or
     * when the JSON was null. Parent modules read this value through getmContentString to inline
     * children.
     */
    private String mContentString = "";
    /**
     * List name copied from the JSON "listName" key, "" when missing; it is only stored, parcelled
     * and exposed by getmListName here.
     */
    private String mListName;
    /**
     * Section shown in #sectionName#, resolved in the constructor from several possible JSON
     * locations and never left null on the JSON path.
     */
    private String mSection;

    // ---------------------------
    // CONSTRUCTORS
    // ---------------------------
    protected MDCamusModuleContentEmbed(Parcel in) {
        // The superclass reads its own fields first, so the Parcel cursor is positioned at this
        // class's strings. The seven reads below must follow exactly the order used by
        // writeToParcel, or every field after the first mismatch receives another field's value.
        super(in);
        mContentString = in.readString();
        mType = in.readString();
        mTemplate = in.readString();
        mResourceName = in.readString();
        mResourceNameND = in.readString();
        mListName = in.readString();
        mSection = in.readString();
    }

    /**
     * Factory that Android's Parcelable machinery uses to recreate instances; it delegates to the
     * protected Parcel constructor, which reads fields without rebuilding the HTML.
     */
    public static final Creator<MDCamusModuleContentEmbed> CREATOR = new Creator<MDCamusModuleContentEmbed>() {
        @Override
        public MDCamusModuleContentEmbed createFromParcel(Parcel in) {
            return new MDCamusModuleContentEmbed(in);
        }

        @Override
        public MDCamusModuleContentEmbed[] newArray(int size) {
            // Only allocates an array of nulls of the requested size, as the Parcelable contract
            // expects for typed arrays.
            return new MDCamusModuleContentEmbed[size];
        }
    };

    /**
     * Builds the module from JSON and then renders its HTML. The superclass constructor runs
     * first, so inherited fields such as mJsonRaw, the thumbnail and mModules are whatever it left
     * them as. Field initialisers, including mContentString = "", run after it and before this
     * body.
     */
    public MDCamusModuleContentEmbed(final JSONObject jsonObject) {
        super(jsonObject);
        if (jsonObject != null) {
            // Wraps the raw id in braces, so id "42" becomes "m{42}" and a missing id becomes
            // "m{}".
            this.mId = "m{" + jsonObject.optString("id", "") + "}";
            this.mType = jsonObject.optString("type", "");
            // Provider name and media are read from the superclass's mJsonRaw rather than from the
            // parameter. mMedia is replaced here by a new MDCamusMedia even when the "media"
            // object is absent, in which case null is passed to it.
            this.mProviderName = this.mJsonRaw.optString("providerName", "");
            this.mMedia = new MDCamusMedia(this.mJsonRaw.optJSONObject("media"));
            this.mTemplate = jsonObject.optString("template", "");
            // For example, type "nd", template "split_detail_card" and a thumbnail with an
            // identifier give "nd_split_detail_card_with_thumb". The same module without that
            // identifier gives "nd_split_detail_card_no_thumb". A thumbnail with only a URL counts
            // as no thumbnail here.
            this.mResourceName = this.mType + "_" + this.mTemplate
                    + ((this.getmThumbnail() != null && this.getmThumbnail().getmIdentifier() != null) ?
                    "_with_thumb" : "_no_thumb");

            // Unlike mResourceName, child modules also drop the suffix. For example, type "nd",
            // template "related_news_detail_base", no thumbnail and two children give
            // "nd_related_news_detail_base", while no thumbnail and no children give
            // "nd_related_news_detail_base_no_thumb".
            this.mResourceNameND = this.mType + "_" + this.mTemplate +
                    ((this.getmThumbnail() != null && this.getmThumbnail().getmIdentifier() != null) ||
                            (this.getmModules() != null && this.getmModules().size() != 0 )
                            ? "" :
                    "_no_thumb");
            this.mListName = jsonObject.optString("listName","");
            // Section lookup order is content.section first, then the top-level sectionName, then
            // "". If a "content" object exists but has no "section", the result is "" even when
            // sectionName is set.
            if(jsonObject.optJSONObject("content") != null){
                this.mSection = jsonObject.optJSONObject("content").optString("section","");
            }else if(!jsonObject.optString("sectionName").isEmpty()){
                this.mSection = jsonObject.optString("sectionName","");
            }else{
                this.mSection = "";
            }

        } else {
            // With null JSON, the keys become "" so that the String switch gets a non-null value,
            // reaches the default case and leaves mContentString empty.
            this.mResourceName = "";
            this.mResourceNameND = "";
        }

        // Called for both branches; it must run after mResourceNameND, mMedia, mSection and the
        // inherited fields are set, because the key chooses the skeleton and those fields fill it.
        this.buildModuleContentND();
    }

    // ---------------------------
    // PARCELABLE STUFF
    // ---------------------------
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the superclass data first, then this class's seven strings. The order must mirror
        // the Parcel constructor; adding a field means adding it at the same position in both
        // places.
        super.writeToParcel(dest, flags);

        dest.writeString(this.mContentString);
        dest.writeString(this.mType);
        dest.writeString(this.mTemplate);
        dest.writeString(this.mResourceName);
        dest.writeString(this.mResourceNameND);
        dest.writeString(this.mListName);
        dest.writeString(this.mSection);
    }

    // ---------------------------
    // PRIVATE METHODS
    // ---------------------------
    private void buildModuleContentND() {
        // Renders mContentString in two phases: a switch on mResourceNameND picks an HTML
        // skeleton, then each #token# present in it is replaced with module data. Without an SDK
        // context, nothing is rendered and mContentString keeps its current value.
        if ((MDCamusSDK.getmContext()) != null) {
            String moduleViewSkeletonHTML = "";

            // Each case matches a full key built as type_template plus an optional "_no_thumb".
            // Where both variants are listed, the output does not depend on thumbnail or child
            // presence. Where only one is listed, the other variant reaches default and produces
            // no HTML.
            switch (this.mResourceNameND) {
                // Only the no-thumbnail key is handled. A module with this type and template that
                // has a thumbnail identifier or any child module gets key "eo_free_base", falls to
                // default and renders nothing.
                case "eo_free_base_no_thumb":

                    moduleViewSkeletonHTML = "<div>\n" +
                            "    #body#\n" +
                            "</div>";
                    break;

                // Both variants share one skeleton that shows only the title and body; the
                // thumbnail never appears here.
                case "nd_split_detail_base_no_thumb":
                case "nd_split_detail_base":

                    moduleViewSkeletonHTML = "" +
                            "<div class=\"nd-sd-base\">\n" +
                            "\t<div class=\"media-container\">\n" +
                            "\t\t\t<div class=\"title\">\n" +
                            "\t\t\t\t#title#\n" +
                            "\t\t\t</div>\n" +
                            "\t\t\t<div class=\"text\">\n" +
                            "\t\t\t\t#body#\n" +
                            "\t\t\t</div>\n" +
                            "\t</div>\n" +
                            "</div>\t";
                    break;

                // Only the suffix-free key is listed, so it matches only when the module has a
                // thumbnail identifier or child modules. The heading text is fixed in the markup,
                // and the list body comes from #modules#.
                case "nd_related_news_detail_media_core":

                    moduleViewSkeletonHTML = "<section class=\"nd-related-news-detail-media-core\" data-camus-module-type=list>\n" +

                            "      <img\n" +
                            "    class=\"nd-related-news-detail-media-core__icon\"\n" +
                            "    src=\"https://www.news-site.example/bundles/appcamusassets/dist/images/svg/arrow-circle-right-solid.svg\"\n" +
                            "    width=\"15\"\n" +
                            "    height=\"15\"\n" +
                            "    onerror=\"this.onerror=null;this.src=\\'https://www.news-site.example/bundles/appcamusassets/dist/images/logo-site-2.jpg\\'\"\n" +
                            "    loading=\"lazy\" />\n" +
                            "    <span class=\"nd-related-news-detail-media-core__title\" data-camus-title>Te recomendamos</span>\n" +
                            "    <ul class=\"nd-related-news-detail-media-core__container\" data-camus-modules>\n" +
                            "    #modules#" +
                            "  </li>\n" +
                            "  \n" +
                            "  </ul>\n" +
                            "  </section>";
                    break;

                // The same structure as the previous case but concatenated without line breaks.
                // Whitespace inside an HTML fragment does not change how it is laid out, so the
                // output differs only in formatting.
                case "nd_related_news_detail_media_dual":

                    moduleViewSkeletonHTML = "<section class=\"nd-related-news-detail-media-dual\" " +
                            "data-camus-module-type=list>" +
                            "    <img" +
                            "    class=\"nd-related-news-detail-media-dual__icon\"" +
                            "    src=\"https://www.news-site.example/bundles/appcamusassets/dist/images/svg/arrow-circle-right-solid.svg\"" +
                            "    width=\"15\"" +
                            "    height=\"15\"" +
                            "    onerror=\"this.onerror=null;this.src=\\'https://www.news-site.example/bundles/appcamusassets/dist/images/logo-site-2.jpg\\'\"" +
                            "    loading=\"lazy\" />" +
                            "    <span class=\"nd-related-news-detail-media-dual__title\" data-camus-title>Te recomendamos</span>" +
                            "    <ul class=\"nd-related-news-detail-media-dual__container\" data-camus-modules>" +
                            "    #modules#" +
                            "    </ul>" +
                            "  </section>";
                    break;

                // Unlike the core and dual variants, the heading comes from the module title
                // through #title#. It still needs a thumbnail identifier or children to match,
                // since there is no no-thumb key.
                case "nd_related_news_detail_base":

                    moduleViewSkeletonHTML = "<section class=\"nd-related-news-detail-base\" data-camus-module-type=list>\n" +
                            "    <img\n" +
                            "   class=\"nd-related-news-detail-base__icon\"\n" +
                            "   src=\"https://www.news-site.example/bundles/appcamusassets/dist/images/svg/arrow-circle-right-solid.svg\"\n" +
                            "   width=\"15\"\n" +
                            "   height=\"15\"\n" +
                            "   onerror=\"this.onerror=null;this.src=\\'https://www.news-site.example/bundles/appcamusassets/dist/images/logo-site-2.jpg\\'\"\n" +
                            "   loading=\"lazy\" />\n" +
                            "   <span class=\"nd-related-news-detail-base__title\" data-camus-title>#title#</span>\n" +
                            "   <ul class=\"nd-related-news-detail-base__ul\" data-camus-modules>\n" +
                            "   #modules#\n" +
                            "   </ul>\n" +
                            " </section>";
                    break;

                // Matches only with a thumbnail identifier or children. #thumbnail# appears twice,
                // in the image source and inside the zoom link, and both receive the same
                // thumbnail URL.
                case "nd_media_detail_caption":

                    moduleViewSkeletonHTML = "" +
                            "<div class=\"nd-md-caption\">\n" +
                            "\t<figure class=\"media-container\">\n" +
                            "\t\t<div class=\"img-container\">\n" +
                            "\t\t\t<img src=\"#thumbnail#\">\n" +
                            "\t\t</div>\n" +
                            "\t\t<figcaption class=\"caption\">\n" +
                            "\t\t\t<div class=\"title\">#title#</div>\n" +
                            "\t\t</figcaption>\n" +
                            "\t\t<button class=\"zoom\">\n" +
                            "\t\t\t<a href=\"www.image.com/#thumbnail#\">\n" +
                            "\t\t\t<img class=\"icon\" src=\"https://www.news-site.example/bundles/appcamusassets/dist/images/svg/expand-solid.svg\"\n" +
                            " \t\t\t width=\"15\" height=\"15\"/>\n" +
                            "\t\t\t ampliar\n" +
                            "\t\t\t</a>\n" +
                            "\t\t</button>\n" +
                            "\t</figure>\n" +
                            "</div>\n";
                    break;

                // Shows #headingtitle#, the title and the body for both variants. #headingtitle#
                // is filled from the heading, not from the title.
                case "nd_split_detail_red_text_no_thumb":
                case "nd_split_detail_red_text":

                    moduleViewSkeletonHTML = "<div class=\"nd-sd-red-text\">\n" +
                            "\t<div class=\"media-container\">\n" +
                            "\t\t\t<div class=\"circle-container\">\n" +
                            "\t\t\t\t<div class=\"dni\">#headingtitle#</div>\n" +
                            "\t\t\t</div>\n" +
                            "\t\t\t<div class=\"title-container\">\n" +
                            "\t\t\t\t<div class=\"title\">#title#</div>\n" +
                            "\t\t\t</div>\n" +
                            "\t\t\t<div class=\"text\">\n" +
                            "\t\t\t\t#body#\n" +
                            "\t\t\t</div>\n" +
                            "\t</div>\n" +
                            "</div>";
                    break;

                // The card uses #heading#, #thumbnail#, #title#, #author#, #sectionName# and
                // #abstract#. In the no-thumb variant, #thumbnail# becomes "" when the thumbnail
                // or its URL is null.
                case "nd_split_detail_card_no_thumb":
                case "nd_split_detail_card":

                    moduleViewSkeletonHTML = "<div class=\"nd-split-detail-card\">\n" +
                            "\t<div class=\"card-container\">\n" +
                            "\t\t<div class=\"container-circle\">\n" +
                            "\t\t\t<span class=\"circle\">\n" +
                            "\t\t\t\t#heading#\n" +
                            "\t\t\t</span>\n" +
                            "\t\t</div>\n" +
                            "\t\t<div class=\"container-picture\">\n" +
                            "\t\t\t\t<img src=\"#thumbnail#\">\n" +
                            "\t\t</div>\n" +
                            "\t\t<div class=\"container-author\">\n" +
                            "\t\t\t<h2 class=\"title\">\n" +
                            "\t\t\t\t#title#\n" +
                            "\t\t\t</h2>\n" +
                            "\t\t\t<span class=\"autor\">\n" +
                            "\t\t\t\t#author#\n" +
                            "\t\t\t</span>\n" +
                            "\t\t\t<span class=\"section\">\n" +
                            "\t\t\t\t#sectionName#\n" +
                            "\t\t\t</span>\n" +
                            "\t\t\t<span class=\"abstract\">\n" +
                            "\t\t\t\t#abstract#\n" +
                            "\t\t\t</span>\n" +
                            "\t\t</div>\n" +
                            "\t</div>\n" +
                            "</div>\n";
                    break;


                // The description block is filled from #modules#, so in the suffix-free variant
                // the children's HTML is placed between the title and the thumbnail and abstract.
                case "nd_split_detail_profile_no_thumb":
                case "nd_split_detail_profile":
                    moduleViewSkeletonHTML = "<div class=\"nd-sd-profile\">\n" +
                            "\t<div class=\"media-container\">\n" +
                            "\t\t<div class=\"news-elements-dni-text\">\n" +
                            "\t\t\t<div class=\"heading-container\">\n" +
                            "\t\t\t\t<span class=\"dni\">#heading#</span>\n" +
                            "\t\t\t</div>\n" +
                            "\t\t\t<div class=\"title-container\">\n" +
                            "\t\t\t\t<span class=\"title\">#title#</span>\n" +
                            "\t\t\t</div>\n" +
                            "\t\t\t<div class=\"description\">\n" +
                            "\t\t\t\t#modules#\n" +
                            "\t\t\t</div>\n" +
                            "\t\t\t<div class=\"text-container\">\n" +
                            "\t\t\t\t<div class=\"img-container\">\n" +
                            "\t\t\t\t\t<img src=\"#thumbnail#\">\n" +
                            "\t\t\t\t</div>\n" +
                            "\t\t\t\t<div class=\"text\">\n" +
                            "\t\t\t\t\t#abstract#\n" +
                            "\t\t\t\t</div>\n" +
                            "\t\t\t</div>\n" +
                            "\t\t</div>\n" +
                            "\t</div>\n" +
                            "</div>\n";
                    break;

                 //Audio player
                case "nd_audio_player_no_thumb":
                // #title# and #audio# appear many times. Every occurrence is replaced, so the ids
                // built from the title (path, elapsed, total, volume, mute) and the audio
                // element's id and source all carry this module's values. #totalAudio# gets its
                // text from getTotalTime, and #createHour# comes from the media.
                case "nd_audio_player":

                    moduleViewSkeletonHTML = "<div class=\"nd-audio-player\">\n"+
                            "    <div class=\"audio-player\" data-controller=\"components--audio-player\">\n"+
                            "        <div class=\"audio-player__control-panel\">\n"+
                            "            <img class=\"audio-player__thumb\" data-camus-image width=\"54\" height=\"54\" src=\"#thumbnail#\" alt=\"Audio thumbnail\" loading=\"lazy\" />\n"+
                            "            <button type=\"button\" class=\"play-pause\" title=\"Play button\" data-action=\"components--audio-player#playOrPause\" onclick=\"playAndPause('#audio#','#title#')\">\n"+
                            "                <svg twidth=\"16\" height=\"16\" fill=\"currentColor\" viewBox=\"0 0 16 16\">\n"+
                            "                    <path id=\"path#title#\" d=\"m11.596 8.697-6.363 3.692c-.54.313-1.233-.066-1.233-.697V4.308c0-.63.692-1.01 1.233-.696l6.363 3.692a.802.802 0 0 1 0 1.393z\"/>\n"+
                            "                </svg>\n"+
                            "            </button>\n"+
                            "    \n"+
                            "            \n"+
                            "            <div class=\"time-display\">\n"+
                            "                <span class=\"elapsed-time\" id =\"elapsed#title#\" data-components--audio-player-target=\"elapsedTime#title#\">0:00</span>\n"+
                            "                <span class=\"total-time\" id = \"total#title#\" data-components--audio-player-target=\"totalTime#title#\">&nbsp;/ #totalAudio#</span>\n"+
                            "            </div>\n"+
                            "            <div class=\"audio-player__timeline\">\n"+
                            "                <canvas class=\"audio-player__timeline-waveform\" #audio#data-components--audio-player-target=\"timelineCanvas\"></canvas>\n"+
                            "                <input class=\"audio-player__timeline-slider\" type=\"range\" step=\"any\" title=\"Timeline\" data-action=\"components--audio-player#updateCurrentTime\" #audio#data-components--audio-player-target=\"timelineSlider\"/>\n"+
                            "            </div>\n"+
                            "            <div class=\"volume\">\n"+
                            "                <div class=\"volume-icon\" data-action=\"click->components--audio-player#mute\" onclick=\"muteAudio('#audio#','#title#')\">\n"+
                            "                    <svg id=\"volume#title#\" class=\"volume-icon-normal\" xmlns=\"http://www.w3.org/2000/svg\" width=\"16\" height=\"16\" fill=\"currentColor\" viewBox=\"0 0 16 16\">\n"+
                            "                        <path class=\"volume-icon-high\" data-components--audio-player-target=\"volumeIconHighLvl\" d=\"M11.536 14.01A8.473 8.473 0 0 0 14.026 8a8.473 8.473 0 0 0-2.49-6.01l-.708.707A7.476 7.476 0 0 1 13.025 8c0 2.071-.84 3.946-2.197 5.303l.708.707z\" />\n"+
                            "                        <path class=\"volume-icon-regular\" data-components--audio-player-target=\"volumeIconRegularLvl\" d=\"M10.121 12.596A6.48 6.48 0 0 0 12.025 8a6.48 6.48 0 0 0-1.904-4.596l-.707.707A5.483 5.483 0 0 1 11.025 8a5.483 5.483 0 0 1-1.61 3.89l.706.706z\" />\n"+
                            "                        <path d=\"M8.707 11.182A4.486 4.486 0 0 0 10.025 8a4.486 4.486 0 0 0-1.318-3.182L8 5.525A3.489 3.489 0 0 1 9.025 8 3.49 3.49 0 0 1 8 10.475l.707.707zM6.717 3.55A.5.5 0 0 1 7 4v8a.5.5 0 0 1-.812.39L3.825 10.5H1.5A.5.5 0 0 1 1 10V6a.5.5 0 0 1 .5-.5h2.325l2.363-1.89a.5.5 0 0 1 .529-.06z\" />\n"+
                            "                    </svg>\n"+
                            "                    <svg id=\"mute#title#\" class=\"volume-icon-mute\" xmlns=\"http://www.w3.org/2000/svg\" width=\"16\" height=\"16\" fill=\"currentColor\" viewBox=\"0 0 16 16\">\n"+
                            "                        <path d=\"M6.717 3.55A.5.5 0 0 1 7 4v8a.5.5 0 0 1-.812.39L3.825 10.5H1.5A.5.5 0 0 1 1 10V6a.5.5 0 0 1 .5-.5h2.325l2.363-1.89a.5.5 0 0 1 .529-.06zm7.137 2.096a.5.5 0 0 1 0 .708L12.207 8l1.647 1.646a.5.5 0 0 1-.708.708L11.5 8.707l-1.646 1.647a.5.5 0 0 1-.708-.708L10.793 8 9.146 6.354a.5.5 0 1 1 .708-.708L11.5 7.293l1.646-1.647a.5.5 0 0 1 .708 0z\" />\n"+
                            "                    </svg>\n"+
                            "                </div>\n"+
                            "            </div>\n"+
                            "        </div>\n"+
                            "        <audio id=\"#audio#\" data-camus-audio-player src=\"#audio#\" data-components--audio-player-target=\"audio\" data-action=\"loadedmetadata->components--audio-player#loadAudio timeupdate->components--audio-player#updateElapsedTime\"></audio>\n"+
                            "    </div>\n"+
                            "    <div class=\"nd-audio-player__description\">\n"+
                            "        <span class=\"nd-audio-player__heading\" data-camus-heading-title></span>\n"+
                            "        <span class=\"nd-audio-player__headingtitle\">#headingtitle#</span>\n"+
                            "        <span class=\"nd-audio-player__title\">#title#</span>\n"+
                            "    </div>\n"+
                            "    <div class=\"nd-audio-player__info\">\n"+
                            "        <span class=\"nd-audio-player__section\" data-camus-section>#sectionName#</span><span class=\"nd-audio-player__published-hour\">#createHour#</span>\n"+
                            "    </div>\n"+
                            "</div>\n";

                    break;

                // Rows detail
                case "nd_rows_detail_row_live_no_thumb":

                    // The two row-live keys render different markup: without a thumbnail, a list
                    // item with title and body; with a thumbnail or children, the next case's
                    // captioned figure.
                    moduleViewSkeletonHTML = "<li class=\"nd-rows-detail-row-live\" data-camus-template=\"nd_rows_detail_row_live\" data-camus-type=lr_list_row>\n" +
                            "    <span class=\"nd-rows-detail-row-live__title\">#title#</span>\n" +
                            "    <span class=\"nd-rows-detail-row-live__body\" data-camus-abstract>\n" +
                            "#body#</span>\n" +
                            "    <figure class=\"img-container nd-rows-detail-row-live__figure\"></figure>\n" +
                            "</li>";
                    break;

                case "nd_rows_detail_row_live":

                    // A figure with the thumbnail image and the title as caption; the body is not
                    // shown in this variant.
                    moduleViewSkeletonHTML = "<figure class=\"nd-media-detail-caption module\">\n" +
                            "    <picture class=\"nd-media-detail-caption__picture img-container\" style=\"position: relative;\">\n" +
                            "        <img alt=\"\" class=\"nd-media-detail-caption__img b-loaded\" data-camus-toolbar-image-position=\"topleft\" src=\"#thumbnail#\" loading=\"lazy\">\n" +
                            "        <div class=\"thumbnail-toolbar\" style=\"position: absolute; width: 50px; height: 25px; z-index: 1; top: 0px; left: 0px;\">\n" +
                            "            <a class=\"camus-module-button\" title=\"Cambiar tama\u00c3\u00b1o de Imagen\" style=\"width: 50%; height: 100%;\">\n" +
                            "                <i class=\"fa fa-crop\" aria-hidden=\"true\" style=\"font-size: 15px;\"></i>\n" +
                            "            </a>\n" +
                            "        </div>\n" +
                            "    </picture>\n" +
                            "    <figcaption class=\"nd-media-detail-caption__caption\" data-thumbnail=\"/bundles/appcamusassets/images/logo-site-2.jpg\">\n" +
                            "        #title#\n" +
                            "    </figcaption>" +
                            "</figure>";
                    break;

                // Row - Profile
                case "lr_list_row_row_profile":
                case "lr_list_row_row_profile_no_thumb":

                    // Shows only title and abstract, regardless of thumbnail.
                    moduleViewSkeletonHTML = "  <div class=\"lr-profile field\" >\n" +
                            "    <p class=\"upper-data\" >#title#</p>\n" +
                            "    <p class=\"lower-data\" >#abstract#</p>\n" +
                            "  </div>";
                    break;

                // Row - Related new
                case "lr_list_row_row_related_new":
                case "lr_list_row_row_related_new_no_thumb":

                    // Row for a related item: the thumbnail image and a title link whose href is
                    // filled from #slug#, which becomes "" when there is no content module.
                    moduleViewSkeletonHTML = "<li class=\"lr-list-row-row-related-new\"" +
                            "   data-camus-template=\"lr_list_row_row_related_new\"" +
                            "   data-camus-type=lr_list_row>" +
                            "   <figure class=\"lr-list-row-row-related-new__figure\">" +
                            "       <picture class=\"lr-list-row-row-related-new__picture img-container\">" +
                            "           <img" +
                            "           class=\"lr-list-row-row-related-new__img\" data-camus-image" +
                            "           data-camus-toolbar-image-position = \"topleft\"" +
                            "           src=\"#thumbnail#\"" +
                            "           height=\"80\"" +
                            "           width=\"150\"" +
                            "           onerror=\"this.onerror=null;this.src=https://www.news-site.example/bundles/appcamusassets/dist/images/placeholder/150x80.jpg\"" +
                            "           loading=\"lazy\" />" +
                            "       </picture>" +
                            "       <figcaption class=\"lr-list-row-row-related-new__caption\">" +
                            "           <a class=\"board-module__a\"" +
                            "               href=\"#slug#\"" +
                            "               data-camus-title>" +
                            "               #title#" +
                            "           </a>" +
                            "       </figcaption>" +
                            "   </figure>" +
                            "</li>";
                    break;

                // Row - Text Only
                case "lr_list_row_row_text_only":
                case "lr_list_row_row_text_only_no_thumb":

                    // Text-only row linking the title to #slug#.
                    moduleViewSkeletonHTML = "<li class=\"lr-list-row-row-text-only\"" +
                            "data-camus-template=\"lr_list_row_row_text_only\"" +
                            "data-camus-type=lr_list_row>" +
                            "   <span class=\"lr-list-row-row-text-only__title\">" +
                            "       <a href=\"#slug#\"" +
                            "         data-camus-title>" +
                            "         #title#" +
                            "       </a>" +
                            "   </span>" +
                            "</li>";
                    break;

                // Row - Ranking Cell
                case "lr_list_row_row_ranking_cell":
                case "lr_list_row_row_ranking_cell_no_thumb":

                    // #position# is not among the tokens replaced for this module, so it stays in
                    // mContentString. A parent that inlines this row through #modules# replaces it
                    // with the row's 1-based index, e.g. the third child shows "3".
                    moduleViewSkeletonHTML = "<li class=\"lr-list-row-row-ranking-cell\" data-camus-template=\"lr_list_row_row_ranking_cell\" data-camus-type=lr_list_row>" +
                            "      <span class=\"lr-list-row-row-ranking-cell__counter\">#position#</span>" +
                            "      <span class=\"lr-list-row-row-ranking-cell__title\" data-camus-title>#title#</span>" +
                            "  <span class=\"lr-list-row-row-ranking-cell__body\" data-camus-body>#body#</span>" +
                            "</li>";
                    break;

                case "nd_list_detail_base_no_thumb":
                case "nd_list_detail_base":

                    // List-style block with #heading#, #thumbnail#, #title#, #abstract# and
                    // #body#, the same for both variants.
                    moduleViewSkeletonHTML = "<div class=\"nd-list-detail-base\">\n" +
                            "\t<div class=\"base-container\">\n" +
                            "\t\t<div class=\"container-circle\">\n" +
                            "\t\t\t<span class=\"circle\">\n" +
                            "\t\t\t\t#heading#\n" +
                            "\t\t\t</span>\n" +
                            "\t\t</div>\n" +
                            "\t\t<div class=\"container-picture\">\n" +
                            "\t\t\t\t<img src=\"#thumbnail#\">\n" +
                            "\t\t</div>\n" +
                            "\t\t<div class=\"container-author\">\n" +
                            "\t\t\t<h2 class=\"title\">\n" +
                            "\t\t\t\t#title#\n" +
                            "\t\t\t</h2>\n" +
                            "\t\t\t<span class=\"text\">\n" +
                            "\t\t\t\t#abstract#\n" +
                            "\t\t\t</span>\n" +
                            "\t\t</div>\n" +
                            "\t\t<div class=\"container-text\">\n" +
                            "\t\t\t<span class=\"body\">\n" +
                            "\t\t\t\t#body#\n" +
                            "\t\t\t</span>\n" +
                            "\t\t</div>\n" +
                            "\t</div>\n" +
                            "</div>\n";
                    break;

                case "nd_split_detail_ranking_no_thumb":
                case "nd_split_detail_ranking":

                    // Ranking container: #headingtitle#, #title# and the children's HTML through
                    // #modules#. Children that contain #position# are numbered from 1 in list
                    // order when inlined.
                    moduleViewSkeletonHTML = "<div class=\"nd-split-detail-ranking\" data-camus-module-type=list>\n" +
                            "    <span class=\"nd-split-detail-ranking__label\" data-camus-heading-title>#headingtitle#</span>\n" +
                            "    <figcaption>\n" +
                            "      <h2 class=\"nd-split-detail-ranking__title\" data-camus-title>#title#</h2>\n" +
                            "    </figcaption>\n" +
                            "          <ul class=\"nd-split-detail-ranking__ul\" data-camus-modules>\n" +
                            "    #modules#  </ul>\n" +
                            "</div>";
                    break;

                case "nd_text_highlights_detail_bold":

                    // The thumbnail variant includes a figure with the image; its no-thumb
                    // counterpart below omits that figure. Because any child module also drops the
                    // suffix, a module with children but no thumbnail uses this markup with an
                    // empty image source.
                    moduleViewSkeletonHTML = "<span class=\"nd-text-highlights-detail-bold\">\n" +
                            "    <ul class=\"nd-text-highlights-detail-bold__ul\">\n" +
                            "      <li class=\"nd-text-highlights-detail-bold__li\">\n" +
                            "        <span class=\"nd-text-highlights-detail-bold__header\" data-camus-heading-title>Te recomendamos</span>\n" +
                            "        <span class=\"nd-text-highlights-detail-bold__title\">\n" +
                            "        <a href=\"#slug#\" data-camus-title>#title#</a>\n" +
                            "        </span>\n" +
                            "        <span class=\"nd-text-highlights-detail-bold__bottom\">\n" +
                            "                      <span class=\"nd-text-highlights-detail-bold__section\" data-camus-section>#sectionName#</span>\n" +
                            "                            </span>\n" +
                            "      </li>\n" +
                            "    </ul>\n" +
                            "          <figure class=\"nd-text-highlights-detail-bold__img-container img-container\" data-camus-removable=Imagen>\n" +
                            "        <img\n" +
                            "      class=\"nd-text-highlights-detail-bold__img\"\n" +
                            "      data-camus-image\n" +
                            "      data-camus-toolbar-image-position=\"topleft\"\n" +
                            "      src=\"#thumbnail#\"\n" +
                            "      height=\"102\"\n" +
                            "      width=\"102\"\n" +
                            "      onerror=\"this.onerror=null;this.src='/bundles/camusassets/images/logo-site-2.jpg'\"&gt;\n" +
                            "      loading=\"lazy\" />\n" +
                            "      </figure>\n" +
                            "          <img\n" +
                            "    class=\"nd-text-highlights-detail-bold__icon\"\n" +
                            "    src=\"https://www.news-site.example/bundles/appcamusassets/dist/images/svg/arrow-circle-right-solid.svg\"\n" +
                            "    width=\"15\"\n" +
                            "    height=\"15\"\n" +
                            "    onerror=\"this.onerror=null;this.src='/bundles/camusassets/images/logo-site-2.jpg'\"&gt;\n" +
                            "    loading=\"lazy\" />\n" +
                            "  </span>";
                    break;

                case "nd_text_highlights_detail_bold_no_thumb":

                    // The same header, title link and section as the thumbnail variant, without
                    // the image figure.
                    moduleViewSkeletonHTML = "<span class=\"nd-text-highlights-detail-bold\">\n" +
                            "    <ul class=\"nd-text-highlights-detail-bold__ul\">\n" +
                            "      <li class=\"nd-text-highlights-detail-bold__li\">\n" +
                            "        <span class=\"nd-text-highlights-detail-bold__header\" data-camus-heading-title>Te recomendamos </span>\n" +
                            "        <span class=\"nd-text-highlights-detail-bold__title\">\n" +
                            "        <a href=\"#slug#\" data-camus-title>#title#</a>\n" +
                            "        </span>\n" +
                            "        <span class=\"nd-text-highlights-detail-bold__bottom\">\n" +
                            "                      <span class=\"nd-text-highlights-detail-bold__section\" data-camus-section>#sectionName#</span>\n" +
                            "                            </span>\n" +
                            "      </li>\n" +
                            "    </ul>\n" +
                            "          <img\n" +
                            "    class=\"nd-text-highlights-detail-bold__icon\"\n" +
                            "    src=\"https://www.news-site.example/bundles/appcamusassets/dist/images/svg/arrow-circle-right-solid.svg\"\n" +
                            "    width=\"15\"\n" +
                            "    height=\"15\"\n" +
                            "    onerror=\"this.onerror=null;this.src=https://www.news-site.example/bundles/camusassets/images/logo-site-2.jpg\"\n" +
                            "    loading=\"lazy\" />\n" +
                            "  </span>";
                    break;

                case "nd_text_highlights_detail_base_no_thumb":
                case "nd_text_highlights_detail_base":

                    // Shows the title, thumbnail, author and body, identical for both variants.
                    moduleViewSkeletonHTML = "<div class=\"nd-text-highlights-detail-base\">\n" +
                            "       <h2 class=\"nd-text-highlights-detail-base__title\" data-camus-title>#title#</h2>\n" +
                            "    <div class=\"nd-text-highlights-detail-base__bottom\">\n" +
                            "    <picture class=\"nd-text-highlights-detail-base__picture img-container\"  data-camus-removable=Imagen>\n" +
                            "\n" +
                            "      <img\n" +
                            "        class=\"nd-text-highlights-detail-base__img\"\n" +
                            "        data-camus-image\n" +
                            "        data-camus-toolbar-image-position = \"topleft\"\n" +
                            "        src=\"#thumbnail#\"\n" +
                            "        height=\"126\"\n" +
                            "        width=\"109\"\n" +
                            "        onerror=\"this.onerror=null;this.src=\\'https://www.news-site.example/bundles/appcamusassets/dist/images/placeholder/109x126.jpg'\"\n" +
                            "        loading=\"lazy\" />\n" +
                            "    </picture>\n" +
                            "    <div class=\"nd-text-highlights-detail-base__info\">\n" +
                            "       <span class=\"nd-text-highlights-detail-base__author\" data-camus-author>#author#</span>\n" +
                            "       <span class=\"nd-text-highlights-detail-base__body\" data-camus-body>#body#</span>\n" +
                            "    </div>\n" +
                            "    </div>\n" +
                            "  </div>";
                    break;

                case "nd_split_detail_media_no_thumb":
                case "nd_split_detail_media":
                    // Video block: #provName# and #provRef# come from the media's provider name
                    // and id reference. #provRef# also appears as the argument of the play
                    // handler, and #thumbnail# fills both the source element and the image.
                    moduleViewSkeletonHTML = "<article class=\"nd-split-detail-media\">\n" +
                            "    <camus-video class=\"nd-split-detail-media__camus camus-video video-item\" height=\"355\" provider=\"#provName#\" videoid=\"#provRef#\" width=\"618\" data-camus-toolbar-position=bottomright>\n" +
                            "      <picture class=\"img-container nd-split-detail-media__picture\">\n" +
                            "      <source media=\"(min-width: 648px)\" srcset=\"#thumbnail#\">         <img\n" +
                            "    class=\"nd-split-detail-media__img\"\n" +
                            "    data-camus-image\n" +
                            "    data-camus-toolbar-image-position = \"bottomleft\"\n" +
                            "    src=\"#thumbnail#\"\n" +
                            "    height=\"200\"\n" +
                            "    width=\"300\"\n" +
                            "    onerror=\"this.onerror=null;this.src=\\'https://www.news-site.example/bundles/appcamusassets/dist/images/logo-site-2.jpg\\'\"\n" +
                            "    loading=\"lazy\" />\n" +
                            "  </picture>\n" +
                            "  <figure class=\"nd-split-detail-media__extra-media\" data-camus-extra-media-icon data-camus-removable=Icono onclick=\"playMedia('#provRef#')\" >\n" +
                            "       <img\n" +
                            "       class=\"nd-split-detail-media__icon__icon\"\n" +
                            "       src=\"/bundles/appcamusassets/dist/images/svg/play-solid-white.svg\"\n" +
                            "       width=\"15\"\n" +
                            " height=\"15\"\n" +
                            "       onerror=\"this.onerror=null;this.src=\\'https://www.news-site.example/bundles/appcamusassets/dist/images/logo-site-2.jpg\\'\"\n" +
                            "       loading=\"lazy\" />\n" +
                            "          <figcaption class=\"nd-split-detail-media__figcaption\">\n" +
                            "               Video\n" +
                            "          </figcaption>\n" +
                            "   </figure>\n" +
                            "   <div class=\"player-live\" style=\"display:none;\"></div>\n" +
                            "   </camus-video>\n" +
                            "      \n" +
                            "    <ul class=\"nd-split-detail-media__container\">\n" +
                            "       <li>\n" +
                            "           <span class=\"nd-split-detail-media__heading_title\" data-camus-title>#headingtitle#</span>\n" +
                            "           <h2 class=\"nd-split-detail-media__title\" data-camus-title>#title#</h2>\n" +
                            "       </li>\n" +
                            "    </ul>\n" +
                            "  </article>";
                    break;

                default:
                    // An unknown key leaves the skeleton empty, so the guard below skips all
                    // substitution and mContentString is not assigned.
                    moduleViewSkeletonHTML = "";
                    break;
            }

            // Substitution runs only for a matched skeleton. Most tokens are guarded with contains
            // so that their getters run only when the template uses them; this matters for
            // #createHour#, which dereferences the media without a null check.
            if (!moduleViewSkeletonHTML.isEmpty()) {
                // String.replace substitutes every occurrence, which the audio player needs
                // because its title appears in several ids.
                moduleViewSkeletonHTML = moduleViewSkeletonHTML.replace("#title#", (this.getmTitle() != "") ? this.getmTitle() : "");
                moduleViewSkeletonHTML = moduleViewSkeletonHTML.replace("#contenidoNoticia#", this.getmBody());

                if (moduleViewSkeletonHTML.contains("#author#")){
                    moduleViewSkeletonHTML = moduleViewSkeletonHTML.replace("#author#", this.getmAutor());
                }

                if (moduleViewSkeletonHTML.contains("#abstract#")){
                    moduleViewSkeletonHTML = moduleViewSkeletonHTML.replace("#abstract#", this.getmAbstract());
                }

                // The URL comes from getmUrl, while the key chose the skeleton based on
                // getmIdentifier. A thumbnail with an identifier but no URL therefore gets a
                // thumbnail template with an empty source.
                if (moduleViewSkeletonHTML.contains("#thumbnail#")){
                    moduleViewSkeletonHTML = moduleViewSkeletonHTML.
                            replace("#thumbnail#",
                                    (this.getmThumbnail() != null
                                        && this.getmThumbnail().getmUrl() != null)
                                            ? this.getmThumbnail().getmUrl()
                                            : "");
                }

            if (moduleViewSkeletonHTML.contains("#body#")){
                moduleViewSkeletonHTML = moduleViewSkeletonHTML
                        .replace("#body#",
                                this.getmBody());
            }

            // The media's id reference fills every #audio# occurrence, including the audio
            // element's id and source; it is "" when the media or reference is null.
            if (moduleViewSkeletonHTML.contains("#audio#")){
                moduleViewSkeletonHTML = moduleViewSkeletonHTML
                        .replace("#audio#",
                        (this.getmMedia() != null
                                && this.getmMedia()
                                .getmIdReference() != null )
                                ?this.getmMedia().getmIdReference()
                                :"");}

                // The elapsed time starts at the fixed text "0:00".
                if (moduleViewSkeletonHTML.contains("#elapsedTime#")){
                    moduleViewSkeletonHTML = moduleViewSkeletonHTML
                            .replace("#elapsedTime#", "0:00");
                }

                // Values that cannot be a duration, such as null, "", "0" or the literal text
                // "null", fall back to "0:00". Anything else is handed to getTotalTime, which
                // requires it to parse as a float.
                if(moduleViewSkeletonHTML.contains("#totalAudio#")){
                    moduleViewSkeletonHTML = moduleViewSkeletonHTML
                            .replace("#totalAudio#",
                                    (this.getmMedia() != null
                                            && this.getmMedia()
                                            .getmLength() != null
                                            && !this.getmMedia().getmLength().isEmpty()
                                            && ! this.getmMedia().getmLength().equals("0")
                                            && !this.getmMedia().getmLength().equals("null"))
                                            ? this.getTotalTime(this.getmMedia()
                                            .getmLength())
                                            :"0:00");
                }

                // Evaluated whether or not the template contains #urlbase#. It is "" when the
                // content module's slug already contains "http" and the SDK base constant
                // otherwise; with no content module it also takes the constant.
                String urlBase = (this.getmContentModule() != null && this.getmContentModule().getmSlug().contains("http")) ? "" : MDCamusConstants.kURL_BASE_SDK;
                if (moduleViewSkeletonHTML.contains("#urlbase#")){
                    moduleViewSkeletonHTML = moduleViewSkeletonHTML.replace("#urlbase#", urlBase);
                }

                // #heading# takes getmHeading unguarded, while #headingtitle# below maps a null
                // heading to "".
                if (moduleViewSkeletonHTML.contains("#heading#")){
                    moduleViewSkeletonHTML = moduleViewSkeletonHTML.replace("#heading#", this.getmHeading());
                }

                // The slug is inserted as stored; the urlBase prefix is not added to it here.
                if (moduleViewSkeletonHTML.contains("#slug#")){
                    moduleViewSkeletonHTML = moduleViewSkeletonHTML.
                            replace("#slug#",
                                    (this.getmContentModule() != null) ?
                                            this.getmContentModule().getmSlug() :
                                            "");
                }

                // Both #backgroundColor# and #color# receive the same getmColor value.
                if (moduleViewSkeletonHTML.contains("#backgroundColor#")){
                    moduleViewSkeletonHTML = moduleViewSkeletonHTML.replace("#backgroundColor#", this.getmColor());
                }

                if (moduleViewSkeletonHTML.contains("#color#")){
                    moduleViewSkeletonHTML = moduleViewSkeletonHTML.replace("#color#", this.getmColor());
                }

                if (moduleViewSkeletonHTML.contains("#headingtitle#")){
                    moduleViewSkeletonHTML = moduleViewSkeletonHTML.replace("#headingtitle#",
                            this.getmHeading() != null
                            ? this.getmHeading()
                            : "");
                }

                // #provRef# uses the same media id reference as #audio#, and #provName# uses the
                // media's provider name; each is "" when missing.
                if (moduleViewSkeletonHTML.contains("#provRef#")){
                    moduleViewSkeletonHTML = moduleViewSkeletonHTML.replace("#provRef#",
                            this.getmMedia() != null && this.getmMedia().getmIdReference() != null
                            ? this.getmMedia().getmIdReference()
                            : "");
                }

                if (moduleViewSkeletonHTML.contains("#provName#")){
                    moduleViewSkeletonHTML = moduleViewSkeletonHTML.replace("#provName#",
                            this.getmMedia() != null && this.getmMedia().getmProvidername() != null
                            ? this.getmMedia().getmProvidername()
                            : "");
                }

                // #videoUrl# uses the media URL, not the thumbnail URL.
                if (moduleViewSkeletonHTML.contains("#videoUrl#")){
                    moduleViewSkeletonHTML = moduleViewSkeletonHTML.replace("#videoUrl#",
                            this.getmMedia() != null && this.getmMedia().getmUrl() != null
                            ? this.getmMedia().getmUrl()
                            : "");
                }

                // mSection is resolved in the constructor from content.section or sectionName.
                if (moduleViewSkeletonHTML.contains("#sectionName#")){
                    moduleViewSkeletonHTML = moduleViewSkeletonHTML.replace("#sectionName#", this.getmSection());
                }

                if (moduleViewSkeletonHTML.contains("#createHour#")){
                    moduleViewSkeletonHTML = moduleViewSkeletonHTML.replace("#createHour#", this.getmMedia().getmCreateHour());
                }

                // Children's HTML is inlined last, after this module's own tokens, so parent
                // values are not substituted into child markup; only #position# is, with 1-based
                // indices. With a null child list, the literal #modules# token stays in the
                // output.
                if (moduleViewSkeletonHTML.contains("#modules#")) {
                    if (this.getmModules() != null){
                        String modulesString = "";

                        for (int i = 0; i < this.getmModules().size(); i++) {
                            String position = String.valueOf(i + 1);
                            // The cast assumes every child is an MDCamusModuleContentEmbed, which
                            // holds when the list was filled by setModulesWithJSONArray below.
                            // Each child already rendered its own mContentString in its
                            // constructor, so this call only reads it.
                            modulesString = modulesString.concat(((MDCamusModuleContentEmbed) this.mModules.get(i)).getmContentString().replace("#position#", position));
                        }

                        moduleViewSkeletonHTML = moduleViewSkeletonHTML.replace("#modules#", modulesString);
                    }
                }

                // Assigned only for a matched skeleton, after all substitutions, so readers never
                // see a partly filled template.
                this.mContentString = moduleViewSkeletonHTML;
            }
        }
    }


    /**
     * Rebuilds the child list only for a non-empty array; a null or empty array leaves any
     * existing mModules unchanged. Each element goes through the JSON constructor, so children
     * render their HTML recursively as they are created. A non-object element passes null and
     * yields a child with empty content.
     */
    @Override
    public void setModulesWithJSONArray(JSONArray jsonArray, boolean completionHandler){
        if((jsonArray != null) && (jsonArray.length() > 0)){
            this.mModules = new ArrayList();

            for(int i = 0; i < jsonArray.length(); i++){
                MDCamusModuleContentEmbed contentEmbed = new MDCamusModuleContentEmbed(jsonArray.optJSONObject(i));

                this.mModules.add(contentEmbed);
            }
        }
    }

    // ---------------------------
    // GETTERS
    // ---------------------------
    @Override
    public String getmSection() {
        // Returns the section resolved in the constructor or read from the Parcel, overriding the
        // inherited value.
        return mSection;
    }

    /**
     * The rendered HTML, or "" when nothing was rendered; parents concatenate it for #modules#.
     */
    public String getmContentString() {
        return this.mContentString;
    }

    /**
     * Returns the JSON "listName" value, or "" when the key is absent.
     */
    public String getmListName() {
        return this.mListName;
    }


    /**
     * Returns the raw template name, not the combined key used for rendering.
     */
    public String getmTemplate() {
        return this.mTemplate;
    }

    //Metodo para tiempo total del audio
    public String getTotalTime(String length){

        // Converts a length in seconds to "minutes:seconds", with no hours field. For "125",
        // minutes is 2.0, whose text "2.0" splits into "2" and "0"; the seconds are 125 % 60 = 5,
        // padded to "05", giving "2:05". For "3725", the result is "62:05". A value that is not a
        // float makes parseFloat throw NumberFormatException.
        float totalTimeFloat = Float.parseFloat(length);
        float minutes = (int) (totalTimeFloat/60);
        String timeSplit [] =  Float.toString(minutes).split("\\.");
        String secondsTime;
        if(timeSplit[1].isEmpty()){
           secondsTime = "00";
        }else{
            // The cast applies before the modulo, so fractions are truncated: "59.9" gives 59
            // seconds and the result "0:59".
            secondsTime = Integer.toString((int) totalTimeFloat % 60);
        }
        // Single-digit seconds get a leading zero, so 7 seconds shows as "0:07" rather than "0:7".
        String totalAudioTime = timeSplit[0] + ":" + (secondsTime.length() == 1 ? "0" + secondsTime : secondsTime);
        return totalAudioTime;
    }

    @Override
    public int describeContents() {
        // Zero tells Android the parcelled data contains no file descriptors.
        return 0;
    }
}
