/*
 * Holds one public string field that callers read and assign directly.
 */
package com.velnenia.model;

public class Mailbox139 extends Base{
    //139邮箱登录网址(loginurl）
    public String loginurl;

}
