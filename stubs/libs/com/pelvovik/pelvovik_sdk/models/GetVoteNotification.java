// Stand-in for the community SDK's GetVoteNotification (com.pelvovik.pelvovik_sdk.models): someone voted for the user's argument.
package com.pelvovik.pelvovik_sdk.models;

import org.json.JSONObject;

public class GetVoteNotification extends Notification {
    public static GetVoteNotification objectFromJson(JSONObject data) {
        return new GetVoteNotification().read(data);
    }
}
