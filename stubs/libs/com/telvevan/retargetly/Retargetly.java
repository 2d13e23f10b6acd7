// Stand-in for the Retargetly SDK's entry point (com.telvevan.retargetly): keeps the parameters
// it is started with and sends nothing.
package com.telvevan.retargetly;

import android.app.Application;

import com.telvevan.retargetly.data.models.RetargetlyParams;

public class Retargetly {
    private static RetargetlyParams params;

    public static void init(Application application, RetargetlyParams retargetlyParams) {
        params = retargetlyParams;
    }
}
