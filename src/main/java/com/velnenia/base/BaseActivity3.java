package com.velnenia.base;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;

import com.velnenia.config.AppConfig;
import com.velnenia.login.AsyncHttpClient;
import com.velnenia.login.RequestParams;
import com.velnenia.login.ResponseHandler;
import com.velnenia.model.DataRequest;
import com.velnenia.model.LoginWifiResult;
import com.velnenia.model.NewRequestUnit;
import com.velnenia.model.Nonce;
import com.velnenia.utils.CommonUtils;
import com.velnenia.utils.LogUtils;
import com.velnenia.utils.PrefsHelper;
import com.velnenia.utils.RsaUtils;
import com.velnenia.utils.ToastUtil;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONObject;

/**
 * Base of the app's screens: runs the template steps from onCreate, sends DataRequests through
 * AsyncHttpClient and hands the parsed reply to a DataCallback, and logs in again with the saved
 * account when the server reports an expired session (result 9999).
 */
public class BaseActivity3 extends BaseActivity2 {

	/** Login screen, opened by class name. */
	static final String LOGIN_ACTIVITY = "com.velnenia.activity.NewLoginActivity";

	private static AsyncHttpClient asyncHttpClient;

	public Context context;
	public LayoutInflater layoutInflater;
	public Intent intent;
	public Handler handler = new BaseHandler(this);
	public boolean bLogining = false;
	/** Requests waiting for a new session, by url. */
	public Map<String, NewRequestUnit> requestmap = new HashMap<String, NewRequestUnit>();

