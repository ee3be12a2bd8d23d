package com.totyu.lib.view;

import android.os.SystemClock;
import android.view.View;

/** Small replacement for the outside com.totyu.lib library: a click listener that ignores a click coming too soon after the last. */
public abstract class OnSingleClickListener implements View.OnClickListener {

	private static final long MIN_CLICK_INTERVAL = 1000;
	private long mLastClickTime = -MIN_CLICK_INTERVAL;

	public final void onClick(View v) {
		long now = SystemClock.elapsedRealtime();
		if (now - mLastClickTime >= MIN_CLICK_INTERVAL) {
			mLastClickTime = now;
			doOnClick(v);
		}
	}

	public abstract void doOnClick(View v);
}
