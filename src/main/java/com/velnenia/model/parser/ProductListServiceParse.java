package com.velnenia.model.parser;

import com.velnenia.model.ProductService;
import com.google.gson.JsonParseException;

public class ProductListServiceParse
  extends BaseParser<ProductService>
{
  @Override
  public ProductService parseJSON(String paramString)
    throws JsonParseException
  {
    // Null input short-circuits to null before gson.a is called.
    if (paramString == null) {
      return null;
    }
    return (ProductService)this.gson.fromJson(paramString, ProductService.class);
  }
}
