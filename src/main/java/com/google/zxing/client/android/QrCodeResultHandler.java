/*
 * Handles the server's reply to a scanned code. The JSON is parsed into QRCodeInfo, its serial id
 * is stored on the activity, and a zero result routes to a screen or web page chosen by the
 * underscore-separated data field. A non-zero result shows a toast and calls checkVersion. Success
 * and failure both dismiss the shared loading dialog and finish the activity.
 */
package com.google.zxing.client.android;

import android.content.Intent;

import com.velnenia.activity.BusinessEnsureActivity;
import com.velnenia.activity.FamilyNetworkActivity;
import com.velnenia.config.AppConfig;
import com.velnenia.enterance.Fragment.ViewNavHelper;
import com.velnenia.model.QRCodeInfo;
import com.velnenia.login.ResponseHandler;
import com.velnenia.utils.LoadingDialogManager;
import com.velnenia.utils.LogUtils;
import com.velnenia.utils.ToastUtil;
import com.google.gson.Gson;

/*
 * 扫描结果回调
 */
final class QrCodeResultHandler extends ResponseHandler {

	/**
	 * The activity's code, serialId and intent fields are read or written here.
	 */
	final CaptureActivity activity;	
	QrCodeResultHandler(CaptureActivity activity){
		this.activity=activity;
	}

	@Override
	public void onSuccess(String data) {
		// Null or empty data skips all routing but still reaches the dialog dismissal and finish
		// below.
		if (null!=data&&data.length()>0) {
			QRCodeInfo codeinfo = new Gson().fromJson(data,
					QRCodeInfo.class);
			LogUtils.debugWithTag("客户端", "data:"+ codeinfo.getData());
			
			// Set before routing, so every Intent started below carries this serial id.
			activity.serialId=codeinfo.getSerialid();
			LogUtils.debugWithTag("客户端", "serialid:"+activity.serialId);
			
			//扫码成功
			if (codeinfo.getResult() == 0) {
				
				// The number of "_" parts picks the flow: 3 is marketid_x_businessid, 4 is a
				// product pair, anything else needs at least two parts and otherwise opens
				// nothing.
				String[] array = codeinfo.getData().split("_");
				String desc = codeinfo.getDesc();
				
				if(array.length==3){
					String marketid = array[0];
					String businessid;
					if(array.length==3){
						// The middle part is unused here; for example "m_x_2" gives businessid "2"
						// and opens FamilyNetworkActivity.
						businessid = array[2];
					}else{
						businessid = "1";
					}
					if(businessid.equals("-1")){
						
					}
					else if(businessid.equals("0")||businessid.equals("1")){
						// All three branches load the same inside.html page with desc; only the v
						// and type query values vary by market id, with marketid appended.
						if("8010020140611005".equals(marketid))
						{
							ViewNavHelper.dispatchJump(activity, "1",
									"2", "", "", AppConfig.baseUrl + "sjyyt/chongdingxiang"+ "/inside.html", desc,
									"v=6&type=2&marketid=" + marketid);
						}
						else if("8010020140611001".equals(marketid)){
							ViewNavHelper.dispatchJump(activity, "1",
									"2", "", "", AppConfig.baseUrl + "sjyyt/chongdingxiang"+ "/inside.html", desc,
									"v=7&type=1&marketid=" + marketid);
						}
						else{
							ViewNavHelper.dispatchJump(activity, "1",
									"2", "", "", AppConfig.baseUrl + "sjyyt/chongdingxiang"+ "/inside.html", desc,
									"v=7&type=3&marketid=" + marketid);
						}
					}
					else if(businessid.equals("2")){//亲亲网跳转界面
						Intent families = new Intent(activity, FamilyNetworkActivity.class);
						families.putExtra("code", activity.code);
						families.putExtra("serialid", activity.serialId);
						activity.startActivity(families);

					}
					else if (businessid.equals("3")){
						activity.VirtualNew();
					}
					//四G选套餐
					else if(businessid.equals("6")){
						// A fixed title and query are used, taking neither this code's marketid
						// nor desc.
						ViewNavHelper.dispatchJump(activity, "1", "2", "", "", AppConfig.baseUrl
								+ "sjyyt/chongdingxiang"+ "/inside.html", "4G自选套餐", "v=6&type=2&marketid=8010020140611005");
					}
					//其他不支持的业务
					else{
						// Any businessid not matched above ends up here.
						ToastUtil.showToastText(activity, "暂时不支持此业务，详询10086，谢谢", false);
					}
				}
				else if(array.length==4){
					String marketid = array[0];
					String merId = array[1];
					String proid = array[2];
					String proid2 = array[3];
					// For example "m_n_p1_p2" gives marketshortid "n" and productshortid "p1,p2".
					String productid = proid + "," + proid2;

					// Kept in the activity's intent field rather than a local variable.
					activity.intent = new Intent(activity,
							BusinessEnsureActivity.class);
					activity.intent.putExtra("marketid", marketid);
					activity.intent.putExtra("marketshortid", merId);
					activity.intent.putExtra("productshortid", productid);
					activity.intent.putExtra("code", activity.code);
					activity.intent.putExtra("serialid", activity.serialId);
					activity.startActivity(activity.intent);
				}
				else if (array.length > 1) {
					String marketid = array[0];
					String proid = array[1];
					activity.intent = new Intent(activity, BusinessEnsureActivity.class);
					activity.intent.putExtra("marketid", marketid);
					activity.intent.putExtra("productshortid", proid);
					activity.intent.putExtra("code", activity.code);
					activity.intent.putExtra("serialid", activity.serialId);
					activity.startActivity(activity.intent);
				}
			} else {
				ToastUtil.showToastText(activity, "!!!!!获取二维码信息错误！", false);
				activity.checkVersion();
			}
		}
		// Reached on every success path, after any startActivity call, so the scanner closes once
		// routing is done.
		LoadingDialogManager.instance.dismiss();
		activity.finish();
	}
	
	@Override
	public void onFailure(Throwable error, String content) {
		// Here finish comes before checkVersion, while a non-zero result on the success path calls
		// checkVersion first.
		LoadingDialogManager.instance.dismiss();
		activity.finish();
		activity.checkVersion();
	}
}
