/*
 * Broadcast receiver that draws the podcast player widget from the last values it was sent. A
 * PODCAST_PLAY broadcast copies title, image URL, play state, summary, player time and a Messenger
 * from its extras, and PODCAST_STOP clears them. Either one, or any action containing
 * "APPWIDGET_ENABLED", redraws through loadWidget. The play button targets ForegroundService with
 * those values when both a Messenger and a title are known; otherwise it opens the main activity,
 * as the title does.
 */
package com.mitevia.mitevia.widgets;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Messenger;
import android.widget.RemoteViews;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.target.AppWidgetTarget;
import com.mitevia.mitevia.ADMainActivity;
import com.mitevia.mitevia.R;
import com.mitevia.mitevia.utilities.ForegroundService;

public class ADWidgetReproductor extends BroadcastReceiver {

    private Context cnt;
    String podTitle;
    String podMedia;
    Integer podTime;
    String podSummary;
    Boolean podPlay = false;
    private Messenger messageHandler;

    public static String PODCAST_PLAY = "android.appwidget.action.PODCAST_PLAY";
    public static String PODCAST_STOP = "android.appwidget.action.PODCAST_STOP";

    @Override
    public void onReceive(Context context, Intent intent) {
        cnt = context;
        if (intent != null && intent.getAction() != null) {
            if (intent.getAction().equals(PODCAST_PLAY)) {
                Bundle extrass = intent.getExtras();
                if (extrass != null) {
                    // Extras are cast directly, so each key must hold the type it is cast to or a
                    // ClassCastException is thrown; a missing key gives null.
                    podTitle = (String) extrass.get("title");
                    podMedia = (String) extrass.get("media");
                    podPlay = (Boolean) extrass.get("state");
                    podSummary = (String) extrass.get("abstract");
                    podTime = (Integer) extrass.get("playerTime");
                    messageHandler = (Messenger) extrass.get("messenger");
                }
            } else if (intent.getAction().equals(PODCAST_STOP)) {
                podTitle = null;
                podMedia = null;
                podPlay = false;
                // The summary resets to an empty string, not null.
                podSummary = "";
                podTime = null;
                messageHandler = null;
            }

            // Any other action changes nothing on screen.
            if (intent.getAction().contains("APPWIDGET_ENABLED") || intent.getAction().equals(PODCAST_PLAY) || intent.getAction().equals(PODCAST_STOP)) {
                loadWidget();
            }
        }
    }

    /**
     * Rebuilds the whole widget from the current fields. It uses default text and thumbnail when
     * no title or image is known, and the pause icon when podPlay is true, the play icon
     * otherwise.
     */
    public void loadWidget() {
        RemoteViews views = new RemoteViews(cnt.getPackageName(), R.layout.widget_reproductor);
        views.setTextViewText(R.id.textTitle, podTitle == null ? "Escucha aquí tus podcasts favoritos de Noticias.example." : podTitle);

        AppWidgetTarget widgetPlay = new AppWidgetTarget(cnt, 60, 60, R.id.imgPlay, views, new ComponentName(cnt, ADWidgetReproductor.class));
        AppWidgetTarget widgetMedia = new AppWidgetTarget(cnt, 200, 200, R.id.imgPodcast, views, new ComponentName(cnt, ADWidgetReproductor.class));
        AppWidgetTarget widgetTrasparent = new AppWidgetTarget(cnt, 200, 200, R.id.imgTransparent, views, new ComponentName(cnt, ADWidgetReproductor.class));
        // Images arrive asynchronously through AppWidgetTarget, and each pushes views again once
        // loaded.
        Glide.with(cnt).asBitmap()
                .load(podPlay ? R.drawable.img_btn_pause_mineatura_tableta : R.drawable.img_btn_play_mineatura_blanco_tableta)
                .into(widgetPlay);
        // podMedia is loaded as a string source when set, otherwise the bundled thumbnail; either
        // gets 14-pixel rounded corners.
        Glide.with(cnt).asBitmap()
                .load(podMedia == null ? R.drawable.podcastthumb : podMedia)
                .transform(new RoundedCorners(14))
                .into(widgetMedia);

        Glide.with(cnt).asBitmap()
                .load(R.drawable.widget_semitransparent)
                .transform(new RoundedCorners(14))
                .into(widgetTrasparent);
        views.setOnClickPendingIntent(R.id.imgPlay, setPlayAction(cnt, "PlayValue"));
        views.setOnClickPendingIntent(R.id.textTitle, setOpenAction(cnt, "OpenPodcastView"));

        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(cnt);
        ComponentName thisWidget = new ComponentName(cnt, ADWidgetReproductor.class);
        appWidgetManager.updateAppWidget(thisWidget, views);

    }

    /**
     * Returns the play button's intent; without both a Messenger and a title it falls back to
     * opening the app.
     */
    protected PendingIntent setPlayAction(Context context, String id) {
        if (messageHandler != null && podTitle != null) {
            Intent intent = new Intent(context, ForegroundService.class);
            // The action is "action_pause" whether or not playback is running; the "reproduciendo"
            // extra carries the current state.
            intent.setAction("action_pause");
            intent.putExtra("title", podTitle);
            intent.putExtra("abstract", podSummary);
            intent.putExtra("imgurl", podMedia);
            intent.putExtra("reproduciendo", podPlay);
            // A null or non-positive time is sent as 0.
            intent.putExtra("currenttime", podTime != null && podTime > 0 ? podTime : 0);
            intent.putExtra("messenger", messageHandler);
            // Request code 1: the notification's play intent has the same component and action
            // under request code 0, and one would replace the other's extras.
            return PendingIntent.getService(context, 1, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE);
        } else {
            return setOpenAction(context, id);
        }
    }

    /**
     * Opens the main activity with id as both the action and the "id" extra. The different actions
     * "PlayValue" and "OpenPodcastView" keep the two PendingIntents separate under request code 0.
     */
    protected PendingIntent setOpenAction(Context context, String id) {
        Intent intent = new Intent(context, ADMainActivity.class);
        intent.setAction(id);
        intent.putExtra("id", id);
        return PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE);
    }
}
