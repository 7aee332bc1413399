/*
 * Stand-in for com.google.firebase.iid.FirebaseInstanceId (firebase-iid), a library not served
 * to this project; the push registration it stands for can't be had here. Written from the
 * app's callers (LoginActivity, MainFragment); holds only the members the app calls.
 */
package com.google.firebase.iid;

public class FirebaseInstanceId {

    private static FirebaseInstanceId instance;

    private FirebaseInstanceId() {
    }

    public static synchronized FirebaseInstanceId getInstance() {
        if (instance == null) {
            instance = new FirebaseInstanceId();
        }
        return instance;
    }

    /**
     * The registration token, or null while the device has none; here it never gets one.
     */
    public String getToken() {
        return null;
    }
}