	private ProgressDialog progressDialog;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		layoutInflater = LayoutInflater.from(this);
		intent = getIntent();
		setupViewLayout();
		initView();
		listener();
		logicDispose();
	}

	@Override
	protected void onDestroy() {
		closeProgressDialog();
		super.onDestroy();
	}

	/** Sets the content view. */
	public void setupViewLayout() {
	}

	/** Looks up the views. */
	public void initView() {
	}

	/** Sets the listeners. */
	public void listener() {
	}

	/** Loads the screen's data. */
	public void logicDispose() {
	}

	/** Receives the messages sent to {@link #handler}. */
	protected void processHandler(Message msg) {
	}

	public static synchronized AsyncHttpClient getHttpClient() {
		if (asyncHttpClient == null) {
			asyncHttpClient = new AsyncHttpClient();
		}
		return asyncHttpClient;
	}

	/**
	 * A JSON reply whose "result" is 0 is a success; anything else (another result, no result, not
	 * JSON) is not.
	 */
	public static boolean checkJson(String json) {
		if (json == null || json.length() == 0) {
			return false;
		}
		try {
			JSONObject obj = new JSONObject(json);
			return obj.has("result") && obj.optInt("result", -1) == 0;
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * Sends the request; the reply goes through RequestCallback to the callback. A request that
	 * needs a session (bCheckSession) carries the saved one; with none saved it waits in requestmap
	 * for a silent login.
	 */
	public void buildData(DataRequest request, DataCallback callback) {
		if (request.context == null) {
			request.context = this;
		}
		if (!CommonUtils.isNetworkConnected(this)) {
			callback.onNetFailed();
			return;
		}
		RequestParams params = request.requestParams;
		if (params == null) {
			params = new RequestParams(new TreeMap<String, String>());
			request.requestParams = params;
		}
		if (request.bCheckSession) {
			String session = PrefsHelper.getString2(this, "user", "session", "");
			if (session == null || session.length() == 0) {
				requestmap.put(request.url, new NewRequestUnit(request, callback, 0));
				if (!bLogining) {
					loginforsession(this, new RetryLoginCallback(this), null, request.showDialgFlag, false);
				}
				return;
			}
			if (params.get("session") == null) {
				params.put("session", session);
			}
		}
		send(request, callback, 0);
	}

	final void send(DataRequest request, DataCallback callback, int retry) {
		callback.onStart();
		RequestCallback handlerCallback = new RequestCallback(this, request, callback, retry);
		if (request.requestMethod == 1) {
			getHttpClient().postWithParams(this, request.url, request.requestParams, handlerCallback);
		} else {
			getHttpClient().get(this, request.url, request.requestParams, handlerCallback);
		}
	}

	/** The 4G plan builder: the market's packages (ProductList.do) open Choice4gActivity. */
	public void choice4g(String marketid) {
		TreeMap<String, String> map = new TreeMap<String, String>();
		map.put("marketid", marketid);
		DataRequest request = new DataRequest();
		request.url = AppConfig.baseUrl + "ProductList.do";
		request.jsonParse = new com.velnenia.model.parser.Choice4gServiceParse();
		request.requestParams = new RequestParams(map);
		buildData(request, new ChoiceServiceCallback(this, this));
	}

	/** The auto-recharge SDK: the account's agreement order (OpAutoRecharge.do) opens its main screen (PayDataCallback). */
	public void autoRecharge() {
		DataRequest request = new DataRequest();
		request.url = AppConfig.baseUrl + "OpAutoRecharge.do";
		request.jsonParse = new com.velnenia.model.parser.PaymentParse();
		request.requestParams = new RequestParams(new TreeMap<String, String>());
		buildData(request, new PayDataCallback(this, this));
	}

	/**
	 * Asks OpVirtual.do (action 7, signed vcode) for the user's virtual network; the callback gets
	 * the VirtualNewService and opens its screen.
	 */
	public void VirtualNew(DataCallback callback) {
		TreeMap<String, String> map = new TreeMap<String, String>();
		map.put("action", "7");
		map.put("num", PrefsHelper.getString2(this, "user", "userName", ""));
		map.put("session", PrefsHelper.getString2(this, "user", "session", ""));
		String vcode = CommonUtils.buildSignSource(context, "7");
		PrefsHelper.putString(context, "user", "OpVirtual.do", vcode);
		try {
			vcode = com.velnenia.utils.CryptoUtils.encrypt(vcode);
		} catch (Exception e) {
			e.printStackTrace();
			return;
		}
		map.put("vcode", vcode);
		DataRequest request = new DataRequest();
		request.url = AppConfig.baseUrl + "OpVirtual.do";
		request.showDialgFlag = true;
		request.jsonParse = new com.velnenia.model.parser.VirtualNewParse();
		request.requestParams = new RequestParams(map);
		buildData(request, callback);
	}

	/**
	 * Sends again every request waiting in requestmap, with the new session and its retry count.
	 */
	public void requestAgain() {
		String session = PrefsHelper.getString2(this, "user", "session", "");
		ArrayList<NewRequestUnit> units = new ArrayList<NewRequestUnit>(requestmap.values());
		for (NewRequestUnit unit : units) {
			if (unit.dataRequest.bCheckSession && unit.dataRequest.requestParams != null) {
				unit.dataRequest.requestParams.put("session", session);
			}
			send(unit.dataRequest, unit.callback, unit.repeatnum);
		}
	}

	/**
	 * Opens the login screen, with the extras of the given intent (which tell it where to go
	 * after the login); null opens it plain.
	 */
	public void toLoginActivity(Intent nextIntent) {
		Intent loginIntent = nextIntent == null ? new Intent() : new Intent(nextIntent);
		loginIntent.setClassName(this, LOGIN_ACTIVITY);
		startActivity(loginIntent);
	}

	/**
	 * Logs in silently with the saved account and password: asks the server for a nonce, then
	 * logs in and saves the new session and keys. The callback gets the result; with no callback,
	 * a failed login opens the login screen with the given intent (if any). showDialog shows the
	 * progress dialog meanwhile; autoOnly restricts it to accounts whose auto-login is on.
	 */
	public void loginforsession(BaseActivity3 activity, LoginCallback callback, Intent nextIntent,
			boolean showDialog, boolean autoOnly) {
		final BaseActivity3 host = activity == null ? this : activity;
		LoginCallback result = callback != null ? callback : new ConditionalLoginCallback(host, null, nextIntent);
		final String account = PrefsHelper.getString2(host, "user", "account", "");
		final String password = PrefsHelper.getString2(host, "user", "userPwd", "");
		if (account == null || account.length() == 0 || password == null || password.length() == 0
				|| (autoOnly && !PrefsHelper.getBoolean(host, "user", "auto_login", false))) {
			new LoginFlagCallback(host, result).onResult(false);
			return;
		}
		host.bLogining = true;
		if (showDialog) {
			host.showProgressDialog();
		}
		final LoginCallback nonceFailed = new LoginFlagCallback2(host, result);
		final LoginCallback loginDone = new LoginFlagCallback3(host, result);
		getHttpClient().postWithParams(host, AppConfig.baseUrl + "Nonce.do",
				new RequestParams(new TreeMap<String, String>()), new ResponseHandler() {
					@Override
					public void onSuccess(String body) {
						String nonce = null;
						try {
							Nonce n = new Gson().fromJson(body, Nonce.class);
							if (n != null && n.getResult() == 0) {
								String key = CommonUtils.getPrivateKey(host) + PrefsHelper.getPrivateKey(host)
										+ ToastUtil.getPrivateKey(host);
								nonce = RsaUtils.decryptRsa(n.getNonce(), key);
							}
						} catch (Exception e) {
							LogUtils.error("loginforsession nonce: " + e);
						}
						if (nonce == null) {
							host.closeProgressDialog();
							nonceFailed.onResult(false);
							return;
						}
						PrefsHelper.putString(host, "user", "nonce", nonce);
						login(host, account, password, nonce, loginDone);
					}

					@Override
					public void onError(Throwable t) {
						host.closeProgressDialog();
						nonceFailed.onResult(false);
					}
				});
	}

	/** The login request of loginforsession; the password goes AES-encrypted with the nonce. */
	static void login(final BaseActivity3 host, final String account, String password,
			final String nonce, final LoginCallback callback) {
		TreeMap<String, String> map = new TreeMap<String, String>();
		map.put("userName", account);
		map.put("userPwd", CommonUtils.encryptNumber(password, nonce));
		map.put("versionid", PrefsHelper.getAppVersion(host));
		getHttpClient().postWithParams(host, AppConfig.baseUrl + "Login.do", new RequestParams(map),
				new ResponseHandler() {
					@Override
					public void onSuccess(String body) {
						boolean ok = false;
						try {
							LoginWifiResult r = new Gson().fromJson(body, LoginWifiResult.class);
							if (r != null && checkJson(body)) {
								PrefsHelper.putString(host, "user", "session", r.getSession());
								PrefsHelper.putInt(host, "user", "bsession", 1);
								PrefsHelper.putString(host, "user", "rondomcode",
										CommonUtils.decryptNumber(r.getRandomcode(), nonce));
								PrefsHelper.putString(host, "user", "skey",
										CommonUtils.decryptNumber(r.getSkey(), nonce));
								String cityid = r.getCityid();
								PrefsHelper.putString(host, "user", "cityid",
										cityid == null || cityid.length() == 0 ? "0" : cityid);
								ok = true;
							}
						} catch (Exception e) {
							LogUtils.error("loginforsession login: " + e);
						}
						host.closeProgressDialog();
						callback.onResult(ok);
					}

					@Override
					public void onError(Throwable t) {
						host.closeProgressDialog();
						callback.onResult(false);
					}
				});
	}

	public void showProgressDialog() {
		if (isFinishing()) {
			return;
		}
		if (progressDialog == null) {
			progressDialog = new ProgressDialog(this);
			progressDialog.setMessage("正在加载...");
			progressDialog.setCancelable(true);
		}
		if (!progressDialog.isShowing()) {
			progressDialog.show();
		}
	}

	public void closeProgressDialog() {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}

	/** Ends the loading state of a finished request. */
	public void stopProgress() {
		closeProgressDialog();
	}

	/**
	 * Receives the parsed reply of one request: processData(object, true) when the reply passes
	 * checkJson, (object, false) for other replies; onFailed for network errors, onError when the
	 * reply cannot be parsed or processData throws, onNetFailed when there is no network.
	 */
	public abstract class DataCallback<T> {
		public abstract void processData(T data, boolean success) throws Exception;

		public void onStart() {
		}

		public void onFinish() {
		}

		public void onError() {
		}

		public void onFailed(Throwable t) {
			ToastUtil.showToastText(BaseActivity3.this, "网络连接失败，请稍后再试", false);
		}

		public void onNetFailed() {
			ToastUtil.showToastText(BaseActivity3.this, "网络不可用，请检查网络设置", false);
		}
	}

	public interface LoginCallback {
		void onResult(boolean success);
	}

	static final class BaseHandler extends Handler {
		private final BaseActivity3 activity;

		BaseHandler(BaseActivity3 activity) {
			this.activity = activity;
		}

		@Override
		public void handleMessage(Message msg) {
			activity.processHandler(msg);
		}
	}
}
