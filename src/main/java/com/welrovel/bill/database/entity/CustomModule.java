/*
 * Describes one configurable card module: its kind (a TYPE_ constant), its position, its colours
 * and background, the ids of the budget, book, dream, asset, category or tag it shows, a weight
 * string and a statistics time mode. The code's own comments mark the fields between the begin and
 * end banners as database table columns, each with a plain getter and setter.
 * getStatisticsTypeName turns timeMode into a Chinese label for the period's income and expense.
 */
package com.welrovel.bill.database.entity;

public class CustomModule extends BaseLitePal {

    /**************************** 数据库表字段begin ***********************/

    private int userId;

    private long updateTime;

    // id
    private long customModuleId;

    // 类型
    private int type;

    // 模块位置
    private float positionWidget;

    // 标题颜色
    private int titleColor;

    // 二级标题颜色
    private int contentOneColor;

    // 金额颜色
    private int contentTwoColor;

    // 三级标题颜色
    private int contentThreeColor;

    // 背景
    private String background;

    // 背景透明度
    private int backgroundAlpha;

    // 预算id
    private int budgetId;

    // 进度颜色
    private int progressColor;

    // 账本id
    private long bookId;

    // 梦想id
    private int dreamId;

    // 资产id
    private int assetId;

    // 父分类id
    private int parentCategoryId;

    // 子分类id
    private int childCategoryId;

    // 权重
    private String weight;

    // 统计时间模型
    private int timeMode;

    // 标签id
    private int tagId;

    /**************************** 数据库表字段end ***********************/

    public static final int TYPE_BUDGET = 1;
    /**
     * Values for the type field run from 1 through 18 without gaps, and the two budget kinds, 1
     * and 2, are separate values. Nothing in this class checks that type holds one of them.
     */
    public static final int TYPE_BUDGET_TWO = 2;
    public static final int TYPE_HOT_MAP = 3;
    public static final int TYPE_LINE = 4;
    public static final int TYPE_DREAM = 5;
    public static final int TYPE_CATEGORY = 6;
    public static final int TYPE_ASSET = 7;
    public static final int TYPE_ASSET_CREDIT = 8;
    public static final int TYPE_ASSET_DEBT = 9;
    public static final int TYPE_ASSET_STOCK = 10;
    // 报销看板
    public static final int TYPE_REIMBURSEMENT = 11;
    // 统计报表
    public static final int TYPE_STATISTICS = 12;
    // 待还款
    public static final int TYPE_REPAYMENT = 13;
    // 标签
    public static final int TYPE_TAG = 14;
    // 周账单趋势
    public static final int TYPE_WEEK = 15;
    // 排行榜
    public static final int TYPE_RANK = 16;
    // 资产曲线
    public static final int TYPE_ASSET_LINE = 17;
    // 黄金
    public static final int TYPE_GOLD = 18;

    /**
     * Leaves every field at its Java default, so type is 0 (matching no TYPE_ constant), weight
     * and background are null, and timeMode 0 makes getStatisticsTypeName give the today label.
     */
    public CustomModule() {

    }

    /**
     * Sets only the module kind; weight stays null until setWeight is called.
     */
    public CustomModule(int type) {
        this.type = type;
    }

    /**
     * Sets the kind and the weight together; weight is kept as a String, not a number.
     */
    public CustomModule(int type, String weight) {
        this.type = type;
        this.weight = weight;
    }


    public int getAssetId() {
        return assetId;
    }

    public String getBackground() {
        return background;
    }

    public int getBackgroundAlpha() {
        return backgroundAlpha;
    }

    public long getBookId() {
        return bookId;
    }

    public int getBudgetId() {
        return budgetId;
    }

    public int getChildCategoryId() {
        return childCategoryId;
    }

    public int getContentOneColor() {
        return contentOneColor;
    }

    public int getContentThreeColor() {
        return contentThreeColor;
    }

    public int getContentTwoColor() {
        return contentTwoColor;
    }

