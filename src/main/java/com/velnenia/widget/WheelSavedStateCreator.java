/*
 * Parcelable creator that rebuilds ProgressWheel.WheelSavedState from a parcel and allocates typed
 * arrays of it.
 */
package com.velnenia.widget;

import android.os.Parcel;
import android.os.Parcelable;

final class WheelSavedStateCreator implements Parcelable.Creator {
	@Override
	public final Object[] newArray(int size) {
		return new ProgressWheel.WheelSavedState[size];
	}

	@Override
	public final Object createFromParcel(Parcel parcel) {
		return new ProgressWheel.WheelSavedState(parcel);
	}
}
