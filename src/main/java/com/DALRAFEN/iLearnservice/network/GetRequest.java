/*
 * Runs one HTTP exchange per request call on a new thread and posts the outcome to the main
 * looper, where the listener gets success with an ApiResponse carrying the request code and body,
 * or error. execute opens the connection, and body decides the method: null keeps a GET, any array
 * turns it into a form POST, which is how PostRequest plugs in. A failed connection, an
 * IOException or a status outside 200 to 299 all end as error.
 */
package com.DALRAFEN.iLearnservice.network;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.DALRAFEN.iLearnservice.interfaces.IResponse;
import com.DALRAFEN.iLearnservice.model.ApiResponse;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Fetches a URL on a background thread and hands the reply to the listener on the main thread:
 * success with the request code and body for a 2xx answer, error otherwise.
 */
public class GetRequest {
	private static final String TAG = "GetRequest";

	protected final Context context;
	protected final String url;
	/**
	 * Read on the main thread when the reply is posted, so it must be set before then; when it is
	 * null the reply is dropped.
	 */
	private IResponse listener;

	public GetRequest(Context context, String url) {
		this.context = context;
		this.url = url;
	}

	public void setResponseListener(IResponse listener) {
		this.listener = listener;
	}

	/**
	 * The request code is only passed through to the ApiResponse, letting one listener tell
	 * several requests apart.
	 */
	public void request(final int requestCode) {
		final Handler mainThread = new Handler(Looper.getMainLooper());
		new Thread(new Runnable() {
			@Override
			public void run() {
				String body = null;
				try {
					body = execute();
				} catch (IOException e) {
					Log.e(TAG, url, e);
				}
				// The anonymous Runnable below can only capture a final variable.
				final String reply = body;
				mainThread.post(new Runnable() {
					@Override
					public void run() {
						if (listener == null) {
							return;
						}
						if (reply == null) {
							listener.error();
						} else {
							listener.success(new ApiResponse(requestCode, reply));
						}
					}
				});
			}
		}).start();
	}

	/**
	 * The request body to send, or null for a GET.
	 */
	protected byte[] body() {
		return null;
	}

	private String execute() throws IOException {
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		try {
			connection.setConnectTimeout(30000);
			connection.setReadTimeout(30000);
			byte[] body = body();
			if (body != null) {
				connection.setRequestMethod("POST");
				connection.setDoOutput(true);
				connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
				OutputStream out = connection.getOutputStream();
				out.write(body);
				out.close();
			}
			int code = connection.getResponseCode();
			if (code < 200 || code > 299) {
				Log.e(TAG, url + " answered " + code);
				return null;
			}
			InputStream in = connection.getInputStream();
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			byte[] buffer = new byte[8192];
			int n;
			while ((n = in.read(buffer)) != -1) {
				bytes.write(buffer, 0, n);
			}
			in.close();
			return bytes.toString("UTF-8");
		} finally {
			connection.disconnect();
		}
	}
}
