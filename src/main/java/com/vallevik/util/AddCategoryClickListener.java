/*
 * Handles the add button of the add-category dialog. It trims the typed name and rejects it if it
 * matches the phone-contacts category label or any existing category name, ignoring case.
 * Otherwise it sends a list-add request for a new category whose id is one above the highest
 * existing id, then tells the optional callback. The activity, dialog and callback come from
 * CategoryDialogs.showAddCategoryDialog, and existing categories are read through
 * CategoryDialogs.appService.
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

final class AddCategoryClickListener implements DialogInterface.OnClickListener {
    final Activity activity;
    final InputDialog dialog;
    final CategoryAddedCallback callback;

    AddCategoryClickListener(Activity activity2, InputDialog newContactDialog,
            CategoryAddedCallback categoryAddedCallback) {
        this.activity = activity2;
        this.dialog = newContactDialog;
        this.callback = categoryAddedCallback;
    }

    @Override
    public final void onClick(DialogInterface dialog2, int which) {
        Logger.userAction("addCategoryDialog RightButton Clicked", this.activity.getClass());
        // The input is trimmed once here, so whitespace-only text counts as empty and the click
        // does nothing at all.
        String category = this.dialog.getText().trim();
        if (!TextUtils.isEmpty(category)) {
            String categoryName;
            // The phone-contacts label is reserved: a name equal to it, ignoring case and
            // surrounding spaces, counts as existing without the category list being read.
            boolean categoryExists = category.trim().equalsIgnoreCase(
                    Alaska.getInstance().getResources().getString(R.string.outer_circle_category_phone_contacts).trim());
            if (!categoryExists) {
                // Reads the current category list and compares the name case-insensitively with
                // each category's trimmed display name, stopping at the first match.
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
            // On a duplicate, an inline error is set on the dialog and a long toast with the same
            // message is shown; no request is sent.
            if (categoryExists) {
                this.dialog.setError(this.activity.getResources().getString(
                        R.string.contact_add_category_already_exists));
                Toast.makeText(this.activity, this.activity.getResources().getString(
                        R.string.contact_add_category_already_exists), Toast.LENGTH_LONG).show();
            } else {
                long categoryId;
                long existingId = 0;
                // The list is read again to find the largest id. With no categories the maximum
                // stays 0, so the first id is 1; with ids 3 and 7 the new id is 8.
                final List<CategoryItem> categories = ((List) CategoryDialogs.appService.queryCategory().get());
                Iterator<?> iterator = categories.iterator();
                while (true) {
                    if (iterator.hasNext()) {
                        CategoryItem categoryItem = (CategoryItem) iterator.next();
                        existingId = Math.max(existingId, categoryItem.id);
                    } else {
                        break;
                    }
                }
                // new id is one above the highest existing id
                categoryId = existingId + 1;
                final JSONObject jsonObject = new JSONObject();
                final List<JSONObject> categoryAdds = new LinkedList<JSONObject>();
                try {
                    // One JSON object with the name, canDelete true and the new id is wrapped in a
                    // list for a listAdd on the category list type.
                    categoryAdds.add(jsonObject.put("name", category).put("canDelete", true).put("id", categoryId));
                    CategoryDialogs.appService.send(MessageRequests.listAdd(categoryAdds, "category"));
                    // The callback is optional and receives the name and chosen id as soon as send
                    // returns; no reply is awaited here.
                    if (callback != null) {
                        callback.onCategoryAdded(category, categoryId);
                    }
                } catch (JSONException e) {
                    Logger.error(e);
                }
            }
        }
    }
}
