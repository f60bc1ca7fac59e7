/*
 * Holds one payment request and its result: the JSON message, the RSA key pair read from it, a
 * verification flag and two type flags. These are shared through one lazily created instance, and
 * a static helper checks the return code of a response.
 */
package com.jalnovia.zjchinamobile.noclose.sdk.util;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

/**
 * Http提交请求返回结果
 */
public class HttpRequestResultUtil {
    /*
    * 存储请求返回结果
    * */
    public String rusultdata;
    public String keyprivate;
    public String keypublic;
    public boolean checkstatus;//请求是否正确
    public int Paymethod;//支付方式标志位
    public int Request;//请求类型标志位


    /**
     * Returns true only when AdvPay.PubInfo.ReturnCode equals "0000". A missing AdvPay, PubInfo or
     * ReturnCode makes the chained lookups throw a NullPointerException.
     */
    public static boolean CheackReturnCode(String result) {
        JSONObject jsonObject = JSON.parseObject(result);
        JSONObject AdvPayjSONObject = jsonObject.getJSONObject("AdvPay");
        JSONObject PubInfojsInfoJSONObject = AdvPayjSONObject.getJSONObject("PubInfo");
        String ReturnCode = PubInfojsInfoJSONObject.getString("ReturnCode");
        return ReturnCode.equals("0000") ? true : false;
    }


    //Httprequestresult对象
    private static HttpRequestResultUtil httprequestresult = null;

    public static HttpRequestResultUtil getInstance() {
        if (httprequestresult == null) {
            httprequestresult = new HttpRequestResultUtil();
        }
        return httprequestresult;
    }


}
