/*
 * Keeps image files in a directory listing by extension alone, ignoring case: "A.JPG" passes,
 * while "a.gif" and "a.jpg.bak" do not.
 */
package com.tordevan.liveshow_buyer.ui;

import java.io.File;
import java.io.FilenameFilter;

/**
 * Accepts .jpg, .jpeg and .png files. The owner passed in is not used.
 */
final class ImageFileFilter implements FilenameFilter {

	ImageFileFilter(Object owner) {
	}

	@Override
	public boolean accept(File dir, String filename) {
		String name = filename.toLowerCase();
		return name.endsWith(".jpg") || name.endsWith(".jpeg")
				|| name.endsWith(".png");
	}
}
