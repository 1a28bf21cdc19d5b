package com.vallevik.analytics;

/**
 * The property names of the call rating event; toString() gives the name.
 */
public enum EventAttribute {
    CallRatingEventCallID,
    CallRatingEventCallEndReason,
    CallRatingEventCallSurveyAction,
    CallRatingEventCallRatingInStars
}
