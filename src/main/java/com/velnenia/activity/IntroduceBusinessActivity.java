/*
 * Shows one business offering with three tabs over a single text view: the description, the fee
 * text and how to sign up. logicDispose reads the four strings from the launching Intent and shows
 * the name and the description. Each tab tap recolors the tabs through selectTab and swaps the
 * text.
 */
package com.velnenia.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.velnenia.base.BaseActivity3;
import com.example.businesshall.R;

public class IntroduceBusinessActivity extends BaseActivity3 implements
		View.OnClickListener {
	private TextView costTab;
	private TextView businessTab;
	private TextView banliTab;
	private ImageView backButton;
	private TextView titleView;
	private TextView describeView;

	/**
	 * Read from the Intent extras "marketname", "longdesc", "feedesc" and "transactdesc"; a
	 * missing extra leaves the field null.
	 */
	private String marketName;
	private String longDesc;
	private String feeDesc;
	private String transactDesc;

	@Override
	public void setupViewLayout() {
		this.setContentView(R.layout.activity_introduce_business);
	}

	@Override
	public void initView() {
		this.businessTab = (TextView) super
				.findViewById(R.id.tv_business_intro);
		this.banliTab = (TextView) super.findViewById(R.id.tv_banli_way);
		this.costTab = (TextView) super.findViewById(R.id.tv_cost_intro);
		this.backButton = (ImageView) this.findViewById(R.id.btn_back);
		this.describeView = (TextView) this.findViewById(R.id.tv_describe);
		this.titleView = (TextView) this.findViewById(R.id.tv_title);

		this.describeView.setText("");
		this.titleView.setText("");
	}

	@Override
	public void listener() {
		this.costTab.setOnClickListener(this);
		this.businessTab.setOnClickListener(this);
		this.banliTab.setOnClickListener(this);
		this.backButton.setOnClickListener(this);
	}

	@Override
	public void logicDispose() {
		// 获取传递过来的数据
		Intent intent = this.getIntent();
		if (intent != null) {

			marketName = intent.getStringExtra("marketname");
			longDesc = intent.getStringExtra("longdesc");
			feeDesc = intent.getStringExtra("feedesc");
			transactDesc = intent.getStringExtra("transactdesc");

		}
		// Runs even when there is no Intent; the title and text then receive null.
		this.titleView.setText(marketName);
		this.describeView.setText(longDesc);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btn_back:
			this.finish();
			break;
		case R.id.tv_cost_intro:
			selectTab(costTab);
			// When the chosen tab's text is null, the previous tab's text stays shown while the
			// new tab is highlighted.
			if (feeDesc != null)
				this.describeView.setText(feeDesc);
			break;
		case R.id.tv_business_intro:
			selectTab(businessTab);
			if (longDesc != null)
				this.describeView.setText(longDesc);
			break;
		case R.id.tv_banli_way:
			selectTab(banliTab);
			if (transactDesc != null)
				this.describeView.setText(transactDesc);
			break;
		}
	}

	/**
	 * Gives the passed tab the selected color and background and resets the other two; a view that
	 * is none of the three tabs changes nothing.
	 */
	private void selectTab(View view) {
		if (view == costTab) {
			costTab.setTextColor(IntroduceBusinessActivity.this
					.getResources().getColor(R.color.menu_text_selected));
			businessTab.setTextColor(
					IntroduceBusinessActivity.this.getResources().getColor(
							R.color.menu_text_normal));
			banliTab.setTextColor(
					IntroduceBusinessActivity.this.getResources().getColor(
							R.color.menu_text_normal));
			costTab.setBackgroundResource(R.drawable.newmain_server_tab_selected);
			businessTab.setBackgroundResource(R.drawable.newmain_server_tab_normal);
			banliTab.setBackgroundResource(R.drawable.newmain_server_tab_normal);
		} else if (view == businessTab) {
			costTab.setTextColor(
					IntroduceBusinessActivity.this.getResources().getColor(
							R.color.menu_text_normal));
			businessTab.setTextColor(IntroduceBusinessActivity.this
					.getResources().getColor(R.color.menu_text_selected));
			banliTab.setTextColor(
					IntroduceBusinessActivity.this.getResources().getColor(
							R.color.menu_text_normal));
			costTab.setBackgroundResource(R.drawable.newmain_server_tab_normal);
			businessTab.setBackgroundResource(R.drawable.newmain_server_tab_selected);
			banliTab.setBackgroundResource(R.drawable.newmain_server_tab_normal);
		} else if (view == banliTab) {
			costTab.setTextColor(
					IntroduceBusinessActivity.this.getResources().getColor(
							R.color.menu_text_normal));
			businessTab.setTextColor(
					IntroduceBusinessActivity.this.getResources().getColor(
							R.color.menu_text_normal));
			banliTab.setTextColor(IntroduceBusinessActivity.this
					.getResources().getColor(R.color.menu_text_selected));
			costTab.setBackgroundResource(R.drawable.newmain_server_tab_normal);
			businessTab.setBackgroundResource(R.drawable.newmain_server_tab_normal);
			banliTab.setBackgroundResource(R.drawable.newmain_server_tab_selected);
		}
	}

}
