/*
 * Models an asset record that is stored through LitePal, written to an Android Parcel and shown in
 * a multi-type list adapter. Several getters compute values rather than return stored ones. The
 * amount for type 9 is fetched once and cached in a field that is not persisted, the quota getters
 * consult a shared-quota asset and currency conversions, and the statement-date getters strip text
 * such as "每月15号" down to a number. Sorting puts higher position weights first, and equality uses
 * only the asset id and the user id.
 */
package com.welrovel.bill.database.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.welrovel.bill.application.MyApplication;
import com.welrovel.bill.database.action.AccountBookRepository;
import com.welrovel.bill.database.action.AssetRepository;
import com.welrovel.bill.database.action.CurrencyAction;
import com.welrovel.bill.database.action.ReimbursementAction;
import com.welrovel.bill.database.action.SettingAction;

import java.util.ArrayList;
import java.util.List;

import org.litepal.annotation.Column;

import skin.support.utils.SkinPreference;

public class Asset extends BaseLitePal implements Comparable<Asset>, Parcelable, MultiItemEntity {

    /**
     * 资产名称
     */
    private String assetName;

    /**
     * 资产图标
     */
    private String assetIcon;

    /**
     * 资产id
     */
    private long assetId;

    /**
     * 用户id
     */
    private int userId;

    /**
     * 更新时间
     */
    private long updateTime;

    /**
     * 资产类型
     */
    private int assetType;

    /**
     * 资产金额
     */
    private double assetNumber;

    /**
     * 总额度
     */
    private double totalQuota;

    /**
     * 是否计入总资产
     */
    private boolean intoTotalAsset;

    /**
     * 是否隐藏
     */
    private boolean hide;

    /**
     * 月结日
     */
    private String outAccountDate;

    /**
     * 还款日
     */
    private String inAccountDate;

    /**
     * 排序权重
     */
    private int positionWeight;

    /**
     * 备注
     */
    private String remark;

    /**
     * 简称
     */
    private String simpleName;

    /**
     * 卡号
     */
    private String cardCode;

    /**
     * 报销资产金额缓存，-1 表示尚未计算
     */
    @Column(ignore = true)
    private double reimAssetNumber = -1;

    /**
     * 所属账本
     */
    private long bookId;

    /**
     * 币种
     */
    private String currency;

    /**
     * 分组名称
     */
    private String groupName;

    /**
     * 显示账本
     */
    private List<Long> showBook;

    /**
     * 分享配额资产id
     */
    private long shareQuotaAsset;

    /**
     * 夜间图标
     */
    private String iconUrlNight;

    /**
     * 为 true 时，当前月结日取设置日期的后一天
     */
    private boolean outDayNotNext;

    public Asset() {}

    @Override
    public int compareTo(Asset o) {
        // Gives a descending order by positionWeight. With this weight 3 and o weight 5 the result
        // is 2, so a sort places o first.
        return o.getPositionWeight() - positionWeight;
    }


    /**
     * Reads fields in exactly the order writeToParcel writes them; reordering either side shifts
     * every later value. showBook gets a fresh list before readList fills it. The cached
     * reimAssetNumber is carried across too, so an unparceled type-9 asset keeps the amount it had
     * already computed.
     */
    protected Asset(Parcel in) {
        assetName = in.readString();
        assetIcon = in.readString();
        assetId = in.readLong();
        userId = in.readInt();
        updateTime = in.readLong();
        assetType = in.readInt();
        assetNumber = in.readDouble();
        totalQuota = in.readDouble();
        intoTotalAsset = in.readByte() != 0;
        hide = in.readByte() != 0;
        outAccountDate = in.readString();
        inAccountDate = in.readString();
        positionWeight = in.readInt();
        remark = in.readString();
        simpleName = in.readString();
        cardCode = in.readString();
        reimAssetNumber = in.readDouble();
        bookId = in.readLong();
        currency = in.readString();
        groupName = in.readString();
        showBook = new ArrayList<>();
        in.readList(showBook, Long.class.getClassLoader());
        shareQuotaAsset = in.readLong();
        iconUrlNight = in.readString();
        outDayNotNext = in.readByte() != 0;
    }

    // Parcelable.Creator 必须存在，否则反序列化失败
    public static final Creator<Asset> CREATOR = new Creator<Asset>() {
        @Override
        public Asset createFromParcel(Parcel in) {
            return new Asset(in);
        }

        @Override
        public Asset[] newArray(int size) {
            return new Asset[size];
        }
    };

