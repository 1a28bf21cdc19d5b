package com.vallevik.model;

/**
 * Takes back the user's report of a channel: {"channelUri", "report": false}; ChannelRequest
 * makes the report.
 */
public class ReportChannelRequest extends Request {

    public ReportChannelRequest(String channelUri) {
        super("channelReport");
        put("channelUri", channelUri);
        put("report", false);
    }
}
