package com.velnenia.model.parser;

import com.velnenia.model.MyFlowDayList;
import com.velnenia.utils.LogUtils;
import com.google.a.ag;

public class MyFlowDayListParse
  extends BaseParser<MyFlowDayList>
{
  @Override
  public MyFlowDayList parseJSON(String paramString)
    throws ag
  {
    if (paramString == null) {
      return null;
    }
    // The payload is logged before conversion, so it is recorded even if gson.a throws.
    LogUtils.debugWithTag("客户端:", "我的应用流量排行日期返回结果" + paramString);
    return (MyFlowDayList)this.gson.a(paramString, MyFlowDayList.class);
  }
}
