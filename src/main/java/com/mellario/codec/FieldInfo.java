/*
 * Holds one annotated field with its tag and annotation; COMPARATOR sorts these by ascending tag
 * to give the positional field order.
 */
package com.mellario.codec;

import java.lang.reflect.Field;
import java.util.Comparator;

class FieldInfo {
    static final Comparator<FieldInfo> COMPARATOR =  new FieldOrderComparator();
    
    int         tag;
    Field       field;
    ProtoField annotation;

    public FieldInfo(int type, Field field, ProtoField myProto) {
        this.tag = type;
        this.field = field;
        this.annotation = myProto;
    }

}
