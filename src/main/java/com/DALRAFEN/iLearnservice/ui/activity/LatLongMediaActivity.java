package com.DALRAFEN.iLearnservice.ui.activity;

/**
 * The player opened for a subfolder that has a location. The code checks no location anywhere, so
 * it plays "media_url" just as MediaActivity does.
 */
public class LatLongMediaActivity extends MediaActivity {
}
