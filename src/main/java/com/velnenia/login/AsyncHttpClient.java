/*
 * Runs HTTP GET and POST requests on a background thread pool and reports each outcome to a
 * ResponseHandler. The constructor builds one pooled, thread-safe Apache HTTP client with fixed
 * timeouts, plain and TLS schemes, request and response interceptors and a retry handler. get and
 * post only build the request and pass it to sendRequest. sendRequest wraps it in a RetryRunnable
 * with its own context layered on the shared one, submits it, and records the returned Future
 * under the caller's Context. The runnable then executes, retries and delivers callbacks.
 */
package com.velnenia.login;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.Socket;
import java.security.GeneralSecurityException;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.zip.GZIPInputStream;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;

import org.apache.http.HttpEntity;
import org.apache.http.HttpVersion;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.conn.params.ConnPerRouteBean;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.entity.HttpEntityWrapper;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;
import org.apache.http.protocol.SyncBasicHttpContext;

public final class AsyncHttpClient {
    public static final String VERSION = "1.3.1";
    /**
     * Filled in by the static block: 10 connections per route, a 15000 ms connect timeout and a
     * 20000 ms socket read timeout. The constructor reads them.
     */
    private static int maxConnectionsPerRoute = 0;
    private static int connectTimeout = 0;
    private static int socketTimeout = 0;
    public final DefaultHttpClient client;
    final Map<String, String> clientHeaders;
    private final HttpContext httpContext;
    private ThreadPoolExecutor threadPool;
    /**
     * Weak keys let an entry go once its Context is otherwise unreachable. Weak references to each
     * Future keep finished requests from being held here.
     */
    private final Map<Context, List<WeakReference<Future<?>>>> requestHandles;

    static {
        maxConnectionsPerRoute = 10;
        AsyncHttpClient.connectTimeout = 15000;
        AsyncHttpClient.socketTimeout = 20000;
    }

    @SuppressWarnings("deprecation")
    public AsyncHttpClient() {
        KeyStore trustStore;
        HttpParams httpParams = new BasicHttpParams();
        // In ConnManagerParams this is the wait for a free pooled connection, here the same 15000
        // ms as the connect timeout.
        ConnManagerParams.setTimeout(httpParams, AsyncHttpClient.connectTimeout);
        ConnManagerParams.setMaxConnectionsPerRoute(httpParams, new ConnPerRouteBean(AsyncHttpClient.maxConnectionsPerRoute));
        // The total cap of 10 equals the per-route cap, so requests to one host can take the whole
        // pool. An 11th concurrent request waits for a free connection, up to the 15000 ms
        // timeout.
        ConnManagerParams.setMaxTotalConnections(httpParams, 10);
        HttpConnectionParams.setConnectionTimeout(httpParams, AsyncHttpClient.connectTimeout);
        HttpConnectionParams.setSoTimeout(httpParams, AsyncHttpClient.socketTimeout);
        HttpConnectionParams.setTcpNoDelay(httpParams, true);
        HttpConnectionParams.setSocketBufferSize(httpParams, 8192);
        HttpProtocolParams.setVersion(httpParams, HttpVersion.HTTP_1_1);
        HttpProtocolParams.setUserAgent(httpParams,
                String.format("android-async-http/%s (http://loopj.com/android-async-http)", VERSION));
        SchemeRegistry schemeRegistry = new SchemeRegistry();
        schemeRegistry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
        try {
            trustStore = KeyStore.getInstance(KeyStore.getDefaultType());
            // Loading with null input creates an empty key store. It only satisfies the superclass
            // constructor, since the TLS sockets come from the factory's own SSLContext.
            trustStore.load(null, null);
            SSLSocketFactory sslSocketFactory = new TlsSocketFactory(trustStore);
            schemeRegistry.register(new Scheme("https", sslSocketFactory, 443));
        } catch (final GeneralSecurityException generalSecurityException) {
            generalSecurityException.printStackTrace();
        } catch (final IOException ioException) {
            ioException.printStackTrace();
        }

        ClientConnectionManager connectionManager = new ThreadSafeClientConnManager(httpParams, schemeRegistry);
        // Shared by all requests; each request runs in a context of its own over it (sendRequest),
        // as a request keeps its connection and state in its context.
        this.httpContext = new SyncBasicHttpContext(new BasicHttpContext());
        this.client = new DefaultHttpClient(connectionManager, httpParams);
        this.client.addRequestInterceptor(new RequestInterceptor(this));
        this.client.addResponseInterceptor(new ResponseInterceptor(this));
        this.client.setHttpRequestRetryHandler(new RetryHandler());
        // A cached pool starts a new thread for each request that finds no idle one, with no upper
        // bound, and reuses idle threads.
        this.threadPool = (ThreadPoolExecutor) Executors.newCachedThreadPool();
        this.requestHandles = new WeakHashMap<Context, List<WeakReference<Future<?>>>>();
        this.clientHeaders = new HashMap<String, String>();
    }

