/*
 * Stores and reads identifiers in the MARK_PREFERENCES shared preferences. When the stored user id
 * carries a recognised prefix, it posts the id, app id, a given URL and a user type through
 * ADMarkConnectionHelper. setMarkAPPID must have run beforehand for the app id to carry a stored
 * value.
 */
package com.mitevia.mitevia.utilities;

import android.content.Context;
import android.content.SharedPreferences;

import com.mitevia.mitevia.fragments.interfaces.ADOnMarkConnection;

import java.net.URI;
import java.util.HashMap;

public class ADMarkHelper {


    public static void setMarkAPPID(Context context, String markAppid) {
        // A null context, or a null or empty id, leaves the stored app id unchanged; apply writes
        // in the background.
        if (context == null || markAppid == null || markAppid.equals("")) {
            return;
        }
        SharedPreferences sharedPref = context.getSharedPreferences("MARK_PREFERENCES", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putString("MARK_APPID", markAppid);
        editor.apply();
    }


    /**
     * Returns null when the context is null or no id is stored.
     */
    public static String getMarkUID(Context context) {
        if (context == null) return null;
        SharedPreferences sharedPref = context.getSharedPreferences("MARK_PREFERENCES", Context.MODE_PRIVATE);
        return sharedPref.getString("MARK_UID", null);
    }

    private static String getMarkAPPID(Context context) {
        if (context == null) return null;
        SharedPreferences sharedPref = context.getSharedPreferences("MARK_PREFERENCES", Context.MODE_PRIVATE);
        return sharedPref.getString("MARK_APPID", null);
    }


    public static void sendMark(Context context, String sUrl) {//path
        String markUid = getMarkUID(context);
        String realUID = null;
        String userType = null;
        if (markUid != null && !markUid.equals("")) {
            // The first two characters pick the type and the rest is the id: "g-123" gives type
            // "1" and id "123", and "c-" gives type "0". Any other prefix, or an id of two
            // characters or fewer, sends nothing.
            String s = markUid.substring(0, Math.min(markUid.length(), 2));
            realUID = markUid.substring(markUid.length() < 2 ? 0 : 2);
            switch (s) {
                case "g-":
                    userType = "1";
                    break;
                case "c-":
                    userType = "0";
                    break;
            }
        }
        if (realUID != null && !realUID.equals("") && userType != null) {

            HashMap<String, String> hashParams = new HashMap<>();
            hashParams.put("GEME4u1gb7oB6xT", realUID);
            // Null when no app id was stored, yet the entry is still included.
            hashParams.put("zpgf8Zf1UUiL0Wd", getMarkAPPID(context));
            hashParams.put("D2uAPPvE5Soocdh", sUrl);
            hashParams.put("ekLDa2k08jDpNWlj", userType);

            ADMarkConnectionHelper markConnectionHelper = new ADMarkConnectionHelper(new ADOnMarkConnection() {
                @Override
                public void onMarkConnection(String result) {
                }
            }, hashParams);
            // Runs asynchronously, and the callback discards the result, so callers never learn of
            // failures.
            markConnectionHelper.execute(URI.create("https://ping.vendor.example/"));
        }
    }


}
