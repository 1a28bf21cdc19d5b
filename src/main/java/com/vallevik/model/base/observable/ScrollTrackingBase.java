package com.vallevik.model.base.observable;

import com.vallevik.events.Observable;

/**
 * Base of the values that a scroll updates: reads are observed, and notifyChanged() tells the
 * observers.
 */
public class ScrollTrackingBase extends Observable {
}
