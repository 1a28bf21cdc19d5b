package com.vallevik.model;

/**
 * Creates a channel that the user owns: {"name", "description", "category", "subcategory",
 * "avatar" (an image file path), "searchable", "latitude", "longitude"}; the optional contact
 * fields and the comments setting are added by their setters.
 */
public class CreateChannelRequest extends Request {

    public CreateChannelRequest(String category, String subcategory, String description, String name,
            String avatar, boolean searchable, String latitude, String longitude) {
        super("channelCreate");
        put("category", category);
        put("subcategory", subcategory);
        put("description", description);
        put("name", name);
        put("avatar", avatar);
        put("searchable", searchable);
        put("latitude", latitude);
        put("longitude", longitude);
    }

    public CreateChannelRequest setCommentsEnabled(boolean commentsEnabled) {
        put("commentsEnabled", commentsEnabled);
        return this;
    }

    public CreateChannelRequest setPhone(String phone) {
        put("phone", phone);
        return this;
    }

    public CreateChannelRequest setEmail(String email) {
        put("email", email);
        return this;
    }

    public CreateChannelRequest setLocation(String location) {
        put("location", location);
        return this;
    }

    public CreateChannelRequest setWebsite(String website) {
        put("website", website);
        return this;
    }
}
