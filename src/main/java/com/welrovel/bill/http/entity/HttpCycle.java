package com.welrovel.bill.http.entity;

/**
 * A recurring bill as the sync service stores it; the list fields (tags, files, monthDays, weekdays,
 * bills) travel as JSON arrays.
 */
public class HttpCycle {

    private long cycleId;
    private int userId;
    private long updateTime;
    private int cycleType;
    private long bookId;
    private long assetId;
    private long fromAssetId;
    private long toAssetId;
    private int parentCategoryId;
    private int childCategoryId;
    private double cost;
    private double serviceCharge;
    private String remark;
    private long reimbursementId;
    private boolean repayment;
    private boolean notIntoTotal;
    private boolean notIntoBudget;
    private int dateMode;
    private String msg;
    private int month;
    private int monthDay;
    private int weekday;
    private boolean monthLast;
    private int num;
    private long addTime;
    private int endMode;
    private int cycleTimes;
    private long cycleEndDate;
    private int addTimes;
    private long lastAddTime;
    private boolean pause;
    private String tags;
    private String files;
    private String monthDays;
    private String weekdays;
    private String bills;

    public long getCycleId() {
        return cycleId;
    }

    public void setCycleId(long cycleId) {
        this.cycleId = cycleId;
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

    public int getCycleType() {
        return cycleType;
    }

    public void setCycleType(int cycleType) {
        this.cycleType = cycleType;
    }

    public long getBookId() {
        return bookId;
    }

    public void setBookId(long bookId) {
        this.bookId = bookId;
    }

    public long getAssetId() {
        return assetId;
    }

    public void setAssetId(long assetId) {
        this.assetId = assetId;
    }

    public long getFromAssetId() {
        return fromAssetId;
    }

    public void setFromAssetId(long fromAssetId) {
        this.fromAssetId = fromAssetId;
    }

    public long getToAssetId() {
        return toAssetId;
    }

    public void setToAssetId(long toAssetId) {
        this.toAssetId = toAssetId;
    }

    public int getParentCategoryId() {
        return parentCategoryId;
    }

    public void setParentCategoryId(int parentCategoryId) {
        this.parentCategoryId = parentCategoryId;
    }

    public int getChildCategoryId() {
        return childCategoryId;
    }

    public void setChildCategoryId(int childCategoryId) {
        this.childCategoryId = childCategoryId;
    }

    public double getCost() {
        return cost;
    }

    public void setCost(double cost) {
        this.cost = cost;
    }

    public double getServiceCharge() {
        return serviceCharge;
    }

    public void setServiceCharge(double serviceCharge) {
        this.serviceCharge = serviceCharge;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public long getReimbursementId() {
        return reimbursementId;
    }

    public void setReimbursementId(long reimbursementId) {
        this.reimbursementId = reimbursementId;
    }

    public boolean isRepayment() {
        return repayment;
    }

    public void setRepayment(boolean repayment) {
        this.repayment = repayment;
    }

    public boolean isNotIntoTotal() {
        return notIntoTotal;
    }

    public void setNotIntoTotal(boolean notIntoTotal) {
        this.notIntoTotal = notIntoTotal;
    }

    public boolean isNotIntoBudget() {
        return notIntoBudget;
    }

    public void setNotIntoBudget(boolean notIntoBudget) {
        this.notIntoBudget = notIntoBudget;
    }

    public int getDateMode() {
        return dateMode;
    }

    public void setDateMode(int dateMode) {
        this.dateMode = dateMode;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public int getMonth() {
        return month;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public int getMonthDay() {
        return monthDay;
    }

    public void setMonthDay(int monthDay) {
        this.monthDay = monthDay;
    }

    public int getWeekday() {
        return weekday;
    }

    public void setWeekday(int weekday) {
        this.weekday = weekday;
    }

    public boolean isMonthLast() {
        return monthLast;
    }

    public void setMonthLast(boolean monthLast) {
        this.monthLast = monthLast;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public long getAddTime() {
        return addTime;
    }

    public void setAddTime(long addTime) {
        this.addTime = addTime;
    }

    public int getEndMode() {
        return endMode;
    }

    public void setEndMode(int endMode) {
        this.endMode = endMode;
    }

    public int getCycleTimes() {
        return cycleTimes;
    }

    public void setCycleTimes(int cycleTimes) {
        this.cycleTimes = cycleTimes;
    }

    public long getCycleEndDate() {
        return cycleEndDate;
    }

    public void setCycleEndDate(long cycleEndDate) {
        this.cycleEndDate = cycleEndDate;
    }

    public int getAddTimes() {
        return addTimes;
    }

    public void setAddTimes(int addTimes) {
        this.addTimes = addTimes;
    }

    public long getLastAddTime() {
        return lastAddTime;
    }

    public void setLastAddTime(long lastAddTime) {
        this.lastAddTime = lastAddTime;
    }

    public boolean isPause() {
        return pause;
    }

    public void setPause(boolean pause) {
        this.pause = pause;
    }

    public String getTags() {
        return tags;
    }

    public void setTags(String tags) {
        this.tags = tags;
    }

    public String getFiles() {
        return files;
    }

    public void setFiles(String files) {
        this.files = files;
    }

    public String getMonthDays() {
        return monthDays;
    }

    public void setMonthDays(String monthDays) {
        this.monthDays = monthDays;
    }

    public String getWeekdays() {
        return weekdays;
    }

    public void setWeekdays(String weekdays) {
        this.weekdays = weekdays;
    }

    public String getBills() {
        return bills;
    }

    public void setBills(String bills) {
        this.bills = bills;
    }
}
