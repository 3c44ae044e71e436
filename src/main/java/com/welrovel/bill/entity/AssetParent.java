/*
 * Named group of Asset entries with a running amount, a weight that orders groups, and a flag for
 * whether the group stays collapsed. Groups sort by weight from high to low, and amounts grow
 * through addNumber. The whole group, including its assets, can be written to and rebuilt from a
 * Parcel.
 */
package com.welrovel.bill.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.welrovel.bill.database.entity.Asset;

import java.util.ArrayList;
import java.util.List;

public class AssetParent implements Comparable<AssetParent>, Parcelable {

	private String name;

	//金额
	private double number;

	//账户的组权重，用于排序组的顺序
	private int weight;

	//组中账户列表
	private List<Asset> assetList;

	// 添加数值
	public void addNumber(double num) {
		// Adds num to the running total; a negative num lowers it.
		number += num;
	}

	// 该组是否不展开
	private boolean notExpand;

	public AssetParent(String name) {
		this.name = name;
	}

	/**
	 * Returns the other weight minus this weight. For this weight 9 and other weight 4, the result
	 * is 4 - 9 = -5, so the weight-9 group sorts first.
	 */
	@Override
	public int compareTo(AssetParent o) {
		return o.getWeight() - weight;
	}

	public int describeContents() {
		return 0;
	}

	/**
	 * The field order here must match the Parcel constructor. The boolean travels as a byte, 1 for
	 * true and 0 for false.
	 */
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.name);
		dest.writeDouble(this.number);
		dest.writeInt(this.weight);
		dest.writeByte(this.notExpand ? (byte) 1 : (byte) 0);
		dest.writeTypedList(this.assetList);
	}

	/**
	 * Reads fields in the same order as writeToParcel; any nonzero byte makes notExpand true.
	 */
	protected AssetParent(Parcel in) {
		this.name = in.readString();
		this.number = in.readDouble();
		this.weight = in.readInt();
		this.notExpand = in.readByte() != 0;
		this.assetList = in.createTypedArrayList(Asset.CREATOR);
	}

	public static final Parcelable.Creator<AssetParent> CREATOR = new Parcelable.Creator<AssetParent>() {
		@Override
		public AssetParent createFromParcel(Parcel source) {
			return new AssetParent(source);
		}

		@Override
		public AssetParent[] newArray(int size) {
			return new AssetParent[size];
		}
	};

	public void setNotExpand(boolean notExpand) {
		this.notExpand = notExpand;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public double getNumber() {
		return number;
	}

	public void setNumber(double number) {
		this.number = number;
	}

	/**
	 * If no list is set, creates an empty one on first call and keeps it, so the result is never
	 * null and callers can add to it directly.
	 */
	public List<Asset> getAssetList() {
		if (assetList == null) {
			assetList = new ArrayList<>();
		}
		return assetList;
	}

	public void setAssetList(List<Asset> assetList) {
		this.assetList = assetList;
	}

	public int getWeight() {
		return weight;
	}

	public void setWeight(int weight) {
		this.weight = weight;
	}

	public boolean isNotExpand() {
		return notExpand;
	}
}
