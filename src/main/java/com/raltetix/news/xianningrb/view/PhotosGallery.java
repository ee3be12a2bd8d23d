/*
 * A Gallery that holds a screen width and height set by its owner. Both are zero until
 * setScreenSize is called, and the class only stores them for others to read.
 */
package com.raltetix.news.xianningrb.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Gallery;

public class PhotosGallery extends Gallery {

	private int mScreenWidth, mScreenHeight;

	public PhotosGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setScreenSize(int width, int height) {
		mScreenWidth = width;
		mScreenHeight = height;
	}

	public int getScreenWidth() {
		return mScreenWidth;
	}

	public int getScreenHeight() {
		return mScreenHeight;
	}
}
