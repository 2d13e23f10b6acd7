// Stand-in for the community SDK's DateUtil (com.pelvovik.pelvovik_sdk.utils): "time ago" text,
// from Android's own relative-time formatting.
package com.pelvovik.pelvovik_sdk.utils;

import android.content.Context;
import android.text.format.DateUtils;

import java.util.Date;

public class DateUtil {
    public static String getTimeAgo(Context context, Date date) {
        return DateUtils.getRelativeTimeSpanString(date.getTime(), System.currentTimeMillis(),
                DateUtils.MINUTE_IN_MILLIS).toString();
    }
}
