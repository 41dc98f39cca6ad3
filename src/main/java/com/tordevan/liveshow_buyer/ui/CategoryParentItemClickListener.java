/*
 * Handles taps on the parent category list by marking the tapped row selected in
 * topCategoryAdapter. If children for that parent are already cached, the child whose id equals
 * selectedCategoryId is flagged selected and the cached list is shown at once. loadCategories is
 * then called whether or not a cache entry exists.
 */
package com.tordevan.liveshow_buyer.ui;

import android.view.View;
import android.widget.AdapterView;

import com.tordevan.liveshow_buyer.model.Category;

final class CategoryParentItemClickListener implements AdapterView.OnItemClickListener {
    final CategoryActivity activity;

    CategoryParentItemClickListener(CategoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Category clickedCategory;
        int categoryId;
        int index;
        clickedCategory = activity.topCategoryAdapter.getItem(position);
        categoryId = clickedCategory.getCategoryId();
        activity.topCategoryAdapter.setItemSelect(position);
        if (activity.categoryCache.containsKey(categoryId)) {
            for (index = 0; index < activity.categoryCache.get(categoryId).size(); index++) {
                // Only a matching entry is set to true; every other entry keeps the select flag it
                // had in the cache.
                if (activity.categoryCache.get(categoryId).get(index).getCategoryId() == activity.selectedCategoryId) {
                    activity.categoryCache.get(categoryId).get(index).setSelect(true);
                }
            }
            activity.setCategoryShow(categoryId, activity.categoryCache.get(categoryId));
            activity.loadCategories(categoryId);
        } else {
            activity.loadCategories(categoryId);
        }
    }
}
