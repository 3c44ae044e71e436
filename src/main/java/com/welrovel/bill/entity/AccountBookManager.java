/*
 * Data holder for one account book as listed in the manager. It holds ids, name, icon, bill count,
 * creation time, a weight used for ordering, a default flag, and pay and income totals. Its
 * natural order from compareTo puts higher weights first, so sorting a list of these gives
 * descending weight.
 */
package com.welrovel.bill.entity;

import com.welrovel.bill.database.entity.AccountBook;

public class AccountBookManager implements Comparable<AccountBookManager> {

	private long id;

	private int userId;

	private long accountBookId;

	private String accountBookName;

	private String iconUrl;

	/**
	 * The related AccountBook object is held alongside accountBookId. The two are set separately,
	 * and nothing here keeps them in step.
	 */
	private AccountBook accountBook;

	private int billNum;

	// 这本账本创建时间
	private long createTime;

	// 此账本在管家中的权重
	private int weight;

	// 是否是默认账本
	private boolean isSystem;

	private double pay;

	private double income;

	public long getId() {
		return id;
	}

	public int getUserId() {
		return userId;
	}

	public String getAccountBookName() {
		return accountBookName;
	}

	public String getIconUrl() {
		return iconUrl;
	}

	public int getBillNum() {
		return billNum;
	}

	public void setId(long id) {
		this.id = id;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}

	public void setAccountBookName(String accountBookName) {
		this.accountBookName = accountBookName;
	}

	public void setIconUrl(String iconUrl) {
		this.iconUrl = iconUrl;
	}

	public void setBillNum(int billNum) {
		this.billNum = billNum;
	}

	public long getAccountBookId() {
		return accountBookId;
	}

	public void setAccountBookId(long accountBookId) {
		this.accountBookId = accountBookId;
	}

	public AccountBook getAccountBook() {
		return accountBook;
	}

	public void setAccountBook(AccountBook accountBook) {
		this.accountBook = accountBook;
	}

	public long getCreateTime() {
		return createTime;
	}

	public void setCreateTime(long createTime) {
		this.createTime = createTime;
	}

	public int getWeight() {
		return weight;
	}

	public void setWeight(int weight) {
		this.weight = weight;
	}

	public boolean isSystem() {
		return isSystem;
	}

	public void setSystem(boolean system) {
		isSystem = system;
	}

	public double getPay() {
		return pay;
	}

	public void setPay(double pay) {
		this.pay = pay;
	}

	public double getIncome() {
		return income;
	}

	public void setIncome(double income) {
		this.income = income;
	}

	/**
	 * Returns the other weight minus this one, which orders books from high weight to low. For
	 * weights 2 and 5, comparing the weight-2 book with the weight-5 one gives 5 - 2 = 3, so the
	 * weight-2 book sorts after.
	 */
	@Override
	public int compareTo(AccountBookManager o) {
		return o.getWeight() - weight;
	}
}
