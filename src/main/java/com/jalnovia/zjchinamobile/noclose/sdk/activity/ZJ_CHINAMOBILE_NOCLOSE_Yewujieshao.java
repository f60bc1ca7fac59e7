/*
 * Shows a static description screen under the shared custom title bar. All setup happens in
 * InitView, called once from onCreate. The title bar back button, a second button in the page body
 * and the hardware back key all close the screen through backKeyDown.
 */
package com.jalnovia.zjchinamobile.noclose.sdk.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.jalnovia.zjchinamobile.uitl.MResource;

public class ZJ_CHINAMOBILE_NOCLOSE_Yewujieshao extends Activity {
    private Button zjchinamobilenoclose_yewujieshaoback;
    private ImageButton ib_back;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	InitView();
    }

    /**
     * Requests the custom title before setContentView, as Android requires, then puts the theme
     * layout in the title area and wires both close buttons.
     */
    public void InitView() {
	// 使用自定义标题栏
	requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
	// 设置标题，可按设计自行修改，有些不需要改
	setContentView(MResource.getIdByName(getApplication(), "layout",
		"zjchinamobilenoclose_yewujieshao"));
	getWindow().setFeatureInt(
		Window.FEATURE_CUSTOM_TITLE,
		MResource.getIdByName(getApplication(), "layout",
			"zjchinamobilenoclose_theme"));
	((TextView) findViewById(MResource.getIdByName(getApplication(), "id",
		"zjchinamobilenoclose_titleCenterView")))
		.setText("业务介绍");
	// 返回按钮
	ib_back = (ImageButton) findViewById(MResource.getIdByName(
		getApplication(), "id", "zjchinamobilenoclose_back"));
	ib_back.setOnClickListener(new View.OnClickListener() {
	    @Override
	    public void onClick(View v) {
		backKeyDown();
	    }
	});
	// Second close control in the page body; it behaves exactly like the title bar back button.
	zjchinamobilenoclose_yewujieshaoback = (Button)findViewById(MResource.getIdByName(
		getApplication(), "id", "zjchinamobilenoclose_yewujieshaoback"));
	zjchinamobilenoclose_yewujieshaoback.setOnClickListener(new View.OnClickListener(){

	    @Override
	    public void onClick(View v) {
		backKeyDown();
		
	    }});
	
    }

    /**
     * These lifecycle overrides only call the superclass and add no behavior.
     */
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
     * Consumes the back key after finishing, so the default handling does not run; other keys keep
     * their default handling.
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
