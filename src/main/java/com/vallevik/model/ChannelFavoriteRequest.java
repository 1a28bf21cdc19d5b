package com.vallevik.model;

/**
 * Marks a subscribed channel as a favorite, or takes the mark back: {"channelUri", "favorite"}.
 * A failure comes back as a "channelFavouriteError" event carrying the channelUri.
 */
public class ChannelFavoriteRequest extends Request {

    public ChannelFavoriteRequest(String channelUri, boolean favorite) {
        super("channelFavorite");
        put("channelUri", channelUri);
        put("favorite", favorite);
    }
}
