/*
 * Holds one record of settings for five numbered widgets, each with its own background colour,
 * transparency and bill-entry jump type, while widgets three, four and five also carry size,
 * layout and content choices. The record is tied to an account book by a long id and to a book
 * member by an int id. Every field is read and written only through the paired getters and setters
 * below, which do no checking or conversion, so any range rule for colours, alphas or types must
 * be kept by callers.
 */
package com.welrovel.bill.database.entity;

import java.util.List;

// 管理小组件配置的数据实体，用于存储用户的自定义配置
public class WidgetConfig extends BaseLitePal {

    // 记账本id
    private long accountBookId;

    // 账本成员id
    private int accountBookUserId;

    // 小组件1 的背景色
    private int colorOne;

    // 小组件2 的背景色
    private int colorTwo;

    // 小组件3 的背景色
    private int colorThree;

    // 小组件4 的背景色
    private int colorFour;

    // 小组件5 的背景色
    private int colorFive;

    // 小组件1 的透明度
    private int alphaOne;

    // 小组件2 的透明度
    private int alphaTwo;

    // 小组件3 的透明度
    private int alphaThree;

    // 小组件4 的透明度
    private int alphaFour;

    // 小组件5 的透明度
    private int alphaFive;

    // 小组件3 高度
    private int lastHeightThree;

    // 小组件3 标题显示
    private boolean titleShowThree;

    // 小组件3 展示收支情况
    private boolean incomeThree;

    // 小组件3 类型
    private int typeThree;

    // 小组件4 宽度
    private int lastWidthFour;

    // 小组件4 展示预算
    private List<String> showBudgetList;

    // 小组件5 高度
    private int lastHeightFive;

    // 小组件5 展示内容
    private List<String> showList;

    // 小组件5 类型
    private int typeFive;

    // 小组件1 记账的跳转类型
    private int addBillTypeOne;

    // 小组件2 记账的跳转类型
    private int addBillTypeTwo;

    // 小组件3 记账的跳转类型
    private int addBillTypeThree;

    // 小组件4 记账的跳转类型
    private int addBillTypeFour;

    // 小组件5 记账的跳转类型
    private int addBillTypeFive;

    // 选择的周、月、年
    private int choiceWeek;

    /**
     * Like choiceWeek, this starts at 0, as every int field here does, until its setter runs;
     * nothing in this class ties the week, month and year choices together.
     */
    private int choiceMonth;

    private int choiceYear;

    /**
     * Returns the book id as a long, which is wider than the int member id stored beside it.
     */
    public long getAccountBookId() {
        return accountBookId;
    }

    public void setAccountBookId(long accountBookId) {
        this.accountBookId = accountBookId;
    }

    public int getAccountBookUserId() {
        return accountBookUserId;
    }

    /**
     * Takes an int, so a member id outside the int range cannot be stored here unless the caller
     * narrows it first.
     */
    public void setAccountBookUserId(int accountBookUserId) {
        this.accountBookUserId = accountBookUserId;
    }

    /**
     * None of the colour accessors checks or masks the value, so whatever int is set comes back
     * unchanged.
     */
    public int getColorOne() {
        return colorOne;
    }

    public void setColorOne(int colorOne) {
        this.colorOne = colorOne;
    }

    public int getColorTwo() {
        return colorTwo;
    }

    public void setColorTwo(int colorTwo) {
        this.colorTwo = colorTwo;
    }

    public int getColorThree() {
        return colorThree;
    }

    public void setColorThree(int colorThree) {
        this.colorThree = colorThree;
    }

    public int getColorFour() {
        return colorFour;
    }

    public void setColorFour(int colorFour) {
        this.colorFour = colorFour;
    }

    public int getColorFive() {
        return colorFive;
    }

    public void setColorFive(int colorFive) {
        this.colorFive = colorFive;
    }

    /**
     * Alpha is stored apart from colour, and no code here merges the two, so a reader that needs
     * the final appearance must combine them itself.
     */
    public int getAlphaOne() {
        return alphaOne;
    }

    public void setAlphaOne(int alphaOne) {
        this.alphaOne = alphaOne;
    }

    public int getAlphaTwo() {
        return alphaTwo;
    }

    public void setAlphaTwo(int alphaTwo) {
        this.alphaTwo = alphaTwo;
    }

