/*
 * Loads images through a file cache. A background task picks the cache file named after the last
 * path segment of the address and downloads into it when reload is set or no file exists. It then
 * decodes that file and hands the bitmap, with the view, to the listener on the UI thread. A
 * failed download or an undecodable file produces no callback.
 */
package com.raltetix.news.xianningrb.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;

import com.raltetix.news.xianningrb.common.Settings;
import com.totyu.lib.util.FileUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

/** Loads images through the file cache in Settings.CACHE_PATH. */
public class CacheImageLoader implements ImageLoader {

	public CacheImageLoader(Context context) {
	}

	public void loadImage(final String url, final View view, final boolean reload,
			final OnLoadListener listener) {
		new AsyncTask<Void, Void, Bitmap>() {

			@Override
			protected Bitmap doInBackground(Void... params) {
				// Addresses ending in the same file name share one cache file; for example
				// .../p/a.png and .../q/a.png both map to a.png.
				File file = new File(Settings.CACHE_PATH, FileUtils.getFileFullNameByUrl(url));
				if (reload || !file.exists()) {
					try {
						fetch(url, file);
					} catch (IOException e) {
						Log.e("CacheImageLoader", url, e);
						// Deleting drops a partly written file, so a later load does not find it
						// and decode it as cached.
						file.delete();
						return null;
					}
				}
				return BitmapFactory.decodeFile(file.getPath());
			}

			@Override
			protected void onPostExecute(Bitmap bitmap) {
				if (bitmap != null) {
					listener.onLoad(bitmap, view);
				}
			}
		}.execute();
	}

	private static void fetch(String url, File file) throws IOException {
		file.getParentFile().mkdirs();
		InputStream in = new URL(url).openStream();
		OutputStream out = new FileOutputStream(file);
		try {
			byte[] buffer = new byte[8192];
			for (int n; (n = in.read(buffer)) > 0;) {
				out.write(buffer, 0, n);
			}
		} finally {
			in.close();
			out.close();
		}
	}
}
