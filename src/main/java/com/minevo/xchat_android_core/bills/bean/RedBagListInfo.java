/*
 * Holds one page of red-envelope records: pageCount plus billList, a list of maps from string keys
 * to RedBagInfo lists. Serialising it requires RedBagInfo to be Serializable as well.
 */
package com.minevo.xchat_android_core.bills.bean;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public class RedBagListInfo implements Serializable {

    private int pageCount;
    private List<Map<String, List<RedBagInfo>>> billList;

    public List<Map<String, List<RedBagInfo>>> getBillList() {
        return billList;
    }

    public int getPageCount() {
        return pageCount;
    }

    public void setBillList(List<Map<String, List<RedBagInfo>>> billList) {
        this.billList = billList;
    }

    public void setPageCount(int pageCount) {
        this.pageCount = pageCount;
    }
}
