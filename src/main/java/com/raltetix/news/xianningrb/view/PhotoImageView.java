package com.raltetix.news.xianningrb.view;

import android.content.Context;
import android.widget.ImageView;

/** Shows one photo fitted into the screen size it is given. */
public class PhotoImageView extends ImageView {

	public PhotoImageView(Context context, int screenWidth, int screenHeight) {
		super(context);
		setMinimumWidth(screenWidth);
		setMinimumHeight(screenHeight);
		setScaleType(ScaleType.FIT_CENTER);
	}
}
