/*
 * Holds a reply with a status, a message, two counts kept as text, and two record lists. Both
 * record types implement MultipleItem, so one multi-type list can show both kinds: each reports a
 * view type from RelationshipItemType and a span size of 1. A visit record reuses every field and
 * setter of a call record and differs only in the view type it reports.
 */
package com.dalmedor.ccgg.bean.relationship;

import com.dalmedor.ccgg.bean.base.MultipleItem;

import java.util.List;

public class RelationshipBean {
    private String status;
    private String message;
    /**
     * Stored as a String like phoneNum, so it must be parsed before any arithmetic.
     */
    private String lookNum;
    private String phoneNum;
    /**
     * Null until setLookList is called. The getter returns this same list object, so changes made
     * through it show up in this bean.
     */
    private List<LookListBean> lookList;
    private List<PhoneListBean> phoneList;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getLookNum() {
        return lookNum;
    }

    public void setLookNum(String lookNum) {
        this.lookNum = lookNum;
    }

    public String getPhoneNum() {
        return phoneNum;
    }

    public void setPhoneNum(String phoneNum) {
        this.phoneNum = phoneNum;
    }

    public List<LookListBean> getLookList() {
        return lookList;
    }

    public void setLookList(List<LookListBean> lookList) {
        this.lookList = lookList;
    }

    public List<PhoneListBean> getPhoneList() {
        return phoneList;
    }

    public void setPhoneList(List<PhoneListBean> phoneList) {
        this.phoneList = phoneList;
    }

    //来访记录
    public static class LookListBean extends PhoneListBean {
        /**
         * The only override: a visit record keeps all the call-record fields but reports
         * VISITED_ITEM, so a multi-type list can tell the two apart.
         */
        @Override
        public int getItemType() {
            return RelationshipItemType.VISITED_ITEM;
        }
    }

    //来电记录
    public static class PhoneListBean implements MultipleItem {
        private String name;
        private String address;
        private String tel;
        private String time;
        private String header;

        @Override
        public int getItemType() {
            // LookListBean overrides this. Code that must tell the kinds apart has to use
            // getItemType, because instanceof PhoneListBean is true for both.
            return RelationshipItemType.CALLED_ITEM;
        }

        @Override
        public int getSpanSize() {
            // Each record takes one span of a grid row, for both record kinds.
            return 1;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public String getTel() {
            return tel;
        }

        public void setTel(String tel) {
            this.tel = tel;
        }

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public String getHeader() {
            return header;
        }

        public void setHeader(String header) {
            this.header = header;
        }
    }
}
