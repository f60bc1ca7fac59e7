/*
 * Parcelable with no payload: writeToParcel writes nothing, and ServiceStatusCreator builds a
 * fresh instance without reading. The round trip therefore only carries the type.
 */
package com.neusoft.saca.aidl;

import android.os.Parcel;
import android.os.Parcelable;

public class ServiceStatus implements Parcelable{

	public static final Parcelable.Creator<ServiceStatus> CREATOR = new ServiceStatusCreator();
	public ServiceStatus(){
	}

	public ServiceStatus(byte marker){
	}
	
	@Override
	public int describeContents() {
		// Zero means the parcel holds no file descriptors.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
	}
	
}
