/*
 * Callback that reports the name and id of a newly added category.
 */
package com.vallevik.util;

public interface CategoryAddedCallback {
    void onCategoryAdded(String categoryName, long categoryId);
}
