// Stand-in for Youbora's com.npaw.youbora.lib6.exoplayer2.Exoplayer2Adapter (the analytics library
// is not served here). It watches nothing and sends no analytics.
package com.npaw.youbora.lib6.exoplayer2;

import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.upstream.BandwidthMeter;

public class Exoplayer2Adapter {

    public Exoplayer2Adapter(ExoPlayer player) {
    }

    public void setCustomEventLogger(DefaultTrackSelector trackSelector) {
    }

    public void setBandwidthMeter(BandwidthMeter bandwidthMeter) {
    }
}
