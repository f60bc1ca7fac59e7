/*
 * Signs and encrypts a payment message from the app, posts it over HTTPS to a gateway, and turns
 * the reply back into plain, signature-checked JSON. HttpPostHelper drives the whole path. It
 * reads the key pair from the message's BusiData when either key is missing, then calls App2SDK to
 * sign and encrypt and httpsPost to send the form. It decrypts the reply's BusiData with the same
 * private key and calls signVerify with the public key. The request object passed in is updated
 * and returned. mHttpPostTask runs HttpPostHelper off the UI thread and shows progress dialogs
 * around it.
 */
package com.jalnovia.zjchinamobile.noclose.sdk.util;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.jalnovia.zjchinamobile.uitl.SecurityCodecUtil;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

/**
 * PhoneApp支付功能
 */
public class PhoneAppPayUtil {

    // The system property pay.gateway points the gateway elsewhere (the stand-in on this machine)
    public static String POST_URL = System.getProperty("pay.gateway", "https://pay.example:443/PhoneAppPay");

    private static final String TAG = "PhoneAppPayUtil";

    /**
     * 对APP发过来的报文进行签名和加密
     *
     * @param json 报文
     * @param key  密钥
     * @return 加密后的报文
     */

    private static String App2SDK(String json, String key) {
        // Each line parses the text anew, so pubInfo and busiData are separate objects from
        // advPay. That is why the signed pubInfo is put back into advPay below.
        JSONObject advPay = JSON.parseObject(json).getJSONObject("AdvPay");
        JSONObject pubInfo = JSON.parseObject(json).getJSONObject("AdvPay").getJSONObject("PubInfo");
        JSONObject busiData = JSON.parseObject(json).getJSONObject("AdvPay").getJSONObject("BusiData");
        JSON.parseObject(json).getJSONObject("AdvPay").getObject("PubInfo", PubInfoUtil.class);

        // If GBK encoding fails, the exception is only printed and the empty string is what gets
        // encrypted.
        String urlEncodeData = "";
        try {
            urlEncodeData = URLEncoder.encode(busiData.toJSONString(), "GBK");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        // The signature source is TransactionId followed directly by the BusiData JSON text. For
        // example, "T1" and {"a":1} give T1{"a":1}. signVerify rebuilds the reply's source the
        // same way.
        String sign = pubInfo.getString("TransactionId") + busiData.toJSONString();

        try {
            // The signature covers the plain BusiData, while the outgoing message carries the GBK
            // URL-encoded BusiData encrypted with the same key. Any failure here is rethrown
            // unchecked.
            pubInfo.put("VerifyCode", SecurityCodecUtil.sign_SHA1WithRSA(sign, key));
            advPay.put("PubInfo", pubInfo);
            //密文
            advPay.put("BusiData", SecurityCodecUtil.encryptDESC(urlEncodeData, key, "utf-8"));
        } catch (Exception e) {
            throw new RuntimeException(e);
        }

        // Wraps the changed AdvPay object back under an "AdvPay" key, so the output has the same
        // shape as the input.
        return "{\"AdvPay\":" + JSON.toJSONString(advPay) + "}";
    }

    /**
     * 向后台发起http请求返回数据,解密验签后返回给APP
     *
     * @param requestResult 请求报文
     * @param mContext      上下文
     * @return 处理后的结果
     * @throws Exception
     */
    public static HttpRequestResultUtil HttpPostHelper(HttpRequestResultUtil requestResult, Context mContext) throws Exception {

        // Starts as false, so an empty reply leaves the result marked unverified.
        requestResult.checkstatus = false;

        // When either key is missing, both keys are read from the request's own BusiData fields
        // privateKey and publicKey, replacing any key that was already set.
        if (requestResult == null
                || requestResult.keyprivate == null
                || requestResult.keypublic == null) {
            JSONObject busiData = JSON.parseObject(requestResult.rusultdata).getJSONObject("AdvPay")
                    .getJSONObject("BusiData");
            requestResult.keyprivate = busiData.getString("privateKey");
            requestResult.keypublic = busiData.getString("publicKey");
        }

        //加密
        String encryptedData = App2SDK(requestResult.rusultdata, requestResult.keyprivate);

        // 向后台发送报文
        try {
            // A null or empty reply skips decryption and verification. The object then comes back
            // with its original message and checkstatus false.
            String rusultdata = httpsPost(POST_URL, encryptedData, mContext);

            Log.d("0.0", "发送报文(密文)");

            Log.d("0.0", "返回数据(密文)");

            if (rusultdata != null && rusultdata.length() != 0) {

                JSONObject jsInfo = JSON.parseObject(rusultdata);
                // Only BusiData is encrypted in the reply. It is decrypted with the private key,
                // parsed, and stored back as a JSON object, so the verified and returned text is
                // plain.
                String dBusiData = SecurityCodecUtil.decryptDESC(JSON.parseObject(rusultdata)
                        .getJSONObject("AdvPay").getString("BusiData"), requestResult.keyprivate);
                jsInfo.getJSONObject("AdvPay").put("BusiData", JSON.parseObject(dBusiData));

                requestResult.checkstatus = PhoneAppPayUtil.
                        signVerify(jsInfo.toJSONString(), requestResult.keypublic);
                // rusultdata is replaced with the decrypted reply even when verification fails, so
                // callers must check checkstatus.
                requestResult.rusultdata = jsInfo.toJSONString();
                Log.d("0.0", "返回数据(明文)");
            }

            return requestResult;
        } catch (Exception e) {
            // Any failure is rethrown as a new Exception carrying only the original message.
            throw new Exception(e.getMessage());
        }
    }

    /**
     * Post方法发送报文并返回结果
     *
     * @param url 接口地址
     * @param message 报文
     * @return 返回数据
     */
    public static String httpPost(String url, String message) throws Exception {
        String result = null;
        // Returns null without sending anything when the URL is null or empty or the message is
        // empty. A null message throws instead.
        if (url == null || url.length() == 0 || message.length() == 0) {
            Log.e(TAG, "httpPost, url is null");
            return result;
        }
        // The message is sent as form field "json" with "enctype" set to "1", and the form is
        // encoded in GBK.
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("json", message));
        params.add(new BasicNameValuePair("enctype", "1"));

        HttpPost httpost = new HttpPost(url);

        try {
            httpost.setEntity(new UrlEncodedFormEntity(params, "gbk"));
            HttpClient hc = new DefaultHttpClient();
            // Both the connect timeout and the read timeout are 60000 ms, one minute.
            hc.getParams().setParameter("http.connection.timeout", 60000);
            hc.getParams().setParameter("http.socket.timeout", 60000);

            HttpResponse resp = hc.execute(httpost);
            // Any status other than 200 is logged and yields null rather than an exception.
            if (resp.getStatusLine().getStatusCode() != 200) {
                Log.e(TAG, "httpGet fail, status code = "
                        + resp.getStatusLine().getStatusCode());
                return result;
            }
            result = EntityUtils.toString(resp.getEntity());
        } catch (Exception e) {
            e.printStackTrace();
            throw new Exception(e.getMessage());
        }

        return result;
    }

