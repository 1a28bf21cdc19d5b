/*
 * Row holder with one image view; the no-argument constructor is private, so the byte one is the
 * only way in from outside.
 */
package com.vallevik.ui.adapter;

import android.widget.ImageView;

final class ImageOnlyHolder {
    ImageView imageView;

    private ImageOnlyHolder() {
    }

    ImageOnlyHolder(byte b) {
        this();
    }
}
