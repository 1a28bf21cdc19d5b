/*
 * Command run when its rating row is chosen.
 */
package com.vallevik.ui.dialogs;

public interface RatingAction
{
    public void execute();
}
