/*
 * Builds the picker's emoticons once from a table of code points and draws any of them on demand.
 * A synchronized lazy singleton owns the list; each entry's id is its code point in hex, its text
 * is that character, and its position is its list index plus one. getDrawable paints a fresh
 * bitmap on every call.
 */
package com.vallevik.util.emoticons;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import java.util.ArrayList;
import java.util.List;

/**
 * The emoticons offered by the picker, in grid order; each is a Unicode emoji, drawn from its own
 * text.
 */
public final class EmoticonLoader {
    private static final int[] CODE_POINTS = {
            0x1F600, 0x1F603, 0x1F604, 0x1F601, 0x1F606, 0x1F605, 0x1F602,
            0x1F609, 0x1F60A, 0x1F607, 0x1F60D, 0x1F618, 0x1F61B, 0x1F61C,
            0x1F60E, 0x1F60F, 0x1F612, 0x1F614, 0x1F622, 0x1F62D, 0x1F620,
            0x1F621, 0x1F631, 0x1F633, 0x1F634, 0x1F44D, 0x1F44E, 0x2764};

    private static EmoticonLoader instance;

    public final List<Emoticon> emoticons = new ArrayList<Emoticon>();

    private final Context context;

    private EmoticonLoader(Context context) {
        this.context = context;
        for (int i = 0; i < CODE_POINTS.length; i++) {
            emoticons.add(new Emoticon(Integer.toHexString(CODE_POINTS[i]),
                    new String(Character.toChars(CODE_POINTS[i])), i + 1));
        }
    }

    public static synchronized EmoticonLoader getInstance(Context context) {
        if (instance == null) {
            // The application context is kept, so the singleton holds no activity; the context of
            // later calls is ignored.
            instance = new EmoticonLoader(context.getApplicationContext());
        }
        return instance;
    }

    /** The emoticon at index in emoticons, drawn centred in a square of size pixels. */
    public Drawable getDrawable(int index, int size, EmoticonType type) {
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize(size * 0.8f);
        paint.setTextAlign(Paint.Align.CENTER);
        // Ascent is negative, so this centres the text box. With size 100, ascent -74 and descent
        // 20, the baseline is 77 and the glyph spans 3 to 97.
        float baseline = (size - paint.descent() - paint.ascent()) / 2;
        new Canvas(bitmap).drawText(emoticons.get(index).text, size / 2f, baseline, paint);
        return new BitmapDrawable(context.getResources(), bitmap);
    }
}
