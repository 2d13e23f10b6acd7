/*
 * Shows an ongoing podcast-control notification and passes its button presses on to a client as
 * Messenger messages. Each start intent carries a Bundle with "messenger", "title" and "abstract".
 * onStartCommand switches on the action, calls sendMessage with an arg1 code from 0 to 4, and for
 * most actions then calls showNotification. The notification's buttons are PendingIntents that
 * start this same service with those extras again, closing the loop. The playing field is shared:
 * onStartCommand sets or flips it, and showNotification reads it to pick the play or pause icon.
 * The notification is posted and cancelled under id 1230.
 */
package com.mitevia.mitevia.utilities;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.os.SystemClock;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;
import androidx.media.session.MediaButtonReceiver;

import com.mitevia.mitevia.ADMainActivity;
import com.mitevia.mitevia.R;

import java.util.Objects;

public class ForegroundService extends Service {
    protected RemoteViews notificationLayout;
    protected RemoteViews notificationLayoutBig;
    public Bitmap playState,forwardState,rewindState;
    public static final String Action_Stop = "action_stop";
    public static final String Action_Pause = "action_pause";
    public static final String Action_Play = "action_play";
    public static final String Action_Rewind = "action_rewind";
    public static final String Action_Forward = "action_forward";
    public int time;
    /**
     * Null until the first play or pause intent arrives; true means the client is currently
     * playing.
     */
    public Boolean playing;
    /**
     * Set to SystemClock.elapsedRealtime() when a play intent arrives.
     */
    public long elapseTimeStart;
    /**
     * Replaced from the "messenger" extra on every start command, so replies go to the Messenger
     * carried by the most recent intent.
     */
    private Messenger messageHandler;
    public String playText;


    @Override
    public void onCreate() {
        // The service is being created
        super.onCreate();

    }
    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means the service cannot be bound; clients reach it only through start
        // intents.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        // With START_STICKY the system may restart the service with a null intent, which is
        // skipped here.
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            messageHandler= (Messenger) bundle.get("messenger");
            switch (intent.getAction()) {

                case Action_Play:
                    // Bundle.getBoolean yields false when "reproduciendo" is absent.
                    playing = bundle.getBoolean("reproduciendo");
                    elapseTimeStart =  SystemClock.elapsedRealtime();
                    showNotification(bundle);
                    break;
                case Action_Pause:
                    // The pause intents built by showNotification carry "playState" rather than
                    // "reproduciendo", so this fallback reads false from them.
                    if (playing == null){
                        playing = bundle.getBoolean("reproduciendo");
                    }
                    // Code 0 asks the client to pause and 1 asks it to resume. For example,
                    // playing true sends 0, the flag then becomes false, and the redraw shows the
                    // play icon.
                    sendMessage(playing ? 0 : 1, bundle);
                    // Flipped after sending, so the message reflects the state before the toggle
                    // and the icon reflects the state after it.
                    playing = !playing;
                    showNotification(bundle);
                    break;
                case Action_Stop:
                    sendMessage(2, bundle);
                    // Stop removes the notification instead of redrawing it; the id must match the
                    // one posted in showNotification.
                    NotificationManager mNotificationManager = (NotificationManager) Objects.requireNonNull(getSystemService(Context.NOTIFICATION_SERVICE));
                    mNotificationManager.cancel(1230);
                    break;
                case Action_Rewind:
                    sendMessage(3, bundle);
                    showNotification(bundle);
                    break;
                case Action_Forward:
                    sendMessage(4, bundle);
                    showNotification(bundle);
                    break;
            }
        }

        return START_STICKY;
}


/**
 * Rebuilds both layouts and every PendingIntent on each call. It copies title, abstract and
 * messenger into each button intent so that the next start command can redraw the same
 * notification.
 */
