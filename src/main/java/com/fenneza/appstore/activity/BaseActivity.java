/*
 * Base for the store's pages. Its final onCreate runs a fixed order: beforeCreate, the platform
 * onCreate, and handleIntent, where true finishes the page. It then styles the action bar and runs
 * initData, then initTopBar, then registers the page in ActivityStack, so subclasses build content
 * before their top bar exists. replaceFragment swaps the whole content view for one fragment, and
 * flyToTarget animates a copy of an image toward a target view on an overlay added to the decor
 * view.
 */
package com.fenneza.appstore.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.fenneza.appstore.res.R;
import com.fenneza.appstore.util.ActivityStack;
import com.fenneza.appstore.util.AppConstants;
import com.mellario.buried.DimenUtil;
import com.mellario.holder.ValueHolder;

public abstract class BaseActivity extends android.support.v7.app.AppCompatActivity implements View.OnClickListener, AppConstants {

	protected boolean isResumed; //窗体是否可见
	/**
	 * Set from the "isFromNotification" extra in onCreate; when true, going back opens
	 * MainActivity first.
	 */
	protected boolean fromNotification = false;
	public boolean isDestroyed;
	protected ActionBar actionBar;
	protected LayoutInflater inflater;
	public String title = "";
	public String subtitle = "";
	/**
	 * Holds the container created by the latest flyToTarget call.
	 */
	private ViewGroup overlayParent;

	/**
	 * 将浮层视图放到起始坐标处
	 */
	private View positionAt(ViewGroup parent, View overlay, int[] anchor) {

		int x;
		int y;

		x = anchor[0];
		y = anchor[1];

		LinearLayout.LayoutParams overlayParams =
				new LinearLayout.LayoutParams(DimenUtil.dip.toPx(60.0F), DimenUtil.dip.toPx(60.0F));

		// The anchor becomes the left and top margins inside the container, so a window-coordinate
		// anchor places the overlay's top-left at that point when the container starts at the
		// window origin.
		overlayParams.leftMargin = x;
		overlayParams.topMargin = y;
		overlay.setLayoutParams(overlayParams);

		return overlay;

	}

	/**
	 * 在 DecorView 上添加透明的浮层容器
	 */
	private ViewGroup createOverlayContainer() {

		ViewGroup view = (ViewGroup) getWindow().getDecorView();

		LinearLayout container = new LinearLayout(this);
		container.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
		container.setId(Integer.MAX_VALUE);
		container.setBackgroundResource(android.R.color.transparent);

		// Each call adds another full-window container on top of the decor view's children.
		view.addView(container);
		return container;
	}

