/*
 * Fetches notification topic lists from the backend for a caller's listener, stores the user's
 * chosen topics and removes a stored device token from the server. listOfTopics sends its request
 * through MDRequestUser and turns the OkHttp callback into a single onSucces call. That call
 * carries status 200 with a list of MDCamusCategoriesPush, or status 400 with null data when the
 * request or parsing fails. sendRegistrationTopics and getTopics share the preference key
 * topicsBucle, a comma-joined list of lower-cased enabled tag names. deleteToken blanks the
 * tokenReceiveNotifications preference only after the server answers.
 */
package com.mitevia.mitevia.notificaciones;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.mitevia.mdcamussdk_prev.mdcamussdk.MDCamusSDK;
import com.mitevia.mdcamussdk_prev.mdcamussdk.mdcamusmodel.MDCamusResponse;
import com.mitevia.mdcamussdk_prev.mdcamussdk.mdcamusmodel.modeldata.MDCamusCategoriesPush;
import com.mitevia.mdcamussdk_prev.mdcamussdk.mdcamusmodel.modeldata.MDCamusTopicsPush;
import com.mitevia.mitevia.ADMainActivity;
import com.mitevia.mitevia.utilities.MDRequestUser;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

 public class ADServerUtils {

    /**
     * The top flag picks both the endpoint and the expected body. With true, the body is a JSON
     * object whose topics array gives one category per element. With false, the body is a bare
     * JSON array wrapped into one category, whose topics are then sorted by weight.
     */
    public static void listOfTopics(MDCamusSDK.MDCamusResponseListener nListener, Boolean top) {
        HashMap<String, String> infoTopics = new HashMap<String, String>();
        infoTopics.put("apiKey", "YOUR_API_KEY");
        infoTopics.put("topics","all");
        infoTopics.put("showRemaining","1");

        MDRequestUser topicsRequest = new MDRequestUser();
        topicsRequest.requestData(infoTopics, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                call.cancel();
                if (nListener != null) {
                    // Failures also arrive through onSucces, as code 400 with null data, so
                    // callers tell them apart by the status or the data.
                    nListener.onSucces(MDCamusResponse.getResponseWithData(400, "Error", "Error", null));
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Without a listener or a body nothing is reported, so the caller is never called
                // back.
                if (nListener != null && response != null && response.body() != null) {
                    ArrayList<MDCamusCategoriesPush> mCategoriesPush = new ArrayList<>();
                    try {
                        if (top){
                            if (response != null) {
                                try {
                                    // An OkHttp body can be consumed only once, so each branch
                                    // reads it into a string a single time.
                                    JSONObject jsonObject = new JSONObject(response.body().string());
                                    // optJSONArray gives null when the key is missing or is not an
                                    // array; an empty list is then still reported with status 200.
                                    JSONArray jsonArray = jsonObject.optJSONArray("topics");
                                    if (jsonArray != null) {
                                        for (int i = 0; i < jsonArray.length(); i++) {
                                            mCategoriesPush.add(new MDCamusCategoriesPush((JSONObject) jsonArray.get(i)));
                                        }
                                    }
                                } catch (JSONException e) {
                                    // A malformed body reports 400 with null data.
                                    e.printStackTrace();
                                    nListener.onSucces(MDCamusResponse.getResponseWithData(400, "Error", "Error", null));
                                    return;
                                }
                            }
                            nListener.onSucces(MDCamusResponse.getResponseWithData(200,
                                    "Push Download Topics",
                                    "Push Topics",
                                    mCategoriesPush));
                        }else {
                            // A body that is a JSON object makes this constructor throw, which
                            // ends in the outer catch as a 400 response.
                            JSONArray body = new JSONArray(response.body().string());
                            mCategoriesPush.add(new MDCamusCategoriesPush(body));
                            response.close();
                            nListener.onSucces(MDCamusResponse.getResponseWithData(200,
                                    "Push Download Topics",
                                    "Push Topics",
                                    sortTopicsbyWeight(mCategoriesPush)));
                        }
                    } catch (Exception e) {
                        // An exception in either branch ends here and reports 400 with null data.
                        e.printStackTrace();
                        nListener.onSucces(MDCamusResponse.getResponseWithData(400, "Error", "Error", null));
                    }
                }
            }
        }, "https://api.news-portal.example/v1/"+(top ? "top-topics" : "category-topics"));
    }

    /**
     * Orders topics by ascending weight; for example, weights 5, 2, 9 sort to 2, 5, 9.
     */
    public static Comparator<MDCamusTopicsPush> StuRollnoTop = (topic1, topic2) -> topic1.getmWeight() - topic2.getmWeight();
    /**
     * Sorts in place the topic list of each category inside the first element only, then returns
     * the same list. It needs at least one element, which the false branch of listOfTopics always
     * adds.
     */
    private static Object sortTopicsbyWeight(ArrayList<MDCamusCategoriesPush> nArrayList) {
        for (int i = 0; i < nArrayList.get(0).getmCategoriesPush().size();i++) {
            Collections.sort(nArrayList.get(0).getmCategoriesPush().get(i).getmTopics(), StuRollnoTop);
            Log.e("re", "3");
        }
        return nArrayList;
    }

    /**
     * First saves the enabled topics as a comma string. It then maps every topic, enabled or not,
     * from its lower-cased name to "true" or "false" and passes the map to the activity. The
     * context must be an ADMainActivity, or the cast throws ClassCastException.
     */
    public static void sendRegistrationTopics(ArrayList<topicBoolean> topicsTemp, SharedPreferences.Editor editorNotificationPreferences, Context context){
        editorNotificationPreferences.putString("topicsBucle", getTopics(topicsTemp));
        editorNotificationPreferences.apply();
        HashMap<String, String> topics = new HashMap<>();
        for (int i = 0;i<topicsTemp.size();i++) {
            if (!topicsTemp.equals("")) {
                topics.put(topicsTemp.get(i).getNameTag().toLowerCase(), String.valueOf(topicsTemp.get(i).getTopicval()));
            }
        }

            if (!topicsTemp.equals("")) {
                ((ADMainActivity)context).setOnesignal(topics);
            }

    }

     /**
      * Does nothing when no token is stored; otherwise it sends a Delete request with the token,
      * the apiKey and the platform value.
      */
     public static void deleteToken(SharedPreferences notificationPreferences) {
         String token = notificationPreferences.getString("tokenReceiveNotifications","");
         if (!token.equals("")) {
             SharedPreferences.Editor editor = notificationPreferences.edit();
             HashMap<String, String> infoTree = new HashMap<String, String>();
             infoTree.put("token", token);
             infoTree.put("apiKey", "YOUR_API_KEY");
             infoTree.put("platform", "4");
             MDRequestUser category = new MDRequestUser();
             category.setmNeedsPut("Delete");
             category.requestData(infoTree, new Callback() {
                 @Override
                 public void onFailure(Call call, IOException e) {
                     Log.e("", "");
                 }

                 @Override
                 public void onResponse(Call call, Response response) throws IOException {
                     response.close();
                     // The token is blanked on any server response, whatever its status, but kept
                     // on a network failure, so a later call sends it again.
                     editor.putString("tokenReceiveNotifications","");
                     editor.apply();
                 }
             }, "https://api.news-portal.example/v1/devices");
         }
     }

    /**
     * Example: tags Deportes(true), Cultura(false), Economia(true) give "deportes,economia," with
     * a trailing comma, which String.split later drops.
     */
    private static String getTopics(ArrayList<topicBoolean> nTopics){
        StringBuilder Topicstemp = new StringBuilder();
        for (int i = 0; i < nTopics.size(); i++){
            if (nTopics.get(i).getTopicval()){
                Topicstemp.append(nTopics.get(i).getNameTag().toLowerCase()).append(",");
            }
        }
        return Topicstemp.toString();
    }
}
