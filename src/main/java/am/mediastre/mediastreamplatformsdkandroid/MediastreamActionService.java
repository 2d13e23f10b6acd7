/*
 * Relays every broadcast it receives as a new "MINIPLAYER_TRACK" broadcast, copying the incoming
 * intent's action into the "actionname" extra so one listener can handle each control.
 */
package am.mediastre.mediastreamplatformsdkandroid;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class MediastreamActionService extends BroadcastReceiver {
   @Override
	public void onReceive(Context context, Intent intent) {
        Intent broadcastIntent = new Intent("MINIPLAYER_TRACK").putExtra("actionname", intent.getAction());
        context.sendBroadcast(broadcastIntent);
    }
}
