/*
 * Runs a media player inside an Android service and keeps it playing in the background with a
 * media-style notification. Callers first store the context, config, container, optional callback
 * and optional content intent through the static setup methods. onCreate then builds the player
 * from those statics, takes wake and Wi‑Fi locks and picks the notification's tap target. A start
 * command with the package-prefixed startforeground action puts the service in the foreground and
 * hooks a player callback that redraws the notification on playback changes. The stopforeground
 * action stops the service after a player-defined delay, and MINIPLAYER_TRACK broadcasts map an
 * actionname extra to previous, play/pause and next on the shared player.
 */
package am.mediastre.mediastreamplatformsdkandroid;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Binder;
import android.os.IBinder;
import android.os.PowerManager;
import android.support.v4.media.session.MediaSessionCompat;
import android.util.Log;
import android.widget.FrameLayout;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

import org.json.JSONObject;

/**
 * Most state is static, so the static update methods, the player callbacks and the service
 * instance all share one player, one context and one content intent. Only the binder, the locks,
 * the media session and the serviceInit flag belong to the instance.
 */
public class MediastreamPlayerService extends Service {

    /**
     * Stored by setupService and read by onCreate, the intent builders and the image fallback, so
     * one of the setupService overloads has to run before the service is created.
     */
    private static Context msContext;
    private static FrameLayout msContainer;
    private static MediastreamPlayerConfig msConfig;
    private static MediastreamPlayer msPlayer;
    /**
     * The same binder is returned from every onBind call, and its getService hands out this
     * instance.
     */
    private final IBinder mBinder = new MediastreamPlayerBinder();
    /**
     * Optional; onCreate registers it on the newly built player only when it is non-null.
     */
    private static MediastreamPlayerCallback mediastreamPlayerCallback;

    private static final String TAG = "MSPlayerService";

    private static String packageName;
    /**
     * Holds the last image decoded by GetImageFromUrl, and each background download overwrites it.
     */
    private static Bitmap bitmap;
    private static NotificationCompat.Builder mBuilder;
    /**
     * userContentIntent is what the caller supplied, while contentIntent is what every built
     * notification actually uses, and it is fixed in onCreate.
     */
    private static PendingIntent userContentIntent = null, contentIntent = null;

    public static final String ACTION_PLAY = "actionplay";
    public static final String ACTION_PREVIOUS = "actionprevious";
    public static final String ACTION_NEXT = "actionnext";
    /**
     * Used both for the channel created in onStartCommand and for every built notification, so the
     * two stay in step only because they read this one field.
     */
    static String channelId = "miniplayer-channel-01";
    static String channelName = "miniplayer channel";
    private static NotificationManager notificationManager;
    /**
     * True from a successful onCreate until the first startforeground command, which relies on it
     * to call startForeground and register the notification callback just once.
     */
    private boolean serviceInit = false;
    private MediaSessionCompat mediaSessionCompat;
    /**
     * Both locks are acquired without a timeout in onCreate and held until onDestroy releases
     * them.
     */
    private PowerManager.WakeLock wakeLock;
    private WifiManager.WifiLock wifiLock;

    @Deprecated
    public static void setupService(MediastreamPlayer msPlayer) {
        // The given player is stored, but onCreate still replaces msPlayer with a new player built
        // from the static config and container.
        MediastreamPlayerService.msPlayer = msPlayer;
        MediastreamPlayerService.msContext = msPlayer.getPlayerContext();
    }

    /**
     * Must run before the service starts, because onCreate reads these fields. This overload
     * leaves any callback or content intent stored by an earlier call in place.
     */
    public static void setupService(MediastreamPlayerConfig config, Context context, FrameLayout container) {
        MediastreamPlayerService.msContext = context;
        MediastreamPlayerService.msConfig = config;
        MediastreamPlayerService.msContainer = container;
    }

