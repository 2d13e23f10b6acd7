/*
 * Turns player messages into calls on the main activity and, when one is set, on the podcast
 * collection fragment. The action code is read from msg.arg1, not msg.what: 0 and 1 update the
 * fragment's player and start or set playback, 2 to 4 stop, rewind or forward the notification
 * player, and any other code does nothing.
 */
package com.mitevia.mitevia.utilities;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import androidx.annotation.NonNull;

import com.mitevia.mitevia.ADMainActivity;
import com.mitevia.mitevia.fragments.collections.MDFragCPodcast;
import com.mitevia.mitevia.fragments.interfaces.MDPodcastChanges;

public class MDMessageHandler extends Handler {

    private final Activity mActivity;
    private MDPodcastChanges mdOnChangePodCast;
    private MDFragCPodcast mdFragCPodcast;

    public MDMessageHandler(MDPodcastChanges changes, Activity activity){
        mdOnChangePodCast = changes;
        mActivity = activity;
    }

    public void setMdFragmentCollectionPodcast(MDFragCPodcast mdFragCPodcast){
        this.mdFragCPodcast = mdFragCPodcast;
    }


    @Override
    public void handleMessage(@NonNull Message msg) {
        int what = msg.arg1;
        Bundle bundle = msg.getData();
        switch (what){
            case 0:
            case 1:

                // The fragment is optional; without it only the activity is told. Example: arg1 =
                // 1 with "reproduciendo" false passes true to changePodcastPlayer and false to
                // podcastReproduce, while arg1 = 0 always passes true to podcastReproduce.
                if (mdFragCPodcast != null) {
                    mdOnChangePodCast = mdFragCPodcast.getmOnChangePodCast();
                    mdFragCPodcast.changePodcastPlayer(bundle.getString("title"), what != 0);
                }
                ((ADMainActivity) mActivity).podcastReproduce(what == 0 || bundle.getBoolean("reproduciendo"));

                break;
            case 2:
                ((ADMainActivity) mActivity).stopPlayerNotification();
                break;
            case 3:
                ((ADMainActivity) mActivity).rewindPlayerNotification();
                break;
            case 4:
                ((ADMainActivity) mActivity).forwarPlayerNotification();
                break;
        }
    }
}
