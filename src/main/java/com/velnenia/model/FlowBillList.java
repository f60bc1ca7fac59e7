/*
 * Extends Base with a current-time string, a total cost, an extra cost and a list of FlowBill
 * rows.
 */
package com.velnenia.model;

import java.util.List;

public class FlowBillList extends Base{
    private String currentime;
    /**
     * totalCost, extraCost and list are public but also have accessors, so code may reach them
     * either way; both reach the same field.
     */
    public String totalCost;// 当月费用
    public String extraCost;// 超量费用
    /**
     * Bill rows in the order they were given. The getter returns this list itself, or null if it
     * was never set.
     */
    public List<FlowBill> list;

    public String getCurrentime() {
        return currentime;
    }

    public String getExtraCost() {
        return extraCost;
    }

    public List<FlowBill> getList() {
        return list;
    }

    public String getTotalCost() {
        return totalCost;
    }

    public void setCurrentime(String currentime) {
        this.currentime = currentime;
    }

    public void setExtraCost(String extraCost) {
        this.extraCost = extraCost;
    }

    public void setList(List<FlowBill> list) {
        this.list = list;
    }

    public void setTotalCost(String totalCost) {
        this.totalCost = totalCost;
    }

}
