package com.vallevik.model;

/**
 * Cancels (or declines) the file transfer: {"type": "fileTransferCancel", "transferId": id}.
 */
public class CancelFileTransferRequest extends Request {

    public CancelFileTransferRequest(String transferId) {
        super("fileTransferCancel");
        put("transferId", transferId);
    }
}
