/*
 * Shows the user's bound bank cards, lets them pick one, and checks the chosen card with the
 * server before the SMS check step. onCreate turns the "cardinfo" extra's BindInfo array into row
 * maps for BoundCardListAdapter and resets that adapter's static flags. The confirm button builds
 * a request from the "tongyi" JSON, the selected row and the keys in "qianyue", and hands it to
 * BankCardCheckTask. The task posts the request and routes by the reply. Static fields carry
 * signInfo, unionInfo, cardInfo, bindInfoArray and httpResult between these steps, and both the
 * title back button and the Back key return to the main activity.
 */
package cn.zj.pay.chinamobile.com;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.zj.pay.chinamobile.com.adapter.BoundCardListAdapter;
import cn.zj.pay.chinamobile.com.view.InnerListView;
import cn.zj.pay.chinamobile.com.view.LoadingDialog;
import cn.zj.pay.chinamobile.com.view.SingleButtonDialog;
import cn.zj.pay.chinamobile.com.view.TwoButtonDialog;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.jalnovia.zjchinamobile.uitl.HttpRequestResultUtil;
import com.jalnovia.zjchinamobile.uitl.MResource;
import com.jalnovia.zjchinamobile.uitl.PhoneAppPayUtil;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 功能描述：跳转界面选择已绑定的银行卡进入校验短信页面
 * 
 */
