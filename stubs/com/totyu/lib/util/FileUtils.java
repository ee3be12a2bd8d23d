package com.totyu.lib.util;

import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

/** Small replacement for the outside com.totyu.lib library: the file helpers this app calls. */
public class FileUtils {

	public static String getFileFullNameByUrl(String url) {
		return url.substring(url.lastIndexOf('/') + 1);
	}

	/** Copies src to dest, making dest's folder; false when it fails. */
	public static boolean copyFile(File src, File dest) {
		dest.getParentFile().mkdirs();
		try {
			Files.copy(src.toPath(), dest.toPath());
			return true;
		} catch (IOException e) {
			Log.e("FileUtils", src + " -> " + dest, e);
			return false;
		}
	}
}
