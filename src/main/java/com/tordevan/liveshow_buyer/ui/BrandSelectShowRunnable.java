/*
 * Runnable that, when run, makes the BrandSelectActivity's searchClearView VISIBLE;
 * BrandSelectHideRunnable sets the same view GONE.
 */
package com.tordevan.liveshow_buyer.ui;

import android.view.View;

final class BrandSelectShowRunnable implements Runnable {
    final BrandSelectActivity activity;

    BrandSelectShowRunnable(BrandSelectActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.searchClearView.setVisibility(View.VISIBLE);
    }
}
