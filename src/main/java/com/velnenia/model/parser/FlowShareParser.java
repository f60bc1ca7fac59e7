/*
 * Parses a JSON string into a FlowShare after a verbose log of the raw text. Both branches assign
 * one variable, so the method has a single return, null for null input.
 */
package com.velnenia.model.parser;

import com.velnenia.model.FlowShare;
import com.velnenia.utils.LogUtils;
import com.google.gson.JsonParseException;

public class FlowShareParser extends BaseParser<FlowShare> {

    @Override
    public FlowShare parseJSON(String json) throws JsonParseException {
        FlowShare flowShare;
        if (json == null) {
            flowShare = null;
        } else {
            LogUtils.verbose("FlowShare结果=" + json);
            flowShare = gson.fromJson(json, FlowShare.class);
        }
        return flowShare;
    }
}
