/*
 * Customises incoming OneSignal notifications and shows in-app alerts for them.
 * onNotificationReceived installs an extender that downloads the image named in the payload's
 * additional data and sets it as the large icon. showNotificationMessage posts an alert on the
 * SDK's context, which must be an Activity. Choosing its positive button packs the three ids into
 * a JSON object for ADMainActivity.ponerNotificaciones. getBitmapfromUrl returns null on any
 * failure.
 */
package com.mitevia.mitevia.notificaciones.firebaseCM;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.mitevia.mdcamussdk_prev.mdcamussdk.MDCamusSDK;
import com.mitevia.mitevia.ADMainActivity;
import com.mitevia.mitevia.R;
import com.onesignal.notifications.IDisplayableMutableNotification;
import com.onesignal.notifications.INotificationReceivedEvent;
import com.onesignal.notifications.INotificationServiceExtension;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

public class OneSignalExtension implements INotificationServiceExtension {
    @Override
    public void onNotificationReceived(INotificationReceivedEvent event) {
        IDisplayableMutableNotification notification = event.getNotification();

        if (notification != null) {
            // Personaliza el diseño de la notificación
            notification.setExtender(builder -> {
                // Obtén la URL de la imagen desde el payload de OneSignal
                JSONObject additionalData = notification.getAdditionalData();
                // Missing additional data or a missing image key gives an empty URL. new URL then
                // throws, getBitmapfromUrl returns null, and null is passed to setLargeIcon.
                String imageUrl = additionalData != null ? additionalData.optString("image", "") : "";
                // Carga y establece la imagen grande
                Bitmap largeIcon = getBitmapfromUrl(imageUrl);
                return builder.setLargeIcon(largeIcon);
            });
        }
    }

    public static void showNotificationMessage(String nNotification, String contentId, String messageId, String cessContent) {
        // An empty message or a null SDK context shows nothing; the dialog is built on the UI
        // thread because callers may run elsewhere.
        if (MDCamusSDK.getmContext() != null && !nNotification.equals("")) {
            ((Activity)(MDCamusSDK.getmContext())).runOnUiThread(() -> {
            AlertDialog alert = new AlertDialog.Builder(MDCamusSDK.getmContext(), R.style.dialogstyle).create();
            // The same listener serves both buttons and branches on which one was pressed.
            DialogInterface.OnClickListener negativeButtonlistener = (dialog, which) -> {
                // The positive button relies on AlertDialog's own dismissal after the click, so
                // only the other branch dismisses explicitly.
                if (which == AlertDialog.BUTTON_POSITIVE) {
                    JSONObject notificationJSON = new JSONObject();
                        try {
                            notificationJSON.put("contentId", contentId);
                            notificationJSON.put("messageId", messageId);
                            notificationJSON.put("cessContent", cessContent);
                            if (MDCamusSDK.getmContext() instanceof ADMainActivity)
                                ((ADMainActivity) MDCamusSDK.getmContext()).ponerNotificaciones(notificationJSON);
                        } catch (JSONException e) {
                            throw new RuntimeException(e);
                        }
                } else {
                    dialog.dismiss();
                }
            };
            alert.setTitle("MITEVIA");
            alert.setMessage(nNotification);
            alert.setButton(AlertDialog.BUTTON_NEGATIVE, "Cerrar", negativeButtonlistener);
            alert.setButton(AlertDialog.BUTTON_POSITIVE, "Ver Noticia", negativeButtonlistener);
            alert.show();
            });
        }
    }

    /**
     * Opens a blocking HTTP connection and decodes the stream into a Bitmap, which is null for
     * data that is not an image. The connection is disconnected in finally on every path.
     */
    public Bitmap getBitmapfromUrl(String imageUrl) {
        HttpURLConnection connection = null;
try {
            URL url = new URL(imageUrl);
            connection = (HttpURLConnection) url.openConnection();
            connection.setDoInput(true);
            connection.connect();
            // try-with-resources closes the stream before finally disconnects the connection.
            try (InputStream input = connection.getInputStream()) {
                return BitmapFactory.decodeStream(input);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