    /**
     * Same as the three-argument form, plus a callback that onCreate attaches to the new player. A
     * content intent stored by an earlier call is kept.
     */
    public static void setupService(MediastreamPlayerConfig config, Context context, FrameLayout container,
                                    MediastreamPlayerCallback callback) {
        MediastreamPlayerService.msContext = context;
        MediastreamPlayerService.msConfig = config;
        MediastreamPlayerService.msContainer = container;
        MediastreamPlayerService.mediastreamPlayerCallback = callback;
    }

    public static void setupService(MediastreamPlayerConfig config, Context context, FrameLayout container,
                                    MediastreamPlayerCallback callback, PendingIntent contentIntent) {
        MediastreamPlayerService.msContext = context;
        MediastreamPlayerService.msConfig = config;
        MediastreamPlayerService.msContainer = container;
        MediastreamPlayerService.mediastreamPlayerCallback = callback;
        MediastreamPlayerService.userContentIntent = contentIntent;
    }

    /**
     * The value is copied into contentIntent only during onCreate, so a change made after the
     * service exists reaches notifications only once the service is created again.
     */
    public static void setContentIntent (PendingIntent contentIntent) {
        MediastreamPlayerService.userContentIntent = contentIntent;
    }

    /**
     * Returns null until onCreate or the deprecated setupService has stored a player.
     */
    public static MediastreamPlayer getMsPlayer() {
        try {
            return MediastreamPlayerService.msPlayer;
        } catch (Exception ex) {
            return null;
        }
    }

    /**
     * Requires msPlayer to be set. It shows the pause icon while playing and the play icon
     * otherwise, so the middle button shows what a tap will do. It then reposts the current
     * notification data, and posts nothing while that data is null.
     */
    public static void refreshNotification() {
        if (msPlayer.GetCurrentNotificationData() != null) {
            int playICon;
            if (msPlayer.isPlaying()) {
                playICon = R.drawable.ic_pause_notification;
            } else {
                playICon = R.drawable.ic_play_notification;
            }
            MediastreamPlayerService.showNotification(msPlayer.GetCurrentNotificationData(), playICon);
        }
    }

    /**
     * The color is written into the object returned by GetCurrentNotificationData, and the getter
     * is called again for the repost. The new color therefore shows only if both calls yield the
     * same instance.
     */
    public static void updateNotificationColor (Integer color) {
        if (msPlayer.GetCurrentNotificationData() != null) {
            msPlayer.GetCurrentNotificationData().setColor(color);
            int playIcon;
            if (msPlayer.isPlaying()) {
                playIcon = R.drawable.ic_pause_notification;
            } else {
                playIcon = R.drawable.ic_play_notification;
            }
            MediastreamPlayerService.showNotification(msPlayer.GetCurrentNotificationData(), playIcon);
        }
    }

    /**
     * Changes the image URL the same way, after which showNotification downloads the new image and
     * falls back to the bundled one on an I/O failure.
     */
    public static void updateNotificationImageURL (String url) {
        if (msPlayer.GetCurrentNotificationData() != null) {
            msPlayer.GetCurrentNotificationData().setImageUrl(url);
            int playIcon;
            if (msPlayer.isPlaying()) {
                playIcon = R.drawable.ic_pause_notification;
            } else {
                playIcon = R.drawable.ic_play_notification;
            }
            MediastreamPlayerService.showNotification(msPlayer.GetCurrentNotificationData(), playIcon);
        }
    }

