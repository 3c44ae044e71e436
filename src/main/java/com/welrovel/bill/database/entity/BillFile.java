package com.welrovel.bill.database.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A file attached to a bill, transfer or lend record.
 */
public class BillFile extends BaseLitePal implements Parcelable {

    private int userId;

    private long updateTime;

    private long fileId;

    private long billId;

    private long transferId;

    private long lendId;

    private String fileName;

    private long fileSize;

    private String localPath;

    private String remotePath;

    public BillFile() {
    }

    protected BillFile(Parcel in) {
        userId = in.readInt();
        updateTime = in.readLong();
        fileId = in.readLong();
        billId = in.readLong();
        transferId = in.readLong();
        lendId = in.readLong();
        fileName = in.readString();
        fileSize = in.readLong();
        localPath = in.readString();
        remotePath = in.readString();
    }

    public static final Creator<BillFile> CREATOR = new Creator<BillFile>() {
        @Override
        public BillFile createFromParcel(Parcel in) {
            return new BillFile(in);
        }

        @Override
        public BillFile[] newArray(int size) {
            return new BillFile[size];
        }
    };

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public long getFileId() {
        return fileId;
    }

    public void setFileId(long fileId) {
        this.fileId = fileId;
    }

    public long getBillId() {
        return billId;
    }

    public void setBillId(long billId) {
        this.billId = billId;
    }

    public long getTransferId() {
        return transferId;
    }

    public void setTransferId(long transferId) {
        this.transferId = transferId;
    }

    public long getLendId() {
        return lendId;
    }

    public void setLendId(long lendId) {
        this.lendId = lendId;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public long getFileSize() {
        return fileSize;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public String getLocalPath() {
        return localPath;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    public String getRemotePath() {
        return remotePath;
    }

    public void setRemotePath(String remotePath) {
        this.remotePath = remotePath;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(userId);
        dest.writeLong(updateTime);
        dest.writeLong(fileId);
        dest.writeLong(billId);
        dest.writeLong(transferId);
        dest.writeLong(lendId);
        dest.writeString(fileName);
        dest.writeLong(fileSize);
        dest.writeString(localPath);
        dest.writeString(remotePath);
    }
}
