// Stand-in for the community SDK's GroupReplyNotification (com.pelvovik.pelvovik_sdk.models): a reply in a debate the user is in.
package com.pelvovik.pelvovik_sdk.models;

import org.json.JSONObject;

public class GroupReplyNotification extends Notification {
    public static GroupReplyNotification objectFromJson(JSONObject data) {
        return new GroupReplyNotification().read(data);
    }
}
