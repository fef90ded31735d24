/*
 * Fetches the room's end summary on a plain worker thread, parses it there, and posts the
 * resulting object to the main looper to fill three text views. Any failure along the way leaves
 * those views as the layout defines them.
 */
package com.obdario.live.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.iliaohl.R;
import com.obdario.network.api.ApiRequestFactory;
import com.obdario.network.api.HttpClient;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shown to the anchor when the live has ended: how long it ran, how many watched and what was
 * earned, read from the server for the room (extra "roomid").
 */
public class LiveEndingActivity extends AppCompatActivity {

    /**
     * Main-looper handler so the worker's result reaches the UI thread; onDestroy clears whatever
     * is still queued.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_ending);
        findViewById(R.id.tv_live_ending_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        loadSummary(getIntent().getStringExtra("roomid"));
    }

    private void loadSummary(final String roomId) {
        // Without a room id no request is made and the summary views stay unfilled.
        if (roomId == null || roomId.length() == 0) {
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                HttpClient.HttpResult result = ApiRequestFactory.getLiveEndInfo(roomId);
                JSONObject data = null;
                // Only a successful reply with a body is parsed; anything else leaves data null.
                if (Boolean.TRUE.equals(result.success) && result.content != null) {
                    try {
                        JSONObject json = new JSONObject(result.content);
                        // errno reads as -1 when missing, so only an explicit 0 together with a
                        // data object yields a summary.
                        if (json.optInt("errno", -1) == 0) {
                            data = json.optJSONObject("data");
                        }
                    } catch (JSONException e) {
                        data = null;
                    }
                }
                // Copied into a final local so the posted Runnable can capture it.
                final JSONObject summary = data;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Values are shown as the server sends them; a missing key shows an empty
                        // string.
                        if (summary != null && !isFinishing()) {
                            ((TextView) findViewById(R.id.tv_live_ending_duration)).setText(summary.optString("duration"));
                            ((TextView) findViewById(R.id.tv_live_ending_viewers)).setText(summary.optString("usercount"));
                            ((TextView) findViewById(R.id.tv_live_ending_income)).setText(summary.optString("income"));
                        }
                    }
                });
            }
        }).start();
    }

    @Override
    protected void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
