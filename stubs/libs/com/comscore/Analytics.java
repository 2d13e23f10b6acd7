// Stand-in for comScore's com.comscore.Analytics (an analytics service isn't rebuilt, and its AAR
// ships a native library only for Android's ABIs). It keeps the configuration the app sets and
// whether it was started; nothing is measured or sent.
package com.comscore;

import android.content.Context;

public final class Analytics {

    private static final Configuration configuration = new Configuration();
    private static boolean started;

    private Analytics() {}

    public static Configuration getConfiguration() { return configuration; }

    public static void start(Context context) { started = true; }

    public static void notifyEnterForeground() {}

    public static void notifyExitForeground() {}

    public static void notifyUxActive() {}

    public static void notifyUxInactive() {}
}
