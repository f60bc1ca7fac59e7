package com.velnenia.utils;

import android.view.View;

final class ShareClickListener implements View.OnClickListener {

    private final ShareDialog host;

    ShareClickListener(ShareDialog host) {
        this.host = host;
    }

    /**
     * 短信分享
     *
     * @param view view
     */
    @Override
    public final void onClick(View view) {

        LogUtils.debugWithTag("客户端：", "短信分享：" + host.shareContent);

        if (host.shareContent != null && host.shareContent.contains("http://app")) {
            try {

                String[] tmpList = host.shareContent.split("http://app");


                host.urlPrefix = tmpList[0];

                host.longUrl = host.shareContent.replace(host.urlPrefix, "");

                // The SMS is sent here only once shortUrlReady is set. Content without the marker
                // is sent as it is.
                if (host.shortUrlReady) {
                    host.sendsms();
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            host.tip = host.shareContent;
            host.sendsms();
        }
    }

}
