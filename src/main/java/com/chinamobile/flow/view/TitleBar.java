/*
 * Title bar that inflates a layout holding a left image, a right image and a title text into
 * itself, and passes clicks on the left image to an OnTitleClickListener. The bar registers itself
 * as the click listener of both images, and onClick dispatches by view id. Child fields are set in
 * onFinishInflate, so setTitle, setRighVisible and the getters need that to have run first.
 */
package com.chinamobile.flow.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.businesshall.R;

/**
 * titlebar
 * 
 */
public class TitleBar extends RelativeLayout implements View.OnClickListener {
	private Context context;
	private ImageView leftButton;
	private ImageView rightButton;
	private TextView titleView;
	private TitleBar.OnTitleClickListener titleListener;

	public TitleBar(Context context) {
		super(context);
		this.context = context;
		initView();
		onFinishInflate();
	}

	public TitleBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initView();
	}

	private void initView() {
		// Child views are looked up only in onFinishInflate, which runs when this bar is inflated
		// from XML and is called by the one-argument constructor. Until then the buttons and title are null.
		LayoutInflater.from(context).inflate(R.layout.titleview, this);
	}

	/**
	 * Besides setting the text, this always shows the left image as a back arrow and hides the
	 * right image, undoing any earlier setRighVisible(true).
	 */
	public final void setTitle(String title) {
		this.titleView.setText(title);
		this.leftButton.setVisibility(View.VISIBLE);
		this.leftButton.setImageResource(R.drawable.action_back);
		this.rightButton.setVisibility(View.GONE);
	}

	public ImageView getLeftButton() {
		return leftButton;
	}

	public TitleBar.OnTitleClickListener getOnClickTitleListener() {
		return titleListener;
	}

	public TextView getTitleView() {
		return titleView;
	}

	@Override
	public void onClick(View v) {
		// Clicks that arrive before setOnClickTitleListener are logged and dropped.
		if (titleListener == null) {
			Log.e("TitleBarView", "not set OnClickButtonListener instance");
			return;
		}
		switch (v.getId()) {
		case R.id.leftView:
			titleListener.onLeftClick();
			break;
		case R.id.rightView:
			break;
		}
	}

	@Override
	protected void onFinishInflate() {
		leftButton = (ImageView) findViewById(R.id.leftView);
		rightButton = (ImageView) findViewById(R.id.rightView);
		titleView = (TextView) findViewById(com.fenneza.appstore.sdk.R.id.title);
		leftButton.setOnClickListener(this);
		rightButton.setOnClickListener(this);
	}

	/**
	 * Only the field changes. The new view gets no click listener from this bar, and setTitle will
	 * act on it from then on.
	 */
	public void setLeftButton(ImageButton leftButton) {
		this.leftButton = leftButton;
	}

	public void setOnClickTitleListener(
			TitleBar.OnTitleClickListener titleListener) {
		this.titleListener = titleListener;
	}

	public void setRighVisible(boolean visible) {
		if (visible) {
			rightButton.setVisibility(View.VISIBLE);
		} else {
			rightButton.setVisibility(View.GONE);
		}
	}

	public interface OnTitleClickListener {
		void onLeftClick();
	}
}
