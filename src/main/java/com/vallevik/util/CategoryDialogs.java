/*
 * Static helpers for category management. Two of them build the add and rename input dialogs,
 * whose positive buttons are handled by AddCategoryClickListener and RenameCategoryClickListener.
 * A third sends a list-remove request to delete a category. Those listeners also read the shared
 * appService model to query existing categories.
 */
package com.vallevik.util;

import android.app.Activity;
import android.content.DialogInterface;

import com.vallevik.Alaska;
import com.vallevik.Logger;
import com.vallevik.R;
import com.vallevik.model.BbmdsModel;
import com.vallevik.model.CategoryItem;
import com.vallevik.messaging.helpers.MessageUtils;
import com.vallevik.ui.dialogs.InputDialog;

import java.util.LinkedList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public final class CategoryDialogs {
    /**
     * Fetched once when the class is initialized and shared by the package's category listeners,
     * so it holds whatever model Alaska returned at that time.
     */
    static final BbmdsModel appService = Alaska.getBbmdsModel();

    /**
     * Sends a removal that identifies the category only by its id; a JSON error is logged and
     * nothing is sent.
     */
    public static void deleteCategory(CategoryItem category) {
        final JSONObject jsonObject = new JSONObject();
        final List<JSONObject> categoryJList = new LinkedList<JSONObject>();
        try {
            categoryJList.add(jsonObject.put("id", category.id));
            appService.send(com.vallevik.model.MessageRequests.listRemove(categoryJList, "category"));
        } catch (JSONException e) {
            Logger.error(e);
        }
    }

    /**
     * Builds an input dialog limited to 64 characters, with cancel and add buttons. The add
     * button's listener validates the name and sends it, and the optional callback learns the new
     * category.
     */
    public static void showAddCategoryDialog(final Activity activity,
            final DialogInterface.OnDismissListener dismissListener, final CategoryAddedCallback categoryAddedCallback) {
        final InputDialog newContactDialog = InputDialog.newInstance(activity);
        InputDialog inputDialog = newContactDialog.setHint(R.string.contact_add_category_hint);
        inputDialog.maxLength = 64;
        inputDialog.setTitleRes(R.string.contact_add_category);
        newContactDialog.dismissListener = dismissListener;
        // The listener is given this same dialog so it can read the typed text and set an error on
        // it.
        newContactDialog.setNegativeButtonRes(R.string.cancel).setPositiveButtonRes(R.string.add).positiveListener = new AddCategoryClickListener(
                activity, newContactDialog, categoryAddedCallback);
        newContactDialog.showWithTransaction();
    }

    /**
     * Sets up the dialog like the add case, but pre-fills it with the category's current display
     * name and uses a save button whose listener sends a change for this category's id.
     */
    public static void showRenameCategoryDialog(Activity activity, CategoryItem category,
            final DialogInterface.OnDismissListener dismissListener) {
        final InputDialog newContactDialog = InputDialog.newInstance(activity);
        newContactDialog.setTitleRes(R.string.contact_rename_category);
        newContactDialog.setText(MessageUtils.getCategoryName(category));
        newContactDialog.setHint(R.string.contact_add_category_hint);
        newContactDialog.maxLength = 64;
        newContactDialog.dismissListener = dismissListener;
        newContactDialog.setNegativeButtonRes(R.string.cancel);
        newContactDialog.setPositiveButtonRes(R.string.save);
        newContactDialog.positiveListener = new RenameCategoryClickListener(activity,
                newContactDialog, category);
        newContactDialog.showWithTransaction();
    }
}
