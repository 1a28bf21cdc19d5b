package com.vallevik.model;

/**
 * Reports a channel to the service: {"channelUri", "report": true}. ReportChannelRequest takes
 * the report back.
 */
public class ChannelRequest extends Request {

    public ChannelRequest(String channelUri) {
        super("channelReport");
        put("channelUri", channelUri);
        put("report", true);
    }
}
