package com.torrato.www.activity.sensor;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * Listens to the accelerometer from construction until unregister() and reports a shake: an
 * acceleration beyond SHAKE_THRESHOLD (in m/s², gravity included), at most once per
 * SHAKE_INTERVAL milliseconds.
 */
public class AccelerateSensor implements SensorEventListener {
    private static final float SHAKE_THRESHOLD = 19f;
    private static final long SHAKE_INTERVAL = 1000;

    private final SensorManager manager;
    private OnShakeListener onShakeListener;
    private long lastShake = 0;

    public AccelerateSensor(Context context) {
        manager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        if (manager != null && manager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER) != null) {
            manager.registerListener(this, manager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
                    SensorManager.SENSOR_DELAY_UI);
        }
    }

    /**
     * Stops listening; the screen that made the sensor calls this when it closes.
     */
    public void unregister() {
        if (manager != null) {
            manager.unregisterListener(this);
        }
    }

    public void setOnShakeListener(OnShakeListener onShakeListener) {
        this.onShakeListener = onShakeListener;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        float x = event.values[0], y = event.values[1], z = event.values[2];
        double acceleration = Math.sqrt(x * x + y * y + z * z);
        long now = System.currentTimeMillis();
        if (acceleration > SHAKE_THRESHOLD && now - lastShake > SHAKE_INTERVAL) {
            lastShake = now;
            if (onShakeListener != null) {
                onShakeListener.onShake();
            }
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    public interface OnShakeListener {
        void onShake();
    }
}
