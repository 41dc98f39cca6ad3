/*
 * Toggles a top category on tap. A selected item is deselected and removed from the selected
 * layout by its category id. An unselected item is selected and added as the CounterItem that
 * getCounterItem builds from it.
 */
package com.tordevan.liveshow_buyer.ui;

import android.view.View;
import android.widget.AdapterView;

import com.tordevan.liveshow_buyer.model.Category;

final class CategoryTopItemClickListener implements AdapterView.OnItemClickListener {
    final CategoryTopActivity activity;

    CategoryTopItemClickListener(CategoryTopActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Category clickedItem;
        clickedItem = activity.topAdapter.getItem(position);
        if (clickedItem.isSelect()) {
            clickedItem.setSelect(false);
            activity.selectedLayout.removeItem(clickedItem.getCategoryId());
        } else {
            clickedItem.setSelect(true);
            activity.selectedLayout.addItem(activity.getCounterItem(clickedItem));
        }
        // Runs in both branches so the list redraws with the new select flag.
        activity.topAdapter.notifyDataSetChanged();
    }
}