    @Override
    public void onCreate() {
        // The whole body is guarded. If any step throws, the later steps are skipped, serviceInit
        // stays false, and onStartCommand then takes the plain repost branch instead of calling
        // startForeground.
        try {
            Log.d(TAG, "onCreate");
            super.onCreate();
            packageName = getPackageName();
            PowerManager powerManager = (PowerManager)getSystemService(Context.POWER_SERVICE);
            WifiManager wifiManager = (WifiManager)getApplicationContext().getSystemService(Context.WIFI_SERVICE);

            // A partial wake lock keeps the CPU running with the screen off, and the
            // high-performance Wi‑Fi lock keeps the radio fully active, so streaming can continue
            // in the background.
            wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "MSPlayerService:Wakelock");
            wifiLock = wifiManager.createWifiLock(WifiManager.WIFI_MODE_FULL_HIGH_PERF, "MSPlayerService:Wifilock");

            wakeLock.acquire();
            Log.d(TAG, "Wakelock acquire");

            wifiLock.acquire();
            Log.d(TAG, "Wifilock acquire");

            Log.d(TAG, "Init Player");
            // Built from whatever the static setup stored, so msContext, msConfig and msContainer
            // must already be set.
            msPlayer = new MediastreamPlayer(msContext, msConfig, msContainer);
            if(mediastreamPlayerCallback != null){
                msPlayer.addPlayerCallback(mediastreamPlayerCallback);
            }
            serviceInit = true;
            if(msPlayer != null) {
                mediaSessionCompat = new MediaSessionCompat(msContext, TAG);

                // USER can set own content intent
                if(userContentIntent != null) {
                    contentIntent = userContentIntent;
                } else {
                    // The default tap target relaunches the class of the context passed to
                    // setupService as a launcher entry in a new task. FLAG_IMMUTABLE supplies the
                    // mutability flag that Android 12 and later require on PendingIntents.
                    Intent intentToOpen = new Intent(this, msContext.getClass());
                    intentToOpen.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intentToOpen.setAction(Intent.ACTION_MAIN);
                    intentToOpen.addCategory(Intent.CATEGORY_LAUNCHER);
                    contentIntent = PendingIntent.getActivity(this, 0, intentToOpen, PendingIntent.FLAG_IMMUTABLE);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.d(TAG, "onDestroy");
        // Each lock is released only if onCreate got far enough to create it, which balances the
        // single acquire made there.
        if(wakeLock != null) {
            wakeLock.release();
            Log.d(TAG, "Wakelock released");
        }

        if(wifiLock != null) {
            wifiLock.release();
            Log.d(TAG, "Wifilock released");
        }

        if(mediaSessionCompat != null) {
            mediaSessionCompat.release();
        }

        try {
            unregisterReceiver(broadcastReceiver);
        } catch (IllegalArgumentException ex) {
            // Not registered, or already removed by the stop command.
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.d(TAG, "onStartCommand");
        // The system passes a null intent when it restarts a sticky service. Returning
        // START_NOT_STICKY here keeps it from being restarted once more without a command.
        if (intent == null){
            return START_NOT_STICKY;
        }
        try{
            // A null action throws a NullPointerException on this line; it is caught below and the
            // method returns START_NOT_STICKY. Action names carry the app's package name as a
            // prefix.
            if(intent.getAction().equals(getPackageName() + ".action.startforeground")) {
                NotificationManager systemNotificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
                // Default importance with no sound keeps the notification visible without an alert
                // tone on each repost.
                NotificationChannel mChannel = new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_DEFAULT);
                // The receiver is registered as not exported, so only broadcasts from this app
                // reach it. The channel is created before startForeground posts to channelId.
                mChannel.setSound(null, null);
                // Register the broadcast receiver
                registerReceiver(broadcastReceiver, new IntentFilter("MINIPLAYER_TRACK"),
                        Context.RECEIVER_NOT_EXPORTED);
                // Register the channel with the system
                systemNotificationManager.createNotificationChannel(mChannel);
                // Copies the notification fields from the player's current media config. When
                // there is none, it falls back to empty text, black, the bundled small icon and a
                // default image.
                MediastreamMiniPlayerConfig config = new MediastreamMiniPlayerConfig();
                MediastreamPlayerConfig currentPlayerConfig = msPlayer.getCurrentMediaConfig();
                if (currentPlayerConfig != null) {
                    config.setAlbumName(currentPlayerConfig.NotificationAlbumName);
                    config.setDescription(currentPlayerConfig.NotificationDescription);
                    config.setColor(currentPlayerConfig.NotificationColor);
                    config.setImageIconUrl(currentPlayerConfig.NotificationIconUrl);
                    config.setImageUrl(currentPlayerConfig.NotificationImageUrl);
                    config.setSongName(currentPlayerConfig.NotificationSongName);
                } else {
                    config.setAlbumName("");
                    config.setDescription("");
                    config.setColor(Color.BLACK);
                    config.setImageIconUrl(R.drawable.exo_notification_small_icon);
                    config.setImageUrl("https://s3.amazonaws.com/platform.s-mdstrm.com/img/default-audio.jpg");
                    config.setSongName("");
                }
                // On the first start after onCreate, the service goes foreground with the pause
                // icon and hooks the player once. serviceInit is then cleared, so later start
                // commands only repost.
                if(serviceInit) {
                    showControlNotification(config, R.drawable.ic_pause_notification);
                    // Each handler reposts only when the player has notification data. onPlay
                    // shows the pause icon, while pause, ready and both error events show the play
                    // icon. Next and previous choose the icon from isPlaying.
                    msPlayer.addPlayerCallback(new MediastreamPlayerCallback() {
                        @Override
                        public void onPlay() {
                            MediastreamMiniPlayerConfig config = msPlayer.GetCurrentNotificationData();
                            if(config != null){
                                showNotification(msPlayer.GetCurrentNotificationData(),
                                        R.drawable.ic_pause_notification);
                            }
                        }

                        // Events that do not affect the notification are left as empty overrides.
                        @Override
                        public void onAdBuffering() {}

                        @Override
                        public void onAdEnded() {}

                        @Override
                        public void onAdError() {}

                        @Override
                        public void onAdLoaded() {}

                        @Override
                        public void onAdPause() {}

                        @Override
                        public void onAdPlay() {}

                        @Override
                        public void onAdResume() {}

                        @Override
                        public void onBuffering() {}

                        @Override
                        public void onCastAvailable(Boolean isCastAvailable){}

                        @Override
                        public void onCastSessionEnded(){}
                        @Override
                        public void onCastSessionEnding(){}

                        @Override
                        public void onCastSessionResumeFailed(){}
                        @Override
                        public void onCastSessionResumed(){}
                        @Override
                        public void onCastSessionResuming(){}

                        @Override
                        public void onCastSessionStartFailed(){}
                        @Override
                        public void onCastSessionStarted(){}
                        @Override
                        public void onCastSessionStarting(){}

                        @Override
                        public void onCastSessionSuspended(){}

                        @Override
                        public void onConfigChange(MediastreamMiniPlayerConfig config) {}

                        @Override
                        public void onEnd() {}

                        @Override
                        public void onError(String errorMessage) {}

                        @Override
                        public void onFullscreen() {}

                        @Override
                        public void onLiveAudioCurrentSongChanged(JSONObject trackData) {}

                        @Override
                        public void onLocalSourceAdded() {}

                        @Override
                        public void onNewSourceAdded() {}

                        @Override
                        public void offFullscreen() {}

                        @Override
                        public void onPause() {
                            MediastreamMiniPlayerConfig config = msPlayer.GetCurrentNotificationData();
                            if(config != null){
                                showNotification(msPlayer.GetCurrentNotificationData(),
                                        R.drawable.ic_play_notification);
                            }
                        }

                        @Override
                        public void onReady() {
                            MediastreamMiniPlayerConfig config = msPlayer.GetCurrentNotificationData();
                            if(config != null){
                                showNotification(msPlayer.GetCurrentNotificationData(),
                                        R.drawable.ic_play_notification);
                            }
                        }

                        @Override
                        public void onNext() {
                            MediastreamMiniPlayerConfig config = msPlayer.GetCurrentNotificationData();
                            if(config != null){
                                int playIcon;
                                if(msPlayer.isPlaying()){
                                    playIcon = R.drawable.ic_pause_notification;
                                }else{
                                    playIcon = R.drawable.ic_play_notification;
                                }
                                showNotification(msPlayer.GetCurrentNotificationData(),
                                        playIcon);
                            }
                        }

                        @Override
                        public void onPrevious() {
                            MediastreamMiniPlayerConfig config = msPlayer.GetCurrentNotificationData();
                            if(config != null){
                                int playIcon;
                                if(msPlayer.isPlaying()){
                                    playIcon = R.drawable.ic_pause_notification;
                                }else{
                                    playIcon = R.drawable.ic_play_notification;
                                }
                                showNotification(msPlayer.GetCurrentNotificationData(),
                                        playIcon);
                            }
                        }

                        @Override
                        public void onPlaybackErrors(JSONObject errors) {
                            MediastreamMiniPlayerConfig config = msPlayer.GetCurrentNotificationData();
                            if (config != null) {
                                showNotification(msPlayer.GetCurrentNotificationData(),
                                        R.drawable.ic_play_notification);
                            }
                        }

                        @Override
                        public void onEmbedErrors(JSONObject errors) {
                            MediastreamMiniPlayerConfig config = msPlayer.GetCurrentNotificationData();
                            if(config != null) {
                                showNotification(msPlayer.GetCurrentNotificationData(),
                                        R.drawable.ic_play_notification);
                            }
                        }
                    });
                    serviceInit = false;
                } else {
                    // The service is already foreground from an earlier start, so this updates
                    // notification id 1 in place.
                    showNotification(config, R.drawable.ic_pause_notification);
                }
            } else if (intent.getAction().equals(getPackageName() + ".action.stopforeground")) {
                // Runs on the player's handler after the player's wait time. stopForeground(true)
                // also removes the notification before stopSelf ends the service.
                msPlayer.getCurrentHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        unregisterReceiver(broadcastReceiver);
                        stopForeground(true);
                        stopSelf();
                    }
                }, msPlayer.getTimeToWaitForKillService());
            }
            // START_STICKY asks the system to recreate the service if it is killed. That restart
            // arrives with a null intent, which is handled at the top of this method.
            return START_STICKY;
        } catch (Exception ex) {
            ex.printStackTrace();
            return START_NOT_STICKY;
        }
    }

    /**
     * Static so that the static showNotification can run it. Callers override onPostExecute to use
     * the decoded bitmap.
     */
    public static class GetImageFromUrl extends AsyncTask<String, Void, Bitmap> {
        @Override
        protected Bitmap doInBackground(String... strings) {
            String url = strings[0];
            // Cleared first, so a failed download cannot hand back an earlier image.
            bitmap = null;

            try {
                URL urlConnection = new URL(url);
                // The try-with-resources block closes the stream even if decoding throws.
                try (InputStream inputStream = urlConnection.openStream()) {
                    bitmap = BitmapFactory.decodeStream(inputStream);
                }

            } catch (IOException e) {
                e.printStackTrace();
                // Only an IOException switches to the bundled image, and that includes a malformed
                // URL. Data that cannot be decoded is not an IOException: decodeStream returns
                // null, and that null is what gets returned.
                bitmap = BitmapFactory.decodeResource(MediastreamPlayerService.msContext.getResources(), R.drawable.default_audio_01);
            }

            return bitmap;
        }
    }

    /**
     * The service goes to the foreground at once with the bundled image; showNotification then
     * replaces it with the downloaded one. Id 1 is shared with showNotification, so later notify
     * calls replace this foreground notification.
     */
    public void showControlNotification(MediastreamMiniPlayerConfig config, int playIcon) {
        Bitmap icon_bitmap = BitmapFactory.decodeResource(msContext.getResources(), R.drawable.default_audio_01);
        // startForeground has to be called on this service instance, which is why this method is
        // not static while showNotification is.
        startForeground(1, buildNotification(config, icon_bitmap, playIcon));
        showNotification(config, playIcon);
    }

    /**
     * Static so that the player callbacks and the static update methods can repost. It uses the
     * same id 1, so the notification is updated in place rather than added. The image downloads
     * off the main thread; the downloads run one after another, so the last state posted wins.
     */
    private static void showNotification(MediastreamMiniPlayerConfig config, int playIcon) {
        // Each call creates a new task because an AsyncTask can be executed only once.
        // onPostExecute runs on the main thread, and that is where the notification is posted.
        new GetImageFromUrl() {
            @Override
            protected void onPostExecute(Bitmap icon_bitmap) {
                ((NotificationManager) msContext.getSystemService(NOTIFICATION_SERVICE))
                        .notify(1, buildNotification(config, icon_bitmap, playIcon));
            }
        }.execute(config.getImageUrl());
    }

    /**
     * Builds the three-button media notification. Previous and next get a gray icon and no
     * PendingIntent when the config reports no such track, so those buttons do nothing. Play/pause
     * gets a PendingIntent only while msPlayer exists.
     */
    private static Notification buildNotification(MediastreamMiniPlayerConfig config, Bitmap iconBitmap, int playIcon) {
        int previousIcon;
        PendingIntent pendingPrevious = null;
        if (!config.getHasPrevious()) {
            previousIcon = R.drawable.ic_previous_notification_gray;
        } else {
            // All three PendingIntents use request code 0 but differ in action, so Android keeps
            // them as separate entries. FLAG_UPDATE_CURRENT refreshes an entry that already
            // exists.
            Intent previousIntent = new Intent(msContext, MediastreamActionService.class).setAction(ACTION_PREVIOUS);
            pendingPrevious = PendingIntent.getBroadcast(msContext, 0, previousIntent,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            previousIcon = R.drawable.ic_previous_notification;
        }

        int nextIcon;
        PendingIntent pendingNext = null;
        if (!config.getHasNext()) {
            nextIcon = R.drawable.ic_next_notification_gray;
        } else {
            Intent nextIntent = new Intent(msContext, MediastreamActionService.class).setAction(ACTION_NEXT);
            pendingNext = PendingIntent.getBroadcast(msContext, 0, nextIntent,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            nextIcon = R.drawable.ic_next_notification;
        }

        PendingIntent pendingPlay = null;
        if(msPlayer != null) {
            Intent playIntent = new Intent(msContext, MediastreamActionService.class).setAction(ACTION_PLAY);
            pendingPlay = PendingIntent.getBroadcast(msContext, 0, playIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        }

        // setShowActionsInCompactView(0, 1, 2) refers to the addAction calls in order (previous,
        // play, next), so reordering them changes the compact buttons. setSmallIcon takes
        // getImageIconUrl as a drawable resource id, and contentIntent is null until onCreate sets
        // it.
        Notification notification = new NotificationCompat.Builder(msContext, channelId)
                .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                .setColorized(true)
                .setContentIntent(contentIntent)
                .setSmallIcon(config.getImageIconUrl())
                .addAction(previousIcon, "Previous", pendingPrevious)
                .setColor(config.getColor())
                .addAction(playIcon, "Play", pendingPlay)
                .addAction(nextIcon, "Next", pendingNext)
                .setStyle(new androidx.media.app.NotificationCompat.MediaStyle().setShowActionsInCompactView(0, 1, 2))
                .setContentTitle(config.getSongName())
                .setContentText(config.getDescription())
                .setLargeIcon(iconBitmap)
                .setPriority(NotificationCompat.PRIORITY_MAX)
                .build();
        return notification;
    }

    /**
     * Handles the MINIPLAYER_TRACK broadcasts registered in onStartCommand. The command is read
     * from the actionname extra, not from the intent's action.
     */
    BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                // Missing extras or a null actionname throw a NullPointerException, since
                // switching on a null String does so; it is caught below. Names that match no case
                // are ignored.
                String action = intent.getExtras().getString("actionname");
                switch (action) {
                    case ACTION_PREVIOUS:
                        if (msPlayer != null)
                            msPlayer.playPrev();
                        break;
                    // Toggles playback: pauses while playing, otherwise plays, matching the single
                    // play/pause button.
                    case ACTION_PLAY:
                        if (msPlayer != null){
                            if (msPlayer.isPlaying()) {
                                msPlayer.pause();
                            } else {
                                msPlayer.play();
                            }
                        }
                        break;
                    case ACTION_NEXT:
                        if (msPlayer != null)
                            msPlayer.playNext();
                        break;
                }
            } catch (Exception ex){
                ex.printStackTrace();
            }
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    /**
     * Code in the same package that binds this service can reach the instance through getService,
     * which is package-private.
     */
    public class MediastreamPlayerBinder extends Binder {
        MediastreamPlayerService getService() {
            return MediastreamPlayerService.this;
        }
    }
}
