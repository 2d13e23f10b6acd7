// Stand-in for the community SDK's BadgeNotification (com.pelvovik.pelvovik_sdk.models): the user
// won a badge.
package com.pelvovik.pelvovik_sdk.models;

import org.json.JSONObject;

public class BadgeNotification extends Notification {
    private Badge badge;

    public static BadgeNotification objectFromJson(JSONObject data) {
        BadgeNotification notification = new BadgeNotification().read(data);
        notification.badge = Badge.objectFromJson(data.optJSONObject("badge"));
        return notification;
    }

    public Badge getBadge() { return badge; }
}