    /**
     * Https Post方法发送报文并返回结果
     *
     * @param url 接口地址
     * @param message 报文
     * @return 返回数据
     */
    public static String httpsPost(String url, String message, Context context) throws Exception {
        String result = null;
        // Sends the same form as httpPost, but over HTTPS, checking the server against the
        // certificate in the app asset ca.cer.
        if (url == null || url.length() == 0 || message.length() == 0) {
            Log.e(TAG, "httpPost, url is null");
            return result;
        }
        Log.e("---1", url);
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("json", message));
        params.add(new BasicNameValuePair("enctype", "1"));
        HttpPost httpost = new HttpPost(url);
        InputStream is = null;
        HttpClient hc = null;
        //信任本地证书

        try {
            is = context.getAssets().open("ca.cer");
            // ca.cer is read as an X.509 certificate into an empty in-memory PKCS12 store from the
            // BC provider. That store becomes the trust store of the socket factory used for https
            // on port 443.
            CertificateFactory cf = CertificateFactory.getInstance("X.509");
            Certificate ca = cf.generateCertificate(is);
            KeyStore keyStore = KeyStore.getInstance("PKCS12", "BC");
            keyStore.load(null, null);
            keyStore.setCertificateEntry("trust", ca);
            SSLSocketFactory socketFactory = new SSLSocketFactory(keyStore);
            Scheme sch = new Scheme("https", socketFactory, 443);

            httpost.setEntity(new UrlEncodedFormEntity(params, "gbk"));
            hc = new DefaultHttpClient();
            // Registering the scheme on this client makes its https connections use that socket
            // factory.
            hc.getConnectionManager().getSchemeRegistry().register(sch);
            hc.getParams().setParameter("http.connection.timeout", 60000);
            hc.getParams().setParameter("http.socket.timeout", 60000);

            HttpResponse resp = hc.execute(httpost);
            if (resp.getStatusLine().getStatusCode() != 200) {
                Log.e("0.0", "httpGet fail, status code = "
                        + resp.getStatusLine().getStatusCode());
                return result;
            }

            result = EntityUtils.toString(resp.getEntity());
        } catch (Exception e) {
            e.printStackTrace();
            throw new Exception(e.getMessage());
        } finally {
            // Runs on every path, including the non-200 return and exceptions. It shuts down the
            // client's connections and closes the asset stream.
            if (hc != null) {
                hc.getConnectionManager().shutdown();
            }
            if (is != null) {
                try {
                    is.close();
                } catch (IOException ignored) {
                }
            }
        }

