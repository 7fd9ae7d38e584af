/*
 * Holds one page of expense records: pageCount plus billList, a list of maps from string keys to
 * ExpendInfo lists. Java serialisation of this object succeeds only if ExpendInfo is Serializable
 * too.
 */
package com.minevo.xchat_android_core.bills.bean;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public class ExpendListInfo implements Serializable {

    private int pageCount;
    private List<Map<String, List<ExpendInfo>>> billList;

    public List<Map<String, List<ExpendInfo>>> getBillList() {
        return billList;
    }

    public int getPageCount() {
        return pageCount;
    }

    public void setBillList(List<Map<String, List<ExpendInfo>>> billList) {
        this.billList = billList;
    }

    public void setPageCount(int pageCount) {
        this.pageCount = pageCount;
    }
}
