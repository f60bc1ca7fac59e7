/*
 * Executes one HTTP request on a pool thread, retrying after I/O errors for as long as the
 * client's retry handler allows. It reports to the ResponseHandler in order: start, then the
 * response result and finish, or finish and failure once retries run out.
 */
package com.velnenia.login;

import java.io.IOException;
import java.net.ConnectException;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpRequestRetryHandler;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.AbstractHttpClient;
import org.apache.http.protocol.HttpContext;

final class RetryRunnable implements Runnable {
    private final AbstractHttpClient client;
    private final HttpContext context;
    private final HttpUriRequest request;
    private final ResponseHandler responseHandler;
    /**
     * Counts failed attempts. It is a field that is never reset, so running the same instance
     * again continues the count.
     */
    private int retryCount;

    public RetryRunnable(final AbstractHttpClient client, final HttpContext context, final HttpUriRequest request, final ResponseHandler responseHandler) {
        this.client = client;
        this.context = context;
        this.request = request;
        this.responseHandler = responseHandler;
    }

    @Override
    public final void run() {
        try {
            if (this.responseHandler != null) {
                final ResponseHandler handler = this.responseHandler;
                handler.sendMessage(handler.createMessage(2, null));
            }
            final HttpRequestRetryHandler httpRequestRetryHandler = this.client.getHttpRequestRetryHandler();
            boolean retry = true;
            IOException lastError = null;
            while (retry) {
                try {
                    // An interrupted thread skips the request but still reaches sendFinish. The
                    // handler then gets start and finish with neither success nor failure.
                    if (!Thread.currentThread().isInterrupted()) {
                        HttpResponse response = this.client.execute(this.request, this.context);
                        if (!Thread.currentThread().isInterrupted() && this.responseHandler != null) {
                            this.responseHandler.handleResponse(response);
                        }
                    }
                } catch (IOException ex) {
                    lastError = ex;
                    retry = httpRequestRetryHandler.retryRequest(lastError, ++this.retryCount, this.context);
                    continue;
                } catch (NullPointerException npe) {
                    // A NullPointerException from the client is turned into an IOException so the
                    // retry handler can judge it like any other I/O error.
                    IOException npeError = new IOException("NPE in HttpClient" + npe.getMessage());
                    retry = httpRequestRetryHandler.retryRequest(npeError, ++this.retryCount, this.context);
                    lastError = npeError;
                    continue;
                }

                if (this.responseHandler != null) {
                    this.responseHandler.sendFinish();
                }
                return;
            }
            // Reached only when the retry handler returned false. The last error is kept as the
            // cause, and the outer catch reports it.
            final ConnectException connectError = new ConnectException();
            connectError.initCause(lastError);
            throw connectError;
        } catch (IOException ex) {
            if (this.responseHandler != null) {
                this.responseHandler.sendFinish();
                this.responseHandler.sendFailure(ex, null);
            }
        }
    }
}