public class ZJ_CHINAMOBILE_PAY_BankPayNew extends Activity implements
		android.view.View.OnClickListener {

	/**
	 * Shared by every BankCardCheckTask: sendRequest writes the request body into it and then
	 * replaces it with whatever HttpPostHelper returns.
	 */
	public static HttpRequestResultUtil httpResult = new HttpRequestResultUtil();
	BoundCardListAdapter bankAdapter;
	/**
	 * Filled in onCreate from AdvPay.BusiData.BindInfo of cardInfo, one element per bound card.
	 */
	public static JSONArray bindInfoArray = new JSONArray();

	private ImageButton backButton;

	private InnerListView bankListView;
	ScrollView scrollView;

	private Button addCardButton;
	private Button confirmPayButton;

	// 签约信息
	public static String signInfo;
	/**
	 * Raw JSON from the "tongyi" extra; onClick parses it as the base of the card-check request
	 * and forwards it unchanged to the next screens.
	 */
	public static String unionInfo;
	// 已绑定的银行卡信息
	public static String cardInfo;
	/**
	 * Assigned each time a dialog is built, so each field holds only the most recent dialog.
	 */
	TwoButtonDialog retryDialog = null;
	SingleButtonDialog messageDialog = null;
	/**
	 * Reused: onCreate stores the BusiData of cardInfo here, and onClick later overwrites it with
	 * the parsed unionInfo.
	 */
	private JSONObject rootJson = new JSONObject();
	/**
	 * Body of the last card-check request; onPostExecute also passes it to the SMS check screen as
	 * "cardinfostr".
	 */
	private String requestJson;

	/**
	 * 功能描述:标题栏返回按钮点击监听
	 */
	OnClickListener backListener = new OnClickListener() {
		public void onClick(View v) {
			returnToMain();
		}
	};
	/**
	 * Any button on a dialog using this listener closes the whole activity, not just the dialog.
	 */
	DialogInterface.OnClickListener dismisslistener = new DialogInterface.OnClickListener() {

		@Override
		public void onClick(DialogInterface dialog, int which) {
			finish();

		}
	};

	/**
	 * Hands the main activity its static contractInfo under the "test" extra, then finishes so
	 * this screen does not stay on the back stack.
	 */
	public final void returnToMain() {
		Intent intent = new Intent();
		intent.setClass(ZJ_CHINAMOBILE_PAY_BankPayNew.this,ZJ_CHINAMOBILE_PAY_mainactivity.class);
		intent.putExtra("test", ZJ_CHINAMOBILE_PAY_mainactivity.contractInfo);
 		startActivity(intent);
 		finish();
	}

	/**
	 * 功能描述:校验任务类
	 * 
	 */
	final class BankCardCheckTask extends AsyncTask<String, Integer, Object> {
		final ZJ_CHINAMOBILE_PAY_BankPayNew activity = ZJ_CHINAMOBILE_PAY_BankPayNew.this;
		private LoadingDialog progressDialog;

		/**
		 * Runs on the worker thread. When HttpPostHelper throws, the stack trace is printed and
		 * rusultdata is set to null on the shared object, which still holds this request;
		 * onPostExecute reads that null as a server failure.
		 */
		private HttpRequestResultUtil sendRequest(String... params) {
			httpResult.rusultdata = params[0];

			try {
				httpResult = PhoneAppPayUtil.HttpPostHelper(httpResult,
						ZJ_CHINAMOBILE_PAY_BankPayNew.this);

			} catch (Exception ex) {
				try {
					throw ex;
				} catch (Exception exception) {

					exception.printStackTrace();
					httpResult.rusultdata = null;
				}
			}
			return httpResult;
		}

		@Override
		protected final Object doInBackground(String... params) {
			// The returned object is passed unchanged to onPostExecute on the UI thread.
			return sendRequest(params);
		}

		@Override
		protected final void onPostExecute(Object result) {
			HttpRequestResultUtil mresult = (HttpRequestResultUtil) result;
			// progressDialog is created in onPreExecute, so this check only guards against it not
			// being created.
			if (progressDialog != null)

				progressDialog.progressDialog.dismiss();

			if (mresult.rusultdata == null) {
				messageDialog = new SingleButtonDialog(
						ZJ_CHINAMOBILE_PAY_BankPayNew.this);
				messageDialog.setTitle("服务器未知异常");
				messageDialog.setPositiveButton("确定",
						new BankPayNewInnerDismissListener(this));
			} else {
				// A ReturnCode containing "0000" counts as success, and BusiData.Result then picks
				// the branch. For example, ReturnCode "0000" with Result "1" opens the SMS check
				// screen, Result "0" offers a retry, and any other Result shows PubInfo.ReturnMsg.
				if (JSON.parseObject(mresult.rusultdata).getJSONObject("AdvPay")
						.getJSONObject("PubInfo").getString("ReturnCode").contains("0000")) {
					if (JSON.parseObject(mresult.rusultdata)
							.getJSONObject("AdvPay").getJSONObject("BusiData")
							.getString("Result").equals("1")) {
						// The SMS check screen receives the same two JSON extras plus the request
						// just sent, with isCheckbox false; this screen then finishes.
						Intent intent = new Intent(
								ZJ_CHINAMOBILE_PAY_BankPayNew.this,
								ZJ_CHINAMOBILE_PAY_MessageCheck.class);
						intent.putExtra("qianyue", signInfo);
						intent.putExtra("tongyi", unionInfo);
						intent.putExtra("cardinfostr", requestJson);
						intent.putExtra("isCheckbox", false);
						startActivity(intent);
						finish();
					} else if ( JSON.parseObject(mresult.rusultdata).getJSONObject("AdvPay")
							.getJSONObject("BusiData").getString("Result")
							.equals("0")) {
						// Result "0" means the card details were rejected. Confirm goes to
						// BankPayNewAddCardListener and cancel goes to
						// BankPayNewCloseDialogListener.
						retryDialog = new TwoButtonDialog(
								ZJ_CHINAMOBILE_PAY_BankPayNew.this);
						retryDialog.setTitle("抱歉，您输入的银行卡信息有误，请重新输入！");
						retryDialog.centerTitle();
						retryDialog.setPositiveButton("确定",
								new BankPayNewAddCardListener(this));
						retryDialog.setNegativeButton("取消",
								new BankPayNewCloseDialogListener(this));
					} else {
						messageDialog = new SingleButtonDialog(
								ZJ_CHINAMOBILE_PAY_BankPayNew.this);
						messageDialog.setTitle(JSON
								.parseObject(mresult.rusultdata)
								.getJSONObject("AdvPay")
								.getJSONObject("PubInfo").getString("ReturnMsg"));
						messageDialog.setPositiveButton("确定",
								new BankPayNewDialogCancelListener(this));
					}

				} else {
					// A non-success ReturnCode shows the server's ReturnMsg; the button handler
					// receives the activity rather than the task.
					messageDialog = new SingleButtonDialog(
							ZJ_CHINAMOBILE_PAY_BankPayNew.this);
					messageDialog.setTitle(JSON.parseObject(mresult.rusultdata)
							.getJSONObject("AdvPay").getJSONObject("PubInfo")
							.getString("ReturnMsg"));

					messageDialog.setPositiveButton("确定",
							new BankPayNewClickListener(ZJ_CHINAMOBILE_PAY_BankPayNew.this));
				}

			}
			super.onPostExecute(mresult);
		}

		@Override
		protected final void onPreExecute() {
			// Runs on the UI thread before doInBackground, so the loading dialog covers the whole
			// request.
			progressDialog = new LoadingDialog(ZJ_CHINAMOBILE_PAY_BankPayNew.this);
			progressDialog.setMessage("银行卡信息校验连接中...");

			super.onPreExecute();
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature must come before setContentView, and setFeatureInt after it, for
		// the custom title layout to apply.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		
		// Layout and view ids are resolved by resource name through MResource instead of generated
		// R constants.
		setContentView(MResource.getIdByName(getApplication(), "layout", "zjchinamobilepay_bankpaynew"));
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,MResource.getIdByName(getApplication(), "layout","zjchinamobilepay_theme"));
		((TextView) findViewById(MResource.getIdByName(getApplication(), "id","zjchinamobilepay_titleCenterView"))).setText("选择银行卡");
		backButton = (ImageButton) findViewById(MResource.getIdByName(getApplication(), "id","zjchinamobilepay_titleLeftButton"));
		backButton.setOnClickListener(backListener);

		bankListView = (InnerListView) findViewById(MResource.getIdByName(getApplication(), "id","zjchinamobilepay_listview_yinhangka"));
		scrollView = (ScrollView) findViewById(MResource.getIdByName(getApplication(), "id","zjchinamobilepay_bankpay_scrollview"));
		addCardButton = (Button) findViewById(MResource.getIdByName(getApplication(), "id","zjchinamobilepay_yinlianpay_button1"));
		confirmPayButton = (Button) findViewById(MResource.getIdByName(getApplication(), "id","zjchinamobilepay_yinlianpay_button2"));
		addCardButton.setOnClickListener(this);
		confirmPayButton.setOnClickListener(this);

		// "qianyue" is later parsed for the key pair and "tongyi" is the request base. "cardinfo"
		// must parse to AdvPay.BusiData.BindInfo, otherwise the chained getters below fail.
		signInfo = getIntent().getStringExtra("qianyue");
		unionInfo = getIntent().getStringExtra("tongyi");
		cardInfo = getIntent().getStringExtra("cardinfo");
		// The adapter's static flags are reset on every creation; hasAgreement becomes true below
		// only if a card matches.
		BoundCardListAdapter.isCardChecked = true;
		BoundCardListAdapter.hasAgreement = false;
		rootJson = JSON.parseObject(cardInfo).getJSONObject("AdvPay").getJSONObject("BusiData");
        bindInfoArray = rootJson.getJSONArray("BindInfo");
		ArrayList<HashMap<String, Object>> lstImageItem = new ArrayList<HashMap<String, Object>>();
		// Each BindInfo element becomes one row map. The view-keyed entries are displayed, while
		// ContractNo, AgreementTypeId, BankCardType and BindElementValue are kept for building the
		// request.
		for (int i = 0; i < bindInfoArray.size(); i++) {
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("zjchinamobilepay_imageView_01", MResource.getIdByName(getApplication(), "drawable","zjchinamobilepay_yhk"));
            
			// 只显示卡号后四位
			map.put("zjchinamobilepay_textview_01",  
					 bindInfoArray
							.getJSONObject(i)
							.getString("BankCardNo")
							.substring(Math.max(0,
									 bindInfoArray.getJSONObject(i)
											.getString("BankCardNo").length() - 4),
									 bindInfoArray.getJSONObject(i)
											.getString("BankCardNo").length()));
			// Worked example for the masked number above: a 16-character BankCardNo gives
			// substring(12, 16), which is the last four digits. A number shorter than four
			// characters is shown whole, because Math.max clamps the start index to 0.
			map.put("ContractNo",  bindInfoArray.getJSONObject(i).getString("ContractNo"));
			map.put("AgreementTypeId",  bindInfoArray.getJSONObject(i).getString("AgreementTypeId"));
			map.put("BankCardType",  bindInfoArray.getJSONObject(i).getString("BankCardType"));
			map.put("BindElementValue",  bindInfoArray.getJSONObject(i)
					.getJSONObject("BindElementInfo").getString("BindElementValue"));
			// BankCardType "1" is labelled as a debit card, and any other value, including null,
			// as a credit card.
			map.put("zjchinamobilepay_textview_02",  "1".equals(bindInfoArray
					.getJSONObject(i).getString("BankCardType")) ? "(借记卡)"
							: "(信用卡)");
			map.put("zjchinamobilepay_imageView_03",  MResource.getIdByName(getApplication(), "drawable","zjchinamobilepay_choose"));
			// A single card with AgreementTypeId "7" is enough to set the flag, and no later card
			// clears it.
			if (bindInfoArray.getJSONObject(i).getString("AgreementTypeId")
					.equals("7")) {
				BoundCardListAdapter.hasAgreement = true;
			}
			lstImageItem.add(map);
		}
		// The adapter gets the parsed signInfo and runs in modeDelete. Its selectedPosition and
		// cards fields are what onClick reads.
		bankAdapter = new BoundCardListAdapter(this, lstImageItem,
				JSON.parseObject(signInfo), bankListView,
				BoundCardListAdapter.modeDelete);
		bankListView.setAdapter(bankAdapter);
 		// The list height is computed by the adapter helper and computed again after each touch
 		// release below; returning false keeps normal list touch handling.
 		BoundCardListAdapter.adjustListHeight(bankListView);
		bankListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		bankListView.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_UP:
					BoundCardListAdapter.adjustListHeight(bankListView);
					break;
				}
				return false;
			}
		});
		// Left empty: the chosen card is read from bankAdapter.selectedPosition, not from this
		// callback.
		bankListView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {

			}

		});

	}

	@Override
	public void onClick(View v) {
		// 添加银行卡
		if (v.getId() == MResource.getIdByName(getApplication(), "id","zjchinamobilepay_yinlianpay_button1")) {
			// Clears the adapter's checked flag before switching to the add-card screen, which
			// receives the same two JSON extras.
			BoundCardListAdapter.isCardChecked = false;

			Intent intent = new Intent(this,ZJ_CHINAMOBILE_PAY_AddBankCard.class);
			intent.putExtra("qianyue", signInfo);
			intent.putExtra("tongyi", unionInfo);

			startActivity(intent);
			finish();

		}
		//确定
		if (v.getId() == MResource.getIdByName(getApplication(), "id","zjchinamobilepay_yinlianpay_button2")) {
			// Blocks the request when nothing is selected (negative position) or the card list is
			// empty, so cards.get below always gets a valid index.
			if (bankAdapter.selectedPosition < 0|| bankAdapter.cards.size() == 0) {
				messageDialog = new SingleButtonDialog(this);
				messageDialog.setTitle("没有选中的卡");
				messageDialog.setPositiveButton("确定",
						new BankPayNewDismissListener(this));

			} else {
				
				// The request reuses unionInfo with BusiCode set to "3030". BusiData is replaced
				// by DoneSeq (the old PaySeq), the selected card's ContractNo and
				// BindElementValue, and the privateKey and publicKey from signInfo.
				rootJson = JSON.parseObject(unionInfo);
				rootJson.getJSONObject("AdvPay").getJSONObject("PubInfo").put("BusiCode", "3030");
				JSONObject advJson = rootJson.getJSONObject("AdvPay");
				JSONObject busiDataJson = new JSONObject();
				// PaySeq must be read here, because the put at the end of this block replaces the
				// BusiData object it comes from.
				busiDataJson.put("DoneSeq", advJson.getJSONObject("BusiData").getString("PaySeq"));
			    busiDataJson.put("ContractNo", bankAdapter.cards.get(bankAdapter.selectedPosition).get("ContractNo"));
			    busiDataJson.put("ExtMobile", bankAdapter.cards.get(bankAdapter.selectedPosition).get("BindElementValue"));
			    busiDataJson.put("privateKey", JSON.parseObject(signInfo).getJSONObject("AdvPay").getJSONObject("BusiData").getString("privateKey"));
			    busiDataJson.put("publicKey", JSON.parseObject(signInfo).getJSONObject("AdvPay").getJSONObject("BusiData").getString("publicKey"));
			    advJson.put("BusiData",busiDataJson);
			    rootJson.put("AdvPay", advJson);
			    // Wraps the changed AdvPay back into a top-level object to form the posted string.
			    requestJson = "{\"AdvPay\":"
						+ advJson.toJSONString() + "}";
				BankCardCheckTask task = new BankCardCheckTask();
				// Only errors raised while starting the task reach this catch; failures inside the
				// request come back to onPostExecute as a null rusultdata.
				try {
					task.execute(requestJson);
				} catch (Exception e) {
					messageDialog = new SingleButtonDialog(this);
					messageDialog.setTitle("网络连接错误");
					messageDialog.setPositiveButton("确定",new BankPayNewDismissFinishListener(this));

				}

			}

		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean isKeyDown = true;
		// Back is consumed (true is returned) and goes to the main activity; other keys get the
		// default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			returnToMain();
		} else {
			isKeyDown = super.onKeyDown(keyCode, event);
		}
		return isKeyDown;
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
}
