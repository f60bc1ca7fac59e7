/*
 * Shows a fixed screen titled 常见问题 (frequently asked questions), with a back image that closes the
 * activity; the rest of the screen comes from the activity_faq layout.
 */
package com.velnenia.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.velnenia.base.BaseActivity3;
import com.example.businesshall.R;

public class FAQActivity extends BaseActivity3 implements View.OnClickListener {
	
	private ImageView backButton = null;	
	private TextView  titleText  = null;

	@Override
	public void initView() {
		this.backButton  = (ImageView)findViewById(R.id.tv_commonback);
		this.titleText   = (TextView)findViewById(R.id.tv_commontitle);
	}

	@Override
	public void listener() {
		// Needs initView to have run first, since backButton is null until it is looked up there.
		this.backButton.setOnClickListener(this);
	}

	@Override
	public void logicDispose() {
		this.titleText.setText("常见问题");
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
    	case R.id.tv_commonback:
    		this.finish();
    		break;
		}
	}

	@Override
	public void setupViewLayout() {
		setContentView(R.layout.activity_faq);
	}
}
