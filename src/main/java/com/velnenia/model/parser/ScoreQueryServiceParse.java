package com.velnenia.model.parser;

import com.velnenia.model.ScoreQueryService;
import com.velnenia.utils.LogUtils;
import com.google.gson.JsonParseException;

public class ScoreQueryServiceParse
  extends BaseParser<ScoreQueryService>
{
  @Override
  public ScoreQueryService parseJSON(String json)
    throws JsonParseException
  {
    if (json == null) {
      return null;
    }
    // The payload is logged before conversion, so it is recorded even when gson.fromJson throws.
    LogUtils.debugWithTag("客户端:", "积分返回结果" + json);
    return this.gson.fromJson(json, ScoreQueryService.class);
  }
}
