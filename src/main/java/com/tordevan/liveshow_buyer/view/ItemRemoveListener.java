package com.tordevan.liveshow_buyer.view;

public interface ItemRemoveListener {
	
	/**
	 * Receives the CounterItem id of a chip after that chip has left the layout.
	 */
	public abstract void onItemRemove(int id);

}
