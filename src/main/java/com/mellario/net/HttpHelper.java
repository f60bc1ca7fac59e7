/*
 * Static HTTP layer over Apache HttpClient: every public request method first throws
 * TaskException(101) while networkState is NET_NONE, then builds a full URL through getCachedUrl,
 * sends a GET or POST, checks the status and either reads the body into memory or returns the
 * response stream. refreshNetworkState must run first to set networkState, apnName and the network
 * type fields. Those fields then choose buffer sizes and timeouts in createClient, and decide
 * whether updateProxy puts a proxy into the shared httpParams. getFileSize, openStream,
 * postRequest and openPostStream keep their client and request on the current DownloadThread so
 * they can be reused across attempts, while the other methods build a client per call and shut it
 * down afterwards. testMode switches every host and port getter to the test values.
 */
package com.mellario.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.mellario.buried.PacketBuffer;
import com.mellario.task.DownloadThread;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.UnknownHostException;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.client.DefaultHttpRequestRetryHandler;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.params.CoreProtocolPNames;
import org.apache.http.params.HttpParams;

/**
 * 网络辅助类。
 */
public class HttpHelper {

    /**
     * 请求地址解析表（host:port）
     */
    private static final ConcurrentHashMap<String, String> urlCache = new ConcurrentHashMap<String, String>();

    /**
     * Connect timeout in ms on wifi; createClient adds 10000 ms on other networks, giving 20 s.
     */
    private static final int CONNECT_TIMEOUT = 1000 * 10;

    /**
     * 下载文件缓冲区大小
     */
    private static final int SMALL_BUFFER_SIZE = 1024 * 16;

    /**
     * Set on every client so HttpClient itself makes no automatic retries and never resends a
     * request; all retrying is done by the loops in executeGet, executePost and executeWithRetry.
     */
    private static DefaultHttpRequestRetryHandler retryHandler = new DefaultHttpRequestRetryHandler(0,
            false);

    /**
     * Shared by every client from createClient: it carries a 15 s socket timeout, and
     * createClient, updateProxy and refreshNetworkState later rewrite its buffer size, connect
     * timeout and proxy.
     */
    private static HttpParams httpParams = createParams(1000 * 15);

    /**
     * Values of networkState; because NET_NONE is the default, every public request throws
     * TaskException(101) until refreshNetworkState finds a connection.
     */
    public static final int NET_NONE = 0;
    public static final int NET_MOBILE = NET_NONE + 1;
    public static final int NET_WIFI = NET_NONE + 2;

    // 0:WIFI 1:移动数据网络
    public static char mobileFlag = 0;
    // 手机网络类型
    public static int networkType;
    // 默认值0
    public static int mobileNetworkType;
    // 下载使用的数据端口。
    public static final int DOWNLOAD_PORT = 8889;

    /**
     * When true, getHost, getPort, getBuryHost and getBuryPort return the test values below, and
     * postBury keeps the test port for the bury path.
     */
    public static boolean testMode = false;

    public static String mainHost = "mobile.vendor.example";
    public static String testHost = "172.16.3.65";
    public static int mainPort = 8888;
    public static int testPort = 6622;

    public static String buryHost = "mobile.vendor.example";
    public static String testBuryHost = "172.16.3.65";
    public static int buryPort = 8888;
    public static int testBuryPort = 6611;

    /**
     * 下载服务器
     */
    public static String downloadHost = "dl.vendor.example";

    // 手机网络接入点
    public static String apnName = "";
    // 网络状态
    public static int networkState = NET_NONE;

