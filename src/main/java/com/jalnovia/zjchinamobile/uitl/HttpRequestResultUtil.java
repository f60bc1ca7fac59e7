/*
 * Holds one payment request's message text, RSA key strings and signature-check result, which
 * PhoneAppPayUtil.HttpPostHelper reads and then overwrites in place; it also offers a lazily
 * created shared instance and a ReturnCode check on a reply.
 */
package com.jalnovia.zjchinamobile.uitl;

import com.alibaba.fastjson.JSON;

public class HttpRequestResultUtil {
	private static HttpRequestResultUtil httprequestresult = null;
	public int Request;
	public int Paymethod;
	public String rusultdata;//用于保存http请求和返回的数据
	public String keyprivate; //私钥 
	public String keypublic; //公钥
	public boolean checkstatus = false;//用于判断验证码是否正常
	
	/**
	 * 接口返回码校验结果
	 * @param httpresult http请求结果
	 */
	public static boolean CheackReturnCode(String httpresult){
		// Returns true only when AdvPay.PubInfo.ReturnCode is exactly 0000, the success code.
		String strjson = JSON.parseObject(httpresult).getJSONObject("AdvPay").getJSONObject("PubInfo").getString("ReturnCode");
		if(strjson.equals("0000"))
			return true;
		else
			return false;
		
	}
	
	public static HttpRequestResultUtil getInstance(){
		if(httprequestresult==null) 
			httprequestresult = new HttpRequestResultUtil();
		return httprequestresult;
	}

}
