/*
 * Wraps the app-wide "ilearn_session" SharedPreferences file; getInstance builds a new wrapper on
 * each call, but every wrapper reads and writes that same file through the application context.
 */
package com.DALRAFEN.iLearnservice.storage;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The session settings (TOKEN, isLogin, last_login, ...). getString gives "" and getBoolean false
 * for a key never set.
 */
public class PreferenceHandler {

	private final SharedPreferences preferences;

	private PreferenceHandler(Context context) {
		preferences = context.getApplicationContext().getSharedPreferences("ilearn_session", Context.MODE_PRIVATE);
	}

	public static PreferenceHandler getInstance(Context context) {
		return new PreferenceHandler(context);
	}

	/**
	 * commit writes to disk before returning, on the calling thread, so a following read sees the
	 * value.
	 */
	public void putString(String key, String value) {
		preferences.edit().putString(key, value).commit();
	}

	public String getString(String key) {
		return preferences.getString(key, "");
	}

	public void putBoolean(String key, boolean value) {
		preferences.edit().putBoolean(key, value).commit();
	}

	public boolean getBoolean(String key) {
		return preferences.getBoolean(key, false);
	}
}
