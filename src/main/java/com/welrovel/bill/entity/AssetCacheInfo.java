/*
 * Parcelable snapshot of asset totals plus the list of asset groups. The totals are liabilities,
 * deposits, reimbursed and unreimbursed amounts, lent and borrowed amounts, and stock total and
 * income. writeToParcel and the Parcel constructor must handle the fields in exactly the same
 * order, because a Parcel is read back by position. CREATOR is how Android rebuilds the object
 * from that stream, and the no-argument constructor leaves every total at 0 and the list null.
 */
package com.welrovel.bill.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class AssetCacheInfo implements Parcelable {

	// 总负债金额
	private double liabilitiesNum;

	/**
	 * Deposit total; it is written and read second in the parcel.
	 */
	private double depositNum;

	// 报销总金额
	private double reimbursementNumber;

	// 未报销金额
	private double notReimbursementNumber;

	// 借出总金额
	private double lendNumber;

	// 借入总金额
	private double borrowNumber;

	// 股票总额
	private double stockTotal;

	// 股票总收益
	private double stockIncome;

	/**
	 * Package-visible, unlike the other fields. Each AssetParent in it is flattened through its
	 * own writeToParcel.
	 */
	List<AssetParent> assetParentList;

	public double getLiabilitiesNum() {
		return liabilitiesNum;
	}

	public double getDepositNum() {
		return depositNum;
	}

	/**
	 * Returns 0 because the contents hold no file descriptors.
	 */
	public int describeContents() {
		return 0;
	}

	public void setLiabilitiesNum(double liabilitiesNum) {
		this.liabilitiesNum = liabilitiesNum;
	}

	public void setDepositNum(double depositNum) {
		this.depositNum = depositNum;
	}

	public void setReimbursementNumber(double reimbursementNumber) {
		this.reimbursementNumber = reimbursementNumber;
	}

	public void setNotReimbursementNumber(double notReimbursementNumber) {
		this.notReimbursementNumber = notReimbursementNumber;
	}

	public double getNotReimbursementNumber() {
		return notReimbursementNumber;
	}

	public List<AssetParent> getAssetParentList() {
		return assetParentList;
	}

	public void setAssetParentList(List<AssetParent> assetParentList) {
		this.assetParentList = assetParentList;
	}

	public AssetCacheInfo() {
	}

	public double getReimbursementNumber() {
		return reimbursementNumber;
	}

	public void setLendNumber(double lendNumber) {
		this.lendNumber = lendNumber;
	}

	public void setBorrowNumber(double borrowNumber) {
		this.borrowNumber = borrowNumber;
	}

	public void setStockTotal(double stockTotal) {
		this.stockTotal = stockTotal;
	}

	public void setStockIncome(double stockIncome) {
		this.stockIncome = stockIncome;
	}

	public double getLendNumber() {
		return lendNumber;
	}

	public double getBorrowNumber() {
		return borrowNumber;
	}

	public double getStockTotal() {
		return stockTotal;
	}

	public double getStockIncome() {
		return stockIncome;
	}

	/**
	 * Eight doubles are written in declaration order, followed by the group list. A new field must
	 * be added at the same position here and in the Parcel constructor, or every later value is
	 * read into the wrong field.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeDouble(this.liabilitiesNum);
		dest.writeDouble(this.depositNum);
		dest.writeDouble(this.reimbursementNumber);
		dest.writeDouble(this.notReimbursementNumber);
		dest.writeDouble(this.lendNumber);
		dest.writeDouble(this.borrowNumber);
		dest.writeDouble(this.stockTotal);
		dest.writeDouble(this.stockIncome);
		// writeTypedList also records a null list, so a null assetParentList comes back as null.
		dest.writeTypedList(this.assetParentList);
	}

	protected AssetCacheInfo(Parcel in) {
		this.liabilitiesNum = in.readDouble();
		this.depositNum = in.readDouble();
		this.reimbursementNumber = in.readDouble();
		this.notReimbursementNumber = in.readDouble();
		this.lendNumber = in.readDouble();
		this.borrowNumber = in.readDouble();
		this.stockTotal = in.readDouble();
		this.stockIncome = in.readDouble();
		// Rebuilds each group through AssetParent.CREATOR.
		this.assetParentList = in.createTypedArrayList(AssetParent.CREATOR);
	}

	/**
	 * Required by Parcelable. newArray only allocates an empty array of the given size.
	 */
	public static final Parcelable.Creator<AssetCacheInfo> CREATOR = new Parcelable.Creator<AssetCacheInfo>() {
		@Override
		public AssetCacheInfo createFromParcel(Parcel source) {
			return new AssetCacheInfo(source);
		}

		@Override
		public AssetCacheInfo[] newArray(int size) {
			return new AssetCacheInfo[size];
		}
	};
}
