/*
 * Sends a signed, DES-encrypted AdvPay message to the payment gateway over HTTPS and checks the
 * signature on the reply. HttpPostHelper takes the plaintext message and keys held in an
 * HttpRequestResultUtil. It has App2SDK sign PubInfo and encrypt BusiData, and posts the result
 * with httpsPost. It then decrypts the reply's BusiData, checks its VerifyCode with signVerify,
 * and writes the plaintext reply and the check result back into the same object. mHttpPostTask
 * runs that path off the UI thread and shows progress dialogs around it.
 */
package com.jalnovia.zjchinamobile.uitl;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.util.EntityUtils;

/**
 * 报文格式：{"AdvPay":{"PubInfo":{...},"BusiData":{...}}}
 * <p>
 * PubInfo：公共信息参数，其中 TransactionId 为交易流水号，VerifyCode 为校验码（签名），ReturnCode 为接口返回码（0000 表示成功）
 * <p>
 * BusiData：业务数据参数，发送和接收时均为DES加密密文
 */
public class PhoneAppPayUtil {
	private static final String TAG = "PhoneAppPayUtil";
	// The system property pay.gateway points the gateway elsewhere (the stand-in on this machine)
	public static String POST_URL = System.getProperty("pay.gateway", "https://pay-web.example:443/PhoneAppPay");

	public enum PayMethod {

		WX,
		AP,
		M0,
		YL
	}

