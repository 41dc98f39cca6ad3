/*
 * Holder for a grid cell's image, container and delete button; constructing it gives the cell view
 * the adapter's shared item layout parameters.
 */
package com.tordevan.liveshow_buyer.adapter;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

final class ItemHolder {

    ImageView imageView;

    View container;

    ImageButton deleteButton;

    final MediaGridAdapter adapter;

    public ItemHolder(MediaGridAdapter adapter, View view) {
        this.adapter = adapter;
        view.setLayoutParams(adapter.itemLayoutParams);
    }

}
