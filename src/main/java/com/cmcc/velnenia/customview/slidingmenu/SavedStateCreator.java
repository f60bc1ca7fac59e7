/*
 * Parcelable creator that rebuilds SlidingMenu.SavedState from a Parcel and allocates typed
 * SavedState arrays.
 */
package com.cmcc.velnenia.customview.slidingmenu;

import android.os.Parcel;
import android.os.Parcelable;

final class SavedStateCreator implements Parcelable.Creator {

	@Override
	public Object createFromParcel(Parcel parcel) {
		return new SlidingMenu.SavedState(parcel);
	}

	@Override
	public Object[] newArray(int size) {
		return new SlidingMenu.SavedState[size];
	}
	
}
