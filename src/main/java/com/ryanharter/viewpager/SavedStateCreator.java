/*
 * Compat creator callbacks that rebuild ViewPager.SavedState with the supplied class loader and
 * allocate SavedState arrays, letting nested state restore its own classes.
 */
package com.ryanharter.viewpager;

import android.os.Parcel;

final class SavedStateCreator implements android.support.v4.os.ParcelableCompatCreatorCallbacks
{
    @Override
    public final Object createFromParcel(Parcel parcel, ClassLoader loader)
    {
        return new ViewPager.SavedState(parcel, loader);
    }

    @Override
    public final Object[] newArray(int size)
    {
        return new ViewPager.SavedState[size];
    }
}
