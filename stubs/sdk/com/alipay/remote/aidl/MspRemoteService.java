// Stand-in for the Alipay app's remote pay service interface (com.alipay.remote.aidl.MspRemoteService),
// which no package registry serves. The Alipay app is never installed here, so asInterface only
// accepts a service of this process (a local binder); a binder of another process gives null.
package com.alipay.remote.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface MspRemoteService extends IInterface {
	String DESCRIPTOR = "com.alipay.remote.aidl.MspRemoteService";

	void registerCallback(MspCallback callback) throws RemoteException;

	void unregisterCallback(MspCallback callback) throws RemoteException;

	String pay(String orderInfo) throws RemoteException;

	abstract class MspRemoteServiceStub extends Binder implements MspRemoteService {
		protected MspRemoteServiceStub() {
			attachInterface(this, DESCRIPTOR);
		}

		public static MspRemoteService asInterface(IBinder binder) {
			if (binder == null) {
				return null;
			}
			IInterface local = binder.queryLocalInterface(DESCRIPTOR);
			return local instanceof MspRemoteService ? (MspRemoteService) local : null;
		}

		@Override
		public IBinder asBinder() {
			return this;
		}
	}
}