    /**
     * Keeps only the showBook ids that still match an account book, counted one query each, and
     * returns the first of them. With showBook [3, 8], where book 3 no longer exists, the result
     * is 8. An empty or fully stale list falls back to the application's current book.
     */
    public long getAccountBookId() {
        List<Long> accountBookIds = new ArrayList<>();
        if (getShowBook().size() > 0) {
            for (Long accountBookId : getShowBook()) {
                int count = AccountBookRepository.countAccountBookById(accountBookId);
                if (count > 0) {
                    accountBookIds.add(accountBookId);
                }
            }
        }
        if (accountBookIds.size() < 1) {
            // When the current book belongs to another user, the current user's own default book
            // is used instead. That lookup must return a book, since its id is read directly.
            if (MyApplication.getInstance().getAccountBook().getUserId() != MyApplication.getInstance().getCurrentUser().getId()) {
                AccountBook accountBook = AccountBookRepository.findOwnedDefaultAccountBook();
                return accountBook.getAccountBookId();
            }
            return MyApplication.getInstance().getAccountBook().getAccountBookId();
        } else {
            return accountBookIds.get(0);
        }
    }

    public int getAssetType() {
        return assetType;
    }

    public void setAssetType(int assetType) {
        this.assetType = assetType;
    }

    public String getAssetName() {
        return assetName;
    }

    public void setAssetName(String assetName) {
        this.assetName = assetName;
    }

    public String getAssetIcon() {
        return assetIcon;
    }

    public void setAssetIcon(String assetIcon) {
        this.assetIcon = assetIcon;
    }

    public long getAssetId() {
        return assetId;
    }

    /**
     * Returns the LitePal row id, not assetId.
     */
    @Override
    public long getId() {
        return getBaseObjId();
    }

