// Stand-in for the community SDK's GroupFollowArgumentNotification (com.pelvovik.pelvovik_sdk.models): a new argument in a debate the user follows.
package com.pelvovik.pelvovik_sdk.models;

import org.json.JSONObject;

public class GroupFollowArgumentNotification extends Notification {
    public static GroupFollowArgumentNotification objectFromJson(JSONObject data) {
        return new GroupFollowArgumentNotification().read(data);
    }
}
