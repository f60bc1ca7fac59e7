/*
 * Maps a JSON string onto FaFlowRecommendList with the gson inherited from BaseParser, logging the
 * raw text first.
 */
package com.chinamobile.n.flow.bean.parse;

import com.velnenia.model.parser.BaseParser;
import com.velnenia.utils.LogUtils;
import com.chinamobile.n.flow.bean.FaFlowRecommendList;
import com.google.gson.JsonParseException;

public class FaFlowRecommendListParse extends BaseParser<FaFlowRecommendList> {

    @Override
    public FaFlowRecommendList parseJSON(String json) throws JsonParseException {
        // A null input returns null without logging, and malformed JSON throws Gson's
        // JsonParseException to the caller.
        if (json == null) {
            return null;
        }
        LogUtils.verboseWithTag("wdx", "FaFlowRecommendList:" + json);
        FaFlowRecommendList flowRecommend = gson.fromJson(json, FaFlowRecommendList.class);
        return flowRecommend;
    }

}
