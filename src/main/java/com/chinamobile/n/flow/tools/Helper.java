package com.chinamobile.n.flow.tools;

import com.chinamobile.n.flow.bean.FaFlowProduct;
import com.chinamobile.n.flow.bean.FaFlowRecommend;

/**
 * Helpers of the new traffic screens.
 */
public class Helper {

	/**
	 * The product that an order of the given recommendation sends: its short product id becomes
	 * the product id (the order's "target").
	 */
	public static FaFlowProduct getFlowProduct(FaFlowRecommend recommend) {
		FaFlowProduct product = new FaFlowProduct();
		product.setProductId(recommend.getProductshortid());
		product.setMarketId(recommend.getMarketid());
		product.setMarketlongid(recommend.getMarketlongid());
		product.setSucesstime(recommend.getSucesstime());
		product.setFee(recommend.getFee());
		product.setProductName(recommend.getProductname());
		product.setIscheck(recommend.isIscheck());
		product.setDesc(recommend.getDesc1());
		return product;
	}
}
