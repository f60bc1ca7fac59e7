package com.fenneza.appstore.api.params;

/**
 * Use this where a request needs only the BaseRequest fields.
 */
public class PlainRequest extends BaseRequest {
    //no other properties.
}
