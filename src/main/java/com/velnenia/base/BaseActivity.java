package com.velnenia.base;

/**
 * Base of the screens that extend BaseActivity rather than BaseActivity3; they are passed where a
 * BaseActivity3 is wanted and use its template steps, fields and requests.
 */
public class BaseActivity extends BaseActivity3 {
}
