package com.velnenia.activity;

/**
 * Marker interface with no methods. Implementing it adds no behaviour.
 */
public interface EmptyCallback {
}
