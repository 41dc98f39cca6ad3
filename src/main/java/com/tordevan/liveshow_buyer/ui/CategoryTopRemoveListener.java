/*
 * When an item is removed from the selected layout, clears the select flag of the adapter entry
 * with the same category id and refreshes the list.
 */
package com.tordevan.liveshow_buyer.ui;

import com.tordevan.liveshow_buyer.model.Category;
import com.tordevan.liveshow_buyer.view.ItemRemoveListener;

final class CategoryTopRemoveListener implements ItemRemoveListener {
    final CategoryTopActivity activity;

    CategoryTopRemoveListener(CategoryTopActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemRemove(int id) {
        int i = 0;
        // Stops at the first match. If no entry matches, no flag changes, but the list is still
        // refreshed.
        while (i < activity.topAdapter.getCount()) {
            Category category = activity.topAdapter.getItem(i);
            if (category.getCategoryId() == id) {
                activity.topAdapter.getItem(i).setSelect(false);
                break;
            } else {
                i++;
            }
        }
        activity.topAdapter.notifyDataSetChanged();
    }
}