    public int getAlphaThree() {
        return alphaThree;
    }

    public void setAlphaThree(int alphaThree) {
        this.alphaThree = alphaThree;
    }

    public int getAlphaFour() {
        return alphaFour;
    }

    public void setAlphaFour(int alphaFour) {
        this.alphaFour = alphaFour;
    }

    public int getAlphaFive() {
        return alphaFive;
    }

    public void setAlphaFive(int alphaFive) {
        this.alphaFive = alphaFive;
    }

    /**
     * Height and width values stay 0 until set, so a caller that reads them before any save sees 0
     * rather than a real size.
     */
    public int getLastHeightThree() {
        return lastHeightThree;
    }

    public void setLastHeightThree(int lastHeightThree) {
        this.lastHeightThree = lastHeightThree;
    }

    /**
     * Both booleans for widget three default to false, so a fresh object reports false for each
     * until it is set.
     */
    public boolean isTitleShowThree() {
        return titleShowThree;
    }

    public void setTitleShowThree(boolean titleShowThree) {
        this.titleShowThree = titleShowThree;
    }

    public boolean isIncomeThree() {
        return incomeThree;
    }

    public void setIncomeThree(boolean incomeThree) {
        this.incomeThree = incomeThree;
    }

    public int getTypeThree() {
        return typeThree;
    }

    public void setTypeThree(int typeThree) {
        this.typeThree = typeThree;
    }

    public int getLastWidthFour() {
        return lastWidthFour;
    }

    public void setLastWidthFour(int lastWidthFour) {
        this.lastWidthFour = lastWidthFour;
    }

    /**
     * Returns the stored list itself, not a copy, so adding or removing items through the result
     * changes this object; it is null until a list is set.
     */
    public List<String> getShowBudgetList() {
        return showBudgetList;
    }

    /**
     * Keeps the caller's list reference, so later changes the caller makes to that list show up
     * here; passing null is accepted.
     */
    public void setShowBudgetList(List<String> showBudgetList) {
        this.showBudgetList = showBudgetList;
    }

    public int getLastHeightFive() {
        return lastHeightFive;
    }

    public void setLastHeightFive(int lastHeightFive) {
        this.lastHeightFive = lastHeightFive;
    }

    /**
     * As with the budget list, the live reference is returned, and it is null until setShowList is
     * called.
     */
    public List<String> getShowList() {
        return showList;
    }

    public void setShowList(List<String> showList) {
        this.showList = showList;
    }

    public int getTypeFive() {
        return typeFive;
    }

    public void setTypeFive(int typeFive) {
        this.typeFive = typeFive;
    }

    /**
     * The five jump types are independent ints that default to 0; this class does not define which
     * values are valid.
     */
    public int getAddBillTypeOne() {
        return addBillTypeOne;
    }

    public void setAddBillTypeOne(int addBillTypeOne) {
        this.addBillTypeOne = addBillTypeOne;
    }

    public int getAddBillTypeTwo() {
        return addBillTypeTwo;
    }

    public void setAddBillTypeTwo(int addBillTypeTwo) {
        this.addBillTypeTwo = addBillTypeTwo;
    }

    public int getAddBillTypeThree() {
        return addBillTypeThree;
    }

    public void setAddBillTypeThree(int addBillTypeThree) {
        this.addBillTypeThree = addBillTypeThree;
    }

    public int getAddBillTypeFour() {
        return addBillTypeFour;
    }

    public void setAddBillTypeFour(int addBillTypeFour) {
        this.addBillTypeFour = addBillTypeFour;
    }

    public int getAddBillTypeFive() {
        return addBillTypeFive;
    }

    public void setAddBillTypeFive(int addBillTypeFive) {
        this.addBillTypeFive = addBillTypeFive;
    }

    public int getChoiceWeek() {
        return choiceWeek;
    }

    public void setChoiceWeek(int choiceWeek) {
        this.choiceWeek = choiceWeek;
    }

    public int getChoiceMonth() {
        return choiceMonth;
    }

    public void setChoiceMonth(int choiceMonth) {
        this.choiceMonth = choiceMonth;
    }

    public int getChoiceYear() {
        return choiceYear;
    }

    /**
     * Stores the value as given; no check here keeps it within any range.
     */
    public void setChoiceYear(int choiceYear) {
        this.choiceYear = choiceYear;
    }
}
