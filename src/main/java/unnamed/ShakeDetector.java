/*
 * Fires OnShakeListener.onShake when the accelerometer magnitude, in units of standard gravity,
 * exceeds 2.3.
 */
package unnamed;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

class ShakeDetector implements SensorEventListener{

    private static final float ARTH_G = 9.80665F;

    private OnShakeListener shakeListener;

    @Override
    public void onSensorChanged(SensorEvent event) {
        if (shakeListener == null) {
            return;
        }
        float xa = event.values[0];
        float ya = event.values[1];
        float za = event.values[2];
        // For example, readings 20, 10 and 9.8 give about 2.04, 1.02 and 1.0 g and a magnitude
        // near 2.49, so onShake fires; at rest the magnitude is about 1.
        double floatSqrt = Math.sqrt( Math.pow(xa / ARTH_G, 2) + Math.pow(ya/ARTH_G, 2) +
                Math.pow(za/ARTH_G, 2));
        // Fires on every event above the threshold, so one shake can call the listener many times.
        if (floatSqrt > 2.3f) {
            shakeListener.onShake();
        }

    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    public void setShakeListener(OnShakeListener listener) {
        shakeListener = listener;
    }

    public interface OnShakeListener {
        void onShake();
    }
}
