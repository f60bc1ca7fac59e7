/*
 * The activity collects the SMS verification code for either a bank-card payment or a contract
 * signing, chosen by the isQianyue intent extra. onCreate reads the card, contract and agreement
 * JSON strings from the intent, shows a masked phone number and asks for a code at once through
 * requestSmsCode, which runs SendSmsCodeTask and starts a countdown thread. On submit, onClick
 * patches a fresh parse of the card or contract JSON with the code and a BusiCode, then runs
 * PayVerifyTask for a payment or ContractVerifyTask for a signing. Each task posts through
 * PhoneAppPayUtil.HttpPostHelper on a background thread and branches on AdvPay.PubInfo.ReturnCode
 * in onPostExecute. All three tasks share the activity's httpResult and dialog fields, and back
 * navigation rebuilds the previous screen's intent from static fields of other activities.
 */
package cn.zj.pay.chinamobile.com;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.jalnovia.zjchinamobile.noclose.bean.AdvPayInfo;
import com.jalnovia.zjchinamobile.noclose.bean.BusinessInfo;
import com.jalnovia.zjchinamobile.noclose.bean.JsonData;
import com.jalnovia.zjchinamobile.noclose.bean.PublicInfo;
import com.jalnovia.zjchinamobile.noclose.task.ZJ_CHINAMOBILENOCLOSE_QianYueChaXunTask;
import com.jalnovia.zjchinamobile.uitl.HttpRequestResultUtil;
import com.jalnovia.zjchinamobile.uitl.MResource;
import com.jalnovia.zjchinamobile.uitl.PhoneAppPayUtil;
import com.jalnovia.zjchinamobile.uitl.buttonUtils;
import com.google.gson.Gson;

import cn.zj.pay.chinamobile.com.view.LoadingDialog;
import cn.zj.pay.chinamobile.com.view.RechargeNoticeDialog;
import cn.zj.pay.chinamobile.com.view.SingleButtonDialog;

/**
 * 功能：快捷支付输入短信验证码
 */
