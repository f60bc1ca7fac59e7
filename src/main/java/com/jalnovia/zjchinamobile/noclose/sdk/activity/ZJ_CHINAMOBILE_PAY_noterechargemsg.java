/*
 * Shows a confirmation screen with the bound bank card, phone number and recharge amount, read
 * from a JSON string in the "request" intent extra. onCreate calls InitView first to set the
 * layout and look up the text views. It then calls InitData, which parses the JSON with Gson into
 * JsonData and writes masked values into those views; swapping the two calls would leave the views
 * null when setText runs. The title bar back button, the body button and the hardware back key all
 * finish the screen through backKeyDown.
 */
package com.jalnovia.zjchinamobile.noclose.sdk.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.jalnovia.zjchinamobile.noclose.bean.JsonData;
import com.jalnovia.zjchinamobile.uitl.MResource;
import com.google.gson.Gson;

public class ZJ_CHINAMOBILE_PAY_noterechargemsg extends Activity {
    private JsonData jsondatabean;
    private ImageButton ib_back;
    private Gson gson = new Gson();
    private TextView zjchinamobilepay_tv_notecardno;
    private TextView zjchinamobilepay_tv_notephone;
    private TextView zjchinamobilepay_tv_noteamount;
    private Button zjchinamobilepay_pay_bt_noteback;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	InitView();
	InitData();
    }

    public void InitData() {
	Intent intent = getIntent();

	String data = intent.getStringExtra("request");
	// The getter chain below assumes the parsed object and the results of getAdvPay() and
	// getBusiData() are non-null, so the extra must be present and hold those parts.
	jsondatabean = gson.fromJson(data, JsonData.class);

	String noteCardno = jsondatabean.getAdvPay().getBusiData()
		.getBankCardNo();
	String notePhone = jsondatabean.getAdvPay().getBusiData()
		.getAccountCode();
	String noteAmout = jsondatabean.getAdvPay().getBusiData().getAutoAmount();

	// Keeps only the last four characters, so 6222001234567890 becomes 7890; a number of four or
	// fewer characters is shown whole.
	if (noteCardno.length() > 4) {
	    noteCardno = (String) noteCardno.subSequence(
		    noteCardno.length() - 4, noteCardno.length());
	}
	// A string longer than three characters loses its last two characters, so 1000 becomes 10 and
	// 50000 becomes 500; a string of three or fewer characters, such as 500, is shown unchanged.
	if (noteAmout.length() > 3) {
	    noteAmout = noteAmout.substring(0, noteAmout.length() - 2);
	}
	zjchinamobilepay_tv_notecardno.setText("绑定银行卡号：****   ****   ****   "
		+ noteCardno);
	// Masks characters 4 to 7, so 13812345678 shows as 138****5678. substring(7, 11) needs at
	// least 11 characters or it throws StringIndexOutOfBoundsException, and anything after the
	// eleventh character is dropped.
	zjchinamobilepay_tv_notephone.setText("绑定手机号码："
		+ notePhone.substring(0, 3) + "****"
		+ notePhone.substring(7, 11));
	zjchinamobilepay_tv_noteamount.setText("绑定充值金额：" + noteAmout + "元");

    }

    /**
     * Requests the custom title before setContentView, as Android requires, then looks up the
     * three text views that InitData fills and wires both back buttons.
     */
    public void InitView() {
	// 使用自定义标题栏
	requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
	// 设置标题，可按设计自行修改，有些不需要改
	setContentView(MResource.getIdByName(getApplication(), "layout",
		"zjchinamobilenoclose_noterechargemsg"));
	getWindow().setFeatureInt(
		Window.FEATURE_CUSTOM_TITLE,
		MResource.getIdByName(getApplication(), "layout",
			"zjchinamobilepay_theme"));
	((TextView) findViewById(MResource.getIdByName(getApplication(), "id",
		"zjchinamobilepay_titleCenterView"))).setText("充值宝开通成功");
	// 返回按钮
	ib_back = (ImageButton) findViewById(MResource.getIdByName(
		getApplication(), "id", "zjchinamobilepay_titleLeftButton"));
	ib_back.setOnClickListener(new View.OnClickListener() {
	    @Override
	    public void onClick(View v) {
		backKeyDown();
	    }
	});
	zjchinamobilepay_tv_notecardno = (TextView) findViewById(MResource
		.getIdByName(getApplication(), "id",
			"zjchinamobilepay_tv_notecardno"));
	zjchinamobilepay_tv_notephone = (TextView) findViewById(MResource
		.getIdByName(getApplication(), "id",
			"zjchinamobilepay_tv_notephone"));
	zjchinamobilepay_tv_noteamount = (TextView) findViewById(MResource
		.getIdByName(getApplication(), "id",
			"zjchinamobilepay_tv_noteamount"));
	zjchinamobilepay_pay_bt_noteback = (Button) findViewById(MResource
		.getIdByName(getApplication(), "id", "zjchinamobilepay_pay_bt_noteback"));
	// The body button closes the screen the same way as the title bar button.
	zjchinamobilepay_pay_bt_noteback
		.setOnClickListener(new View.OnClickListener() {

		    @Override
		    public void onClick(View v) {
			backKeyDown();
		    }
		});

    }

    @Override
    protected void onDestroy() {
	super.onDestroy();
    }

    @Override
    protected void onPause() {
	super.onPause();
    }

    @Override
    protected void onResume() {
	super.onResume();
    }

    public void backKeyDown() {
	this.finish();
    }

    /**
     * The back key finishes the screen and is reported as handled; other keys fall through to the
     * superclass.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
	boolean res = false;
	if (keyCode == KeyEvent.KEYCODE_BACK) {
	    backKeyDown();
	    res = true;
	} else {
	    res = super.onKeyDown(keyCode, event);
	}
	return res;
    }

}
