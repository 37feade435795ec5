/*
 * Holds search results: a list of entries, each with an address, a phone number, a name, a path
 * string and an object id kept as text. Every field is null until its setter is called, and
 * nothing here checks or converts the values.
 */
package com.dalmedor.ccgg.bean.search;

import java.util.List;

public class SearchBeanNew {
    /**
     * Null, not empty, when it was never set, so check it before iterating.
     */
    private List<ResultListBean> resultList;

    public List<ResultListBean> getResultList() {
        return resultList;
    }

    public void setResultList(List<ResultListBean> resultList) {
        this.resultList = resultList;
    }

    public static class ResultListBean {
        private String address;
        private String tel;
        private String name;
        private String path;
        /**
         * Kept as a String, so comparing two ids means string equality, not numeric equality: "7"
         * and "07" differ.
         */
        private String objId;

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

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getPath() {
            return path;
        }

        public void setPath(String path) {
            this.path = path;
        }

        public String getObjId() {
            return objId;
        }

        public void setObjId(String objId) {
            this.objId = objId;
        }
    }
}
