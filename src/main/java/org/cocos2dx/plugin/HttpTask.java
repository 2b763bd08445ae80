package org.cocos2dx.plugin;

import android.content.Context;
import android.os.AsyncTask;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * One GET off the main thread. The body, or null when the request fails, goes to onResponse on the
 * main thread; a cancelled task calls onCancelled instead.
 */
public class HttpTask extends AsyncTask<String, Void, String> {

	private HttpListener mListener;

	public HttpTask(Context context) {
	}

	public void doGet(HttpListener listener, String url) {
		mListener = listener;
		execute(url);
	}

	@Override
	protected String doInBackground(String... params) {
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(params[0]).openConnection();
			try {
				InputStream in = conn.getInputStream();
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				byte[] buf = new byte[4096];
				for (int n; (n = in.read(buf)) > 0;) {
					out.write(buf, 0, n);
				}
				return out.toString("UTF-8");
			} finally {
				conn.disconnect();
			}
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}

	@Override
	protected void onPostExecute(String response) {
		mListener.onResponse(response);
	}

	@Override
	protected void onCancelled() {
		mListener.onCancelled();
	}
}
