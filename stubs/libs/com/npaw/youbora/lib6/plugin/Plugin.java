// Stand-in for Youbora's com.npaw.youbora.lib6.plugin.Plugin (the analytics library is not served
// here). It sends no analytics.
package com.npaw.youbora.lib6.plugin;

import android.app.Activity;
import android.content.Context;

import com.npaw.youbora.lib6.exoplayer2.Exoplayer2Adapter;

public class Plugin {

    public Plugin(Options options, Context context) {
    }

    public void setActivity(Activity activity) {
    }

    public void setAdapter(Exoplayer2Adapter adapter) {
    }
}
