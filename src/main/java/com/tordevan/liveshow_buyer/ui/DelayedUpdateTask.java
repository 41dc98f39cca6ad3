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
        // A tab gone since this was posted (its screen closed or rebuilt) is left alone; a new one
        // posts its own task.
        if (!fragment.isAdded()) {
            return;
        }
        fragment.loadAccountInfo();
        fragment.checkForUpdate(false);
    }
}