    /**
     * Sends a GET, often with a Range, through the current DownloadThread's client and reads the
     * total size from the headers. Content-Range wins and ends the scan: "bytes 0-0/5000" gives
     * 5000, taken from the text after the last slash. Otherwise the last Content-Length seen is
     * used, and the result is 0 when neither header is present.
     */
    public static int getFileSize(String url, int method, int cmd,
            int rangeStart, int rangeEnd, String buoy, String apk_name)
            throws Exception {
        if (networkState == NET_NONE) {
            throw new TaskException(101);
        }
        // The resolved base URL is passed to executeGet as its host, and executeGet appends the
        // method/cmd path unless buoy is set.
        url = getCachedUrl(url, downloadHost, DOWNLOAD_PORT);

        HttpResponse response = executeGet(method, cmd, 2, url, rangeStart,
                rangeEnd, buoy, apk_name);

        int statusCode = response.getStatusLine().getStatusCode();
        // 206 is accepted because a ranged request is answered with Partial Content.
        if (statusCode != 200
                && statusCode != 206) {
            throw new TaskException(statusCode);
        }

        int size = 0;
        Header[] headers = response.getAllHeaders();
        for (Header header : headers) {
            String name = header.getName();
            if (name != null) {
                String value = header.getValue();
                if (name.equalsIgnoreCase("Content-Range")) {
                    int index = value.lastIndexOf("/");
                    value = value.substring(index + 1);
                    size = Integer.parseInt(value);
                    break;
                }
                if (name.equalsIgnoreCase("Content-Length")) {
                    size = Integer.parseInt(value);
                }
            }
        }

        return size;
    }

    /**
     * 创建HTTP请求地址。
     */
    private static String buildUrl(int method, int cmd, String host,
            String apk_name) {
        StringBuilder builder = new StringBuilder(host);
        builder.append("/").append(method);
        builder.append("/").append(cmd);
        if (!isEmpty(apk_name)) {
            builder.append("/").append(apk_name);
        }
        return builder.toString();
    }

    /**
     * 执行GET请求，buoy不为空时直接作为请求地址。
     */
    private static HttpResponse executeGet(int method, int cmd, int retry,
            String host, int rangeStart, int rangeEnd, String buoy,
            String apk_name) throws TaskException {
        // Precondition: the caller runs on a DownloadThread, whose client and request fields carry
        // the connection across attempts and calls; on any other thread this cast throws.
        DownloadThread thread = (DownloadThread) Thread.currentThread();

        String uri;
        // A non-empty buoy is used verbatim, and host, method, cmd and apk_name are then ignored.
        if (isEmpty(buoy)) {
            uri = buildUrl(method, cmd, host, apk_name);
        } else {
            uri = buoy;
        }

        // 仅在请求异常时计入重试次数
        for (int i = 0; i < retry;) {
            try {
                if (thread.client == null) {
                    thread.client = createClient();
                }
                thread.request = new HttpGet(uri);
                // A Range header is sent only for a valid span, so 100 and 199 give
                // "bytes=100-199"; a rangeEnd of 0 or less requests the whole resource.
                if (rangeEnd > 0 && rangeStart >= 0 && rangeEnd > rangeStart) {
                    thread.request.addHeader("Range", "bytes=" + rangeStart
                            + "-" + rangeEnd);
                }
                HttpResponse response = thread.client.execute(thread.request);
                if (response != null) {
                    return response;
                }
            } catch (Exception e) {
                e.printStackTrace();
                // Lets clients created after this failure pick up or drop the proxy.
                updateProxy(e);
                i++;

                // An aborted request stops retrying at once and ends in TaskException(102). On any
                // other failure the broken client is shut down and dropped, and after a 1 s pause
                // the next attempt builds a fresh one.
                if (!thread.request.isAborted()) {
                    if (thread.client != null) {
                        thread.client.getConnectionManager().shutdown();
                    }
                    thread.client = null;
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException ie) {
                        ie.printStackTrace();
                    }
                } else {
                    thread.client = null;
                    break;
                }
            }
        }

