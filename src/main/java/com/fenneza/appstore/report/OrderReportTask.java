/*
 * Reports an order operation to a remote log endpoint as a GET query, on its own thread. The
 * constructor builds the full URL, including the device IMEI, and run sends it. When
 * cacheOnFailure is set, a 200 reply triggers an OrderRetryTask on TaskExecutor to resend earlier
 * cached entries, while any other status or exception appends this entry as JSON to a cache file.
 * OrderRetryTask calls back into sendOrderLog and reads cacheFileName, and holds LOCK while it
 * rewrites the cache.
 */
package com.fenneza.appstore.report;

import com.fenneza.appstore.install.FileCache;
import com.mellario.buried.DeviceInfo2;
import com.mellario.task.TaskExecutor;

import java.net.URLEncoder;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderReportTask extends Thread {
	public final static int OPER_TYPE_CANCEL = 5;
	public final static int OPER_TYPE_ORDER  = 6;
	
    private static final String BIG_DATA_KEY = "big_data";
    private static final String NO_ID_PARAM = "NO_ID";
    private static final String APPKEY_PARAM = "APPKEY";
    private static final String OPER_RESULT_PARAM = "OPER_RESULT";
    private static final String OPER_DATE_PARAM = "OPER_DATE";
    private static final String IMEI_PARAM = "IMEI";
    private static final String ORDER_URL = "http://report.example/MCP/v1/recordLog/order";
    
    private String instCode;
    private int appKey;
    private String operDate;
    private int operResult;
    private boolean cacheOnFailure;
    private String imei;
    private String reportUrl;
    
    /**
     * OrderRetryTask appends failed entries back under this same name, so first-time failures and
     * retried failures share one cache file.
     */
    protected final String cacheFileName = "BDInst.data";
    
    public OrderReportTask(String instCode, int appKey, String operDate, int operResult, boolean cacheOnFailure) {
    	this.instCode = instCode;
    	this.appKey = appKey;
    	this.operDate = operDate;
    	this.operResult = operResult;
    	this.cacheOnFailure = cacheOnFailure;
    	
    	// Taken when the task is built, so the URL carries whatever id DeviceInfo2 holds at that
    	// moment.
    	this.imei = DeviceInfo2.deviceId;
    	
    	// Each value is URL-encoded, so spaces become '+'; for example appKey 7 and operResult 6
    	// give APPKEY=7 and OPER_RESULT=6.
    	reportUrl = ORDER_URL + "?" +
    			NO_ID_PARAM + "=" + URLEncoder.encode(this.instCode) + "&" +
    			APPKEY_PARAM + "=" + URLEncoder.encode(this.appKey + "") + "&" +
    			OPER_DATE_PARAM + "=" + URLEncoder.encode(this.operDate) + "&" +
    			OPER_RESULT_PARAM + "=" + URLEncoder.encode(this.operResult + "") + "&" +
    			IMEI_PARAM + "=" + URLEncoder.encode(imei);
    }

	@Override
    public void run() {
		HttpGet httpGet = new HttpGet(reportUrl);
		HttpClient client = new DefaultHttpClient();
		try {
			HttpResponse response = client.execute(httpGet);
			HttpEntity entity = response.getEntity();
			
			// With cacheOnFailure false the reply is ignored entirely: nothing is cached and no
			// retry pass starts.
			if (cacheOnFailure) {
				if (response.getStatusLine().getStatusCode() == 200) {
					// Reads the body to its end; the returned string is discarded.
					EntityUtils.toString(entity);
					// A 200 shows the endpoint is reachable, so the cached backlog gets a retry
					// pass on TaskExecutor instead of on this thread.
					resendCachedLogs();
				}
				else {
					// Any status other than 200 keeps this entry in the cache for a later retry
					// pass.
					cacheLog();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();

			// Network or client errors also cache the entry, but only when cacheOnFailure was
			// requested.
			if (cacheOnFailure) {
    			cacheLog();
    		}
		}	
    }
	
	private boolean parseResultOk(String result) {
		boolean parseResultOk = false;
		
		try {
			JSONObject json = new JSONObject(result);
			String resultId = json.getString("RESULT_ID");
			if (resultId != null && resultId.equals("1")) {
				parseResultOk = true;
			}
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return parseResultOk;
	}
	
	/**
	 * Synchronous send used by OrderRetryTask for each cached entry; its URL has no IMEI
	 * parameter, and it returns true only for status 200 and false for any other status or any
	 * exception.
	 */
	final boolean sendOrderLog(String instCode, int appKey, String operDate, int operResult) {
    	boolean ok = false;
    	String reportUrl = ORDER_URL + "?" + 
				NO_ID_PARAM + "=" + URLEncoder.encode(instCode) + "&" +
				APPKEY_PARAM + "=" + URLEncoder.encode(appKey + "") + "&" +
				OPER_DATE_PARAM + "=" + URLEncoder.encode(operDate) + "&" +
				OPER_RESULT_PARAM + "=" + URLEncoder.encode(operResult + "");

    	HttpGet httpGet = new HttpGet(reportUrl);
		HttpClient client = new DefaultHttpClient();
    	
		try {
			HttpResponse response = client.execute(httpGet);
			response.getEntity();
			
			if (response.getStatusLine().getStatusCode() == 200) {
    			ok = true;
    		}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
    	return ok;
    }
    
    // Guards the cached order log files.
    static Object LOCK = new Object();
    
    private void resendCachedLogs() {
    	// The retry task gets this instance so it can call sendOrderLog and reuse cacheFileName.
    	TaskExecutor.execute(new OrderRetryTask(this));
    }

    /**
     * Saves the four fields that sendOrderLog needs; concatenating with "" turns a null instCode
     * or operDate into the text "null", and if building or writing the JSON throws, the entry is
     * only printed and is lost.
     */
    private void cacheLog() {
    	JSONObject json = new JSONObject();
		
		try {
			json.put("appKey", appKey);
			json.put("instCode", instCode + "");
			json.put("operDate", operDate + "");
			json.put("operResult", operResult);
			
			FileCache.appendJsonToFile(json, BIG_DATA_KEY, cacheFileName);
		} catch (Exception e) {
			e.printStackTrace();
		}
    }
}
