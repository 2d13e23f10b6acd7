/*
 * The SDK User is extended with three profile counts. They are filled by overriding read, which
 * objectFromJson calls on a new instance.
 */
package com.mitevia.mitevia.utilities;

import com.pelvovik.pelvovik_sdk.models.User;

import org.json.JSONObject;

/**
 * A community user's profile: the community user with the counts that the profile screen shows.
 */
public class UserPelvovikMitevia extends User {
    private int points;
    private int argumentsCount;
    private int upvotes;

    public static UserPelvovikMitevia objectFromJson(JSONObject data) {
        if (data == null) {
            // A null object gives a null user. Keys missing from the JSON give 0, because optInt
            // falls back to 0.
            return null;
        }
        UserPelvovikMitevia user = new UserPelvovikMitevia();
        user.read(data);
        return user;
    }

    @Override
    protected void read(JSONObject data) {
        // The base fields are read first, and the counts are added on top of them.
        super.read(data);
        points = data.optInt("points");
        argumentsCount = data.optInt("arguments_count");
        upvotes = data.optInt("upvotes");
    }

    public int getPoints() { return points; }

    public int getArgumentsCount() { return argumentsCount; }

    public int getUpvotes() { return upvotes; }
}
