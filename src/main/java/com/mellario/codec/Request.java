/*
 * Runs one request-reply exchange and decodes the reply into a result object. fetch and
 * fetchSimple first ask loadCache for stored bytes and fall back to the network: post with a host
 * and timeout, or downloadBytes. They then check the result code in the 12-byte header and fill
 * newResult() through decodeObject from offset 12. serialize makes the same checks but returns the
 * raw body. Subclasses supply newResult and can override loadCache, onBodyReceived and isSuccess.
 */
package com.mellario.codec;

import android.annotation.SuppressLint;

import com.mellario.buried.BytesReader;
import com.mellario.buried.PacketBuffer;
import com.mellario.net.HttpHelper;
import com.mellario.net.TaskException;

@SuppressLint("UseSparseArrays")
public abstract class Request<T> extends Decoder{
    /**
     * Holds the last decoded reply; each successful fetch replaces it.
     */
    protected T result;
    /**
     * Parameters are encoded with this Encoder, whose field tables are shared with decoding
     * through the static caches.
     */
    protected Encoder encoder = new Encoder();
    /**
     * The last result code read from a reply header, kept even when the call throws.
     */
    protected int resultCode;
    private PacketBuffer encodeParams(Object params){
        // Null params send an empty body.
        return params!=null ? encoder.encode(params) : new PacketBuffer();
    }
    
    /**
     * Returns null when the reply is a success with nothing past the header. It throws
     * TaskException with the reply's code when isSuccess rejects it, and TaskException(100) when
     * the reply is shorter than 12 bytes.
     */
    public T fetch(Object params,String host, String path, int timeout) throws TaskException {
        byte[] data = null;
        boolean useCache = true;
        // A failing cache read is printed and treated as a miss.
        try {
            data = loadCache();
        } catch (Exception e) {
            e.printStackTrace();
        }
        
        // An empty cached array also counts as a miss.
        if(data == null || data.length <= 0 ) {
            useCache = false;
            data = post(host,path,timeout, encodeParams(params));
        }
        final int datalen = data.length;
        // header: 12 bytes, result code at offset 8
        TaskException error = null;
        if(data != null && datalen >= 12) {
            resultCode = BytesReader.readIntBE(data, 8);
            if(isSuccess(resultCode)) {
                if (12 >= datalen) {
                    return null;
                }
                // decode the message body that follows the header
                result = newResult();
                decodeObject(data, 12, datalen, result);
                // Only bytes fresh from the network reach onBodyReceived, so cached replies aren't
                // stored again; a failure there doesn't fail the request.
                if(!useCache) {
                    try {
                        onBodyReceived(data);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                return result;
            } else {
                error = new TaskException(resultCode);
            }
        }
        
        if(error==null) {
            error = new TaskException(100);
        }
        
        throw error;
        
    }
    
    protected void onBodyReceived(byte[] data) throws Exception {}
    
    protected boolean isSuccess(int code) {
        // 2000 is the only accepted code unless a subclass overrides this.
        return code== 2000;
    }

    protected byte[] downloadBytes(String path, PacketBuffer body) 
            throws TaskException {
        return HttpHelper.postBury(path, body);
    }

    protected byte[] post(String host,String path, int timeout, PacketBuffer body) 
            throws TaskException {
        return HttpHelper.postTo(path, host, timeout, body);
    }

    /**
     * Same flow as fetch, but the network step is downloadBytes, with no host or timeout.
     */
    public T fetchSimple(Object params,String path) throws TaskException {
        getClass().getSimpleName();
        byte[] data = null;
        boolean useCache = true;
        try {
            data = loadCache();
        } catch (Exception e) {
            e.printStackTrace();
        }
        
        if(data == null || data.length <= 0 ) {
            useCache = false;
            data = downloadBytes(path, encodeParams(params));
        }
        final int datalen = data.length;
        // header: 12 bytes, result code at offset 8
        TaskException error = null;
        if(data != null && datalen >= 12) {
            resultCode = BytesReader.readIntBE(data, 8);
            if(isSuccess(resultCode)) {
                if (12 >= datalen) {
                    return null;
                }
                // decode the message body that follows the header
                result = newResult();
                decodeObject(data, 12, datalen, result);
                if(!useCache) {
                    try {
                        onBodyReceived(data);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                return result;
            } else {
                error = new TaskException(resultCode);
            }
        }
        
        if(error==null) {
            error = new TaskException(100);
        }
        
        throw error;
    }

    protected abstract T newResult();

    /**
     * Sends params to path and returns the reply body after the 12-byte header, or null when the
     * reply has none. A result code other than success is thrown as a TaskException.
     */
    public byte[] serialize(Object params, String path) throws TaskException {
        byte[] data = null;
        boolean useCache = true;
        try {
            data = loadCache();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (data == null || data.length <= 0) {
            useCache = false;
            data = downloadBytes(path, encodeParams(params));
        }
        if (data == null || data.length < 12) {
            throw new TaskException(100);
        }
        resultCode = BytesReader.readIntBE(data, 8);
        if (!isSuccess(resultCode)) {
            throw new TaskException(resultCode);
        }
        if (!useCache) {
            try {
                onBodyReceived(data);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // A 20-byte reply gives its last 8 bytes; exactly 12 bytes gives null.
        return data.length == 12 ? null : java.util.Arrays.copyOfRange(data, 12, data.length);
    }

    /**
     * By default there is no cache, so every call goes to the network.
     */
    protected byte[] loadCache() throws Exception {
        return null;
    }
    public int getResultCode() {
        return resultCode;
    }
}
