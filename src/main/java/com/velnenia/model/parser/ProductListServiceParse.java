package com.velnenia.model.parser;

import com.velnenia.model.ProductService;
import com.google.a.ag;

public class ProductListServiceParse
  extends BaseParser<ProductService>
{
  @Override
  public ProductService parseJSON(String paramString)
    throws ag
  {
    // Null input short-circuits to null before gson.a is called.
    if (paramString == null) {
      return null;
    }
    return (ProductService)this.gson.a(paramString, ProductService.class);
  }
}
