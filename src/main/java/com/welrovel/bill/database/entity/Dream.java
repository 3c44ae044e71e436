/*
 * Holds one savings goal for a user: target and starting amounts, start and end times, add type,
 * amount, cycle and ratio, date settings, chosen categories and accounts, display weight, shown
 * books and a log of add entries. The object crosses Android components as a Parcelable.
 * writeToParcel writes every field in a fixed order. The protected constructor (reached through
 * CREATOR) and readFromParcel read the fields back in that same order, so the three must always
 * change together. addLog keeps the log as a Gson-serialised JSON array with the newest entry
 * first.
 */
package com.welrovel.bill.database.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.welrovel.bill.entity.DreamLog;

import java.util.ArrayList;
import java.util.List;

/**
 * Apart from parcel handling and toString, only addLog and getShowBook do more than return or
 * assign a field.
 */
public class Dream extends BaseLitePal implements Parcelable {

    /**
     * Codes kept in addType; this class never branches on them and only stores the chosen code and
     * carries it through the parcel as an int.
     */
    public static final int ADD_TYPE_AUTO = 1;
    public static final int ADD_TYPE_SELF = 2;
    public static final int ADD_TYPE_BY_INCOME = 3;
    public static final int ADD_TYPE_BY_BALANCE = 4;
    public static final int ADD_TYPE_BY_ASSET = 5;

    /**
     * Codes kept in assetMode, carried through the parcel as a plain int like the add-type codes.
     */
    public static final int ASSET_MODE_NET = 1;   //选择净资产
    public static final int ASSET_MODE_DEPOSIT = 2;  // 选择存款
    public static final int ASSET_MODE_SELF = 3;  // 选择指定账户

    /**
     * 用户id
     */
    private int userId;

    /**
     * 梦想id
     */
    private long dreamId;

    /**
     * 更新时间
     */
    private long updateTime;

    /**
     * 梦想名称
     */
    private String dreamName;

    /**
     * 目标金额
     */
    private double totalNum;

    /**
     * 起始金额
     */
    private double startNum;

    /**
     * 开始时间
     */
    private long startTime;

    /**
     * 结束时间
     */
    private long endTime;

    /**
     * 补记方式
     */
    private int addType;

    /**
     * 图标地址
     */
    private String iconUrl;

    /**
     * 备注
     */
    private String remark;

    /**
     * 日期设置
     */
    private int dateMode;
    /**
     * Further date settings stored beside dateMode; like every list field they are null after the
     * no-argument constructor until set, but never null after unparcelling.
     */
    private List<Integer> monthDays;
    private List<Integer> weekdays;
    private int yearMonth;
    private int yearDay;
    private boolean monthLast;

    /**
     * 周期
     */
    private int interval;

    /**
     * 补记金额
     */
    private double addNum;

    /**
     * 周期说明
     */
    private String cycleMsg;

    /**
     * 比例
     */
    private double ratio;

    /**
     * 一级分类
     */
    private List<Integer> parentCategoryList;

    /**
     * 支出二级分类
     */
    private List<Integer> childPayCategoryList;

    /**
     * 收入二级分类
     */
    private List<Integer> childIncomeCategoryList;

    /**
     * 是否全部支出
     */
    private boolean allPay;

    /**
     * 是否全部收入
     */
    private boolean allIncome;

    /**
     * 选择账户方式
     */
    private int assetMode;

    /**
     * 资产列表
     */
    private List<Long> assetList;

    /**
     * 理财账户
     */
    private List<Long> stockList;

    /**
     * 债务账户
     */
    private List<Long> debtList;

    /**
     * 报销账户
     */
    private List<Long> reimbursementList;

    /**
     * 是否全部资产
     */
    private boolean allAsset;

    /**
     * 是否全部报销账户
     */
    private boolean allReimbursement;

    /**
     * 是否全部债务账户
     */
    private boolean allDebt;

    /**
     * 是否全部理财账户
     */
    private boolean allStock;

    /**
     * 位置权重
     */
    private int positionWeight;

    /**
     * 展示的账本
     */
    private List<Long> showBook;

    /**
     * 补记日志
     */
    private String addLog;

    /**
     * Leaves every object field null and every number zero or false; only getShowBook later swaps
     * a null list for an empty one.
     */
    public Dream() {
    }

