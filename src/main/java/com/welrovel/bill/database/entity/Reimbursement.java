package com.welrovel.bill.database.entity;

import com.welrovel.bill.entity.ReimbursementInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The reimbursement state of one bill. Each entry of reimbursementNumbers is one payment,
 * "assetId:amount:time[:remark[:addNum]]".
 */
public class Reimbursement extends BaseLitePal {

    private int userId;

    private long updateTime;

    private long reimbursementId;

    private int billId;

    private long assetId;

    private long reimbursementAssetId;

    private double reimbursementNum;

    private List<String> reimbursementNumbers = new ArrayList<>();

    private boolean end;

    private long createTime;

    public Reimbursement() {
    }

    public void addReimbursementNum(double num) {
        reimbursementNum = reimbursementNum + num;
    }

    public void reduceReimbursementNum(double num) {
        reimbursementNum = reimbursementNum - num;
    }

    /**
     * Appends one payment entry, written by ReimbursementInfo.generalInfo so that the readers of
     * the list can split it again.
     */
    public void addReimbursementNumber(long assetId, double num, long time, String remark, double addNum) {
        ReimbursementInfo info = new ReimbursementInfo();
        info.setAssetId(assetId);
        info.setReimbursementNum(num);
        info.setTime(time);
        info.setRemark(remark);
        info.setAddNum(addNum);
        if (reimbursementNumbers == null) {
            reimbursementNumbers = new ArrayList<>();
        }
        reimbursementNumbers.add(info.generalInfo());
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public long getReimbursementId() {
        return reimbursementId;
    }

    public void setReimbursementId(long reimbursementId) {
        this.reimbursementId = reimbursementId;
    }

    public int getBillId() {
        return billId;
    }

    public void setBillId(int billId) {
        this.billId = billId;
    }

    public long getAssetId() {
        return assetId;
    }

    public void setAssetId(long assetId) {
        this.assetId = assetId;
    }

    public long getReimbursementAssetId() {
        return reimbursementAssetId;
    }

    public void setReimbursementAssetId(long reimbursementAssetId) {
        this.reimbursementAssetId = reimbursementAssetId;
    }

    public double getReimbursementNum() {
        return reimbursementNum;
    }

    public void setReimbursementNum(double reimbursementNum) {
        this.reimbursementNum = reimbursementNum;
    }

    public List<String> getReimbursementNumbers() {
        return reimbursementNumbers;
    }

    public void setReimbursementNumbers(List<String> reimbursementNumbers) {
        this.reimbursementNumbers = reimbursementNumbers;
    }

    public boolean isEnd() {
        return end;
    }

    public void setEnd(boolean end) {
        this.end = end;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }
}
