package com.mellario.buried;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.mellario.entry.Condition;

/**
 * A background load run by TaskExecutor: doInBackground runs on the worker, its result is kept in
 * result, and handleMessage is then called on the main thread. States: 0 ready, 1 running,
 * 2 finished (no more pages), 3 waiting for the main thread to take the result.
 */
public abstract class AsyncLoader implements Runnable {

	public static final int STATE_READY = 0;
	public static final int STATE_RUNNING = 1;
	public static final int STATE_FINISHED = 2;
	public static final int STATE_WAITING = 3;

	private static final Handler mainHandler = new Handler(Looper.getMainLooper());

	protected Object result;
	protected Condition condition;
	protected int page;
	private volatile int state = STATE_READY;
	private volatile boolean destroyed;
	private volatile boolean failed;

	public abstract Object doInBackground(Condition condition, Handler handler) throws Exception;

	/** The message handed to handleMessage, or null for an empty one. */
	public Message createMessage() {
		return null;
	}

	public void handleMessage(Message msg) {
	}

	@Override
	public void run() {
		state = STATE_RUNNING;
		Object data = null;
		failed = false;
		try {
			data = doInBackground(condition, mainHandler);
		} catch (Exception e) {
			e.printStackTrace();
			failed = true;
		}
		result = data;
		state = STATE_WAITING;
		Message msg = createMessage();
		final Message message = msg != null ? msg : Message.obtain();
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				// Finished unless handleMessage asks for the next page.
				state = STATE_FINISHED;
				if (!destroyed) {
					handleMessage(message);
				}
			}
		});
	}

	public void destroy() {
		destroyed = true;
		result = null;
	}

	public void finish() {
		state = STATE_FINISHED;
	}

	public void nextPage() {
		page++;
		state = STATE_READY;
	}

	public int getState() {
		return state;
	}

	public boolean isRunning() {
		return state == STATE_RUNNING;
	}

	public boolean isWaiting() {
		return state == STATE_WAITING;
	}

	/** True when the last load threw. */
	public boolean isFailed() {
		return failed;
	}

	public boolean isFinished() {
		return state == STATE_FINISHED;
	}
}
