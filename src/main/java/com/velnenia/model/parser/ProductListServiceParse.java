package com.velnenia.model.parser;

import com.velnenia.model.ProductService;
import com.google.gson.JsonParseException;

public class ProductListServiceParse
  extends BaseParser<ProductService>
{
  @Override
  public ProductService parseJSON(String json)
    throws JsonParseException
  {
    // Null input short-circuits to null before gson.fromJson is called.
    if (json == null) {
      return null;
    }
    return this.gson.fromJson(json, ProductService.class);
  }
}
