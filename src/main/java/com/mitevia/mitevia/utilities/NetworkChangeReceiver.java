/*
 * A broadcast receiver whose listener setter and onReceive have empty bodies, so neither setting a
 * listener nor receiving a broadcast has any effect.
 */
package com.mitevia.mitevia.utilities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.mitevia.mitevia.fragments.interfaces.ADListenerConection;

public class NetworkChangeReceiver extends BroadcastReceiver {

    public static void setListener(ADListenerConection listener){
    }

    @Override
    public void onReceive(final Context context, final Intent intent) {
    }
}
