/*
 * Rebuilds message objects from bytes by reflection. decodeObject gets the class's field tables
 * from the shared cache, building them on first use. It reads the repeated fields back to back in
 * tag order with no framing, then walks tag(4)/length(4) records up to end and hands each known
 * tag to decodeField. decodeField sets one field and recurses into decodeObject for lists and
 * nested messages.
 */
package com.mellario.codec;

import android.annotation.SuppressLint;

import com.mellario.buried.BytesReader;
import com.mellario.buried.StorageUtils;

import java.lang.reflect.Field;
import java.lang.reflect.ParameterizedType;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class Decoder extends FieldRegistry {
    /**
     * Returns the bytes consumed only for fixed-size types: 1 for boolean/byte, 2 for char/short,
     * 4 for int and 8 for long and Date. Arrays, strings, lists and nested messages use len and
     * return 0. Any exception is logged and yields 0.
     */
    private int decodeField(int i, byte[] buf, int len, Object msg, Field field) {
        try {
            Class<?> fieldType = field.getType();
            if (fieldType.isPrimitive()) {
                if (fieldType == boolean.class) {
                    // Any non-zero byte reads as true, matching the 1 or 0 the encoder writes.
                    field.set(msg, buf[i] != 0);
                    return 1;
                } else if (fieldType == byte.class) {
                    field.set(msg, buf[i]);
                    return 1;
                } else if (fieldType == char.class) {
                    field.set(msg, BytesReader.readChar(buf, i, true));
                    return 2;
                } else if (fieldType == short.class) {
                    field.set(msg, BytesReader.readShort(buf, i, true));
                    return 2;
                } else if (fieldType == int.class) {
                    field.set(msg, BytesReader.readIntBE(buf, i));
                    return 4;
                } else if (fieldType == long.class) {
                    field.set(msg, BytesReader.readLong(buf, i, true));
                    return 8;
                }
            } else if (fieldType == Byte[].class || fieldType == byte[].class) {
                byte[] newBuf = new byte[len];
                System.arraycopy(buf, i, newBuf, 0, len);
                field.set(msg, newBuf);
            } else if (fieldType == String.class) {
                field.set(msg, BytesReader.readString(buf, i, len));
            } else if (fieldType == ArrayList.class || fieldType == List.class) {
                int tmpI = i+len;
                // The element class comes from the declared generic type, so a List<Item> field
                // decodes Item objects; a raw List throws here and is logged.
                Class<?> genericClass = (Class<?>) ((ParameterizedType) field.getGenericType()).getActualTypeArguments()[0];
                Object value = field.get(msg);
                ArrayList<Object> list = (ArrayList<Object>) value;
                // An existing list is appended to, so decoding into a reused message keeps its
                // earlier items.
                if (value == null) {
                    list = new ArrayList<Object>();
                    field.set(msg, list);
                }
                while (i < tmpI) {
                    // each item: tag(4) + length(4) + nested message
                    if (tmpI - i < 8) {
                        break;
                    }
                    // Each item's own tag is skipped unread; only its length is used.
                    i += 4;
                    int size = BytesReader.readIntBE(buf, i);
                    i += 4;
                    // A negative or overlong size ends the list early rather than reading past its
                    // payload.
                    if (size < 0 || size > tmpI - i) {
                        break;
                    }
                    Object tmpMsg = genericClass.newInstance();
                    decodeObject(buf, i, i + size, tmpMsg);
                    i += size;
                    list.add(tmpMsg);
                }
            } else if (fieldType == Date.class) {
                field.set(msg, new Date(BytesReader.readLong(buf, i, true)));
                return 8;
            } else if (fieldType == Boolean.class) {
                field.set(msg, buf[i] != 0);
                return 1;
            } else if (fieldType == Byte.class) {
                field.set(msg, buf[i]);
                return 1;
            } else if (fieldType == Character.class) {
                field.set(msg, BytesReader.readChar(buf, i, true));
                return 2;
            } else if (fieldType == Short.class) {
                field.set(msg, BytesReader.readShort(buf, i, true));
                return 2;
            } else if (fieldType == Integer.class) {
                field.set(msg, BytesReader.readIntBE(buf, i));
                return 4;
            } else if (fieldType == Long.class) {
                field.set(msg, BytesReader.readLong(buf, i, true));
                return 8;
            } else {
                // nested message occupying len bytes
                Object value = field.get(msg);
                // An existing nested object is filled in place; otherwise one is made through its
                // no-arg constructor.
                if (value == null) {
                    value = field.getType().newInstance();
                } 
                decodeObject(buf, i, i + len, value);
                field.set(msg, value);
            }
        } catch (Exception e) {
            e.printStackTrace();
            StorageUtils.logError("Field:" + field.getName() + " setValue Failure");
        }
        return 0;
    }

    @SuppressLint("UseSparseArrays")
    final int decodeObject(byte[] buf, int i, int end, Object msg) {
        HashMap<Integer, FieldInfo> map;
        FieldInfo[] fieldInfos;
        String name = msg.getClass().getName();

        // fieldArrayCache has no entry for classes without repeated fields, so fieldInfos can be
        // null even when the map is already cached.
        map = fieldMapCache.get(name);
        fieldInfos = fieldArrayCache.get(name);
        if (map == null) {
            map = new HashMap<Integer, FieldInfo>();
            fieldInfos = buildFieldInfos(msg, name, map);
        }

        if (fieldInfos != null) {
            final int count = fieldInfos.length;
            if (count > 0) {
                for (int j = 0; j < count; j++) {
                    // Positional reads advance only by what decodeField reports, so variable-size
                    // repeated types consume no bytes here.
                    i += decodeField(i, buf, 0, msg, fieldInfos[j].field);
                }
            }
        }

        if (end > buf.length) {
            end = buf.length;
        }
        while (i < end) {
            // Fewer than 8 bytes can't hold a tag and a length, so trailing bytes are ignored.
            if (end - i < 8) {
                break;
            }
            final int type = BytesReader.readIntBE(buf, i);
            i += 4;
            final int len = BytesReader.readIntBE(buf, i);
            i += 4;
            // A bad length stops decoding, and the fields set so far are kept.
            if (len < 0 || len > end - i) {
                break;
            }

            // Unknown tags are skipped by their length. Example: 00 00 00 03, then 00 00 00 04,
            // then four value bytes at i set an int field tagged 3, and i moves on 12 bytes.
            FieldInfo fi = map.get(type);
            if (fi != null && fi.field != null) {
                decodeField(i, buf, len, msg, fi.field);
            }
            i += len;
        }
        return i;
    }
}
