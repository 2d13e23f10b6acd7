// Stand-in for the Retargetly SDK's event helper (com.telvevan.retargetly.utils): records each
// custom event it is given, in order, and sends nothing.
package com.telvevan.retargetly.utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RetargetlyUtils {
    private static final List<Map<String, Object>> events = new ArrayList<>();

    public static synchronized void callCustomEvent(Map<String, ?> values) {
        events.add(Collections.unmodifiableMap(new HashMap<String, Object>(values)));
    }

    /** The events recorded so far, oldest first. */
    public static synchronized List<Map<String, Object>> getRecordedEvents() {
        return new ArrayList<>(events);
    }
}
