package com.raltetix.news.xianningrb.app;

import com.raltetix.news.xianningrb.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the photo screen as a news list would, against the news server stand-in, and prints what
 * it shows. Run: mvn test -Dtest=StartExample -Dnews.id=ID -Dnews.url=PATH -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=PORT
 */
@RunWith(RobolectricTestRunner.class)
public class StartExample {

	@Test
	public void start() throws Exception {
		PicturesforDetailsActivity activity = Robolectric.buildActivity(PicturesforDetailsActivity.class,
				PicturesforDetailsActivityTest.intent(System.getProperty("news.id"), System.getProperty("news.url")))
				.setup().get();
		PicturesforDetailsActivityTest.settle();
		System.out.println("title: " + PicturesforDetailsActivityTest.text(activity, R.id.picturesfordetails_title));
		System.out.println("count: " + PicturesforDetailsActivityTest.text(activity, R.id.picturesfordetails_howmach));
		System.out.println("caption: " + PicturesforDetailsActivityTest.text(activity, R.id.picturesfordetails_info));
	}
}
