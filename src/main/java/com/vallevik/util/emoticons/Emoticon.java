package com.vallevik.util.emoticons;

/**
 * One emoticon of the picker: its id (the code point in hex), the text it puts into a message and
 * its 1-based place in the picker grid (negative: not shown).
 */
public class Emoticon {
    public final String id;
    public final String text;
    public final int position;

    Emoticon(String id, String text, int position) {
        this.id = id;
        this.text = text;
        this.position = position;
    }
}
