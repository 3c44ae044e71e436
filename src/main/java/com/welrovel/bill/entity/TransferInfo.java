/*
 * Describes one transfer-like record: a type code, two amounts, a fee, a time, the ids and names
 * of the two assets, a bill id and two flags. It is Parcelable so it can pass between Android
 * components. getCurrencyCost picks which of the two amounts applies to a given asset, so a record
 * can carry a separate figure for each side. writeToParcel and the Parcel constructor share one
 * field order and must change together.
 */
package com.welrovel.bill.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class TransferInfo implements Parcelable {
    /**
     * Values for type. Only TYPE_TRANSFER gets its own branch in getCurrencyCost; the other four
     * all take the else branch.
     */
    public static final int TYPE_TRANSFER = 1;

    public static final int TYPE_REPAYMENT = 2;

    public static final int TYPE_LEND = 3;

    public static final int TYPE_COLLECTION = 4;

    public static final int TYPE_BORROW = 5;

    private int type;
    private String remark;
    private double cost;
    /**
     * Kept apart from cost; nothing in this class adds it to, or subtracts it from, either amount.
     */
    private double serviceCharge;
    private long time;
    private long transferId;
    private long fromAssetId;
    private long toAssetId;
    private boolean hasFile;
    /**
     * An int, unlike the long ids around it, and sent with writeInt and readInt to match.
     */
    private int billId;

    private String transferName;

    private String fromAssetName;

    private String toAssetName;

    private boolean generalServiceBill;

    /**
     * Zero means there is no second amount, and getCurrencyCost then returns cost for every asset.
     */
    private double anotherCost;

    public TransferInfo() {
    }

    protected TransferInfo(Parcel in) {
        type = in.readInt();
        remark = in.readString();
        cost = in.readDouble();
        serviceCharge = in.readDouble();
        time = in.readLong();
        transferId = in.readLong();
        fromAssetId = in.readLong();
        toAssetId = in.readLong();
        // Booleans are sent as one byte each, 1 or 0, here and for generalServiceBill.
        hasFile = in.readByte() != 0;
        billId = in.readInt();
        transferName = in.readString();
        fromAssetName = in.readString();
        toAssetName = in.readString();
        generalServiceBill = in.readByte() != 0;
        anotherCost = in.readDouble();
    }

    public static final Creator<TransferInfo> CREATOR = new Creator<TransferInfo>() {
        @Override
        public TransferInfo createFromParcel(Parcel in) {
            return new TransferInfo(in);
        }

        @Override
        public TransferInfo[] newArray(int size) {
            return new TransferInfo[size];
        }
    };

    public double getAnotherCost() {
        return anotherCost;
    }

    public int getBillId() {
        return billId;
    }

    public double getCost() {
        return cost;
    }

    /**
     * Amount as seen from the given asset: cost for the source of a transfer
     * (or the target for other types), anotherCost for the other side when set.
     */
    public double getCurrencyCost(long assetId) {
        // This is an exact comparison with 0, so any non-zero value, however small, switches to
        // the per-asset choice below.
        if (anotherCost == 0) {
            return cost;
        }
        // Example: with type 1, cost 100, anotherCost 720, fromAssetId 5 and toAssetId 9, asset 5
        // gets 100 and asset 9 gets 720. With type 2 and the same numbers, asset 9 gets 100 and
        // asset 5 gets 720. An id that matches neither side gets anotherCost.
        if (type == TYPE_TRANSFER) {
            return assetId == fromAssetId ? cost : anotherCost;
        } else {
            return assetId == toAssetId ? cost : anotherCost;
        }
    }

    public long getFromAssetId() {
        return fromAssetId;
    }

    public String getFromAssetName() {
        return fromAssetName;
    }

    public String getRemark() {
        return remark;
    }

    public double getServiceCharge() {
        return serviceCharge;
    }

    public long getTime() {
        return time;
    }

    public long getToAssetId() {
        return toAssetId;
    }

    public String getToAssetName() {
        return toAssetName;
    }

    public long getTransferId() {
        return transferId;
    }

    public String getTransferName() {
        return transferName;
    }

    public int getType() {
        return type;
    }

    public boolean isGeneralServiceBill() {
        return generalServiceBill;
    }

    public boolean isHasFile() {
        return hasFile;
    }

    public void setAnotherCost(double anotherCost) {
        this.anotherCost = anotherCost;
    }

    public void setBillId(int billId) {
        this.billId = billId;
    }

    public void setCost(double cost) {
        this.cost = cost;
    }

    public void setFromAssetId(long fromAssetId) {
        this.fromAssetId = fromAssetId;
    }

    public void setFromAssetName(String fromAssetName) {
        this.fromAssetName = fromAssetName;
    }

    public void setGeneralServiceBill(boolean generalServiceBill) {
        this.generalServiceBill = generalServiceBill;
    }

    public void setHasFile(boolean hasFile) {
        this.hasFile = hasFile;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setServiceCharge(double serviceCharge) {
        this.serviceCharge = serviceCharge;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public void setToAssetId(long toAssetId) {
        this.toAssetId = toAssetId;
    }

    public void setToAssetName(String toAssetName) {
        this.toAssetName = toAssetName;
    }

    public void setTransferId(long transferId) {
        this.transferId = transferId;
    }

    public void setTransferName(String transferName) {
        this.transferName = transferName;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public String toString() {
        // Prints all fifteen fields; string fields are quoted, so a null name shows as 'null'.
        return "TransferInfo{" +
                "type=" + type +
                ", remark='" + remark + '\'' +
                ", cost=" + cost +
                ", serviceCharge=" + serviceCharge +
                ", time=" + time +
                ", transferId=" + transferId +
                ", fromAssetId=" + fromAssetId +
                ", toAssetId=" + toAssetId +
                ", hasFile=" + hasFile +
                ", billId=" + billId +
                ", transferName='" + transferName + '\'' +
                ", fromAssetName='" + fromAssetName + '\'' +
                ", toAssetName='" + toAssetName + '\'' +
                ", generalServiceBill=" + generalServiceBill +
                ", anotherCost=" + anotherCost +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The order here matches the Parcel constructor exactly. A field inserted anywhere other than
     * the matching spot in both methods would cause every value after it to be misread.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(type);
        dest.writeString(remark);
        dest.writeDouble(cost);
        dest.writeDouble(serviceCharge);
        dest.writeLong(time);
        dest.writeLong(transferId);
        dest.writeLong(fromAssetId);
        dest.writeLong(toAssetId);
        dest.writeByte((byte) (hasFile ? 1 : 0));
        dest.writeInt(billId);
        dest.writeString(transferName);
        dest.writeString(fromAssetName);
        dest.writeString(toAssetName);
        dest.writeByte((byte) (generalServiceBill ? 1 : 0));
        dest.writeDouble(anotherCost);
    }
}
