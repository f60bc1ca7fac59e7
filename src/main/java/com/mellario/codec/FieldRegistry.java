/*
 * Finds a class's ProtoField fields and caches them by class name in two static maps shared by
 * every Encoder and Decoder. Non-repeated fields are keyed by tag, and repeated fields are kept as
 * an array sorted by tag.
 */
package com.mellario.codec;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FieldRegistry {
    protected static final Map<String, HashMap<Integer, FieldInfo>>  fieldMapCache   = new HashMap<String, HashMap<Integer, FieldInfo>>();
    protected static final Map<String, FieldInfo[]>                  fieldArrayCache = new HashMap<String, FieldInfo[]>();

    private void collectFields(Class<?> c, HashMap<Integer, FieldInfo> map, List<FieldInfo> list) {
        // Superclasses are walked first, so a subclass field with the same tag replaces the
        // inherited one in the map.
        if (c.getSuperclass() != null) collectFields(c.getSuperclass(), map, list);
        for (Field field : c.getDeclaredFields()) {
            // Made accessible so that private fields can be read and set.
            field.setAccessible(true);
            ProtoField ann = field.getAnnotation(ProtoField.class);
            if (ann != null) {
                FieldInfo fieldInfo = new FieldInfo(ann.tag(), field, ann);
                if (ann.repeated()) {
                    list.add(fieldInfo);
                } else {
                    map.put(ann.tag(), fieldInfo);
                }
            }
        }
    }

    protected FieldInfo[] buildFieldInfos(Object msg, String name, HashMap<Integer, FieldInfo> map) {
        List<FieldInfo> list = new ArrayList<FieldInfo>();
        FieldInfo[] fieldInfos = null;
        collectFields(msg.getClass(), map, list);
        // Only classes with repeated fields get an array entry, so callers must handle a null
        // array. The map is cached even when empty, which marks the class as done.
        if (list.size() > 0) {
            fieldInfos = new FieldInfo[list.size()];
            list.toArray(fieldInfos);
            Arrays.sort(fieldInfos, FieldInfo.COMPARATOR);
            fieldArrayCache.put(name, fieldInfos);
        }
        fieldMapCache.put(name, map);
        return fieldInfos;
    }
}
