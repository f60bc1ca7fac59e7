/*
 * Base activity that fixes the creation order and forwards lifecycle events to one attached
 * LifecycleContent. onCreate is final: subclasses run code in prepare before the framework's
 * onCreate, can finish early through shouldExit, and otherwise build their UI in initViews with
 * the inflater ready. Start, resume, pause and stop are passed on to the content, and onDestroy
 * destroys it and detaches it. The back key is routed to onBackPressed.
 */
package com.mellario.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.mellario.activity.lifecycle.LifecycleContent;

public abstract class MP_BaseActivity extends Activity {

	protected LifecycleContent content;
	protected LayoutInflater inflater;
	protected boolean resumed;
	public boolean destroyed;
	
	protected void prepare(Bundle savedInstanceState) {
		
	}
	
	public LifecycleContent getContent() {
		return content;
	}
	
	
	
	/**
	 * Only the first content is kept; later calls return false until onDestroy clears it.
	 */
	public boolean setContent(LifecycleContent content) {
		if (this.content == null) {
			this.content = content;
			return true;
		}
		return false;
	}
	
	protected abstract void initViews(Bundle savedInstanceState);
	protected boolean shouldExit(Bundle savedInstanceState) {
		return false;
	}
	
	public void hideInputMethodWindow(View view) {
		//close the input method
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm != null && view != null) {
			imm.hideSoftInputFromWindow(view.getWindowToken() ,0);
		}
	}
	
	@Override
	protected final void onCreate(Bundle savedInstanceState) {
		// Runs before super.onCreate, so setup the framework's creation depends on belongs here.
		prepare(savedInstanceState);
		super.onCreate(savedInstanceState);
		if (shouldExit(savedInstanceState)) {
			finish();
			return;
		}
		inflater = LayoutInflater.from(this);
		initViews(savedInstanceState);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		destroyed = true;
		if (content != null) {
			content.onDestroy();
			content = null;
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			onBackPressed();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	@Override
	protected void onPause() {
		super.onPause();
		resumed = false;
		if (content != null) {
			content.pause();
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		resumed = true;
		// Cleared on every resume, so destroyed is true only from onDestroy until a later resume.
		destroyed = false;
		if (content != null) {
			content.resume();
		}
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		if (content != null) {
			content.start();
		}
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		if (content != null) {
			content.stop();
		}
	}
}
