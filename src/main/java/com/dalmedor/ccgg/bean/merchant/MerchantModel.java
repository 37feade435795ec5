/*
 * Data holder for a merchant result: address, header, name and a nested contact record with an id,
 * a member id, a name and a phone number. Every field starts as null or zero and is filled through
 * setters, and MerchantModel itself declares no fields.
 */
package com.dalmedor.ccgg.bean.merchant;

public class MerchantModel {

    public static class ResultListBean {
        private String address;
        private String header;
        private String name;
        /**
         * Null until setTel is called, so getTel().getTel() throws on a result that never had a
         * contact set.
         */
        private TelBean tel;

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public String getHeader() {
            return header;
        }

        public void setHeader(String header) {
            this.header = header;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public TelBean getTel() {
            return tel;
        }

        public void setTel(TelBean tel) {
            this.tel = tel;
        }

        /**
         * Contact record. id and name have setters but no getters here, so only memberId and tel
         * can be read back.
         */
        public static class TelBean {
            private int id;
            private int memberId;
            private String name;
            private String tel;

            public void setId(int id) {
                this.id = id;
            }

            public int getMemberId() {
                return memberId;
            }

            public void setMemberId(int memberId) {
                this.memberId = memberId;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getTel() {
                return tel;
            }

            public void setTel(String tel) {
                this.tel = tel;
            }
        }
    }
}
