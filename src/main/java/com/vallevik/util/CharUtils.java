package com.vallevik.util;

import android.app.Activity;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;

import com.vallevik.R;
import com.vallevik.ui.widget.TechTipDialog;

/**
 * Character helpers for names and PINs, and the contacts tab's one-time outer circle tip.
 */
public final class CharUtils {

    private CharUtils() {
    }

    /**
     * The first letter anywhere in the name, upper-cased (" 3 bob" gives 'B'); a space when the
     * name is null or has no letter.
     */
    public static char firstLetter(String name) {
        if (name != null) {
            for (int i = 0; i < name.length(); i++) {
                char ch = name.charAt(i);
                if (Character.isLetter(ch)) {
                    return Character.toUpperCase(ch);
                }
            }
        }
        return ' ';
    }

    /** The PIN (eight hex digits) as a number; a non-hex PIN throws NumberFormatException. */
    public static long encodePin(String pin) {
        return Long.parseLong(pin, 16);
    }

    /**
     * Shows the outer circle tip of the contacts tab over the view; once it was shown, the
     * has_shown_outer_circle_contacts_tab_tip preference keeps it from showing again.
     */
    public static void showOuterCircleTip(Activity activity, View view) {
        if (new TechTipDialog(activity, R.layout.view_tech_tip_outer_circle_contacts_tab).show(view)) {
            SharedPreferences.Editor edit = PreferenceManager.getDefaultSharedPreferences(activity).edit();
            edit.putBoolean("has_shown_outer_circle_contacts_tab_tip", true);
            edit.commit();
        }
    }
}
