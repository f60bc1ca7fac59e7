/*
 * Base for content attached to MP_BaseActivity that gives empty defaults for its lifecycle calls,
 * the tab content factory and the ConditionLoader callbacks, so subclasses override only what they
 * need.
 */
package com.mellario.activity.lifecycle;

import android.view.View;
import android.widget.TabHost;

import com.mellario.net.ConditionLoader;

public abstract class LifecycleContent implements TabHost.TabContentFactory, ConditionLoader {

	@Override
	public View createTabContent(String tag) {
		return null;
	}
	
	public void start() {
	}
	
	public void resume() {
	}
	
	public void pause() {
	}
	
	public void stop() {
	}
	
	@Override
	public void onDestroy() {
	}

	@Override
	public void onCancelled(int what) {
	}

	@Override
	public void onFailed(int what, Object obj) {
	}

	@Override
	public void onLoaded(int what, Object obj) {
	}

	@Override
	public void onProgress(int what, int progress) {
	}

	@Override
	public void onStarted(int what) {
	}
}
