package com.velnenia.model.parser;

import com.velnenia.model.MyFlowDayList;
import com.velnenia.utils.LogUtils;
import com.google.gson.JsonParseException;

public class MyFlowDayListParse
  extends BaseParser<MyFlowDayList>
{
  @Override
  public MyFlowDayList parseJSON(String json)
    throws JsonParseException
  {
    if (json == null) {
      return null;
    }
    // The payload is logged before conversion, so it is recorded even if gson.fromJson throws.
    LogUtils.debugWithTag("客户端:", "我的应用流量排行日期返回结果" + json);
    return this.gson.fromJson(json, MyFlowDayList.class);
  }
}