	/**
	 * Sets a new full-size RelativeLayout with this id as the content view, then gives fragment to
	 * the fragment manager with that id as its container, in place of any fragment already there
	 * (an earlier call's, or one the manager restored). Each call replaces the previous content
	 * view.
	 */
	protected RelativeLayout replaceFragment(int id, Fragment fragment) {
		RelativeLayout layout = new RelativeLayout(this);
		layout.setId(id);
		setContentView(layout, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
		// commit schedules the transaction instead of running it at once, so the fragment's views
		// appear after this method returns.
		getSupportFragmentManager().beginTransaction().replace(id, fragment).commit();
		return layout;
	}

	protected abstract void initTopBar();

	protected abstract void initData(Bundle savedInstanceState);

	public void flyToDownload(final ImageView image) {
		// Uses a 1000 ms duration and a 10 dp offset, and needs the custom action bar view to
		// contain topbar_right_download_btn.
		flyToTarget(null, image, getSupportActionBar().getCustomView().findViewById(R.id.topbar_right_download_btn), 1000, 10, null);
	}

	/**
	 * 复制图片并播放其飞向目标视图的动画
	 */
	public void flyToTarget(final ValueHolder item, final ImageView image, final View target, long duration, int offset, final AnimationEndCallback listener) {

		// The copy is 60 dp square and shares the source's background drawable.
		ImageView newView = new ImageView(this);
		newView.setLayoutParams(new LinearLayout.LayoutParams(DimenUtil.dip.toPx(60.0F), DimenUtil.dip.toPx(60.0F)));
		newView.setBackgroundDrawable(image.getBackground());
		int[] startLocation = new int[2];
		image.getLocationInWindow(startLocation);

		overlayParent = null;
		overlayParent = createOverlayContainer();
		overlayParent.addView(newView);
		View animationView = positionAt(overlayParent, newView, startLocation);

		int[] endLocation = new int[2];
		target.getLocationInWindow(endLocation);

		int x, y;
		offset = DimenUtil.dip.toPx(offset);
		// offset is converted from dp to px and added to both end coordinates; for example, start
		// (100,500), end (300,40) and 10 dp at 2x density give x = 300+20-100 = 220 and y =
		// 40+20-500 = -440.
		x = (endLocation[0] + offset) - startLocation[0];
		y = (endLocation[1] + offset) - startLocation[1];

		// Horizontal motion is linear while the vertical motion accelerates, so the copy travels
		// along a curve.
		TranslateAnimation next1 = new TranslateAnimation(0, x, 0, 0);
		Interpolator in1 = new LinearInterpolator();
		next1.setInterpolator(in1);
		next1.setRepeatCount(0);
		next1.setFillAfter(true);

		TranslateAnimation next2 = new TranslateAnimation(0, 0, 0, y);
		Interpolator in2 = new AccelerateInterpolator();
		next2.setInterpolator(in2);
		next2.setRepeatCount(0);
		next2.setFillAfter(true);

		// false lets each child keep its own interpolator instead of sharing the set's.
		AnimationSet set = new AnimationSet(false);
		Animation alpha = new AlphaAnimation(1.0f, 0.2f);
		// With no pivot given, the scale pivots at the view's top-left, shrinking to a tenth while
		// the copy fades to 20% opacity.
		Animation scale = new ScaleAnimation(1.0f, 0.1f, 1.0f, 0.1f);
		set.addAnimation(alpha);
		set.addAnimation(scale);
		set.setFillAfter(false);
		set.addAnimation(next2);
		set.addAnimation(next1);

		// setDuration on the set applies the same duration to every child.
		set.setDuration(duration);
		animationView.startAnimation(set);
		set.setAnimationListener(new ViewAnimationListener(this, newView, listener, item));

	}

	/**
	 * 去掉自定义标题栏所在 Toolbar 的内边距
	 */
	public void fixToolbarPadding() {
		try {
			if (actionBar != null) {
				View view = actionBar.getCustomView();
				// Only a Toolbar parent gets its content insets set to zero, which removes the gap
				// beside the custom bar; Errors are printed and ignored.
				if (view.getParent() != null && view.getParent() instanceof Toolbar) {
					Toolbar parant = (Toolbar) view.getParent();
					parant.setContentInsetsAbsolute(0, 0);
				}
			}
		} catch (Error e) {
			e.printStackTrace();
		}
	}

	/**
	 * @return 为 true 时直接结束页面
	 */
	protected boolean handleIntent(Bundle savedInstanceState) {
		return false;
	}

	/**
	 * Runs before super.onCreate; subclasses use it to request window features or register
	 * listeners.
	 */
	protected void beforeCreate(Bundle savedInstanceState) {

	}

	/**
	 * 隐藏输入法键盘
	 * @param editView
	 */
	public void hideInputMethodWindow(View editView) {
		InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		if (inputManager != null && editView != null) {
			inputManager.hideSoftInputFromWindow(editView.getWindowToken(), 0);
		}
	}

	@Override
	public void onBackPressed() {
		// When the page was opened from a notification, MainActivity is started with a flag before
		// this page closes.
		if (this.fromNotification) {
			Intent intent = new Intent(this, MainActivity.class);
			intent.putExtra("fromNotification", true);
			startActivity(intent);
		}
		super.onBackPressed();
	}

	@Override
	public void onClick(View v) {

	}

	@Override
	protected final void onCreate(Bundle savedInstanceState) {
		// beforeCreate must come before super.onCreate because window features must be requested
		// before any content is set.
		beforeCreate(savedInstanceState);
		super.onCreate(savedInstanceState);
		// On true the page finishes before the action bar setup, initData and initTopBar, and it
		// is never pushed to ActivityStack.
		if (handleIntent(savedInstanceState)) {
			finish();
			return;
		}
		fromNotification = getIntent().getBooleanExtra("isFromNotification", false);
		inflater = LayoutInflater.from(this);
		actionBar = getSupportActionBar();
		actionBar.setBackgroundDrawable(getResources().getDrawable(R.drawable.fenneza_bg_r1_white));
		actionBar.setElevation(0.0F);
		// initData runs before initTopBar, so the content view exists before the custom bar is
		// installed.
		initData(savedInstanceState);
		initTopBar();
		ActivityStack.pushActivity(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		isDestroyed = true;
		ActivityStack.removeActivity(this);
		try {
			// Swaps in a placeholder layout after destruction; any failure is printed and ignored.
			setContentView(R.layout.fenneza_layout_void);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key is consumed and routed to onBackPressed, so the notification handling there
		// also covers the hardware key.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			onBackPressed();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		isResumed = false;
	}

	@Override
	protected void onResume() {
		super.onResume();
		isResumed = true;
		// Resuming clears isDestroyed again.
		isDestroyed = false;
	}

	/**
	 * Receives the item that was given to flyToTarget; the shown code hands it only to
	 * ViewAnimationListener.
	 */
	public interface AnimationEndCallback {
		public void onActionClick(ValueHolder item);
	}

}
