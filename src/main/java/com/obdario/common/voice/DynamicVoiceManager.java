package com.obdario.common.voice;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import com.obdario.control.init.ApplicationBase;

/**
 * Switches voice playback between the speaker and the earpiece as the phone is held to the ear
 * or taken away (the proximity sensor), while a voice is playing (between start and stop).
 */
public final class DynamicVoiceManager implements SensorEventListener {

    /** Told which output fits the way the phone is held. */
    public interface PlayerListener {
        void onEarpieceMode();

        void onSpeakerMode();
    }

    private static final DynamicVoiceManager instance = new DynamicVoiceManager();

    private PlayerListener listener;
    private boolean started;

    private DynamicVoiceManager() {
    }

    public static DynamicVoiceManager getInstance() {
        return instance;
    }

    public void setListener(PlayerListener listener) {
        this.listener = listener;
    }

    private SensorManager sensorManager() {
        return (SensorManager) ApplicationBase.instance.getSystemService(Context.SENSOR_SERVICE);
    }

    /** Starts following the proximity sensor. */
    public synchronized void start() {
        if (started) {
            return;
        }
        SensorManager sm = sensorManager();
        Sensor proximity = sm != null ? sm.getDefaultSensor(Sensor.TYPE_PROXIMITY) : null;
        if (proximity != null) {
            sm.registerListener(this, proximity, SensorManager.SENSOR_DELAY_NORMAL);
            started = true;
        }
    }

    /** Stops following the proximity sensor. */
    public synchronized void stop() {
        if (started) {
            SensorManager sm = sensorManager();
            if (sm != null) {
                sm.unregisterListener(this);
            }
            started = false;
        }
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        if (listener == null || event.values.length == 0) {
            return;
        }
        boolean near = event.values[0] < event.sensor.getMaximumRange();
        if (near) {
            listener.onEarpieceMode();
        } else {
            listener.onSpeakerMode();
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