    /**
     * Rebuilds a Dream from a parcel written by writeToParcel, reading each field with the
     * matching type in exactly the same order; one read out of step would shift every later value
     * and garble the object.
     */
    protected Dream(Parcel in) {
        userId = in.readInt();
        dreamId = in.readLong();
        updateTime = in.readLong();
        dreamName = in.readString();
        totalNum = in.readDouble();
        startNum = in.readDouble();
        startTime = in.readLong();
        endTime = in.readLong();
        addType = in.readInt();
        iconUrl = in.readString();
        remark = in.readString();
        dateMode = in.readInt();
        // Each list is created empty first because readList fills a list supplied by the caller;
        // the Integer class loader is passed for the boxed elements.
        monthDays = new ArrayList<>();
        in.readList(monthDays, Integer.class.getClassLoader());
        weekdays = new ArrayList<>();
        in.readList(weekdays, Integer.class.getClassLoader());
        yearMonth = in.readInt();
        yearDay = in.readInt();
        // Booleans travel as one byte, 1 for true and 0 for false, so any non-zero byte reads as
        // true.
        monthLast = in.readByte() != 0;
        interval = in.readInt();
        addNum = in.readDouble();
        cycleMsg = in.readString();
        ratio = in.readDouble();
        parentCategoryList = new ArrayList<>();
        in.readList(parentCategoryList, Integer.class.getClassLoader());
        childPayCategoryList = new ArrayList<>();
        in.readList(childPayCategoryList, Integer.class.getClassLoader());
        childIncomeCategoryList = new ArrayList<>();
        in.readList(childIncomeCategoryList, Integer.class.getClassLoader());
        allPay = in.readByte() != 0;
        allIncome = in.readByte() != 0;
        assetMode = in.readInt();
        assetList = new ArrayList<>();
        // The account lists hold Long elements, so the Long class loader is used from here on
        // instead of Integer's.
        in.readList(assetList, Long.class.getClassLoader());
        stockList = new ArrayList<>();
        in.readList(stockList, Long.class.getClassLoader());
        debtList = new ArrayList<>();
        in.readList(debtList, Long.class.getClassLoader());
        reimbursementList = new ArrayList<>();
        in.readList(reimbursementList, Long.class.getClassLoader());
        allAsset = in.readByte() != 0;
        allReimbursement = in.readByte() != 0;
        allDebt = in.readByte() != 0;
        allStock = in.readByte() != 0;
        positionWeight = in.readInt();
        showBook = new ArrayList<>();
        in.readList(showBook, Long.class.getClassLoader());
        // addLog is read last, matching the final write in writeToParcel.
        addLog = in.readString();
    }

    /**
     * Parcelable factory: createFromParcel hands the parcel to the protected constructor, and
     * newArray allocates an array whose slots all start as null.
     */
    public static final Creator<Dream> CREATOR = new Creator<Dream>() {
        @Override
        public Dream createFromParcel(Parcel in) {
            return new Dream(in);
        }

        @Override
        public Dream[] newArray(int size) {
            return new Dream[size];
        }
    };

    /**
     * Records one entry in the addLog JSON string, newest first. With no log yet (null or empty)
     * it starts a one-element list; otherwise it parses the stored JSON into a list of DreamLog,
     * inserts the new entry at index 0 and writes the whole list back. Example: a log holding [A]
     * becomes [B, A] after addLog(B).
     */
    public void addLog(DreamLog dreamLog) {
        if (TextUtils.isEmpty(addLog)) {
            List<DreamLog> logs = new ArrayList<>();
            logs.add(dreamLog);
            addLog = new Gson().toJson(logs);
        } else {
            // The TypeToken supplies the generic List<DreamLog> type Gson needs to build DreamLog
            // elements; a string that is not a valid JSON array makes Gson throw before addLog is
            // reassigned, so the field keeps its old value.
            List<DreamLog> logs = new Gson().fromJson(addLog, new TypeToken<List<DreamLog>>(){}.getType());
            // Index 0 keeps the newest entry at the front of the serialised array.
            logs.add(0, dreamLog);
            addLog = new Gson().toJson(logs);
        }
    }

    /**
     * Returns 0 because no file descriptors are written into the parcel.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Raw JSON array of DreamLog entries as built by addLog or set directly, or null or empty when
     * nothing has been logged.
     */
    public String getAddLog() {
        return addLog;
    }

    public double getAddNum() {
        return addNum;
    }

    public int getAddType() {
        return addType;
    }

    /**
     * List getters return the stored list itself, so edits by the caller change this object; they
     * may be null on an object made with the no-argument constructor.
     */
    public List<Long> getAssetList() {
        return assetList;
    }

    public int getAssetMode() {
        return assetMode;
    }

    public List<Integer> getChildIncomeCategoryList() {
        return childIncomeCategoryList;
    }

    public List<Integer> getChildPayCategoryList() {
        return childPayCategoryList;
    }

    public String getCycleMsg() {
        return cycleMsg;
    }

