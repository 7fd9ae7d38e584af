/*
 * Holds noble bill records as a public billList of maps from string keys to NobleBillInfo lists.
 * Unlike the other list holders, it has no pageCount and is not Serializable.
 */
package com.minevo.xchat_android_core.bills.bean;

import java.util.List;
import java.util.Map;

public class NobleBillListInfo{

    public List<Map<String, List<NobleBillInfo>>> billList;

    public static class NobleBillInfo {

        /**
         * uid is an int here, while the noble record request sends uid as a long.
         */
        private int uid;
        private long recordTime;
        private String payStr;
        private String optStr;

        public int getUid() {
            return uid;
        }

        public long getRecordTime() {
            return recordTime;
        }

        public String getPayStr() {
            return payStr;
        }

        public String getOptStr() {
            return optStr;
        }

        public void setUid(int uid) {
            this.uid = uid;
        }

        public void setRecordTime(long recordTime) {
            this.recordTime = recordTime;
        }

        public void setPayStr(String payStr) {
            this.payStr = payStr;
        }

        public void setOptStr(String optStr) {
            this.optStr = optStr;
        }
    }

}
