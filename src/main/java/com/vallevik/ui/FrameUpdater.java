package com.vallevik.ui;

/**
 * Posted by a GifImageView after each animation step: redraws the view, whose next draw advances
 * the GIF when its frame time has come.
 */
final class FrameUpdater implements Runnable {
    private final GifImageView view;

    FrameUpdater(GifImageView view) {
        this.view = view;
    }

    @Override
    public void run() {
        view.redraw();
    }
}
