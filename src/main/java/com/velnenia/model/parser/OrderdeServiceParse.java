package com.velnenia.model.parser;

import com.velnenia.model.OrderedService;
import com.velnenia.utils.LogUtils;
import com.google.gson.JsonParseException;

public class OrderdeServiceParse
  extends BaseParser<OrderedService>
{
  @Override
  public OrderedService parseJSON(String json)
    throws JsonParseException
  {
    if (json == null) {
      return null;
    }
    // The response is logged before conversion, so it is kept even when gson.fromJson throws.
    LogUtils.debugWithTag("客户端:", "我的业务返回结果" + json);
    return this.gson.fromJson(json, OrderedService.class);
  }
}
