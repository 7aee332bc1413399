/*
 * Stand-in for the hiddencamera library (com.kevalpatel2106:hiddencamera, package
 * com.androidhiddencamera), a library not served to this project, standing in with it for the
 * device's camera. Written from the app's callers (WithOutFaceWebActivity and the background
 * capture service); holds only the members the app calls.
 */
package com.androidhiddencamera;

import android.support.v4.app.Fragment;

/**
 * A fragment that takes pictures without a preview. The app only declares a field of this type.
 */
public abstract class HiddenCameraFragment extends Fragment {
}
