/*
 * Hosts a four-tab screen in which each tab runs its own activity, and a custom bottom bar of
 * icon-and-label views replaces the default tab indicators. onCreate registers the tabs in the
 * order dial, sms, contacts, mine, binds the bar views into static fields and selects the mine
 * tab. onClick then switches tabs by tag and calls updateTabs with the matching index, so the bar
 * highlight follows the visible tab. The first three tabs open only when
 * SafeNumMainActivity.hasBill is true; otherwise a throttled toast is shown instead.
 */
package com.velnenia.activity;

import android.app.TabActivity;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import com.chinaMobile.MobileAgent;
import com.example.businesshall.R;
import com.velnenia.utils.LoadingDialogManager;
import com.velnenia.utils.TraceLogger;
import probe.agent.Analytics;

public class SafeNumActivity extends TabActivity implements View.OnClickListener{
	
	private static ImageView dialIcon,smsIcon, contactsIcon,mineIcon;
	private static RelativeLayout dialLayout,smsLayout, contactsLayout,mineLayout;
	private static TextView dialText, smsText,contactsText,mineText;
	private TabHost tabHost;
	private Intent dialIntent, contactsIntent,smsIntent, mineIntent;
	private static ColorStateList selectedColor, normalColor;
	/**
	 * Icons are stored in pairs per tab, with the unselected one at the even index and the
	 * selected one right after it, so tab n uses tabIcons[2n] and tabIcons[2n+1]; updateTabs reads
	 * indexes 0 to 7 only.
	 */
	private static int[] tabIcons={R.drawable.dial_gray, R.drawable.dial,
		R.drawable.sms_gray,R.drawable.sms,
		R.drawable.contact_gray, R.drawable.contact,
		R.drawable.mine_gray, R.drawable.mine,
		R.drawable.maintab_toolbar_bg,R.drawable.maintab_toolbar_bg_s};
	public static LinearLayout hostLayout=null;

	/**
	 * Resets all four icons and labels to the unselected look, then highlights only the one at
	 * position. Positions follow the tab order set in onCreate (0 dial, 1 sms, 2 contacts, 3
	 * mine), and any other value leaves every tab unselected. It reads the static views and
	 * colors, so onCreate must assign them first.
	 */
	private static void updateTabs(int position) {
		dialIcon.setImageResource(tabIcons[0]);
		smsIcon.setImageResource(tabIcons[2]);
		contactsIcon.setImageResource(tabIcons[4]);
		mineIcon.setImageResource(tabIcons[6]);

		dialText.setTextColor(normalColor);
		smsText.setTextColor(normalColor);
		contactsText.setTextColor(normalColor);
		mineText.setTextColor(normalColor);

		switch (position) {
			case 0:
				dialIcon.setImageResource(tabIcons[1]);
				dialText.setTextColor(selectedColor);
				break;
			case 1:
				smsIcon.setImageResource(tabIcons[3]);
				smsText.setTextColor(selectedColor);
				break;
			case 2:
				contactsIcon.setImageResource(tabIcons[5]);
				contactsText.setTextColor(selectedColor);
				break;
			case 3:
				mineIcon.setImageResource(tabIcons[7]);
				mineText.setTextColor(selectedColor);
				break;
			default:
				break;
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}
	 
	@Override
	@SuppressWarnings("deprecation")
	public void onClick(View v) {
		switch (v.getId()) {
		
		case R.id.rl_0:
			// Tabs other than mine are reachable only when SafeNumMainActivity.hasBill is set; the
			// mine tab below has no such check.
			if(SafeNumMainActivity.hasBill){
				// Reporting is wrapped so that an analytics failure still lets the tab switch go
				// ahead.
				try {
					Analytics.recordEvent(this, "bohao_17");
					MobileAgent.onEvent(this, "bohao_17");
					TraceLogger traceLogger = new TraceLogger("zlg");
					traceLogger.logDebug("native:bohao_17");
				} catch (Exception e) {
					e.printStackTrace();
				}
				tabHost.setCurrentTabByTag("dial");
				updateTabs(0);
			}else{
				// Throttles the toast: it shows only once more than 4000 ms have passed since
				// lastToastTime, and lastToastTime moves forward only while canToast is set, which
				// a click inside the window sets again. For example, a first click at time T
				// toasts and records T; a click at T+2000 shows nothing and sets canToast; a click
				// at T+5000 toasts and records T+5000.
				if((System.currentTimeMillis()-lastToastTime)>4000){
				Toast.makeText(SafeNumActivity.this, "请先开通安心小号功能", Toast.LENGTH_SHORT).show();
				if (canToast) {
					lastToastTime=System.currentTimeMillis();
					canToast=false;
				}
				}
				else{
					canToast=true;
				}			
			}
			break;
		case R.id.rl_1:
			if(SafeNumMainActivity.hasBill){
				try {
					Analytics.recordEvent(this, "duanxin_17");
					MobileAgent.onEvent(this, "duanxin_17");
					TraceLogger traceLogger = new TraceLogger("zlg");
					traceLogger.logDebug("native:duanxin_17");
				} catch (Exception e) {
					e.printStackTrace();
				}
				tabHost.setCurrentTabByTag("sms");
				updateTabs(1);
			}else{
				// Same throttle as the dial tab; lastToastTime and canToast are shared by all
				// three locked tabs, so a toast from one tab also delays toasts from the others.
				if((System.currentTimeMillis()-lastToastTime)>4000){
					Toast.makeText(SafeNumActivity.this, "请先开通安心小号功能", Toast.LENGTH_SHORT).show();
					if (canToast) {
						lastToastTime=System.currentTimeMillis();
						canToast=false;
					}
					}
					else{
						canToast=true;
					}			
			}
			break;
		case R.id.rl_2:
			if (SafeNumMainActivity.hasBill) {
				try {
					Analytics.recordEvent(this, "tongxunlu_17");
					MobileAgent.onEvent(this, "tongxunlu_17");
					TraceLogger traceLogger = new TraceLogger("zlg");
					traceLogger.logDebug("native:tongxunlu_17");
				} catch (Exception e) {
					e.printStackTrace();
				}
				tabHost.setCurrentTabByTag("contacts");
				updateTabs(2);
			} else {
				if((System.currentTimeMillis()-lastToastTime)>4000){
				Toast.makeText(SafeNumActivity.this, "请先开通安心小号功能", Toast.LENGTH_SHORT).show();		
				if (canToast) {
					lastToastTime=System.currentTimeMillis();
					canToast=false;
				}
				}
				else{
					canToast=true;
				}			
			}

			break;
		case R.id.rl_3:
			tabHost.setCurrentTabByTag("mine");			
			updateTabs(3);
			break;
		default:
			break;
		}
		
        
	}
	private boolean canToast=true;
	private long lastToastTime=0;
	
	@SuppressWarnings("deprecation")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.safenum_activity);
		
