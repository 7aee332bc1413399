package com.DALRAFEN.iLearnservice.model;

/**
 * EventBus event carrying a captured face image as Base64 text.
 */
public class MessageEvent {

    private final String message;

    public MessageEvent(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
