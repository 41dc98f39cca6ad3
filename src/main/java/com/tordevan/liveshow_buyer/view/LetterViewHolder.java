/*
 * Caches a row's letter TextView; stored as the row view's tag.
 */
package com.tordevan.liveshow_buyer.view;

import android.widget.TextView;

public final class LetterViewHolder {

    final LetterAdapter owner;
    TextView textView;

    public LetterViewHolder(LetterAdapter owner) {

        this.owner = owner;
    }

}
