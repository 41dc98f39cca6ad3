/*
 * Click handler that passes its bound product to the adapter listener's onProductSelected; the
 * listener is read at click time, so it must be set by then.
 */
package com.tordevan.liveshow_buyer.adapter;

import android.view.View;

import com.tordevan.liveshow_buyer.model.LiveProduct;

final class EditClickListener implements View.OnClickListener {

    final LiveProductAdapter adapter;
    private final LiveProduct product;

    EditClickListener(LiveProductAdapter adapter, LiveProduct product) {
        this.adapter = adapter;
        this.product = product;
    }

    @Override
    public void onClick(View view) {
        adapter.listener.onProductSelected(product);
    }
}
