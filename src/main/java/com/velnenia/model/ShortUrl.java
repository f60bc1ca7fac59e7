package com.velnenia.model;

/**
 * Unlike the other models here, this class does not extend Base, so it carries nothing Base adds.
 * All three fields read null until set.
 */
public class ShortUrl
{
    private String tinyurl;
    private String longurl;
    private String msg;

    /**
     *
     * @return 返回属性值 tinyurl
     */
    public String getTinyurl()
    {
        return tinyurl;
    }

    /**
     *
     * @param tinyurl
     *            需要设置属性值 tinyurl
     */
    public void setTinyurl(final String tinyurl)
    {
        this.tinyurl = tinyurl;
    }

    /**
     *
     * @return 返回属性值 longurl
     */
    public String getLongurl()
    {
        return longurl;
    }

    /**
     *
     * @param longurl
     *            需要设置属性值 longurl
     */
    public void setLongurl(final String longurl)
    {
        this.longurl = longurl;
    }

    /**
     *
     * @return 返回属性值 msg
     */
    public String getMsg()
    {
        return msg;
    }

    /**
     *
     * @param msg
     *            需要设置属性值 msg
     */
    public void setMsg(final String msg)
    {
        this.msg = msg;
    }

}
