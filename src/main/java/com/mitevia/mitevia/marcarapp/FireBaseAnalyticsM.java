/*
 * Sends Firebase Analytics events for generic tags, article views and opened pushes. init stores
 * the FirebaseAnalytics instance that the other methods share. Until init has run, every event is
 * built but silently dropped.
 */
package com.mitevia.mitevia.marcarapp;

import android.content.Context;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.mitevia.mdcamussdk_prev.mdcamussdk.mdcamusmodel.modeldata.MDCamusContent;
import com.mitevia.mdcamussdk_prev.mdcamussdk.mdcamusmodel.modeldata.MDCamusTagCA;

public class FireBaseAnalyticsM {

    private static FirebaseAnalytics mFirebaseAnalytics;

    public static void init(Context context){
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);
    }

    public static void tagEvent(String tag, String url){
        Bundle bundle = new Bundle();
        // The url must not be null. The value "Login" sends the event without a content_url
        // parameter.
        if(!url.equals("Login")) {
            bundle.putString("content_url", url);
        }
        if(mFirebaseAnalytics != null) {
            mFirebaseAnalytics.logEvent(tag, bundle);
        }
    }

    /**
     * Copies the article metadata getters into string parameters and logs them under the event
     * name "Noticia".
     */
    public static void tagView(MDCamusTagCA data) {
        Bundle bundle = new Bundle();
        bundle.putString("varPlaza", data.getmPlaza());
        bundle.putString("varAutor", data.getmAutor());
        bundle.putString("varFormato", data.getmFormato());
        bundle.putString("varSeccion", data.getmSeccion());
        bundle.putString("varSubSeccion", data.getmSubSeccion());
        bundle.putString("varSubSubSeccion", data.getmSubSubSeccion());
        bundle.putString("varEditor", data.getmEditor());
        bundle.putString("varFechaPublicacion", data.getmFecha());
        bundle.putString("varTitle", data.mTitle());
        bundle.putString("varContentUrl", data.mContentUrl());
        bundle.putString("varPianoUserId", data.mPianoUid());
        if(mFirebaseAnalytics != null) {
            mFirebaseAnalytics.logEvent("Noticia", bundle);
        }
    }

    public static void tagPush(MDCamusContent note){
        Bundle push = new Bundle();
        // The content URL is the fixed host followed by the note's slug, with no check for a slug
        // that is already absolute.
        push.putString("content_url", "https://www.example-news.example" + note.getmSlug());
        push.putString("content_title", note.getmTitleNote().getmContent());
        push.putString("os_app", "android");

        if(mFirebaseAnalytics != null){
            mFirebaseAnalytics.logEvent("open_push_app", push);
        }
    }

}
