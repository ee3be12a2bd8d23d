/*
 * Sends one JSON request per call over a new URLConnection: Gson turns the parameter into a UTF-8
 * body, and the UTF-8 reply is parsed into the requested class. Any exception from connecting, I/O
 * or parsing is logged with the address. The call blocks, so ActionTask runs it on a background
 * thread.
 */
package com.raltetix.news.xianningrb.net;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;

import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.URL;
import java.net.URLConnection;

public class StaticAccessor {

	private final Gson mGson = new Gson();

	public StaticAccessor(Context context) {
	}

	/** Posts param as JSON to url and parses the JSON answer into clazz; null when the request fails. */
	public <T> T execute(String url, Object param, Class<T> clazz) {
		try {
			URLConnection connection = new URL(url).openConnection();
			// Without doOutput, getOutputStream below would throw.
			connection.setDoOutput(true);
			connection.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
			OutputStream out = connection.getOutputStream();
			out.write(mGson.toJson(param).getBytes("UTF-8"));
			out.close();
			Reader in = new InputStreamReader(connection.getInputStream(), "UTF-8");
			try {
				return mGson.fromJson(in, clazz);
			} finally {
				in.close();
			}
		} catch (Exception e) {
			Log.e("StaticAccessor", url, e);
			return null;
		}
	}
}
