/*
 * Keeps one static, process-wide stack of BaseActivity instances so screens can be looked up,
 * finished one at a time, finished down to a given class, or all finished together. Callers push
 * an activity when it starts and remove or finish it to take it off.
 */
package com.fenneza.appstore.util;

import com.fenneza.appstore.activity.BaseActivity;

import java.util.Stack;

/**
 * 应用程序Activity管理类：用于Activity管理和应用程序退出
 */
public class ActivityStack {

	private static Stack<BaseActivity> stack = new Stack<BaseActivity>();

	private ActivityStack() {
	}

	/**
	 * 获得当前栈顶Activity
	 */
	public static BaseActivity popActivity() {
		BaseActivity activity = null;
		if (!stack.isEmpty()) {
			// Takes the top entry off the stack as well as returning it; an empty stack gives
			// null.
			activity = stack.pop();
		}
		return activity;
	}

	/**
	 * 结束指定的Activity
	 */
	public static void finishActivity(BaseActivity activity) {
		if (activity != null) {
			activity.finish();
			// Calls finish before dropping the entry, so a reference that is not on the stack is
			// still finished.
			stack.remove(activity);
		}
	}

	/**
	 * 返回当前Activity(界面)
	 */
	public static BaseActivity currentActivity() {
		BaseActivity currentActivity = null;
		if (!stack.isEmpty()) {
			currentActivity = stack.peek();
		}
		return currentActivity;
	}

	public static void removeActivity(BaseActivity activity) {
		if (activity != null) {
			stack.remove(activity);
		}
	}

	public static BaseActivity lastActivity() {
		BaseActivity lastActivity = null;
		if (!stack.isEmpty()) {
			// For a Stack the last element is the most recently pushed one, the same entry peek
			// returns.
			lastActivity = stack.lastElement();
		}
		return lastActivity;
	}

	/*
	 * 添加Activity到堆栈
	 */
	public static void pushActivity(BaseActivity activity) {
		if (activity != null && stack != null) {
			stack.push(activity);
		}
	}

	/**
	 * 结束所有Activity
	 */
	public static void finishAll() {
		while (!stack.isEmpty()) {
			BaseActivity activity = popActivity();
			finishActivity(activity);
		}
		stack.clear();
	}

	public static int activityCount() {
		return (stack != null ? stack.size() : 0);
	}

	public void finishAbove(Class targetClass) {
		while (true) {
			BaseActivity activity = lastActivity();
			if (activity == null)
				break;
			// Stops at the first entry whose class is exactly targetClass (subclasses don't
			// match), leaving it and everything below it on the stack.
			if (activity.getClass().equals(targetClass))
				break;
			finishActivity(activity);
		}
	}

}
