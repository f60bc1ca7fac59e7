/*
 * Parcelable.Creator that rebuilds LockPatternView.Cell objects from a Parcel and allocates Cell
 * arrays for unparcelling.
 */
package com.velnenia.widget;

import android.os.Parcel;
import android.os.Parcelable;

final class CellCreator
		implements Parcelable.Creator
{
	@Override
	public final Object createFromParcel(Parcel source)
	{
		return new LockPatternView.Cell(source, (byte) 0);
	}

	@Override
	public final Object[] newArray(int size)
	{
		return new LockPatternView.Cell[size];
	}
}
