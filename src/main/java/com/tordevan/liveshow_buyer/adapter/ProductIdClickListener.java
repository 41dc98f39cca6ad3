/*
 * Click handler that passes its bound product's id to the adapter listener's onProductDelete; the
 * listener is read at click time, so it must be set by then.
 */
package com.tordevan.liveshow_buyer.adapter;

import android.view.View;

import com.tordevan.liveshow_buyer.model.LiveProduct;

final class ProductIdClickListener implements View.OnClickListener {

    final LiveProductAdapter adapter;
    private final LiveProduct product;

    ProductIdClickListener(LiveProductAdapter adapter, LiveProduct product) {
        this.adapter = adapter;
        this.product = product;
    }

    @Override
    public void onClick(View view) {
        adapter.listener.onProductDelete(product.getProductId());
    }
}