    public void setAssetId(long assetId) {
        this.assetId = assetId;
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

    public double getAssetNumber() {
        // reimAssetNumber starts at -1 and is filled on the first call, and later calls return the
        // stored value. setAssetNumber, addNumber and reduceNumber change only assetNumber, so
        // they do not affect what a type-9 asset returns.
        if (assetType == 9) {
            // 报销资产的金额按需计算并缓存
            if (reimAssetNumber == -1) {
                reimAssetNumber = ReimbursementAction.getOutstandingAmount(assetId);
            }
            return reimAssetNumber;
        }
        return assetNumber;
    }

    public void setAssetNumber(double assetNumber) {
        this.assetNumber = assetNumber;
    }

    public void addNumber(double number) {
        // Changes the amount only in memory; a caller must save the asset for the change to
        // persist.
        this.assetNumber += number;
    }

    public void reduceNumber(double number) {
        this.assetNumber -= number;
    }

    public double getTotalQuota() {
        return totalQuota;
    }

    public void setTotalQuota(double totalQuota) {
        this.totalQuota = totalQuota;
    }

    public boolean isIntoTotalAsset() {
        return intoTotalAsset;
    }

    public void setIntoTotalAsset(boolean intoTotalAsset) {
        this.intoTotalAsset = intoTotalAsset;
    }

    public boolean isHide() {
        return hide;
    }

    public void setHide(boolean hide) {
        this.hide = hide;
    }

    public String getOutAccountDate() {
        // The stripped text is written back into the field, so "每月15号" becomes "15" for this call
        // and for later reads. A null or empty value is returned unchanged.
        if (!TextUtils.isEmpty(outAccountDate)) {
            outAccountDate = outAccountDate.replace("每月", "").replace("号", "");
        }
        return outAccountDate;
    }

    public void setOutAccountDate(String outAccountDate) {
        this.outAccountDate = outAccountDate;
    }

    public String getInAccountDate() {
        if (!TextUtils.isEmpty(inAccountDate)) {
            inAccountDate = inAccountDate.replace("每月", "").replace("号", "");
        }
        return inAccountDate;
    }

    public void setInAccountDate(String inAccountDate) {
        this.inAccountDate = inAccountDate;
    }

    public int getPositionWeight() {
        return positionWeight;
    }

    public void setPositionWeight(int positionWeight) {
        this.positionWeight = positionWeight;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getSimpleName() {
        return simpleName;
    }

    public void setSimpleName(String simpleName) {
        this.simpleName = simpleName;
    }

    public String getCardCode() {
        return cardCode;
    }

    public void setCardCode(String cardCode) {
        this.cardCode = cardCode;
    }

    public long getBookId() {
        return bookId;
    }

    public void setBookId(long bookId) {
        this.bookId = bookId;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public String getGroupName() {
        return this.groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public List<Long> getShowBook() {
        // Created on first access, so callers never receive null and changes to the returned list
        // stay on this object.
        if (this.showBook == null) {
            this.showBook = new ArrayList<>();
        }
        return showBook;
    }

    public void setShowBook(List<Long> showBook) {
        this.showBook = showBook;
    }

    public long getShareQuotaAsset() {
        return shareQuotaAsset;
    }

    public void setShareQuotaAsset(long shareQuotaAsset) {
        this.shareQuotaAsset = shareQuotaAsset;
    }

    public double getCurrentQuota() {
        // Without a shared-quota asset, or when its id is absent from the asset name map or its
        // lookup fails, the asset's own totalQuota is returned.
        if (shareQuotaAsset == 0 || !AssetRepository.getAssetNameMap().containsKey(shareQuotaAsset)) {
            return totalQuota;
        }
        Asset asset = AssetRepository.findAssetById(shareQuotaAsset);
        if (asset == null) {
            return totalQuota;
        }
        // Both currencies default to the app's currency setting, and an asset's own non-empty
        // currency overrides the default for that side.
        String targetCurrency = SettingAction.getCurrencyCode();
        String sourceCurrency = SettingAction.getCurrencyCode();
        if (!TextUtils.isEmpty(asset.getCurrency())) {
            targetCurrency = asset.getCurrency();
        }
        if (!TextUtils.isEmpty(currency)) {
            sourceCurrency = currency;
        }
        // Equal currencies return the shared asset's quota unchanged.
        if (targetCurrency.equals(sourceCurrency)) {
            return asset.getTotalQuota();
        }
        // The result is the shared quota multiplied by convertToCny of the shared asset's currency
        // and divided by convertToCny of this asset's currency. For example, a quota of 1000 with
        // factors 2 and 4 gives 500.
        double sourceCny = CurrencyAction.convertToCny(targetCurrency);
        double targetCny = CurrencyAction.convertToCny(sourceCurrency);
        return asset.getTotalQuota() * sourceCny / targetCny;
    }

    public double getRemainderQuota() {
        double totalQuota;
        double surplusQuota;
        // Adds the quota to the summed asset number of either this asset or the shared one. A
        // quota of 5000 with a sum of -1200 leaves 3800.
        if (shareQuotaAsset == 0 || !AssetRepository.getAssetNameMap().containsKey(shareQuotaAsset)) {
            totalQuota = this.totalQuota;
            surplusQuota = AssetRepository.sumAssetNumberById(assetId);
        } else {
            totalQuota = getCurrentQuota();
            surplusQuota = AssetRepository.sumAssetNumberById(shareQuotaAsset);
        }
        return totalQuota + surplusQuota;
    }

    public String getCurrentOutAccountDate() {
        // Strips and stores the text as getOutAccountDate does. With outDayNotNext, "15" becomes
        // "16" and "31" wraps to "1". In that case the value must parse as an integer, or parseInt
        // throws.
        if (!TextUtils.isEmpty(outAccountDate)) {
            outAccountDate = outAccountDate.replace("每月", "").replace("号", "");
        }
        if (outDayNotNext) {
            int day = Integer.parseInt(outAccountDate);
            if (day < 31) {
                day += 1;
                return day + "";
            } else {
                return "1";
            }
        }
        return outAccountDate;
    }

    public String getIconUrlNight() {
        return iconUrlNight;
    }

    public void setIconUrlNight(String iconUrlNight) {
        this.iconUrlNight = iconUrlNight;
    }

    public boolean isOutDayNotNext() {
        return outDayNotNext;
    }

    public void setOutDayNotNext(boolean next) {
        this.outDayNotNext = next;
    }

    public String getCurrentIcon() {
        // The night icon is chosen only when one is set, a skin name exists and the application
        // reports night mode; otherwise the day icon is returned.
        if (!TextUtils.isEmpty(iconUrlNight) && SkinPreference.getInstance().getSkinName() != null
                && MyApplication.getInstance().isNightMode()) {
            return iconUrlNight;
        } else {
            return assetIcon;
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Field order here defines the parcel layout that both the constructor and readFromParcel
        // must follow. Booleans travel as one byte, 1 or 0.
        dest.writeString(this.assetName);
        dest.writeString(this.assetIcon);
        dest.writeLong(this.assetId);
        dest.writeInt(this.userId);
        dest.writeLong(this.updateTime);
        dest.writeInt(this.assetType);
        dest.writeDouble(this.assetNumber);
        dest.writeDouble(this.totalQuota);
        dest.writeByte(this.intoTotalAsset ? (byte) 1 : (byte) 0);
        dest.writeByte(this.hide ? (byte) 1 : (byte) 0);
        dest.writeString(this.outAccountDate);
        dest.writeString(this.inAccountDate);
        dest.writeInt(this.positionWeight);
        dest.writeString(this.remark);
        dest.writeString(this.simpleName);
        dest.writeString(this.cardCode);
        dest.writeDouble(this.reimAssetNumber);
        dest.writeLong(this.bookId);
        dest.writeString(this.currency);
        dest.writeString(this.groupName);
        dest.writeList(this.showBook);
        dest.writeLong(this.shareQuotaAsset);
        dest.writeString(this.iconUrlNight);
        dest.writeByte(this.outDayNotNext ? (byte) 1 : (byte) 0);
    }

    /**
     * Refills an existing object in the same order as the constructor, including a fresh showBook
     * list.
     */
    public void readFromParcel(Parcel source) {
        this.assetName = source.readString();
        this.assetIcon = source.readString();
        this.assetId = source.readLong();
        this.userId = source.readInt();
        this.updateTime = source.readLong();
        this.assetType = source.readInt();
        this.assetNumber = source.readDouble();
        this.totalQuota = source.readDouble();
        this.intoTotalAsset = source.readByte() != 0;
        this.hide = source.readByte() != 0;
        this.outAccountDate = source.readString();
        this.inAccountDate = source.readString();
        this.positionWeight = source.readInt();
        this.remark = source.readString();
        this.simpleName = source.readString();
        this.cardCode = source.readString();
        this.reimAssetNumber = source.readDouble();
        this.bookId = source.readLong();
        this.currency = source.readString();
        this.groupName = source.readString();
        this.showBook = new ArrayList<>();
        source.readList(this.showBook, Long.class.getClassLoader());
        this.shareQuotaAsset = source.readLong();
        this.iconUrlNight = source.readString();
        this.outDayNotNext = source.readByte() != 0;
    }

    @Override
    public boolean equals(Object o) {
        // Only assetId and userId decide equality, so two copies of one asset with different names
        // or amounts are still equal.
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        Asset asset = (Asset) o;
        if (assetId != asset.assetId) return false;
        return userId == asset.userId;
    }

    @Override
    public int hashCode() {
        // Folds the 64-bit assetId into 32 bits by XOR of its halves, then mixes in userId. For
        // example, assetId 5 and userId 2 give 5 * 31 + 2 = 157.
        int result = (int) (assetId ^ (assetId >>> 32));
        result = 31 * result + userId;
        return result;
    }

    @Override
    public String toString() {
        return "Asset{" +
                "assetName='" + assetName + '\'' +
                ", assetIcon='" + assetIcon + '\'' +
                ", assetId=" + assetId +
                ", userId=" + userId +
                ", updateTime=" + updateTime +
                ", assetType=" + assetType +
                ", assetNumber=" + assetNumber +
                ", totalQuota=" + totalQuota +
                ", intoTotalAsset=" + intoTotalAsset +
                ", hide=" + hide +
                ", outAccountDate='" + outAccountDate + '\'' +
                ", inAccountDate='" + inAccountDate + '\'' +
                ", positionWeight=" + positionWeight +
                ", remark='" + remark + '\'' +
                ", simpleName='" + simpleName + '\'' +
                ", cardCode='" + cardCode + '\'' +
                ", reimAssetNumber=" + reimAssetNumber +
                ", bookId=" + bookId +
                '}';
    }

    @Override
    public int getItemType() {
        // Maps asset types to adapter view types: 2 stays 2, both 6 and 7 give 6, and every other
        // type, such as 9, gives 1.
        if (assetType == 2) {
            return 2;
        }
        if (assetType == 6 || assetType == 7) {
            return 6;
        }
        return 1;
    }

}
