/*
 * Maps a JSON string onto FaGPRSActive with the gson field inherited from BaseParser, logging the
 * raw text first.
 */
package com.chinamobile.n.flow.bean.parse;

import com.velnenia.model.parser.BaseParser;
import com.velnenia.utils.LogUtils;
import com.chinamobile.n.flow.bean.FaGPRSActive;
import com.google.gson.JsonParseException;

public class FaGPRSActiveParse extends BaseParser<FaGPRSActive> {

    @Override
    public FaGPRSActive parseJSON(String json) throws JsonParseException {
        // Null input yields null without logging, and malformed JSON throws JsonParseException out
        // of this method.
        if (json == null) {
            return null;
        }
        LogUtils.verboseWithTag("wdx", "FaGPRSActive:" + json);
        FaGPRSActive gPRSActive = gson.fromJson(json, FaGPRSActive.class);
        return gPRSActive;
    }

}
