/*
 * Carries an asset id, name and transfer count between Android components by writing them to a
 * Parcel and rebuilding them from one through CREATOR.
 */
package com.welrovel.bill.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class ExportAsset implements Parcelable {

    private long assetId;

    private String assetName;

    // 转账次数
    private int transferCount;

    public static final Creator<ExportAsset> CREATOR = new Creator<ExportAsset>() {
        @Override
        public ExportAsset createFromParcel(Parcel in) {
            return new ExportAsset(in);
        }

        @Override
        public ExportAsset[] newArray(int size) {
            return new ExportAsset[size];
        }
    };

    /**
     * Reads long, string, int in exactly the order writeToParcel writes them; changing one method
     * without the other misreads every later field.
     */
    protected ExportAsset(Parcel in) {
        assetId = in.readLong();
        assetName = in.readString();
        transferCount = in.readInt();
    }

    public ExportAsset() {

    }

    /**
     * Returns 0 because no file descriptors are written.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    public long getAssetId() {
        return assetId;
    }

    public String getAssetName() {
        return assetName;
    }

    public int getTransferCount() {
        return transferCount;
    }

    public void setAssetId(long assetId) {
        this.assetId = assetId;
    }

    public void setAssetName(String assetName) {
        this.assetName = assetName;
    }

    public void setTransferCount(int transferCount) {
        this.transferCount = transferCount;
    }

    /**
     * A null assetName is written and read back as null by Parcel's string methods.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(assetId);
        dest.writeString(assetName);
        dest.writeInt(transferCount);
    }
}
