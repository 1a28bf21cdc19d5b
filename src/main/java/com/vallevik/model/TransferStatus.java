package com.vallevik.model;

/**
 * Where a picture transfer stands: idle, requested, or in progress.
 */
public enum TransferStatus {
    Idle,
    RequestSend,
    Progressing;

    /**
     * The constant of that name; null for null or any other text.
     */
    public static TransferStatus parse(String name) {
        for (TransferStatus status : values()) {
            if (status.name().equals(name)) {
                return status;
            }
        }
        return null;
    }
}
