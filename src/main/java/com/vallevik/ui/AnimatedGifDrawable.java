package com.vallevik.ui;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.graphics.drawable.BitmapDrawable;

import java.io.IOException;

/**
 * Drawable of an animated GIF file. It shows one frame at a time, rendered into its bitmap;
 * GifImageView steps it on with advanceFrame once getFrameDuration has passed since the last frame,
 * and keeps the times of the animation's start and of the last frame here.
 */
public class AnimatedGifDrawable extends BitmapDrawable {
    /** Time between two frames, in ms: GIF delays count in hundredths, and 10 of them are usual. */
    private static final long FRAME_DURATION = 100;

    private final Movie movie;
    private final Canvas frameCanvas;
    private int position = 0;
    private long startTime = 0;
    private long lastFrameTime = 0;

    private AnimatedGifDrawable(Movie movie) {
        super(null, Bitmap.createBitmap(Math.max(1, movie.width()), Math.max(1, movie.height()), Bitmap.Config.ARGB_8888));
        this.movie = movie;
        this.frameCanvas = new Canvas(getBitmap());
        renderFrame();
    }

    /**
     * Decodes the GIF at path, showing its first frame.
     *
     * @throws IOException when the file cannot be read or decoded
     */
    public static AnimatedGifDrawable fromFile(String path) throws IOException {
        Movie movie = Movie.decodeFile(path);
        if (movie == null) {
            throw new IOException("Cannot decode GIF " + path);
        }
        return new AnimatedGifDrawable(movie);
    }

    /** Moves to the next frame, back to the first after the last. */
    public void advanceFrame() {
        int duration = movie.duration();
        position = duration > 0 ? (int) ((position + FRAME_DURATION) % duration) : 0;
        renderFrame();
        invalidateSelf();
    }

    private void renderFrame() {
        getBitmap().eraseColor(0);
        movie.setTime(position);
        movie.draw(frameCanvas, 0, 0);
    }

    public Bitmap getCurrentFrame() {
        return getBitmap();
    }

    public long getFrameDuration() {
        return FRAME_DURATION;
    }

    /** 0 until the animation is started. */
    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    /** 0 until the first frame step. */
    public long getLastFrameTime() {
        return lastFrameTime;
    }

    public void setLastFrameTime(long lastFrameTime) {
        this.lastFrameTime = lastFrameTime;
    }
}
