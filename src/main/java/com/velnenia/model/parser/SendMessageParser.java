package com.velnenia.model.parser;

import com.velnenia.model.SendMessage;
import com.google.gson.JsonParseException;

public class SendMessageParser extends BaseParser<SendMessage> {
 

    @Override
    public SendMessage parseJSON(String json) throws JsonParseException {
        // Null in gives null out; exceptions from gson.fromJson reach the caller.
        return json == null ? null : this.gson.fromJson(json, SendMessage.class);
    }
}
