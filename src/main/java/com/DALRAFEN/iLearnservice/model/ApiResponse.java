package com.DALRAFEN.iLearnservice.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A reply of GetRequest or PostRequest: the code the request was made with and the body.
 */
public class ApiResponse {
	public int requestCode;
	public String rawResponse;

	public ApiResponse(int requestCode, String rawResponse) {
		this.requestCode = requestCode;
		this.rawResponse = rawResponse;
	}

	/**
	 * The body as a JSON object, or null when it is not one (an array, say).
	 */
	public JSONObject getResponseObject() {
		try {
			return new JSONObject(rawResponse);
		} catch (JSONException e) {
			return null;
		}
	}

	/**
	 * A top-level field as text ("null" for a JSON null), or null when the field is absent.
	 */
	public String getString(String key) {
		JSONObject object = getResponseObject();
		if (object == null || !object.has(key)) {
			return null;
		}
		return String.valueOf(object.opt(key));
	}
}
