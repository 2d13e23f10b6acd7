/*
 * Home-screen widget that fetches a most-viewed list of up to five items, shows one at a time with
 * its title, number and image, and cycles through them. Update, "showData" and "RELOAD" broadcasts
 * call findMoreView. Its callback stores the list as comma-joined JSON under "list" in
 * MARK_PREFERENCES and then calls displayData. Arrow taps come back as "ACTION_UP" or
 * "ACTION_DOWN" broadcasts, which rebuild the list and the 1-based position from preferences, step
 * it with changeNews and redraw. displayData also reschedules runnableChange on a static
 * main-thread handler, so the shown item advances every five seconds.
 */
package com.mitevia.mitevia.widgets;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.widget.RemoteViews;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.AppWidgetTarget;
import com.mitevia.mdcamussdk_prev.mdcamussdk.MDCamusSDK;
import com.mitevia.mdcamussdk_prev.mdcamussdk.mdcamusmodel.viewdata.MDCamusModule;
import com.mitevia.mitevia.ADMainActivity;
import com.mitevia.mitevia.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ADWidMasVistos extends AppWidgetProvider {
    /**
     * Reopened on every onReceive; the editor is shared by findMoreView, changeNews and
     * getPendingSelfIntent.
     */
    private SharedPreferences sharedPreferences;
    private SharedPreferences.Editor editor;
    private Context cnt;
    /**
     * 1-based index of the shown item. displayData reads entry position - 1, so it must lie
     * between 1 and the list size before drawing.
     */
    private int position = 0;
    private ArrayList<MDCamusModule> arrayCamusModule = new ArrayList<>();

    /**
     * Static, so the one pending runnable is shared across receiver instances; displayData clears
     * the handler before posting, so at most one advance is queued.
     */
    private static final Handler handlerChange = new Handler(Looper.getMainLooper());


    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // Read on every broadcast because the arrow path restores its list and position from these
        // preferences, not from fields.
        sharedPreferences = context.getSharedPreferences("MARK_PREFERENCES", Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();
        if (AppWidgetManager.ACTION_APPWIDGET_UPDATE.equals(action) || "showData".equals(action) || "RELOAD".equals(action)) {
            // cnt keeps the first context seen; the network callback and the timer use it later.
            if (cnt == null) {
                cnt = context;
            }
            findMoreView();

            Log.e("", "");
        } else if ("ACTION_UP".equals(action) || "ACTION_DOWN".equals(action)) {
            if (cnt == null)
                cnt = context;
            // Only intents with extras are handled; the self-intents from getPendingSelfIntent
            // always carry "pos" and "list".
            if (intent.getExtras() != null) {
                position = sharedPreferences.getInt("pos", 0);
                // convertir returns null for an empty stored string; changeNews then wraps against
                // a count of 5 and nothing is redrawn.
                arrayCamusModule = convertir(sharedPreferences.getString("list", ""));
                // ACTION_UP comes from the arrowEnd button and steps forward; ACTION_DOWN comes
                // from arrowStart and steps back.
                changeNews("ACTION_UP".equals(action));

                RemoteViews views = new RemoteViews(cnt.getPackageName(), R.layout.widget_mas_vistos);
                if(arrayCamusModule != null) {
                    displayData(arrayCamusModule, views);
                }
            }
        }
        super.onReceive(context, intent);
    }

    /**
     * Rebuilds the module list from the "list" preference written by findMoreView; an empty string
     * gives null rather than an empty list.
     */
    private ArrayList<MDCamusModule> convertir(String array) {
        if (!array.equals("")) {
            try {
                // The stored string is module JSON joined with trailing commas, and the brackets
                // turn it back into one array. Up to five objects are read, stopping at the first
                // missing one. A JSONException is rethrown unchecked.
                JSONArray jsonArray = new JSONArray("[" + array + "]");

                ArrayList<MDCamusModule> list = new ArrayList<>();
                for (int i = 0; i < 5 && jsonArray.optJSONObject(i) != null; i++) {
                    list.add(new MDCamusModule((JSONObject) jsonArray.get(i)));
                }
                return list;
            } catch (JSONException e) {
                throw new RuntimeException(e);
            }

        }
        return null;
    }

    /**
     * Requests the feed. If the response data is null or its text contains "No connection", the
     * widget shows the retry frame instead, whose tap sends a RELOAD broadcast that calls this
     * method again.
     */
    public void findMoreView() {
        MDCamusSDK.findMoreView("https://servicios2.noticias.example/render/masvistas/masvistas.json", mdCamusResponse -> {
            if (mdCamusResponse != null) {
                RemoteViews views = new RemoteViews(cnt.getPackageName(), R.layout.widget_mas_vistos);
                if (mdCamusResponse.getData() != null && !mdCamusResponse.getData().toString().contains("No connection")) {
                    // Fresh data always restarts at the first item.
                    position = 1;
                    JSONObject json = (JSONObject) mdCamusResponse.getData();
                    // An empty or missing "data" array leaves the widget unchanged and stores
                    // nothing.
                    if (json != null && json.optJSONArray("data") != null && json.optJSONArray("data").length() > 0) {
                        ArrayList<MDCamusModule> list = new ArrayList<>();
                        String listStr = "";
                        for (int i = 0; i < 5 && json.optJSONArray("data").optJSONObject(i) != null; i++) {
                            JSONObject jsonObject = json.optJSONArray("data").optJSONObject(i);
                            // Each item gets a "content" object holding its "url" as "slug" and
                            // its "id", added before the module is built; a failed put is only
                            // logged.
                            JSONObject jsonContent = new JSONObject();
                            try {
                                jsonContent.put("slug", jsonObject.optString("url", ""));
                                jsonContent.put("id", jsonObject.optInt("id", 0));
                                jsonObject.put("content", jsonContent);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            MDCamusModule module = new MDCamusModule(jsonObject);
                            list.add(module);

                        }
                        arrayCamusModule.clear();
                        arrayCamusModule = list;

                        // Each raw JSON is followed by a comma, so two items give "{...},{...},".
                        // convertir parses that form back.
                        for (int i = 0; i < list.size(); i++) {
                            listStr += list.get(i).getmJsonRaw().toString() + ",";
                        }
                        editor.putString("list", listStr);
                        editor.apply();
                        views.setViewVisibility(R.id.widgetMasVistos, View.VISIBLE);
                        views.setViewVisibility(R.id.frameMasTarde, View.GONE);
                        displayData(arrayCamusModule, views);
                    }
                } else {
                    // Only the failure path pushes views here; the success path pushes them inside
                    // displayData.
                    views.setViewVisibility(R.id.widgetMasVistos, View.GONE);
                    views.setViewVisibility(R.id.frameMasTarde, View.VISIBLE);
                    views.setOnClickPendingIntent(R.id.frameMasTarde, getPendingReloadIntent(cnt));
                    AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(cnt);
                    ComponentName thisWidget = new ComponentName(cnt, ADWidMasVistos.class);
                    appWidgetManager.updateAppWidget(thisWidget, views);
                }
            }
        });
    }


    /**
     * Opens the main activity with the id of arrayCamusModule at index pos. The action is the
     * 1-based position string, so each item's PendingIntent stays distinct under request code 0.
     */
    protected PendingIntent getPendingIntent(Context context, String id, Integer pos) {
        Intent intentPV = new Intent(context, ADMainActivity.class);
        intentPV.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        intentPV.putExtra("id", arrayCamusModule.get(pos).getmId());
        intentPV.setAction(id);
        return PendingIntent.getActivity(context, 0, intentPV, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE);
    }

    /**
     * Besides building the arrow broadcast, this saves position to "pos" and applies the editor,
     * which also commits any put left pending by changeNews.
     */
    protected PendingIntent getPendingSelfIntent(Context context, String action, Integer position, ArrayList<MDCamusModule> array) {
        Intent intent = new Intent(context, getClass());
        intent.setAction(action);
        intent.putExtra("pos", position);
        editor.putInt("pos", position);
        editor.apply();
        intent.putParcelableArrayListExtra("list", array);
        return PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE);
    }

    protected PendingIntent getPendingReloadIntent(Context context) {
        Intent intent = new Intent(context, getClass());
        intent.setAction("RELOAD");
        return PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE);
    }

    /**
     * Renders entry position - 1 into views and pushes them to every instance of this widget. With
     * position 3, the title and image come from index 2, textNum shows "3" and both arrow intents
     * carry pos 3.
     */
    public void displayData(ArrayList<MDCamusModule> list, RemoteViews views) {
        // Cancels any queued advance before queueing a new one five seconds out, so each redraw
        // restarts the timer.
        handlerChange.removeCallbacksAndMessages(null);
        handlerChange.postDelayed(runnableChange, 5000);

        views.setTextViewText(R.id.textTitle, list.get(position - 1).getmTitle());
        views.setTextViewText(R.id.textNum, String.valueOf(position));

        // Glide loads asynchronously into these targets, and each pushes views to the widget again
        // once its bitmap arrives.
        AppWidgetTarget widgetImage = new AppWidgetTarget(cnt, 200, 200, R.id.imageNews, views, new ComponentName(cnt, ADWidMasVistos.class));
        AppWidgetTarget widgetStart = new AppWidgetTarget(cnt, 64, 72, R.id.arrowStart, views, new ComponentName(cnt, ADWidMasVistos.class));
        AppWidgetTarget widgetEnd = new AppWidgetTarget(cnt, 64, 72, R.id.arrowEnd, views, new ComponentName(cnt, ADWidMasVistos.class));

        Glide.with(cnt).asBitmap()
                .load(list.get(position - 1).getmImageMasVistos())
                .apply(RequestOptions.centerCropTransform())
                .into(widgetImage);

        Glide.with(cnt).asBitmap()
                .load(R.drawable.arrow_left_red)
                .into(widgetStart);

        Glide.with(cnt).asBitmap()
                .load(R.drawable.arrow_left_red)
                .into(widgetEnd);

        views.setOnClickPendingIntent(R.id.layoutNews, getPendingIntent(cnt, String.valueOf(position), position -1));
        views.setOnClickPendingIntent(R.id.arrowEnd, getPendingSelfIntent(cnt, "ACTION_UP", position, list));
        views.setOnClickPendingIntent(R.id.arrowStart, getPendingSelfIntent(cnt, "ACTION_DOWN", position, list));

        // This push shows the text and click intents at once; the images follow through the
        // targets.
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(cnt);
        ComponentName thisWidget = new ComponentName(cnt, ADWidMasVistos.class);
        appWidgetManager.updateAppWidget(thisWidget, views);
    }

    /**
     * Steps position by one within 1..count, where count is the list size, or 5 when no list is
     * loaded. With five items, forward from 5 gives 1 and back from 1 gives 5. The "pos" put is
     * not applied here; the next getPendingSelfIntent call in displayData commits it.
     */
    public void changeNews(Boolean action) {
        int count = arrayCamusModule != null ? arrayCamusModule.size() : 5;
        if (action) {
            String newNumStr = String.valueOf(position);
            // Wraps forward, so the last goes to 1. Going backward, 1 goes to the last.
            int newNum = position < count ? position + 1 : 1;
            position = newNum;
            editor.putInt("pos", position);
        } else {
            position = position > 1 ? position - 1 : count;
            editor.putInt("pos", position);
        }
    }

    /**
     * Stops the auto-advance timer when the last widget instance is removed.
     */
    @Override
    public void onDisabled(Context context) {
        handlerChange.removeCallbacksAndMessages(null);
        super.onDisabled(context);
    }

    /**
     * Timer body: with no list it refetches; otherwise it advances one item and redraws, and
     * displayData re-posts it.
     */
    private final Runnable runnableChange = new Runnable() {
        @Override
        public void run() {
            if (arrayCamusModule == null) {
                findMoreView();
            } else {
                changeNews(true);
                RemoteViews views = new RemoteViews(cnt.getPackageName(), R.layout.widget_mas_vistos);
                displayData(arrayCamusModule, views);
            }
        }
    };


}
