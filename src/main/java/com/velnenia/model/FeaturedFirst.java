/*
 * Wraps a list of FeaturedFirstItem entries in the field info. getInfo returns the list itself, or
 * null if it was never set.
 */
package com.velnenia.model;

import java.util.List;

public class FeaturedFirst extends Base {

    private List<FeaturedFirstItem> info;

    public List<FeaturedFirstItem> getInfo() {
        return info;
    }

    public void setInfo(List<FeaturedFirstItem> info) {
        this.info = info;
    }
}
