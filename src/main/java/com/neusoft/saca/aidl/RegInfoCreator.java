/*
 * Parcelable creator that rebuilds a RegInfo through its Parcel constructor and allocates RegInfo
 * arrays.
 */
package com.neusoft.saca.aidl;

import android.os.Parcel;
import android.os.Parcelable;

final class RegInfoCreator implements Parcelable.Creator
{
    @Override
    public final Object createFromParcel(Parcel parcel)
    {
        return new RegInfo(parcel);
    }

    @Override
    public final Object[] newArray(int size)
    {
        return new RegInfo[size];
    }
}
