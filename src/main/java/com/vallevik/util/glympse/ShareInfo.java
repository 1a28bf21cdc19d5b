package com.vallevik.util.glympse;

import com.vallevik.util.TriState;

/**
 * What is known of a live location share, by its invite code: MAYBE while the share isn't known
 * yet, NO when there is no such share, YES with its duration and expiry (in milliseconds of the
 * Glympse clock) once it is.
 */
public final class ShareInfo {
    public TriState state = TriState.MAYBE;
    public String code;
    public long duration;
    public long expireTime;
    public boolean expired;
}
