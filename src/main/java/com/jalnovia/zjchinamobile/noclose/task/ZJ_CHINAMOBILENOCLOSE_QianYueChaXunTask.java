/*
 * Queries an existing contract in the background and turns the reply into either a handler message
 * or a dialog. onPreExecute shows a progress dialog, doInBackground posts the given request object
 * through PhoneAppPayUtil.HttpPostHelper, and onPostExecute closes the progress dialog and chooses
 * a branch. Every dialog branch finishes the activity when its OK button is pressed. Only a reply
 * with checkstatus true and a ReturnCode containing "0000" reaches the handler.
 */
package com.jalnovia.zjchinamobile.noclose.task;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.jalnovia.zjchinamobile.noclose.sdk.util.HttpRequestResultUtil;
import com.jalnovia.zjchinamobile.noclose.sdk.util.PhoneAppPayUtil;
import com.jalnovia.zjchinamobile.noclose.sdk.view.ZJ_CHINAMOBILE_PAY_AlertDialogOne;
import com.jalnovia.zjchinamobile.noclose.sdk.view.ZJ_CHINAMOBILE_PAY_ProgressBar;

public class ZJ_CHINAMOBILENOCLOSE_QianYueChaXunTask extends AsyncTask<HttpRequestResultUtil, Void, HttpRequestResultUtil> {
    Activity context;
    private Handler handler;
    /**
     * Created empty so that a failed request still returns an object, with rusultdata set to null
     * to signal the failure.
     */
    private HttpRequestResultUtil httprequestresult;
    private ZJ_CHINAMOBILE_PAY_ProgressBar dialog;
    /**
     * Stored in a field so that the anonymous click listeners can dismiss the dialog currently
     * shown.
     */
    ZJ_CHINAMOBILE_PAY_AlertDialogOne ad;

    public ZJ_CHINAMOBILENOCLOSE_QianYueChaXunTask(Activity context, Handler mhandler) {
        this.context = context;
        this.handler = mhandler;
        httprequestresult = new HttpRequestResultUtil();

    }

    @Override
    protected HttpRequestResultUtil doInBackground(HttpRequestResultUtil... params) {
        try {
            // params[0] is posted as it is. On success, the helper's return value replaces the
            // empty object from the constructor.
            httprequestresult = PhoneAppPayUtil.HttpPostHelper(params[0],context);
        } catch (Exception e) {
            // The exception is only logged; the null rusultdata set next drives the server-error
            // dialog.
            Log.d("0.0",String.valueOf(e));
            httprequestresult.rusultdata = null;
        }

        return httprequestresult;
    }

    @Override
    protected void onPostExecute(HttpRequestResultUtil result) {
        if(dialog!=null){
            dialog.dismiss();
        }


        // No reply body shows a fixed server-error message, and OK finishes the activity.
        if (result.rusultdata == null){

            ad = new ZJ_CHINAMOBILE_PAY_AlertDialogOne(context);
            ad.setTitle("服务器异常");
            ad.setPositiveButton("确定",new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					 ad.dismiss();
					 context.finish();
				}
			});

        }
            else if (result.checkstatus&&!JSON.parseObject(result.rusultdata).getJSONObject("AdvPay").
                        getJSONObject("PubInfo").getString("ReturnCode").contains("0000")){

        	// Reached when checkstatus is true but ReturnCode lacks "0000". The server's ReturnMsg
        	// is shown, and OK finishes the activity. When checkstatus is false, the && stops
        	// before any JSON is parsed.
        	ad = new ZJ_CHINAMOBILE_PAY_AlertDialogOne(context);
            ad.setTitle(JSON.parseObject(result.rusultdata).getJSONObject("AdvPay").
                        getJSONObject("PubInfo").getString("ReturnMsg"));
            ad.setPositiveButton("确定",new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					 ad.dismiss();
					 context.finish();
				}
			});

        }else{
        	  // checkstatus true here means ReturnCode contained "0000", so the raw reply is sent
        	  // to the handler under ResultJson, with no State key.
        	  if (result.checkstatus){
                  Message msg = handler.obtainMessage();
                  Bundle data = new Bundle();
                  data.putString("ResultJson", result.rusultdata);
                  msg.setData(data);
                  msg.sendToTarget();
               }else {
            	     // checkstatus false still parses rusultdata and shows its ReturnMsg, so the
            	     // reply must hold AdvPay.PubInfo even when the check failed.
            	     ad = new ZJ_CHINAMOBILE_PAY_AlertDialogOne(context);
                     ad.setTitle(JSON.parseObject(result.rusultdata).getJSONObject("AdvPay").
                                 getJSONObject("PubInfo").getString("ReturnMsg"));
                     ad.setPositiveButton("确定",new View.OnClickListener() {
         				@Override
         				public void onClick(View v) {
         					 ad.dismiss();
         					 context.finish();
         				}
         			});
               }
           }

           }


    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // The progress dialog is created after super.onPreExecute() and before the background work
        // starts. onPostExecute checks it for null before dismissing.
        dialog = new ZJ_CHINAMOBILE_PAY_ProgressBar(context);
        dialog.setTitle("签约关系查询...            ");

    }


}
