package com.vallevik.channels;

import com.vallevik.model.Request;

/**
 * Asks the channels core to deliver at once the channel updates it holds back: "channelsFlush",
 * with no fields.
 */
public class ChannelsFlushRequest extends Request {

    public ChannelsFlushRequest() {
        super("channelsFlush");
    }
}
