/*
 * Mirrors a nested response as plain beans. The top object holds a ResultBean, which holds a
 * DataBean of rows plus a StatusBean with an int code. To reach the rows a caller goes
 * getResult().getData().getData(): the first getData returns the DataBean and the second returns
 * its list. No level is initialized by the class, so any of them can be null and each step needs a
 * check.
 */
package com.welrovel.bill.http.entity;

import java.util.List;

// 货币型基金详情
public class MonetaryFundInfo {

    private ResultBean result;

    public static class ResultBean {

        private DataBean data;
        private StatusBean status;

        public DataBean getData() {
            return data;
        }

        public StatusBean getStatus() {
            return status;
        }

        public void setData(DataBean data) {
            this.data = data;
        }

        public void setStatus(StatusBean status) {
            this.status = status;
        }

        /**
         * code is an int that starts at 0 on a new StatusBean; the class gives no value a meaning.
         */
        public static class StatusBean {

            private int code;

            public int getCode() {
                return code;
            }

            public void setCode(int code) {
                this.code = code;
            }
        }

        public static class DataBean {

            /**
             * total_num is a String, not a number, so counting or comparing needs Integer.parseInt
             * or similar, which throws NumberFormatException on non-numeric text. It is also not
             * kept in step with the size of data.
             */
            private String total_num;
            private List<MonetaryDataBean> data;

            public List<MonetaryDataBean> getData() {
                return data;
            }

            public String getTotal_num() {
                return total_num;
            }

            public void setData(List<MonetaryDataBean> data) {
                this.data = data;
            }

            public void setTotal_num(String total_num) {
                this.total_num = total_num;
            }

            /**
             * Each row keeps all four values as Strings exactly as set, with no parsing. Callers
             * convert them and handle bad text themselves.
             */
            public static class MonetaryDataBean {

                private String NAV_CUR1;
                private String dwsy;
                private String fbrq;
                private String nhsyl;

                public String getDwsy() {
                    return dwsy;
                }

                public String getFbrq() {
                    return fbrq;
                }

                public String getNAV_CUR1() {
                    return NAV_CUR1;
                }

                public String getNhsyl() {
                    return nhsyl;
                }

                public void setDwsy(String dwsy) {
                    this.dwsy = dwsy;
                }

                public void setFbrq(String fbrq) {
                    this.fbrq = fbrq;
                }

                public void setNAV_CUR1(String NAV_CUR1) {
                    this.NAV_CUR1 = NAV_CUR1;
                }

                public void setNhsyl(String nhsyl) {
                    this.nhsyl = nhsyl;
                }
            }
        }
    }

    public ResultBean getResult() {
        return result;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }
}
