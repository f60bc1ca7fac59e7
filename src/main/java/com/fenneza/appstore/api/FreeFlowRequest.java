/*
 * Asks the FREE_FLOW path whether free flow is enabled and reduces the answer to a boolean. A null
 * response gives false, and a TaskException from fetchSimple passes to the caller.
 */
package com.fenneza.appstore.api;

import com.fenneza.appstore.api.model.FreeFlowFlag;
import com.fenneza.appstore.api.params.PlainRequest;
import com.mellario.codec.CachedRequest;
import com.mellario.net.TaskException;

public class FreeFlowRequest extends CachedRequest {

	private PlainRequest params;

	private FreeFlowRequest(PlainRequest params) {
		this.params = params;
	}

	public static boolean checkFreeFlow(PlainRequest params)
			throws TaskException {
		FreeFlowRequest task = new FreeFlowRequest(params);
		FreeFlowFlag resp = (FreeFlowFlag) task.fetchSimple(params,
				ApiPaths.FREE_FLOW);
		if (resp != null) {
			return resp.isEnabled();
		}

		return false;
	}

	@Override
	protected String cacheKey() {
		return "";
	}

	@Override
	protected FreeFlowFlag newResult() {
		return new FreeFlowFlag();
	}

}
