/*
 * Converts a menu-service JSON response into a MenuService through the inherited gson instance;
 * conversion exceptions propagate to the caller.
 */
package com.velnenia.model.parser;

import com.velnenia.model.MenuService;
import com.google.gson.JsonParseException;

public class MenuServiceParse
  extends BaseParser<MenuService>
{
  @Override
  public MenuService parseJSON(String json)
    throws JsonParseException
  {
    // Null input returns null without calling gson.fromJson.
    if (json == null) {
      return null;
    }
    return this.gson.fromJson(json, MenuService.class);
  }
}