    public long getCustomModuleId() {
        return customModuleId;
    }

    public int getDreamId() {
        return dreamId;
    }

    public int getParentCategoryId() {
        return parentCategoryId;
    }

    /**
     * The position is a float, so a module can be placed between two others without renumbering
     * them.
     */
    public float getPositionWidget() {
        return positionWidget;
    }

    public int getTagId() {
        return tagId;
    }

    public int getTimeMode() {
        return timeMode;
    }

    /**
     * timeMode 1 through 4 map to this week, this month, this year and all-time income and
     * expense. Any other value, including the default 0 and negatives, falls to the default branch
     * and reads as today's income and expense.
     */
    public String getStatisticsTypeName() {
        switch (timeMode) {
            case 1:
                return "本周收支";
            case 2:
                return "本月收支";
            case 3:
                return "今年收支";
            case 4:
                return "总收支";
            default:
                return "今日收支";
        }
    }

    public int getTitleColor() {
        return titleColor;
    }

    public int getType() {
        return type;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public int getUserId() {
        return userId;
    }

    public String getWeight() {
        return weight;
    }

    public void setAssetId(int assetId) {
        this.assetId = assetId;
    }

    public void setBackground(String background) {
        this.background = background;
    }

    public void setBackgroundAlpha(int backgroundAlpha) {
        this.backgroundAlpha = backgroundAlpha;
    }

    public void setBookId(long bookId) {
        this.bookId = bookId;
    }

    public void setBudgetId(int budgetId) {
        this.budgetId = budgetId;
    }

    public void setChildCategoryId(int childCategoryId) {
        this.childCategoryId = childCategoryId;
    }

    public void setContentOneColor(int contentOneColor) {
        this.contentOneColor = contentOneColor;
    }

    public void setContentThreeColor(int contentThreeColor) {
        this.contentThreeColor = contentThreeColor;
    }

    public void setContentTwoColor(int contentTwoColor) {
        this.contentTwoColor = contentTwoColor;
    }

    public void setCustomModuleId(long customModuleId) {
        this.customModuleId = customModuleId;
    }

    public void setDreamId(int dreamId) {
        this.dreamId = dreamId;
    }

    public void setParentCategoryId(int parentCategoryId) {
        this.parentCategoryId = parentCategoryId;
    }

    public void setPositionWidget(float positionWidget) {
        this.positionWidget = positionWidget;
    }

    public void setTagId(int tagId) {
        this.tagId = tagId;
    }

    public void setTimeMode(int timeMode) {
        this.timeMode = timeMode;
    }

    public void setTitleColor(int titleColor) {
        this.titleColor = titleColor;
    }

    /**
     * Any int is accepted, so a value outside the TYPE_ constants is stored unchanged.
     */
    public void setType(int type) {
        this.type = type;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }

    public int getProgressColor() {
        return progressColor;
    }

    public void setProgressColor(int progressColor) {
        this.progressColor = progressColor;
    }

    /**
     * Prints positionWidget as "position", contentOneColor as "secondTitleColor" and
     * contentTwoColor as "numColor". It leaves out progressColor, bookId, tagId and
     * contentThreeColor, so log output does not show those fields.
     */
    @Override
    public String toString() {
        return "CustomModule{" +
                "userId=" + userId +
                ", updateTime=" + updateTime +
                ", customModuleId=" + customModuleId +
                ", type=" + type +
                ", position=" + positionWidget +
                ", titleColor=" + titleColor +
                ", secondTitleColor=" + contentOneColor +
                ", numColor=" + contentTwoColor +
                ", background='" + background + '\'' +
                ", backgroundAlpha=" + backgroundAlpha +
                ", budgetId=" + budgetId +
                ", dreamId=" + dreamId +
                ", assetId=" + assetId +
                ", parentCategoryId=" + parentCategoryId +
                ", childCategoryId=" + childCategoryId +
                ", weight='" + weight + '\'' +
                ", timeMode=" + timeMode +
                '}';
    }
}
