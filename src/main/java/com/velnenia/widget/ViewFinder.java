/*
 * Caches findViewById results for each parent view in a SparseArray stored as that view's tag.
 */
package com.velnenia.widget;

import android.util.SparseArray;
import android.view.View;

/**
 * Convenience wrapper for finding and caching views efficiently.
 */
public final class ViewFinder {
    /**
     * View 的findViewById返回结果缓存，因为这个操作本身不快，如果在Listadapter中，
     * 每次adapter的getView()都去使用view.findViewById就很没有效率了。
     */
    public static <T extends View> T findView(View view, int id) {
        @SuppressWarnings("unchecked")
        SparseArray<View> viewCache = (SparseArray<View>) view.getTag();
        if (viewCache == null) {
            viewCache = new SparseArray<View>();
            view.setTag(viewCache);
        }
        View cachedView = viewCache.get(id);
        // A null result from findViewById is stored but reads back as null, so a missing id
        // repeats the search on every call.
        if (cachedView == null) {
            cachedView = view.findViewById(id);
            viewCache.put(id, cachedView);
        }
        return (T) cachedView;
    }
}
