// Stand-in for the community SDK's Notification model (com.pelvovik.pelvovik_sdk.models): a
// notification of the API (who, in which debate, when); its kinds are the subclasses.
package com.pelvovik.pelvovik_sdk.models;

import org.json.JSONObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class Notification {
    private User user;
    private String groupName;
    private String groupSlug;
    private Date createdAt;

    public static Notification objectFromJson(JSONObject data) {
        return new Notification().read(data);
    }

    protected <T extends Notification> T read(JSONObject data) {
        user = User.objectFromJson(data.optJSONObject("user"));
        JSONObject group = data.optJSONObject("group");
        groupName = group != null ? group.optString("name") : null;
        groupSlug = group != null ? group.optString("slug") : null;
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.ROOT);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        try {
            createdAt = format.parse(data.optString("created_at"));
        } catch (ParseException e) {
            createdAt = null;
        }
        @SuppressWarnings("unchecked") T self = (T) this;
        return self;
    }

    public User getUser() { return user; }

    public String getGroupName() { return groupName; }

    public String getGroupSlug() { return groupSlug; }

    public Date getCreatedAt() { return createdAt; }
}
