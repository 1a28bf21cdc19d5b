package com.vallevik.model;

/**
 * Asks for a message's attachment to be downloaded: {"type": "fileTransferDownload", "chatMessageId": id}.
 */
public class DownloadRequest extends Request {

    public DownloadRequest(String chatMessageId) {
        super("fileTransferDownload");
        put("chatMessageId", chatMessageId);
    }
}
