/*
 * Creator for ServiceStatus that ignores the parcel's contents, which matches the empty
 * writeToParcel, and allocates ServiceStatus arrays.
 */
package com.neusoft.saca.aidl;

import android.os.Parcel;
import android.os.Parcelable;

final class ServiceStatusCreator implements Parcelable.Creator
{
    @Override
    public final Object createFromParcel(Parcel parcel)
    {
        return new ServiceStatus((byte) 0);
    }

    @Override
    public final Object[] newArray(int size)
    {
        return new ServiceStatus[size];
    }
}
