package com.velnenia.utils;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velnenia.model.FlowProduct;
import com.chinamobile.flow.tool.Helper;
import com.example.businesshall.R;

public final class FlowConfirmDialog extends Dialog {
	@SuppressWarnings("unused")
	private int themeResId;

	@SuppressWarnings("unused")
	private Context context;
	Button btnRight;
	Button btnRight1;
	Button btnLeft;
	Button btnLeft1;

	private LinearLayout lyCheck;
	private LinearLayout lyNoCheck;
	private LinearLayout lyNext;
	private LinearLayout lyNow;
	private TextView nowText;
    private TextView nextText;
	private FlowProduct product;

	public FlowConfirmDialog(Context context,FlowProduct product) {
		super(context, R.style.update_dialog);
		this.context = context;
		this.themeResId = R.style.update_dialog;
		this.product = product;
	}

	@Override
	protected final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.flow_confirm_layout);
		View layout = (View) findViewById(R.id.layout_title);
		btnRight = (Button) findViewById(R.id.btn_right);
		btnRight1 = (Button) findViewById(R.id.btn_right1);
		btnLeft = (Button) findViewById(R.id.btn_left);
		btnLeft1 = (Button) findViewById(R.id.btn_left1);
		
		lyCheck = (LinearLayout)findViewById(R.id.ly_check);
		lyNoCheck = (LinearLayout)findViewById(R.id.ly_no_check);
		lyNext = (LinearLayout)findViewById(R.id.ly_next);
		lyNow = (LinearLayout)findViewById(R.id.ly_now);
		nowText = (TextView)findViewById(R.id.now);
		nextText =  (TextView)findViewById(R.id.next);
		TextView sucess_time =  (TextView)findViewById(R.id.sucess_time);
		TextView tv_name =  (TextView)findViewById(R.id.tv_name);
		TextView tv_level =  (TextView)findViewById(R.id.tv_level);
		TextView tv_desc =  (TextView)findViewById(R.id.tv_desc);
		tv_name.setText(product.getProductName());
		tv_level.setText(product.getFee()+"元"+ Helper.formatSize(product.getUnit()));
		tv_desc.setText(product.getDesc());
		if(product.isIscheck()){
			sucess_time.setVisibility(View.VISIBLE);
			lyNext.setVisibility(View.VISIBLE);
			lyNow.setVisibility(View.VISIBLE);
			nowText.setVisibility(View.VISIBLE);
			nextText.setVisibility(View.VISIBLE);
			lyCheck.setVisibility(View.VISIBLE);
			btnLeft1.setVisibility(View.VISIBLE);
			btnRight1.setVisibility(View.VISIBLE);
			btnLeft.setVisibility(View.GONE);
			btnRight.setVisibility(View.GONE);
			lyNoCheck.setVisibility(View.GONE);
			 if("0".equals(product.getSucesstime())){
				 nextText.setBackgroundResource(R.drawable.checkbox_click);
				 nowText.setBackgroundResource(R.drawable.checkbox_normal);
			 }else  if("1".equals(product.getSucesstime())){
				 nowText.setBackgroundResource(R.drawable.checkbox_click);
				 nextText.setBackgroundResource(R.drawable.checkbox_normal);
			 } 
		}else{
			sucess_time.setVisibility(View.GONE);
			lyNext.setVisibility(View.GONE);
			lyNow.setVisibility(View.GONE);
			nowText.setVisibility(View.GONE);
			nextText.setVisibility(View.GONE);
			lyCheck.setVisibility(View.GONE);
			lyNoCheck.setVisibility(View.VISIBLE);
			btnLeft1.setVisibility(View.GONE);
			btnRight1.setVisibility(View.GONE);
			btnLeft.setVisibility(View.VISIBLE);
			btnRight.setVisibility(View.VISIBLE);
		}

		// 布局DISPLAY对象
		DisplayMetrics metrics = new DisplayMetrics();
		// 获得当前窗口的尺寸
		this.getWindow().getWindowManager().getDefaultDisplay()
				.getMetrics(metrics);
		// 得到屏幕的宽度
		int widthPixels = metrics.widthPixels;
		ViewGroup.LayoutParams lp = layout.getLayoutParams();
		lp.width = widthPixels * 9 / 10;
		layout.setLayoutParams(lp);

		// 输出布局的宽度
		LogUtils.debugWithTag("输出布局的宽度", ">>>>>>>>>>" + lp.width);

	}

}
