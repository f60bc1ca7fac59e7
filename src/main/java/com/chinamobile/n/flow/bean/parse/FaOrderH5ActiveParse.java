/*
 * Maps a JSON string onto FaOrderH5Active through the inherited gson, logging the raw text at
 * verbose level beforehand.
 */
package com.chinamobile.n.flow.bean.parse;

import com.velnenia.model.parser.BaseParser;
import com.velnenia.utils.LogUtils;
import com.chinamobile.n.flow.bean.FaOrderH5Active;
import com.google.gson.JsonParseException;

public class FaOrderH5ActiveParse extends BaseParser<FaOrderH5Active> {

    @Override
    public FaOrderH5Active parseJSON(String json) throws JsonParseException {
        // A null string returns null before logging, and malformed JSON propagates Gson's
        // JsonParseException to the caller.
        if (json == null) {
            return null;
        }
        LogUtils.verboseWithTag("wdx", "FaOrderH5Active:" + json);
        FaOrderH5Active orderH5Active = gson.fromJson(json, FaOrderH5Active.class);
        return orderH5Active;
    }

}