private void showNotification(Bundle bundle) {
        notificationLayout = new RemoteViews(getPackageName(), R.layout.notification_adpodcast_small);
        notificationLayoutBig = new RemoteViews(getPackageName(), R.layout.notification_adpodcast_big);

        Intent playerIntent = new Intent(this, ForegroundService.class);
        // The play button always sends the pause action, and onStartCommand toggles the state, so
        // one button serves as both play and pause.
        playerIntent.setAction(ForegroundService.Action_Pause);
        playerIntent.putExtra("messenger",(Messenger)bundle.get("messenger"));
        playerIntent.putExtra("title",(String)bundle.get("title"));
        playerIntent.putExtra("abstract",(String)bundle.get("abstract"));
        playerIntent.putExtra("playState",playing);

        Intent rewindIntent = new Intent(this, ForegroundService.class);
        rewindIntent.setAction(ForegroundService.Action_Rewind);
        rewindIntent.putExtra("messenger",(Messenger)bundle.get("messenger"));
        rewindIntent.putExtra("title",(String)bundle.get("title"));
        rewindIntent.putExtra("abstract",(String)bundle.get("abstract"));

        Intent forwardIntent = new Intent(this, ForegroundService.class);
        forwardIntent.setAction(ForegroundService.Action_Forward);
        forwardIntent.putExtra("messenger",(Messenger)bundle.get("messenger"));
        forwardIntent.putExtra("title",(String)bundle.get("title"));
        forwardIntent.putExtra("abstract",(String)bundle.get("abstract"));

        Intent playStopIntent = new Intent(this, ForegroundService.class);
        playStopIntent.setAction(ForegroundService.Action_Stop);
        playStopIntent.putExtra("messenger",(Messenger)bundle.get("messenger"));
        playStopIntent.putExtra("title",(String)bundle.get("title"));
        playStopIntent.putExtra("abstract",(String)bundle.get("abstract"));

        // Tapping the notification body opens ADMainActivity with the podcast title and summary;
        // CLEAR_TOP with SINGLE_TOP brings an existing instance forward instead of stacking a new
        // one.
        Intent notificationIntent = new Intent(getApplicationContext(), ADMainActivity.class);
        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_SINGLE_TOP
                | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        notificationIntent.putExtra("Podcast","PODCAST");
        notificationIntent.putExtra("PodcastTitle",(String)bundle.get("title"));
        notificationIntent.putExtra("PodcastSummary",(String)bundle.get("abstract"));

        notificationIntent.setAction("OpenPodcast"); // A string containing the action name


        notificationLayout.setTextViewText(R.id.title_podcast,bundle.getString("title"));
        // All service PendingIntents share request code 0 but differ in action, so each button
        // gets its own PendingIntent; FLAG_UPDATE_CURRENT refreshes the extras of an existing one.
        notificationLayout.setOnClickPendingIntent(R.id.imgPlayPodcast,PendingIntent.getService(this,0,playerIntent,PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE));

        notificationLayoutBig.setTextViewText(R.id.title_podcast,bundle.getString("title"));
        notificationLayoutBig.setTextViewText(R.id.title_abstract,bundle.getString("abstract"));
        notificationLayoutBig.setOnClickPendingIntent(R.id.imgPlayPodcast,PendingIntent.getService(this,0,playerIntent,PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE));
        notificationLayoutBig.setOnClickPendingIntent(R.id.imgRewindPodcast,PendingIntent.getService(this,0,rewindIntent,PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE));
        notificationLayoutBig.setOnClickPendingIntent(R.id.imgFastForwardPodcast,PendingIntent.getService(this,0,forwardIntent,PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE));
        notificationLayoutBig.setOnClickPendingIntent(R.id.imgClose,PendingIntent.getService(this,0,playStopIntent,PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE));

        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE);

        // A playing client shows the pause icon and a paused one shows the play icon.
        playState = BitmapFactory.decodeResource(getResources(), playing ? R.drawable.pausa_radio_menu : R.drawable.play_radio_menu);
        forwardState = BitmapFactory.decodeResource(getResources(), R.drawable.fast_forward_redtwo);
        rewindState = BitmapFactory.decodeResource(getResources(), R.drawable.fast_rewind_red);
        playText =  playing ? "PLAY" : "PAUSE";

        notificationLayout.setImageViewBitmap(R.id.imgPlayPodcast,playState);
        notificationLayoutBig.setImageViewBitmap(R.id.imgPlayPodcast,playState);
        notificationLayoutBig.setImageViewBitmap(R.id.imgRewindPodcast,rewindState);
        notificationLayoutBig.setImageViewBitmap(R.id.imgFastForwardPodcast,forwardState);

        NotificationManager mNotificationManager = (NotificationManager) getSystemService ( Context.NOTIFICATION_SERVICE );
        // Creating a channel whose id already exists does not add a second channel, so calling
        // this on every redraw leaves a single channel.
        mNotificationManager.createNotificationChannel ( new NotificationChannel ( "CHANNEL_ID_ALL", "CHANNEL_NAME_ALL", NotificationManager.IMPORTANCE_HIGH ) );



        // Ongoing and not auto-cancelled, so the user cannot swipe it away or dismiss it by
        // tapping. The decorated style wraps the custom small and expanded views in the system
        // header.
        Notification notification = new NotificationCompat.Builder(this, "CHANNEL_ID_ALL")
                .setContentTitle(bundle.getString("title"))
                .setSubText("Podcast")
                .setSmallIcon(R.drawable.mitevia_blanco)
                .setStyle(new NotificationCompat.DecoratedCustomViewStyle())
                .setShowWhen(false)
                .setPriority(NotificationCompat.PRIORITY_MAX)
                .setAutoCancel(false)
                .setOngoing(true)
                .setContentIntent(pendingIntent)
                .setCategory(NotificationCompat.CATEGORY_MESSAGE)
                .setDeleteIntent(MediaButtonReceiver.buildMediaButtonPendingIntent(this,1))
                .setCustomContentView(notificationLayout)
                .setCustomBigContentView(notificationLayoutBig)
                .build();


        // Posting again with the same id replaces the previous notification rather than adding
        // another.
        mNotificationManager.notify(1230, notification);
    }

    /**
     * Wraps the bundle in a Message whose arg1 carries the action code; a code outside 0 to 4
     * leaves arg1 at the 0 that Message.obtain() starts with.
     */
    public void sendMessage(Integer TypeMsg,Bundle b) {
        // prepare a Message and send it
        Message msg = Message.obtain();
        msg.setData(b);
        switch (TypeMsg){
            case 0:
                msg.arg1 = 0;
                break;
            case 1:
                msg.arg1 = 1;
                break;
            case 2:
                msg.arg1 = 2;
                break;
            case 3:
                msg.arg1 = 3;
                break;
            case 4:
                msg.arg1 = 4;
                break;
        }
        try {
            // A RemoteException means the client's process is gone; the message is dropped after
            // the stack trace is printed.
            messageHandler.send(msg);

        } catch (RemoteException exc) {
            //This is called when client is down
            exc.printStackTrace();
        }
    }
    @Override
    public void onTaskRemoved(Intent rootIntent) {
        super.onTaskRemoved(rootIntent);
        NotificationManager mNotificationManager = (NotificationManager) getSystemService( Context.NOTIFICATION_SERVICE );
        mNotificationManager.cancel( 1230 );
    }

    @Override
    public void onDestroy() {
        // Cleaning up all the stuff
        super.onDestroy();
    }
}
