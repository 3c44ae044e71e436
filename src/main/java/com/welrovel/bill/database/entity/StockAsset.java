/*
 * Models one held investment whose type runs from TYPE_FUND to TYPE_GOLD. It carries a code, cost
 * price, share count, grouping, linked books, and flags for counting toward total assets and daily
 * income. getCurrentCode rewrites the stored code into a prefixed market code, chosen by assetType
 * and by the shape of the code. getGroupName falls back to getDefaultGroupName when no group is
 * set. getShowBook and getLastSyncTime fill their field on first read, so those two getters change
 * the object; the remaining accessors only copy values.
 */
package com.welrovel.bill.database.entity;

import android.text.TextUtils;

import com.welrovel.bill.utils.MoneyFormatUtils;

import java.util.ArrayList;
import java.util.List;

public class StockAsset extends BaseLitePal {
    /**
     * Type codes run from 20 to 26. Both type-based helpers below single out only some of them and
     * send every other value to a final else.
     */
    public static final int TYPE_FUND = 20;
    public static final int TYPE_STOCK_CN_LOCAL = 21;
    public static final int TYPE_STOCK_HK = 22;
    public static final int TYPE_STOCK_USA = 23;
    public static final int TYPE_FUTURE = 24;
    public static final int TYPE_SELF = 25;
    public static final int TYPE_GOLD = 26;

    private long updateTime;

    private int userId;

    private long stockAssetId;

    private String name;

    private int assetType;

    private String code;

    // 成本价
    private double primeCost;

    // 持有份额
    private double primeNum;

    // 是否计入总资产
    private boolean intoTotalAsset;

    // 基金分类
    private String groupName;

    // 历史收益，当计入总资产时有效
    private double historyIncome;

    // 持仓排序
    private int positionWeight;

    private String remark;

    private boolean hide;

    // 抵消数量
    private double offsetNum;

    // 是否接收推荐账单
    private boolean addBill;

    // 是否是货币基金
    private boolean monetary;

    // 账本id
    private long bookId;

    // 涨跌幅计入总日收益
    private boolean upDownToTotal;

    // 展示的账本
    private List<Long> showBook;

    private long lastSyncTime;

    /**
     * Leaves every field at its Java default; showBook stays null until getShowBook creates a
     * list.
     */
    public StockAsset() {
    }

    /**
     * Gives a Chinese default group label per type. TYPE_STOCK_USA, TYPE_SELF, TYPE_GOLD and any
     * unknown int all fall through to the US stock label.
     */
    public static String getDefaultGroupName(int assetType) {
        if (assetType == StockAsset.TYPE_FUND) {
            return "基金";
        } else if (assetType == StockAsset.TYPE_FUTURE) {
            return "期货";
        } else if (assetType == StockAsset.TYPE_STOCK_CN_LOCAL) {
            return "股票（沪深）";
        } else if (assetType == StockAsset.TYPE_STOCK_HK) {
            return "港股";
        } else {
            return "美股";
        }
    }

    public int getAssetType() {
        return assetType;
    }

    public long getBookId() {
        return bookId;
    }

    public String getCode() {
        return code;
    }

    /**
     * Rewrites code for the asset's market. code must be non-null because every branch calls a
     * String method on it.
     */
    public String getCurrentCode() {
        if (assetType == TYPE_FUND) {
            // replace acts on every occurrence, not just the prefix, so of000001 becomes f_000001.
            // Other fund codes get f_ prepended, so 000001 also becomes f_000001.
            if (code.startsWith("of") || code.startsWith("cf")) {
                return code.replace("of", "f_").replace("cf", "f_");
            }
            return "f_" + code;
        } else if (assetType == TYPE_FUTURE) {
            // Futures lose every nf_ and hf_ substring, so nf_AB1 becomes AB1.
            return code.replace("nf_", "").replace("hf_", "");
        } else {
            // The sh and sz checks run before the digit-only test, so a prefixed mainland code
            // such as sh600000 is returned unchanged.
            if (code.startsWith("sh") && MoneyFormatUtils.containsDigit(code)) {
                return code;
            }
            if (code.startsWith("sz") && MoneyFormatUtils.containsDigit(code)) {
                return code;
            }
            // 如果是纯数字，说明是港股代码
            if (MoneyFormatUtils.isDigitsOnly(code)) {
                // The result is rt_hk followed by the unchanged code, so 00700 gives rt_hk00700.
                return "rt_hk" + code;
            }

            // 如果是字母，说明是美股代码
            if (!MoneyFormatUtils.containsDigit(code)) {
                // A dotted letter code has each dot turned into $ before gb_ is added, so BRK.B
                // becomes gb_BRK$B, while AAPL becomes gb_AAPL.
                if (code.contains(".")) {
                    return "gb_" + code.replace(".", "$");
                }
                return "gb_" + code;
            }
            // Codes that pass none of the checks above are returned unchanged.
            return code;
        }
    }