    private void sendRequest(final DefaultHttpClient defaultHttpClient, final HttpContext httpContext,
                             final HttpUriRequest httpUriRequest, final ResponseHandler responseHandler, final Context context) {
        // The fresh BasicHttpContext has the shared one as its parent. Attributes it sets stay
        // with this request, while lookups it misses fall through to the shared context.
        Future<?> runnableFuture = this.threadPool.submit(new RetryRunnable(defaultHttpClient, new BasicHttpContext(httpContext), httpUriRequest, responseHandler));
        // With a null Context the request still runs but is not recorded.
        if (context != null) {
            List<WeakReference<Future<?>>> list = this.requestHandles.get(context);
            if (list == null) {
                list = new LinkedList<WeakReference<Future<?>>>();
                this.requestHandles.put(context, list);
            }
            list.add(new WeakReference<Future<?>>(runnableFuture));
        }
    }

    public final void get(final Context context, String url, final RequestParams requestParams, final ResponseHandler responseHandler) {
        final DefaultHttpClient defaultHttpClient = this.client;
        final HttpContext httpContext = this.httpContext;
        if (requestParams != null) {
            // Parameters are form-encoded onto the URL. Example: "/login" with a=1 and b="x y"
            // becomes "/login?a=1&b=x+y".
            url = String.valueOf(url) + "?" + URLEncodedUtils.format(requestParams.getParamList(), RequestParams.DEFAULT_ENCODING);
        }
        this.sendRequest(defaultHttpClient, httpContext, new HttpGet(url), responseHandler, context);
    }

    public final void post(final Context context, final String url, final HttpEntity httpEntity, final ResponseHandler responseHandler) {
        final DefaultHttpClient defaultHttpClient = this.client;
        final HttpContext httpContext = this.httpContext;
        final HttpPost httpPost = new HttpPost(url);
        // A null entity sends a POST with no body.
        if (httpEntity != null) {
            httpPost.setEntity(httpEntity);
        }
        this.sendRequest(defaultHttpClient, httpContext, httpPost, responseHandler, context);
    }

    public final void postWithParams(final Context context, final String url, final RequestParams requestParams, final ResponseHandler responseHandler) {
        HttpEntity httpEntity;
        if (requestParams != null) {
            httpEntity = requestParams.toEntity();
        } else {
            httpEntity = null;
        }
        post(context, url, httpEntity, responseHandler);
    }

    /**
     * Decompresses the wrapped entity's bytes as gzip each time getContent is called. The length
     * is reported as -1 (unknown), because the wrapped length counts compressed bytes.
     */
    static final class GzipHttpEntity extends HttpEntityWrapper {
        public GzipHttpEntity(HttpEntity wrapped) {
            super(wrapped);
        }

        @Override
        public final InputStream getContent() throws IOException {
            return new GZIPInputStream(this.wrappedEntity.getContent());
        }

        @Override
        public final long getContentLength() {
            return -1L;
        }
    }

    /**
     * The key store goes only to the superclass. Both createSocket overloads take their sockets
     * from a TLS context whose single trust manager is a SystemTrustManager.
     */
    static final class TlsSocketFactory extends SSLSocketFactory {
        SSLContext sslContext;

        public TlsSocketFactory(KeyStore keyStore) throws NoSuchAlgorithmException, KeyManagementException,
                KeyStoreException, UnrecoverableKeyException {
            super(keyStore);
            this.sslContext = SSLContext.getInstance("TLS");
            sslContext.init(null, new TrustManager[]{new SystemTrustManager(this)}, null);
        }

        @Override
        public final Socket createSocket() throws IOException {
            return sslContext.getSocketFactory().createSocket();
        }

        @Override
        public final Socket createSocket(Socket socket, String host, int port, boolean autoClose)
                throws IOException {
            // Layers TLS over an already connected socket for the given host and port. With
            // autoClose true, closing the TLS socket also closes the underlying one.
            return this.sslContext.getSocketFactory().createSocket(socket, host, port, autoClose);
        }
    }
}
