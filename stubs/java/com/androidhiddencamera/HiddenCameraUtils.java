/*
 * Stand-in for the hiddencamera library (com.kevalpatel2106:hiddencamera, package
 * com.androidhiddencamera), a library not served to this project, standing in with it for the
 * device's camera. Written from the app's callers (WithOutFaceWebActivity and the background
 * capture service); holds only the members the app calls.
 */
package com.androidhiddencamera;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

public final class HiddenCameraUtils {

    private HiddenCameraUtils() {
    }

    /**
     * Whether the app may draw over other apps, which a camera kept open from the background
     * needs; always true before Android 6.
     */
    public static boolean canOverDrawOtherApps(Context context) {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(context);
    }

    /**
     * Opens the system screen where the user grants drawing over other apps.
     */
    public static void openDrawOverPermissionSetting(Context context) {
        Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                Uri.parse("package:" + context.getPackageName()));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
