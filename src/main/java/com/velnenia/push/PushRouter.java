/*
 * Opens the screen a push item points to, based on its numeric target field, after updating the
 * item's read flag in the data store.
 */
package com.velnenia.push;

import android.content.Intent;

import com.velnenia.activity.TransmitFloatActivity;
import com.velnenia.base.BaseActivity3;
import com.velnenia.config.AppConfig;
import com.velnenia.database.DataStoreFactory;
import com.velnenia.enterance.Fragment.ViewNavHelper;
import com.velnenia.enterance.NewMainActivity;
import com.velnenia.model.PullPush;
import com.fenneza.appstore.FennezaManager;

public final class PushRouter {

	/**
	 * 执行响应动作
	 */
	public static void dispatchPush(BaseActivity3 activity, PullPush.PullPushData receivedPullPushData, boolean isBackTo) {
		try {
			DataStoreFactory.create(activity).setPullPushReaded(false, receivedPullPushData.getMsgId());

			// Concatenation turns a missing value into the text "null" rather than a null
			// reference.
			String needLogin = receivedPullPushData.getNeedLogin() + "";
			String userAccout = receivedPullPushData.getParam();
			String type = receivedPullPushData.getTarget();
			// A null target leaves 0 and falls to the default branch. Non-numeric text throws, and
			// the catch block then closes a TransmitFloatActivity.
			int target = 0;
			if (type != null) {
				target = Integer.parseInt(type);
			}
			switch (target) {
			case 1:
				String param = userAccout;
				// Message-detail links get the message ID as their parameter instead of the item's
				// own param.
				if (receivedPullPushData.getUrl().contains("NewMessageDetailActivity")){
					param = "MESSAGE_ID=" + receivedPullPushData.getMsgId();
				}


				// Target 1 picks a native screen by substring of the URL: main screen, task
				// center, or a generic jump.
				if (receivedPullPushData.getUrl().contains("NewMainActivity")) {
					Intent mainintent = new Intent(activity, NewMainActivity.class);
					activity.startActivity(mainintent);
					activity.finish();
				} else if (receivedPullPushData.getUrl().contains("FennezaManagerCenter")) {
					FennezaManager.startTaskCenter(activity);
				} else {
					ViewNavHelper.dispatchJumpWithBack(activity, needLogin, "1", receivedPullPushData.getUrl(), param, "",
							"", "", isBackTo);
				}
				break;
			case 2:
			case 3:
				String url = receivedPullPushData.getUrl();
				if(url!=null){
					if(!url.contains("http")){
						// Any URL without "http" is treated as relative, so "/a.html" becomes the
						// base URL plus "/a.html".
						url=AppConfig.baseUrl+url;
					}
					 ViewNavHelper.dispatchJumpWithBack(activity,needLogin,"2","","",url, receivedPullPushData.getTitle(),userAccout,isBackTo);
				}

				break;
			default:
				// Unknown targets just close the transient float activity so no blank screen
				// remains.
				if(activity !=null && activity instanceof TransmitFloatActivity) {
					activity.finish();
				}
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
			if(activity !=null && activity instanceof TransmitFloatActivity) {
				activity.finish();
			}
		}
	}
}
