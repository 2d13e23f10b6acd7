/*
 * Models one image or video item built from JSON, taking each value from a chain of alternative
 * keys and then classifying the item as an MDMediaType from its provider string. The constructors
 * fill different amounts: the JSON ones run setPropertiesWithJSONRaw, the String one sets only the
 * image, and the empty one sets nothing. Parcelling carries twelve values: identifier, xalokId,
 * file type, url, slug, tag, reference, description, provider, title, thumbnail and image. A
 * rebuilt copy therefore has null for the raw JSON, YouTube id, length, type, link, create date
 * and provider description.
 */
package com.mitevia.mdcamussdk_prev.mdcamussdk.mdcamusmodel.modeldata;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import com.mitevia.mdcamussdk_prev.mdcamussdk.mdcamusmodel.MDCamusCatalogEnums;
import com.mitevia.mdcamussdk_prev.mdcamussdk.mdcamusmodel.MDCamusCatalogEnums.MDMediaType;

import java.time.OffsetDateTime;

import org.json.JSONObject;

/**
 * Modelo de Media (Imagenes o videos)
 */
public class MDCamusMedia implements Parcelable {

    private MDMediaType mFileType;
    private JSONObject mJsonRaw;
    private String mLength;
    private String mIdentifier;
    private String mIdentifierYT;
    private String mXalokId;
    public String mUrl;
    private String mThumbnail;
    private String mImage;
    private String mSlug;
    private String mTag;
    private String mIdReference;
    private String mDescription;
    private String mDescriptionProvider;
    private String mProvidername;
    private String mMediaTitle;
    private String mLink;
    private String mType;
    private String mCreateDate;

    /**
     * Constructor simple
     *
     * @param mJsonRaw
     */
    public MDCamusMedia(JSONObject mJsonRaw) {
        this.mJsonRaw = mJsonRaw;
        setPropertiesWithJSONRaw();
    }

    /**
     * Constructor con tipo de Media
     *
     * @param mJsonRaw
     * @param mDMedia
     */
    public MDCamusMedia(JSONObject mJsonRaw, MDCamusCatalogEnums.MDMediaType mDMedia) {
        this.mJsonRaw = mJsonRaw;
        setPropertiesWithJSONRaw();
        // Runs after the JSON mapping, so the given type replaces whatever setMDFileType derived.
        // Putting it first would let the derived type win.
        this.mFileType = mDMedia;

    }

    /**
     * Constructor basico sin inicializar variables
     */
    public MDCamusMedia() {
    }

    /**
     * Contructor simple unicamente parala url de la imagen
     *
     * @param imgUrl
     */
    public MDCamusMedia(String imgUrl) {
        mImage = imgUrl;
    }


