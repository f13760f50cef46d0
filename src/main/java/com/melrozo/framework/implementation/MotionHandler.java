/*
 * Detects shakes from accelerometer events by comparing each reading with the one before. Changes
 * smaller than the noise threshold are ignored, and the axis that changed most is recorded as the
 * latest direction, with the earlier latest direction shifted into a second field. onPause
 * unregisters from the sensor manager if one is set.
 */
package com.melrozo.framework.implementation;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

public class MotionHandler implements SensorEventListener {
    private SensorManager mSensorManager;
    private Sensor mAccelerometer;
    /**
     * The previous reading, which each event is compared against.
     */
    private float mLastX, mLastY, mLastZ;
    private boolean mInitialized;
    /**
     * Threshold in the sensor's units (m/s² for an accelerometer); a change below it on an axis
     * counts as zero.
     */
    private float noise = 4;
    private ShakeDirection prevLastShookIn;
    private ShakeDirection lastShookIn;

    /**
     * Takes the game but stores nothing from it.
     */
    protected MotionHandler(Game game) {}

    /**
     * Clearing both fields after unregistering makes a second call do nothing.
     */
    public void onPause() {
        if(mSensorManager != null) {
            mSensorManager.unregisterListener(this, mAccelerometer);
            mSensorManager = null;
            mAccelerometer = null;
        }
    }

    public void onResume(Game game) {
    }

    /**
     * For example, going from (0,0,9.8) to (6,1,9.8) gives changes of 6, 1 and 0; the 1 falls
     * below the threshold of 4, so the result is X.
     */
    @Override
    public void onSensorChanged(SensorEvent event) {
        float x = event.values[0];
        float y = event.values[1];
        float z = event.values[2];
        // The first event only seeds the previous reading, because there is nothing to compare it
        // with yet.
        if(!mInitialized) {
            mLastX = x;
            mLastY = y;
            mLastZ = z;
            mInitialized = true;
        } else {
            float deltaX = Math.abs(mLastX - x);
            float deltaY = Math.abs(mLastY - y);
            float deltaZ = Math.abs(mLastZ - z);
            // Ignore changes below the noise threshold
            deltaX = deltaX < noise ? 0 : deltaX;
            deltaY = deltaY < noise ? 0 : deltaY;
            deltaZ = deltaZ < noise ? 0 : deltaZ;
            // The previous reading is updated before classifying, so the next event is compared
            // with this one.
            mLastX = x;
            mLastY = y;
            mLastZ = z;
            // If no axis passed the threshold, the direction is cleared to null.
            if(deltaX == 0 && deltaY == 0 && deltaZ == 0) {
                setLastShookIn(null);
            } else if(deltaX > deltaY) {
                if(deltaX > deltaZ) {
                    setLastShookIn(ShakeDirection.X);
                } else {
                    setLastShookIn(ShakeDirection.Z);
                }
            } else if(deltaY > deltaX) {
                if(deltaY > deltaZ) {
                    setLastShookIn(ShakeDirection.Y);
                } else {
                    setLastShookIn(ShakeDirection.Z);
                }
            } else if(deltaZ > deltaX) {
                if(deltaZ > deltaY) {
                    setLastShookIn(ShakeDirection.Z);
                } else {
                    setLastShookIn(ShakeDirection.X);
                }
            }
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    protected ShakeDirection getLastShookIn() {
        return lastShookIn;
    }

    /**
     * Every set shifts the current direction into the previous one, even when the new value is the
     * same or null.
     */
    void setLastShookIn(ShakeDirection lastShookIn) {
        setPrevLastShookIn(this.lastShookIn);
        this.lastShookIn = lastShookIn;
    }

    public void setNoise(float noise) {
        this.noise = noise;
    }

    public float getNoise() {
        return noise;
    }

    protected ShakeDirection getPrevLastShookIn() {
        return prevLastShookIn;
    }

    void setPrevLastShookIn(ShakeDirection prevLastShookIn) {
        this.prevLastShookIn = prevLastShookIn;
    }

    public static enum ShakeDirection {
        X, Y, Z, NEGX, NEGY, NEGZ;
    }
}
