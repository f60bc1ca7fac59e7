/*
 * A confirmation dialog that shows an ordered service item's name and sends clicks from both of
 * its buttons to one ButtonListener. The caller supplies the listener and item, then shows the
 * dialog. onCreate then loads the layout, fills in the name, sets the title area to 90% of the
 * screen width and wires up both buttons.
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

import com.velnenia.model.OrderedService;
import com.example.businesshall.R;

public final class TuidingConfirmDialog extends Dialog implements View.OnClickListener 
{
	private Context context;
	private ButtonListener listener;
	private Button rightButton, leftButton;
	private int themeResId;
	
	private OrderedService.OrderedServiceItem item;
	
	public TuidingConfirmDialog(Context context, ButtonListener listener,
			OrderedService.OrderedServiceItem item) {
		super(context, R.style.update_dialog);
		this.context = context;
		themeResId = R.style.update_dialog;
		this.listener = listener;
		this.item = item;
	}

	@Override
	public void onClick(View view) {
		// Both buttons arrive here with their own View, so the listener must check the view id;
		// the dialog does not dismiss itself.
		listener.onClick2(view);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        setContentView(R.layout.tuiding_confirm);
        View layoutView = findViewById(R.id.layout_title);
        rightButton = (Button) findViewById(R.id.btn_right);
        leftButton = (Button) findViewById(R.id.btn_left);
        TextView tview = (TextView)findViewById(R.id.tv_name);
        // item must be non-null by the time the dialog is shown; its name is placed between ':'
        // and '?'.
        tview.setText(":"+item.getName()+"?");
        // set width
		DisplayMetrics dm = new DisplayMetrics();
		getWindow().getWindowManager().getDefaultDisplay().getMetrics(dm);
		int originWidth = dm.widthPixels;
		ViewGroup.LayoutParams layoutParams = layoutView.getLayoutParams();
		// Multiplying before dividing keeps the integer result correct, e.g. a width of 1080 gives
		// 9720 / 10 = 972 pixels.
		layoutParams.width = originWidth * 9 / 10;
		layoutView.setLayoutParams(layoutParams);
		LogUtils.debugWithTag("输出布局的宽度", ">>>>>>>>>>"+layoutParams.width);
        // add listener
        rightButton.setOnClickListener(this);
        leftButton.setOnClickListener(this);
        
	}

	public interface ButtonListener {
		void onClick2(View view);
	}
}
