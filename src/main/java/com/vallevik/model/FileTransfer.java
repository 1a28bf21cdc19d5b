package com.vallevik.model;

import com.vallevik.model.entity.Entity;
import com.vallevik.util.TriState;

import org.json.JSONObject;

/**
 * A file sent in a chat ("fileTransfer" entity, keyed by id): who sent it, its type, the name
 * it is offered under, where it is stored and whether it is downloaded.
 */
public class FileTransfer extends Entity {
    public String id;
    public String senderUri;
    public String mimeType;
    public String suggestedFilename;
    public String path;
    public TriState downloaded;
    public TransferStatus transferStatus;
    /** How a transfer that stopped before completing ended (see FileUtils.getStatusText). */
    public String status;
    /** The PIN a contact card (text/x-vcard) carries; empty when it carries none. */
    public String pin;

    @Override
    public void setAttributes(JSONObject json) {
        id = json.optString("id");
        senderUri = json.optString("senderUri");
        mimeType = json.optString("mimeType");
        suggestedFilename = json.optString("suggestedFilename");
        path = json.optString("path");
        downloaded = EntityJson.triState(json, "downloaded");
        transferStatus = TransferStatus.parse(json.optString("transferStatus"));
        status = json.optString("status");
        pin = json.optString("pin");
    }
}