    public int getDateMode() {
        return dateMode;
    }

    public List<Long> getDebtList() {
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

    public List<Integer> getMonthDays() {
        return monthDays;
    }

    public List<Integer> getParentCategoryList() {
        return parentCategoryList;
    }

    public int getPositionWeight() {
        return positionWeight;
    }

    public double getRatio() {
        return ratio;
    }

    public List<Long> getReimbursementList() {
        return reimbursementList;
    }

    public String getRemark() {
        return remark;
    }

    /**
     * Never returns null: a missing list is replaced by a new empty list that is also stored, so
     * items a caller adds to the result stay on this object.
     */
    public List<Long> getShowBook() {
        if (showBook == null) {
            showBook = new ArrayList<>();
        }
        return showBook;
    }

    public double getStartNum() {
        return startNum;
    }

    public long getStartTime() {
        return startTime;
    }

    public List<Long> getStockList() {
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

    public List<Integer> getWeekdays() {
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

    /**
     * Refills this existing instance from a parcel in the same order as the protected constructor
     * and writeToParcel, replacing every field, including each list with a newly created one.
     */
    public void readFromParcel(Parcel in) {
        userId = in.readInt();
        dreamId = in.readLong();
        updateTime = in.readLong();
        dreamName = in.readString();
        totalNum = in.readDouble();
        startNum = in.readDouble();
        startTime = in.readLong();
        endTime = in.readLong();
        addType = in.readInt();
        iconUrl = in.readString();
        remark = in.readString();
        dateMode = in.readInt();
        monthDays = new ArrayList<>();
        in.readList(monthDays, Integer.class.getClassLoader());
        weekdays = new ArrayList<>();
        in.readList(weekdays, Integer.class.getClassLoader());
        yearMonth = in.readInt();
        yearDay = in.readInt();
        monthLast = in.readByte() != 0;
        interval = in.readInt();
        addNum = in.readDouble();
        cycleMsg = in.readString();
        ratio = in.readDouble();
        parentCategoryList = new ArrayList<>();
        in.readList(parentCategoryList, Integer.class.getClassLoader());
        childPayCategoryList = new ArrayList<>();
        in.readList(childPayCategoryList, Integer.class.getClassLoader());
        childIncomeCategoryList = new ArrayList<>();
        in.readList(childIncomeCategoryList, Integer.class.getClassLoader());
        allPay = in.readByte() != 0;
        allIncome = in.readByte() != 0;
        assetMode = in.readInt();
        assetList = new ArrayList<>();
        in.readList(assetList, Long.class.getClassLoader());
        stockList = new ArrayList<>();
        in.readList(stockList, Long.class.getClassLoader());
        debtList = new ArrayList<>();
        in.readList(debtList, Long.class.getClassLoader());
        reimbursementList = new ArrayList<>();
        in.readList(reimbursementList, Long.class.getClassLoader());
        allAsset = in.readByte() != 0;
        allReimbursement = in.readByte() != 0;
        allDebt = in.readByte() != 0;
        allStock = in.readByte() != 0;
        positionWeight = in.readInt();
        showBook = new ArrayList<>();
        in.readList(showBook, Long.class.getClassLoader());
        addLog = in.readString();
    }

    /**
     * Bypasses addLog(); the value must be null, empty or a JSON array of DreamLog for later
     * addLog calls to parse it.
     */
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

    /**
     * List setters keep the caller's list reference rather than a copy, so later changes to that
     * list show through here.
     */
    public void setAssetList(List<Long> assetList) {
        this.assetList = assetList;
    }

    public void setAssetMode(int assetMode) {
        this.assetMode = assetMode;
    }

    public void setChildIncomeCategoryList(List<Integer> childIncomeCategoryList) {
        this.childIncomeCategoryList = childIncomeCategoryList;
    }

    public void setChildPayCategoryList(List<Integer> childPayCategoryList) {
        this.childPayCategoryList = childPayCategoryList;
    }

    public void setCycleMsg(String cycleMsg) {
        this.cycleMsg = cycleMsg;
    }

    public void setDateMode(int dateMode) {
        this.dateMode = dateMode;
    }

    public void setDebtList(List<Long> debtList) {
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

    public void setMonthDays(List<Integer> monthDays) {
        this.monthDays = monthDays;
    }

    public void setMonthLast(boolean monthLast) {
        this.monthLast = monthLast;
    }

    public void setParentCategoryList(List<Integer> parentCategoryList) {
        this.parentCategoryList = parentCategoryList;
    }

    public void setPositionWeight(int positionWeight) {
        this.positionWeight = positionWeight;
    }

    public void setRatio(double ratio) {
        this.ratio = ratio;
    }

    public void setReimbursementList(List<Long> reimbursementList) {
        this.reimbursementList = reimbursementList;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    /**
     * A null set here is turned into an empty list by the next getShowBook call.
     */
    public void setShowBook(List<Long> showBook) {
        this.showBook = showBook;
    }

    public void setStartNum(double startNum) {
        this.startNum = startNum;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setStockList(List<Long> stockList) {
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

    public void setWeekdays(List<Integer> weekdays) {
        this.weekdays = weekdays;
    }

    public void setYearDay(int yearDay) {
        this.yearDay = yearDay;
    }

    public void setYearMonth(int yearMonth) {
        this.yearMonth = yearMonth;
    }

    /**
     * Prints every field except addLog, with strings in single quotes and lists through their own
     * toString.
     */
    @Override
    public String toString() {
        return "Dream{" +
                "userId=" + userId +
                ", dreamId=" + dreamId +
                ", updateTime=" + updateTime +
                ", dreamName='" + dreamName + '\'' +
                ", totalNum=" + totalNum +
                ", startNum=" + startNum +
                ", startTime=" + startTime +
                ", endTime=" + endTime +
                ", addType=" + addType +
                ", iconUrl='" + iconUrl + '\'' +
                ", remark='" + remark + '\'' +
                ", dateMode=" + dateMode +
                ", monthDays=" + monthDays +
                ", weekdays=" + weekdays +
                ", yearMonth=" + yearMonth +
                ", yearDay=" + yearDay +
                ", monthLast=" + monthLast +
                ", interval=" + interval +
                ", addNum=" + addNum +
                ", cycleMsg='" + cycleMsg + '\'' +
                ", ratio=" + ratio +
                ", parentCategoryList=" + parentCategoryList +
                ", childPayCategoryList=" + childPayCategoryList +
                ", childIncomeCategoryList=" + childIncomeCategoryList +
                ", allPay=" + allPay +
                ", allIncome=" + allIncome +
                ", assetMode=" + assetMode +
                ", assetList=" + assetList +
                ", stockList=" + stockList +
                ", debtList=" + debtList +
                ", reimbursementList=" + reimbursementList +
                ", allAsset=" + allAsset +
                ", allReimbursement=" + allReimbursement +
                ", allDebt=" + allDebt +
                ", allStock=" + allStock +
                ", positionWeight=" + positionWeight +
                ", showBook=" + showBook +
                '}';
    }

    /**
     * Writes fields in the fixed order that the protected constructor and readFromParcel expect;
     * any field added, removed or moved must be changed in all three places at once. flags is not
     * used.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(userId);
        dest.writeLong(dreamId);
        dest.writeLong(updateTime);
        dest.writeString(dreamName);
        dest.writeDouble(totalNum);
        dest.writeDouble(startNum);
        dest.writeLong(startTime);
        dest.writeLong(endTime);
        dest.writeInt(addType);
        dest.writeString(iconUrl);
        dest.writeString(remark);
        dest.writeInt(dateMode);
        // List fields are written with writeList and read back into fresh ArrayLists, so the
        // receiving side gets ArrayList instances whatever list type was set.
        dest.writeList(monthDays);
        dest.writeList(weekdays);
        dest.writeInt(yearMonth);
        dest.writeInt(yearDay);
        // Booleans are packed as byte 1 or 0 to match the readByte() != 0 checks on the reading
        // side.
        dest.writeByte(monthLast ? (byte) 1 : (byte) 0);
        dest.writeInt(interval);
        dest.writeDouble(addNum);
        dest.writeString(cycleMsg);
        dest.writeDouble(ratio);
        dest.writeList(parentCategoryList);
        dest.writeList(childPayCategoryList);
        dest.writeList(childIncomeCategoryList);
        dest.writeByte(allPay ? (byte) 1 : (byte) 0);
        dest.writeByte(allIncome ? (byte) 1 : (byte) 0);
        dest.writeInt(assetMode);
        dest.writeList(assetList);
        dest.writeList(stockList);
        dest.writeList(debtList);
        dest.writeList(reimbursementList);
        dest.writeByte(allAsset ? (byte) 1 : (byte) 0);
        dest.writeByte(allReimbursement ? (byte) 1 : (byte) 0);
        dest.writeByte(allDebt ? (byte) 1 : (byte) 0);
        dest.writeByte(allStock ? (byte) 1 : (byte) 0);
        dest.writeInt(positionWeight);
        dest.writeList(showBook);
        // addLog goes last, after showBook, as both readers expect.
        dest.writeString(addLog);
    }
}
