/*
 * A two-button prompt that can't be cancelled, whose texts are chosen from a type string plus
 * optional title, message and force-update values; both buttons report clicks to one
 * ButtonListener. The constructors only store these values. onCreate applies them in a fixed
 * order, so each later step overrides earlier ones: first the type presets, then the force-update
 * button texts, then a non-empty title and message. Finally it sets the title area to 90% of the
 * screen width and wires up the buttons.
 */
package com.velnenia.utils;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.example.businesshall.R;

public final class UpdateDialog extends Dialog implements View.OnClickListener {
	private Context context;
	private ButtonListener listener;
	private Button updateNowButton, updateLaterButton;
	private int themeResId;
	private boolean forceUpdate = false;

	private String type;
	private String title = "";
	private String message = "";
	
	
	public UpdateDialog(Context context, String type,ButtonListener listener) {
		super(context, R.style.update_dialog);
		this.context = context;
		themeResId = R.style.update_dialog;
		this.type = type;
		this.listener = listener;
		// The back key and outside taps do not close this dialog, so the listener's handling of
		// onClick3 decides what closes it.
		setCancelable(false);
	}
	
	public UpdateDialog(Context context, String type,ButtonListener listener,
			String title,String message) {
		super(context, R.style.update_dialog);
		this.context = context;
		themeResId = R.style.update_dialog;
		this.type = type;
		this.listener = listener;
		this.title = title;
		this.message = message;
		setCancelable(false);
	}

	public UpdateDialog(Context context, String type, ButtonListener listener, boolean forceUpdate, String title, String message) {
		super(context, R.style.update_dialog);
		this.context = context;
		themeResId = R.style.update_dialog;
		this.type = type;
		this.listener = listener;
		this.forceUpdate = forceUpdate;
		this.title = title;
		this.message = message;
		setCancelable(false);
	}

	@Override
	public void onClick(View view) {
			// Both buttons report here, and the listener tells them apart by the View passed in.
			listener.onClick3(view);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        setContentView(R.layout.update_layout);

        View layoutView = findViewById(R.id.update_layout_title);
        TextView titleTextView = (TextView) findViewById(R.id.update_tv_title);
        TextView standsTextView = (TextView) findViewById(R.id.update_tv_stands);
        updateNowButton = (Button) findViewById(R.id.btn_update_now);
        updateLaterButton = (Button) findViewById(R.id.btn_update_later);
        
        // type must be non-null; an unknown type keeps the layout's own texts, and only "error" is
        // compared case-sensitively.
        if (type.equalsIgnoreCase("update")) {
        	updateNowButton.setText("马上升级");	
        	updateLaterButton.setText("暂不体验");
		}else if (type.equalsIgnoreCase("checkUpdate")) {
			updateNowButton.setText("升级");	
        	updateLaterButton.setText("取消");
		}else if (type.equalsIgnoreCase("quit")) {
			titleTextView.setText("退出提示");
			standsTextView.setText("确定退出营业厅吗？");
        } else if (type.equalsIgnoreCase("setnetwork")) {
        	updateNowButton.setText("设置");	
        	updateLaterButton.setText("取消");
        } else if (type.equals("error")) {
        	titleTextView.setText("错误提示");
			standsTextView.setText("获取二维码信息失败！");
		}
        
        // Applied after the type presets, so a forced update shows these two button texts whatever
        // type was given.
        if (forceUpdate) {
        	updateNowButton.setText("马上升级");
        	updateLaterButton.setText("退出");
		}
        // An empty title or message, which is the default for the first constructor, keeps the
        // texts set above; e.g. "quit" with a non-empty title shows that title instead of the exit
        // title.
        if (null!=title&&title.length()>0) {
			titleTextView.setText(title);
		}
        if (null!=message&&message.length()>0) {
        	standsTextView.setText(message);
        }
        
        // set width
		DisplayMetrics dm = new DisplayMetrics();
		getWindow().getWindowManager().getDefaultDisplay().getMetrics(dm);
		int originWidth = dm.widthPixels;
		ViewGroup.LayoutParams layoutParams = layoutView.getLayoutParams();
		// Multiplying first keeps the integer math correct, e.g. a width of 720 gives 648 pixels.
		layoutParams.width = originWidth * 9 / 10;
		layoutView.setLayoutParams(layoutParams);
		LogUtils.debugWithTag("输出布局的宽度", ">>>>>>>>>>"+layoutParams.width);
        // add listener
        updateNowButton.setOnClickListener(this);
        updateLaterButton.setOnClickListener(this);
        
	}

	public interface ButtonListener {
		void onClick3(View view);
	}
}
