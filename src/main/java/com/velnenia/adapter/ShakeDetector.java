/*
 * Turns accelerometer readings into shake callbacks. The constructor registers at game rate right
 * away, so stopListening must be called to release the sensor. listener must be set before any
 * shake is detected. Readings are sampled at most once every 70 ms and each sample is compared
 * with the previous one.
 */
package com.velnenia.adapter;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

public final class ShakeDetector implements SensorEventListener {
	public interface OnShakeListener {
		void onShake();
	}

	private SensorManager sensorManager;
	private Sensor accelerometer;
	public OnShakeListener listener;
	private long lastUpdateTime;
	private Context context;
	private float lastX, lastY, lastZ;

	public ShakeDetector(Context context) {
		this.context = context;
		startListening();

	}

	public final void startListening() {
		sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);

		if (sensorManager != null) {
			accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		}

		if (accelerometer != null) {
			sensorManager.registerListener(this, accelerometer, SensorManager.SENSOR_DELAY_GAME);
		}
	}

	/**
	 * sensorManager is set by the startListening call in the constructor.
	 */
	public final void stopListening() {
		sensorManager.unregisterListener(this);
	}

	@Override
	public final void onSensorChanged(SensorEvent event) {
		// 得到当前的正在发生震动的时刻。
		long currenttime = System.currentTimeMillis();
		// 计算震动间隔
		long timedelay = currenttime - lastUpdateTime;

		// 震动间隔小于要求的间隔，则不视为一次有效震动
		if (timedelay >= 70) {
			lastUpdateTime = currenttime;
			float x = event.values[0];
			float y = event.values[1];
			float z = event.values[2];

			float dx = x - lastX;
			float dy = y - lastY;
			float dz = z - lastZ;

			lastX = x;
			lastY = y;
			lastZ = z;
			// Speed is the magnitude of the change divided by the elapsed milliseconds and scaled
			// by 10000. For example, a change of 21 over 70 ms gives 21/70*10000 = 3000, which is
			// exactly the threshold. The first sample is compared with zeros and a zero
			// lastUpdateTime, so the huge delay keeps speed tiny.
			double speed = Math.sqrt(dx * dx + dy * dy + dz * dz) / timedelay
					* 10000;

			int SHAKE_THRESHOLD = 3000;
			if (speed >= SHAKE_THRESHOLD) {
				listener.onShake();
			}
		}
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}
}
