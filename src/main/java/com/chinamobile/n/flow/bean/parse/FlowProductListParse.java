/*
 * Maps a JSON string onto FaFlowProductList with the gson inherited from BaseParser, logging the
 * raw response text first.
 */
package com.chinamobile.n.flow.bean.parse;

import com.velnenia.model.parser.BaseParser;
import com.velnenia.utils.LogUtils;
import com.chinamobile.n.flow.bean.FaFlowProductList;
import com.google.gson.JsonParseException;

public class FlowProductListParse extends BaseParser<FaFlowProductList> {

    @Override
    public FaFlowProductList parseJSON(String json) throws JsonParseException {
        // Null returns null without logging, and malformed JSON throws JsonParseException rather
        // than returning a partial list.
        if (json == null) {
            return null;
        }
        LogUtils.verboseWithTag("wdx", "FlowProductList:" + json);
        FaFlowProductList productList = gson.fromJson(json, FaFlowProductList.class);
        return productList;
    }

}
