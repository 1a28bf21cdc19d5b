/*
 * Stand-in for the file chooser library the app was built with (a Dropbox file chooser), which is
 * not here; only its obfuscated names (com.b.a.a.i, k, l) are known. Only what the app's code
 * uses is present.
 */
package com.b.a.a;

/**
 * The kind of link the chooser hands back for a chosen file.
 */
public enum l {
    PREVIEW_LINK
}
