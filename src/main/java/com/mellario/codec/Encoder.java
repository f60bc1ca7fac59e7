/*
 * Turns a message object into a PacketBuffer by reflection, producing the tag/length layout the
 * decoder reads. encode takes the class's cached field tables from FieldRegistry. It writes the
 * repeated fields first as bare values in tag order through writeField, then writes each tagged
 * field through encodeField. Lists and nested messages re-enter encode for each object, so their
 * bytes are built in a separate buffer and then written as one field.
 */
package com.mellario.codec;

import android.annotation.SuppressLint;

import com.mellario.buried.PacketBuffer;
import com.mellario.buried.StorageUtils;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class Encoder extends FieldRegistry {

    /**
     * Writes one field under type. A null wrapper, string, array, list or nested value writes
     * nothing, so the decoder leaves that field untouched. Errors are printed and the field is
     * skipped.
     */
    private void encodeField(int type, PacketBuffer buffer, Object msg, Field field, ProtoField myProto){
        try {
            Class<?> fieldType = field.getType();
            if (fieldType.isPrimitive()) {
                if (fieldType == byte.class) {
                    buffer.putByteField(type, field.getByte(msg));
                } else if (fieldType == char.class) {
                    buffer.putCharField(type, field.getChar(msg));
                } else if (fieldType == short.class) {
                    // A short goes out as a 2-byte char with the same bits: -1 becomes 0xFFFF,
                    // which a 2-byte signed read turns back into -1.
                    buffer.putCharField(type, (char) field.getShort(msg));
                } else if (fieldType == int.class) {
                    buffer.putIntField(type, field.getInt(msg));
                } else if (fieldType == long.class) {
                    buffer.putLongField(type, field.getLong(msg));
                } else if (fieldType == boolean.class) {
                    // A boolean takes one byte, 1 or 0.
                    buffer.putByteField(type, (byte) (field.getBoolean(msg) ? 1 : 0));
                }
            } else if (fieldType == byte[].class) {
                byte[] value = (byte[]) field.get(msg);
                if (value != null) {
                    buffer.putBytesField(type, value);
                }
            } else if (fieldType == String.class) {
                String value = (String) field.get(msg);
                if (value != null) {
                    // A string goes out as its UTF-8 bytes, and the field's length carries its
                    // size.
                    buffer.putBytesField(type, StorageUtils.toUtf8Bytes(value));
                }
            } else if (fieldType == ArrayList.class || fieldType == List.class) {
                // The cast means a List field must hold an ArrayList at runtime; any other List
                // type throws, and the field is skipped.
                ArrayList<?> list = (ArrayList<?>) field.get(msg);
                if (list != null) {
                    PacketBuffer array = new PacketBuffer();
                    int count =list.size();
                    PacketBuffer item; 
                    byte[] data;
                    Object tmpMsg;
                    // Null elements, and elements whose encoding is null, are left out, so the
                    // decoded list can be shorter than the original.
                    for (int k = 0; k < count ; k++) {
                        tmpMsg = list.get(k);
                        if (tmpMsg != null) {
                            item = encode(tmpMsg);
                            if(item != null) {
                                // wrap each item as a field tagged with timeout()
                                data = item.toByteArray();
                                // data is read out of item first; item is then cleared and reused
                                // to hold the framed copy.
                                item.reset();
                                // Each item is framed under timeout(), which is 600 unless the
                                // annotation sets it. The decoder skips that tag and uses only the
                                // length.
                                item.putBytesField(myProto.timeout(), data);
                                array.putBytes(item.toByteArray());
                            }
                        }
                    }
                    // All framed items are joined and written as one field under tag(). tag()
                    // equals type here because the map key is the annotation's tag. An empty list
                    // still writes the field.
                    buffer.putBytesField(myProto.tag(), array.toByteArray());
                }
            } else if (fieldType == Byte.class) {
                Byte value = (Byte) field.get(msg);
                if(value != null ) {
                    buffer.putByteField(type, value);
                }
            } else if (fieldType == Character.class) {
                Character value = (Character) field.get(msg);
                if(value != null ) {
                    buffer.putCharField(type, value);
                }
            } else if (fieldType == Short.class) {
                Short value = (Short) field.get(msg);
                if(value != null ) {
                    buffer.putCharField(type, (char)(short)value);
                }
            } else if (fieldType == Integer.class) {
                Integer value = (Integer) field.get(msg);
                if(value != null ) {
                    buffer.putIntField(type, value);
                }
            } else if (fieldType == Long.class) {
                Long value = (Long) field.get(msg);
                if(value != null ) {
                    buffer.putLongField(type, value);
                }
            } else if (fieldType == Boolean.class) {
                Boolean value = (Boolean) field.get(msg);
                if(value != null ) {
                    buffer.putByteField(type, (byte) (value ? 1 : 0));
                }
            } else if (fieldType == Date.class) {
                Date value = (Date) field.get(msg);
                if(value != null ) {
                    buffer.putLongField(type, value.getTime());
                }
            } else {
                // other proto message
                Object value = field.get(msg);
                if (value != null) {
                    // nested message written as a field under the annotation's tag
                    PacketBuffer nestMsgBuf = encode(value);
                    if (nestMsgBuf != null) {
                        buffer.putBytesField(myProto.tag(), nestMsgBuf.toByteArray());
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes one repeated field as a bare value with no tag or length. The sizes match what
     * decodeField reads back positionally: byte 1, char/short 2, int 4, long 8. A null wrapper
     * writes nothing, and so do types not handled here, such as String, Boolean, Date or lists.
     */
    private void writeField(PacketBuffer buffer, Object msg, Field field){
        try {
            Class<?> fieldType = field.getType();
            if (fieldType.isPrimitive()) {
                if(fieldType == byte.class) {
                    buffer.putByte(field.getByte(msg));
                } else if(fieldType == char.class) {
                    buffer.putChar(field.getChar(msg));
                } else if(fieldType == short.class) {
                    buffer.putChar((char)field.getShort(msg));
                } else if(fieldType == int.class) {
                    buffer.putInt(field.getInt(msg));
                } else if(fieldType == long.class) {
                    buffer.putLong(field.getLong(msg));
                } else if(fieldType == boolean.class) {
                    buffer.putByte((byte) (field.getBoolean(msg) ? 1 : 0));
                }
            } else if (fieldType == Byte.class) {
                Byte value = (Byte) field.get(msg);
                if(value != null ) {
                    buffer.putByte(value);
                }
            } else if (fieldType == Character.class) {
                Character value = (Character) field.get(msg);
                if(value != null ) {
                    buffer.putChar(value);
                }
            } else if (fieldType == Short.class) {
                Short value = (Short) field.get(msg);
                if(value != null ) {
                    buffer.putChar((char)(short)value);
                }
            } else if (fieldType == Integer.class) {
                Integer value = (Integer) field.get(msg);
                if(value != null ) {
                    buffer.putInt(value);
                }
            } else if (fieldType == Long.class) {
                Long value = (Long) field.get(msg);
                if(value != null ) {
                    buffer.putLong(value);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns a new buffer for msg. On first use for a class it builds the field tables as the
     * decoder does, so whichever of the two runs first fills the shared cache.
     */
    @SuppressLint("UseSparseArrays")
    public PacketBuffer encode (Object msg) {
        HashMap<Integer, FieldInfo> map;
        FieldInfo[] fieldInfos;
        String name = msg.getClass().getName();
        map = fieldMapCache.get(name);
        fieldInfos = fieldArrayCache.get(name);
        if(map == null){
            map = new HashMap<Integer, FieldInfo>();
            fieldInfos = buildFieldInfos(msg, name, map);
        }
        PacketBuffer buffer = new PacketBuffer();
        if (fieldInfos != null) {
            int count = fieldInfos.length;
            if (count > 0) {
                // Repeated fields go first in ascending tag order, the order in which decodeObject
                // reads them back.
                for (int j = 0; j < count; j++) {
                    writeField(buffer, msg, fieldInfos[j].field);
                }
            }
        }
        
        if (map != null) {
            Set<Map.Entry<Integer, FieldInfo>> set = map.entrySet();
            if (set != null && set.size()>0) {
                // Tagged fields follow in the map's iteration order. That order doesn't matter,
                // because the decoder finds each field by its tag.
                for (Map.Entry<Integer, FieldInfo> e : set) {
                    FieldInfo fi = e.getValue();
                    encodeField(e.getKey(), buffer, msg, fi.field, fi.annotation);
                }
            }
        } 
        return buffer;
    }

}
