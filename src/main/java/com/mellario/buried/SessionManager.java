/*
 * Fetches a session id from the server and caches it in a static field. fetchSessionIdAsync queues
 * the single shared instance on TaskExecutor. In the background, the loader posts device fields
 * from DeviceInfo2 and stores the decoded id; handleMessage then finishes the loader and passes
 * the id, possibly still null, to the callback. DeviceInfo2.init must run first so the request
 * fields and appContext are set.
 */
package com.mellario.buried;

import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.mellario.entry.Condition;
import com.mellario.net.HttpHelper;
import com.mellario.net.TaskException;
import com.mellario.task.TaskExecutor;

import java.io.UnsupportedEncodingException;

public class SessionManager extends AsyncLoader {
    /**
     * This one instance serves every fetch, so callback and requestCode are shared by all callers.
     */
    private static final SessionManager INSTANCE = new SessionManager();

    private static String sessionId = null;
    private static short requestCode;

    public interface SessionCallback {
        void onSessionId(String result);
    }

    private SessionCallback callback;

    private SessionManager() {
    }

    /**
     * Only replaces the callback; it does not start a fetch.
     */
    public static void fetchSessionId(SessionCallback callback) {
        INSTANCE.setCallback(callback);
    }

    public static void fetchSessionId(short req){
    	fetchSessionIdAsync(req, null );
    }
    
    public static void fetchSessionIdAsync(short req, SessionCallback callback) {
        if (HttpHelper.networkState != 0) {
            // When the network state is 0, an id is already cached, or getState() is 1, nothing is
            // queued and the callback is neither replaced nor invoked.
            if (TextUtils.isEmpty(sessionId) && INSTANCE.getState() != 1) {
                INSTANCE.callback = callback;
                SessionManager.requestCode = req;
                TaskExecutor.execute(INSTANCE);
            }
        }
    }

    public static byte[] requestSessionBytes(short req) throws TaskException {
        byte[] session = null;
        byte[] result = null;
        try {
            // The reply is read as a status int at byte 8, a type int at 12, a length int at 16,
            // and the id bytes from 20.
            result = HttpHelper.postBury("/as/sessionId", buildSessionRequest(req));
            int ret = BytesReader.readInt(result, 8, true);
            if (ret == 2000 && BytesReader.readInt(result, 12, true)
                    == 100) {
                int session_length = BytesReader.readInt(result, 16, true);
                // The length must fit in the bytes after the 20-byte header; a 30-byte reply
                // allows at most 10. Otherwise null is returned.
                if (session_length >= 0 && session_length <= result.length - 20) {
                    session = new byte[session_length];
                    System.arraycopy(result, 20, session, 0, session_length);
                }
            }
        } catch (Exception e) {
            // Any failure, including a null or short reply, is logged and yields null instead of
            // propagating.
            e.printStackTrace();
        }

        return session;
    }

    private static PacketBuffer buildSessionRequest(short req) {
        PacketBuffer pb = new PacketBuffer();
        // Each value is written under a numbered tag; strings are converted by
        // StorageUtils.toUtf8Bytes.
        pb.putBytesField(50, StorageUtils.toUtf8Bytes(DeviceInfo2.brand));
        pb.putBytesField(83, StorageUtils.toUtf8Bytes(DeviceInfo2.channel));
        pb.putBytesField(51, StorageUtils.toUtf8Bytes(DeviceInfo2.model));

        pb.putIntField(52, DeviceInfo2.sdkVersion);

        pb.putIntField(53, 0);

        // The char casts keep only the low 16 bits of the screen sizes.
        pb.putCharField(54, (char) DeviceInfo2.screenWidth);
        pb.putCharField(55, (char) DeviceInfo2.screenHeight);

        // 加入了DPI标签
        pb.putByteField(56, DeviceInfo2.densityLevel);
        
        pb.putIntField(57, DeviceInfo2.totalMemory);
        pb.putIntField(58, DeviceInfo2.totalStorage);

        pb.putBytesField(59, StorageUtils.toUtf8Bytes(DeviceInfo2.subscriberId));
        pb.putBytesField(60, StorageUtils.toUtf8Bytes(DeviceInfo2.deviceId));

        pb.putCharField(62, DeviceInfo2.lac);
        pb.putCharField(63, DeviceInfo2.cellId);

        pb.putBytesField(64, StorageUtils.toUtf8Bytes(DeviceInfo2.mcc));
        pb.putBytesField(65, StorageUtils.toUtf8Bytes(DeviceInfo2.mnc));
        pb.putCharField(66, DeviceInfo2.operatorType);

        pb.putIntField(75, HttpHelper.mobileFlag);
        pb.putCharField(80, (char) req);

        // 加入了网络类型标签
        pb.putIntField(1536, HttpHelper.networkType);

        // If the package lookup fails, both package fields are left out of the request.
        int versionCode = 0;
        String packageName = null;
        try {
            packageName = DeviceInfo2.appContext.getPackageName();
            versionCode = DeviceInfo2.appContext.getPackageManager().getPackageInfo(
                    packageName, 0).versionCode;

            pb.putBytesField(2003, StorageUtils.toUtf8Bytes(packageName));
            pb.putIntField(2001, versionCode);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return pb;
    }

    public static String getSessionId() {
        if (TextUtils.isEmpty(sessionId)) {
            // Reuses the last request code and callback, so a call before any fetch sends code 0.
            fetchSessionIdAsync(requestCode, INSTANCE.callback );
        }
        return sessionId;
    }

    @Override
    public Object doInBackground(Condition cond, Handler handler) throws Exception {
        try {
            // A null result leaves sessionId unchanged; the method itself always returns null.
            byte[] result = requestSessionBytes(requestCode);
            if (result != null) {
                try {
                    sessionId = new String(result, "utf-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
        } catch (TaskException e) {
            e.printStackTrace();
        }
        return null;
    }

    public void setCallback(SessionCallback callback) {
        this.callback = callback;
    }

    @Override
    public void handleMessage(Message msg) {
        finish();
        if (callback != null) {
            // The id is null here if the request failed.
            callback.onSessionId(sessionId);
        }
    }
}
