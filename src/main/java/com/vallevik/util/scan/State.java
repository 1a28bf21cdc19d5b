package com.vallevik.util.scan;

/**
 * Where the barcode scan loop stands: waiting for a frame to decode, showing a result, or stopped.
 */
public enum State {
    PREVIEW,
    SUCCESS,
    DONE
}
