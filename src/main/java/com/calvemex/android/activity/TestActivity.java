/*
 * Plays one video from videoUrl on a SurfaceView and lets two buttons change the playback speed.
 * onCreate wires the buttons, builds the player in initPlayer, sets the data source and starts
 * asynchronous preparation. The prepared listener then starts playback, and the surface callback
 * attaches the display once the surface exists. onClick and onDestroy both rely on mediaPlayer
 * having been created by initPlayer first, which is why onCreate calls it before setDataSource.
 */
package com.calvemex.android.activity;

import android.app.Activity;
import android.media.MediaPlayer;
import android.media.PlaybackParams;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.yby.v11.chaoneng.R;

import java.io.IOException;

public class TestActivity extends Activity implements View.OnClickListener {

    /** The video played (a setting). */
    public static String videoUrl = "http://192.168.43.15:8080/file/twfx.mp4";

    public MediaPlayer mediaPlayer;
    public SurfaceView surfaceView;

    /**
     * 初始化播放器
     */
    public final void initPlayer() {
        mediaPlayer = new MediaPlayer();
        surfaceView = findViewById(R.id.aplayer_surfaceView);
        surfaceView.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(@androidx.annotation.NonNull SurfaceHolder surfaceHolder) {
                // Attaches video output as soon as the surface exists; the other two callbacks do
                // nothing.
                TestActivity.this.mediaPlayer.setDisplay(surfaceHolder);
            }

            @Override
            public void surfaceChanged(@androidx.annotation.NonNull SurfaceHolder surfaceHolder, int i, int i1, int i2) {

            }

            @Override
            public void surfaceDestroyed(@androidx.annotation.NonNull SurfaceHolder surfaceHolder) {

            }
        });
        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mediaPlayer) {
                System.out.println("********media -- onPrepared called");
                // Fires after prepareAsync in onCreate finishes, so playback begins with no user
                // action.
                mediaPlayer.start();
            }
        });
        mediaPlayer.setOnSeekCompleteListener(new MediaPlayer.OnSeekCompleteListener() {
            @Override
            public void onSeekComplete(MediaPlayer mediaPlayer) {
                System.out.println("********media -- onSeekComplete called");
                if (mediaPlayer != null) {
                    // A finished seek resumes playback.
                    mediaPlayer.start();
                }
            }
        });

        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                System.out.println("********media -- onCompletion called");
                Toast.makeText(TestActivity.this, "finish", Toast.LENGTH_SHORT).show();
            }
        });
    }

    public int speedStep = 3;

    @Override
    public void onClick(View view) {
        PlaybackParams playbackParams = mediaPlayer.getPlaybackParams();

        if (view.getId() == R.id.btn1) {
            // Sets speed 1.5 on a freshly fetched params object, then pauses and restarts
            // playback.
            mediaPlayer.setPlaybackParams(mediaPlayer.getPlaybackParams().setSpeed(1.5f));
            mediaPlayer.pause();
            mediaPlayer.start();
        } else if (view.getId() == R.id.btn2) {
            // Post-increment: the first press uses speed 3, the next 4, then 5, and so on, with no
            // upper bound in this code.
            playbackParams.setSpeed(speedStep++);
            mediaPlayer.setPlaybackParams(playbackParams);
        }

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.test_player);

        findViewById(R.id.btn1).setOnClickListener(this);
        findViewById(R.id.btn2).setOnClickListener(this);

        initPlayer();

        try {
            mediaPlayer.setDataSource(videoUrl);
        } catch (IOException e) {
            e.printStackTrace();
        }
        mediaPlayer.prepareAsync();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Frees the player when the activity goes away; mediaPlayer must not be used after this
        // call.
        mediaPlayer.release();
    }

}
