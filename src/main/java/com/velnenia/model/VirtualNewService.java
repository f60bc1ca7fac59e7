package com.velnenia.model;

/**
 * This class declares no serialVersionUID. All its fields read null until set, including is_white.
 */
public class VirtualNewService extends Base
{
    /**
     * vpmn_id
     */
    private String vpmn_id;
    /**
     * vpmn_name
     */
    private String vpmn_name;
    /**
     * billid
     */
    private String billid;
    /**
     * short_no
     */
    private String short_no;
    /**
     * city_no
     */
    private String city_no;
    /**
     * rent_time
     */
    private String rent_time;
    /**
     * fee
     */
    private String fee;
    
    /**
     * 当月允许新增成员数
     */
    private String validcount;

	/**
	 * is_white is a Boolean wrapper, so it can be null as well as true or false. Using it directly
	 * in a condition unboxes it and throws NullPointerException when it is null. Its getter is
	 * getIs_white, not isIs_white.
	 */
	private Boolean is_white; 
    /**
     * @return 返回属性值 vpmn_id
     */
    public String getVpmn_id()
    {
        return vpmn_id;
    }
    /**
     * @param vpmn_id 需要设置属性值 vpmn_id
     */
    public void setVpmn_id(String vpmn_id)
    {
        this.vpmn_id = vpmn_id;
    }
    /**
     * @return 返回属性值 vpmn_name
     */
    public String getVpmn_name()
    {
        return vpmn_name;
    }
    /**
     * @param vpmn_name 需要设置属性值 vpmn_name
     */
    public void setVpmn_name(String vpmn_name)
    {
        this.vpmn_name = vpmn_name;
    }
    /**
     * @return 返回属性值 billid
     */
    public String getBillid()
    {
        return billid;
    }
    /**
     * @param billid 需要设置属性值 billid
     */
    public void setBillid(String billid)
    {
        this.billid = billid;
    }
    /**
     * @return 返回属性值 short_no
     */
    public String getShort_no()
    {
        return short_no;
    }
    /**
     * @param short_no 需要设置属性值 short_no
     */
    public void setShort_no(String short_no)
    {
        this.short_no = short_no;
    }
    /**
     * @return 返回属性值 city_no
     */
    public String getCity_no()
    {
        return city_no;
    }
    /**
     * @param city_no 需要设置属性值 city_no
     */
    public void setCity_no(String city_no)
    {
        this.city_no = city_no;
    }
    /**
     * @return 返回属性值 rent_time
     */
    public String getRent_time()
    {
        return rent_time;
    }
    /**
     * @param rent_time 需要设置属性值 rent_time
     */
    public void setRent_time(String rent_time)
    {
        this.rent_time = rent_time;
    }
    /**
     * @return 返回属性值 fee
     */
    public String getFee()
    {
        return fee;
    }
    /**
     * @param fee 需要设置属性值 fee
     */
    public void setFee(String fee)
    {
        this.fee = fee;
    }
	/**
	 * validcount is text, so parse it before comparing it with a count of members. Parsing throws
	 * NumberFormatException on null or non-numeric values.
	 */
	public String getValidcount() {
		return validcount;
	}
	public void setValidcount(String validcount) {
		this.validcount = validcount;
	}
	public Boolean getIs_white() {
		return is_white;
	}
	public void setIs_white(Boolean is_white) {
		this.is_white = is_white;
	}
}
