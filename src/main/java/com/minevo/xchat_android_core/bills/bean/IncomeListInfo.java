/*
 * Holds one page of income records: pageCount plus billList, whose maps group IncomeInfo lists
 * under string keys. Serialising the object also requires IncomeInfo to be Serializable.
 */
package com.minevo.xchat_android_core.bills.bean;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public class IncomeListInfo implements Serializable {

    private int pageCount;
    private List<Map<String, List<IncomeInfo>>> billList;

    public List<Map<String, List<IncomeInfo>>> getBillList() {
        return billList;
    }

    public int getPageCount() {
        return pageCount;
    }

    public void setBillList(List<Map<String, List<IncomeInfo>>> billList) {
        this.billList = billList;
    }

    public void setPageCount(int pageCount) {
        this.pageCount = pageCount;
    }
}