    /**
     * Must read in exactly the order writeToParcel writes. The file type sits third, between
     * xalokId and the url.
     */
    protected MDCamusMedia(Parcel in) {
        mIdentifier = in.readString();
        mXalokId = in.readString();
        mFileType = in.readParcelable(MDMediaType.class.getClassLoader());
        mUrl = in.readString();
        mSlug = in.readString();
        mTag = in.readString();
        mIdReference = in.readString();
        mDescription = in.readString();
        mProvidername = in.readString();
        mMediaTitle = in.readString();
        mThumbnail = in.readString();
        mImage = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mIdentifier);
        dest.writeString(mXalokId);
        dest.writeParcelable(mFileType, flags);
        dest.writeString(mUrl);
        dest.writeString(mSlug);
        dest.writeString(mTag);
        dest.writeString(mIdReference);
        dest.writeString(mDescription);
        dest.writeString(mProvidername);
        dest.writeString(mMediaTitle);
        dest.writeString(mThumbnail);
        dest.writeString(mImage);
    }

    public static final Creator<MDCamusMedia> CREATOR = new Creator<MDCamusMedia>() {
        @Override
        public MDCamusMedia createFromParcel(Parcel in) {
            return new MDCamusMedia(in);
        }

        @Override
        public MDCamusMedia[] newArray(int size) {
            return new MDCamusMedia[size];
        }
    };

    /**
     * Metodo que se enccarga de asignar los valores de manera eficiente al objeto del modelo usando el JSON
     */
    private void setPropertiesWithJSONRaw() {
        if (mJsonRaw != null) {

            mIdentifier = mJsonRaw.optString("id", "");
            // Read before setMDFileType runs at the end of this method, because that method's
            // default branch checks it.
            mIdentifierYT = mJsonRaw.optString("idYoutube", "");
            mSlug = mJsonRaw.optString("slug", "");
            mTag = mJsonRaw.optString("tag", "");
            mLink = mJsonRaw.optString("url", "");
            mThumbnail = mJsonRaw.optString("thumbnail", "");
            mLength = mJsonRaw.optString("length", "");
            mType = mJsonRaw.optString("type", "");

            // Uses "image" when present and non-empty, and otherwise "urlImagenFondo".
            mImage = (mJsonRaw.optString("image", "") != null && !mJsonRaw.optString("image").equals("")) ?
                    mJsonRaw.optString("image") : mJsonRaw.optString("urlImagenFondo", "");

            mXalokId = mJsonRaw.optString("xalokId", "");
            // The url prefers "src" and falls back to "image" but never to "urlImagenFondo", so it
            // can differ from mImage.
            mUrl = (!mJsonRaw.optString("src", "").equals("")) ? mJsonRaw.optString("src", "") : mJsonRaw.optString("image", "");
            mDescription = (mJsonRaw.optString("description", "") != null && !mJsonRaw.optString("description", "").equals("")) ? mJsonRaw.optString("description", "") : mJsonRaw.optString("descripcion", "");
            // Takes the first non-empty of providerName, provider and fileType. For example, with
            // only a fileType of "image/png" present, the provider name becomes "image/png", which
            // setMDFileType maps to an image.
            mProvidername = (mJsonRaw.optString("providerName", "").equals("")) ? (mJsonRaw.optString("provider", "").equals("")) ? mJsonRaw.optString("fileType", "") : mJsonRaw.optString("provider", "") : mJsonRaw.optString("providerName", "");
            // If a publishedVersion object exists, its title is used even when empty, because
            // optString with an empty default is never null. Only without that object does the
            // code try title and then titulo.
            mMediaTitle = (mJsonRaw.optJSONObject("publishedVersion") != null && mJsonRaw.optJSONObject("publishedVersion").optString("title", "") != null) ? mJsonRaw.optJSONObject("publishedVersion").optString("title", "") : (mJsonRaw.optString("title", "") != null && !mJsonRaw.optString("title", "").equals("")) ? mJsonRaw.optString("title", "") : mJsonRaw.optString("titulo", "");
            // Takes publishedVersion's providerReference when that object exists. Otherwise it
            // takes idYoutube, which optString turns into an empty string when missing.
            mIdReference = (mJsonRaw.optJSONObject("publishedVersion") != null && mJsonRaw.optJSONObject("publishedVersion").optString("providerReference", "") != null) ? mJsonRaw.optJSONObject("publishedVersion").optString("providerReference", "") : (mJsonRaw.optString("idYoutube") != null) ? mJsonRaw.optString("idYoutube", "") : "";
            mDescriptionProvider = (mJsonRaw.optJSONObject("publishedVersion") != null) ? mJsonRaw.optJSONObject("publishedVersion").optString("summary", "") : "";

            // Applies only when publishedVersion exists: its creationDate if non-empty, otherwise
            // the date string inside a top-level creationDate object, otherwise empty. Without
            // publishedVersion the create date is always empty.
            mCreateDate = (mJsonRaw.optJSONObject("publishedVersion") != null) ?
                    (mJsonRaw.optJSONObject("publishedVersion").optString("creationDate") != null && !mJsonRaw.optJSONObject("publishedVersion").optString("creationDate").isEmpty()) ?
                            mJsonRaw.optJSONObject("publishedVersion").optString("creationDate", "") : (mJsonRaw.optJSONObject("creationDate") != null && mJsonRaw.optJSONObject("creationDate").optString("date") != null && !mJsonRaw.optJSONObject("creationDate").optString("date").isEmpty()) ?
                            mJsonRaw.optJSONObject("creationDate").optString("date") : ""
                    : "";

            // Establecer el tipo de recurso audiovisual
            setMDFileType(mProvidername);
        }
    }

    public String getmType() {
        return mType;
    }

    public String getmLink() {
        return mLink;
    }

    public JSONObject getmJsonRaw() {
        return mJsonRaw;
    }

    /**
     * Metodo que ayuda a checar el titpo de archivo en la respuesta del api de manera robusta
     * para asignarlo a algun valor del enum
     *
     * @param provider
     */
    private void setMDFileType(String provider) {
        // Establecer tipo de recurso
        switch (provider) {
            // Matches provider strings exactly. The provider passed in is never null, since every
            // key it can come from is read with an empty default, and a null would make the switch
            // throw. The brigthcove_provider value maps to the same Mediastream type as the
            // mediastream providers.
            case "camus.media.brigthcove_provider":
                mFileType = MDMediaType.MDMediaVideoMediastream;
                break;
            case "camus.media.mediastream_provider":
            case "sonata.media.provider.MediaStreamProvider":
                mFileType = MDMediaType.MDMediaVideoMediastream;
                break;
            case "camus.media.live_mediastream_provider":
                mFileType = MDMediaType.MDMediaVideoMediastreamLive;
                break;
            case "live_mediastream_provider":
                mFileType = MDMediaType.MDMediaVideoMediastreamLive;
                break;
            case "camus.media.graphic_provider":
                mFileType = MDMediaType.MDMediaGraphicProvider;
                break;
            case "camus.media.youtube_provider":
                mFileType = MDMediaType.MDMediaVideoYoutube;
                break;
            // The image MIME types and the image provider all map to MDMediaImage.
            case "image/png":
            case "camus.media.image_provider":
            case "image/jpeg":
            case "image/jpg":
                mFileType = MDMediaType.MDMediaImage;
                break;
            default:
                // Unknown providers reach this check. A non-empty idYoutube that is not the
                // literal text "null" makes the item a YouTube video even when the provider is
                // non-empty. An empty provider without such an id means an image, and anything
                // else is a generic video.
                if (mIdentifierYT != null && !mIdentifierYT.equals("") && !mIdentifierYT.equals("null")) {
                    mFileType = MDMediaType.MDMediaVideoYoutube;
                } else if (provider.equals("")) {
                    mFileType = MDMediaType.MDMediaImage;
                } else {
                    mFileType = MDMediaType.MDMediaVideo;
                }
                break;
        }
    }

    public String getmDescriptionProvider() {
        return mDescriptionProvider;
    }

    public void setmIdentifier(String mIdentifier) {
        this.mIdentifier = mIdentifier;
    }

    public String getmIdentifier() {
        return mIdentifier;
    }

    public String getmIdentifierYT() {
        return mIdentifierYT;
    }

    public String getmTag() {
        return mTag;
    }

    public MDMediaType getmFileType() {
        return mFileType;
    }

    public String getmUrl() {
        return mUrl;
    }

    public String getmMediaTitle() {
        return mMediaTitle;
    }

    public String getmThumbnail() {
        return mThumbnail;
    }

    public String getmImage() {
        return mImage;
    }

    public String getmIdReference() {
        return mIdReference;
    }

    public String getmProvidername() {
        return mProvidername;
    }

    public String getmDescription() {
        return mDescription;
    }

    public String getmLength() {
        return mLength;
    }

    public String getmCreateDate() {
        return mCreateDate;
    }

    /**
     * Builds a " - H:M" suffix from mCreateDate. It returns an empty string when the date is null,
     * empty, the text "null", has no colon, or cannot be parsed.
     */
    public String getmCreateHour() {
        String mHour = "";
        if (mCreateDate != null && !mCreateDate.isEmpty() && !mCreateDate.equals("null") && mCreateDate.contains(":")) {
            try {
                String[] mTmpHour = mCreateDate.split(":");
                // Exactly one colon is treated as an hour:minute tail: the last two characters
                // before the colon, then everything after it. So "at 14:30" splits into "at 14"
                // and "30" and gives " - 14:30".
                if (mTmpHour.length == 2) {
                    mHour = " - " + mTmpHour[0].substring(mTmpHour[0].length() - 2) + ":" + mTmpHour[1];
                } else {
                    // With more colons, the first 19 characters are read as date and time, with
                    // the space changed to T and a zero offset assumed. getHour and getMinute are
                    // not zero-padded, so a time of 09:05:00 gives " - 9:5". A string shorter than
                    // 19 characters throws here and ends in the catch.
                    OffsetDateTime mTmpTime = OffsetDateTime.parse(mCreateDate.substring(0, 19).replace(" ", "T") + "+00:00");
                    mHour = " - " + mTmpTime.getHour() + ":" + mTmpTime.getMinute() + "";
                }
            } catch (Exception e) {
                // A failure is only logged, and the empty suffix is returned.
                Log.e("Exc", e.toString());
            }
        }
        return mHour;
    }
}
