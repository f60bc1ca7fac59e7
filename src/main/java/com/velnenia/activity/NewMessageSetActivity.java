/*
 * Lets the user turn two reminder switches on or off for the current user: fee reminders and
 * monthly bill reminders. logicDispose reads both flags from the "message_center" preferences,
 * keyed by the saved user name and defaulting to on, and then draws both toggles. A tap on a row
 * or a toggle goes through applyToggleState, which switches an off flag on at once but asks for
 * confirmation in a dialog before an on flag can be turned off. On leaving through the back icon
 * or the back key, the current flags are handed to NewMainActivity.instance.loadSwitchStatus
 * before the screen finishes.
 */
package com.velnenia.activity;

import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.velnenia.base.BaseActivity3;
import com.velnenia.enterance.NewMainActivity;
import com.velnenia.utils.PrefsHelper;
import com.velnenia.widget.ToggleButton;
import com.velnenia.widget.UpdateDialog;
import com.custom.view.MyLinearLayout;
import com.example.businesshall.R;

public class NewMessageSetActivity extends BaseActivity3 implements OnClickListener, ToggleButton.ToggleListener{
	private ImageView backButton = null;
	private TextView titleText = null;
	
	private MyLinearLayout feeSwitchLayout;
	private MyLinearLayout monthSwitchLayout;
	
	private MyLinearLayout feeStateLayout;
	private MyLinearLayout monthStateLayout;
	
	private ToggleButton feeToggle;
	private ToggleButton monthToggle;
	
	private String userPhone;
	
	/**
	 * These two flags are the screen's working state: applyToggleState reads and sets them, and
	 * both exit paths pass them on to the main activity.
	 */
	boolean feeOpen;
	boolean  monthOpen;
	
	/**
	 * Mode 0 only makes both toggles match the flags; mode 1 acts on the fee switch and mode 2 on
	 * the monthly switch; any other value does nothing.
	 */
	final void applyToggleState(int msgId) {
		switch (msgId) {
		case 0:
			if(feeOpen){
				feeToggle.setToggleOn(true);
			}else {
				feeToggle.setToggleOff(true);
			}
			if(monthOpen){
				monthToggle.setToggleOn(true);
			}else {
				monthToggle.setToggleOff(true);
			}
			break;
		// Example: with feeOpen false, a tap sets it to true and shows the toggle on with no
		// dialog; with feeOpen true, only the dialog opens and the flag is left as it is here.
		case 1:
			if(feeOpen){
				showCloseConfirmDialog(msgId);
			}else{
				feeOpen = true;
				feeToggle.setToggleOn(true);
			}
			break;
		case 2:
		if(monthOpen){
				showCloseConfirmDialog(msgId);
			}else{
				monthOpen = true;
				monthToggle.setToggleOn(true);
			}
			break;

		default:
			break;
		}

	}
	
	/**
	 * The hint text is set only for ids 1 and 2; any other id keeps the layout's own hint.
	 */
	private void showCloseConfirmDialog(int id){
		final UpdateDialog dialog = new UpdateDialog(this, R.layout.dialog_sim_confirm);
		dialog.show();
		dialog.findViewById(R.id.tv_title);
		TextView hintText = (TextView) dialog.findViewById(R.id.sim_hint);
		Button de_cancelButton = (Button) dialog.findViewById(R.id.btn_quxiao);
		Button de_confirmButton = (Button) dialog.findViewById(R.id.btn_queren);
		
		de_cancelButton.setText("我再想想");
		de_confirmButton.setText("残忍关闭");
		
		switch (id) {
		case 1:
			hintText.setText("关闭后您将无法收取话费提醒消息");
			break;
		case 2:
			hintText.setText("关闭后您将无法收取月账单提醒消息");
			break;

		default:
			break;
		}
		
		// The confirm listener gets the switch id, so it knows which of the two reminders the user
		// chose to close.
		de_cancelButton.setOnClickListener(new DialogConfirmClickListener(this, dialog));
		de_confirmButton.setOnClickListener(new MessageSetOptionClickListener(this, dialog, id));
		
	}
	
	@Override
	public void setupViewLayout() {
		setContentView(R.layout.activity_new_message_set);
	}

	@Override
	public void initView() {
		backButton = (ImageView) findViewById(R.id.tv_commonback);
		titleText = (TextView) findViewById(R.id.tv_commontitle);
		titleText.setText("消息设置");
		
		feeSwitchLayout = (MyLinearLayout) findViewById(R.id.fee_state_switch);
		feeStateLayout = (MyLinearLayout) findViewById(R.id.fee_state_layout);
		
		monthSwitchLayout = (MyLinearLayout) findViewById(R.id.month_state_switch);
		monthStateLayout = (MyLinearLayout) findViewById(R.id.month_state_layout);
		
		feeToggle = (ToggleButton) findViewById(R.id.fee_state);
		monthToggle = (ToggleButton) findViewById(R.id.month_state);
	}

	@Override
	public void listener() {
		backButton.setOnClickListener(this);
		
		feeStateLayout.setOnClickListener(this);
		monthStateLayout.setOnClickListener(this);
		
		feeToggle.setOnToggleChanged(this);
		monthToggle.setOnToggleChanged(this);
	}

	@Override
	public void logicDispose() {
		//默认都打开
		userPhone = PrefsHelper.getString2(context, "user", "userName", "");
		// An empty saved user name is replaced by a fixed number, so users with no saved name all
		// share one pair of preference keys.
		if(userPhone != null && "".equals(userPhone)){
			userPhone = "11111111111";
		}
		// For the user name 13800000000, the key is "fee_open_13800000000"; a key that has never
		// been set reads as true.
		feeOpen = PrefsHelper.getBoolean(this, "message_center", "fee_open_"+userPhone, true);
		monthOpen =  PrefsHelper.getBoolean(this, "message_center", "month_open_"+userPhone, true);
		applyToggleState(0);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_commonback:
			// The main activity is told the final flags before the screen finishes, and the
			// back-key path does the same.
			NewMainActivity.instance.loadSwitchStatus(userPhone, feeOpen, monthOpen);
			finish();
			break;
		case R.id.fee_state_layout:
			applyToggleState(1);
			break;
		case R.id.month_state_layout:
			applyToggleState(2);
			break;
		default:
			break;
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	@Override
	protected void onStart() {
		super.onStart();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(keyCode == KeyEvent.KEYCODE_BACK){
        	NewMainActivity.instance.loadSwitchStatus(userPhone, feeOpen, monthOpen);
			finish();
			// Returning false after finish() means the back press is not passed on to the
			// superclass handler.
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public final void onToggleChanged(View v, boolean isOn) {
		switch (v.getId()) {
		case R.id.fee_state:
			applyToggleState(1);
			break;
		case R.id.month_state:
			applyToggleState(2);
			break;
		default:
			break;
		}
	}
}
