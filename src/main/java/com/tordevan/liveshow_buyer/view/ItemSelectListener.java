/*
 * AlphabeticalListView's callback: the flag is true while a letter is touched and false on
 * release.
 */
package com.tordevan.liveshow_buyer.view;

public interface ItemSelectListener {
	
	public abstract void onItemSelected(boolean flag, String showText);

}
