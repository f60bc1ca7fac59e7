/*
 * Holds the settings for one network request as public fields. The defaults are requestMethod 1,
 * the progress dialog shown and the session check on; cacheFlag starts at 0.
 */
package com.velnenia.model;

import android.content.Context;

import com.velnenia.login.RequestParams;
import com.velnenia.model.parser.BaseParser;

public class DataRequest {
    public Context context;
    public String url; // 接口方法

    public RequestParams requestParams; // 请求参数

    public int requestMethod = 1; // 请求方法

    /**
     * The wildcard lets a parser of any result type be held here.
     */
    public BaseParser<?> jsonParse;

    public boolean showDialgFlag = true; // 显示/隐藏进度条

    public String content;// 请求内容
    
    public int cacheFlag;
    
    public boolean bCheckSession = true;// 是否需要检查session
    
    
}
