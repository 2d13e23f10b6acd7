/*
 * Sends the user's saved topics to OneSignal as tags and can offer a topic picker. Both methods
 * read the topicsBucle preference from the SDK's context, split it on commas and tag each name
 * with "true". showRegisterMessage also fetches the top topics through ADServerUtils.listOfTopics.
 * When a non-empty list comes back, it shows a non-cancellable ModalBottomSheet on the given
 * activity.
 */
package com.mitevia.mitevia.notificaciones.firebaseCM;

import android.content.Context;
import android.content.SharedPreferences;

import com.mitevia.mdcamussdk_prev.mdcamussdk.MDCamusSDK;
import com.mitevia.mitevia.ADMainActivity;
import com.mitevia.mitevia.notificaciones.ADServerUtils;
import com.mitevia.mitevia.notificaciones.ModalBottomSheet;
import com.onesignal.OneSignal;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ADCMRegistrationHandler {

    public static void showRegisterMessage(Context context) {
        Context nContext = MDCamusSDK.getmContext();
        SharedPreferences sharedPreferences = nContext.getSharedPreferences("Notification_Preferences", Context.MODE_PRIVATE);
        // MostrarDialog defaults to true, so the tagging and the picker run until the flag is
        // stored as false.
        if (sharedPreferences.getBoolean("MostrarDialog", true)) {
            sharedPreferences = MDCamusSDK.getmContext().getSharedPreferences("Notification_Preferences", Context.MODE_PRIVATE);
            String nTopics = sharedPreferences.getString("topicsBucle", "");
            String[] arrayOfTopics = nTopics.split(",");
            Map<String, String> tildas = new HashMap<>();
            for (String s : arrayOfTopics) {
                tildas.put(s, "true");
            }
            OneSignal.getUser().addTags(tildas);
            sharedPreferences.edit().putString("topicsBucle", nTopics);
            // A 400 response carries null data, which fails the instanceof test, so errors and
            // empty lists show nothing.
            ADServerUtils.listOfTopics(response -> {
                if (response != null) {
                    if (response.getData() instanceof ArrayList) {
                        if (((ArrayList<?>) response.getData()).size()>0) {
                            ArrayList topics = ((ArrayList) response.getData());
                            ModalBottomSheet modal = new ModalBottomSheet(topics);
                            modal.setCancelable(false);
                            // The passed context, not the SDK context, must be an ADMainActivity
                            // to supply the fragment manager.
                            modal.show(((ADMainActivity)context).getSupportFragmentManager(), "ModalBottomSheet");
                        }
                    }
                }
            }, true);
        }
    }

    public static void checkSharedNotificationPreferences(){
        SharedPreferences sharedPreferences = MDCamusSDK.getmContext().getSharedPreferences("Notification_Preferences", Context.MODE_PRIVATE);
        String  nTopics = sharedPreferences.getString("topicsBucle", "");
        Map<String, String> tildas = new HashMap<>();
        // An empty stored string splits into one empty element, so one tag with an empty name is
        // sent.
        String[] arrayOfTopics = nTopics.split(",");
        for(String topic : arrayOfTopics){
            tildas.put(topic, "true");
        }
        OneSignal.getUser().addTags(tildas);
    }
}
