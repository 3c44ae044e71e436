/*
 * Holds the fields of one recognized bill entry: its kind, date, amount, categories, accounts,
 * remark, tag, confidence and review flag. It is a mutable holder filled through setters with no
 * validation. The only logic is date formatting with an optional time part, and a toString whose
 * account fields depend on the type. toString shows the single asset for a bill, and fromAsset and
 * toAsset for the other types.
 */
package com.welrovel.bill.recognize;

import com.welrovel.bill.database.entity.Asset;
import com.welrovel.bill.database.entity.ChildCategory;
import com.welrovel.bill.database.entity.ParentCategory;

import java.util.Calendar;

/**
 * 智能记账：识别结果
 * 包含账单的所有识别字段
 */
public class BillRecognizeResult {

    /** 账单类型 */
    public static final int TYPE_BILL = 0;      // 账单
    public static final int TYPE_TRANSFER = 1;  // 转账
    public static final int TYPE_REPAY = 2;     // 还款

    /**
     * Defaults to TYPE_BILL. setType accepts any int without checking it against the three
     * constants.
     */
    private int type = TYPE_BILL;
    /**
     * Null until set; while null, getDateString returns null.
     */
    private Calendar date;
    /**
     * Decides whether getDateString appends hours and minutes. When false, the Calendar's time
     * fields are ignored.
     */
    private boolean hasTime;
    /**
     * Boxed, so it stays null until setAmount is called.
     */
    private Double amount;
    private ParentCategory parentCategory;
    /**
     * Shown by toString in place of the category name when parentCategory is null; starts as 其他.
     */
    private String parentName = "其他";
    private ChildCategory childCategory;
    /**
     * Shown by toString in place of the category name when childCategory is null; starts as 其他.
     */
    private String childName = "其他";
    private Asset asset;          // 支出/收入账户
    private Asset fromAsset;      // 转账-支出账户
    private Asset toAsset;        // 转账-收入账户
    private String remark;
    private String tag;
    private int confidence;
    private boolean reviewNeeded;

    // ==================== Setter ====================

    public void setDate(Calendar date) { this.date = date; }
    public void setAmount(Double amount) { this.amount = amount; }
    public void setParentCategory(ParentCategory parentCategory) { this.parentCategory = parentCategory; }
    public void setParentName(String parentName) { this.parentName = parentName; }
    public void setChildCategory(ChildCategory childCategory) { this.childCategory = childCategory; }
    public void setChildName(String childName) { this.childName = childName; }
    public void setAsset(Asset asset) { this.asset = asset; }
    public void setFromAsset(Asset fromAsset) { this.fromAsset = fromAsset; }
    public void setToAsset(Asset toAsset) { this.toAsset = toAsset; }
    public void setRemark(String remark) { this.remark = remark; }
    public void setTag(String tag) { this.tag = tag; }
    public void setConfidence(int confidence) { this.confidence = confidence; }
    public void setReviewNeeded(boolean reviewNeeded) { this.reviewNeeded = reviewNeeded; }
    public void setHasTime(boolean hasTime) { this.hasTime = hasTime; }
    public void setType(int type) { this.type = type; }

    // ==================== Getter ====================

    public Calendar getDate() { return date; }
    public boolean hasTimePart() { return hasTime; }
    public Double getAmount() { return amount; }
    public ParentCategory getParentCategory() { return parentCategory; }
    public String getParentName() { return parentName; }
    public ChildCategory getChildCategory() { return childCategory; }
    public String getChildName() { return childName; }
    public Asset getAsset() { return asset; }
    public Asset getFromAsset() { return fromAsset; }
    public Asset getToAsset() { return toAsset; }
    public String getRemark() { return remark; }
    public String getTag() { return tag; }
    public int getConfidence() { return confidence; }
    public boolean isReviewNeeded() { return reviewNeeded; }
    public int getType() { return type; }
    /**
     * True for TYPE_TRANSFER and TYPE_REPAY only.
     */
    public boolean isTransferOrRepay() { return type == TYPE_TRANSFER || type == TYPE_REPAY; }

    /**
     * 获取日期字符串 (yyyy-MM-dd 或 yyyy-MM-dd HH:mm)
     */
    public String getDateString() {
        if (date == null) return null;
        StringBuilder sb = new StringBuilder();
        sb.append(date.get(Calendar.YEAR)).append("-");
        // Calendar months count from zero, so MONTH is incremented before padding: 0 prints "01".
        // The year is written without padding.
        sb.append(String.format("%02d", date.get(Calendar.MONTH) + 1)).append("-");
        sb.append(String.format("%02d", date.get(Calendar.DAY_OF_MONTH)));
        if (hasTime) {
            sb.append(" ");
            // Uses the 24-hour HOUR_OF_DAY field, zero-padded to two digits, so hour 9 prints "09"
            // and hour 21 prints "21".
            sb.append(String.format("%02d", date.get(Calendar.HOUR_OF_DAY))).append(":");
            sb.append(String.format("%02d", date.get(Calendar.MINUTE)));
        }
        return sb.toString();
    }

    // ==================== toString ====================

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("BillRecognizeResult{");
        // Any type other than TYPE_BILL and TYPE_TRANSFER, not only TYPE_REPAY, is printed as 还款.
        sb.append("type=").append(type == TYPE_BILL ? "账单" : type == TYPE_TRANSFER ? "转账" : "还款");
        sb.append(", date=").append(getDateString());
        sb.append(", amount=").append(amount);
        // Bill entries print the asset name and both category names, falling back to parentName
        // and childName when the category objects are null. Other types print the transfer
        // accounts instead. tag and reviewNeeded are never printed.
        if (type == TYPE_BILL) {
            sb.append(", asset=").append(asset != null ? asset.getAssetName() : null);
            sb.append(", parentCategory=").append(parentCategory != null ? parentCategory.getCategoryName() : parentName);
            sb.append(", childCategory=").append(childCategory != null ? childCategory.getCategoryName() : childName);
        } else {
            sb.append(", fromAsset=").append(fromAsset != null ? fromAsset.getAssetName() : null);
            sb.append(", toAsset=").append(toAsset != null ? toAsset.getAssetName() : null);
        }
        sb.append(", remark='").append(remark).append('\'');
        sb.append(", confidence=").append(confidence);
        sb.append('}');
        return sb.toString();
    }
}
