/*
 * Receives binding callbacks for MspServiceClient. On connect it turns the IBinder into a
 * MspRemoteService proxy and wakes the thread waiting in invokeService. On disconnect it clears
 * the client's reference.
 */
package com.alipay.sdk.service;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.alipay.remote.aidl.MspRemoteService;

final class ServiceConnectionListener implements ServiceConnection {

    final MspServiceClient client;

    ServiceConnectionListener(MspServiceClient client){
        this.client = client;
    }

    @Override
    public final void onServiceConnected(ComponentName componentName, IBinder iBinder) {
        synchronized (client.lock) {
            client.remoteService = MspRemoteService.MspRemoteServiceStub.asInterface(iBinder);
            client.lock.notify();
        }
    }

    @Override
    public final void onServiceDisconnected(ComponentName componentName) {
        client.remoteService = null;
    }
}
