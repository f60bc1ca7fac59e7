/*
 * Logs a nonce response and converts it into a Nonce with gson. Null input returns null before
 * anything is logged.
 */
package com.velnenia.model.parser;

import com.velnenia.model.Nonce;
import com.velnenia.utils.LogUtils;
import com.google.gson.JsonParseException;

public class NonceParser extends BaseParser<Nonce> {


    @Override
    public Nonce parseJSON(String json) throws JsonParseException {
        if (json == null) {
            return null;
        }

        // Logging precedes conversion, so the payload is recorded even if gson.fromJson throws.
        LogUtils.debugWithTag("jdoe", "NonceParser返回数据：" + json);
        return this.gson.fromJson(json, Nonce.class);
    }
}
