/*
 * Wraps a payment response made of a URL and a nested data tree. The tree runs from PayMentData to
 * AdvPay (DataContent), which splits into PubInfo (PayMentData1) and BusiData (PayMentData2).
 * PubInfo holds header values such as return code and message, transaction and session ids.
 * BusiData holds account, amount and order values. Every level is null until its setter is called,
 * so reading the order id needs null checks on getData(), getAdvPay() and getBusiData() in turn.
 * All leaf values are Strings, so amounts and dates arrive as text.
 */
package com.velnenia.model;

// 支付

public class Payment extends Base {

	/**
	 * Fixed serialization version id. It matters only if Base makes this class Serializable.
	 */
	private static final long serialVersionUID = 1L;
	private PayMentData data;
	private String url;
	
	public static class PayMentData {
		/**
		 * The fields in these nested classes begin with an upper-case letter, but the accessors
		 * keep the usual getX/setX form, so getAdvPay and setAdvPay reach AdvPay.
		 */
		private DataContent AdvPay;
		
		/**
		 * Middle level of the tree. It holds the header part and the business part side by side,
		 * and neither depends on the other.
		 */
		public static class DataContent {
			private PayMentData1 PubInfo;
			private PayMentData2 BusiData;
			
			/**
			 * Header part of the payment message, with string codes, ids, the transaction date and
			 * the return code and message.
			 */
			public static class PayMentData1 {
				private String BusiCode;
				private String CountyId;
				private String OperId;
				private String OrgId;
				private String OriginId;
				private String RegionId;
				private String ReturnCode;
				private String ReturnMsg;
				private String SessionKeyId;
				private String TransactionDate;
				private String TransactionId;
				private String VerifyCode;
				private String Version;
				public String getBusiCode() {
					return BusiCode;
				}
				public String getCountyId() {
					return CountyId;
				}
				public String getOperId() {
					return OperId;
				}
				public String getOrgId() {
					return OrgId;
				}
				public String getOriginId() {
					return OriginId;
				}
				public String getRegionId() {
					return RegionId;
				}
				public String getReturnCode() {
					return ReturnCode;
				}
				public String getReturnMsg() {
					return ReturnMsg;
				}
				public String getSessionKeyId() {
					return SessionKeyId;
				}
				public String getTransactionDate() {
					return TransactionDate;
				}
				public String getTransactionId() {
					return TransactionId;
				}
				public String getVerifyCode() {
					return VerifyCode;
				}
				public String getVersion() {
					return Version;
				}
				public void setBusiCode(String busiCode) {
					// Works without this. only because the parameter busiCode differs in case from
					// the field BusiCode. If the parameter were renamed to BusiCode, the line
					// would assign the parameter to itself and leave the field unchanged; the same
					// holds for each setter here.
					BusiCode = busiCode;
				}
				public void setCountyId(String countyId) {
					CountyId = countyId;
				}
				public void setOperId(String operId) {
					OperId = operId;
				}
				public void setOrgId(String orgId) {
					OrgId = orgId;
				}
				public void setOriginId(String originId) {
					OriginId = originId;
				}
				public void setRegionId(String regionId) {
					RegionId = regionId;
				}
				public void setReturnCode(String returnCode) {
					ReturnCode = returnCode;
				}
				public void setReturnMsg(String returnMsg) {
					ReturnMsg = returnMsg;
				}
				public void setSessionKeyId(String sessionKeyId) {
					SessionKeyId = sessionKeyId;
				}
				public void setTransactionDate(String transactionDate) {
					TransactionDate = transactionDate;
				}
				public void setTransactionId(String transactionId) {
					TransactionId = transactionId;
				}
				public void setVerifyCode(String verifyCode) {
					VerifyCode = verifyCode;
				}
				public void setVersion(String version) {
					Version = version;
				}
				
			}
			
			/**
			 * Business part of the payment message: account details, charge and pay amounts, order
			 * id, notify URL, pay period and two key strings.
			 */
			public static class PayMentData2 {
				private String AccountCode;
				private String AccountName;
				private String AccountType;
				/**
				 * ChargeAmount and PayAmount are separate text fields, and nothing in this class
				 * relates one to the other or parses either.
				 */
				private String ChargeAmount;
				private String OrderId;
				private String PayAmount;
				private String PayItemType;
				private String PayNotifyIntURL;
				private String PayPeriod;
				/**
				 * Unlike the fields around it, this one and publicKey start with a lower-case
				 * letter. That is why their setters need this. to tell the field from the
				 * same-named parameter.
				 */
				private String privateKey;
				private String publicKey;
				public String getAccountCode() {
					return AccountCode;
				}
				public String getAccountName() {
					return AccountName;
				}
				public String getAccountType() {
					return AccountType;
				}
				public String getChargeAmount() {
					return ChargeAmount;
				}
				public String getOrderId() {
					return OrderId;
				}
				public String getPayAmount() {
					return PayAmount;
				}
				public String getPayItemType() {
					return PayItemType;
				}
				public String getPayNotifyIntURL() {
					return PayNotifyIntURL;
				}
				public String getPayPeriod() {
					return PayPeriod;
				}
				public String getPrivateKey() {
					return privateKey;
				}
				
				public String getPublicKey() {
					return publicKey;
				}
				public void setAccountCode(String accountCode) {
					AccountCode = accountCode;
				}
				public void setAccountName(String accountName) {
					AccountName = accountName;
				}
				public void setAccountType(String accountType) {
					AccountType = accountType;
				}
				public void setChargeAmount(String chargeAmount) {
					ChargeAmount = chargeAmount;
				}
				public void setOrderId(String orderId) {
					OrderId = orderId;
				}
				public void setPayAmount(String payAmount) {
					PayAmount = payAmount;
				}
				public void setPayItemType(String payItemType) {
					PayItemType = payItemType;
				}
				public void setPayNotifyIntURL(String payNotifyIntURL) {
					PayNotifyIntURL = payNotifyIntURL;
				}
				public void setPayPeriod(String payPeriod) {
					PayPeriod = payPeriod;
				}
				public void setPrivateKey(String privateKey) {
					this.privateKey = privateKey;
				}
				
				public void setPublicKey(String publicKey) {
					this.publicKey = publicKey;
				}
				
			}

			/**
			 * Returns null until setBusiData has been called, so callers reaching account or
			 * amount values must check it first.
			 */
			public PayMentData2 getBusiData() {
				return BusiData;
			}

			public PayMentData1 getPubInfo() {
				return PubInfo;
			}

			public void setBusiData(PayMentData2 busiData) {
				BusiData = busiData;
			}

			public void setPubInfo(PayMentData1 pubInfo) {
				PubInfo = pubInfo;
			}
			
		}

		public DataContent getAdvPay() {
			return AdvPay;
		}

		public void setAdvPay(DataContent advPay) {
			AdvPay = advPay;
		}
		
	}

	public PayMentData getData() {
		return data;
	}

	public String getUrl() {
		return url;
	}

	public void setData(PayMentData data) {
		this.data = data;
	}

	/**
	 * Stores the top-level URL next to data. The two are set independently, so either may be null
	 * while the other is filled.
	 */
	public void setUrl(String url) {
		this.url = url;
	}


}
