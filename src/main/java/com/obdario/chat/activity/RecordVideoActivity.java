/*
 * Records a video with MovieRecorderView and plays the recorded file back on a separate
 * SurfaceView through a MediaPlayer. The start and stop buttons swap enabled states around
 * recording. Play reloads and starts whatever file the recorder view reports, and pause pauses the
 * player. The single player is created in onCreate, stopped in onPause if it is playing, and
 * released in onDestroy.
 */
package com.obdario.chat.activity;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;

import com.iliaohl.R;
import com.obdario.chat.view.MovieRecorderView;
import com.obdario.view.BaseActivity;

/**
* 自定义实现录制及播放视频地Activity
* 
*/
@SuppressWarnings("deprecation")
public class RecordVideoActivity extends BaseActivity  {

	MovieRecorderView recorderView;
	private Button startButton, stopButton,playButton,pauseButton;
	MediaPlayer mediaPlayer;
	private SurfaceView playSurface;
	int playPosition = 0;

	/**
	 * Resets first so the same player can be reused on each press. It then loads the recorder's
	 * current file on the music stream with the play surface as display, and prepares
	 * synchronously before starting. Any exception in these steps is caught and ignored, so a
	 * press that cannot play does nothing.
	 */
	final void playRecordedVideo() {
		try {
			Log.d("play:", "");
			mediaPlayer.reset();
			mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			String path = recorderView.getmVecordFile().getAbsolutePath();
			mediaPlayer.setDataSource(path);
			Log.d("play:", path);
			mediaPlayer.setDisplay(playSurface.getHolder());
			mediaPlayer.prepare();
			mediaPlayer.start();
		} catch (Exception e) {
		}
	}

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
        initActivity(savedInstanceState, false);
        setContentView(R.layout.moive_recorder_view);
		recorderView = (MovieRecorderView) findViewById(R.id.moive_rv);
		startButton = (Button) findViewById(R.id.start_btn);
		stopButton = (Button) findViewById(R.id.stop_btn);
		playButton = (Button) findViewById(R.id.play_btn);
		pauseButton = (Button) findViewById(R.id.pause_btn);
		startButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(final View v) {
				recorderView.record(null);
				// While recording, only the stop button is enabled.
				startButton.setEnabled(false);
				stopButton.setEnabled(true);
			}
		});

		stopButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(final View v) {
				// The buttons are flipped back before the recorder is told to stop.
				startButton.setEnabled(true);
				stopButton.setEnabled(false);
				recorderView.stop();
			}
		});

		playButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(final View v) {
				playRecordedVideo();
			}
		});

		pauseButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(final View v) {
				mediaPlayer.pause();  
			}
		});

		// Created after the listeners are set, but they only use it on clicks, which come after
		// onCreate returns.
		mediaPlayer = new MediaPlayer();
		 playSurface = (SurfaceView) findViewById(R.id.play_surfaceV);  
	     // The push-buffer surface type is deprecated and ignored on newer Android versions; the
	     // class-level @SuppressWarnings covers that warning.
	     playSurface.getHolder().setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);  
	        
	    // The callbacks are empty, so playback never waits for surfaceCreated; playRecordedVideo
	    // passes the holder as it is.
	    playSurface.getHolder().addCallback(new SurfaceHolder.Callback() {  
               
            public void surfaceCreated(final SurfaceHolder holder) {}  
                
            public void surfaceChanged(final SurfaceHolder holder, final int format, final int width, final int height) {}  
               
            public void surfaceDestroyed(final SurfaceHolder holder) {}  
        });  

	}

	@Override
	protected void onPause() {
		// A stopped player must be prepared again before it can play, which the reset and prepare
		// in playRecordedVideo do on the next press.
		if (mediaPlayer.isPlaying()) {
			playPosition  = mediaPlayer.getCurrentPosition();
			mediaPlayer.stop();   
		}
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		// The player is released before super.onDestroy; after this call it can no longer be used.
		mediaPlayer.release();
		super.onDestroy();
	}
}
