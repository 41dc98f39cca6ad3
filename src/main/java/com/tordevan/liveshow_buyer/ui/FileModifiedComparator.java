/*
 * Orders File objects by last-modified time, newest first. It compares the two long timestamps
 * with relational tests rather than subtracting them, so no long-to-int overflow can flip the
 * sign.
 */
package com.tordevan.liveshow_buyer.ui;

import java.io.File;
import java.util.Comparator;

// 按修改时间倒序排列，最新的在前
final class FileModifiedComparator implements Comparator {
	final MediaChooseActivity activity;

    private FileModifiedComparator(MediaChooseActivity activity) {
		this.activity = activity;
	}

    FileModifiedComparator(MediaChooseActivity activity, byte dummy) {
        this(activity);
    }

	/**
	 * Newest first. Equal times give 0, so the sort keeps their order.
	 */
	@Override
    public final int compare(Object fileOne, Object fileTwo) {
        File firstFile = (File) fileOne;
        File secondFile = (File) fileTwo;
        // For example, times 200 and 100 give -1, putting the first file ahead. A file that does
        // not exist reports 0 from lastModified, so it sorts after every existing file.
        if (firstFile.lastModified() > secondFile.lastModified()) {
            return -1;
        } else if (firstFile.lastModified() < secondFile.lastModified()) {
            return 1;
        } else {
            return 0;
        }
    }
}
