package com.velnenia.activity;

import android.widget.Button;
import android.widget.TextView;

import com.velnenia.base.BaseActivity3;
import com.example.businesshall.R;

/**
 * Guide page, shown once: "appguide" on the first start of the app (then the main screen), or
 * "safenumguide" before the first use of the safe number (then back with RESULT_OK).
 */
public class SafeNumGuideActivity extends BaseActivity3 {
	String guideType = "";
	private TextView guideText;
	private Button startButton;

	@Override
	public void setupViewLayout() {
		setContentView(R.layout.safe_num_guide_activity);
		String type = getIntent().getStringExtra("guidetype");
		if (type != null) {
			guideType = type;
		}
	}

	@Override
	public void initView() {
		guideText = (TextView) findViewById(R.id.guide_text);
		startButton = (Button) findViewById(R.id.guide_start);
		guideText.setText("safenumguide".equalsIgnoreCase(guideType) ? R.string.guide_safenum_text : R.string.guide_app_text);
	}

	@Override
	public void listener() {
		startButton.setOnClickListener(new SafeNumGuideClickListener(this));
	}
}
