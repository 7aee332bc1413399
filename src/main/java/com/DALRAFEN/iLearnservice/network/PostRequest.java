/*
 * Collects name=value pairs into one form string that GetRequest sends as the body; a non-null
 * body makes it a POST even with no parameters.
 */
package com.DALRAFEN.iLearnservice.network;

import android.content.Context;
import android.net.Uri;

import java.nio.charset.Charset;

/**
 * A GetRequest that POSTs its parameters as a form.
 */
public class PostRequest extends GetRequest {

	private final StringBuilder form = new StringBuilder();

	public PostRequest(Context context, String url) {
		super(context, url);
	}

	public void addRequestParameter(String name, String value) {
		if (form.length() > 0) {
			form.append('&');
		}
		// Both parts are percent-encoded, so "a b" and "x&y" become "a%20b=x%26y".
		form.append(Uri.encode(name)).append('=').append(Uri.encode(value));
	}

	@Override
	protected byte[] body() {
		return form.toString().getBytes(Charset.forName("UTF-8"));
	}
}
