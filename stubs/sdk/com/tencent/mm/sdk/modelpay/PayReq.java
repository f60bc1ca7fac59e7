// Stand-in for the WeChat open SDK's payment request (com.tencent.mm.sdk.modelpay.PayReq), under
// the old package that the code imports: the signed order that the merchant's server handed out.
package com.tencent.mm.sdk.modelpay;

import com.tencent.mm.sdk.modelbase.BaseReq;

public class PayReq extends BaseReq {
	public String appId;
	public String partnerId;
	public String prepayId;
	public String nonceStr;
	public String timeStamp;
	public String packageValue;
	public String sign;
}
