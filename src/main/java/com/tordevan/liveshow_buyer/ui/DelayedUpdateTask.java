package com.tordevan.liveshow_buyer.ui;

final class DelayedUpdateTask implements Runnable {
	final AccountFragment fragment;

    DelayedUpdateTask(AccountFragment fragment) {
		this.fragment = fragment;
	}

	/**
	 * Reloads account info, then checks for updates without the latest-version toast.
	 */
	@Override
    public final void run() {
        fragment.loadAccountInfo();
        fragment.requestAccountInfo(false);
    }
}
