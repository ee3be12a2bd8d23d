package com.raltetix.news.xianningrb.util;

import android.graphics.Bitmap;
import android.view.View;

public interface ImageLoader {

	/** Loads the image at url and hands it to listener on the UI thread; reload fetches it again even when cached. */
	void loadImage(String url, View view, boolean reload, OnLoadListener listener);

	interface OnLoadListener {
		void onLoad(Bitmap bitmap, View targetView);
	}
}
