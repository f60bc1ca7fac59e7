package com.velnenia.model.parser;

import com.velnenia.model.QRCodeInfo;
import com.google.a.ag;

/**
 * Extends BaseParser without a type argument, so the parser itself carries no element type.
 */
public class QRCodeInfoParse extends BaseParser {

    @Override
    public QRCodeInfo parseJSON(String paramString) throws ag {
        return paramString == null ? null : (QRCodeInfo) this.gson.a(paramString, QRCodeInfo.class);
    }
}
