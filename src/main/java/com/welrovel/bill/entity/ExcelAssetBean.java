/*
 * Holds one asset or liability row of spreadsheet data as plain fields. Every value is stored as a
 * String, including amounts, quotas and dates, so any parsing into numbers or dates falls to the
 * code that uses these rows.
 */
package com.welrovel.bill.entity;

public class ExcelAssetBean {
    // 资产组合名称
    private String groupName;
    // 资产/负债名称
    private String assetName;
    // 资产/负债类型
    private String assetType;
    // 币种
    private String currency;
    // 是否计入总资产
    private String intoTotalAsset;
    // 卡号
    private String cardCode;
    // 简称
    private String simpleName;
    // 总额度
    private String totalQuota;
    // 还款金额
    private String reimbursementNumber;
    // 剩余还款金额
    private String reimbursementRemain;
    // 总待还金额
    private String reimbursementTotal;
    // 出账时间
    private String outAccountDate;
    // 入账时间
    private String inAccountDate;

    /**
     * Amount kept as text like the other numeric columns; no number format is enforced here.
     */
    private String assetNumber;

    private String remark;
}
