package com.chinamobile.n.flow.bean;

import com.velnenia.model.Base;

/**
 * Reply of an order (OpOrder.do): besides result and msg, the page that shows the order's outcome.
 */
public class FaOrderH5Active extends Base {

	private static final long serialVersionUID = 1L;
	/** 订购结果页面地址 */
	private String h5Url;

	public String getH5Url() {
		return h5Url;
	}

	public void setH5Url(String h5Url) {
		this.h5Url = h5Url;
	}
}
