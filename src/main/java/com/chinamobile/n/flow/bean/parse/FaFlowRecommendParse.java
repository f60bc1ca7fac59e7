/*
 * Maps a JSON string onto a single FaFlowRecommend through the inherited gson, after logging the
 * raw text at verbose level.
 */
package com.chinamobile.n.flow.bean.parse;

import com.velnenia.model.parser.BaseParser;
import com.velnenia.utils.LogUtils;
import com.chinamobile.n.flow.bean.FaFlowRecommend;
import com.google.gson.JsonParseException;

public class FaFlowRecommendParse extends BaseParser<FaFlowRecommend> {

    @Override
    public FaFlowRecommend parseJSON(String json) throws JsonParseException {
        // Null short-circuits to null before any logging, and malformed JSON surfaces as
        // JsonParseException.
        if (json == null) {
            return null;
        }
        LogUtils.verboseWithTag("wdx", "FaFlowRecommend:" + json);
        FaFlowRecommend flowRecommend = gson.fromJson(json, FaFlowRecommend.class);
        return flowRecommend;
    }

}
