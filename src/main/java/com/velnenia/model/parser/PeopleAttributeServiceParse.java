package com.velnenia.model.parser;

import com.velnenia.model.PeopleAttributeService;
import com.google.a.ag;

public class PeopleAttributeServiceParse
  extends BaseParser<PeopleAttributeService>
{
  @Override
  public PeopleAttributeService parseJSON(String paramString)
    throws ag
  {
    // Null input returns null; any other input goes straight to gson.a.
    if (paramString == null) {
      return null;
    }
    return (PeopleAttributeService)this.gson.a(paramString, PeopleAttributeService.class);
  }
}
