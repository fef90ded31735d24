/*
 * Shows a full-screen, stretched splash image. A background thread sends the event broadcast with
 * event_tag 2, waits two seconds, opens MainTabActivity and finishes this screen.
 */
package com.obdario.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.widget.ImageView;

import com.iliaohl.R;
import com.obdario.common.constants.BroadcastActions;
import com.obdario.view.BaseActivity;

public class LoadindActivity extends BaseActivity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		initActivity(savedInstanceState, false);
		ImageView imageView = new ImageView(this);
		imageView.setImageResource(R.drawable.bg_splash_app);
		imageView.setAdjustViewBounds(true);
		imageView.setScaleType(ImageView.ScaleType.FIT_XY);
		setContentView(imageView);
		
		new Thread(new Runnable() {

			@Override
			public void run() {
				Intent intent = new Intent(BroadcastActions.EVENT_ACTION);
				intent.putExtra("event_tag", 2);
				sendBroadcast(intent);
				 
			    // The sleep runs on the worker thread, so the splash image stays drawn while the
			    // thread waits.
			    SystemClock.sleep(2000);  
				launchActivity(new Intent(LoadindActivity.this, MainTabActivity.class));
			    finish();
			}
		}).start();
	}
}
