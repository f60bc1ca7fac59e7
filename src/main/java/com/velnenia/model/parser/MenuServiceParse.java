package com.velnenia.model.parser;

import com.velnenia.model.MenuService;
import com.google.gson.JsonParseException;

public class MenuServiceParse
  extends BaseParser<MenuService>
{
  @Override
  public MenuService parseJSON(String paramString)
    throws JsonParseException
  {
    // Null input returns null without calling gson.a.
    if (paramString == null) {
      return null;
    }
    return (MenuService)this.gson.fromJson(paramString, MenuService.class);
  }
}
