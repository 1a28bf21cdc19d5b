package com.vallevik.util;

/**
 * How large the images an HttpLoader fetches are decoded: at most maxSide pixels a side.
 */
public enum ImageSize {
    MEDIUM(512);

    public final int maxSide;

    ImageSize(int maxSide) {
        this.maxSide = maxSide;
    }
}
