/*
 * Sends a payment request string to the Alipay app's remote service and returns its reply. pay
 * finds the installed Alipay package and checks its first signature with SignatureChecker. If the
 * check reports a non-empty message, pay returns the error result. Otherwise invokeService binds
 * to the service and waits on lock until ServiceConnectionListener publishes remoteService. It
 * then calls pay on the service with the callback registered, and unbinds.
 */
package com.alipay.sdk.service;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageInfo;
import android.text.TextUtils;

import com.alipay.remote.aidl.MspCallback;
import com.alipay.remote.aidl.MspRemoteService;
import com.alipay.sdk.app.ResultStatus;

import java.util.Iterator;

public class MspServiceClient {
    Activity activity;
    MspRemoteService remoteService;
    /**
     * This monitor is shared with ServiceConnectionListener, which sets remoteService and notifies
     * under it while invokeService waits on it.
     */
    Object lock = MspRemoteService.class;
    /**
     * Set while a call is in progress, so an overlapping invokeService returns an empty string at
     * once.
     */
    private boolean bound = false;
    private ServiceConnection connection = new ServiceConnectionListener(this);
    private MspCallback callback = new MspCallbackHandler(this);

    public MspServiceClient(Activity activity) {
        this.activity = activity;
    }

    /**
     * Returns the service's reply, or an empty string if a call is already running or the service
     * did not connect within the wait, or null if an Exception was thrown during the call.
     */
    private String invokeService(String param, Intent intent) {
        String result = null;
        if (this.bound) {
            result = "";
        } else {
            this.bound = true;
            // Binding is skipped when a service reference is still held from an earlier
            // connection.
            if (this.remoteService == null) {
                this.activity.getApplicationContext().bindService(intent, this.connection, Context.BIND_AUTO_CREATE);
            }
            try {
                // Wait up to 3 seconds for the service connection
                synchronized (this.lock) {
                    // Checking inside the synchronized block avoids waiting when
                    // onServiceConnected already ran before this thread took the lock; otherwise
                    // the missed notify would cost the full 3 seconds.
                    if (this.remoteService == null) {
                        this.lock.wait(3000L);
                    }
                }

                // remoteService is still null here if the wait timed out.
                if (!(this.remoteService == null)) {
                    this.remoteService.registerCallback(this.callback);
                    result = this.remoteService.pay(param);

                    try {
                        this.remoteService.unregisterCallback(this.callback);
                        this.remoteService = null;
                    } catch (Exception e) {
                        // The result is kept; the service is unbound below
                    }
                } else {
                    result = "";
                }

                try {
                    this.activity.unbindService(this.connection);
                } catch (Exception e) {
                    this.remoteService = null;
                }

                // Clearing bound lets the next pay call proceed.
                this.bound = false;
            } catch (Exception e) {
                result = null;

                try {
                    this.activity.unbindService(this.connection);
                } catch (Exception e1) {
                    this.remoteService = null;
                }

                this.bound = false;
            } catch (Throwable e) {
                try {
                    this.activity.unbindService(this.connection);
                } catch (Exception e1) {
                    this.remoteService = null;
                }

                this.bound = false;
                throw e;
            }
        }

        return result;
    }

    public final String pay(String param) {
        byte[] signatureBytes = null;

        // 64 is PackageManager.GET_SIGNATURES, without which the signatures array would not be
        // filled in.
        Iterator<PackageInfo> info = this.activity.getPackageManager().getInstalledPackages(64).iterator();

        // Look up the signature of the installed Alipay app
        while (info.hasNext()) {
            PackageInfo packageInfo = info.next();

            if (packageInfo.packageName.equals("com.eg.android.AlipayGphone")) {
                // If the package is not installed, signatureBytes stays null and is passed to the
                // checker as it is.
                signatureBytes = packageInfo.signatures[0].toByteArray();
                break;
            }
        }

        String szInfo = SignatureChecker.checkSignature(signatureBytes);

        // A null or empty result from the checker lets the call go ahead; any other string aborts
        // it.
        if (szInfo != null && !TextUtils.equals(szInfo, "")) {
            return ResultStatus.getErrorResult();
        }

        Intent intent = new Intent();
        intent.setClassName("com.eg.android.AlipayGphone", "com.alipay.android.app.MspService");
        intent.setAction("com.eg.android.AlipayGphone.IAlixPay");
        return this.invokeService(param, intent);
    }
}
