/*
 * Carries one record as a mutable bean whose getters and setters only read and write their own
 * field, so nothing here links or checks values against each other. A new instance starts with
 * every number at 0, every flag false and every string null. Amounts are doubles, while times and
 * the dream id are longs. Selections such as categories, assets, debts, reimbursements and stocks
 * are each kept as a single String, and their layout is left to the code that fills and reads
 * them.
 */
package com.welrovel.bill.http.entity;

/**
 * 梦想清单
 */
public class HttpDream {


    /**
     * dreamId is a long while userId is an int, so moving an id into userId needs a narrowing cast
     * that loses the high bits of values above 2,147,483,647.
     */
    private long dreamId;
    private String dreamName;
    private String iconUrl;
    /**
     * startTime and endTime are set independently. No setter checks that endTime comes after
     * startTime, so a reversed pair is stored as given.
     */
    private long startTime;
    private long endTime;
    /**
     * startNum, ratio, addNum and totalNum are doubles, so a decimal such as 0.1 is held
     * inexactly. Repeated sums can then show errors in the last digits, as 0.1 + 0.2 gives
     * 0.30000000000000004.
     */
    private double startNum;
    private double ratio;
    /**
     * interval, dateMode, monthLast, weekdays, monthDays, yearMonth, yearDay and cycleMsg sit side
     * by side with no rule tying them. Changing dateMode leaves the other values exactly as they
     * were.
     */
    private int interval;
    private int dateMode;
    private boolean monthLast;
    /**
     * setAddNum touches neither totalNum nor addLog; any running total has to be written by the
     * caller through setTotalNum.
     */
    private double addNum;
    private double totalNum;
    private String addLog;
    private int addType;
    /**
     * Each selection string here shares a name stem with an all* flag, yet the two are independent
     * fields. Setting allPay to true leaves childPayCategoryList unchanged, so reading code must
     * decide how to combine them.
     */
    private String parentCategoryList;
    private String childPayCategoryList;
    private String childIncomeCategoryList;
    private boolean allPay;
    private boolean allIncome;
    private String assetList;
    private int assetMode;
    private boolean allAsset;
    private String remark;
    private int positionWeight;
    private int userId;
    private long updateTime;
    private String weekdays;
    private String monthDays;
    /**
     * yearMonth and yearDay are plain ints with no range check, so the 0 of a fresh object or a 13
     * from a caller is stored without complaint.
     */
    private int yearMonth;
    private int yearDay;
    private String cycleMsg;
    private String debtList;
    private String reimbursementList;
    private boolean allDebt;
    private boolean allReimbursement;
    private String stockList;
    private boolean allStock;
    /**
     * showBook is a free String like assetList and stockList, null until its setter runs.
     */
    private String showBook;

    public String getAddLog() {
        return addLog;
    }

    public double getAddNum() {
        return addNum;
    }

    public int getAddType() {
        return addType;
    }

    public String getAssetList() {
        return assetList;
    }

    public int getAssetMode() {
        return assetMode;
    }

    public String getChildIncomeCategoryList() {
        return childIncomeCategoryList;
    }

    public String getChildPayCategoryList() {
        return childPayCategoryList;
    }

    public String getCycleMsg() {
        return cycleMsg;
    }

    public int getDateMode() {
        return dateMode;
    }

    public String getDebtList() {
        return debtList;
    }

    public long getDreamId() {
        return dreamId;
    }

    public String getDreamName() {
        return dreamName;
    }

    public long getEndTime() {
        return endTime;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public int getInterval() {
        return interval;
    }

    public String getMonthDays() {
        return monthDays;
    }

    public String getParentCategoryList() {
        return parentCategoryList;
    }

    public int getPositionWeight() {
        return positionWeight;
    }

    public double getRatio() {
        return ratio;
    }

    public String getReimbursementList() {
        return reimbursementList;
    }

    public String getRemark() {
        return remark;
    }

    public String getShowBook() {
        return showBook;
    }

    public double getStartNum() {
        return startNum;
    }

    public long getStartTime() {
        return startTime;
    }

    public String getStockList() {
        return stockList;
    }

    public double getTotalNum() {
        return totalNum;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public int getUserId() {
        return userId;
    }

    public String getWeekdays() {
        return weekdays;
    }

    public int getYearDay() {
        return yearDay;
    }

    public int getYearMonth() {
        return yearMonth;
    }

    public boolean isAllAsset() {
        return allAsset;
    }

    public boolean isAllDebt() {
        return allDebt;
    }

    public boolean isAllIncome() {
        return allIncome;
    }

    public boolean isAllPay() {
        return allPay;
    }

    public boolean isAllReimbursement() {
        return allReimbursement;
    }

    public boolean isAllStock() {
        return allStock;
    }

    public boolean isMonthLast() {
        return monthLast;
    }

    public void setAddLog(String addLog) {
        this.addLog = addLog;
    }

    public void setAddNum(double addNum) {
        this.addNum = addNum;
    }

    public void setAddType(int addType) {
        this.addType = addType;
    }

    public void setAllAsset(boolean allAsset) {
        this.allAsset = allAsset;
    }

    public void setAllDebt(boolean allDebt) {
        this.allDebt = allDebt;
    }

    public void setAllIncome(boolean allIncome) {
        this.allIncome = allIncome;
    }

    public void setAllPay(boolean allPay) {
        this.allPay = allPay;
    }

    public void setAllReimbursement(boolean allReimbursement) {
        this.allReimbursement = allReimbursement;
    }

    public void setAllStock(boolean allStock) {
        this.allStock = allStock;
    }

    public void setAssetList(String assetList) {
        this.assetList = assetList;
    }

    public void setAssetMode(int assetMode) {
        this.assetMode = assetMode;
    }

    public void setChildIncomeCategoryList(String childIncomeCategoryList) {
        this.childIncomeCategoryList = childIncomeCategoryList;
    }

    public void setChildPayCategoryList(String childPayCategoryList) {
        this.childPayCategoryList = childPayCategoryList;
    }

    public void setCycleMsg(String cycleMsg) {
        this.cycleMsg = cycleMsg;
    }

    public void setDateMode(int dateMode) {
        this.dateMode = dateMode;
    }

    public void setDebtList(String debtList) {
        this.debtList = debtList;
    }

    public void setDreamId(long dreamId) {
        this.dreamId = dreamId;
    }

    public void setDreamName(String dreamName) {
        this.dreamName = dreamName;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public void setInterval(int interval) {
        this.interval = interval;
    }

    public void setMonthDays(String monthDays) {
        this.monthDays = monthDays;
    }

    public void setMonthLast(boolean monthLast) {
        this.monthLast = monthLast;
    }

    public void setParentCategoryList(String parentCategoryList) {
        this.parentCategoryList = parentCategoryList;
    }

    public void setPositionWeight(int positionWeight) {
        this.positionWeight = positionWeight;
    }

    public void setRatio(double ratio) {
        this.ratio = ratio;
    }

    public void setReimbursementList(String reimbursementList) {
        this.reimbursementList = reimbursementList;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setShowBook(String showBook) {
        this.showBook = showBook;
    }

    public void setStartNum(double startNum) {
        this.startNum = startNum;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setStockList(String stockList) {
        this.stockList = stockList;
    }

    public void setTotalNum(double totalNum) {
        this.totalNum = totalNum;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public void setWeekdays(String weekdays) {
        this.weekdays = weekdays;
    }

    public void setYearDay(int yearDay) {
        this.yearDay = yearDay;
    }

    public void setYearMonth(int yearMonth) {
        this.yearMonth = yearMonth;
    }
}