    /**
     * A null or empty groupName gives the type's default label, so this never returns null or
     * empty. The raw value is what setGroupName stores and toString prints.
     */
    public String getGroupName() {
        if (TextUtils.isEmpty(groupName)) {
            return getDefaultGroupName(assetType);
        }
        return groupName;
    }

    public double getHistoryIncome() {
        return historyIncome;
    }

    /**
     * An unset (0) value is replaced with the current time in millis and kept. The first read
     * therefore stamps the object, and later reads return that same value until setLastSyncTime
     * changes it.
     */
    public long getLastSyncTime() {
        if (lastSyncTime == 0) {
            lastSyncTime = System.currentTimeMillis();
        }
        return lastSyncTime;
    }

    public String getName() {
        return name;
    }

    public double getOffsetNum() {
        return offsetNum;
    }

    public int getPositionWeight() {
        return positionWeight;
    }

    public double getPrimeCost() {
        return primeCost;
    }

    public double getPrimeNum() {
        return primeNum;
    }

    public String getRemark() {
        return remark;
    }

    /**
     * A null list is replaced with a new empty ArrayList that is kept, so items added to the
     * returned list stay on this object.
     */
    public List<Long> getShowBook() {
        if (showBook == null) {
            showBook = new ArrayList<>();
        }
        return showBook;
    }

    public long getStockAssetId() {
        return stockAssetId;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public int getUserId() {
        return userId;
    }

    public boolean isAddBill() {
        return addBill;
    }

    public boolean isHide() {
        return hide;
    }

    public boolean isIntoTotalAsset() {
        return intoTotalAsset;
    }

    public boolean isMonetary() {
        return monetary;
    }

    public boolean isUpDownToTotal() {
        return upDownToTotal;
    }

    public void setAddBill(boolean addBill) {
        this.addBill = addBill;
    }

    public void setAssetType(int assetType) {
        this.assetType = assetType;
    }

    public void setBookId(long bookId) {
        this.bookId = bookId;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public void setHide(boolean hide) {
        this.hide = hide;
    }

    public void setHistoryIncome(double historyIncome) {
        this.historyIncome = historyIncome;
    }

    public void setIntoTotalAsset(boolean intoTotalAsset) {
        this.intoTotalAsset = intoTotalAsset;
    }

    public void setLastSyncTime(long lastSyncTime) {
        this.lastSyncTime = lastSyncTime;
    }

    public void setMonetary(boolean monetary) {
        this.monetary = monetary;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOffsetNum(double offsetNum) {
        this.offsetNum = offsetNum;
    }

    public void setPositionWeight(int positionWeight) {
        this.positionWeight = positionWeight;
    }

    public void setPrimeCost(double primeCost) {
        this.primeCost = primeCost;
    }

    public void setPrimeNum(double primeNum) {
        this.primeNum = primeNum;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    /**
     * Stores the given list itself; a null here becomes an empty list on the next getShowBook
     * call.
     */
    public void setShowBook(List<Long> showBook) {
        this.showBook = showBook;
    }

    public void setStockAssetId(long stockAssetId) {
        this.stockAssetId = stockAssetId;
    }

    public void setUpDownToTotal(boolean upDownToTotal) {
        this.upDownToTotal = upDownToTotal;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    /**
     * Reads fields directly, so groupName may print as null where getGroupName would give a
     * default. historyIncome, addBill, monetary, showBook and lastSyncTime are left out.
     */
    @Override
    public String toString() {
        return "StockAsset{" +
                "userId=" + userId +
                ", updateTime=" + updateTime +
                ", stockAssetId=" + stockAssetId +
                ", name='" + name + '\'' +
                ", assetType=" + assetType +
                ", code='" + code + '\'' +
                ", primeCost=" + primeCost +
                ", primeNum=" + primeNum +
                ", intoTotalAsset=" + intoTotalAsset +
                ", upDownToTotal=" + upDownToTotal +
                ", positionWeight=" + positionWeight +
                ", remark='" + remark + '\'' +
                ", hide=" + hide +
                ", offsetNum=" + offsetNum +
                ", groupName='" + groupName + '\'' +
                ", bookId=" + bookId +
                '}';
    }
}
