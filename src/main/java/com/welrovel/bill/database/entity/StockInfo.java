/*
 * Records one buy or sell on a stock asset, linked by stockAssetId. It holds when the operation
 * was made and settled, the quantity, unit price, fee and total, the settlement status and the id
 * of any bill generated from it. Nothing is computed here: totalCost is stored apart from num and
 * cost, and each setter changes only its own field. Status and type follow the STATUS_* and
 * SELL/BUY constants, but any int is accepted.
 */
package com.welrovel.bill.database.entity;

import com.blankj.utilcode.util.TimeUtils;

// 资产基金数据
public class StockInfo extends BaseLitePal {

    /**
     * STATUS_COMPLETE is 0, the int default, so a record whose infoStatus was never set reads as
     * complete rather than waiting.
     */
    public static final int STATUS_COMPLETE = 0;

    public static final int STATUS_WAIT = 1;

    public static final int STATUS_FAILED = 2;

    /**
     * SELL is 1 and BUY is 2, so the default type of 0 matches neither.
     */
    public static final int SELL = 1;

    public static final int BUY = 2;

    private long updateTime;

    private int userId;

    private long stockInfoId;

    // 操作时间
    private long doTime;

    // 结算时间
    private long endTime;

    // 资产id
    private long stockAssetId;

    // 份数
    private double num;

    // 单价
    private double cost;

    // 手续费
    private double serviceCharge;

    // 类型（卖出/买入）
    private int type;

    // 标记账本id、标签id、图标、尾号等，用于生成账单
    private long assetId;

    private String remark;

    // 总金额（num * cost）
    private double totalCost;

    // 是否结算
    private int infoStatus;

    // 是否进行自动记收益
    private boolean autoIncome;

    // 生成的账单id
    private long billId;

    public long getAssetId() {
        return assetId;
    }

    public long getBillId() {
        return billId;
    }

    public double getCost() {
        return cost;
    }

    /**
     * doTime and endTime are separate fields, and nothing here keeps endTime at or after doTime.
     */
    public long getDoTime() {
        return doTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public int getInfoStatus() {
        return infoStatus;
    }

    public double getNum() {
        return num;
    }

    public String getRemark() {
        return remark;
    }

    public double getServiceCharge() {
        return serviceCharge;
    }

    public long getStockAssetId() {
        return stockAssetId;
    }

    public long getStockInfoId() {
        return stockInfoId;
    }

    /**
     * Returns the stored total, not num * cost. With num 100 and cost 1.5, this reads 150 only
     * after setTotalCost(150).
     */
    public double getTotalCost() {
        return totalCost;
    }

    public int getType() {
        return type;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public int getUserId() {
        return userId;
    }

    public boolean isAutoIncome() {
        return autoIncome;
    }

    public void setAssetId(long assetId) {
        this.assetId = assetId;
    }

    public void setAutoIncome(boolean autoIncome) {
        this.autoIncome = autoIncome;
    }

    public void setBillId(long billId) {
        this.billId = billId;
    }

    /**
     * Changes the unit price only; totalCost keeps its old value until it is set.
     */
    public void setCost(double cost) {
        this.cost = cost;
    }

    public void setDoTime(long doTime) {
        this.doTime = doTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    /**
     * Values outside 0 to 2 are stored as given but match no STATUS_ constant.
     */
    public void setInfoStatus(int infoStatus) {
        this.infoStatus = infoStatus;
    }

    /**
     * Changes the quantity only; totalCost is not recomputed.
     */
    public void setNum(double num) {
        this.num = num;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setServiceCharge(double serviceCharge) {
        this.serviceCharge = serviceCharge;
    }

    public void setStockAssetId(long stockAssetId) {
        this.stockAssetId = stockAssetId;
    }

    public void setStockInfoId(long stockInfoId) {
        this.stockInfoId = stockInfoId;
    }

    public void setTotalCost(double totalCost) {
        this.totalCost = totalCost;
    }

    /**
     * Expects SELL or BUY; any other int is stored unchanged.
     */
    public void setType(int type) {
        this.type = type;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    /**
     * doTime and endTime are formatted through TimeUtils.millis2String and the other fields printed raw.
     */
    @Override
    public String toString() {
        return "StockInfo{" +
                "userId=" + userId +
                ", updateTime=" + updateTime +
                ", stockInfoId=" + stockInfoId +
                ", doTime=" + TimeUtils.millis2String(doTime) +
                ", endTime=" + TimeUtils.millis2String(endTime) +
                ", stockAssetId=" + stockAssetId +
                ", num=" + num +
                ", cost=" + cost +
                ", serviceCharge=" + serviceCharge +
                ", type=" + type +
                ", assetId=" + assetId +
                ", remark='" + remark + '\'' +
                ", totalCost=" + totalCost +
                ", infoStatus=" + infoStatus +
                ", autoIncome=" + autoIncome +
                ", billId=" + billId +
                '}';
    }
}
