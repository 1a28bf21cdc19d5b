package com.vallevik.model;

/**
 * Tells the core that the analytics have been sent: {} with type "analyticsFlushed".
 */
public class AnalyticsFlushed extends Request {

    public AnalyticsFlushed() {
        super("analyticsFlushed");
    }
}
