/*
 * Process-wide record of activities. push adds one, peek returns the most recently pushed or null,
 * and finishAll finishes and removes them from top to bottom. restartApp finishes them all before
 * ending the process.
 */
package com.velnenia.base;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;

import java.util.Stack;

public final class ActivityStack {

	private Stack<Activity> activities;

	private static ActivityStack instance;

	private ActivityStack() {
	}

	/**
	 * Lazily creates the single instance on its first call.
	 */
	public static ActivityStack getInstance() {
		if (ActivityStack.instance == null)
			ActivityStack.instance = new ActivityStack();
		return ActivityStack.instance;
	}

	public void push(Activity activity) {
		if (this.activities == null)
			this.activities = new Stack<Activity>();
		this.activities.add(activity);
	}

	public void restartApp(Context context) {
		try {
			finishAll();
			ActivityManager activityManager = (ActivityManager) context
					.getSystemService("activity");
			android.os.Process.killProcess(android.os.Process.myPid());
			activityManager.restartPackage(context.getPackageName());
			System.exit(0);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Creates the stack if nothing has been pushed yet, so an absent or empty stack yields null
	 * rather than an exception.
	 */
	public Activity peek() {
		Activity activity = null;
		if (activities == null)
			activities = new Stack<Activity>();
		if (!activities.empty())
			activity = activities.lastElement();
		return activity;
	}

	/**
	 * Repeats until peek returns null. With A, B and C pushed, it finishes C, then B, then A,
	 * removing each one so the next peek sees the activity below it.
	 */
	public void finishAll() {
		while (true) {
			Activity activity = peek();
			if (activity == null)
				break;
			if (activity != null) {
				activity.finish();
				activities.remove(activity);
			}
		}
	}
}