		tabHost = getTabHost();  
		

		// Tabs must be added in this order, because updateTabs and the getCurrentTab call below
		// map tab indexes 0 to 3 to dial, sms, contacts and mine.
		dialIntent = new Intent(this, SafeNumDialActivity.class);
		tabHost.addTab(tabHost.newTabSpec("dial").setIndicator("拨号").setContent(dialIntent));
		smsIntent = new Intent(this, SafeNumMessageActivity.class);
		tabHost.addTab(tabHost.newTabSpec("sms").setIndicator("短信").setContent(smsIntent));
		contactsIntent = new Intent(this, SafeNumAddressBookActivity.class);
		tabHost.addTab(tabHost.newTabSpec("contacts").setIndicator("通讯录").setContent(contactsIntent)); 
		mineIntent = new Intent(this, SafeNumMainActivity.class);
		tabHost.addTab(tabHost.newTabSpec("mine").setIndicator("我的").setContent(mineIntent));
		
		dialIcon=(ImageView)findViewById(R.id.radio_button0);
		smsIcon=(ImageView)findViewById(R.id.radio_button1);
		contactsIcon=(ImageView)findViewById(R.id.radio_button2);
		mineIcon=(ImageView)findViewById(R.id.radio_button3);
		
		dialLayout=(RelativeLayout)findViewById(R.id.rl_0);
		smsLayout=(RelativeLayout)findViewById(R.id.rl_1);
		contactsLayout=(RelativeLayout)findViewById(R.id.rl_2);
		mineLayout=(RelativeLayout)findViewById(R.id.rl_3);
		
		dialText=(TextView)findViewById(R.id.radio_text0);
		smsText=(TextView)findViewById(R.id.radio_text1);
		contactsText=(TextView)findViewById(R.id.radio_text2);
		mineText=(TextView)findViewById(R.id.radio_text3);
		
		hostLayout=(LinearLayout)findViewById(R.id.ll_host);
		
		dialLayout.setOnClickListener(this);
		smsLayout.setOnClickListener(this);		
		contactsLayout.setOnClickListener(this);
		mineLayout.setOnClickListener(this);


		// Colors are loaded before the updateTabs call below, which applies them to every label.
		selectedColor=getResources().getColorStateList(R.color.miantab_select_color);
		normalColor=getResources().getColorStateList(R.color.gray);
		LoadingDialogManager.init(getApplicationContext());
		// Starts on mine, the one tab that needs no hasBill check; getCurrentTab then returns 3,
		// so the mine button is highlighted.
		tabHost.setCurrentTabByTag("mine");			
		updateTabs(tabHost.getCurrentTab());
		
		
	}

}
