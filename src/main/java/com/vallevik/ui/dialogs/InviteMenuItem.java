package com.vallevik.ui.dialogs;

/**
 * One entry of the invite-method menu: its label, its icon and what picking it does.
 */
public class InviteMenuItem {
    public final int labelResId;
    public final int iconResId;
    public final DialogAction action;

    public InviteMenuItem(int labelResId, int iconResId, DialogAction action) {
        this.labelResId = labelResId;
        this.iconResId = iconResId;
        this.action = action;
    }
}
