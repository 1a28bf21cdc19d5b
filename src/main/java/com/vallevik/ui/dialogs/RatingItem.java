/*
 * One rating row: a value that is passed to setText as a string resource id for the row title, a
 * sort order, and the action to run.
 */
package com.vallevik.ui.dialogs;

public final class RatingItem
{

    int stars;
    int sortOrder;
    public RatingAction action;

    public RatingItem(int stars, int sortOrder, RatingAction action) {
        this.stars = stars;
        this.sortOrder = sortOrder;
        this.action = action;
    }
}
