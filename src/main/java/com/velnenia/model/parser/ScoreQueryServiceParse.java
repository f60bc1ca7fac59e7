package com.velnenia.model.parser;

import com.velnenia.model.ScoreQueryService;
import com.velnenia.utils.LogUtils;
import com.google.a.ag;

public class ScoreQueryServiceParse
  extends BaseParser<ScoreQueryService>
{
  @Override
  public ScoreQueryService parseJSON(String paramString)
    throws ag
  {
    if (paramString == null) {
      return null;
    }
    // The payload is logged before conversion, so it is recorded even when gson.a throws.
    LogUtils.debugWithTag("客户端:", "积分返回结果" + paramString);
    return (ScoreQueryService)this.gson.a(paramString, ScoreQueryService.class);
  }
}
