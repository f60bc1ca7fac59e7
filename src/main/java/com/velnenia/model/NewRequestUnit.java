/*
 * Bundles a data request, the callback that receives its result, and a repeat count.
 */
package com.velnenia.model;

import com.velnenia.base.BaseActivity3;
import com.velnenia.utils.LogUtils;

public class NewRequestUnit {
	public DataRequest dataRequest = null;
	public BaseActivity3.DataCallback callback = null;
	public int repeatnum = 0;

	public NewRequestUnit(DataRequest dataRequest, BaseActivity3.DataCallback callback, int repeatnum) {
		super();
		this.dataRequest = dataRequest;
		this.callback = callback;
		this.repeatnum = repeatnum;
	}

	/**
	 * Compares the request and callback by reference and ignores repeatnum. Any non-null argument
	 * of another type throws a ClassCastException, which is caught, so the method returns false.
	 */
	@Override
	public boolean equals(Object o) {
		boolean ret = false;
		try {
			if (o != null) {
				NewRequestUnit unit = (NewRequestUnit) o;
				if (unit.dataRequest == this.dataRequest && unit.callback == this.callback) {
					LogUtils.debug("NewRequestUnit equals");
					return true;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return ret;
	}
}
