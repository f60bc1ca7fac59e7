/*
 * Integer constants for three states: normal (0), uploading (1) and failed (2).
 */
package com.fenneza.zjydcmcc.statistics.bean.status;

/**
 * 定义状态
 */
public class StatusCodes {

    public static final int STATE_NORMAL = 0;

    public static final int STATE_UPLOADING = 1;

    public static final int STATE_FAILED = 2;

}
