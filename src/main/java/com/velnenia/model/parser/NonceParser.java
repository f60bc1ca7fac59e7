package com.velnenia.model.parser;

import com.velnenia.model.Nonce;
import com.velnenia.utils.LogUtils;
import com.google.a.ag;

public class NonceParser extends BaseParser<Nonce> {


    @Override
    public Nonce parseJSON(String s) throws ag {
        if (s == null) {
            return null;
        }

        // Logs the full response before conversion; null input skips both steps.
        LogUtils.debugWithTag("jdoe", "NonceParser返回数据：" + s);
        return this.gson.a(s, Nonce.class);
    }
}
