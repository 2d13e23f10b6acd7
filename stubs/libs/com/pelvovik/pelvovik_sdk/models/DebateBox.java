// Stand-in for the community SDK's DebateBox model (com.pelvovik.pelvovik_sdk.models): a debate
// as listed, with its leading position and some of its participants, read from the API's JSON.
package com.pelvovik.pelvovik_sdk.models;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class DebateBox {
    private String name;
    private String slug;
    private String imageUrl;
    private int votePercentage;
    private String votePosition;
    private final List<JSONObject> userList = new ArrayList<>();

    public static DebateBox objectFromJson(JSONObject data) {
        if (data == null) {
            return null;
        }
        DebateBox debate = new DebateBox();
        debate.name = data.optString("name");
        debate.slug = data.optString("slug");
        debate.imageUrl = data.optString("image_url", null);
        debate.votePercentage = data.optInt("vote_percentage");
        debate.votePosition = data.optString("vote_position");
        JSONArray users = data.optJSONArray("users");
        for (int i = 0; users != null && i < users.length(); i++) {
            debate.userList.add(users.optJSONObject(i));
        }
        return debate;
    }

    public String getName() { return name; }

    public String getSlug() { return slug; }

    public String getImageUrl() { return imageUrl; }

    public int getVotePercentage() { return votePercentage; }

    public String getVotePosition() { return votePosition; }

    public List<JSONObject> getUserList() { return userList; }
}
