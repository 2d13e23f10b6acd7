package com.mitevia.mdcamussdk_prev.mdcamussdk.mdcamusmodel.modeldata;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

/**
 * Cabecera de una columna de opinión (nd_title_headline_photo): título de la nota, nombre de la
 * columna (content.column) y su autor (content.author).
 */
public class MDCamusColumn implements Parcelable {

    private JSONObject mJsonRaw;
    private String mTitle;
    private String mColumnTitle;
    private MDCamusAuthor mAuthor;

    public MDCamusColumn(JSONObject jsonObject) {
        mJsonRaw = jsonObject;
        setPropertiesWithJSONRaw();
    }

    /**
     * Reads the fields in the same order writeToParcel writes them.
     */
    protected MDCamusColumn(Parcel in) {
        mTitle = in.readString();
        mColumnTitle = in.readString();
        mAuthor = in.readParcelable(MDCamusAuthor.class.getClassLoader());
    }

    /**
     * Without a content object the column title is "" and the author null.
     */
    private void setPropertiesWithJSONRaw() {
        if (mJsonRaw != null) {
            mTitle = mJsonRaw.optString("title", "");
            JSONObject content = mJsonRaw.optJSONObject("content");
            mColumnTitle = content != null ? content.optString("column", "") : "";
            mAuthor = content != null && content.optJSONObject("author") != null ? new MDCamusAuthor(content.optJSONObject("author")) : null;
        }
    }

    /*PARCELABLE IMPLEMENTATION*/
    public static final Creator<MDCamusColumn> CREATOR = new Creator<MDCamusColumn>() {
        @Override
        public MDCamusColumn createFromParcel(Parcel in) {
            return new MDCamusColumn(in);
        }

        @Override
        public MDCamusColumn[] newArray(int size) {
            return new MDCamusColumn[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // The order must match the Parcel constructor.
        parcel.writeString(mTitle);
        parcel.writeString(mColumnTitle);
        parcel.writeParcelable(mAuthor, i);
    }

    /*GETTERS*/
    public String getmTitle() {
        return mTitle;
    }

    public String getmColumnTitle() {
        return mColumnTitle;
    }

    public MDCamusAuthor getmAuthor() {
        return mAuthor;
    }
}
