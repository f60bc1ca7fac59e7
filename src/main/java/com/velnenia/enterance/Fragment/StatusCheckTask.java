/*
 * Runs on its own thread: it makes a GET request to the url with Apache HttpClient and sends the
 * response's status code as msg.what to the fragment's handler. If the request throws, nothing is
 * sent and the layouts keep their current state. The finally block shuts down the client's
 * connection manager whether or not the request worked.
 */
package com.velnenia.enterance.Fragment;

import android.os.Message;
import android.util.Log;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

final class StatusCheckTask implements Runnable {
    final FindFragment owner;
    private final String url;
    StatusCheckTask(FindFragment owner, String url) {
        this.owner = owner;
        this.url = url;
    }

    @Override
    public void run() {
        HttpGet getRequest = new HttpGet(url);
        HttpClient getClient = new DefaultHttpClient();
        try {
            HttpResponse getResponse = getClient.execute(getRequest);
            int statusCode = getResponse.getStatusLine().getStatusCode();
            Log.e("TEST", "statusCode=" + statusCode);
            Message msg = new Message();
            msg.what = statusCode;
            owner.handler.sendMessage(msg);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            getClient.getConnectionManager().shutdown();
        }
    }
}
