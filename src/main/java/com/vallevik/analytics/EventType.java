package com.vallevik.analytics;

/**
 * The names of the events EventTracker sends, and of the daily event's unusual-error property;
 * toString() gives the name.
 */
public enum EventType {
    DailyEvent,
    SubscriptionPurchaseEvent,
    CallRatingEvent,
    StickerSentEvent,
    StoreVGInvokeEvent,
    StoreVGActionClickEvent,
    StoreStickerPackActionClickEvent,
    UnusualError
}
