/*
 * Carries one set of page metadata for tracking, with every value as a String. The main
 * constructor turns null, "null" and "NULL" into "", so no getter of an instance built that way
 * returns null. The one-argument constructor and the Parcel path copy values as given. In both
 * argument constructors mDetail gets the same value as mList, and with no setters an instance does
 * not change after construction.
 */
package com.mitevia.mdcamussdk_prev.mdcamussdk.mdcamusmodel.modeldata;

import android.os.Parcel;
import android.os.Parcelable;

public class MDCamusTagCA implements Parcelable {

    private String mList;
    private String mTitle;
    private String mPianoUid;
    private String mContentUrl;
    private String mDetail;
    private String mSubSeccion;
    private String mSubSubSeccion;
    private String mAutor;
    private String mPlaza;
    private String mFormato;
    private String mEditor;
    private String mFecha;
    private String mSeccion;

    public MDCamusTagCA(String list, String subSeccion, String subSubSeccion, String autor, String plaza, String formato, String editor, String fecha, String seccion, String title, String mContentUrl, String mPianoUid){

        // The check is case-sensitive and covers only two spellings, so "Null" or " null" pass
        // through unchanged.
        this.mList = list != null && !list.equals("null") && !list.equals("NULL") ? list : "";
        // Gets the same normalised value as mList, so getmList and getmDetail agree.
        this.mDetail = list != null && !list.equals("null") && !list.equals("NULL") ? list : "";

        this.mSubSeccion = subSeccion != null && !subSeccion.equals("null") && !subSeccion.equals("NULL") ? subSeccion : "";
        this.mSubSubSeccion = subSubSeccion != null && !subSubSeccion.equals("null") && !subSubSeccion.equals("NULL") ? subSubSeccion : "";
        this.mAutor = autor != null && !autor.equals("null") && !autor.equals("NULL") ? autor : "";
        this.mPlaza = plaza != null && !plaza.equals("null") && !plaza.equals("NULL") ? plaza : "";
        this.mFormato = formato != null && !formato.equals("null") && !formato.equals("NULL") ? formato : "";
        this.mEditor = editor != null && !editor.equals("null") && !editor.equals("NULL") ? editor : "";
        this.mFecha = fecha != null && !fecha.equals("null") && !fecha.equals("NULL") ? fecha : "";
        this.mSeccion = seccion != null && !seccion.equals("null") && !seccion.equals("NULL") ? seccion : "";
        this.mTitle = title != null && !title.equals("null") && !title.equals("NULL") ? title : "";
        // The parameters mContentUrl and mPianoUid share their fields' names, so "this." is what
        // selects the field on the left.
        this.mContentUrl = mContentUrl != null && !mContentUrl.equals("null") && !mContentUrl.equals("NULL") ? mContentUrl : "";
        this.mPianoUid = mPianoUid != null && !mPianoUid.equals("null") && !mPianoUid.equals("NULL") ? mPianoUid : "";


    }

    /**
     * Sets only the list and detail fields, without the null-text check. A null argument stays
     * null, and every other field is null.
     */
    public MDCamusTagCA(String mList) {
        this.mList = mList;
        this.mDetail = mList;
    }

    /**
     * Reads eleven strings in exactly the order writeToParcel writes them. Adding a field means
     * adding it at the same position on both sides.
     */
    protected MDCamusTagCA(Parcel in) {

        //PARCELABLE
        mList = in.readString();
        mDetail = in.readString();
        mSubSeccion = in.readString();
        mSubSubSeccion = in.readString();
        mAutor = in.readString();
        mPlaza = in.readString();
        mFormato = in.readString();
        mEditor = in.readString();
        mTitle = in.readString();
        mContentUrl = in.readString();
        mPianoUid = in.readString();
    }

    /*PARCELABLE*/
    public static final Creator<MDCamusTagCA> CREATOR = new Creator<MDCamusTagCA>() {
        @Override
        public MDCamusTagCA createFromParcel(Parcel in) {
            return new MDCamusTagCA(in);
        }

        @Override
        public MDCamusTagCA[] newArray(int size) {
            return new MDCamusTagCA[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

        // The order here is the contract with the Parcel constructor: mList comes first and
        // mDetail second, even though they usually hold the same value.
        dest.writeString(mList);
        dest.writeString(mDetail);
        dest.writeString(mSubSeccion);
        dest.writeString(mSubSubSeccion);
        dest.writeString(mAutor);
        dest.writeString(mPlaza);
        dest.writeString(mFormato);
        dest.writeString(mEditor);
        dest.writeString(mTitle);
        dest.writeString(mContentUrl);
        dest.writeString(mPianoUid);

    }

    /*GETTERS*/

    public String getmList() {
        return mList;
    }

    public String mTitle() {
        return mTitle;
    }

    public String mPianoUid() {
        return mPianoUid;
    }

    public String mContentUrl() {
        return mContentUrl;
    }

    public String getmSubSeccion() {
        return mSubSeccion;
    }

    public String getmSubSubSeccion() {
        return mSubSubSeccion;
    }

    public String getmAutor() {
        return mAutor;
    }

    public String getmPlaza() {
        return mPlaza;
    }

    public String getmFormato() {
        return mFormato;
    }

    public String getmEditor() {
        return mEditor;
    }

    public String getmDetail() {
        return mDetail;
    }
    public String getmSeccion() {
        return mSeccion;
    }

    public String getmFecha() {
        return mFecha;
    }
}
