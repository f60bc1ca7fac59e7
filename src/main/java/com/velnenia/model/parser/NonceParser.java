package com.velnenia.model.parser;

import com.velnenia.model.Nonce;
import com.velnenia.utils.LogUtils;
import com.google.gson.JsonParseException;

public class NonceParser extends BaseParser<Nonce> {


    @Override
    public Nonce parseJSON(String s) throws JsonParseException {
        if (s == null) {
            return null;
        }

        // Logs the full response before conversion; null input skips both steps.
        LogUtils.debugWithTag("jdoe", "NonceParser返回数据：" + s);
        return this.gson.fromJson(s, Nonce.class);
    }
}