        return result;
    }

    /**
     * Rebuilds the signature source as TransactionId plus the BusiData JSON text and checks it
     * against PubInfo.VerifyCode with the given public key.
     */
    private static boolean signVerify(String json, String key) {

        String transactionId = JSON.parseObject(json).getJSONObject("AdvPay")
                .getJSONObject("PubInfo").getString("TransactionId");
        JSONObject busiData = JSON.parseObject(json).getJSONObject("AdvPay").getJSONObject("BusiData");

        // When the reply has no BusiData, only the TransactionId is verified.
        if (busiData != null) {
            String sbusiData = busiData.toJSONString();

            // Every backslash is removed from the BusiData text before verification, so the text
            // a\/b becomes a/b.
            if (sbusiData.contains("\\")) {
                sbusiData = sbusiData.replaceAll("\\\\", "");
            }

            transactionId += sbusiData;
        }

        String verifyCode = JSON.parseObject(json).getJSONObject("AdvPay")
                .getJSONObject("PubInfo").getString("VerifyCode");

        boolean isverify = false;
        try {
            // An exception during verification is printed and counts as a failed check.
            isverify = SecurityCodecUtil.signVerify_SHA1WithRSA(
                    transactionId, key, verifyCode);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return isverify;
    }

    public enum PayMethod {WX, AP, M0, YL}

    /**
     * Runs HttpPostHelper on a background thread for the first parameter. A waiting dialog is
     * shown before the request and another dialog after a verified reply.
     */
    public static class mHttpPostTask extends AsyncTask<HttpRequestResultUtil, Void, HttpRequestResultUtil> {
        private Context context;
        private ProgressDialog dialog;

        public mHttpPostTask(Context context, int method) {
            this.context = context;
        }

        @Override
        protected HttpRequestResultUtil doInBackground(HttpRequestResultUtil... params) {
            try {
                // On failure the exception is only printed, and the input object is returned as it
                // stands.
                params[0] = HttpPostHelper(params[0], context);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return params[0];
        }

        @Override
        protected void onPostExecute(HttpRequestResultUtil result) {
            // Closes the waiting dialog first. A second, user-cancelable dialog is shown only when
            // the reply verified.
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
            if (result.checkstatus) {
                dialog = ProgressDialog.show(
                        context, "测试", "成功", false, true);
            }
        }

        @Override
        protected void onPreExecute() {
            // Runs on the UI thread before the background work starts, so the dialog stays visible
            // for the whole request.
            dialog = ProgressDialog.show(
                    context, "测试", "请等待校验");
        }
    }
}
