/*
 * Runnable that, when run, hides the BrandSelectActivity's searchClearView by setting it GONE;
 * BrandSelectShowRunnable is its counterpart.
 */
package com.tordevan.liveshow_buyer.ui;

import android.view.View;

final class BrandSelectHideRunnable implements Runnable {
    final BrandSelectActivity activity;

    BrandSelectHideRunnable(BrandSelectActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.searchClearView.setVisibility(View.GONE);
    }
}
