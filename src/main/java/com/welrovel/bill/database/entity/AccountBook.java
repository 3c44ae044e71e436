package com.welrovel.bill.database.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.welrovel.bill.application.MyApplication;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * An account book. accountBookId is unique per owner (userId); shareUsers lists the users a shared
 * book is shared with.
 */
public class AccountBook extends BaseLitePal implements Comparable<AccountBook>, Parcelable {

    private int userId;

    private long updateTime;

    private long accountBookId;

    private String bookName;

    private String iconUrl;

    // 1 is the user's default book
    private int type;

    private long createTime;

    private long currentBudgetId;

    private boolean share;

    private List<Integer> shareUsers = new ArrayList<>();

    private boolean showTransfer;

    private boolean showStock;

    private boolean hide;

    private int positionWeight;

    public AccountBook() {
    }

    protected AccountBook(Parcel in) {
        userId = in.readInt();
        updateTime = in.readLong();
        accountBookId = in.readLong();
        bookName = in.readString();
        iconUrl = in.readString();
        type = in.readInt();
        createTime = in.readLong();
        currentBudgetId = in.readLong();
        share = in.readByte() != 0;
        shareUsers = new ArrayList<>();
        in.readList(shareUsers, Integer.class.getClassLoader());
        showTransfer = in.readByte() != 0;
        showStock = in.readByte() != 0;
        hide = in.readByte() != 0;
        positionWeight = in.readInt();
    }

    public static final Creator<AccountBook> CREATOR = new Creator<AccountBook>() {
        @Override
        public AccountBook createFromParcel(Parcel in) {
            return new AccountBook(in);
        }

        @Override
        public AccountBook[] newArray(int size) {
            return new AccountBook[size];
        }
    };

    /**
     * True when the book belongs to another user, that is, it is shared with the current user.
     */
    public boolean notSelf() {
        return userId != MyApplication.getInstance().getCurrentUser().getId();
    }

    /**
     * Orders by positionWeight, highest first.
     */
    @Override
    public int compareTo(AccountBook o) {
        return Integer.compare(o.positionWeight, positionWeight);
    }

    /**
     * A book is the same book when owner and accountBookId match, whichever copy it is.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof AccountBook)) {
            return false;
        }
        AccountBook book = (AccountBook) obj;
        return userId == book.userId && accountBookId == book.accountBookId;
    }

    @Override
    public int hashCode() {
        return Objects.hash(userId, accountBookId);
    }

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

    public long getAccountBookId() {
        return accountBookId;
    }

    public void setAccountBookId(long accountBookId) {
        this.accountBookId = accountBookId;
    }

    public String getBookName() {
        return bookName;
    }

    public void setBookName(String bookName) {
        this.bookName = bookName;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public long getCurrentBudgetId() {
        return currentBudgetId;
    }

    public void setCurrentBudgetId(long currentBudgetId) {
        this.currentBudgetId = currentBudgetId;
    }

    public boolean isShare() {
        return share;
    }

    public void setShare(boolean share) {
        this.share = share;
    }

    public List<Integer> getShareUsers() {
        return shareUsers;
    }

    public void setShareUsers(List<Integer> shareUsers) {
        this.shareUsers = shareUsers;
    }

    public boolean isShowTransfer() {
        return showTransfer;
    }

    public void setShowTransfer(boolean showTransfer) {
        this.showTransfer = showTransfer;
    }

    public boolean isShowStock() {
        return showStock;
    }

    public void setShowStock(boolean showStock) {
        this.showStock = showStock;
    }

    public boolean isHide() {
        return hide;
    }

    public void setHide(boolean hide) {
        this.hide = hide;
    }

    public int getPositionWeight() {
        return positionWeight;
    }

    public void setPositionWeight(int positionWeight) {
        this.positionWeight = positionWeight;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(userId);
        dest.writeLong(updateTime);
        dest.writeLong(accountBookId);
        dest.writeString(bookName);
        dest.writeString(iconUrl);
        dest.writeInt(type);
        dest.writeLong(createTime);
        dest.writeLong(currentBudgetId);
        dest.writeByte(share ? (byte) 1 : (byte) 0);
        dest.writeList(shareUsers);
        dest.writeByte(showTransfer ? (byte) 1 : (byte) 0);
        dest.writeByte(showStock ? (byte) 1 : (byte) 0);
        dest.writeByte(hide ? (byte) 1 : (byte) 0);
        dest.writeInt(positionWeight);
    }
}
