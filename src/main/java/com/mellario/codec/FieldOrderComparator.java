/*
 * Orders field records by tag, smallest first, by subtracting tags; for example, tags 3 and 7 give
 * -4.
 */
package com.mellario.codec;

import java.util.Comparator;

class FieldOrderComparator implements Comparator {

    public int compareTags(FieldInfo f1, FieldInfo f2) {
        return f1.tag - f2.tag;
    }

    @Override
    public int compare(Object o1, Object o2) {
        return compareTags((FieldInfo)o1, (FieldInfo)o2);
    }

}
