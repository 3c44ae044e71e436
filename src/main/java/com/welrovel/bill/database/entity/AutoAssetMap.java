/*
 * Links an asset name to an asset id for one user, stored as a LitePal row. It holds only these
 * three values and their accessors, with no lookup logic of its own.
 */
package com.welrovel.bill.database.entity;

public class AutoAssetMap extends BaseLitePal {

    // 用户id
    private int userId;

    // 资产名字
    private String assetName;

    // 关联asset的id
    private long assetId;

    public long getAssetId() {
        return assetId;
    }

    public String getAssetName() {
        return assetName;
    }

    public int getUserId() {
        return userId;
    }

    public void setAssetId(long assetId) {
        this.assetId = assetId;
    }

    public void setAssetName(String assetName) {
        this.assetName = assetName;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }
}
