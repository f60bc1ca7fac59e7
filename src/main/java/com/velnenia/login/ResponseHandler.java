/*
 * Receives a finished HTTP response, turns it into success or failure with the body as a string,
 * and delivers start, success, failure and finish events to overridable callbacks. Events travel
 * as Messages. If the handler was constructed on a thread with a Looper, they are posted and the
 * callbacks run on that thread; otherwise they run at once on the sending thread.
 */
package com.velnenia.login;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.io.IOException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.client.HttpResponseException;
import org.apache.http.entity.BufferedHttpEntity;
import org.apache.http.util.EntityUtils;

public class ResponseHandler {
    private Handler handler;

    public ResponseHandler() {
        // Without a Looper on the constructing thread no Handler can be made, and handler stays
        // null.
        if (Looper.myLooper() != null) {
            this.handler = new UiHandler(this);
        }
    }

    /**
     * With a handler, the Message comes from the pool already targeted at it. Otherwise a plain
     * Message is built, which only direct dispatch uses.
     */
    final Message createMessage(final int what, final Object obj) {
        Message message;
        if (handler != null) {
            message = this.handler.obtainMessage(what, obj);
        } else {
            message = new Message();
            message.what = what;
            message.obj = obj;
        }
        return message;
    }

    public void onStart() {
    }

    /**
     * Event codes are 0 for success with the body, 1 for failure with a Throwable and body in a
     * two-element array, 2 for start and 3 for finish. Other codes are ignored.
     */
    protected final void dispatchMessage(final Message message) {
        Object[] payload = null;
        switch (message.what) {
            case 0: {
                this.onSuccess((String) message.obj);
                break;
            }
            case 3: {
                this.onFinish();
                break;
            }
            case 1: {
                payload = (Object[]) message.obj;
                this.onFailure((Throwable) payload[0], (String) payload[1]);
                break;
            }
            case 2: {
                this.onStart();
                break;
            }
        }
    }

    public void onSuccess(final String body) {
    }

    public void onError(final Throwable t) {
    }

    public void onFailure(final Throwable t, final String body) {
        this.onError(t);
    }

    /**
     * Buffers the whole body as UTF-8. After a read failure, only that failure is sent and the
     * status check is skipped.
     */
    final void handleResponse(final HttpResponse httpResponse) {
        final StatusLine statusLine = httpResponse.getStatusLine();
        String body = null;
        try {
            final HttpEntity entity = httpResponse.getEntity();
            HttpEntity httpEntity;
            if (entity != null) {
                httpEntity = new BufferedHttpEntity(entity);
            } else {
                httpEntity = null;
            }
            if (httpEntity != null) {
                body = EntityUtils.toString(httpEntity, "UTF-8");
            }
        } catch (IOException ex) {
            this.sendFailure(ex, null);
            return;
        }
        // Any code from 300 up is a failure, and the body is passed along. Example: a 404 with an
        // HTML page gives onFailure an HttpResponseException carrying 404, plus that page's text.
        if (statusLine.getStatusCode() >= 300) {
            this.sendFailure(new HttpResponseException(statusLine.getStatusCode(), statusLine.getReasonPhrase()), body);
        } else {
            this.sendMessage(this.createMessage(0, body));
        }
    }

    public void onFinish() {
    }

    final void sendMessage(final Message message) {
        if (handler != null) {
            handler.sendMessage(message);
        } else {
            dispatchMessage(message);
        }
    }

    protected final void sendFailure(final Throwable t, final String body) {
        this.sendMessage(this.createMessage(1, new Object[]{t, body}));
    }

    protected final void sendFinish() {
        this.sendMessage(this.createMessage(3, null));
    }
}
