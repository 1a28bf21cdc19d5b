package com.vallevik.model;

/**
 * Whether the user is playing music, as MusicUpdate reports it.
 */
public enum PlayingState {
    Playing,
    Stopped
}
