/*
 * Base screen for the flow activities. initView first calls the overridable setContentLayout and
 * then looks up the shared title bar, so a subclass must set its content view inside
 * setContentLayout. Clicks routed through onViewClick reach onViewAction as a view id. Messages
 * posted to the handler field come back through processHandler.
 */
package com.chinamobile.flow.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.velnenia.base.BaseActivity3;
import com.chinamobile.flow.view.TitleBar;
import com.example.businesshall.R;

/**
 * Activiyt的基类，
 * 
 */
public class BaseFlowActivity extends BaseActivity3 {

	protected TitleBar titleBar;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	/**
	 * 设置为当前界面的布局文件.
	 */
	public void setContentLayout() {
		
	}
	
	/**
	 * 动作处理.
	 * 
	 * @param viewId
	 */
	public void onViewAction(int viewId){
		
	}
	
	@Override
	public void initView() {
		setContentLayout();
		titleBar = (TitleBar)findViewById(R.id.titlebar);
	}

	@Override
	public void setupViewLayout() {

	}

	@Override
	public void listener() {

	}

	@Override
	public void logicDispose() {

	}
	
	public void onViewClick(View pView) {
		onViewAction(pView.getId());
	}

	/**
	 * Receives the messages of {@link #handler}; declared here so BaseActivityHandler may call it.
	 */
	@Override
	protected void processHandler(Message msg) {
		super.processHandler(msg);
	}
	
	Handler handler = new BaseActivityHandler(this);
}
