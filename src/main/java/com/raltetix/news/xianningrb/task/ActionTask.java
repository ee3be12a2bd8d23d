/*
 * Posts the first ActionParam it is given to the server's /action path on a background thread and
 * ignores the reply, so a failed report leaves only a log entry.
 */
package com.raltetix.news.xianningrb.task;

import android.content.Context;
import android.os.AsyncTask;

import com.raltetix.news.xianningrb.net.StaticAccessor;
import com.raltetix.news.xianningrb.net.data.ActionParam;

/** Reports a reader's action to the news server. */
public class ActionTask extends AsyncTask<ActionParam, Void, Void> {

	private final StaticAccessor mAccessor;

	public ActionTask(Context context) {
		mAccessor = new StaticAccessor(context);
	}

	@Override
	protected Void doInBackground(ActionParam... params) {
		mAccessor.execute("http://news.example:9008/action", params[0], Object.class);
		return null;
	}
}
