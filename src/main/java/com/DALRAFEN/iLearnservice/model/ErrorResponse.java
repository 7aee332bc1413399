package com.DALRAFEN.iLearnservice.model;

/**
 * Error body of a failed web service call, read with RetrofitError.getBodyAs.
 */
public class ErrorResponse {

    private String message;

    public String getMessage() {
        return message;
    }
}
