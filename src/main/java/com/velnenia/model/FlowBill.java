/*
 * One flow bill row: product name, fee, used and total flow, and a percentage, all as Strings. The
 * percentage is stored as given rather than computed from usedFlow and totalFlow, so the two are
 * not kept in step here.
 */
package com.velnenia.model;

public class FlowBill {
    private static final long serialVersionUID = 1L;
    private String fee;
    private String percentage;
    private String productName;
    /**
     * Total and used flow are text, so they must be parsed before any arithmetic.
     */
    private String totalFlow;
    private String usedFlow;

    public String getFee() {
        return fee;
    }

    public String getPercentage() {
        return percentage;
    }

    public String getProductName() {
        return productName;
    }

    public String getTotalFlow() {
        return totalFlow;
    }

    public String getUsedFlow() {
        return usedFlow;
    }

    public void setFee(String fee) {
        this.fee = fee;
    }

    public void setPercentage(String percentage) {
        this.percentage = percentage;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setTotalFlow(String totalFlow) {
        this.totalFlow = totalFlow;
    }

    public void setUsedFlow(String usedFlow) {
        this.usedFlow = usedFlow;
    }
}
