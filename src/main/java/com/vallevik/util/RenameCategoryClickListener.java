/*
 * Handles the save button of the rename-category dialog. It trims the typed name and rejects it if
 * it equals the phone-contacts label or any category's display name, ignoring case. Otherwise it
 * sends a list-change that sets the new name on this category's id and dismisses the dialog.
 */
package com.vallevik.util;

import android.app.Activity;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.widget.Toast;

import com.vallevik.Alaska;
import com.vallevik.Logger;
import com.vallevik.R;
import com.vallevik.model.CategoryItem;
import com.vallevik.model.MessageRequests;
import com.vallevik.messaging.helpers.MessageUtils;
import com.vallevik.ui.dialogs.InputDialog;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

final class RenameCategoryClickListener implements DialogInterface.OnClickListener {
    final Activity activity;
    final InputDialog dialog;
    final CategoryItem category;

    RenameCategoryClickListener(Activity activity2, InputDialog newContactDialog,
            CategoryItem category2) {
        this.activity = activity2;
        this.dialog = newContactDialog;
        this.category = category2;
    }

    @Override
    public final void onClick(DialogInterface dialog2, int which) {
        Logger.userAction("renameCategoryDialog RightButton Clicked", this.activity.getClass());
        String category = this.dialog.getText().trim();
        if (!TextUtils.isEmpty(category)) {
            String categoryName;
            boolean categoryExists = category.trim().equalsIgnoreCase(
                    Alaska.getInstance().getResources().getString(R.string.outer_circle_category_phone_contacts).trim());
            if (!categoryExists) {
                // Every category is compared, including the one being renamed, so saving the
                // current name or changing only its case is reported as already existing.
                final List<CategoryItem> categoryList = ((List) CategoryDialogs.appService.queryCategory().get());
                Iterator it = categoryList.iterator();
                while (true) {
                    if (!it.hasNext()) {
                        break;
                    }
                    CategoryItem categoryItem = (CategoryItem) it.next();
                    categoryName = category.trim();
                    if (categoryName.equalsIgnoreCase(MessageUtils.getCategoryName(categoryItem).trim())) {
                        categoryExists = true;
                        break;
                    }
                }
            }
            // On a duplicate, an inline error is set and a long toast is shown; the dialog is not
            // dismissed in this branch.
            if (categoryExists) {
                this.dialog.setError(this.activity.getResources().getString(
                        R.string.contact_add_category_already_exists));
                Toast.makeText(this.activity, this.activity.getResources().getString(
                        R.string.contact_add_category_already_exists), Toast.LENGTH_LONG).show();
            } else {
                final JSONObject jObj = new JSONObject();
                final List<JSONObject> categoryList = new LinkedList<JSONObject>();
                try {
                    // The local string category shadows the field, so this.category is needed for
                    // the item passed to the dialog; only the name and id are sent.
                    categoryList.add(jObj.put("name", category).put("id", this.category.id));
                    Alaska.getBbmdsModel().send(MessageRequests.listChange(categoryList, "category"));
                } catch (JSONException e) {
                    Logger.error(e);
                }
                // Dismissal also happens when building the JSON failed, in which case nothing was
                // sent.
                this.dialog.dismiss();
            }
        }
    }
}
