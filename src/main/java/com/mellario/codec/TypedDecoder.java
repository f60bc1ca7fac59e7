/*
 * Makes a new cls instance and decodes buf between start and end into it.
 */
package com.mellario.codec;

public class TypedDecoder<T> extends Decoder{    
    public T decode(byte[]buf, int start, int end, Class<T> cls) throws InstantiationException, IllegalAccessException {
        T msg = cls.newInstance();
        decodeObject(buf, start, end, msg);
        return msg;
    }
}
