package com.fenneza.appstore.api;

import com.mellario.buried.DeviceInfo2;
import com.mellario.codec.CachedRequest;

/**
 * CachedRequest that PreKeywords uses only for serialize; its key is per channel, and newResult
 * gives null.
 */
class KeywordsTask extends CachedRequest {

    @Override
    protected String cacheKey() {
        return "key_" + DeviceInfo2.channel;
    }

    @Override
    protected Object newResult() {
        return null;
    }

}
