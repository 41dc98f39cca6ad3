/*
 * Feeds AlphabeticalListView one row per string and recycles row views. Each new row gets a
 * LetterViewHolder tag that caches its TextView, and AlphabeticalListView.onTouch later reads that
 * tag to find the letter under the finger.
 */
package com.tordevan.liveshow_buyer.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tordevan.liveshow_buyer.R;

import java.util.List;

public final class LetterAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private List<String> letters;
    final AlphabeticalListView listView;

    /**
     * The raw List is stored unchecked, so non-String elements fail with a ClassCastException only
     * when getItem or getView reads them.
     */
    public LetterAdapter(AlphabeticalListView parent, Context context, List letters) {

        super();

        this.listView = parent;
        this.letters = letters;
        this.inflater = LayoutInflater.from(context);
    }

    public final int getCount() {
        return letters.size();
    }

    public final String getItem(int position) {
        return letters.get(position);
    }

    /**
     * The id is simply the position.
     */
    public final long getItemId(int position) {
        return position;
    }

    public final View getView(int position, View convertView, ViewGroup parent) {

        LetterViewHolder holder;

        // A new row is inflated only when there is no recycled view; otherwise the cached holder
        // is reused.
        if (convertView == null) {

            convertView = inflater.inflate(R.layout.huanquan_index_item, null);

            holder = new LetterViewHolder(this);
            holder.textView = (TextView) convertView.findViewById(R.id.display_name);

            convertView.setTag(holder);

        } else {
            holder = (LetterViewHolder) convertView.getTag();
        }

        // The text is set on every call because a recycled view still shows its previous letter.
        holder.textView.setText(letters.get(position));

        return convertView;
    }

}
