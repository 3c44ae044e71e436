/*
 * Records one deletion: the user, the id of the deleted item, the kind of table it came from and
 * when it happened. The 38 TYPE_ constants are final int codes running from 1 to 41 with 3, 4 and
 * 24 skipped, so they are not a contiguous range and cannot be used directly as array indexes.
 * Nothing in the class links them to tableType.
 */
package com.welrovel.bill.http.entity;

public class DeleteHistory {
    public static final int TYPE_BILL = 1;
    public static final int TYPE_TAG = 2;
    public static final int TYPE_AI_TYPE = 5;
    public static final int TYPE_ASSET = 6;
    public static final int TYPE_BILL_IMPORT = 7;
    public static final int TYPE_ACCOUNT_BOOK = 8;
    public static final int TYPE_REIMBURSEMENT = 9;
    public static final int TYPE_BILL_FILE = 10;
    public static final int TYPE_CATEGORY_BUDGET = 11;
    public static final int TYPE_TRANSFER = 12;
    public static final int TYPE_AUTO_PARAMETER = 13;
    public static final int TYPE_CYCLE = 14;
    public static final int TYPE_ASSET_HISTORY = 15;
    public static final int TYPE_LEND = 16;
    public static final int TYPE_BUDGET_HIDE = 17;
    public static final int TYPE_INSTALMENT = 18;
    public static final int TYPE_BUDGET = 19;
    public static final int TYPE_MODULE_BILL = 20;
    public static final int TYPE_PARENT_CATEGORY = 21;
    public static final int TYPE_CHILD_CATEGORY = 22;
    public static final int TYPE_REFUND = 23;
    public static final int TYPE_IMPORT_PARAMETER = 25;
    public static final int TYPE_BILL_ACCOUNT_BOOK_CHANGE = 26;
    public static final int TYPE_STOCK_ASSET = 27;
    public static final int TYPE_STOCK_INFO = 28;
    public static final int TYPE_THEME_CUSTOM = 29;
    public static final int TYPE_COMMON_ICON = 30;
    public static final int TYPE_LOAN = 31;
    public static final int TYPE_DREAM = 32;
    public static final int TYPE_ASSET_INCOME = 33;
    public static final int TYPE_AUTO_TAG = 34;
    public static final int TYPE_ASSET_FIXED_DEPOSIT = 35;
    public static final int TYPE_BILL_RELATED = 36;
    public static final int TYPE_LOAN_CUSTOMIZE = 37;
    public static final int TYPE_STATISTICS_CONTENT = 38;
    public static final int TYPE_BILL_GROUP = 39;
    public static final int TYPE_ASSET_INTEREST = 40;
    /**
     * 41 is the highest code listed, and nothing in this class reserves the skipped numbers.
     */
    public static final int TYPE_CUSTOM_MODULE = 41;


    private int userId;
    private int typeId;
    /**
     * tableType is a plain int rather than an enum, so a value absent from the TYPE_ list is
     * stored and returned without error.
     */
    private int tableType;
    /**
     * A raw long with no unit fixed here; it stays 0 if never set.
     */
    private long deleteTime;

    public long getDeleteTime() {
        return deleteTime;
    }

    public int getTableType() {
        return tableType;
    }

    public int getTypeId() {
        return typeId;
    }

    public int getUserId() {
        return userId;
    }

    public void setDeleteTime(long deleteTime) {
        this.deleteTime = deleteTime;
    }

    public void setTableType(int tableType) {
        this.tableType = tableType;
    }

    public void setTypeId(int typeId) {
        this.typeId = typeId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }
}
