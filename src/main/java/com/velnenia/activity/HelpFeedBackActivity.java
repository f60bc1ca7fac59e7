/*
 * Help-and-feedback menu screen that sets its title and routes taps on three rows to the FAQ,
 * feedback and about-us screens, while the back image closes it. listener registers on views that
 * initView looks up, so initView has to run first.
 */
package com.velnenia.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velnenia.base.BaseActivity3;
import com.example.businesshall.R;

public class HelpFeedBackActivity extends BaseActivity3 implements
		View.OnClickListener {

	private TextView titleView;
	private ImageView backView;
	private RelativeLayout questionLayout;
	private RelativeLayout feedbackLayout;
	private RelativeLayout aboutusLayout;

	@Override
	public void setupViewLayout() {
		setContentView(R.layout.activity_helpfeedback);
	}

	@Override
	public void initView() {

		this.titleView = (TextView) this.findViewById(R.id.tv_commontitle);
		this.backView = (ImageView) this.findViewById(R.id.tv_commonback);
		this.questionLayout = (RelativeLayout) this
				.findViewById(R.id.question_layout);
		this.feedbackLayout = (RelativeLayout) this
				.findViewById(R.id.feedback_layout);
        this.aboutusLayout = (RelativeLayout) this.findViewById(R.id.aboutus_layout);
		this.titleView.setText("帮助与反馈");
	}

	@Override
	public void listener() {

		// Each registration dereferences a field from initView; a layout without one of these ids
		// would leave it null here.
		this.backView.setOnClickListener(this);
		this.questionLayout.setOnClickListener(this);
		this.feedbackLayout.setOnClickListener(this);
        this.aboutusLayout.setOnClickListener(this);
	}

	@Override
	public void logicDispose() {

	}

	@Override
	public void onClick(View v) {
		// Each row opens a new screen on top of this one without finishing it, so pressing back
		// there returns here.
		switch (v.getId()) {
		case R.id.tv_commonback:
			this.finish();
			break;
		case R.id.question_layout:
			Intent intentQuestion = new Intent(this, FAQActivity.class);
			this.startActivity(intentQuestion);
			break;
		case R.id.feedback_layout:
			Intent intentFeed = new Intent(this, FeedBackActivity.class);
			this.startActivity(intentFeed);
			break;
        case R.id.aboutus_layout:
            Intent intentAboutUs = new Intent(this, AboutUsActivity.class);
            this.startActivity(intentAboutUs);
            break;
		}
	}

}
