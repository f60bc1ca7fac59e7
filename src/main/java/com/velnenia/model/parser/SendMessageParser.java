package com.velnenia.model.parser;

import com.velnenia.model.SendMessage;
import com.google.gson.JsonParseException;

public class SendMessageParser extends BaseParser<SendMessage> {
 

    @Override
    public SendMessage parseJSON(String paramString) throws JsonParseException {
        // Null in gives null out; exceptions from gson.a reach the caller.
        return paramString == null ? null : (SendMessage) this.gson.fromJson(paramString, SendMessage.class);
    }
}
