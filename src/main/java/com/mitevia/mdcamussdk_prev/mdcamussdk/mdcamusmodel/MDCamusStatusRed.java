package com.mitevia.mdcamussdk_prev.mdcamussdk.mdcamusmodel;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Estado de la red del dispositivo.
 */
public class MDCamusStatusRed {

    /**
     * True when the device has a connected network. Without a context nothing can be asked, so
     * the device counts as offline.
     */
    public static boolean enlinea(Context context) {
        if (context == null) {
            return false;
        }
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager != null ? manager.getActiveNetworkInfo() : null;
        return info != null && info.isConnected();
    }
}
