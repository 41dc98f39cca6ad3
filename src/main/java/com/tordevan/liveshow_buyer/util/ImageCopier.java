/*
 * Copies a file byte for byte in 8 KB chunks, creating the destination's parent folders first;
 * saveTo is the same call under another name.
 */
package com.tordevan.liveshow_buyer.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Copies a picture file to a new path, making the destination folder first.
 */
public final class ImageCopier {

	private final String srcPath;

	public ImageCopier(String srcPath) {
		this.srcPath = srcPath;
	}

	public final void copyTo(String destPath) {
		try {
			// FileOutputStream cannot open a path whose folder is missing, so the folders are made
			// before the streams open.
			new File(destPath).getParentFile().mkdirs();
			InputStream in = new FileInputStream(srcPath);
			OutputStream out = new FileOutputStream(destPath);
			byte[] buffer = new byte[8192];
			int count;
			while ((count = in.read(buffer)) != -1) {
				out.write(buffer, 0, count);
			}
			out.close();
			in.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public final void saveTo(String destPath) {
		copyTo(destPath);
	}
}
