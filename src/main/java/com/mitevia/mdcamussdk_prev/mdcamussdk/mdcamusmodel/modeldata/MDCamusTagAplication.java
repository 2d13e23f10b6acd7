/*
 * Holds three tag sets of page metadata, all built by the public constructor from one argument
 * list. Only mAnalytics and mComscore go through the Parcel path, in that order. Two private
 * helpers turn text into a lowercase, underscore-joined token with punctuation and accents
 * removed.
 */
package com.mitevia.mdcamussdk_prev.mdcamussdk.mdcamusmodel.modeldata;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.Html;

import java.util.Locale;

public class MDCamusTagAplication implements Parcelable {

    private MDCamusTagCA mAnalytics;
    private MDCamusTagCA mComscore;
    private MDCamusTagCA mTagManager;

    /**
     * When list is null, no tag set is built and all three getters return null. Otherwise each
     * field gets its own instance, and MDCamusTagCA normalises every argument.
     */
    public MDCamusTagAplication(String list, String subSeccion, String subSubSeccion, String autor, String plaza, String formato, String editor, String fecha, String seccion, String mTitle, String mContentUrl, String mPianoUID) {
        if(list != null){
            mTagManager = new MDCamusTagCA(list, subSeccion, subSubSeccion, autor, plaza, formato, editor, fecha, seccion, mTitle, mContentUrl, mPianoUID);
            mComscore = new MDCamusTagCA(list, subSeccion, subSubSeccion, autor, plaza, formato, editor, fecha, seccion, mTitle, mContentUrl, mPianoUID);
            mAnalytics = new MDCamusTagCA(list, subSeccion, subSubSeccion, autor, plaza, formato, editor, fecha, seccion, mTitle, mContentUrl, mPianoUID);
        }
    }

    /**
     * Reads the two tag sets in the order writeToParcel writes them, using MDCamusTagCA's class
     * loader. mTagManager is left null on this path.
     */
    protected MDCamusTagAplication(Parcel in) {
        mAnalytics = in.readParcelable(MDCamusTagCA.class.getClassLoader());
        mComscore = in.readParcelable(MDCamusTagCA.class.getClassLoader());
    }

    /**
     * Clean the given string for ComScore.
     * @param text to be used
     * @return the text with comscore format
     */
    private static String cleanStringForComScore(String text) {
        // Spaces become underscores before the punctuation is stripped, so word breaks survive.
        // For example, "¿Qué pasa?" becomes "¿Qué_pasa?", then "Qué_pasa", then "Que_pasa" after
        // the accent step, and finally "que_pasa" once lowercased.
        text = Html.fromHtml(text, 0).toString().replace(" ", "_").replace(".", "").replace(":", "").replace(";", "").replace("¿", "").replace("?", "").replace("¡", "").replace("!", "").replace(",", "").replace("‘", "").replace("’", "").replace("\"", "").replace("(", "").replace(")", "").replace("[", "").replace("]", "").replace("'", "").replace("“", "").replace("”", "").replace(" ", "").replace("¡", "");
        text = deleteInvalidCharacters(text);
        // Lowercasing follows the device's default locale.
        return text.toLowerCase(Locale.getDefault());
    }

    /**
     * Clean special characters of the given string
     * @param accentsText The text to be cleaned
     * @return The string with the special characters replaced
     */
    private static String deleteInvalidCharacters(String accentsText) {
        String noValidCharacters = "áàäéèëíìïóòöúùüñÁÀÄÉÈËÍÌÏÓÒÖÚÙÜÑçÇ";
        String validCharacters = "aaaeeeiiiooouuunAAAEEEIIIOOOUUUNcC";
        // Replaces by index: the character at position i of the first string maps to the one at
        // position i of the second, so both strings must keep the same length. For example,
        // "Camión" becomes "Camion" and "Ñ" becomes "N".
        for (int i = 0; i<noValidCharacters.length(); i++) {
            accentsText = accentsText.replace(noValidCharacters.charAt(i), validCharacters.charAt(i));
        }
        return accentsText;
    }

    public static final Creator<MDCamusTagAplication> CREATOR = new Creator<MDCamusTagAplication>() {
        @Override
        public MDCamusTagAplication createFromParcel(Parcel in) {
            return new MDCamusTagAplication(in);
        }

        @Override
        public MDCamusTagAplication[] newArray(int size) {
            return new MDCamusTagAplication[size];
        }
    };

    public MDCamusTagCA getmAnalytics() {
        return mAnalytics;
    }

    public MDCamusTagCA getmComscore() {
        return mComscore;
    }

    public MDCamusTagCA getmTagManager() {
        return mTagManager;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeParcelable(mAnalytics, i);
        parcel.writeParcelable(mComscore, i);
    }

}
