/*
 * Adds a reply cache to Request. Bodies that come from the network are stored under cacheKey().
 * loadCache returns them only while isFresh accepts them for a window of 3600*1000L; otherwise it
 * returns null and the request goes out.
 */
package com.mellario.codec;

import com.mellario.MP_Application;
import com.mellario.account.FileCache;

public abstract class CachedRequest<T> extends Request<T>{
    public  FileCache cache = FileCache.getInstance(MP_Application.appContext);
    
    protected abstract String cacheKey();
    
    @Override
    protected void onBodyReceived(byte[] data) throws Exception {
        cache.put(cacheKey(), data, data);
    }
    
    protected boolean isCacheValid() {
        return cache.isFresh(cacheKey(), 3600*1000L);
    }
    
    @Override
    protected byte[] loadCache() throws Exception {
        return isCacheValid() ? cache.readCached((Object) cacheKey()) : null;
    }

}
