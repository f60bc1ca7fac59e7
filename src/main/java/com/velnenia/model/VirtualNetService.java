/*
 * Holds several descriptive strings, an info string and a list of BanLiMemberItem member records
 * on top of Base. Fields use upper-case names with matching getters and setters, and every value,
 * including the list, is null until assigned.
 */
package com.velnenia.model;

import java.util.List;

public class VirtualNetService extends Base
{
	private static final long serialVersionUID = 2L;
	/**
     *构造函数
     */
    public VirtualNetService()
    {
    }

    /**
     * Under JavaBeans naming, getBUSI_DESC maps to a property named BUSI_DESC unchanged, because
     * its first two letters are capitals. The same holds for the other upper-case fields here.
     */
    private String BUSI_DESC;
    private String QRY_SHORT;
    private String EFFECT_DESC;
    private String BUSI_FEE_NEW_DESC;
    /**
     * The explicit null matches the default. getList() returns null until setList runs, so
     * iteration needs a check.
     */
    private List<BanLiMemberItem> list=null;
    
    private String BUSI_FEE_DESC;
    
    private String info;
    
    public String getInfo() {
		return info;
	}

	public void setInfo(String info) {
		this.info = info;
	}

	/**
	 * Static nested record for one member entry. It is filled through setters and then collected
	 * into the list passed to setList.
	 */
	public static class BanLiMemberItem
    {
        private String MEMB_BILL_ID;
        private String MEMB_ID;
        private String MEMB_TYPE;
        
       private String SHORT_BILL_ID;
       
       
        /**
         * @return 返回属性值 MEMB_BILL_ID
         */
        public String getMEMB_BILL_ID()
        {
            return MEMB_BILL_ID;
        }
        /**
         * @param mEMB_BILL_ID 需要设置属性值 MEMB_BILL_ID
         */
        public void setMEMB_BILL_ID(String mEMB_BILL_ID)
        {
            // The parameter differs from the field only by case, so the bare name refers to the
            // field. Renaming the parameter to MEMB_BILL_ID would make this line assign the
            // parameter to itself and leave the field unchanged.
            MEMB_BILL_ID = mEMB_BILL_ID;
        }
        /**
         * @return 返回属性值 MEMB_ID
         */
        public String getMEMB_ID()
        {
            return MEMB_ID;
        }
        /**
         * @param mEMB_ID 需要设置属性值 MEMB_ID
         */
        public void setMEMB_ID(String mEMB_ID)
        {
            MEMB_ID = mEMB_ID;
        }
        /**
         * @return 返回属性值 MEMB_TYPE
         */
        public String getMEMB_TYPE()
        {
            return MEMB_TYPE;
        }
        /**
         * @param mEMB_TYPE 需要设置属性值 MEMB_TYPE
         */
        public void setMEMB_TYPE(String mEMB_TYPE)
        {
            MEMB_TYPE = mEMB_TYPE;
        }
		public String getSHORT_BILL_ID() {
			return SHORT_BILL_ID;
		}
		public void setSHORT_BILL_ID(String sHORT_BILL_ID) {
			SHORT_BILL_ID = sHORT_BILL_ID;
		}
    }
    public String getBUSI_DESC()
    {
        return BUSI_DESC;
    }
    public void setBUSI_DESC(String bUSI_DESC)
    {
        BUSI_DESC = bUSI_DESC;
    }
    public String getQRY_SHORT()
    {
        return QRY_SHORT;
    }
    public void setQRY_SHORT(String qRY_SHORT)
    {
        QRY_SHORT = qRY_SHORT;
    }
    public String getEFFECT_DESC()
    {
        return EFFECT_DESC;
    }
    public void setEFFECT_DESC(String eFFECT_DESC)
    {
        EFFECT_DESC = eFFECT_DESC;
    }
    public String getBUSI_FEE_NEW_DESC()
    {
        return BUSI_FEE_NEW_DESC;
    }
    public void setBUSI_FEE_NEW_DESC(String bUSI_FEE_NEW_DESC)
    {
        BUSI_FEE_NEW_DESC = bUSI_FEE_NEW_DESC;
    }
    public String getBUSI_FEE_DESC()
    {
        return BUSI_FEE_DESC;
    }
    public void setBUSI_FEE_DESC(String bUSI_FEE_DESC)
    {
        BUSI_FEE_DESC = bUSI_FEE_DESC;
    }
	public List<BanLiMemberItem> getList() {
		return list;
	}
	public void setList(List<BanLiMemberItem> list) {
		this.list = list;
	}
    
    
}
