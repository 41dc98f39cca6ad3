/*
 * Shows "#" followed by A to Z through a LetterAdapter and reports finger contact over those rows
 * to an ItemSelectListener. Each constructor makes the view its own touch listener and then sets
 * the adapter. onTouch finds the visible row under the touch, reads its letter from the
 * LetterViewHolder tag that LetterAdapter attaches, and reports true while pressing or moving and
 * false on release or off every row. Touch events are never consumed.
 */
package com.tordevan.liveshow_buyer.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

public class AlphabeticalListView extends ListView implements View.OnTouchListener {

	private ItemSelectListener selectedListener;

	/**
	 * Position among the visible child rows (not the adapter position) of the last row touched; -1
	 * until a row is hit.
	 */
	private int selectedIndex = -1;
	/**
	 * Last letter touched; stays null until a row is hit, and is the value reported when the touch
	 * falls outside all rows.
	 */
	private String selectedLetter = null;

	public AlphabeticalListView(Context context) {
		super(context);

		setOnTouchListener(this);

		final LetterAdapter adapter = new LetterAdapter(this, context, getLetters());
		setAdapter(adapter);
	}

	public AlphabeticalListView(Context context, AttributeSet attrs) {
		super(context, attrs);

		setOnTouchListener(this);

		final LetterAdapter adapter = new LetterAdapter(this, context, getLetters());
		setAdapter(adapter);
	}

	public AlphabeticalListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		setOnTouchListener(this);

		final LetterAdapter adapter = new LetterAdapter(this, context, getLetters());
		setAdapter(adapter);
	}
	
	/**
	 * Builds 27 labels: "#" and then code points 65 to 90, so i = 0 formats as "A" and i = 25 as
	 * "Z".
	 */
	private List<String> getLetters() {
	    final List<String> letters = new ArrayList<String>();
        letters.add(String.format("%c", '#'));
	    for (int i = 0; i < 26; ++i) {
            letters.add(String.format("%c", 65 + i));
        }
	    return letters;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		final int action = event.getAction();
		final float y = event.getY();
		int index = -1;

		// Strict comparisons mean a y lying exactly on a row boundary matches no row.
		for (int i = 0; i < getChildCount(); ++i) {
			final View view = getChildAt(i);

			if (y > view.getTop() && y < view.getBottom()) {
				index = i;
				break;
			}
		}

		if (index == -1) {
			if (selectedListener != null) {
				selectedListener.onItemSelected(false, selectedLetter);
			}
		} else {
			// Relies on LetterAdapter.getView having tagged every row with a LetterViewHolder.
			final LetterViewHolder holder = (LetterViewHolder) getChildAt(index).getTag();
			selectedLetter = holder.textView.getText().toString();
			selectedIndex = index;

			// Other actions, such as ACTION_CANCEL, update the selection but notify nothing.
			switch (action) {
			case MotionEvent.ACTION_DOWN:
				if (selectedListener != null) {
					selectedListener.onItemSelected(true, selectedLetter);
				}
				break;
			case MotionEvent.ACTION_UP:
				if (selectedListener != null) {
					selectedListener.onItemSelected(false, selectedLetter);
				}
				break;
			case MotionEvent.ACTION_MOVE:
				if (selectedListener != null) {
					selectedListener.onItemSelected(true, selectedLetter);
				}
				break;
			}
		}
		// Returning false lets ListView's own touch handling run after this listener.
		return false;

	}

	public void setSelectedListener(ItemSelectListener selectedListener) {
		this.selectedListener = selectedListener;
	}

}
