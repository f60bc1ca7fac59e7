/*
 * Shows a fixed authorization text on a screen with a custom title bar. onCreate requests the
 * custom title feature and then calls initView, which sets the layout, fills in the title and text
 * view, and wires the title bar back button. The button and the hardware back key both close the
 * screen through backKeyDown.
 */
package com.jalnovia.zjchinamobile.noclose.sdk.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.TextView;

import com.jalnovia.zjchinamobile.uitl.MResource;

public class ZJ_CHINAMOBILE_NOCLOSE_WeixinXieyi extends Activity{

	private TextView zjchinamobilenoclose_weixinxieyi_txt;
	private ImageButton noclose_back;
	/**
	 * 代扣协议
	 * */
	private String xieyi="    本确认书由您向财付通支付科技有限公司（下称“财付通”）出具，具有授权之法律效力。请您务必审慎阅读、充分理解本确认书各条款内容，特别是免除或者限制责任的条款，前述条款可能以加粗字体显示，您应重点阅读。除非您已阅读并接受本确认书所有条款，否则您无权使用微信支付的自动续费、自动缴费、自动扣款等服务。您同意本确认书即视为您已向财付通提供自动续费授权，并自愿承担由此导致的一切法律后果。如您有任何疑问，应向财付通客服（电话：0755-86013860）咨询。\n" +
			"    您确认并授权示例电讯服务商（以下简称为“商户”）向财付通发出扣款指令，财付通即可在不验证您的账户密码、短信动态码等信息的情况下直接从您的银行结算账户或微信支付账户（根据商户接入业务渠道选择）中扣划商户指定的款项至商户指定账户。\n" +
			"    财付通会在首次扣款时验证您的支付密码，你输入支付密码即视为您授权财付通可依据商户的交易指令从您的微信支付账户和与您的微信支付账户相绑定的银行账户中扣划商户指定的款项至商户指定账户，且财付通后续再扣款时，将无需再验证您的支付密码、短信动态码等信息。\n" +
			"    在任何情况下，只要商户向财付通发出支付指令，财付通就可按照该指令进行资金扣划，财付通对商户的支付指令在实质上的正确性、合法性、完整性、真实性不承担任何法律责任，相关法律责任由您和商户自行承担。\n" +
			"    您在扣款账户内必须预留有足够的被扣划的余额，否则因账户余额不足导致无法及时扣款或扣款错误、失败，责任由您自行承担。因不可归责于财付通的事由，导致的不能及时划付款项、划账错误等责任与财付通无关。\n" +
			"    您确认，因商户的原因导致您遭受经济损失的，由您与商户协商解决，与财付通无关。";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 使用自定义标题栏
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		// Must come after requestWindowFeature: Android throws if a window feature is requested
		// after setContentView, which initView calls.
		initView();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) { 
		boolean res = false;
		// The back key is reported as handled (true) after finishing, so the default back handling
		// does not also run; every other key goes to the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK) { 
			backKeyDown(); 
			res = true;
		} else { 
			res = super.onKeyDown(keyCode, event); 
		}
		return res;
	}
	
	
	/**
	 * Single exit point shared by the hardware back key and the title bar button.
	 */
	public void backKeyDown() {
		this.finish();
	}
	
	public void initView(){
		// 设置标题，可按设计自行修改，有些不需要改
		setContentView(MResource
				.getIdByName(getApplication(), "layout", "zjchinamobilenoclose_weixinxieyi"));
		// Places the theme layout in the title area; this only works because FEATURE_CUSTOM_TITLE
		// was requested before the content view was set.
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
				MResource.getIdByName(getApplication(), "layout", "zjchinamobilenoclose_theme"));
		((TextView) findViewById(MResource.getIdByName(getApplication(), "id",
				"zjchinamobilenoclose_titleCenterView"))).setText("扣款授权确认书");
		// 返回按钮
		noclose_back = (ImageButton) findViewById(MResource.getIdByName(getApplication(), "id",
				"zjchinamobilenoclose_back"));
		noclose_back.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
						backKeyDown();				
						}
					});
		
		
		// findViewById returns null if the layout has no view with the id looked up by name, and
		// the setText call below would then throw.
		zjchinamobilenoclose_weixinxieyi_txt=(TextView) findViewById(MResource
				.getIdByName(getApplication(), "id", "zjchinamobilenoclose_weixinxieyi_txt"));
		zjchinamobilenoclose_weixinxieyi_txt.setText(xieyi);
		
		
		
		}

}
