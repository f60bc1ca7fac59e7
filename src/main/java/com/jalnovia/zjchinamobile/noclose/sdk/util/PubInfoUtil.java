package com.jalnovia.zjchinamobile.noclose.sdk.util;

/**
 * 公共类
 */
public class PubInfoUtil {

    public String Version;	//报文版本号
    public String OperId;		//商户号
    public String ReturnCode;	//返回码
    public String ReturnMsg;	//返回信息
    public String TransactionId;//交易流水 业务流水号
    public String TransactionDate;//交易时间
    public String VerifyCode;	//验签 签名源串是交易流水号加上业务参数
    public String BusiCode;//交易码
    public String RegionId;//地市ID
    public String CountyId;//区县ID
    public String OrgId;//营业厅ID
    public String OriginId;//渠道ID

}
