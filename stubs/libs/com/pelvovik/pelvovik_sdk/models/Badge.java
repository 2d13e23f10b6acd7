// Stand-in for the community SDK's Badge model (com.pelvovik.pelvovik_sdk.models): a badge, won
// or on the way (progress in percent), read from the API's JSON.
package com.pelvovik.pelvovik_sdk.models;

import org.json.JSONObject;

public class Badge {
    private String name;
    private String description;
    private String imageUrl;
    private int progress;

    public static Badge objectFromJson(JSONObject data) {
        if (data == null) {
            return null;
        }
        Badge badge = new Badge();
        badge.name = data.optString("name");
        badge.description = data.optString("description");
        badge.imageUrl = data.optString("image_url", null);
        badge.progress = data.optInt("progress");
        return badge;
    }

    public String getName() { return name; }

    public String getDescription() { return description; }

    public String getImageUrl() { return imageUrl; }

    public int getProgress() { return progress; }
}