public class ZJ_CHINAMOBILE_PAY_MessageCheck extends Activity implements
		View.OnClickListener {
	private ImageButton backButton;// 标题栏的返回按钮
	/**
	 * Package-private, unlike the other views; requestSmsCode disables it and labels it with the
	 * remaining seconds each time a code is requested.
	 */
	Button resendButton;// 重新获取短信验证码的按钮
	private Button submitButton;// 加载页面提交按钮
	private EditText codeInput;// 获取短信验证码的输入框
	private TextView hintText;// 提示框
	// 获取用户的手机号码
	private String maskedMobile;// 屏蔽后的用户手机号码
	String contractStr;// 签约信息
	String agreementStr;// 同意协议信息
	private String cardInfoStr;// 银行卡信息
	/**
	 * Read from the isCheckbox extra, defaulting to true; onClick maps true to HandleQuicklyPay
	 * "0" and false to "1".
	 */
	boolean quickPayEnabled;// 判断是否选择了开通快捷支付
	/**
	 * Read from the isQianyue extra, defaulting to false; it selects CheckType, the request body,
	 * the verify task and the back-navigation target.
	 */
	private boolean isContract;// 判断是否是签约请求，而不是支付请求
	private boolean isAddCard;// 判断是否是添加银行卡
	// JSON框架
	Gson gson = new Gson();
	JsonData responseData;
	AdvPayInfo advPayInfo;
	BusinessInfo businessInfo;
	JsonData requestData;// Json请求数据体
	// 标志
	private final int zeroFlag = Integer.valueOf(0).intValue();
	private final int oneFlag = Integer.valueOf(1).intValue();
	/**
	 * Reassigned on every request by parsing a fresh copy of a source string, so edits never build
	 * up across resends or submits.
	 */
	private JSONObject requestJson = new JSONObject();
	/**
	 * Shared by all three tasks: sendRequest puts the outgoing JSON in rusultdata and replaces the
	 * object with HttpPostHelper's return; on an exception the old object stays with rusultdata
	 * set to null, which onPostExecute treats as a server error.
	 */
	HttpRequestResultUtil httpResult = new HttpRequestResultUtil();
	/**
	 * Starting value of the resend countdown, shown as "重新获取(60)" when a code is requested.
	 */
	int countdownSeconds = 60;// 定义"重新获取"按钮的倒计时间中的秒数
	SingleButtonDialog dialog = null;
	RechargeNoticeDialog extraDialog = null;

	Handler uiHandler = new MessageCheckHandler(this);
	/**
	 * Handed to the contract query task started after a successful payment, so that task's result
	 * is delivered back to this activity.
	 */
	private Handler taskHandler = new MessageResultHandler(this);

	/**
	 * 调用自定义的AsyncTask定义发送短信验证码任务
	 */
	final class SendSmsCodeTask extends AsyncTask {
		final ZJ_CHINAMOBILE_PAY_MessageCheck messageCheck = ZJ_CHINAMOBILE_PAY_MessageCheck.this;
		// 发送HTTP Post请求的应用方法
		private HttpRequestResultUtil sendRequest(String... urls) {
			// The same field carries the request body out and the response body back.
			httpResult.rusultdata = urls[0];
			try {
				httpResult = PhoneAppPayUtil.HttpPostHelper(httpResult,
						ZJ_CHINAMOBILE_PAY_MessageCheck.this);
			} catch (Exception exc) {
				httpResult.rusultdata = null;
				exc.printStackTrace();
			}
			return httpResult;
		}

		@Override
		protected final Object doInBackground(Object... params) {
			// The cast holds because every caller passes a String[] to execute, and that array
			// becomes the varargs array itself.
			return sendRequest((String[]) params);
		}

		@Override
		protected final void onPostExecute(Object resultObject) {
			HttpRequestResultUtil result = (HttpRequestResultUtil) resultObject;
			super.onPostExecute(result);
			// Null here means HttpPostHelper threw, so no JSON is parsed.
			if (result.rusultdata == null) {
				dialog = new SingleButtonDialog(
						ZJ_CHINAMOBILE_PAY_MessageCheck.this);
				dialog.setTitle("服务器未知异常");
				dialog.setPositiveButton("确定",
						new DialogCloseFinishListenerA(this));
			} else {
				JSONObject tempJson = JSON.parseObject(result.rusultdata);
				// A ReturnCode containing "0000" counts as success, and nothing is shown because
				// the user just waits for the SMS; otherwise the server's ReturnMsg becomes the
				// dialog title.
				if (tempJson.getJSONObject("AdvPay")
						.getJSONObject("PubInfo")
						.getString("ReturnCode").contains("0000") == false) {
					dialog = new SingleButtonDialog(
							ZJ_CHINAMOBILE_PAY_MessageCheck.this);
					dialog.setTitle(tempJson
							.getJSONObject("AdvPay")
							.getJSONObject("PubInfo")
							.getString("ReturnMsg"));
					dialog.setPositiveButton("确定",
							new DialogCloseListenerA(this));
				}
			}
		}

		@Override
		protected final void onPreExecute() {
			super.onPreExecute();
		}
	}

	/**
	 * 调用自定义的AsyncTask定义充值鉴权任务
	 */
	final class PayVerifyTask extends AsyncTask {
		final ZJ_CHINAMOBILE_PAY_MessageCheck messageCheck = ZJ_CHINAMOBILE_PAY_MessageCheck.this;
		private LoadingDialog progressDialog;

		// 新建一个进度条详细逻辑
		@Override
		protected final void onPreExecute() {
			super.onPreExecute();
			// The loading dialog is created before the request starts, and onPostExecute dismisses
			// it whichever branch follows.
			progressDialog = new LoadingDialog(
					ZJ_CHINAMOBILE_PAY_MessageCheck.this);
			progressDialog.setMessage("快捷支付连接中...         ");
		}

		// 发送HTTP Post请求的应用方法
		private HttpRequestResultUtil sendRequest(String... urls) {
			httpResult.rusultdata = urls[0];
			try {
				httpResult = PhoneAppPayUtil.HttpPostHelper(httpResult,
						ZJ_CHINAMOBILE_PAY_MessageCheck.this);
			} catch (Exception exc) {
				httpResult.rusultdata = null;
				exc.printStackTrace();
			}
			return httpResult;
		}

		@Override
		protected final Object doInBackground(Object... params) {
			return sendRequest((String[]) params);
		}

		@Override
		protected final void onPostExecute(Object resultObject) {
			HttpRequestResultUtil result = (HttpRequestResultUtil) resultObject;
			if (progressDialog != null) {
				progressDialog.progressDialog.dismiss();
			}
			if (result.rusultdata == null) {
				dialog = new SingleButtonDialog(
						ZJ_CHINAMOBILE_PAY_MessageCheck.this);
				dialog.setTitle("服务器未知异常");
				dialog.setPositiveButton("确定",
						new RetryDialogCloseFinishListener(this));
			} else {
				JSONObject tempJson = JSON.parseObject(result.rusultdata);
				// Decision tree: on success, BusiData Status "0" starts the contract query, "1"
				// shows StatusInfo with a reset listener, and "2" or "3" show StatusInfo with
				// listeners that close the screen; any other Status shows nothing. A missing
				// BusiData shows "系统未知异常", and a failed ReturnCode shows ReturnMsg.
				if (tempJson.getJSONObject("AdvPay")
						.getJSONObject("PubInfo")
						.getString("ReturnCode").contains("0000")) {
					if (tempJson.getJSONObject("AdvPay")
							.getJSONObject("BusiData") != null) {
						if (tempJson
								.getJSONObject("AdvPay")
								.getJSONObject("BusiData")
								.getString("Status")
								.equals("0") == true) {
							// advPay is the AdvPay object inside tempJson, so the puts below change
							// tempJson itself. The result is written back as {"AdvPay":...} with
							// BusiCode 3027, TransactionId taken from the card info's PaySeq, and
							// AppSignature cleared.
							JSONObject advPay = tempJson
									.getJSONObject("AdvPay");
							// Parses cardInfoStr again, so PaySeq comes from the original
							// cardinfostr extra, not from the request copy where onClick copied
							// DoneSeq into PaySeq.
							String transactionId = JSON
									.parseObject(cardInfoStr)
									.getJSONObject("AdvPay")
									.getJSONObject("BusiData")
									.getString("PaySeq");
							advPay.getJSONObject("BusiData")
									.put("TransactionId", transactionId);
							advPay.getJSONObject("BusiData")
									.put("Status",
											tempJson.getJSONObject("AdvPay")
													.getJSONObject("BusiData")
													.getString("Status"));
							advPay.getJSONObject("PubInfo")
									.put("BusiCode", "3027");
							advPay.getJSONObject("BusiData")
									.put("AppSignature", null);
							httpResult.rusultdata = "{\"AdvPay\":"
									+ advPay.toJSONString() + "}";
							// 签约查询
							com.jalnovia.zjchinamobile.noclose.sdk.util.HttpRequestResultUtil subResult = new com.jalnovia.zjchinamobile.noclose.sdk.util.HttpRequestResultUtil();
							new BusinessInfo();
							// Json数据解析
							requestData = gson
									.fromJson(ZJ_CHINAMOBILE_PAY_mainactivity.contractInfo,
											JsonData.class);
							PublicInfo publicInfo = requestData.getAdvPay()
									.getPubInfo();
							// PubInfo fields are overwritten with fixed values, and ReturnCode,
							// ReturnMsg, SessionKeyId and VerifyCode are blanked before sending.
							publicInfo.setBusiCode("3041");
							publicInfo.setCountyId("5714");
							publicInfo.setOperId("1322");
							publicInfo.setOrgId("M0");
							publicInfo.setOriginId("M0");
							publicInfo.setRegionId("571");
							publicInfo.setReturnCode("");
							publicInfo.setReturnMsg("");
							publicInfo.setSessionKeyId("");
							publicInfo.setVerifyCode("");
							publicInfo.setVersion("1.2");
							BusinessInfo busiData = requestData.getAdvPay()
									.getBusiData();
							busiData.setAccountType("1");
							busiData.setPayItemType("15");
							// A new AdvPayInfo and JsonData wrap the same PublicInfo and
							// BusinessInfo objects, and Gson turns the result into the query's
							// request string.
							AdvPayInfo info = new AdvPayInfo();
							info.setBusiData(busiData);
							info.setPubInfo(publicInfo);
							requestData = new JsonData();
							requestData.setAdvPay(info);
							subResult.rusultdata = gson.toJson(requestData);
							// This query uses the other HttpRequestResultUtil type, fully
							// qualified to keep it apart from the imported one; its outcome
							// reaches taskHandler, not this task.
							new ZJ_CHINAMOBILENOCLOSE_QianYueChaXunTask(
									ZJ_CHINAMOBILE_PAY_MessageCheck.this,
									taskHandler)
									.execute(new com.jalnovia.zjchinamobile.noclose.sdk.util.HttpRequestResultUtil[] { subResult });
						} else {
							if (tempJson
									.getJSONObject("AdvPay")
									.getJSONObject("BusiData")
									.getString("Status")
									.equals("1") == true) {
								dialog = new SingleButtonDialog(
										ZJ_CHINAMOBILE_PAY_MessageCheck.this);
								dialog.setTitle(tempJson
										.getJSONObject("AdvPay")
										.getJSONObject("BusiData")
										.getString("StatusInfo"));
								dialog.setPositiveButton("确定",
										new RetryDialogResetListener(this));
							} else if (tempJson
									.getJSONObject("AdvPay")
									.getJSONObject("BusiData")
									.getString("Status")
									.equals("2") == true) {
								dialog = new SingleButtonDialog(
										ZJ_CHINAMOBILE_PAY_MessageCheck.this);
								dialog.setTitle(tempJson
										.getJSONObject("AdvPay")
										.getJSONObject("BusiData")
										.getString("StatusInfo"));
								dialog.setPositiveButton("确定",
										new DialogCloseFinishListenerB(this));
							} else if (tempJson
									.getJSONObject("AdvPay")
									.getJSONObject("BusiData")
									.getString("Status")
									.equals("3") == true) {
								dialog = new SingleButtonDialog(
										ZJ_CHINAMOBILE_PAY_MessageCheck.this);
								dialog.setTitle(tempJson
										.getJSONObject("AdvPay")
										.getJSONObject("BusiData")
										.getString("StatusInfo"));
								dialog.setPositiveButton("确定",
										new DialogCloseFinishListenerC(this));
							}
						}
					} else {
						dialog = new SingleButtonDialog(
								ZJ_CHINAMOBILE_PAY_MessageCheck.this);
						dialog.setTitle("系统未知异常");
						dialog.setPositiveButton("确定",
								new DialogCloseFinishListenerD(this));
					}
				} else {
					dialog = new SingleButtonDialog(
							ZJ_CHINAMOBILE_PAY_MessageCheck.this);
					dialog.setTitle(tempJson
							.getJSONObject("AdvPay")
							.getJSONObject("PubInfo")
							.getString("ReturnMsg"));
					dialog.setPositiveButton("确定",
							new DialogCloseFinishListenerE(this));
				}
			}
		}

	}

	/**
	 * 调用自定义的AsyncTask定义自动签约鉴权任务
	 */
	final class ContractVerifyTask extends AsyncTask {
		final ZJ_CHINAMOBILE_PAY_MessageCheck messageCheck = ZJ_CHINAMOBILE_PAY_MessageCheck.this;
		private LoadingDialog progressDialog;

		// 新建一个进度条详细逻辑
		@Override
		protected final void onPreExecute() {
			super.onPreExecute();
			progressDialog = new LoadingDialog(
					ZJ_CHINAMOBILE_PAY_MessageCheck.this);
			// The trailing spaces in the message are part of the shown text.
			progressDialog.setMessage("永不停机签约连接中...      ");
		}

		// 发送HTTP Post请求的应用方法
		private HttpRequestResultUtil sendRequest(String... urls) {
			httpResult.rusultdata = urls[0];
			try {
				httpResult = PhoneAppPayUtil.HttpPostHelper(httpResult,
						ZJ_CHINAMOBILE_PAY_MessageCheck.this);
			} catch (Exception exc) {
				httpResult.rusultdata = null;
				exc.printStackTrace();
			}
			return httpResult;
		}

		@Override
		protected final Object doInBackground(Object... params) {
			return sendRequest((String[]) params);
		}

		@Override
		protected final void onPostExecute(Object resultObject) {
			HttpRequestResultUtil result = (HttpRequestResultUtil) resultObject;
			if (progressDialog != null) {
				progressDialog.progressDialog.dismiss();
			}
			if (result.rusultdata == null) {
				dialog = new SingleButtonDialog(
						ZJ_CHINAMOBILE_PAY_MessageCheck.this);
				dialog.setTitle("服务器未知异常");
				dialog.setPositiveButton("确定",
						new PayDialogCloseFinishListener(this));
			} else {
				JSONObject tempJson = JSON.parseObject(result.rusultdata);
				// Unlike the payment task, a false checkstatus also counts as failure even when
				// ReturnCode contains "0000"; the title is still taken from ReturnMsg.
				if (!result.checkstatus
						|| tempJson.getJSONObject("AdvPay")
								.getJSONObject("PubInfo")
								.getString("ReturnCode").contains("0000") == false) {
					dialog = new SingleButtonDialog(
							ZJ_CHINAMOBILE_PAY_MessageCheck.this);
					dialog.setTitle(tempJson
							.getJSONObject("AdvPay")
							.getJSONObject("PubInfo")
							.getString("ReturnMsg"));
					dialog.setPositiveButton("确定",
							new PayDialogCloseListener(this));
				} else {
					// On success the user moves to the result screen and this activity finishes,
					// so back does not return here.
					Intent intent = new Intent(
							ZJ_CHINAMOBILE_PAY_MessageCheck.this,
							ZJ_CHINAMOBILE_PAY_noterechargemsg.class);
					startActivity(intent);
					finish();
				}
			}
		}
	}

	/**
	 * 返回到上一级的功能页面
	 */
	public final void navigateBack() {
		Intent intent = new Intent();
		// Four targets: AddBankCard whenever isAddCard is set, in both modes, refilled from its
		// own static fields plus this cardInfoStr; noterecharge for a signing without an added
		// card; and, for a payment, BankPayNew when its static cardInfo is non-null, otherwise the
		// main activity with contractInfo under "test".
		if (isContract) {
			if (isAddCard) {
				intent.setClass(this, ZJ_CHINAMOBILE_PAY_AddBankCard.class);
				intent.putExtra("qianyue",
						ZJ_CHINAMOBILE_PAY_AddBankCard.qianyueInfo);
				intent.putExtra("tongyi",
						ZJ_CHINAMOBILE_PAY_AddBankCard.tongyiInfo);
				intent.putExtra("BankCardType",
						ZJ_CHINAMOBILE_PAY_AddBankCard.cardType);
				intent.putExtra("isQianyue",
						ZJ_CHINAMOBILE_PAY_AddBankCard.isQianyue);
				intent.putExtra("cardinfostr", cardInfoStr);
				intent.putExtra("ContractNo",
						ZJ_CHINAMOBILE_PAY_AddBankCard.contractNo);
				intent.putExtra("isUpdata",
						ZJ_CHINAMOBILE_PAY_AddBankCard.isUpdate);
				intent.putExtra("BankCardNo",
						ZJ_CHINAMOBILE_PAY_AddBankCard.bankCardNo);
				startActivity(intent);
			} else {
				intent.setClass(this,
						ZJ_CHINAMOBILE_PAY_noterecharge.class);
				intent.putExtra("bankdata",
						ZJ_CHINAMOBILE_PAY_noterecharge.bankData);
				intent.putExtra("qianyue",
						ZJ_CHINAMOBILE_PAY_noterecharge.contractData);
				intent.putExtra("tongyi",
						ZJ_CHINAMOBILE_PAY_noterecharge.agreementData);
				startActivity(intent);
			}
		} else {
			if (isAddCard) {
				intent.setClass(this, ZJ_CHINAMOBILE_PAY_AddBankCard.class);
				intent.putExtra("qianyue",
						ZJ_CHINAMOBILE_PAY_AddBankCard.qianyueInfo);
				intent.putExtra("tongyi",
						ZJ_CHINAMOBILE_PAY_AddBankCard.tongyiInfo);
				intent.putExtra("BankCardType",
						ZJ_CHINAMOBILE_PAY_AddBankCard.cardType);
				intent.putExtra("isQianyue",
						ZJ_CHINAMOBILE_PAY_AddBankCard.isQianyue);
				intent.putExtra("cardinfostr", cardInfoStr);
				intent.putExtra("ContractNo",
						ZJ_CHINAMOBILE_PAY_AddBankCard.contractNo);
				intent.putExtra("isUpdata",
						ZJ_CHINAMOBILE_PAY_AddBankCard.isUpdate);
				intent.putExtra("BankCardNo",
						ZJ_CHINAMOBILE_PAY_AddBankCard.bankCardNo);
				startActivity(intent);
			} else {
				if (ZJ_CHINAMOBILE_PAY_BankPayNew.cardInfo != null) {
					intent.setClass(this,
							ZJ_CHINAMOBILE_PAY_BankPayNew.class);
					intent.putExtra("qianyue",
							ZJ_CHINAMOBILE_PAY_BankPayNew.signInfo);
					intent.putExtra("tongyi",
							ZJ_CHINAMOBILE_PAY_BankPayNew.unionInfo);
					intent.putExtra("cardinfo",
							ZJ_CHINAMOBILE_PAY_BankPayNew.cardInfo);
					startActivity(intent);
				} else {
					intent.setClass(
							this,
							ZJ_CHINAMOBILE_PAY_mainactivity.class);
					intent.putExtra("test",
							ZJ_CHINAMOBILE_PAY_mainactivity.contractInfo);
					startActivity(intent);
				}
			}
		}
		// Every branch ends here, so the previous screen is started again and this one leaves the
		// back stack.
		finish();
	}

	/**
	 * 短信验证码的发送重试函数
	 */
	private void requestSmsCode() {
		// Rebuilt from cardInfoStr on each call, so repeated resends start from the same original
		// body with BusiCode, BankId and Amount forced.
		requestJson = JSON.parseObject(cardInfoStr);
		requestJson.getJSONObject("AdvPay")
				.getJSONObject("PubInfo")
				.put("BusiCode", "3031");
		requestJson.getJSONObject("AdvPay")
				.getJSONObject("BusiData")
				.put("BankId", "10");
		// 根据是否是签约动作重新封装JSON数据体
		if (isContract) {
			// Signing uses CheckType "1" and copies the body's own ContractSeq into DoneSeq;
			// payment uses CheckType "2" and leaves DoneSeq as received.
			requestJson
					.getJSONObject("AdvPay")
					.getJSONObject("BusiData")
					.put("CheckType", "1");
			requestJson
					.getJSONObject("AdvPay")
					.getJSONObject("BusiData")
					.put("DoneSeq",
							requestJson
									.getJSONObject("AdvPay")
									.getJSONObject("BusiData")
									.getString("ContractSeq"));
		} else {
			requestJson
					.getJSONObject("AdvPay")
					.getJSONObject("BusiData")
					.put("CheckType", "2");
		}
		requestJson
				.getJSONObject("AdvPay")
				.getJSONObject("BusiData")
				.put("Amount", "10");
		// The request runs off the UI thread; the button is disabled right after it is launched,
		// and the countdown runs on its own thread that is given this activity.
		new SendSmsCodeTask().execute(new String[] { requestJson.toJSONString() });
		// 禁用重新获取按钮并开始倒计时
		resendButton.setEnabled(false);
		resendButton.setText("重新获取(" + countdownSeconds + ")");
		new Thread(new CountdownRunnable(this)).start(); // 启动倒计时线程
	}

	// 点击屏幕后的交互时间函数
	@Override
	public void onClick(View v) {
		// 快速双击时返回
		if (buttonUtils.isFastDoubleClick()) {
			return;
		}
		// View IDs are looked up at runtime by resource name through MResource, not through
		// compiled R constants.
		if (v.getId() == MResource.getIdByName(getApplication(), "id",
				"zjchinamobilepay_bt_msg")) {
			requestSmsCode();
		} else if (v.getId() == MResource.getIdByName(getApplication(), "id",
				"zjchinamobilepay_pay_submit")) {
			String ID_code = codeInput.getText().toString().trim();
			// An empty or all-whitespace entry only shows a toast, and no request is sent.
			if (ID_code.length() == zeroFlag) {
				Toast.makeText(this, "请输入验证码", Toast.LENGTH_LONG).show();
			} else if (isContract) {
				// The signing body comes from the qianyuestr extra, or from cardinfostr when that
				// extra is absent; it then gets the entered code and BusiCode "3025".
				String qianyueStr = this.getIntent().getStringExtra("qianyuestr");// 获取签约返回的请求参数
				if (qianyueStr == null) {
					// 从传过来的信息里面截取信息出来，例如充值的时候
					qianyueStr = this.getIntent().getStringExtra("cardinfostr");
				}
				requestJson = JSON.parseObject(qianyueStr);
				requestJson
						.getJSONObject("AdvPay")
						.getJSONObject("BusiData")
						.put("MsgVerifyCode", ID_code);
				requestJson
						.getJSONObject("AdvPay")
						.getJSONObject("PubInfo")
						.put("BusiCode", "3025");
				// The catch covers only exceptions thrown at once by execute; network failures
				// surface later as a null rusultdata in onPostExecute.
				try {
					new ContractVerifyTask()
							.execute(new String[] { requestJson.toJSONString() });
				} catch (Exception exc) {
					dialog = new SingleButtonDialog(
							ZJ_CHINAMOBILE_PAY_MessageCheck.this);
					dialog.setTitle("网络连接错误");
					dialog.setPositiveButton("确定",
							new StartMainClickListener(this));
				}
			} else {
				requestJson = JSON.parseObject(cardInfoStr);
				requestJson
						.getJSONObject("AdvPay")
						.getJSONObject("PubInfo")
						.put("BusiCode", "3023");
				requestJson
						.getJSONObject("AdvPay")
						.getJSONObject("BusiData")
						.put("BankCode", "10");
				// PaySeq is copied from the body's DoneSeq, so a card info without DoneSeq sends a
				// null PaySeq.
				requestJson
						.getJSONObject("AdvPay")
						.getJSONObject("BusiData")
						.put("PaySeq",
								requestJson
										.getJSONObject("AdvPay")
										.getJSONObject("BusiData")
										.getString("DoneSeq"));
				requestJson
						.getJSONObject("AdvPay")
						.getJSONObject("BusiData")
						.put("MsgVerifyCode", ID_code);
				// 判断是否选择了开通快捷支付
				if (quickPayEnabled) {
					requestJson
							.getJSONObject("AdvPay")
							.getJSONObject("BusiData")
							.put("HandleQuicklyPay", "0");
				} else {
					requestJson
							.getJSONObject("AdvPay")
							.getJSONObject("BusiData")
							.put("HandleQuicklyPay", "1");
				}
				new PayVerifyTask().execute(new String[] { requestJson.toJSONString() });
			}
		}
	}

	// 完成对象的创建和初始化功能，并且加载页面布局信息，资源绑定工作
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 启用自定义标题栏
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		// 设定发送验证码界面
		setContentView(MResource.getIdByName(getApplication(), "layout",
				"zjchinamobilepay_pay_messagecheck"));
		// Android requires the custom-title feature to be requested before setContentView; the
		// title layout is set only after the content view exists.
		getWindow().setFeatureInt(
				Window.FEATURE_CUSTOM_TITLE,
				MResource.getIdByName(getApplication(), "layout",
						"zjchinamobilepay_theme"));
		// 页面资源的绑定工作
		((TextView) findViewById(MResource.getIdByName(getApplication(), "id",
				"zjchinamobilepay_titleCenterView")))
				.setText("输入短信验证码");
		backButton = ((ImageButton) findViewById(MResource.getIdByName(
				getApplication(), "id", "zjchinamobilepay_titleLeftButton")));
		// The title-bar back button has its own listener object instead of going through onClick.
		backButton.setOnClickListener(new ResendClickListener(this));
		hintText = ((TextView) findViewById(MResource.getIdByName(
				getApplication(), "id", "zjchinamobilepay_tv_msg")));
		resendButton = ((Button) findViewById(MResource.getIdByName(
				getApplication(), "id", "zjchinamobilepay_bt_msg")));
		submitButton = ((Button) findViewById(MResource.getIdByName(
				getApplication(), "id", "zjchinamobilepay_pay_submit")));
		codeInput = ((EditText) findViewById(MResource.getIdByName(
				getApplication(), "id", "zjchinamobilepay_et_msg")));
		// 重新获取按钮绑定函数
		resendButton.setOnClickListener(this);
		// 确认开通按钮绑定函数
		submitButton.setOnClickListener(this);
		// 获取传递过来的第三方的Json包数据信息体
		contractStr = this.getIntent().getStringExtra("qianyue");// 获取页面传值的签约信息
		agreementStr = this.getIntent().getStringExtra("tongyi");
		// Required: the ExtMobile read below and every later request body parse this string.
		cardInfoStr = this.getIntent().getStringExtra("cardinfostr");
		// 判断是否选择了开通快捷支付
		quickPayEnabled = this.getIntent().getBooleanExtra("isCheckbox", true);
		// 判断是否签约请求，否则为支付
		isContract = this.getIntent().getBooleanExtra("isQianyue", false);
		isAddCard = this.getIntent().getBooleanExtra("isAddCard", false);
		// 获取对应的手机号码
		maskedMobile = JSON
				.parseObject(cardInfoStr)
				.getJSONObject("AdvPay")
				.getJSONObject("BusiData")
				.getString("ExtMobile");
		maskedMobile = new StringBuilder()
				.append(maskedMobile.substring(0, 3)).append("****")
				.append(maskedMobile.substring(7, 11)).toString();
		hintText.setText("短信验证码已通过10658653代码发送至您" + maskedMobile
				+ "的手机，请输入动态验证码。");
		// 若为签约请求，重置提交动作按钮名称
		if (isContract == true) {
			submitButton.setText("确认开通");
		}
		// Focus goes to the code field so the user can type as soon as the screen opens.
		codeInput.requestFocus();
		// 页面加载完成开始发送请求短信的验证码
		requestSmsCode();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	// 响应捕获事件name(onKeyDown)列表
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key is consumed here, so navigateBack's explicit intent replaces the default
		// back behaviour.
		if (keyCode == KeyEvent.KEYCODE_BACK) {// 捕获返回键按下的动作
			navigateBack();// 调用手机返回按键按下后的交互函数
			return true;
		}
		// Any other key falls through to the default Activity handling.
		return super.onKeyDown(keyCode, event);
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
