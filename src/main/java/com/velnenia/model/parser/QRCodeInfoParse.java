/*
 * Null input yields null; any other JSON goes straight to gson.fromJson to build a QRCodeInfo.
 */
package com.velnenia.model.parser;

import com.velnenia.model.QRCodeInfo;
import com.google.gson.JsonParseException;

public class QRCodeInfoParse extends BaseParser {

    @Override
    public QRCodeInfo parseJSON(String json) throws JsonParseException {
        return json == null ? null : this.gson.fromJson(json, QRCodeInfo.class);
    }
}
