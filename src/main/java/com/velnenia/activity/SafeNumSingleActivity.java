/*
 * Shows one contact's name and number, taken from the "name" and "phoneNumber" extras of the
 * starting intent, and offers a call or a message. The call always goes through the 12590209
 * prefix. The message button forwards both extras to SafeNumMessageActivity.
 */
package com.velnenia.activity;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velnenia.base.BaseActivity3;
import com.example.businesshall.R;

/**
 * 安全对话单个详情
 */
public class SafeNumSingleActivity extends BaseActivity3 implements View.OnClickListener {

	/************************顶部标题*********************************/
	private ImageView backButton = null;
	private TextView titleView = null;
	private View headView = null;
	
	private LinearLayout numHeadLayout = null;
	
	private TextView nameView;
	private TextView numberView;
	
	private String name;
	private String phoneNumber;
	private LinearLayout msgLayout;
	private LinearLayout callLayout;
	
	@Override
	public void initView() {
		nameView = (TextView) findViewById(R.id.singlename);
		numberView = (TextView) findViewById(R.id.singlenum);
		
		msgLayout = (LinearLayout) findViewById(R.id.ly_msg);
		callLayout = (LinearLayout) findViewById(R.id.ly_call);
		
		headView = (View)findViewById(R.id.in_safe_num_head);
		backButton = (ImageView)headView.findViewById(R.id.iv_back);
		titleView = (TextView)headView.findViewById(R.id.page_title);
		titleView.setText("通话详情");
		numHeadLayout = (LinearLayout)headView.findViewById(R.id.ll_num_head);
		// The number header used on the record page is hidden here, so only the title bar shows.
		numHeadLayout.setVisibility(View.GONE);
	}

	@Override
	public void listener() {
		callLayout.setOnClickListener(this);
		msgLayout.setOnClickListener(this);
		backButton.setOnClickListener(this);
	}

	@Override
	public void logicDispose() {
		Intent intent = getIntent();
		name = intent.getStringExtra("name");
		phoneNumber = intent.getStringExtra("phoneNumber");
		// Null or empty extras leave the layout's default text in place.
		if (name != null && !"".equals(name)) {
			nameView.setText(name+"");
		}
		if (phoneNumber != null && !"".equals(phoneNumber)) {
			numberView.setText(phoneNumber);
		}
	}

	@Override
	public void setupViewLayout() {
		setContentView(R.layout.activity_safenum_single);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			// 返回
			finish();
			break;
		case R.id.ly_call:
			// 拨打
			Uri uri;
			if (phoneNumber == null) {
				break;
			}
			// A number that already carries the prefix is dialed as given; any other gets the
			// prefix in front, so "8001" becomes "tel:125902098001". An empty number dials the
			// prefix alone.
			if(phoneNumber.startsWith("12590209")){
				uri = Uri.parse("tel:"+phoneNumber);
			}else{
				uri = Uri.parse("tel:12590209" + phoneNumber);
			}
			// ACTION_CALL places the call directly instead of opening the dialer, and it needs the
			// CALL_PHONE permission.
			Intent intent = new Intent(Intent.ACTION_CALL, uri);
			startActivity(intent);
			break;
		case R.id.ly_msg:
			Intent msgIntent = new Intent(SafeNumSingleActivity.this,SafeNumMessageActivity.class);
			msgIntent.putExtra("name", name);
			msgIntent.putExtra("phoneNumber", phoneNumber);
			// The message page gets isResult false; a null number is forwarded as null.
			msgIntent.putExtra("isResult", false);
			startActivity(msgIntent);
			break;
		}

	}

}
