package com.vallevik.model;

/**
 * The state of the app that it reports to the core; Visible while one of its screens shows.
 */
public enum AppState {
    Visible
}
