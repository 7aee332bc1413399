/*
 * Stand-in for com.google.firebase.messaging.FirebaseMessaging (firebase-messaging), a library
 * not served to this project; Firebase Cloud Messaging itself is a push service that can't be
 * had here. Written from the app's callers (SplashActivity, LoginActivity, MainFragment); holds
 * only the members the app calls.
 */
package com.google.firebase.messaging;

import java.util.LinkedHashSet;
import java.util.Set;

public class FirebaseMessaging {

    private static FirebaseMessaging instance;

    /**
     * Topics asked for, in order. Nothing is sent anywhere: no push service is reachable.
     */
    private final Set<String> topics = new LinkedHashSet<>();

    private FirebaseMessaging() {
    }

    public static synchronized FirebaseMessaging getInstance() {
        if (instance == null) {
            instance = new FirebaseMessaging();
        }
        return instance;
    }

    public void subscribeToTopic(String topic) {
        topics.add(topic);
    }
}