        throw new TaskException(102);
    }

    /**
     * 执行POST请求。
     */
    private static HttpResponse executePost(int retry, String url,
            PacketBuffer buffer) throws TaskException {
        // Same DownloadThread precondition and client reuse as executeGet, but there is no pause
        // between attempts.
        DownloadThread thread = (DownloadThread) Thread.currentThread();

        // 仅在请求异常时计入重试次数
        for (int i = 0; i < retry;) {
            try {
                if (thread.client == null) {
                    thread.client = createClient();
                }

                thread.request = new HttpPost(url);
                thread.request.removeHeaders("Transfer-Encoding");
                buffer.setContentLength(buffer.getContentLength());
                ((HttpPost) thread.request).setEntity(buffer);
                HttpResponse response = thread.client.execute(thread.request);
                if (response != null) {
                    return response;
                }
            } catch (Exception e) {
                e.printStackTrace();
                updateProxy(e);
                i++;
                // As in executeGet, an aborted request stops the loop, and any other failure
                // discards the client so the next attempt starts with a new one.
                if (!thread.request.isAborted()) {
                    if (thread.client != null) {
                        thread.client.getConnectionManager().shutdown();
                    }
                    thread.client = null;
                } else {
                    thread.client = null;
                    break;
                }
            }
        }

        throw new TaskException(102);
    }

    /**
     * 执行HTTP请求，并进行失败重试。
     */
    private static HttpResponse executeWithRetry(HttpClient client, int retry,
            String url) throws TaskException {
        // 仅在请求异常时计入重试次数
        for (int i = 0; i < retry;) {
            // The caller owns client, so it is never shut down or replaced here. Each failure
            // still sleeps 1 s, even after the last attempt.
            try {
                HttpGet request = new HttpGet(url);
                HttpResponse response = client.execute(request);
                if (response != null) {
                    return response;
                }
            } catch (Exception e) {
                e.printStackTrace();
                updateProxy(e);
                i++;

                try {
                    Thread.sleep(1000);
                } catch (InterruptedException ie) {
                    ie.printStackTrace();
                }
            }
        }
        throw new TaskException(102);
    }

    /**
     * A socketTimeout of 0 or less leaves SO_TIMEOUT unset; the string entries are stored as plain
     * parameters next to the protocol version and content charset.
     */
    private static HttpParams createParams(int socketTimeout) {
        HttpParams params = new BasicHttpParams();
        if (socketTimeout > 0) {
            params.setParameter(CoreConnectionPNames.SO_TIMEOUT, socketTimeout);
        }
        params.setParameter(CoreProtocolPNames.PROTOCOL_VERSION,
                HttpVersion.HTTP_1_1);
        params.setParameter("Accept", "*/*");
        params.setParameter("User-Agent", "Android");
        params.setParameter("Accept-Language", "zh-CN");
        params.setParameter("Connection", "Keep-Alive");
        params.setParameter("Sky-Content-Version",
                Integer.toString(1));
        params.setParameter("Content-Type", "application/octet-stream");
        params.setParameter("Pragma", "no-cache");
        params.setParameter(CoreProtocolPNames.HTTP_CONTENT_CHARSET, "utf-8");
        return params;
    }

    /**
     * 刷新网络状态。
     */
    public static void refreshNetworkState(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Reset first so that a missing service, no active network or a disconnected one all leave
        // NET_NONE.
        networkState = NET_NONE;
        if (manager == null) {
            return; // 无网络
        }

        NetworkInfo info = manager.getActiveNetworkInfo();
        if (info == null || !info.isConnectedOrConnecting()) {
            return; // 无网络
        }

        try {
            // Any type other than wifi counts as mobile.
            if (info.getType() == ConnectivityManager.TYPE_WIFI) {
                networkState = NET_WIFI;// WIFI网络
                // Clearing apnName makes isProxyApn false on wifi, and networkType becomes -1
                // while mobileNetworkType keeps its last mobile value.
                apnName = null;
                mobileFlag = 0;
                networkType = -1;
            } else {
                networkState = NET_MOBILE;// 数据网络
                // When getExtraInfo returns null, apnName keeps its previous value.
                String extra = info.getExtraInfo();
                if (extra != null) {
                    apnName = extra.toLowerCase();
                }
                mobileFlag = 1;
                TelephonyManager telManager = (TelephonyManager) context
                        .getSystemService(Context.TELEPHONY_SERVICE);
                if (telManager != null) {
                    // networkType and mobileNetworkType are updated only when the telephony
                    // service is available.
                    networkType = telManager.getNetworkType();
                    mobileNetworkType = networkType;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Removes any proxy that updateProxy installed once the APN is no longer one of the proxy
        // names.
        if (!isProxyApn()) {
            httpParams.removeParameter(ConnRoutePNames.DEFAULT_PROXY);
        }
    }

    /**
     * 更新代理设置
     */
    private static void updateProxy(Exception e) {
        // Off a proxy APN the proxy is always removed. On a proxy APN, only an
        // UnknownHostException puts the fixed proxy host into httpParams, and other exceptions
        // leave the setting as it is. Only clients built by createClient after the change are
        // affected.
        if (!isProxyApn()) {
            httpParams.removeParameter(ConnRoutePNames.DEFAULT_PROXY);
        } else if (e instanceof UnknownHostException) {
            final HttpHost proxy = new HttpHost("10.0.0.172", 80);
            httpParams.setParameter(ConnRoutePNames.DEFAULT_PROXY, proxy);
        }
    }

    /**
     * 如果IP为空，则用域名。
     */
    private static void cacheUrl(String ip, String host, int port) {
        synchronized (urlCache) {
            final StringBuilder builder = new StringBuilder("http://");
            builder.append(isEmpty(ip) ? host : ip).append(":").append(port);
            urlCache.put(new StringBuilder(String.valueOf(host)).append(port).toString(),
                    builder.toString());
        }
    }

    /**
     * 是否用移动网络。
     */
    public static boolean isMobileNetwork() {
        return networkState == NET_MOBILE;
    }

    /**
     * 获取URL。
     */
    public static byte[] fetchBytes(final String url) throws TaskException {
        if (networkState == NET_NONE) {
            throw new TaskException(101);
        }

        // Uses a fresh client built from the shared params, which fetchWith shuts down when it is
        // done.
        return fetchWith(createClient(), url);
    }

    /**
     * Fetches the URL with the given client, which is shut down after.
     */
    private static byte[] fetchWith(HttpClient client, String url) throws TaskException {
        try {
            // A retry count of 1 means a single attempt, so any exception during it becomes
            // TaskException(102).
            HttpResponse response = executeWithRetry(client, 1, url);

            int statusCode = response.getStatusLine().getStatusCode();
            if (statusCode != 200
                    && statusCode != 206) {
                throw new TaskException(statusCode);
            }
            HttpEntity entity = response.getEntity();
            return readEntity(entity);
        } catch (TaskException e) {
            throw e;
        } catch (Exception e) {
            e.printStackTrace();
            throw new TaskException(100);
        } finally {
            // Runs after readEntity has copied the whole body into memory, so the returned array
            // does not depend on the connection.
            if (client != null) {
                client.getConnectionManager().shutdown();
            }
        }
    }

    /**
     * 通过HTTP POST方式发送协议请求。
     */
    public static byte[] postRequest(final String url, final PacketBuffer buffer)
            throws TaskException {
        if (networkState == NET_NONE) {
            throw new TaskException(101);
        }

        // The request goes to the main or test host and port, unless SdkConfig.getServerUrl
        // supplies a base URL.
        String postUrl = getCachedUrl(url, getHost(), getPort());
        HttpResponse response = executePost(2, postUrl, buffer);
        int statusCode = response.getStatusLine().getStatusCode();
        // Only 200 is accepted here, not 206.
        if (statusCode != 200) {
            throw new TaskException(statusCode);
        }

        try {
            return readEntity(response.getEntity());
        } catch (Exception e) {
            e.printStackTrace();
            if (e instanceof TaskException) {
                throw (TaskException) e;
            } else {
                throw new TaskException(100);
            }
        }
    }

    /**
     * 读取HTTP下载数据到内存。
     */
    private static byte[] readEntity(HttpEntity entity) throws Exception {
        // A response without an entity is reported as a NullPointerException, which postRequest
        // and fetchWith turn into TaskException(100).
        if (entity == null) { // 下载内容读取失败。
            throw new NullPointerException();
        }

        InputStream is = entity.getContent();
        // An unknown length (-1) becomes Integer.MAX_VALUE, so reading continues until the stream
        // ends.
        int length = (int) entity.getContentLength();
        if (length < 0) {
            length = Integer.MAX_VALUE;
        }

        // The initial capacity is at most 16 KiB.
        ByteArrayOutputStream content = new ByteArrayOutputStream(
                Math.min(length, SMALL_BUFFER_SIZE));
        byte[] chunk = new byte[SMALL_BUFFER_SIZE];
        int bytes = 0;
        int n = 0;
        try {
            // Stops at end of stream or once length bytes have been read; a Content-Length of
            // 40000 is read as 16384, 16384 and then 7232 bytes.
            while ((n != -1) && (bytes < length)) {
                n = 0;
                try {
                    n = is.read(chunk, 0, Math.min(chunk.length, length - bytes));
                } catch (Exception e) {
                    e.printStackTrace();
                    throw e;
                }
                if (n > 0) {
                    content.write(chunk, 0, n);
                    bytes += n;
                }
            }
        } finally {
            // The stream is closed even when a read throws.
            is.close();
        }
        return content.toByteArray();
    }

    /**
     * 以GET方式请求下载数据流。
     */
    public static InputStream openStream(String url, int method, int cmd,
            int rangeStart, int rangeEnd, String buoy, String apk_name)
            throws TaskException {
        if (networkState == NET_NONE) {
            throw new TaskException(101);
        }

        // Resolves against the download host and port, then sends the GET through the current
        // DownloadThread's client.
        url = getCachedUrl(url, downloadHost, DOWNLOAD_PORT);
        HttpResponse response = executeGet(method, cmd, 2, url, rangeStart, rangeEnd,
                buoy, apk_name);
        
        int statusCode = response.getStatusLine().getStatusCode();
        if (statusCode != 200
                && statusCode != 206) {
            throw new TaskException(statusCode);
        }
        // For a resumed range the body must match the span exactly, with both ends inclusive:
        // rangeStart 100 and rangeEnd 199 require a Content-Length of 100. A rangeStart of 0 skips
        // the check.
        HttpEntity entity = response.getEntity();

        // 检查数据读取长度
        if (rangeStart > 0 && rangeEnd - rangeStart + 1 != entity.getContentLength()) {
            throw new TaskException(100);
        }

        try {
            // The client that produced this stream stays in the DownloadThread and is not shut
            // down here.
            return entity.getContent();
        } catch (Exception e) {
            e.printStackTrace();
            throw new TaskException(100);
        }
    }

    /**
     * 拼接缓存的host:port前缀与请求路径。
     */
    private static String getCachedUrl(String url, String host, int port) {
        // A non-empty base URL from SdkConfig.getServerUrl takes priority and bypasses the
        // host/port cache entirely.
        String base = com.fenneza.appstore.config.SdkConfig.getServerUrl();
        if (!isEmpty(base)) {
            return base + url;
        }
        String newUrl;
        // Locking urlCache makes the look-up and the fill one step; cacheUrl takes the same
        // monitor again, which works because Java locks are reentrant.
        synchronized (urlCache) {
            final String key = new StringBuilder(String.valueOf(host)).append(port).toString();
            String prefix = urlCache.get(key);
            if (isEmpty(prefix)) {
                // No IP is known here, so the host name is cached as the prefix.
                cacheUrl(null, host, port);
                prefix = urlCache.get(key);
            }

            newUrl = new StringBuilder(prefix).append(url).toString();

        }
        return newUrl;
    }

    /**
     * 初始化HTTP客户端。
     */
    private static DefaultHttpClient createClient() {
        // Writes into the shared httpParams, so each call overwrites the previous one's settings.
        // Wifi gets a 64 KiB socket buffer and a 10 s connect timeout; other networks get 16 KiB
        // (8 KiB on a proxy APN) and 20 s.
        if (networkState == NET_WIFI) {
            httpParams.setParameter(
                    CoreConnectionPNames.SOCKET_BUFFER_SIZE, 65536);
            httpParams.setParameter(
                    CoreConnectionPNames.CONNECTION_TIMEOUT, CONNECT_TIMEOUT);
        } else {
            httpParams.setParameter(
                    CoreConnectionPNames.SOCKET_BUFFER_SIZE, SMALL_BUFFER_SIZE
                            / (isProxyApn() ? 2 : 1));
            httpParams.setParameter(
                    CoreConnectionPNames.CONNECTION_TIMEOUT,
                    CONNECT_TIMEOUT + 10000);
        }

        DefaultHttpClient client = new DefaultHttpClient(httpParams);
        client.setHttpRequestRetryHandler(retryHandler);
        return client;
    }

    /**
     * 创建新的连接
     */
    private static DefaultHttpClient createClientWithTimeout(int connectTimeout) {
        // Uses its own params instead of httpParams, so the proxy and network settings from
        // createClient and updateProxy do not apply; it sets a 5 s socket timeout and a 32 KiB
        // buffer.
        final HttpParams params = createParams(5000);
        params.setParameter(CoreConnectionPNames.SOCKET_BUFFER_SIZE,
                SMALL_BUFFER_SIZE * 2);
        params.setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT,
                connectTimeout);

        DefaultHttpClient client = new DefaultHttpClient(params);
        client.setHttpRequestRetryHandler(retryHandler);
        return client;
    }

    /**
     * 获取URL
     */
    public static byte[] fetchBytesQuick(String url) throws TaskException {
        if (networkState == NET_NONE) {
            throw new TaskException(101);
        }
        // Combines a 1.5 s connect timeout with a single attempt, so an unreachable host fails
        // after about 1.5 s of connecting.
        return fetchWith(createClientWithTimeout(1500), url);
    }

    /**
     * 通过HTTP POST方式发送请求，"/sdkbury/bury"在非testMode下使用端口6611。
     * 
     * @param url
     *            请求地址
     * @param buffer
     *            请求数据
     * @return 返回数据
     */
    public static byte[] postBury(final String url, final PacketBuffer buffer)
            throws TaskException {
        if (networkState == NET_NONE) {
            throw new TaskException(101);
        }

        DefaultHttpClient client = null;
        HttpPost post = null;
        HttpResponse response;

        int port = getPort();
        // Outside testMode this path goes to the main host on port 6611 instead of mainPort; in
        // testMode it keeps testPort.
        if (url.equals("/sdkbury/bury")) {
            if (!testMode)
                port = 6611;
        }
        String postUrl = getCachedUrl(url, getHost(), port);
        // Uses a per-call client rather than the DownloadThread one, so this works on any thread;
        // the client is shut down in finally.
        client = createClient();
        post = new HttpPost(postUrl);
        post.removeHeaders("Transfer-Encoding");
        buffer.setContentLength(buffer.getContentLength());
        post.setEntity(buffer);
        // The catch below also takes the TaskException for a non-200 status, so every failure here
        // reaches the caller as 102.
        try {
            response = client.execute(post);
            int statusCode = response.getStatusLine().getStatusCode();
            if (statusCode != 200) {
                throw new TaskException(statusCode);
            }
            return readEntity(response.getEntity());
        } catch (Exception e) {
            e.printStackTrace();
            throw new TaskException(102);
        } finally {
            if (client != null) {
                client.getConnectionManager().shutdown();
            }
        }

    }

    /**
     * 获取服务器对象。
     */
    public static HttpEntity getEntity(String url) throws TaskException {
        if (networkState == NET_NONE) {
            throw new TaskException(101);
        }
        // On success the client is left open so the returned entity's content can still be read;
        // it is shut down only on the failure paths.
        DefaultHttpClient client = createClient();
        HttpResponse response;
        try {
            response = executeWithRetry(client, 1, url);
        } catch (TaskException e) {
            client.getConnectionManager().shutdown();
            throw e;
        }
        int statusCode = response.getStatusLine().getStatusCode();
        if (statusCode != 200
                && statusCode != 206) {
            client.getConnectionManager().shutdown();
            throw new TaskException(statusCode);
        }

        return response.getEntity();
    }

    private static String getBuryHost() {
        return testMode ? testBuryHost : buryHost;
    }

    private static int getBuryPort() {
        return testMode ? testBuryPort : buryPort;
    }

    /**
     * 通过HTTP POST方式向bury服务器发送请求。
     */
    public static byte[] postUpload(final String url, final PacketBuffer buffer)
            throws TaskException {
        if (networkState == NET_NONE) {
            throw new TaskException(101);
        }

        DefaultHttpClient client = null;
        HttpResponse response;
        HttpPost post;

        // Targets the bury host and port, which testMode switches to the test values.
        final String postUrl = getCachedUrl(url, getBuryHost(), getBuryPort());
        client = createClient();
        post = new HttpPost(postUrl);
        post.removeHeaders("Transfer-Encoding");
        buffer.setContentLength(buffer.getContentLength());
        post.setEntity(buffer);
        try {
            response = client.execute(post);
            int statusCode = response.getStatusLine().getStatusCode();
            if (statusCode != 200) {
                throw new TaskException(statusCode);
            }
            return readEntity(response.getEntity());
        } catch (Exception e) {
            e.printStackTrace();
            throw new TaskException(102);
        } finally {
            if (client != null) {
                client.getConnectionManager().shutdown();
            }
        }

    }

    /**
     * Same per-call POST as postUpload but to a caller-given host and port, which together also
     * key the URL cache; every failure surfaces as 102.
     */
    public static byte[] postTo(String url, String host, int port, PacketBuffer buffer) throws TaskException {
        if (networkState == NET_NONE) {
            throw new TaskException(101);
        }

        DefaultHttpClient client;
        HttpResponse response;
        HttpPost post;

        final String postUrl = getCachedUrl(url, host, port);
        client = createClient();
        post = new HttpPost(postUrl);
        post.removeHeaders("Transfer-Encoding");
        buffer.setContentLength(buffer.getContentLength());
        post.setEntity(buffer);
        try {
            response = client.execute(post);
            int statusCode = response.getStatusLine().getStatusCode();
            if (statusCode != 200) {
                throw new TaskException(statusCode);
            }
            return readEntity(response.getEntity());
        } catch (Exception e) {
            e.printStackTrace();
            throw new TaskException(102);
        } finally {
            if (client != null) {
                client.getConnectionManager().shutdown();
            }
        }
    }

    /**
     * 通过HTTP POST方式发送协议请求，返回响应数据流。
     * 
     * @param url
     *            请求地址
     * @param buffer
     *            发送的数据包
     */
    public static InputStream openPostStream(String url, PacketBuffer buffer)
            throws TaskException {
        if (networkState == NET_NONE) {
            throw new TaskException(101);
        }

        // Uses the DownloadThread client and two attempts, like postRequest, but returns the body
        // stream unread.
        HttpResponse response = executePost(2,
                getCachedUrl(url, getHost(), getPort()), buffer);

        int statusCode = response.getStatusLine().getStatusCode();
        if (statusCode != 200) {
            throw new TaskException(statusCode);
        }

        try {
            return response.getEntity().getContent();
        } catch (Exception e) {
            e.printStackTrace();
            throw new TaskException(100);
        }
    }

    private static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    private static String getHost() {
        return testMode ? testHost : mainHost;
    }

    private static int getPort() {
        return testMode ? testPort : mainPort;
    }

    /**
     * A null apnName, as set on wifi, matches neither name, so it counts as no proxy APN.
     */
    private static boolean isProxyApn() {
        return "uniwap".equalsIgnoreCase(apnName)
                || "3gwap".equalsIgnoreCase(apnName);
    }

}
