/*
 * Streams the file at the "media_url" extra into a VideoView and starts it as soon as the player
 * is prepared, so playback needs no tap.
 */
package com.DALRAFEN.iLearnservice.ui.activity;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.MediaController;
import android.widget.VideoView;

import com.DALRAFEN.iLearnservice.R;

/**
 * Plays the audio or video file at the "media_url" extra, with the standard play/pause controls.
 */
public class MediaActivity extends AppCompatActivity {

    /**
     * Kept as a field so the prepared listener can start it.
     */
    private VideoView videoView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_media);

        String url = getIntent().getStringExtra("media_url");
        videoView = (VideoView) findViewById(R.id.video_view);
        MediaController mediaController = new MediaController(this);
        // Anchoring keeps the play/pause bar over the video view.
        mediaController.setAnchorView(videoView);
        videoView.setMediaController(mediaController);
        // Registered before setVideoURI starts preparing the source.
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mediaPlayer) {
                videoView.start();
            }
        });
        videoView.setVideoURI(Uri.parse(url));
    }
}
