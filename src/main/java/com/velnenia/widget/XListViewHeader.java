/*
 * Pull-to-refresh header for a list: its inner view starts at zero height and grows as the caller
 * sets a visible height, capped at an adapted 200. setState moves between normal (0),
 * release-to-refresh (1) and refreshing (2), turning the arrow up or down or swapping it for a
 * progress bar, and updates the hint text.
 */
package com.velnenia.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.custom.view.MyLinearLayout;
import com.custom.view.ViewAdapter;
import com.example.businesshall.R;

/**
 * 重写下拉刷新
 */
public final class XListViewHeader extends MyLinearLayout
{
	/** 下拉刷新布局 */
	private LinearLayout headerView;

	/** 箭头图标 */
	private ImageView arrowImage;

	/** 进度条 */
	private ProgressBar progressBar;

	/** 提示 */
	private TextView hintText;
	/** 状态：0 普通，1 松开刷新，2 刷新中 */
	private int state = 0;

	private Animation rotateUpAnimation;
	private Animation rotateDownAnimation;

	/** 箭头旋转的时间 */
	private final int rotateDurationMs = 180;

	public XListViewHeader(Context context)
	{
		super(context, null);

		// Zero initial height hides the header until setVisiableHeight grows it, and bottom
		// gravity keeps the content on the bottom edge as it grows.
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0);

		headerView = ((LinearLayout) LayoutInflater.from(context).inflate(R.layout.xlistview_header, null));
		addView(headerView, layoutParams);
		setGravity(Gravity.BOTTOM);

		arrowImage = ((ImageView) findViewById(com.fenneza.appstore.sdk.R.id.xlistview_header_arrow));
		hintText = ((TextView) findViewById(com.fenneza.appstore.sdk.R.id.xlistview_header_hint_textview));
		progressBar = ((ProgressBar) findViewById(com.fenneza.appstore.sdk.R.id.xlistview_header_progressbar));

		// 箭头向上旋转180度
		rotateUpAnimation = new RotateAnimation(0.0F, -180.0F, Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
		rotateUpAnimation.setDuration(rotateDurationMs);
		// Fill-after holds the arrow at its end angle, so it stays pointing up in state 1 until
		// the down rotation or clearAnimation resets it.
		rotateUpAnimation.setFillAfter(true);

		rotateDownAnimation = new RotateAnimation(-180.0F, 0.0F, Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
		rotateDownAnimation.setDuration(rotateDurationMs);
		rotateDownAnimation.setFillAfter(true);
	}

	public final int getVisiableHeight()
	{
		// Returns the laid-out height, which lags behind setVisiableHeight until the next layout
		// pass.
		return headerView.getHeight();
	}

	/**
	 * 设置列表头的状态
	 */
	public final void setState(int state)
	{
		// Repeating the current state returns early, so no animation restarts.
		if (state == this.state)
			return;

		if (state == 2)
		{
			// Clears any fill-after rotation before the arrow is hidden.
			arrowImage.clearAnimation();
			arrowImage.setVisibility(View.INVISIBLE);
			progressBar.setVisibility(View.VISIBLE);
		}
		else
		{
			arrowImage.setVisibility(View.VISIBLE);
			progressBar.setVisibility(View.INVISIBLE);
		}

		switch (state)
		{
			case 0:
				if (this.state == 1)
				{
					// Only a change from 1 to 0 rotates the arrow back; coming from 2, the arrow
					// reappears unrotated.
					arrowImage.startAnimation(rotateDownAnimation);
				}
				if (this.state == 2)
				{
					arrowImage.clearAnimation();
				}
				hintText.setText(R.string.xlistview_header_hint_normal);
				break;
			case 1:
				// Always true after the early return, so entering state 1 always plays the up
				// rotation.
				if (this.state != 1)
				{
					arrowImage.clearAnimation();
					arrowImage.startAnimation(rotateUpAnimation);
					hintText.setText(R.string.xlistview_header_hint_ready);
				}
				break;
			case 2:
				hintText.setText(R.string.xlistview_header_hint_loading);
				break;
		}
		this.state = state;
	}

	/**
	 * 设置列表头的高度
	 */
	public final void setVisiableHeight(int height)
	{
		// Clamps the height between 0 and the adapted 200: -10 becomes 0, and if
		// toAdaptedHeight(200) gives 300, then 500 becomes 300.
		if (height <= 0)
			height = 0;

		LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) headerView.getLayoutParams();
		int maxHeight = ViewAdapter.toAdaptedHeight(200);
		layoutParams.height = (height > maxHeight) ? maxHeight : height;
		headerView.setLayoutParams(layoutParams);
	}
}
