package com.vallevik.model;

import com.vallevik.model.entity.Entity;

import org.json.JSONObject;

/**
 * A picture sent in a chat ("picture" entity, keyed by id): its caption, files and transfer
 * state, and the state of a request for it in high quality.
 */
public class Picture extends Entity {
    public String senderUri;
    /** The other party of the transfer. */
    public String userUri;
    public boolean incoming;
    public String caption;
    public String mimeType;
    public String suggestedFilename;
    public String path;
    public String originalPath;
    public String thumbnailPath;
    public boolean hasThumbnail;
    public boolean downloaded;
    public boolean complete;
    public boolean paused;
    public TransferStatus transferStatus;
    /** How the transfer ended, when it is idle. */
    public String status;
    public long transferredBytes;
    public long totalBytes;
    public boolean hdAvailable;
    public PictureRequestStatus hdRequestStatus;

    @Override
    public void setAttributes(JSONObject json) {
        senderUri = json.optString("senderUri");
        userUri = json.optString("userUri");
        incoming = json.optBoolean("incoming");
        caption = json.optString("caption");
        mimeType = json.optString("mimeType");
        suggestedFilename = json.optString("suggestedFilename");
        path = json.optString("path");
        originalPath = json.optString("originalPath");
        thumbnailPath = json.optString("thumbnailPath");
        hasThumbnail = json.optBoolean("hasThumbnail");
        downloaded = json.optBoolean("downloaded");
        complete = json.optBoolean("complete");
        paused = json.optBoolean("paused");
        transferStatus = TransferStatus.parse(json.optString("transferStatus"));
        status = json.optString("status");
        transferredBytes = json.optLong("transferredBytes");
        totalBytes = json.optLong("totalBytes");
        hdAvailable = json.optBoolean("hdAvailable");
        hdRequestStatus = PictureRequestStatus.parse(json.optString("hdRequestStatus"));
    }
}
