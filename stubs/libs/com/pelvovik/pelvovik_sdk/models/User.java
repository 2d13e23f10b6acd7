// Stand-in for the community SDK's User model (com.pelvovik.pelvovik_sdk.models): a community
// user read from the API's JSON.
package com.pelvovik.pelvovik_sdk.models;

import org.json.JSONObject;

public class User {
    private int id;
    private String hashId;
    private String slug;
    private String firstName;
    private String lastName;
    private String fullName;
    private String imageUrl;
    private String description;

    /** The user in data, or null when there is none. */
    public static User objectFromJson(JSONObject data) {
        if (data == null) {
            return null;
        }
        User user = new User();
        user.read(data);
        return user;
    }

    protected void read(JSONObject data) {
        id = data.optInt("id");
        hashId = data.optString("hash_id");
        slug = data.optString("slug");
        firstName = data.optString("first_name");
        lastName = data.optString("last_name");
        fullName = data.optString("full_name");
        imageUrl = data.optString("image_url", null);
        description = data.optString("description", null);
    }

    public int getId() { return id; }

    public String getHashId() { return hashId; }

    public String getSlug() { return slug; }

    public void setSlug(String slug) { this.slug = slug; }

    public String getFirstName() { return firstName; }

    public void setFirstName(String firstName) { this.firstName = firstName; }

    public String getLastName() { return lastName; }

    public void setLastName(String lastName) { this.lastName = lastName; }

    public String getFullName() { return fullName; }

    public String getImageUrl() { return imageUrl; }

    public void setImageUrl(String imageUrl) { this.imageUrl = imageUrl; }

    public String getDescription() { return description; }

    public void setDescription(String description) { this.description = description; }
}
