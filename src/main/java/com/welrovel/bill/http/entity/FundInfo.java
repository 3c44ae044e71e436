/*
 * Mirrors a nested fund net-value response: result holds a status code and a data block, and that
 * block's data list carries one entry per record with string values and a string total. Nothing is
 * initialised, so each level from getResult() down to getData().getData() may be null and must be
 * checked in turn before any entry is read.
 */
package com.welrovel.bill.http.entity;

import java.util.List;

public class FundInfo {

    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }

    public static class ResultBean {

        private DataBeanX data;
        private StatusBean status;

        public DataBeanX getData() {
            return data;
        }

        public StatusBean getStatus() {
            return status;
        }

        public void setData(DataBeanX data) {
            this.data = data;
        }

        public void setStatus(StatusBean status) {
            this.status = status;
        }

        /**
         * Two levels share the name data: ResultBean.data is this wrapper, while this class's data
         * is the entry list.
         */
        public static class DataBeanX {

            /**
             * total_num is text, so any count must be parsed, and parsing fails on empty or
             * non-numeric text.
             */
            private String total_num;
            private List<DataBean> data;

            public List<DataBean> getData() {
                return data;
            }

            public String getTotal_num() {
                return total_num;
            }

            public void setData(List<DataBean> data) {
                this.data = data;
            }

            public void setTotal_num(String total_num) {
                this.total_num = total_num;
            }

            /**
             * Every value is a String, so arithmetic needs an explicit parse first, for example
             * new BigDecimal(getJjjz()).
             */
            public static class DataBean {
                /** 净值日期 */
                private String fbrq;
                /** 净值 */
                private String jjjz;
                /** 累计净值 */
                private String ljjz;

                public String getFbrq() {
                    return fbrq;
                }

                public String getJjjz() {
                    return jjjz;
                }

                public String getLjjz() {
                    return ljjz;
                }

                public void setFbrq(String fbrq) {
                    this.fbrq = fbrq;
                }

                public void setJjjz(String jjjz) {
                    this.jjjz = jjjz;
                }

                public void setLjjz(String ljjz) {
                    this.ljjz = ljjz;
                }

            }
        }

        /**
         * code holds the response status as given; this class defines no meanings for its values.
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
    }
}