	/**
	 * Builds the outgoing message. It signs TransactionId followed by the plaintext BusiData JSON
	 * with keyStr and stores the signature in PubInfo.VerifyCode. It then replaces BusiData with
	 * the DES ciphertext of that JSON after GBK URL-encoding. The signed text matches the layout
	 * signVerify rebuilds from replies.
	 */
	private static String App2SDK(String httpdata, String keyStr) {// 组织发送HTTP数据的json串，接口实现方法
		String sign = "";// 签名字段
		String data = "";// 业务数据，采用DES加密算法
		JSONObject obj = JSON.parseObject(httpdata).getJSONObject("AdvPay");
		JSONObject objpubinfo = JSON.parseObject(httpdata).getJSONObject("AdvPay").getJSONObject("PubInfo");
		JSONObject objbusidata = JSON.parseObject(httpdata).getJSONObject("AdvPay").getJSONObject("BusiData");
		JSON.parseObject(httpdata).getJSONObject("AdvPay").getObject("PubInfo", PubInfoUtil.class);
		try {
			// If GBK were unavailable, data would stay empty and an empty string would be
			// encrypted.
			data = URLEncoder.encode(objbusidata.toJSONString(), "GBK");
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
		// The signature covers the unencoded JSON: for TransactionId T1 and BusiData {"a":"1"} the
		// signed text is T1{"a":"1"}.
		String temp = objpubinfo.getString("TransactionId") + objbusidata.toJSONString();
		try {
			sign = SecurityCodecUtil.sign_SHA1WithRSA(temp, keyStr);
			objpubinfo.put("VerifyCode", sign);
			// objpubinfo comes from a separate parse of httpdata, so it must be put back into obj
			// for VerifyCode to reach the output.
			obj.put("PubInfo", objpubinfo);
			// The same key string used for signing serves as the DES key; HttpPostHelper decrypts
			// replies with that same private key string.
			obj.put("BusiData", SecurityCodecUtil.encryptDESC(data, keyStr, "utf-8"));
		} catch (Exception e) {
			e.printStackTrace();
			throw new RuntimeException(e);
		}
		// obj holds only the AdvPay contents, so it is wrapped again under the AdvPay key.
		return "{\"AdvPay\":" + JSON.toJSONString(obj) + "}";
	}

	/**
	 * Runs one round trip on the given holder and returns that same holder. The message sent is
	 * rusultdata. On a non-empty reply, rusultdata is replaced with the decrypted reply and
	 * checkstatus is set from the signature check; on a null or empty reply, rusultdata is left
	 * unchanged.
	 */
	public static HttpRequestResultUtil HttpPostHelper(HttpRequestResultUtil httprequestresult, Context context) throws Exception {
		// Reset first so an empty reply or an exception cannot leave a true result from an earlier
		// call.
		httprequestresult.checkstatus = false;
		if (httprequestresult == null || httprequestresult.keyprivate == null || httprequestresult.keypublic == null) {
			// When a key is missing, both keys are read from the privateKey and publicKey fields
			// inside the plaintext BusiData about to be sent.
			httprequestresult.keyprivate = JSON.parseObject(httprequestresult.rusultdata).getJSONObject("AdvPay").getJSONObject("BusiData").getString("privateKey");
			httprequestresult.keypublic = JSON.parseObject(httprequestresult.rusultdata).getJSONObject("AdvPay").getJSONObject("BusiData").getString("publicKey");
		}

		// 明文报文中可能带有私钥，不输出内容
		Log.d("0.0", "发送报文(明文)");
		String entityjson = App2SDK(httprequestresult.rusultdata, httprequestresult.keyprivate);

		String result;
		try {
			result = httpsPost(POST_URL, entityjson, context);
			Log.d("0.0", "发送报文(密文)");
			Log.d("0.0", "返回数据(密文)");
			if (result != null && result.length() != 0) {
				JSONObject jsonobj = JSON.parseObject(result);
				// Reply BusiData arrives as DES ciphertext. It is decrypted with the private key
				// string and parsed back into an object, so signVerify and later readers see plain
				// JSON.
				String strbusidata = SecurityCodecUtil.decryptDESC(JSON.parseObject(result).getJSONObject("AdvPay").getString("BusiData"), httprequestresult.keyprivate);
				jsonobj.getJSONObject("AdvPay").put("BusiData", JSON.parseObject(strbusidata));
				httprequestresult.checkstatus = signVerify(jsonobj.toJSONString(), httprequestresult.keypublic);
				httprequestresult.rusultdata = jsonobj.toJSONString();
				Log.d("0.0", "返回数据(明文)");
			}
		} catch (Exception e) {
			// Failures are rethrown keeping only the original message.
			throw new Exception(e.getMessage());
		}
		return httprequestresult;
	}

	/**
	 * Plain HTTP variant of httpsPost with the same form fields and timeouts; it returns the body
	 * only on status 200, otherwise null.
	 */
	public static String httpPost(String PostUrl, String jsonstr) throws Exception {
		String responseResult = null;
		// An empty URL or empty message returns null without sending anything.
		if (PostUrl == null || PostUrl.length() == 0 || jsonstr.length() == 0) {
			Log.e(TAG, "httpPost, url is null");
			return responseResult;
		}
		List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		// The message travels as form field json with enctype set to 1, and the form body is
		// encoded as GBK.
		nvps.add(new BasicNameValuePair("json", jsonstr));
		nvps.add(new BasicNameValuePair("enctype", "1"));
		HttpPost post = new HttpPost(PostUrl);
		try {
			// 添加POST请求必须要的键值对
			post.setEntity(new UrlEncodedFormEntity(nvps, "gbk"));

			HttpClient client = new DefaultHttpClient();
			// 请求超时
			client.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, 60000);
			// 读取超时
			client.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, 60000);

			HttpResponse response = client.execute(post);

			if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				responseResult = EntityUtils.toString(response.getEntity());
			} else {
				Log.e(TAG, "httpGet fail, status code = " + response.getStatusLine().getStatusCode());
			}
		} catch (Exception e) {
			e.printStackTrace();
			throw new Exception(e.getMessage());
		}
		return responseResult;
	}

	/**
	 * Posts the message over HTTPS, trusting only the certificate in the app's ca.cer asset. It
	 * returns the body on status 200 and null on any other status.
	 */
	public static String httpsPost(String PostUrl, String jsonstr, Context context) throws Exception {
		String responseResult = null;
		if (PostUrl == null || PostUrl.length() == 0 || jsonstr.length() == 0) {
			Log.e(TAG, "httpPost, url is null");
			return responseResult;
		}
		Log.e("---1", PostUrl);
		List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		nvps.add(new BasicNameValuePair("json", jsonstr));
		nvps.add(new BasicNameValuePair("enctype", "1"));
		HttpPost post = new HttpPost(PostUrl);
		HttpClient client = null;
		try {
			// 信任 assets 中的 ca.cer 证书
			InputStream inStream = context.getAssets().open("ca.cer");
			Certificate cb;
			try {
				CertificateFactory cf = CertificateFactory.getInstance("X.509");
				cb = cf.generateCertificate(inStream);
			} finally {
				inStream.close();
			}
			// An empty in-memory PKCS12 store from the BC provider receives just the ca.cer
			// certificate under alias trust, and becomes the trust store for https on port 443.
			KeyStore keyStore = KeyStore.getInstance("PKCS12", "BC");
			keyStore.load(null, null);
			keyStore.setCertificateEntry("trust", cb);
			SSLSocketFactory socketFactory = new SSLSocketFactory(keyStore);
			Scheme sch = new Scheme("https", socketFactory, 443);

			// 添加POST请求必须要的键值对
			post.setEntity(new UrlEncodedFormEntity(nvps, "gbk"));

			client = new DefaultHttpClient();
			// Registering this scheme makes the client use the ca.cer-based socket factory for
			// https.
			client.getConnectionManager().getSchemeRegistry().register(sch);
			// 请求超时
			client.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, 60000);
			// 读取超时
			client.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, 60000);

			HttpResponse response = client.execute(post);

			if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				responseResult = EntityUtils.toString(response.getEntity());
			} else {
				Log.e("0.0", "httpGet fail, status code = " + response.getStatusLine().getStatusCode());
			}
		} catch (Exception e) {
			e.printStackTrace();
			throw new Exception(e.getMessage());
		} finally {
			// Each call creates its own client, so shutting down its connection manager here
			// releases connections even when the request throws.
			if (client != null) {
				client.getConnectionManager().shutdown();
			}
		}

		return responseResult;
	}

	/**
	 * Runs HttpPostHelper off the UI thread for the holder passed to execute. It shows a waiting
	 * dialog before the request and a success dialog after it when the signature check passed.
	 */
	public static class mHttpPostTask extends AsyncTask<HttpRequestResultUtil, Void, HttpRequestResultUtil> {
		private ProgressDialog dialog;
		private Context context;

		public mHttpPostTask(Context context, int paytype) {
			this.context = context;
		}

		@Override
		protected void onPostExecute(HttpRequestResultUtil httprequest) {
			if (dialog != null) {
				dialog.dismiss();
			}
			if (httprequest.checkstatus) {
				dialog = ProgressDialog.show(context, "测试", "成功");
			}
		}

		@Override
		protected void onPreExecute() {
			dialog = ProgressDialog.show(context, "测试", "请等待校验");
		}

		@Override
		protected HttpRequestResultUtil doInBackground(HttpRequestResultUtil... httprequest) {
			try {
				// Failures are only printed, and the holder is returned either way, so
				// onPostExecute always receives it.
				httprequest[0] = HttpPostHelper(httprequest[0], context);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return httprequest[0];
		}
	}

	/**
	 * Rebuilds the signed text as TransactionId followed by the BusiData JSON with every backslash
	 * removed, then checks VerifyCode against it with keypublic. When BusiData is absent, only
	 * TransactionId is checked. Any exception yields false.
	 */
	private static boolean signVerify(String jsonstr, String keypublic) {

		String temp = JSON.parseObject(jsonstr).getJSONObject("AdvPay").getJSONObject("PubInfo").getString("TransactionId");
		JSONObject objbusidata = JSON.parseObject(jsonstr).getJSONObject("AdvPay").getJSONObject("BusiData");
		/**
		 * 签名数据：交易流水号 + 业务数据字符串
		 */
		String jsontemp = "";

		if (objbusidata != null) {
			jsontemp = objbusidata.toJSONString();
			// 将服务器返回的报文转化成字符串后，需要去掉其中的反斜杠
			if (jsontemp.contains("\\")) {
				// replaceAll takes a regex, so the four source backslashes match one literal
				// backslash.
				jsontemp = jsontemp.replaceAll("\\\\", "");
			}
			temp += jsontemp;
		}
		String sign = JSON.parseObject(jsonstr).getJSONObject("AdvPay").getJSONObject("PubInfo").getString("VerifyCode");
		boolean pass = false;
		try {
			pass = SecurityCodecUtil.signVerify_SHA1WithRSA(temp, keypublic, sign);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return pass;
	}
}
