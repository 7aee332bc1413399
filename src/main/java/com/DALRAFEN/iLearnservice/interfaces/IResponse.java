package com.DALRAFEN.iLearnservice.interfaces;

import com.DALRAFEN.iLearnservice.model.ApiResponse;

/**
 * Receives the reply of a GetRequest or PostRequest on the main thread.
 */
public interface IResponse {
	void success(ApiResponse response);

	void error();
}
