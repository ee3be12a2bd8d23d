package com.raltetix.news.xianningrb.app;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.raltetix.news.xianningrb.R;

import java.io.File;

/**
 * Stand-in for posting to the weibo services, a sign-in service that is not rebuilt here: hands the
 * news title and address, with the photo file when it exists, to Android's ACTION_SEND chooser
 * under the picked target's name, and finishes.
 */
public class ShareNewsActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT,
				intent.getStringExtra("NEWS_TITLE") + " " + intent.getStringExtra("NEWS_ADDRESS"));
		String photoUrl = intent.getStringExtra("PHOTO_NEWS_URL");
		if (photoUrl != null && new File(photoUrl).exists()) {
			send.setType("image/*").putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(photoUrl)));
		}
		String[] targets = getResources().getStringArray(R.array.shareo_source);
		startActivity(Intent.createChooser(send, targets[intent.getIntExtra("SHARE_ADDRESS", 0)]));
		finish();
	}
}
