// Stand-in for the spring-animation library's spring (com.animation.spring.SpringMotion), which no
// package registry serves under that name. A damped spring pulls currentState.position towards the
// end value, stepped 60 times a second on the main thread until it rests, telling the listeners of
// each step.
package com.animation.spring;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class SpringMotion {
	private static final double TENSION = 200;
	private static final double FRICTION = 20;
	private static final double STEP = 1.0 / 60;
	private static final double REST = 0.001;

	public final SpringState currentState = new SpringState();
	private final List<SpringListenerAdapter> listeners = new ArrayList<SpringListenerAdapter>();
	private final Handler handler = new Handler(Looper.getMainLooper());
	private double endValue;
	private boolean running;

	private final Runnable step = new Runnable() {
		@Override
		public void run() {
			double force = TENSION * (endValue - currentState.position) - FRICTION * currentState.velocity;
			currentState.velocity += force * STEP;
			currentState.position += currentState.velocity * STEP;
			boolean atRest = Math.abs(currentState.velocity) < REST
					&& Math.abs(endValue - currentState.position) < REST;
			if (atRest) {
				currentState.position = endValue;
				currentState.velocity = 0;
			}
			running = !atRest;
			notifyListeners();
			if (running) {
				handler.postDelayed(this, 16);
			}
		}
	};

	public void addListener(SpringListenerAdapter listener) {
		listeners.add(listener);
	}

	/** Moves the spring there at once and at rest. */
	public void setCurrentValue(double value) {
		handler.removeCallbacks(step);
		running = false;
		currentState.position = value;
		currentState.velocity = 0;
		endValue = value;
		notifyListeners();
	}

	/** Lets the spring move towards value. */
	public void setEndValue(double value) {
		endValue = value;
		if (!running) {
			running = true;
			handler.post(step);
		}
	}

	private void notifyListeners() {
		for (SpringListenerAdapter listener : new ArrayList<SpringListenerAdapter>(listeners)) {
			listener.onSpringUpdate(this);
		}
	}
}
