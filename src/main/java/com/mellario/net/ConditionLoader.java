/*
 * Declares loading by an int method, a Condition and a Handler that returns an Object, plus the
 * LoadCallback events and onDestroy.
 */
package com.mellario.net;

import android.os.Handler;

import com.mellario.entry.Condition;

/**
 * 条件驱动加载
 */
public interface ConditionLoader extends LoadCallback {

    Object loadCondition(int method, Condition condition, Handler handler)
            throws Exception;

    void onDestroy();

}
