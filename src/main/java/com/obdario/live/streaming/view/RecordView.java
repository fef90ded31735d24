package com.obdario.live.streaming.view;

import android.content.Context;
import android.graphics.Color;
import android.media.projection.MediaProjectionManager;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.obdario.common.util.FileUtil;
import com.obdario.live.entity.LiveGift;
import com.obdario.live.streaming.view.record.AudioSource;
import com.obdario.live.streaming.view.record.ScreenRecorder;
import com.obdario.live.streaming.view.record.VideoSource;

/**
 * The screen-recording bar of a live room: the elapsed time, a button that finishes the clip and
 * one that drops it. The room starts the recorder (it needs the screen-capture permission) and
 * hands it over in {@link #recorder}.
 */
public class RecordView extends FrameLayout {

    /** What the room does when a recording ends or the bar's controls show or hide. */
    public interface RecordListener {
        void onRecordComplete();

        void onRecordCancel();

        void onControlsVisibilityChanged(boolean visible);
    }

    /** Clips shorter than this are not kept. */
    private static final long MIN_RECORD_TIME = 3000L;

    public MediaProjectionManager projectionManager;
    /** Where the next clip is written. */
    public String outputPath;
    public ScreenRecorder recorder;
    /** The recorder while a clip is being recorded, else null. */
    public ScreenRecorder activeRecording;
    /** The last finished clip. */
    public String filePath;
    public String videoPath;
    /** Length of the last clip in ms. */
    public long recordTime;
    /** The big gift on screen while recording, if any. */
    public LiveGift currentGift;
    /** Whether gift animations show while recording. */
    public boolean showGift = true;

    private RecordListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private long startTime;
    private TextView timeText;

    private final Runnable ticker = new Runnable() {
        @Override
        public void run() {
            recordTime = System.currentTimeMillis() - startTime;
            long seconds = recordTime / 1000L;
            timeText.setText(String.format("%02d:%02d", seconds / 60, seconds % 60));
            handler.postDelayed(this, 1000L);
        }
    };

    public RecordView(@NonNull Context context) {
        this(context, null);
    }

    public RecordView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        projectionManager = (MediaProjectionManager) context.getSystemService(Context.MEDIA_PROJECTION_SERVICE);
        LinearLayout bar = new LinearLayout(context);
        bar.setGravity(Gravity.CENTER);
        TextView cancel = button("\u53d6\u6d88");
        timeText = button("00:00");
        TextView finish = button("\u5b8c\u6210");
        bar.addView(cancel);
        bar.addView(timeText);
        bar.addView(finish);
        addView(bar, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        cancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                stopRecord(false);
            }
        });
        finish.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                stopRecord(true);
            }
        });
        setVisibility(GONE);
    }

    private TextView button(String text) {
        TextView view = new TextView(getContext());
        view.setText(text);
        view.setTextColor(Color.WHITE);
        int pad = (int) (getResources().getDisplayMetrics().density * 12);
        view.setPadding(pad, pad, pad, pad);
        return view;
    }

    public void setonRecordViewListener(RecordListener listener) {
        this.listener = listener;
    }

    public AudioSource getAudioSource() {
        return AudioSource.microphone();
    }

    /** The size of this view's window: the part of the screen a viewer records. */
    public VideoSource getVideoSource() {
        View root = getRootView();
        return root.getWidth() > 0 ? new VideoSource(root.getWidth(), root.getHeight()) : null;
    }

    /** Starts the recorder handed over in {@link #recorder}. */
    public void startRecord() {
        if (recorder == null) {
            return;
        }
        if (outputPath == null) {
            outputPath = FileUtil.basePath + "live_record_" + System.currentTimeMillis() + ".mp4";
        }
        activeRecording = recorder;
        startTime = System.currentTimeMillis();
        recordTime = 0;
        setVisibility(VISIBLE);
        handler.post(ticker);
        recorder.start();
        if (listener != null) {
            listener.onControlsVisibilityChanged(false);
        }
    }

    /** Ends the clip: kept (and handed to the room) or dropped. */
    private void stopRecord(boolean keep) {
        handler.removeCallbacks(ticker);
        ScreenRecorder running = activeRecording;
        activeRecording = null;
        if (running != null) {
            running.quit();
        }
        if (listener != null) {
            listener.onControlsVisibilityChanged(true);
        }
        if (keep && running != null && recordTime >= MIN_RECORD_TIME) {
            videoPath = outputPath;
            filePath = outputPath;
            if (listener != null) {
                listener.onRecordComplete();
            }
        } else if (listener != null) {
            filePath = outputPath;
            listener.onRecordCancel();
        }
        outputPath = null;
    }

    /** Back to idle, ready for the next clip. */
    public void reset() {
        handler.removeCallbacks(ticker);
        activeRecording = null;
        recorder = null;
        recordTime = 0;
        currentGift = null;
        timeText.setText("00:00");
    }

    /** Stops a running clip without keeping it. */
    public void release() {
        handler.removeCallbacks(ticker);
        if (activeRecording != null) {
            activeRecording.quit();
            activeRecording = null;
        }
    }
}
