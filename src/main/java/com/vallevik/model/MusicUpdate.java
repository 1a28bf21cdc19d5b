package com.vallevik.model;

/**
 * Tells the core whether the user is playing music: {"state": "Playing" | "Stopped"}.
 */
public class MusicUpdate extends Request {

    public MusicUpdate(PlayingState state) {
        super("musicUpdate");
        put("state", state.toString());
    }
}
