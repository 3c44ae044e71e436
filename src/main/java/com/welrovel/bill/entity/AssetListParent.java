/*
 * Titled group of AssetListInfo entries, tagged with one of four type constants: asset accounts,
 * advanced reimbursement amounts, debts or stocks. The type is a plain int, and the constructor
 * does not check it against those constants. The list is kept as the reference passed in.
 */
package com.welrovel.bill.entity;

import java.util.List;

public class AssetListParent {

	// 资金账户
	public static final int TYPE_ASSET = 1;

	// 垫付金额
	public static final int TYPE_REIMBURSEMENT = 2;

	// 借贷
	public static final int TYPE_DEBT = 3;

	// 股票
	public static final int TYPE_STOCK = 4;

	private int type;

	private String name;

	private List<AssetListInfo> assetListInfoList;

	public AssetListParent(int type, String name, List<AssetListInfo> assetListInfoList) {
		this.type = type;
		this.name = name;
		this.assetListInfoList = assetListInfoList;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public List<AssetListInfo> getAssetListInfoList() {
		return assetListInfoList;
	}

	public void setAssetListInfoList(List<AssetListInfo> assetListInfoList) {
		this.assetListInfoList = assetListInfoList;
	}
}
