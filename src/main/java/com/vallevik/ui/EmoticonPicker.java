package com.vallevik.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.vallevik.R;
import com.vallevik.util.emoticons.Emoticon;
import com.vallevik.util.emoticons.EmoticonLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Grid of emoticons to pick from */
public class EmoticonPicker extends LinearLayout {
    /**
     * Static, so shared by all pickers; the last setVisibility call on any picker decides it.
     */
    public static boolean isVisible = false; // if there is one visible - picker

    /**
     * Null until the first measure; every measure of any picker replaces the array.
     */
    public static int[] windowLocation = null; // Window coordinates of this window

    // Cached copy of the loaded emoticons
    List<Emoticon> emoticonSets = new ArrayList<Emoticon>();

    // resolve actual emoticon index from clicked position in the view
    final Map<Integer, Integer> positionIndex = new HashMap<Integer, Integer>();

    final int iconSize;

    StickerPackListener pickerListener = null;

    public EmoticonPicker(Context context) {
        this(context, null);
    }

    public EmoticonPicker(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EmoticonPicker(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        if (isInEditMode() == false) {
            /*
             * Initialise the list of emoticons for this picker, setup the adapter to take these and display them
             * along with their icons. Also setup listeners for picking a emoticon here.
             */
            emoticonSets = EmoticonLoader.getInstance(getContext()).emoticons;
            for (int i = 0; i < emoticonSets.size(); i++) {
                Emoticon e = emoticonSets.get(i);
                // Positions are 1-based; the key is the 0-based grid position, e.g. position 1 at
                // list index 5 stores 0 -> 5. Negative positions are left out; a repeated position
                // keeps the later index.
                if (e.position >= 0) {
                    positionIndex.put(e.position - 1, i);
                }
            }

            LayoutInflater.from(context).inflate(R.layout.view_emoticon_picker, this, true);
            final GridView emoticonGrid = (GridView)findViewById(R.id.emoticon_grid);
            emoticonGrid.setOnItemClickListener(new EmoticonPickerItemClickListener(this));
            emoticonGrid.setAdapter(new EmoticonPickerAdapter(this));
        }
        final int columnCount = getResources().getInteger(R.integer.emoticon_picker_visible_columns_count);
        final int spacing = getResources().getDimensionPixelSize(R.dimen.emoticon_picker_icon_spacing);
        // Based on screen width, not view width, e.g. (1080 - 12 x 8) / 7 = 140 px for 7 columns
        // and 12 px spacing; integer division drops the remainder.
        iconSize = (getResources().getDisplayMetrics().widthPixels - spacing * (columnCount + 1)) / columnCount;
    }

    public void setEmoticonPickerListener(StickerPackListener emoticonPickerListener) {
        pickerListener = emoticonPickerListener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        EmoticonPicker.windowLocation = new int[2];
        getLocationInWindow(EmoticonPicker.windowLocation);
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        EmoticonPicker.isVisible = visibility == VISIBLE;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Never intercepts, so the grid receives every touch.
        return false;
    }

    /** append emoticon (as text sequence) at cursor position of text field */
    public static void appendEmoticon(final EditText editText, final String emoticonCode) {
        // A trailing space separates the code from following text.
        final String actualTextString = emoticonCode + " ";
        // A missing selection (-1) is clamped to 0 so the code goes at the start; min and max
        // order a backward selection. Selected text is replaced, e.g. "hi" with the cursor at 2
        // and code "ab" becomes "hiab ".
        final int start = Math.max(editText.getSelectionStart(), 0);
        final int end = Math.max(editText.getSelectionEnd(), 0);
        editText.getText()
                .replace(Math.min(start, end), Math.max(start, end), actualTextString, 0, actualTextString.length());
    }
}
