/*
 * Holds the name, icon and id of one asset in a list. Two instances are equal when their assetId
 * matches, whatever their name or icon, so sets and maps treat entries with the same id as one
 * asset.
 */
package com.welrovel.bill.entity;

public class AssetListInfo {

	private String name;

	private String icon;

	private long assetId;

	public AssetListInfo(String name, String icon, long assetId) {
		this.name = name;
		this.icon = icon;
		this.assetId = assetId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public long getAssetId() {
		return assetId;
	}

	public void setAssetId(long assetId) {
		this.assetId = assetId;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o)
			return true;
		if (o == null || getClass() != o.getClass())
			return false;
		AssetListInfo that = (AssetListInfo) o;
		return assetId == that.assetId;
	}

	@Override
	public int hashCode() {
		// Folds the high 32 bits of the id into the low ones, in line with equality by id. For
		// assetId 2^32 + 5, the result is 5 ^ 1 = 4.
		return (int) (assetId ^ (assetId >>> 32));
	}
}
