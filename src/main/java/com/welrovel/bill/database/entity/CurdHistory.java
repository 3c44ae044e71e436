/*
 * Logs one create, update or delete of some kind of record. The record kind is one of the TYPE_*
 * constants, the record is identified by typeId, and the change is ACTION_TYPE_DELETE or
 * ACTION_TYPE_ADD_OR_UPDATE. Both constructors leave actionType at 0, the delete code, so
 * recording an add or update needs a setActionType call. The bill owner and book fields are
 * separate from userId, the user who made the change.
 */
package com.welrovel.bill.database.entity;

/**
 * 增删改历史记录
 */
public class CurdHistory extends BaseLitePal {

    /**
     * 账单
     */
    public static final int TYPE_BILL = 1;

    /**
     * 标签
     */
    public static final int TYPE_TAG = 2;

    /**
     * 一级分类
     */
    public static final int TYPE_PARENT_CATEGORY = 3;

    /**
     * 二级分类
     */
    public static final int TYPE_CHILD_CATEGORY = 4;

    /**
     * AI分类调教
     */
    public static final int TYPE_AI_TYPE = 5;

    /**
     * 资产
     */
    public static final int TYPE_ASSET = 6;

    /**
     * 导入账单
     */
    public static final int TYPE_BILL_IMPORT = 7;

    /**
     * 账本
     */
    public static final int TYPE_ACCOUNT_BOOK = 8;

    /**
     * 报销
     */
    public static final int TYPE_REIMBURSEMENT = 9;

    /**
     * 账单附件
     */
    public static final int TYPE_BILL_FILE = 10;

    /**
     * 分类预算
     */
    public static final int TYPE_CATEGORY_BUDGET = 11;

    /**
     * 转账
     */
    public static final int TYPE_TRANSFER = 12;

    /**
     * 自动记账规则
     */
    public static final int TYPE_AUTO_PARAMETER = 13;

    /**
     * 记账周期
     */
    public static final int TYPE_CYCLE = 14;

    /**
     * 资产快照
     */
    public static final int TYPE_ASSET_HISTORY = 15;

    /**
     * 借入借出
     */
    public static final int TYPE_LEND = 16;

    /**
     * 预算隐藏设置
     */
    public static final int TYPE_BUDGET_HIDE = 17;

    /**
     * 分期
     */
    public static final int TYPE_INSTALMENT = 18;

    /**
     * 预算
     */
    public static final int TYPE_BUDGET = 19;

    /**
     * 收支模块账单
     */
    public static final int TYPE_MODULE_BILL = 20;

    /**
     * 退款
     */
    public static final int TYPE_REFUND = 23;

    /**
     * 主页头图
     */
    public static final int TYPE_HOME_BANNER = 24;

    /**
     * 导入规则
     */
    public static final int TYPE_IMPORT_PARAMETER = 25;

    /**
     * 股票资产
     */
    public static final int TYPE_STOCK_ASSET = 27;

    /**
     * 股票详情
     */
    public static final int TYPE_STOCK_INFO = 28;

    /**
     * 主题配置
     */
    public static final int TYPE_THEME_CUSTOM = 29;

    /**
     * 常用图标
     */
    public static final int TYPE_COMMON_ICON = 30;

    /**
     * 我的贷款
     */
    public static final int TYPE_LOAN = 31;

    /**
     * 愿望清单
     */
    public static final int TYPE_DREAM = 32;

    /**
     * 资产收入
     */
    public static final int TYPE_ASSET_INCOME = 33;


    /**
     * 自动标签记录
     */
    public static final int TYPE_AUTO_TAG = 34;

    /**
     * 定期存款
     */
    public static final int TYPE_ASSET_FIXED_DEPOSIT = 35;

    /**
     * 账单关联
     */
    public static final int TYPE_BILL_RELATED = 36;

    /**
     * 贷款定制
     */
    public static final int TYPE_LOAN_CUSTOMIZE = 37;

    /**
     * 统计内容
     */
    public static final int TYPE_STATISTICS_CONTENT = 38;

    /**
     * 账单分组
     */
    public static final int TYPE_BILL_GROUP = 39;

    /**
     * 资产收益
     */
    public static final int TYPE_ASSET_INTEREST = 40;

    /**
     * 自定义模块记录
     */
    public static final int TYPE_CUSTOM_MODULE = 41;

    /**
     * 操作类型，删除
     */
    public static final int ACTION_TYPE_DELETE = 0;

    /**
     * 操作类型，新增或修改
     */
    public static final int ACTION_TYPE_ADD_OR_UPDATE = 1;

    /**
     * 记录类型
     */
    private int type;

    /**
     * 类型id
     */
    private int typeId;

    /**
     * 操作用户的id
     */
    private int userId;

    /**
     * 操作类型
     */
    private int actionType;

    /**
     * 是否为新增的数据
     */
    private boolean newRecord;

    /**
     * 账单操作时账单的创建人
     */
    private int billUserId;

    /**
     * 账单操作时账单所属的账本号
     */
    private long billBookId;

    /**
     * actionType stays at its default of 0, which equals ACTION_TYPE_DELETE.
     */
    public CurdHistory() {
    }

    /**
     * Example: new CurdHistory(TYPE_BILL, 42, 7) gives type 1, typeId 42, userId 7 and a delete
     * action. newRecord stays false and billUserId and billBookId stay 0 until set.
     */
    public CurdHistory(int type, int typeId, int userId) {
        this.type = type;
        this.typeId = typeId;
        this.userId = userId;
        this.actionType = ACTION_TYPE_DELETE;
    }

    public int getType() {
        return type;
    }

    /**
     * The defined codes are 1 to 20, 23 to 25 and 27 to 41. Codes 21, 22 and 26 have no constant
     * here. TYPE_CYCLE is 14 in this class but 4 in Bill, as the two sets of codes are separate.
     */
    public void setType(int type) {
        this.type = type;
    }

    public int getTypeId() {
        return typeId;
    }

    /**
     * An int. For bills this has the same type as Bill.billId.
     */
    public void setTypeId(int typeId) {
        this.typeId = typeId;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public int getActionType() {
        return actionType;
    }

    /**
     * Any int is accepted, although only 0 and 1 are defined.
     */
    public void setActionType(int actionType) {
        this.actionType = actionType;
    }

    public boolean isNewRecord() {
        return newRecord;
    }

    public void setNewRecord(boolean newRecord) {
        this.newRecord = newRecord;
    }

    public int getBillUserId() {
        return billUserId;
    }

    /**
     * An int, matching the type of Bill.userId.
     */
    public void setBillUserId(int billUserId) {
        this.billUserId = billUserId;
    }

    public long getBillBookId() {
        return billBookId;
    }

    /**
     * A long, matching the type of Bill.bookId.
     */
    public void setBillBookId(long billBookId) {
        this.billBookId = billBookId;
    }

    @Override
    public String toString() {
        // Leaves out newRecord, billUserId and billBookId.
        return "CurdHistory{" +
                "type=" + type +
                ", typeId=" + typeId +
                ", userId=" + userId +
                ", actionType=" + actionType +
                '}';
    }
}
