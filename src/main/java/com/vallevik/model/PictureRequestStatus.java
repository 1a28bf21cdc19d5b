package com.vallevik.model;

/**
 * What became of a request for a picture in high quality.
 */
public enum PictureRequestStatus {
    Unspecified,
    Declined,
    Expired,
    LocalCancel,
    RemoteCancel;

    /**
     * The constant of that name; Unspecified for null or any other text.
     */
    public static PictureRequestStatus parse(String name) {
        for (PictureRequestStatus status : values()) {
            if (status.name().equals(name)) {
                return status;
            }
        }
        return Unspecified;
    }
}
