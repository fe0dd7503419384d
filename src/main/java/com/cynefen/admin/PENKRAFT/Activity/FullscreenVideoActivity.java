/*
 * Plays the video URL from the "url" extra in a landscape-locked VideoView with standard media
 * controls, starting at the millisecond offset passed as "intval" (0 when the extra is absent).
 */
package com.cynefen.admin.PENKRAFT.Activity;

import android.content.pm.ActivityInfo;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.MediaController;
import android.widget.VideoView;

import com.cynefen.admin.PENKRAFT.R;

/**
 * Plays the course's intro video in landscape, from the position the detail screen had reached.
 */
public class FullscreenVideoActivity extends AppCompatActivity {

    VideoView video_view;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Landscape is requested before the layout is set, and the screen then stays landscape
        // whatever the device rotation.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        setContentView(R.layout.activity_fullscreen_video);
        getSupportActionBar().hide();

        final int position = getIntent().getIntExtra("intval", 0);
        video_view = (VideoView) findViewById(R.id.fullscreen_video);
        MediaController mediaController = new MediaController(this);
        mediaController.setAnchorView(video_view);
        video_view.setMediaController(mediaController);
        video_view.setVideoURI(Uri.parse(getIntent().getStringExtra("url")));
        video_view.seekTo(position);
        video_view.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // Playback starts only here, once the stream is prepared, and it starts from the
                // passed offset; for example, an "intval" of 45000 resumes 45 seconds in.
                video_view.seekTo(position);
                video_view.start();
            }
        });
    }
}
