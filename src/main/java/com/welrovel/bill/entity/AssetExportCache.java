/*
 * Parcelable holder for asset export choices: an int check type, a list of Integer type values and
 * a list of group names. It can be rebuilt through CREATOR or by calling readFromParcel on an
 * existing object. Both paths read the fields in the order writeToParcel writes them.
 */
package com.welrovel.bill.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class AssetExportCache implements Parcelable {

	private int sendCheckType;

	private ArrayList<Integer> typeList;

	private ArrayList<String> groupList;

	public int describeContents() {
		return 0;
	}

	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(this.sendCheckType);
		// writeList writes each Integer with a type tag, so the reader has to use readList rather
		// than a typed reader.
		dest.writeList(this.typeList);
		dest.writeStringList(this.groupList);
	}

	public AssetExportCache() {
	}

	protected AssetExportCache(Parcel in) {
		this.sendCheckType = in.readInt();
		// readList appends into an existing list, so a fresh list is created first.
		this.typeList = new ArrayList<Integer>();
		in.readList(this.typeList, Integer.class.getClassLoader());
		this.groupList = in.createStringArrayList();
	}

	public static final Parcelable.Creator<AssetExportCache> CREATOR = new Parcelable.Creator<AssetExportCache>() {
		@Override
		public AssetExportCache createFromParcel(Parcel source) {
			return new AssetExportCache(source);
		}

		@Override
		public AssetExportCache[] newArray(int size) {
			return new AssetExportCache[size];
		}
	};

	/**
	 * Refills this object in place with the same reads as the Parcel constructor. Any previous
	 * lists are replaced, not merged.
	 */
	public void readFromParcel(Parcel source) {
		this.sendCheckType = source.readInt();
		this.typeList = new ArrayList<Integer>();
		source.readList(this.typeList, Integer.class.getClassLoader());
		this.groupList = source.createStringArrayList();
	}

	public void setSendCheckType(int sendCheckType) {
		this.sendCheckType = sendCheckType;
	}

	public void setTypeList(ArrayList<Integer> typeList) {
		this.typeList = typeList;
	}

	public void setGroupList(ArrayList<String> groupList) {
		this.groupList = groupList;
	}

	public int getSendCheckType() {
		return sendCheckType;
	}

	public ArrayList<Integer> getTypeList() {
		return typeList;
	}

	public ArrayList<String> getGroupList() {
		return groupList;
	}
}
