/*
 * Done-button handler that returns the items in the activity's selected layout as the "category"
 * extra with RESULT_OK, then finishes the activity.
 */
package com.tordevan.liveshow_buyer.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.tordevan.liveshow_buyer.model.CounterItem;

import java.io.Serializable;
import java.util.List;

final class CategoryTopDoneClickListener implements View.OnClickListener {
    final CategoryTopActivity activity;

    CategoryTopDoneClickListener(CategoryTopActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        List<CounterItem> categoryList = activity.selectedLayout.getItems();
        Intent intent = new Intent();
        // The cast throws ClassCastException unless the list returned by getItems is Serializable.
        intent.putExtra("category", (Serializable) categoryList);
        activity.setResult(Activity.RESULT_OK, intent);
        activity.finish();
    }
}
