/*
 * Carries one asset record between app and server: identity and owner, balance and credit quota,
 * display flags, the owning account book and the books that show it, sort weight, currency,
 * billing days, icons and a short name. Every field is a bare accessor pair with no checks or
 * derived values, so any consistency between fields, such as balance against quota, is left to
 * callers.
 */
package com.welrovel.bill.http.entity;

public class HttpAsset {

    /**
     * assetId is a long while userId is an int, so the two id spaces cannot be mixed without a
     * cast that may narrow the value.
     */
    private long assetId;
    /** 资产名称 */
    private String assetName;
    /** 资产类型 */
    private int assetType;
    /** 卡号 */
    private String cardCode;
    /** 总额度 */
    private double totalQuota;
    /** 资产余额 */
    private double assetNumber;
    /** 资产所属用户id */
    private int userId;
    /** 资产备注 */
    private String remark;
    /** 是否隐藏 */
    private boolean hide;
    /** 是否计入净资产 */
    private boolean intoTotalAsset;
    /** 分组名称 */
    private String groupName;
    /** 账本id */
    private long bookId;
    /** 需要显示该资产的账本id */
    private String showBook;
    /** 更新时间 */
    private long updateTime;
    /** 排序权重参数 */
    private int positionWeight;
    /** 货币代码 */
    private String currency;
    /** 共享额度的资产id */
    private long shareQuotaAsset;
    /** 还款日是否不默认顺延下一天 */
    private boolean outDayNotNext;
    /** 出账日 */
    private String outAccountDate;
    /** 入账日 */
    private String inAccountDate;
    /** 资产图标 */
    private String assetIcon;
    /** 夜间资产图标 */
    private String iconUrlNight;
    /** 资产简拼 */
    private String simpleName;

    public String getAssetIcon() {
        return assetIcon;
    }

    public long getAssetId() {
        return assetId;
    }

    public String getAssetName() {
        return assetName;
    }

    public double getAssetNumber() {
        return assetNumber;
    }

    public int getAssetType() {
        return assetType;
    }

    public long getBookId() {
        return bookId;
    }

    public String getCardCode() {
        return cardCode;
    }

    public String getCurrency() {
        return currency;
    }

    public String getGroupName() {
        return groupName;
    }

    public String getIconUrlNight() {
        return iconUrlNight;
    }

    public String getInAccountDate() {
        return inAccountDate;
    }

    public String getOutAccountDate() {
        return outAccountDate;
    }

    public int getPositionWeight() {
        return positionWeight;
    }

    public String getRemark() {
        return remark;
    }

    public long getShareQuotaAsset() {
        return shareQuotaAsset;
    }

    public String getShowBook() {
        return showBook;
    }

    public String getSimpleName() {
        return simpleName;
    }

    public double getTotalQuota() {
        return totalQuota;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public int getUserId() {
        return userId;
    }

    public boolean isHide() {
        return hide;
    }

    public boolean isIntoTotalAsset() {
        return intoTotalAsset;
    }

    public boolean isOutDayNotNext() {
        return outDayNotNext;
    }

    public void setAssetIcon(String assetIcon) {
        this.assetIcon = assetIcon;
    }

    public void setAssetId(long assetId) {
        this.assetId = assetId;
    }

    public void setAssetName(String assetName) {
        this.assetName = assetName;
    }

    public void setAssetNumber(double assetNumber) {
        this.assetNumber = assetNumber;
    }

    public void setAssetType(int assetType) {
        this.assetType = assetType;
    }

    public void setBookId(long bookId) {
        this.bookId = bookId;
    }

    public void setCardCode(String cardCode) {
        this.cardCode = cardCode;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public void setHide(boolean hide) {
        this.hide = hide;
    }

    public void setIconUrlNight(String iconUrlNight) {
        this.iconUrlNight = iconUrlNight;
    }

    public void setInAccountDate(String inAccountDate) {
        this.inAccountDate = inAccountDate;
    }

    public void setIntoTotalAsset(boolean intoTotalAsset) {
        this.intoTotalAsset = intoTotalAsset;
    }

    public void setOutAccountDate(String outAccountDate) {
        this.outAccountDate = outAccountDate;
    }

    public void setOutDayNotNext(boolean outDayNotNext) {
        this.outDayNotNext = outDayNotNext;
    }

    public void setPositionWeight(int positionWeight) {
        this.positionWeight = positionWeight;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setShareQuotaAsset(long shareQuotaAsset) {
        this.shareQuotaAsset = shareQuotaAsset;
    }

    public void setShowBook(String showBook) {
        this.showBook = showBook;
    }

    public void setSimpleName(String simpleName) {
        this.simpleName = simpleName;
    }

    public void setTotalQuota(double totalQuota) {
        this.totalQuota = totalQuota;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }
}
