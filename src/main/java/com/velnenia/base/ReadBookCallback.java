/*
 * Handles the reading-service reply. The JSON is parsed into ReadBook, and a status of "0" with a
 * token id opens WebviewActivity on a page under AppConfig.baseUrl, carrying the token in the
 * query and as an extra. Other replies show the result's error text. Any exception during parsing
 * or display is caught and shown as a generic server-error toast.
 */
package com.velnenia.base;

import android.content.Intent;

import com.velnenia.activity.WebviewActivity;
import com.velnenia.config.AppConfig;
import com.velnenia.model.ReadBook;
import com.velnenia.login.ResponseHandler;
import com.velnenia.utils.LogUtils;
import com.velnenia.utils.ToastUtil;
import com.google.gson.Gson;

final class ReadBookCallback extends ResponseHandler {
    final BaseActivity3 host;

    ReadBookCallback(BaseActivity3 host)
    {
        super();
        this.host = host;
    }

    @Override
    public final void onSuccess(String response) {
        try {
            Gson gson = new Gson();
            LogUtils.debugWithTag("客户端：", "和阅读返回：" + response);
            ReadBook reader=gson.fromJson(response, ReadBook.class);
            // A null status fails this check and takes the error branch at the bottom.
            if (reader.getStatus() != null
                    && "0".equals(reader.getStatus())) {
                //和阅读成功后需要取tokenId
                if (reader.getResult() != null && reader.getResult().getTokenid() != null) {

                    String tokenid = reader.getResult().getTokenid();
                    Intent dxIntent = new Intent(
                            host, WebviewActivity.class);
                    // The token is the last query parameter, after the fixed ones.
                    String uRl = AppConfig.baseUrl+"sjyyt/chongdingxiang/index.html" + "?v=22" + "&vt=3" + "&cm=S571003V&" + "tokenid=" + tokenid;
                    dxIntent.putExtra("url", uRl);
                    dxIntent.putExtra("tokenid", tokenid);
                    dxIntent.putExtra("title", "和阅读书城");
                    host.startActivity(dxIntent);

                }else{
                    // If the result itself is null, getError throws and the catch below shows the
                    // generic toast instead.
                    ToastUtil.showToastText(host, reader.getResult().getError(), false);
                }
            }else {
                ToastUtil.showToastText(host, reader.getResult().getError(), false);
            }
        }catch (Exception e){
            e.printStackTrace();
            ToastUtil.showToastText(host, "服务器异常，请稍后再试！", false);
        }

    }

}
