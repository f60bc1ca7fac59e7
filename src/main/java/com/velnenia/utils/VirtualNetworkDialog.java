/*
 * Confirmation dialog that describes a target number's virtual network membership relative to the
 * current user's service. onCreate picks which texts, buttons and sections show by comparing the
 * two VirtualNewService objects, then sets the title area to 90% of the screen width. Clicks on
 * five views go to the ClickCallback passed in, which decides what each one does.
 */
package com.velnenia.utils;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velnenia.model.VirtualNewService;
import com.example.businesshall.R;

public final class VirtualNetworkDialog extends Dialog implements
		android.view.View.OnClickListener {

	private Context context;
	private ClickCallback clickListener;
	private int styleRes;
	private Button leftButton;
	private Button rightButton;
	private Button secondRightButton;
	private LinearLayout confirmLayout1;
	private LinearLayout confirmLayout2;
	private Button confirmButton1;
	private Button confirmButton2;
	private VirtualNewService currentService;
	private VirtualNewService targetService;
	private LinearLayout inviteLayout;
	private TextView titleText2;
	private LinearLayout titleLayout1;
	private ImageView cancelIcon;
	

	/**
	 * onCreate calls equals on the target's vpmn id and on the target's city number, so neither
	 * may be null.
	 */
	public VirtualNetworkDialog(Context context, ClickCallback l,VirtualNewService targetService,VirtualNewService currentService) {
		super(context, R.style.update_dialog);
		this.context = context;
		clickListener = l;
		styleRes = R.style.update_dialog;
		this.currentService = currentService;
		this.targetService = targetService;
	}

	@Override
	public final void onClick(View view) {

		// Every wired view, the cancel icon included, goes to the callback; the dialog never
		// dismisses itself.
		clickListener.onButtonClick(view);
	}

	@Override
	protected final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.virtual_confirm);
		
		View layoutTitle = (View) findViewById(R.id.layout_title);
		rightButton = (Button) findViewById(R.id.btn_right);
		secondRightButton = (Button) findViewById(R.id.btn_right1);
		leftButton = (Button) findViewById(R.id.btn_left);
		confirmButton1 = (Button) findViewById(R.id.btn_queren1);
		confirmLayout1 = (LinearLayout) findViewById(R.id.ly_queren1);
		confirmButton2 = (Button) findViewById(R.id.btn_queren2);
		confirmLayout2 = (LinearLayout) findViewById(R.id.ly_queren2);
		inviteLayout = (LinearLayout) findViewById(R.id.ly_yaoqing);
		titleLayout1 = (LinearLayout) findViewById(R.id.lv_title1);
		titleText2 = (TextView) findViewById(R.id.tv_title2);
		TextView titleText = (TextView) findViewById(R.id.tv_title);
		TextView nameText = (TextView) findViewById(R.id.tv_name);
		TextView levelText = (TextView) findViewById(R.id.tv_level);
		TextView dateText = (TextView) findViewById(R.id.tv_desc);
		TextView nameHeadText = (TextView) findViewById(R.id.tv_name_head);
		TextView introduceText = (TextView) findViewById(R.id.tv_introduce);
		TextView levelHeadText = (TextView) findViewById(R.id.tv_level_head);
		TextView dateHeadText = (TextView) findViewById(R.id.tv_desc_head);
		cancelIcon = (ImageView) findViewById(R.id.iv_cancel);
		// An empty vpmn id means the target has joined no virtual network. If the target shares
		// the current service's id, the name, billing id and short number are shown; if the id
		// differs, the short-number row is hidden.
		if(!targetService.getVpmn_id().equals("")){//是否加入虚拟网
			//是    
			if(targetService.getVpmn_id().equals(currentService.getVpmn_id())){//是否属于当前虚拟网
				//是   
				nameText.setText(targetService.getVpmn_name());
				levelText.setText(targetService.getBillid());
				dateText.setText(targetService.getShort_no());
			}else{//否
				nameText.setText(targetService.getVpmn_name());
				levelText.setText(targetService.getBillid());
				dateText.setVisibility(View.INVISIBLE);
				dateHeadText.setVisibility(View.INVISIBLE);
			}
		}else{//否	
			// Not joined: the member details are hidden and the second confirm section replaces
			// the first, though the branches below may switch the sections again.
			nameText.setVisibility(View.INVISIBLE);
			nameHeadText.setVisibility(View.INVISIBLE);
			dateText.setVisibility(View.INVISIBLE);
			dateHeadText.setVisibility(View.INVISIBLE);
			levelText.setVisibility(View.GONE);
			confirmLayout1.setVisibility(View.GONE);
			confirmLayout2.setVisibility(View.VISIBLE);
			levelHeadText.setVisibility(View.GONE);
			introduceText.setVisibility(View.VISIBLE);
			// Same city number: the invite section replaces the second confirm section, and
			// getValidcount must hold a decimal integer string, or Integer.valueOf throws. Another
			// city only sets the "not joined" texts and leaves confirm section 2 visible.
			if(targetService.getCity_no().equals(currentService.getCity_no())){//同城
				//同城             	               
				int validcount = Integer.valueOf(targetService.getValidcount());
				
				
				confirmLayout2.setVisibility(View.GONE);
				inviteLayout.setVisibility(View.VISIBLE);
				// A whitelisted current service gets the invite layout. A positive validcount,
				// such as 3, shows the title row with "3"; zero or less shows the daily-limit
				// title and swaps the right button for secondRightButton.
				if(currentService.getIs_white()){//是白名单
					//是白名单    
					if(validcount > 0){
						titleText.setVisibility(View.GONE);
						titleLayout1.setVisibility(View.VISIBLE);
						titleText2.setText(String.valueOf(validcount));
						introduceText.setText("邀请号码为“" + targetService.getBillid() + "”的好友加入虚拟网");
					}else{
						titleText.setText("您今日邀请的好友数已达到上限");
						introduceText.setText("邀请号码为“" + targetService.getBillid() + "”的好友加入虚拟网");
						
						rightButton.setVisibility(View.GONE);
						secondRightButton.setVisibility(View.VISIBLE);
					}
				}else{//否
					// Not whitelisted: back to the first confirm section with the "not joined"
					// texts.
					confirmLayout1.setVisibility(View.VISIBLE);
					confirmLayout2.setVisibility(View.GONE);
					inviteLayout.setVisibility(View.GONE);
					
					introduceText.setText("此号码未加入虚拟网");
					titleText.setText("未加入虚拟网");
				}
			}else{//异地
				
				introduceText.setText("此号码未加入虚拟网");
				titleText.setText("未加入虚拟网");
			}

		}
		
		// For example, a screen 1080 pixels wide gives a title width of 1080 * 9 / 10 = 972.
		DisplayMetrics dm = new DisplayMetrics();
		getWindow().getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenWidth = dm.widthPixels;
		
		ViewGroup.LayoutParams params=layoutTitle.getLayoutParams();
	    params.width=screenWidth *9/10;
	    layoutTitle.setLayoutParams(params);
	    LogUtils.debugWithTag("输出布局的宽度", ">>>>>>>>>>" + params.width );
		
		confirmButton1.setOnClickListener(this);
		confirmButton2.setOnClickListener(this);
		rightButton.setOnClickListener(this);
		cancelIcon.setOnClickListener(this);
		leftButton.setOnClickListener(this);

	}


	/**
	 * Implemented by the dialog's creator; the clicked view's id tells the buttons apart.
	 */
	public interface ClickCallback {
		public void onButtonClick(View v);
	}
}
