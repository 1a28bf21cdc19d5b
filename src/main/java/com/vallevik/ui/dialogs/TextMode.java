/*
 * Integer line-mode constants for payment menu item titles.
 */
package com.vallevik.ui.dialogs;

public final class TextMode
{
    public static final int SINGLE_LINE = 0x1; 
    public static final int MULTI_LINE = 0x2;

    private static final int VALUES[] = { SINGLE_LINE, MULTI_LINE };
}
