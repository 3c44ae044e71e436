/*
 * Holds the nested result of a search as plain fields: an error code and message, plus a list of
 * matched items, each with a code, a name, an _id and a nested object carrying RSFUNDTYPE. Callers
 * fill it through the setters and read it back through the getters; no method checks or transforms
 * a value.
 */
package com.welrovel.bill.http.entity;

import java.util.List;

public class TTSearch {

    /**
     * Java sets this to 0 until setErrCode is called, so an unset code can't be told apart from a
     * code of 0.
     */
    private int ErrCode;
    private String ErrMsg;
    /**
     * Stays null until setDatas is called, so callers should check for null as well as for an
     * empty list. The getter returns the list held here, so changes made to it show up in this
     * object.
     */
    private List<DatasDTO> Datas;

    public int getErrCode() {
        return ErrCode;
    }

    public void setErrCode(int ErrCode) {
        this.ErrCode = ErrCode;
    }

    public String getErrMsg() {
        return ErrMsg;
    }

    public void setErrMsg(String ErrMsg) {
        this.ErrMsg = ErrMsg;
    }

    public List<DatasDTO> getDatas() {
        return Datas;
    }

    public void setDatas(List<DatasDTO> Datas) {
        this.Datas = Datas;
    }

    /**
     * One matched item. All of its fields start as null.
     */
    public static class DatasDTO {

        private String CODE;
        private String NAME;
        /**
         * Stays null unless set, so getFundBaseInfo().getRSFUNDTYPE() fails with a
         * NullPointerException on items that lack this object.
         */
        private FundBaseInfoDTO FundBaseInfo;
        /**
         * The accessors keep the leading underscore in their names, get_id and set_id, so the
         * property name stays _id.
         */
        private String _id;

        public String getCODE() {
            return CODE;
        }

        public void setCODE(String CODE) {
            this.CODE = CODE;
        }

        public String getNAME() {
            return NAME;
        }

        public void setNAME(String NAME) {
            this.NAME = NAME;
        }

        public FundBaseInfoDTO getFundBaseInfo() {
            return FundBaseInfo;
        }

        public void setFundBaseInfo(FundBaseInfoDTO FundBaseInfo) {
            this.FundBaseInfo = FundBaseInfo;
        }

        public String get_id() {
            return _id;
        }

        public void set_id(String _id) {
            this._id = _id;
        }

        /**
         * Holds only the single string RSFUNDTYPE.
         */
        public static class FundBaseInfoDTO {

            private String RSFUNDTYPE;

            public String getRSFUNDTYPE() {
                return RSFUNDTYPE;
            }

            public void setRSFUNDTYPE(String RSFUNDTYPE) {
                this.RSFUNDTYPE = RSFUNDTYPE;
            }
        }
    }
}
