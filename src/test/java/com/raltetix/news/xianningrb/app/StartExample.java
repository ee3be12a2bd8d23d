package com.raltetix.news.xianningrb.app;

import com.raltetix.news.xianningrb.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Start example (README gives its command): opens the photo screen as a news list would and prints
 * its title, count and caption.
 */
@RunWith(RobolectricTestRunner.class)
public class StartExample {

	@Test
	public void start() throws Exception {
		PicturesforDetailsActivity activity = Robolectric.buildActivity(PicturesforDetailsActivity.class,
				PicturesforDetailsActivityTest.intent(System.getProperty("news.id"), System.getProperty("news.url")))
				.setup().get();
		PicturesforDetailsActivityTest.settle();
		for (int id : new int[] { R.id.picturesfordetails_title, R.id.picturesfordetails_howmach,
				R.id.picturesfordetails_info }) {
			System.out.println(PicturesforDetailsActivityTest.text(activity, id));
		}
	}
}
