/*
 * Provides small file helpers: readFile, writeFile and deleteFile are static, while a lazily
 * created instance offers bitmap decoding and an existence check. AreaManager uses readFile and
 * isFileExist for its cached area data. Errors are printed and swallowed.
 */
package com.tordevan.liveshow_buyer.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

import org.apache.http.util.EncodingUtils;

public final class FileUtil {
	// 读取文件内容
	public static String readFile(String file) {
		String res = "";
		try {
			FileInputStream fin = new FileInputStream(file);
			int length = fin.available();
			byte[] buffer = new byte[length];
			fin.read(buffer);
			// Bytes are decoded as UTF-8; any failure returns "".
			res = EncodingUtils.getString(buffer, "UTF-8");
			fin.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return res;
	}

	// 写入文件内容
	public static void writeFile(String file, String content) {
		try {
			FileOutputStream foutS = new FileOutputStream(file);
			// Content is encoded with the platform default charset, and an existing file is
			// overwritten.
			foutS.write(content.getBytes());
			foutS.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 删除文件内容
	public static void deleteFile(String filePath) {
		try {
			File f = new File(filePath);
			// For a directory, its files are deleted and its subdirectories are handled
			// recursively, while the directories themselves stay in place.
			if (!f.isDirectory())
				f.delete();
			else if (f.isDirectory()) {
				String[] fileList = f.list();
				for (int i = 0; i < fileList.length; i++) {
					File delFile = new File(filePath + "/" + fileList[i]);
					if (!delFile.isDirectory())
						delFile.delete();
					else if (delFile.isDirectory())
						deleteFile(filePath + "/" + fileList[i]);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private static FileUtil instance = null;

	public static FileUtil getInstance() {
		if (instance == null) {
			instance = new FileUtil();
		}

		return instance;
	}

	public final Bitmap getBitmapFromFile(String file) {
		Bitmap bm = BitmapFactory.decodeFile(file);

		return bm;
	}

	public final boolean isFileExist(String file) {
		File f = new File(file);
		// Returns true for directories as well as files.
		if (f.exists())
			return true;
		else
			return false;
	}

}
