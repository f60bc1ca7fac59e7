/*
 * On a successful reply, reads the number of upgradable apps from FennezaManager and turns it into
 * a local push message. It fills a PullPushData with fixed ids and the count text, serializes it
 * with fastjson and shortens the field names to two- or three-letter keys. It then passes the
 * bytes to AoePushCallback.onNotifyData. Failures while building the message are logged and
 * swallowed by the outer catch.
 */
package com.velnenia.enterance;

import com.alibaba.fastjson.JSON;
import com.velnenia.base.ApplicationEx;
import com.velnenia.base.BaseActivity3;
import com.velnenia.model.PullPush;
import com.velnenia.push.AoePushCallback;
import com.velnenia.utils.LogUtils;
import com.fenneza.appstore.FennezaManager;

final class AppUpdateCallback
  extends BaseActivity3.DataCallback
{
	final NewMainActivity activity;

	AppUpdateCallback(NewMainActivity activity, BaseActivity3 baseActivity)
	{
		baseActivity.super();
		this.activity = activity;
	}

	@Override
	public final void processData(Object object, boolean status)
			throws Exception
	{
		if (status)
			try
			{
                int size=FennezaManager.getAppUpdateListSize();  //获取可升级个数       
                LogUtils.debugWithTag("客户端","可升级个数："+size+"可升级信息："+FennezaManager.GetAppUpdateInfo().toString());

	            String pushInfo= "您有"+size+"款应用可升级";                   

				PullPush.PullPushData pushData = new PullPush.PullPushData(); 

				pushData.setActiveId("FennezaManagerCenter");
				pushData.setMsgId(100000000);
				pushData.setMsgType("FennezaManagerCenter");
				pushData.setShowType("1");
				pushData.setTarget("1");
				pushData.setUrl("FennezaManagerCenter");
				pushData.setParam("1");
				pushData.setTitle("可升级应用");
				pushData.setDesc(pushInfo);
				String jsonstr = JSON.toJSON(pushData).toString();
				// Each replace runs over the whole JSON text, values included, so a value
				// containing one of these words is rewritten too. Order matters: "btnText2" is
				// already turned into "bt2" by the earlier btnText step, so the later btnText2
				// replace finds nothing.
				String shortJson = jsonstr.replace("msgId", "mi").replace("msgType", "mt").replace("showType", "st").replace("pubMsg", "pm").replace("module", "md").replace("timeBegin", "tb").replace("timeEnd", "te").replace("title", "tt").replace("desc", "dc").replace("img", "ig").replace("btnText", "bt").replace("btnText2", "bt2").replace("target", "jt").replace("activeId", "ai").replace("url", "ul").replace("param", "jp").replace("needLogin", "nl");

				LogUtils.debugWithTag("客户端","推送消息信息1："+shortJson);                
				// getBytes() with no argument uses the platform default charset, which on Android
				// is UTF-8, so the Chinese title and description are encoded as UTF-8.
				byte[] msgBuffer = shortJson.getBytes();                   

				LogUtils.debugWithTag("客户端","推送消息信息2："+msgBuffer);

				try
				{
					// Delivery failures are caught here. Failures from FennezaManager fall through
					// to the outer catch.
					new AoePushCallback(ApplicationEx.instance).onNotifyData(0, msgBuffer);    //调用数据推送消息
				}
				catch (Exception exception)
				{
				    LogUtils.debugWithTag("客户端","推送消息信息失败："); 
				}
			}
			catch (Exception exception)
			{
				LogUtils.debugWithTag("客户端","可升级个数失败："); 
			}
	}
}
