/*
 * Handles taps on the child category list. Tapping a selected item deselects it and resets the
 * activity's selected id. Tapping any other item clears the activity's selection, selects that
 * item, saves the list to the cache and AppPrefs, and finishes the activity with the category.
 */
package com.tordevan.liveshow_buyer.ui;

import android.view.View;
import android.widget.AdapterView;

import com.tordevan.liveshow_buyer.model.Category;
import com.tordevan.liveshow_buyer.prefs.AppPrefs;

final class CategoryChildItemClickListener implements AdapterView.OnItemClickListener {
    final CategoryActivity activity;

    CategoryChildItemClickListener(CategoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Category category;
        category = activity.categoryAdapter.getItem(position);
        if(category.isSelect()) {
            category.setSelect(false);
            // 0 is the value this listener stores when no child category is selected.
            activity.selectedCategoryId = 0;
            activity.categoryAdapter.notifyDataSetChanged();
        }else{
            activity.clearCategorySelect();
            category.setSelect(true);
            activity.selectedCategoryId = category.getCategoryId();
            activity.categoryAdapter.notifyDataSetChanged();
            // The cache entry is keyed by the adapter's parent id and written after the select
            // flag changes, so the stored list, and the copy in AppPrefs, carry the new selection.
            activity.categoryCache.put(activity.categoryAdapter.getParentId(), activity.categoryAdapter.getData());
            AppPrefs.getInstance().setCategoryData(activity.categoryCache);
            activity.finishWithCategory(category);
        }
    }
}
