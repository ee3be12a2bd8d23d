/*
 * Reads the display size and status-bar height once, when the class loads, from the system
 * resources. It also builds the app's cache and download folder paths under external storage.
 */
package com.raltetix.news.xianningrb.common;

import android.content.res.Resources;
import android.os.Environment;
import android.util.DisplayMetrics;

public class Settings {

	private static final Resources SYSTEM = Resources.getSystem();
	private static final DisplayMetrics METRICS = SYSTEM.getDisplayMetrics();

	public static final int DISPLAY_WIDTH = METRICS.widthPixels;
	public static final int DISPLAY_HEIGHT = METRICS.heightPixels;
	/**
	 * The id is looked up by name in the android package at runtime rather than through an R
	 * constant.
	 */
	public static final int STATUS_BAR_HEIGHT = SYSTEM.getDimensionPixelSize(
			SYSTEM.getIdentifier("status_bar_height", "dimen", "android"));

	private static final String APP_PATH = Environment.getExternalStorageDirectory() + "/xianningrb";
	public static final String CACHE_PATH = APP_PATH + "/cache";
	public static final String DOWNLOAD_PATH = APP_PATH + "/download";
}
