package com.welrovel.bill.database.entity;

import java.util.List;

/**
 * AccountBook
 */
public class AccountBook extends BaseLitePal {

    private boolean showTransfer;

    private boolean showStock;

    private int userId;

    private long accountBookId;

    private boolean share;

    private String bookName;

    private String iconUrl;

    private int type;

    private long createTime;

    private long currentBudgetId;

    private List<Integer> shareUsers;

    private boolean hide;

    private long updateTime;

    private int positionWeight;

    public AccountBook() {
    }

    public boolean isShowTransfer() {
        return showTransfer;
    }

    public void setShowTransfer(boolean showTransfer) {
        this.showTransfer = showTransfer;
    }

    public boolean isShowStock() {
        return showStock;
    }

    public void setShowStock(boolean showStock) {
        this.showStock = showStock;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public long getAccountBookId() {
        return accountBookId;
    }

    public void setAccountBookId(long accountBookId) {
        this.accountBookId = accountBookId;
    }

    public boolean isShare() {
        return share;
    }

    public void setShare(boolean share) {
        this.share = share;
    }

    public String getBookName() {
        return bookName;
    }

    public void setBookName(String bookName) {
        this.bookName = bookName;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public long getCurrentBudgetId() {
        return currentBudgetId;
    }

    public void setCurrentBudgetId(long currentBudgetId) {
        this.currentBudgetId = currentBudgetId;
    }

    public List<Integer> getShareUsers() {
        return shareUsers;
    }

    public void setShareUsers(List<Integer> shareUsers) {
        this.shareUsers = shareUsers;
    }

    public boolean isHide() {
        return hide;
    }

    public void setHide(boolean hide) {
        this.hide = hide;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public int getPositionWeight() {
        return positionWeight;
    }

    public void setPositionWeight(int positionWeight) {
        this.positionWeight = positionWeight;
    }
}
