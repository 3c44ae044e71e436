package com.welrovel.bill.database.action;

import android.annotation.SuppressLint;
import android.database.Cursor;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.welrovel.bill.Fragment.StatisticsFragment;
import com.welrovel.bill.application.MyApplication;
import com.welrovel.bill.database.CategoryDefaults;
import com.welrovel.bill.database.CategoryIconData;
import com.welrovel.bill.database.entity.AccountBook;
import com.welrovel.bill.database.entity.Asset;
import com.welrovel.bill.database.entity.AssetHistory;
import com.welrovel.bill.database.entity.Bill;
import com.welrovel.bill.database.entity.CurdHistory;
import com.welrovel.bill.entity.ExcelTransferBean;
import com.welrovel.bill.http.HttpManager;
import com.welrovel.bill.http.entity.HttpAsset;
import com.welrovel.bill.http.httpUtils.MyCallback;
import com.welrovel.bill.http.protocol.CommonBaseJson;
import com.welrovel.bill.manager.AssetUpdater;
import com.welrovel.bill.manager.CreditBillManager;
import com.welrovel.bill.utils.MoneyFormatUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

import org.greenrobot.eventbus.EventBus;
import org.litepal.LitePal;

import com.welrovel.bill.event.AssetChangeEvent;
import com.welrovel.bill.event.AssetHistoryChangeEvent;
import retrofit2.Response;

@SuppressLint("Range")
public class AssetRepository {
    public static HashMap<Long, String> assetNames = new HashMap<>();
    public static HashMap<Long, String> assetIcons = new HashMap<>();
    public static HashMap<Long, String> nightAssetIcons = new HashMap<>();
    public static HashMap<Long, String> assetCurrencies = new HashMap<>();
    public static List<Long> nonTotalAssetIds = new ArrayList<>();
    public static List<Long> excludedBookAssetIds = new ArrayList<>();

    /**
     * 可见的资产ID字符串
     */
    public static String visibleAssetIds;

    /**
     * 获取所有资产
     */
    public static List<Asset> listAllAssets() {
        return LitePal.findAll(Asset.class);
    }

    /**
     * 获取指定账本中计入总资产的非零资产
     */
    public static List<Asset> listNonZeroAssetsInBooks(String bookIds) {
        int userId = MyApplication.getInstance().getCurrentUser().getId();
        // bookIds is inserted into the SQL text with String.format, not bound. It must be a
        // comma-separated id list, for example "1,2,3", and an empty string produces "in ()".
        return LitePal.where(String.format("userId = ? and intoTotalAsset = 1 and hide = 0 and assetType != 9 and assetNumber != 0 and " +
                        "((id not in (select asset_id from asset_showbook)) or (id in (select asset_id from asset_showbook where showbook in (%s))))", bookIds), userId + "")
                .find(Asset.class);
    }

    /**
     * 获取指定账本中计入总资产的非零借贷资产
     */
    public static List<Asset> listNonZeroDebtAssets(String bookIds) {
        int userId = MyApplication.getInstance().getCurrentUser().getId();
        return LitePal.where(String.format("userId = ? and intoTotalAsset = 1 and hide = 0 and (assetType = 6 or assetType = 7) and assetNumber != 0 and " +
                        "((id not in (select asset_id from asset_showbook)) or (id in (select asset_id from asset_showbook where showbook in (%s))))", bookIds), userId + "")
                .find(Asset.class);
    }

    /**
     * 获取指定账本中的正数资产
     */
    public static List<Asset> listPositiveAssetsInBooks(String bookIds) {
        int userId = MyApplication.getInstance().getCurrentUser().getId();
        // The ±0.005 thresholds drop balances that round to 0.00 at two decimals, for example
        // 0.004.
        return LitePal.where(String.format("userId = ? and assetNumber >= 0.005 " +
                        " and intoTotalAsset = 1 and assetType != 9 and hide = 0 and " +
                "((id not in (select asset_id from asset_showbook)) or (id in (select asset_id from asset_showbook where showbook in (%s))))", bookIds), userId + "")
                .find(Asset.class);
    }

    /**
     * 获取指定账本中的负数资产
     */
    public static List<Asset> listNegativeAssetsInBooks(String bookIds) {
        int userId = MyApplication.getInstance().getCurrentUser().getId();
        return LitePal.where(String.format("userId = ? and assetNumber <= -0.005 " +
                        " and intoTotalAsset = 1 and assetType != 9 and hide = 0 and " +
                        "((id not in (select asset_id from asset_showbook)) or (id in (select asset_id from asset_showbook where showbook in (%s))))", bookIds), userId + "")
                .find(Asset.class);
    }

    /**
     * 获取可见账本中的正数资产
     */
    public static List<Asset> listPositiveAssetsForVisibleBooks() {
        int userId = MyApplication.getInstance().getCurrentUser().getId();
        // Unlike listPositiveAssetsInBooks, this query does not exclude assetType 9.
        return LitePal.where(String.format("userId = ? and assetNumber >= 0.005 " +
                        " and intoTotalAsset = 1 and hide = 0 and " +
                        "((id not in (select asset_id from asset_showbook)) or (id in (select asset_id from asset_showbook where showbook in (%s))))", BillDao.getAccountBookIdsClause()), userId + "")
                .find(Asset.class);
    }

    /**
     * 获取可见账本中的负数资产
     */
    public static List<Asset> listNegativeAssetsForVisibleBooks() {
        int userId = MyApplication.getInstance().getCurrentUser().getId();
        return LitePal.where(String.format("userId = ? and assetNumber <= -0.005 " +
                        " and intoTotalAsset = 1 and hide = 0 and " +
                        "((id not in (select asset_id from asset_showbook)) or (id in (select asset_id from asset_showbook where showbook in (%s))))", BillDao.getAccountBookIdsClause()), userId + "")
                .find(Asset.class);
    }

    public static HttpAsset toHttpAsset(Asset localAsset) {
        HttpAsset httpAsset = new HttpAsset();
        httpAsset.setAssetIcon(localAsset.getAssetIcon());
        httpAsset.setIconUrlNight(localAsset.getIconUrlNight());
        httpAsset.setAssetId(localAsset.getAssetId());
        httpAsset.setAssetName(localAsset.getAssetName());
        httpAsset.setAssetNumber(localAsset.getAssetNumber());
        httpAsset.setAssetType(localAsset.getAssetType());
        httpAsset.setGroupName(localAsset.getGroupName());
        httpAsset.setBookId(localAsset.getBookId());
        httpAsset.setCardCode(localAsset.getCardCode());
        httpAsset.setCurrency(localAsset.getCurrency());
        httpAsset.setHide(localAsset.isHide());
        httpAsset.setInAccountDate(localAsset.getInAccountDate());
        httpAsset.setOutAccountDate(localAsset.getOutAccountDate());
        httpAsset.setIntoTotalAsset(localAsset.isIntoTotalAsset());
        httpAsset.setPositionWeight(localAsset.getPositionWeight());
        httpAsset.setRemark(localAsset.getRemark());
        httpAsset.setSimpleName(localAsset.getSimpleName());
        httpAsset.setTotalQuota(localAsset.getTotalQuota());
        httpAsset.setUpdateTime(localAsset.getUpdateTime());
        httpAsset.setUserId(localAsset.getUserId());
        httpAsset.setShareQuotaAsset(localAsset.getShareQuotaAsset());
        httpAsset.setOutDayNotNext(localAsset.isOutDayNotNext());
        Gson gson = new Gson();
        // showBook is sent only when it is non-empty. An empty list leaves the HTTP field unset
        // instead of sending "[]".
        if (localAsset.getShowBook() != null && !localAsset.getShowBook().isEmpty()) {
            httpAsset.setShowBook(gson.toJson(localAsset.getShowBook()));
        }
        return httpAsset;
    }

    /**
     * 获取设置了显示账本的资产
     */
    public static List<Asset> listAssetsWithShowBook() {
        int userId = MyApplication.getInstance().getCurrentUser().getId();
        return LitePal.where("userId = ? and id in (select asset_id from asset_showbook)", userId + "")
                .find(Asset.class);
    }

    /**
     * 获取关联了账本的资产
     */
    public static List<Asset> listAssetsWithBook() {
        return LitePal.where("bookId != 0 ")
                .find(Asset.class);
    }

    /**
     * 获取所有资产的基础信息
     */
    public static List<Asset> listAssetBasics() {
        int userId = MyApplication.getInstance().getCurrentUser().getId();
        return LitePal.select("assetId", "assetName", "intoTotalAsset", "currency", "groupName", "assetIcon", "iconUrlNight")
                .where("userId = ?", userId + "")
                .find(Asset.class);
    }

    private static Asset toLocalAsset(HttpAsset httpAsset) {
        Asset asset = new Asset();
        asset.setAssetIcon(httpAsset.getAssetIcon());
        asset.setIconUrlNight(httpAsset.getIconUrlNight());
        asset.setAssetId(httpAsset.getAssetId());
        asset.setAssetName(httpAsset.getAssetName());
        asset.setAssetNumber(httpAsset.getAssetNumber());
        asset.setAssetType(httpAsset.getAssetType());
        asset.setGroupName(httpAsset.getGroupName());
        asset.setBookId(httpAsset.getBookId());
        asset.setCardCode(httpAsset.getCardCode());
        asset.setCurrency(httpAsset.getCurrency());
        asset.setHide(httpAsset.isHide());
        asset.setInAccountDate(httpAsset.getInAccountDate());
        asset.setOutAccountDate(httpAsset.getOutAccountDate());
        asset.setIntoTotalAsset(httpAsset.isIntoTotalAsset());
        asset.setPositionWeight(httpAsset.getPositionWeight());
        asset.setRemark(httpAsset.getRemark());
        asset.setSimpleName(httpAsset.getSimpleName());
        asset.setTotalQuota(httpAsset.getTotalQuota());
        asset.setUpdateTime(httpAsset.getUpdateTime());
        asset.setUserId(httpAsset.getUserId());
        asset.setShareQuotaAsset(httpAsset.getShareQuotaAsset());
        asset.setOutDayNotNext(httpAsset.isOutDayNotNext());

        Gson gson = new Gson();
        // A showBook value that is a bare integer string is left unparsed, and only JSON arrays
        // are converted. Note that the alternation groups as "^(-?[1-9]\d*)" or "0$", and
        // String.matches requires the entire string to match either branch.
        if (!TextUtils.isEmpty(httpAsset.getShowBook()) && !httpAsset.getShowBook().matches("^(-?[1-9]\\d*)|0$")) {
            Long[] ids = gson.fromJson(httpAsset.getShowBook(), Long[].class);
            asset.setShowBook(Arrays.asList(ids));
        }
        return asset;
    }

    /**
     * 获取最大的资产变更时间
     */
    public static long getMaxUpdateTime(int userId) {
        return LitePal.where("userId = ?", userId + "")
                .max(Asset.class, "updateTime", long.class);
    }

    public static List<Asset> listAssetsUpdatedAfter(long time) {
        int userId = MyApplication.getInstance().getCurrentUser().getId();
        return LitePal.where("userId = ? and updateTime > ?", userId + "", time + "").find(Asset.class);
    }

    public static void syncAssetsFromServer(List<HttpAsset> httpAssets) {
        for (HttpAsset httpAsset : httpAssets) {
            CurdHistory history = CurdHistoryRepository.findHistoryMatch(new CurdHistory(CurdHistory.TYPE_ASSET, (int) httpAsset.getAssetId(), httpAsset.getUserId()));
            if (history != null) {
                continue;
            }
            Asset asset = AssetRepository.toLocalAsset(httpAsset);
            Asset localAsset = findAssetById((int) asset.getAssetId());
            if (localAsset == null) {
                asset.save();
            } else {
                if (localAsset.getUpdateTime() >= asset.getUpdateTime()) {
                    continue;
                }
                asset.assignBaseObjId(localAsset.getId());
                asset.save();
            }
            CurdHistoryRepository.deleteActionHistory(CurdHistory.TYPE_ASSET, CurdHistory.ACTION_TYPE_ADD_OR_UPDATE, (int) asset.getAssetId());
        }
        DataUpdateAction.updateDataUpdate(System.currentTimeMillis(), 6);
        reloadCaches();
        EventBus.getDefault().post(new AssetChangeEvent());
    }

    public static boolean hasAssets() {
        int userId = MyApplication.getInstance().getCurrentUser().getId();
        // limit(1) does not limit count. This is true whenever the user has at least one asset.
        return LitePal.where("userId = ? " , userId + "")
                .limit(1).count(Asset.class) > 0;
    }

    /**
     * 获取当前账本的可见借贷资产
     */
    public static List<Asset> listCurrentBookDebtAssets() {
        int userId = MyApplication.getInstance().getCurrentUser().getId();
        long currentBookId = MyApplication.getInstance().getAccountBook().getAccountBookId();
        List<Asset> assets = LitePal.where("userId = ? and (assetType = 6 or assetType = 7) and hide = 0 and " +
                        "((id not in (select asset_id from asset_showbook)) or (id in (select asset_id from asset_showbook where showbook = ?)))", userId + "", currentBookId + "")
                .order("positionWeight desc")
                .find(Asset.class);
        // The null check returns an empty list to callers that iterate without checking.
        if (assets == null) {
            return new ArrayList<>();
        }
        return assets;
    }

    /**
     * 获取所有可见借贷资产
     */
    public static List<Asset> listVisibleDebtAssets() {
        int userId = MyApplication.getInstance().getCurrentUser().getId();
        return LitePal.where("userId = ? and hide = 0 and (assetType = 6 or assetType = 7)", userId + "")
                .order("positionWeight desc")
                .find(Asset.class);
    }

    /**
     * 获取指定账本的可见借贷资产
     */
    public static List<Asset> listVisibleDebtAssetsOfBook(long bookId) {
        int userId = MyApplication.getInstance().getCurrentUser().getId();
        return LitePal.where("userId = ? and hide = 0 and (assetType = 6 or assetType = 7) and " +
                        "((id not in (select asset_id from asset_showbook)) or (id in (select asset_id from asset_showbook where showbook = ?)))", userId + "", bookId + "")
                .order("positionWeight desc")
                .find(Asset.class);
    }

    /**
     * 统计当前账本借贷资产金额
     */
    public static double sumDebtBalance() {
        double balance = 0;
        int userId = MyApplication.getInstance().getCurrentUser().getId();
        long currentBookId = MyApplication.getInstance().getAccountBook().getAccountBookId();

        // 查询无币种资产
        Double noCurrencySum = LitePal.where("currency is null and userId = ? and intoTotalAsset = 1 and (assetType = 6 or assetType = 7) " +
                        "and hide = 0  and ((id not in (select asset_id from asset_showbook)) or (id in (select asset_id from asset_showbook where showbook = ?)))",
                userId + "", currentBookId + "")
                .sum(Asset.class, "assetNumber", double.class);
        balance += noCurrencySum;
        // 查询有币种资产
        String sql = "select sum(assetNumber) as assetNumber, currency from asset where currency not null and userId = ? and intoTotalAsset = 1 and " +
                "(assetType = 6 or assetType = 7) and hide = 0 and ((id not in (select asset_id from asset_showbook)) or (id in (select asset_id from asset_showbook where showbook = ?))) group by currency";
        Cursor cursor = LitePal.findBySQL(sql, userId + "", currentBookId + "");
        if (cursor != null && cursor.moveToFirst()) {
            do {
                double cost = cursor.getDouble(cursor.getColumnIndex("assetNumber"));
                String currency = cursor.getString(cursor.getColumnIndex("currency"));
                // A currency missing from the rate map is added unconverted, as its raw amount.
                if (CurrencyAction.getRateMap().containsKey(currency)) {
                    // Conversion rounds to 2 decimals, multiplies by the currency's rate, then
                    // divides by the base currency's convertToCny value. Example: 100.004 rounds
                    // to 100.00, times a rate of 7.1 gives 710, and divided by a base factor of 1
                    // gives 710.
                    double currencyBalance = MoneyFormatUtils.roundTo2Decimals(cost) * CurrencyAction.getRateMap().get(currency);
                    cost = currencyBalance / CurrencyAction.convertToCny(SettingAction.getCurrencyCode());
                }
                balance += cost;
            } while (cursor.moveToNext());
        }
        if (cursor != null) {
            cursor.close();
        }
        return balance;
    }


    /**
     * 获取所有可见的应收、应付及类型8资产
     */
    public static List<Asset> listVisibleReceivableAssets() {
        int userId = MyApplication.getInstance().getCurrentUser().getId();
        return LitePal.where("userId = ? and hide = 0 and (assetType = 6 or assetType = 7 or assetType = 8)", userId + "")
                .order("positionWeight desc")
                .find(Asset.class);
    }


    /**
     * 获取当前账本分组内的可见借贷资产
     * @param groupName 分组名称
     */
    public static List<Asset> listVisibleDebtAssetsByGroup(String groupName) {
        int userId = MyApplication.getInstance().getCurrentUser().getId();
        long currentBookId = MyApplication.getInstance().getAccountBook().getAccountBookId();
        return LitePal.where("userId = ? and groupName = ? and hide = 0 and (assetType = 6 or assetType = 7) and " +
                        "((id not in (select asset_id from asset_showbook)) or (id in (select asset_id from asset_showbook where showbook = ?)))",
                        userId + "", groupName, currentBookId + "")
                .order("positionWeight desc")
                .find(Asset.class);
    }

    /**
     * 获取当前账本分组内的借贷资产
     * @param groupName 分组名称
     */
    public static List<Asset> listDebtAssetsByGroup(String groupName) {
        int userId = MyApplication.getInstance().getCurrentUser().getId();
        long currentBookId = MyApplication.getInstance().getAccountBook().getAccountBookId();
        return LitePal.where("userId = ? and groupName = ? and " +
                        "(assetType = 6 or assetType = 7) and " +
                        "((id not in (select asset_id from asset_showbook)) or (id in (select asset_id from asset_showbook where showbook = ?)))",
                userId + "", groupName, currentBookId + "")
                .order("positionWeight desc")
                .find(Asset.class);
    }

    /**
     * 获取当前账本借贷资产的分组
     */
    public static List<Asset> listDebtGroupNames() {
        int userId = MyApplication.getInstance().getCurrentUser().getId();
        long currentBookId = MyApplication.getInstance().getAccountBook().getAccountBookId();
        return LitePal.select("groupName")
                .where("userId = ? and (assetType = 6 or assetType = 7) and " +
                                "((id not in (select asset_id from asset_showbook)) or (id in (select asset_id from asset_showbook where showbook = ?))) " +
                                "group by groupName",
                        userId + "", currentBookId + "")
                .find(Asset.class);
    }

    /**
     * 获取可见账本中的报销账户
     */
    public static List<Asset> listReimburseAssetsForVisibleBooks() {
        int userId = MyApplication.getInstance().getCurrentUser().getId();
        List<Asset> assets = LitePal.where(String.format("userId = ? and assetType = ? and hide = 0 and " +
                        "((id not in (select asset_id from asset_showbook)) or " +
                        "(id in (select asset_id from asset_showbook where showbook in (%s))))", BillDao.getAccountBookIdsClause()),
                userId + "",
                "9")
                .order("positionWeight desc")
                .find(Asset.class);
        if (assets == null) {
            return new ArrayList<>();
        }
        return assets;
    }

    /**
     * 获取指定账本中的报销账户
     */
    public static List<Asset> listReimburseAssetsInBooks(String bookIds) {
        int userId = MyApplication.getInstance().getCurrentUser().getId();
        List<Asset> assets = LitePal.where(String.format("userId = ? and assetType = ? and hide = 0 and " +
                        "((id not in (select asset_id from asset_showbook)) or " +
                        "(id in (select asset_id from asset_showbook where showbook in (%s))))", bookIds),
                userId + "",
                "9")
                .order("positionWeight desc")
                .find(Asset.class);
        if (assets == null) {
            return new ArrayList<>();
        }
        return assets;
    }

    /**
     * 获取当前账本的报销账户
     */
    public static List<Asset> listReimburseAssetsOfCurrentBook() {
        long currentBookId = MyApplication.getInstance().getAccountBook().getAccountBookId();
        return listReimburseAssetsForBook(currentBookId);
    }

    /**
     * 获取指定账本的报销账户
     */
    public static List<Asset> listReimburseAssetsForBook(long bookId) {
        int userId = MyApplication.getInstance().getCurrentUser().getId();
        List<Asset> assets = LitePal.where("userId = ? and assetType = ? and hide = 0 and " +
                        "((id not in (select asset_id from asset_showbook)) or (id in (select asset_id from asset_showbook where showbook = ?)))",
                userId + "",
                "9",
                bookId + "")
                .order("positionWeight desc")
                .find(Asset.class);
        if (assets == null) {
            return new ArrayList<>();
        }
        return assets;
    }

    /**
     * 获取指定账本的报销账户
     */
    public static List<Asset> listReimburseAssetsInBook(long bookId) {
        int userId = MyApplication.getInstance().getCurrentUser().getId();
        List<Asset> assets = LitePal.where("userId = ? and assetType = ? and hide = 0 and " +
                        "((id not in (select asset_id from asset_showbook)) or (id in (select asset_id from asset_showbook where showbook = ?)))",
                        userId + "",
                        "9",
                        bookId + "")
                .order("positionWeight desc")
                .find(Asset.class);
        if (assets == null) {
            return new ArrayList<>();
        }
        return assets;
    }

    /**
     * 获取所有可见的报销账户
     */
    public static List<Asset> listVisibleReimburseAssets() {
        int userId = MyApplication.getInstance().getCurrentUser().getId();
        return LitePal.where("userId = ? and hide = 0 and assetType = 9", userId + "")
                .order("positionWeight desc")
                .find(Asset.class);
    }

    /**
     * 获取所有可见的报销账户，查询无结果时返回空列表
     */
    public static List<Asset> listVisibleReimburseAssetsNonNull() {
        int userId = MyApplication.getInstance().getCurrentUser().getId();
        List<Asset> assets = LitePal.where("userId = ? and assetType = ? and hide = 0", userId + "", "9")
                .order("positionWeight desc")
                .find(Asset.class);
        if (assets == null) {
            return new ArrayList<>();
        }
        return assets;
    }

    /**
     * 获取指定账本中计入总资产的可见报销账户
     */
    public static List<Asset> listVisibleReimburseAssetsInBooks(String bookIds) {
        int userId = MyApplication.getInstance().getCurrentUser().getId();
        return LitePal.where(String.format("userId = ? and intoTotalAsset = 1 and hide = 0 and assetType = 9 and " +
                        "((id not in (select asset_id from asset_showbook)) or (id in (select asset_id from asset_showbook where showbook in (%s))))", bookIds), userId + "")
                .find(Asset.class);
    }

    /**
     * 获取当前账本分组内的报销账户
     * @param groupName 分组名称
     */
    public static List<Asset> listReimburseAssetsByGroup(String groupName) {
        int userId = MyApplication.getInstance().getCurrentUser().getId();
        long currentBookId = MyApplication.getInstance().getAccountBook().getAccountBookId();
        return LitePal.where("userId = ? and groupName = ? and assetType = 9 and " +
                        "((id not in (select asset_id from asset_showbook)) or (id in (select asset_id from asset_showbook where showbook = ?)))",
                        userId + "", groupName, currentBookId + "")
                .order("positionWeight desc")
                .find(Asset.class);
    }

    /**
     * 获取当前账本分组内的可见报销账户
     * @param groupName 分组名称
     */
    public static List<Asset> listReimburseAssetsByGroupInBook(String groupName) {
        int userId = MyApplication.getInstance().getCurrentUser().getId();
        long currentBookId = MyApplication.getInstance().getAccountBook().getAccountBookId();
        return LitePal.where("userId = ? and groupName = ? and hide = 0 and assetType = 9 and " +
                        "((id not in (select asset_id from asset_showbook)) or (id in (select asset_id from asset_showbook where showbook = ?)))",
                        userId + "", groupName, currentBookId + "")
                .order("positionWeight desc")
                .find(Asset.class);
    }

    /**
     * 获取当前账本报销账户的分组
     */
    public static List<Asset> listReimburseGroupNames() {
        int userId = MyApplication.getInstance().getCurrentUser().getId();
        long currentBookId = MyApplication.getInstance().getAccountBook().getAccountBookId();
        return LitePal.select("groupName")
                .where("userId = ? and assetType = 9 and " +
                                "((id not in (select asset_id from asset_showbook)) or (id in (select asset_id from asset_showbook where showbook = ?)))" +
                                " group by groupName",
                        userId + "", currentBookId + "")
                .find(Asset.class);
    }

    public static List<Asset> listCashLikeAssets(long bookId) {
        int userId = MyApplication.getInstance().getCurrentUser().getId();
        return LitePal.where("userId = ? and hide = 0 and " +
                        "(assetType = 1 or assetType = 3 or assetType = 4 or assetType = 5) and " +
                        "((id not in (select asset_id from asset_showbook)) or (id in (select asset_id from asset_showbook where showbook = ?)))",
                        userId + "", bookId + "")
                .order("positionWeight desc")
                .find(Asset.class);
    }

    public static List<Asset> listVisibleBalanceAssets() {
        int userId = MyApplication.getInstance().getCurrentUser().getId();
        return LitePal.where("userId = ? and hide = 0 and (assetType = 1 or assetType = 2 or assetType = 3 or assetType = 4 or assetType = 5)", userId + "")
                .order("positionWeight desc")
                .find(Asset.class);
    }

    public static List<Asset> listVisibleNormalAssetsOfBook(long bookId) {
        int userId = MyApplication.getInstance().getCurrentUser().getId();
        return LitePal.select("assetName", "simpleName", "assetId", "assetIcon", "cardCode", "assetType", "assetNumber")
                .where("userId = ? and hide = 0 and " +
                        "assetType != 6 and assetType != 7 and assetType != 8 and assetType != 9 and " +
                                "((id not in (select asset_id from asset_showbook)) or (id in (select asset_id from asset_showbook where showbook = ?)))",
                        userId + "",
                        bookId + "")
                .order("positionWeight desc")
                .find(Asset.class);
    }

    /**
     * 获取所有可见普通资产
     */
    public static List<Asset> listVisibleNormalAssets() {
        int userId = MyApplication.getInstance().getCurrentUser().getId();
        return LitePal.where("userId = ? and hide = 0 and assetType != 6 and assetType != 7 and assetType != 8 and assetType != 9", userId + "")
                .order("positionWeight desc")
                .find(Asset.class);
    }

    /**
     * 获取当前账本分组内的可见普通账户
     * @param groupName 分组名称
     */
    public static List<Asset> listVisibleNormalAssetsByGroup(String groupName) {
        int userId = MyApplication.getInstance().getCurrentUser().getId();
        long currentBookId = MyApplication.getInstance().getAccountBook().getAccountBookId();
        return LitePal.where("userId = ? and groupName = ? and hide = 0 and assetType != 6 and assetType != 7 and assetType != 8 and assetType != 9 and " +
                                "((id not in (select asset_id from asset_showbook)) or (id in (select asset_id from asset_showbook where showbook = ?)))",
                        userId + "", groupName, currentBookId + "")
                .order("positionWeight desc")
                .find(Asset.class);
    }

    /**
     * 获取当前账本普通资产的分组
     */
    public static List<Asset> listNormalAssetGroupNames() {
        int userId = MyApplication.getInstance().getCurrentUser().getId();
        long currentBookId = MyApplication.getInstance().getAccountBook().getAccountBookId();
        return LitePal.select("groupName")
                .where("userId = ? and assetType != 6 and assetType != 7 and assetType != 8 and assetType != 9 and " +
                        "((id not in (select asset_id from asset_showbook)) or (id in (select asset_id from asset_showbook where showbook = ?))) " +
                        "group by groupName",
                        userId + "", currentBookId + "")
                .find(Asset.class);
    }

    public static Asset findAssetById(long assetId) {
        int userId = MyApplication.getInstance().getCurrentUser().getId();
        return LitePal.where("userId = ? and assetId = ?", userId + "", assetId + "")
                .findFirst(Asset.class);
    }

    public static Asset findAssetInCurrentBook(long assetId) {
        int userId = MyApplication.getInstance().getCurrentUser().getId();
        long currentBookId = MyApplication.getInstance().getAccountBook().getAccountBookId();
        return LitePal.where("userId = ? and assetId = ? and " +
                                showBookCondition(),
                        userId + "", assetId + "", currentBookId + "")
                .findFirst(Asset.class);
    }

    public static Asset findNormalAssetByName(String assetName) {
        int userId = MyApplication.getInstance().getCurrentUser().getId();
        return LitePal.where("userId = ? and assetName = ? and assetType != 6 and assetType != 7 and assetType != 9", userId + "", assetName)
                .findFirst(Asset.class);
    }

    public static Asset findOtherAssetByName(String assetName, long assetId) {
        int userId = MyApplication.getInstance().getCurrentUser().getId();
        return LitePal.where("userId = ? and assetName = ? and assetId != ? and assetType != 6 and assetType != 7 and assetType != 9",
                userId + "", assetName, assetId + "")
                .findFirst(Asset.class);
    }

    public static Asset findBalanceAssetByName(String assetName) {
        int userId = MyApplication.getInstance().getCurrentUser().getId();
        Asset asset = LitePal.where("userId = ? and assetName = ? and assetType in(1,2,3,4,5)", userId + "", assetName)
                .findFirst(Asset.class);
        if (asset == null) {
            // 按简称查询
            asset = LitePal.where("userId = ? and simpleName = ? and assetType in(1,2,3,4,5)", userId + "", assetName)
                    .findFirst(Asset.class);
        }
        return asset;
    }

    public static Asset findAssetByNameAndType(String assetName, int type) {
        int userId = MyApplication.getInstance().getCurrentUser().getId();
        return LitePal.where("userId = ? and assetName = ? and assetType = ?", userId + "", assetName, type + "")
                .findFirst(Asset.class);
    }

    public static Asset findReimburseAssetByName(String assetName) {
        int userId = MyApplication.getInstance().getCurrentUser().getId();
        return LitePal.where("userId = ? and assetName = ? and assetType = ?", userId + "", assetName, 9 + "")
                .findFirst(Asset.class);
    }

    public static Asset findNormalAssetBySimpleName(String simpleName) {
        int userId = MyApplication.getInstance().getCurrentUser().getId();
        return LitePal.where("userId = ? and simpleName = ? and assetType != 6 and assetType != 7 and assetType != 9", userId + "", simpleName)
                .findFirst(Asset.class);
    }

    public static Asset findOtherAssetBySimpleName(String simpleName, long assetId) {
        int userId = MyApplication.getInstance().getCurrentUser().getId();
        return LitePal.where("userId = ? and simpleName = ? and assetId != ?  and assetType != 6 and assetType != 7 and assetType != 9",
                userId + "", simpleName, assetId + "")
                .findFirst(Asset.class);
    }

    /**
     * 按名称或简称搜索资产
     */
    public static List<Asset> searchAssetsByName(String text) {
        int userId = MyApplication.getInstance().getCurrentUser().getId();
        return LitePal.where("userId = ? and (assetName like ? or simpleName like ?)", userId + "", "%" + text + "%", "%" + text + "%")
                .order("positionWeight desc")
                .find(Asset.class);
    }

    /**
     * 获取当前账本指定类型的可见资产
     * @param type 资产类型
     */
    public static List<Asset> listAssetsOfTypeInBook(int type) {
        int userId = MyApplication.getInstance().getCurrentUser().getId();
        long currentBookId = MyApplication.getInstance().getAccountBook().getAccountBookId();
        return LitePal.where("userId = ? and assetType = ? and hide = 0 and " +
                        "((id not in (select asset_id from asset_showbook)) or (id in (select asset_id from asset_showbook where showbook = ?)))",
                        userId + "", type + "", currentBookId + "")
                .order("positionWeight desc")
                .find(Asset.class);
    }

    /**
     * 统计当前账本指定类型的资产金额
     * @param type 资产类型
     */
    public static double sumBalanceOfType(int type) {

        int userId = MyApplication.getInstance().getCurrentUser().getId();
        long currentBookId = MyApplication.getInstance().getAccountBook().getAccountBookId();
        return LitePal.where("userId = ? and assetType = ? and hide = 0 and " +
                        "((id not in (select asset_id from asset_showbook)) or (id in (select asset_id from asset_showbook where showbook = ?)))",
                        userId + "", type + "", currentBookId + "")
                .sum(Asset.class, "assetNumber", Double.class);
    }

    public static int countAssets() {
        int userId = MyApplication.getInstance().getCurrentUser().getId();
        return LitePal.where("userId = ?", userId + "").count(Asset.class);
    }

    /**
     * 统计可见账本中的正数资产金额
     */
    public static double sumPositiveVisibleBalance() {
        double balance = 0;

        // 查询无币种资产
        int userId = MyApplication.getInstance().getCurrentUser().getId();
        String bookIds = BillDao.getAccountBookIdsClause();
        String bookSql = "userId = ? and assetNumber > 0 " +
                " and intoTotalAsset = 1 and assetType != 9 and hide = 0 and " +
                "((id not in (select asset_id from asset_showbook)) or (id in (select asset_id from asset_showbook where showbook in (%s))))";
        String bookSqlArgs = String.format(bookSql, bookIds);
        // For the no-currency part, abs(assetNumber) equals assetNumber here, because the filter
        // keeps only values above 0.
        Double noCurrencySum = LitePal.where("currency is null and " + bookSqlArgs, userId + "")
                .sum(Asset.class, "abs(assetNumber)", double.class);
        balance += noCurrencySum;
        // 查询有币种资产
        String sql = "select sum(assetNumber) as assetNumber, currency from asset where currency not null and " + bookSqlArgs + "group by currency";
        Cursor cursor = LitePal.findBySQL(sql, userId + "");
        if (cursor != null && cursor.moveToFirst()) {
            do {
                double cost = cursor.getDouble(cursor.getColumnIndex("assetNumber"));
                String currency = cursor.getString(cursor.getColumnIndex("currency"));
                if (CurrencyAction.getRateMap().containsKey(currency)) {
                    double currencyBalance = MoneyFormatUtils.roundTo2Decimals(cost) * CurrencyAction.getRateMap().get(currency);
                    cost = currencyBalance / CurrencyAction.convertToCny(SettingAction.getCurrencyCode());
                }
                balance += cost;
            } while (cursor.moveToNext());
        }
        if (cursor != null) {
            cursor.close();
        }
        return balance;
    }

    /**
     * 统计指定账本中的正数资产金额(不含报销账户)
     */
    public static double sumPositiveBalanceInBooks(String bookIds) {
        double balance = 0;

        // 查询无币种资产
        int userId = MyApplication.getInstance().getCurrentUser().getId();

        String bookSql = "userId = ? and assetNumber > 0 " +
                        " and intoTotalAsset = 1 and assetType != 9 and hide = 0 and " +
                        "((id not in (select asset_id from asset_showbook)) or (id in (select asset_id from asset_showbook where showbook in (%s))))";
        String bookSqlArgs = String.format(bookSql, bookIds);
        Double noCurrencySum = LitePal.where("currency is null and " + bookSqlArgs, userId + "")
                .sum(Asset.class, "abs(assetNumber)", double.class);
        balance += noCurrencySum;
        // 查询有币种资产
        String sql = "select sum(assetNumber) as assetNumber, currency from asset where currency not null and " + bookSqlArgs + "group by currency";
        Cursor cursor = LitePal.findBySQL(sql, userId + "");
        if (cursor != null && cursor.moveToFirst()) {
            do {
                double cost = cursor.getDouble(cursor.getColumnIndex("assetNumber"));
                String currency = cursor.getString(cursor.getColumnIndex("currency"));
                if (CurrencyAction.getRateMap().containsKey(currency)) {
                    double currencyBalance = MoneyFormatUtils.roundTo2Decimals(cost) * CurrencyAction.getRateMap().get(currency);
                    cost = currencyBalance / CurrencyAction.convertToCny(SettingAction.getCurrencyCode());
                }
                balance += cost;
            } while (cursor.moveToNext());
        }
        if (cursor != null) {
            cursor.close();
        }
        return balance;
    }

     /**
     * 统计可见账本中的负数资产金额(取绝对值)
     */
    public static double sumNegativeVisibleBalance() {
        double balance = 0;

        // 查询无币种资产
        int userId = MyApplication.getInstance().getCurrentUser().getId();
        String bookIds = BillDao.getAccountBookIdsClause();
        String bookSql = "userId = ? and assetNumber < 0 " +
                " and intoTotalAsset = 1 and assetType != 9 and hide = 0 and " +
                "((id not in (select asset_id from asset_showbook)) or (id in (select asset_id from asset_showbook where showbook in (%s))))";
        String bookSqlArgs = String.format(bookSql, bookIds);
        Double noCurrencySum = LitePal.where("currency is null and " + bookSqlArgs, userId + "")
                .sum(Asset.class, "abs(assetNumber)", double.class);
        balance += noCurrencySum;
        // 查询有币种资产
        String sql = "select sum(assetNumber) as assetNumber, currency from asset where currency not null and " + bookSqlArgs + "group by currency";
        Cursor cursor = LitePal.findBySQL(sql, userId + "");
        if (cursor != null && cursor.moveToFirst()) {
            do {
                double cost = cursor.getDouble(cursor.getColumnIndex("assetNumber"));
                String currency = cursor.getString(cursor.getColumnIndex("currency"));
                if (CurrencyAction.getRateMap().containsKey(currency)) {
                    // In the negative sums, both converted and unconverted currencies are taken as
                    // absolute values, so the result is a positive magnitude.
                    double currencyBalance = MoneyFormatUtils.roundTo2Decimals(Math.abs(cost)) * CurrencyAction.getRateMap().get(currency);
                    cost = currencyBalance / CurrencyAction.convertToCny(SettingAction.getCurrencyCode());
                } else {
                    cost = Math.abs(cost);
                }
                balance += cost;
            } while (cursor.moveToNext());
        }
        if (cursor != null) {
            cursor.close();
        }
        return balance;
    }

    /**
     * 统计指定账本中的负数资产金额(取绝对值)
     */
    public static double sumNegativeBalanceInBooks(String bookIds) {
        double balance = 0;

        // 查询无币种资产
        int userId = MyApplication.getInstance().getCurrentUser().getId();
        String bookSql = "userId = ? and assetNumber < 0 " +
                        " and intoTotalAsset = 1 and assetType != 9 and hide = 0 and " +
                        "((id not in (select asset_id from asset_showbook)) or (id in (select asset_id from asset_showbook where showbook in (%s))))";
        String bookSqlArgs = String.format(bookSql, bookIds);
        Double noCurrencySum = LitePal.where("currency is null and " + bookSqlArgs, userId + "")
                .sum(Asset.class, "abs(assetNumber)", double.class);
        balance += noCurrencySum;
        // 查询有币种资产
        String sql = "select sum(assetNumber) as assetNumber, currency from asset where currency not null and " + bookSqlArgs + "group by currency";
        Cursor cursor = LitePal.findBySQL(sql, userId + "");
        if (cursor != null && cursor.moveToFirst()) {
            do {
                double cost = cursor.getDouble(cursor.getColumnIndex("assetNumber"));
                String currency = cursor.getString(cursor.getColumnIndex("currency"));
                if (CurrencyAction.getRateMap().containsKey(currency)) {
                    double currencyBalance = MoneyFormatUtils.roundTo2Decimals(Math.abs(cost)) * CurrencyAction.getRateMap().get(currency);
                    cost = currencyBalance / CurrencyAction.convertToCny(SettingAction.getCurrencyCode());
                } else {
                    cost = Math.abs(cost);
                }
                balance += cost;
            } while (cursor.moveToNext());
        }
        if (cursor != null) {
            cursor.close();
        }
        return balance;
    }

    /**
     * 统计当前账本负数资产金额
     */
    public static double sumNegativeBalanceOfCurrentBook() {
        long bookId = MyApplication.getInstance().getAccountBook().getAccountBookId();
        return sumNegativeBalanceOfBook(bookId);
    }

    /**
     * 统计指定账本负数资产金额(取绝对值)
     */
    public static double sumNegativeBalanceOfBook(long bookId) {
        double balance = 0;

        // 查询无币种资产
        int userId = MyApplication.getInstance().getCurrentUser().getId();
        // showBookCondition adds one "?" placeholder, so bookId must follow userId in the argument
        // list.
        Double noCurrencySum = LitePal.where("currency is null and userId = ? and assetNumber < 0" +
                        " and intoTotalAsset = 1 and assetType != 9 and hide = 0 and " +
                        showBookCondition(), userId + "", bookId + "")
                .sum(Asset.class, "abs(assetNumber)", double.class);
        balance += noCurrencySum;
        // 查询有币种资产
        String sql = "select sum(assetNumber) as assetNumber, currency from asset where currency not null and userId = ? and assetNumber < 0" +
                " and intoTotalAsset = 1 and assetType != 9 and hide = 0 and " +
                showBookCondition() + " group by currency";
        Cursor cursor = LitePal.findBySQL(sql, userId + "", bookId + "");
        if (cursor != null && cursor.moveToFirst()) {
            do {
                double cost = cursor.getDouble(cursor.getColumnIndex("assetNumber"));
                String currency = cursor.getString(cursor.getColumnIndex("currency"));
                if (CurrencyAction.getRateMap().containsKey(currency)) {
                    double currencyBalance = MoneyFormatUtils.roundTo2Decimals(Math.abs(cost)) * CurrencyAction.getRateMap().get(currency);
                    cost = currencyBalance / CurrencyAction.convertToCny(SettingAction.getCurrencyCode());
                } else {
                    cost = Math.abs(cost);
                }
                balance += cost;
            } while (cursor.moveToNext());
        }
        if (cursor != null) {
            cursor.close();
        }
        return balance;
    }

    /**
     * 统计指定账本正数资产金额
     */
    public static double sumAbsoluteBalance(long bookId) {
        double balance = 0;
        Cursor cursor;
        int userId = MyApplication.getInstance().getCurrentUser().getId();
        // With multi-currency enabled, the debt types 6 and 7 are also excluded from this positive
        // sum. Without it, they are included.
        if (SettingAction.isMultiCurrencyEnabled()) {
            // 查询无币种资产
            Double noCurrencySum = LitePal.where("currency is null and userId = ? and assetNumber > 0 and intoTotalAsset = 1 and assetType != 9 and assetType != 6 and assetType != 7 and hide = 0  and " +
                            showBookCondition(), userId + "", bookId + "")
                    .sum(Asset.class, "abs(assetNumber)", double.class);
            balance += noCurrencySum;
            // 查询有币种资产
            String sql = "select sum(assetNumber) as assetNumber, currency from asset where currency not null and userId = ? and assetNumber > 0 and intoTotalAsset = 1 and " +
                    "assetType != 9 and assetType != 6 and assetType != 7 and hide = 0 and " +
                    showBookCondition() + " group by currency";
            cursor = LitePal.findBySQL(sql, userId + "", bookId + "");
        } else {
            // 查询无币种资产
            Double noCurrencySum = LitePal.where("currency is null and userId = ? and assetNumber > 0 and intoTotalAsset = 1 and assetType != 9 and hide = 0  and " +
                            showBookCondition(), userId + "", bookId + "")
                    .sum(Asset.class, "abs(assetNumber)", double.class);
            balance += noCurrencySum;
            // 查询有币种资产
            String sql = "select sum(assetNumber) as assetNumber, currency from asset where currency not null and userId = ? and assetNumber > 0 and intoTotalAsset = 1 and " +
                    "assetType != 9 and hide = 0 and " +
                    showBookCondition() + " group by currency";
            cursor = LitePal.findBySQL(sql, userId + "", bookId + "");
        }

        if (cursor != null && cursor.moveToFirst()) {
            do {
                double cost = cursor.getDouble(cursor.getColumnIndex("assetNumber"));
                String currency = cursor.getString(cursor.getColumnIndex("currency"));
                if (CurrencyAction.getRateMap().containsKey(currency)) {
                    double currencyBalance = MoneyFormatUtils.roundTo2Decimals(cost) * CurrencyAction.getRateMap().get(currency);
                    cost = currencyBalance / CurrencyAction.convertToCny(SettingAction.getCurrencyCode());
                }
                balance += cost;
            } while (cursor.moveToNext());
        }
        if (cursor != null) {
            cursor.close();
        }
        return balance;
    }

    /**
     * 统计当前账本正数资产金额
     */
    public static double sumBalanceOfCurrentBook() {
        long bookId = MyApplication.getInstance().getAccountBook().getAccountBookId();
        return sumAbsoluteBalance(bookId);
    }

    /**
     * 统计计入总资产余额
     */
    public static double sumTotalAssetBalance() {
        double balance = 0;

        // 查询无币种资产
        int userId = MyApplication.getInstance().getCurrentUser().getId();
        long currentBookId = MyApplication.getInstance().getAccountBook().getAccountBookId();
        // This sum keeps the sign of each balance, so negative non-debt assets reduce the total.
        Double noCurrencySum = LitePal.where("currency is null and userId = ? and intoTotalAsset = 1 " +
                        "and assetType != 6 and assetType != 7 and assetType != 9 and hide = 0  and " +
                        showBookCondition(),
                userId + "",
                currentBookId + "")
                .sum(Asset.class, "assetNumber", double.class);
        balance += noCurrencySum;
        // 查询有币种资产
        String sql = "select sum(assetNumber) as assetNumber, currency from asset where currency not null and userId = ? and intoTotalAsset = 1 and " +
                "assetType != 6 and assetType != 7 and assetType != 9 and hide = 0 and " +
                showBookCondition() + " group by currency";
        Cursor cursor = LitePal.findBySQL(sql,
                userId + "",
                currentBookId + "");
        if (cursor != null && cursor.moveToFirst()) {
            do {
                double cost = cursor.getDouble(cursor.getColumnIndex("assetNumber"));
                String currency = cursor.getString(cursor.getColumnIndex("currency"));
                if (CurrencyAction.getRateMap().containsKey(currency)) {
                    double currencyBalance = MoneyFormatUtils.roundTo2Decimals(cost) * CurrencyAction.getRateMap().get(currency);
                    cost = currencyBalance / CurrencyAction.convertToCny(SettingAction.getCurrencyCode());
                }
                balance += cost;
            } while (cursor.moveToNext());
        }
        if (cursor != null) {
            cursor.close();
        }
        return balance;
    }

    /**
     * 添加资产
     * @param asset 新资产
     */
    public static long addAsset(Asset asset) {
        // The assetId is chosen before save, and the first history row is written only when the
        // opening balance is nonzero.
        asset.setUserId(MyApplication.getInstance().getCurrentUser().getId());
        asset.setUpdateTime(System.currentTimeMillis());
        asset.setAssetId(generateAssetId());
        // A new asset gets the highest weight, so it sorts first in the "positionWeight desc"
        // lists.
        asset.setPositionWeight(getMaxPositionWeight() + 1);
        asset.save();
        if (asset.getAssetNumber() != 0) {
            AssetHistory assetHistory = new AssetHistory();
            assetHistory.setAssetId(asset.getAssetId());
            assetHistory.setChangeNum(asset.getAssetNumber());
            assetHistory.setCurrentNum(asset.getAssetNumber());
            assetHistory.setChangeContent("资产账户创建");
            AssetHistoryRepo.saveAssetHistory(assetHistory);
        }
        // The sync history is recorded as a new record. The credit refresh runs only for type 2.
        onAssetAdded(asset, true);
        // The in-memory caches are patched directly so the lookup maps reflect the new asset
        // without a full reload.
        assetNames.put(asset.getAssetId(), asset.getAssetName());
        assetIcons.put(asset.getAssetId(), asset.getAssetIcon());
        nightAssetIcons.put(asset.getAssetId(), asset.getIconUrlNight());
        if (!TextUtils.isEmpty(asset.getCurrency())) {
            assetCurrencies.put(asset.getAssetId(), asset.getCurrency());
        }
        if (!asset.isIntoTotalAsset()) {
            nonTotalAssetIds.add(asset.getAssetId());
        }
        EventBus.getDefault().post(new AssetChangeEvent());
        return asset.getAssetId();
    }

    public static int getMaxPositionWeight() {
        Integer maxWeight = LitePal.where("userId = ?", MyApplication.getInstance().getCurrentUser().getId() + "")
                .max(Asset.class, "positionWeight", int.class);
        // Unboxing would throw if max returned null. The result is used only as the starting
        // weight for new assets.
        return maxWeight;
    }

    public static int generateAssetId() {
        int userId = MyApplication.getInstance().getCurrentUser().getId();
        int id;
        Random random = new Random();
        // Ids are random values in [0, Integer.MAX_VALUE) and are retried until unique for this
        // user. Callers cast assetId to int, so an id must fit in an int.
        id = random.nextInt(Integer.MAX_VALUE);
        while (LitePal.isExist(Asset.class, "userId = ? and assetId = ?", userId + "", id + "")) {
            id = random.nextInt(Integer.MAX_VALUE);
        }
        return id;
    }

    public static void onAssetAdded(Asset asset, boolean refreshCredit) {
        if (asset.getAssetType() == 2 && refreshCredit) {
            CreditBillManager.getInstance().refreshAssetAsync(asset);
        }
        saveAssetChange(asset, true);
        AssetUpdater.queueAsset(asset, false);
    }

    /**
     * actionType 1 marks an add or update that is pending sync. isAdd tells a new record apart
     * from an edit.
     */
    private static void saveAssetChange(Asset asset, boolean isAdd) {
        CurdHistory curdHistory = new CurdHistory();
        curdHistory.setType(CurdHistory.TYPE_ASSET);
        curdHistory.setTypeId((int) asset.getAssetId());
        curdHistory.setActionType(CurdHistory.ACTION_TYPE_ADD_OR_UPDATE);
        curdHistory.setNewRecord(isAdd);
        CurdHistoryRepository.saveHistory(curdHistory);
    }

    /**
     * 移除资产
     * @param assetId 资产ID
     */
    public static void deleteAssetById(int assetId) {
        int userId = MyApplication.getInstance().getCurrentUser().getId();
        String where = " userId = ? and assetId = ?";
        // Only the row and its pending history are removed. Histories, bills and other references
        // to the asset are left as they are.
        LitePal.deleteAll(Asset.class, where, userId + "", assetId + "");
        CurdHistoryRepository.deleteHistoryByTypeId(CurdHistory.TYPE_ASSET, assetId);
        AssetUpdater.discardPending(assetId);
    }

    /**
     * 删除资产账户
     * @param asset 要删除的资产
     */
    public static void deleteAsset2(Asset asset) {
        // 删除资产
        asset.delete();
        AssetUpdater.discardPending(asset.getAssetId());
        // 删除变更记录
        AssetHistoryRepo.deleteAssetHistoriesByAsset(asset.getAssetId());
        InstalmentHelper.deleteByAssetId(asset.getAssetId());
        TransferDao.removeAssetReferences(asset.getAssetId());
        LendDao.clearRepaymentAsset(asset.getAssetId());
        // 云端删除资产
        deleteAssetRemotely(asset);
        AssetIncomeAction.deleteAssetIncomesByAssetId(asset.getAssetId());
        AssetInterestAction.deleteAssetInterestsByAssetId(asset.getAssetId());
        AssetFixedDepositAction.deleteFixedDepositsByAsset(asset.getAssetId());

        assetNames.remove(asset.getAssetId());
        assetIcons.remove(asset.getAssetId());
        nightAssetIcons.remove(asset.getAssetId());
        if (!TextUtils.isEmpty(asset.getCurrency())) {
            assetCurrencies.put(asset.getAssetId(), asset.getCurrency());
        }
        nonTotalAssetIds.remove(asset.getAssetId());
        // 信用账户：解除共享额度的关联
        if (asset.getAssetType() == 2) {
            List<Asset> noQuotaAssets = listCreditAssetsSharingQuota(asset.getAssetId());
            if (noQuotaAssets != null && noQuotaAssets.size() > 0) {
                for (Asset sharingAsset : noQuotaAssets) {
                    sharingAsset.setShareQuotaAsset(0L);
                    AssetRepository.saveAssetQuietly(sharingAsset);
                }
            }
        }
        // 删除完成后通知界面刷新
        EventBus.getDefault().post(new AssetChangeEvent());
    }

    /**
     * 云端删除资产账户，失败时记录待同步的删除
     * @param asset 要删除的资产
     */
    private static void deleteAssetRemotely(Asset asset) {
        if (asset.getAssetType() == 2) {
            CreditBillManager.getInstance().removeAssetFromCache(asset);
        }
        HttpManager.getInstance().deleteAsset(toHttpAsset(asset), new MyCallback<CommonBaseJson<String>>() {
            @Override
            public void onResponse(Response<CommonBaseJson<String>> response) {
                // A null body or a nonzero code counts as failure, just like a network error.
                if (response.body() == null || response.body().getCode() != HttpManager.RESULT_CODE_SUCCESS) {
                    recordAssetDeletion(asset);
                }
            }

            @Override
            public void onFailure(Throwable throwable) {
                recordAssetDeletion(asset);
            }
        });
    }

    private static void recordAssetDeletion(Asset asset) {
        CurdHistory curdHistory = new CurdHistory();
        curdHistory.setType(CurdHistory.TYPE_ASSET);
        curdHistory.setTypeId((int) asset.getAssetId());
        // actionType 0 records a deletion still to be sent to the server. The sync loop checks for
        // it before restoring the asset.
        curdHistory.setActionType(CurdHistory.ACTION_TYPE_DELETE);
        CurdHistoryRepository.saveHistory(curdHistory);
    }

    public static Asset findAssetIconById(long assetId) {
        int userId = MyApplication.getInstance().getCurrentUser().getId();
        return LitePal.select("assetIcon").where("userId = ? and assetId = ?", userId + "", assetId + "")
                .findFirst(Asset.class);
    }

    public static Asset findAssetWithShowBook(long assetId) {
        int userId = MyApplication.getInstance().getCurrentUser().getId();
        return LitePal.select("showBook", "hide").where("userId = ? and assetId = ?", userId + "", assetId + "")
                .findFirst(Asset.class);
    }

    public static Asset findAssetTypeById(long assetId) {
        int userId = MyApplication.getInstance().getCurrentUser().getId();
        return LitePal.select("assetType").where("userId = ? and assetId = ?", userId + "", assetId + "")
                .findFirst(Asset.class);
    }

    /**
     * 增加资产余额
     */
    public static void increaseAssetBalanceById(double diff, long assetId, String remark) {
        // A zero diff returns early, so no history row, save or event is produced.
        if (diff == 0) {
            return;
        }
        Asset asset = findAssetById(assetId);
        if (asset != null) {
            double oldBalance = asset.getAssetNumber();
            asset.setUpdateTime(System.currentTimeMillis());
            asset.addNumber(diff);
            asset.save();
            // 保存变更记录
            AssetHistory assetHistory = new AssetHistory();
            assetHistory.setAssetId(asset.getAssetId());
            // The recorded change is the balance after the save minus the balance before it, as
            // applied by addNumber. It is not the raw diff.
            assetHistory.setChangeNum(asset.getAssetNumber() - oldBalance);
            assetHistory.setCurrentNum(asset.getAssetNumber());
            assetHistory.setChangeContent(remark);
            AssetHistoryRepo.saveAssetHistory(assetHistory);
            updateAssetAndNotify(asset, true);
            EventBus.getDefault().post(new AssetChangeEvent());
        }

    }

    /**
     * 增加资产余额
     */
    public static void increaseAssetBalance(double diff, Asset currentAsset, String remark) {
        if (diff == 0) {
            return;
        }
        Asset asset = findAssetById(currentAsset.getAssetId());
        if (asset != null) {
            double oldBalance = asset.getAssetNumber();
            asset.setUpdateTime(System.currentTimeMillis());
            asset.addNumber(diff);
            asset.save();
            // 保存变更记录
            AssetHistory assetHistory = new AssetHistory();
            assetHistory.setAssetId(asset.getAssetId());
            assetHistory.setChangeNum(asset.getAssetNumber() - oldBalance);
            assetHistory.setCurrentNum(asset.getAssetNumber());
            assetHistory.setChangeContent(remark);
            AssetHistoryRepo.saveAssetHistory(assetHistory);
            updateAssetAndNotify(asset, true);
            EventBus.getDefault().post(new AssetChangeEvent());
        }

    }

    /**
     * 增加资产余额但是不发送通知
     */
    public static void increaseAssetBalanceQuietly(double diff, Asset currentAsset, String remark) {
        if (diff == 0) {
            return;
        }
        Asset asset = findAssetById(currentAsset.getAssetId());
        if (asset != null) {
            double oldBalance = asset.getAssetNumber();
            asset.setUpdateTime(System.currentTimeMillis());
            asset.addNumber(diff);
            asset.save();
            // 保存变更记录
            AssetHistory assetHistory = new AssetHistory();
            assetHistory.setAssetId(asset.getAssetId());
            assetHistory.setChangeNum(asset.getAssetNumber() - oldBalance);
            assetHistory.setCurrentNum(asset.getAssetNumber());
            assetHistory.setChangeContent(remark);
            AssetHistoryRepo.saveAssetHistory(assetHistory);
            // This does the same as increaseAssetBalance but skips the EventBus post. AssetUpdater
            // is still notified.
            updateAssetAndNotify(asset, true);
        }

    }

    /**
     * 减少资产余额
     * @param diff 减少的金额
     * @param currentAsset 资产
     */
    public static void decreaseAssetBalance(double diff, Asset currentAsset, String remark) {
        if (diff == 0) {
            // Last write wins by updateTime. A server copy that is equal to or older than the
            // local copy is ignored.
            return;
        }
        Asset asset = findAssetById(currentAsset.getAssetId());
        // The server object is saved onto the existing row id so that the row is updated instead
        // of duplicated.
        if (asset != null) {
            double oldBalance = asset.getAssetNumber();
            asset.setUpdateTime(System.currentTimeMillis());
            // After a successful merge, any pending action-type-1 history for this asset is
            // cleared.
            asset.reduceNumber(diff);
            asset.save();
            // 保存变更记录
            AssetHistory assetHistory = new AssetHistory();
            assetHistory.setAssetId(asset.getAssetId());
            assetHistory.setChangeNum(asset.getAssetNumber() - oldBalance);
            assetHistory.setCurrentNum(asset.getAssetNumber());
            assetHistory.setChangeContent(remark);
            AssetHistoryRepo.saveAssetHistory(assetHistory);
            updateAssetAndNotify(asset, true);
            EventBus.getDefault().post(new AssetChangeEvent());
        }

    }

    /**
     * 减少资产余额
     */
    public static void decreaseAssetBalanceById(double diff, long assetId, String remark) {
        if (diff == 0) {
            return;
        }
        Asset asset = findAssetById(assetId);
        if (asset != null) {
            double oldBalance = asset.getAssetNumber();
            asset.setUpdateTime(System.currentTimeMillis());
            asset.reduceNumber(diff);
            asset.save();
            // 保存变更记录
            AssetHistory assetHistory = new AssetHistory();
            assetHistory.setAssetId(asset.getAssetId());
            assetHistory.setChangeNum(asset.getAssetNumber() - oldBalance);
            assetHistory.setCurrentNum(asset.getAssetNumber());
            assetHistory.setChangeContent(remark);
            AssetHistoryRepo.saveAssetHistory(assetHistory);
            updateAssetAndNotify(asset, true);
            EventBus.getDefault().post(new AssetChangeEvent());
        }

    }

    /**
     * 减少资产余额但是不发送通知
     */
    public static void decreaseAssetBalanceQuietly(double diff, Asset currentAsset, String remark) {
        if (diff == 0) {
            return;
        }
        Asset asset = findAssetById(currentAsset.getAssetId());
        if (asset != null) {
            double oldBalance = asset.getAssetNumber();
            asset.setUpdateTime(System.currentTimeMillis());
            asset.reduceNumber(diff);
            asset.save();
            // 保存变更记录
            AssetHistory assetHistory = new AssetHistory();
            assetHistory.setAssetId(asset.getAssetId());
            assetHistory.setChangeNum(asset.getAssetNumber() - oldBalance);
            assetHistory.setCurrentNum(asset.getAssetNumber());
            assetHistory.setChangeContent(remark);
            AssetHistoryRepo.saveAssetHistory(assetHistory);
            updateAssetAndNotify(asset, true);
        }

    }

    /**
     * 撤销账单对关联资产余额的影响，不记录变更
     * @param bill 账单
     */
    public static void adjustAssetForBill(Bill bill) {
        // An assetId of -1 means the bill has no linked asset, so there is nothing to adjust.
        if (bill.getAssetId() == -1) {
            return;
        }
        Asset asset = findAssetById(bill.getAssetId());
        if (asset == null) {
            return;
        }
        // 收入减去账单金额，支出加回账单金额
        if (bill.getParentCategoryId() == CategoryDefaults.INCOME_CATEGORY_ID) {
            // This undoes the bill using getCurrencyCost, while adjustAssetForBillCost applies it
            // using getCost. A pair of calls restores the balance only when the two values are
            // equal.
            asset.reduceNumber(Math.abs(bill.getCurrencyCost()));
        } else {
            asset.addNumber(Math.abs(bill.getCurrencyCost()));
        }
        asset.setUpdateTime(System.currentTimeMillis());
        asset.save();
        // This records a CurdHistory update for sync but writes no AssetHistory row. It also posts
        // no AssetChangeEvent.
        recordAssetUpdate(asset);
    }

    /**
     * 将账单金额计入关联资产余额，不记录变更
     * @param bill 账单
     */
    public static void adjustAssetForBillCost(Bill bill) {
        if (bill.getAssetId() == -1) {
            return;
        }
        Asset asset = findAssetById(bill.getAssetId());
        if (asset == null) {
            return;
        }
        // 收入加上账单金额，支出减少账单金额
        if (bill.getParentCategoryId() == CategoryDefaults.INCOME_CATEGORY_ID) {
            // This is the opposite direction from adjustAssetForBill: income adds and expense
            // subtracts, based on getCost.
            asset.addNumber(Math.abs(bill.getCost()));
        } else {
            asset.reduceNumber(Math.abs(bill.getCost()));
        }
        asset.setUpdateTime(System.currentTimeMillis());
        asset.save();
        recordAssetUpdate(asset);
    }

    /**
     * 回滚删除账单对关联资产的调整并记录变更
     * @param bill 被删除的账单
     * @param notify 是否发送资产变更通知
     */
    public static void revertBillOnAsset(Bill bill, boolean notify) {
        if (bill.getAssetId() == -1) {
            return;
        }
        String remark = BillDao.getBillRemark(bill);
        Asset asset = findAssetById(bill.getAssetId());
        if (asset != null) {
            double changeNum;
            // 收入减掉账单金额，支出加上账单金额
            if (bill.getParentCategoryId() == CategoryDefaults.INCOME_CATEGORY_ID) {
                asset.reduceNumber(Math.abs(bill.getCurrencyCost()));
                // The history change is negative when income is removed and positive when an
                // expense is refunded to the asset. Either way, it mirrors the balance step just
                // above.
                changeNum = -1 * Math.abs(bill.getCurrencyCost());
            } else {
                asset.addNumber(Math.abs(bill.getCurrencyCost()));
                changeNum = Math.abs(bill.getCurrencyCost());
            }
            asset.setUpdateTime(System.currentTimeMillis());
            asset.save();
            // Notification to AssetUpdater happens before the history row is saved. The EventBus
            // post is left to the caller through the notify flag, so batch deletes can post once.
            updateAssetAndNotify(asset, false);
            AssetHistory assetHistory = new AssetHistory();
            assetHistory.setAssetId(asset.getAssetId());
            assetHistory.setChangeNum(changeNum);
            assetHistory.setCurrentNum(asset.getAssetNumber());
            assetHistory.setChangeContent("删除账单：" + remark);
            AssetHistoryRepo.saveAssetHistory(assetHistory);
        }
        if (notify) {
            EventBus.getDefault().post(new AssetChangeEvent());
        }
    }

    /**
     * 应用新增或编辑账单的金额变化到对应的资产余额
     */
    public static void applyBillEdit(Bill newBill) {
        String remark = BillDao.getBillRemark(newBill);
        double oldRefundFee = 0;
        // The refund amount is looked up only for an existing bill without currency info. It is
        // added back to both the old cost and the new cost, so the balance is adjusted by the
        // gross amount.
        if (newBill.getBillId() != 0 && TextUtils.isEmpty(newBill.getCurrencyInfo())) {
            oldRefundFee = RefundRepository.getRefundAmount(newBill);
        }
        boolean isBillAssetChange = false;
        boolean isChangedAsset = false;
        double changeNum = 0f;
        Bill oldBill = null;
        // An edit first undoes the old bill's effect on its asset, then applies the new bill. When
        // the asset is unchanged, the change recorded in history is the net of the two steps.
        if (newBill.getBillId() != 0) {
            oldBill = BillDao.findVisibleBill(newBill.getBillId());
        }
        if (oldBill != null && oldBill.getAssetId() != -1) {
            // The old bill's cost is rewritten as its absolute cost plus the refund before
            // getCurrencyCost is read. The rollback therefore restores the full amount that was
            // originally taken off.
            oldBill.setCost(Math.abs(oldBill.getCost()) + oldRefundFee);
            Asset asset = findAssetById(oldBill.getAssetId());
            // 存在旧账单关联资产，需要对旧资产进行调整
            if (asset != null) {
                // 编辑账单需要先回滚之前对资产的改动
                if (oldBill.getParentCategoryId() == CategoryDefaults.INCOME_CATEGORY_ID) {
                    asset.reduceNumber(Math.abs(oldBill.getCurrencyCost()));
                    changeNum = -1 * Math.abs(oldBill.getCurrencyCost());
                } else {
                    asset.addNumber(Math.abs(oldBill.getCurrencyCost()));
                    changeNum = Math.abs(oldBill.getCurrencyCost());
                }
                asset.setUpdateTime(System.currentTimeMillis());
                asset.save();
                // 编辑账单的资产账户也跟之前的一致,不记录变更到资产
                if (oldBill.getAssetId() == newBill.getAssetId()) {
                    isChangedAsset = true;
                } else {
                    // 编辑了账单的资产，更新旧资产的数据并保存变更记录
                    updateAssetAndNotify(asset, false);
                    AssetHistory assetHistory = new AssetHistory();
                    assetHistory.setAssetId(asset.getAssetId());
                    assetHistory.setChangeContent("账单账户变更：" + remark);
                    if (oldBill.getParentCategoryId() == CategoryDefaults.INCOME_CATEGORY_ID) {
                        assetHistory.setChangeNum(-1 * Math.abs(oldBill.getCurrencyCost()));
                    } else {
                        assetHistory.setChangeNum(Math.abs(oldBill.getCurrencyCost()));
                    }
                    assetHistory.setCurrentNum(asset.getAssetNumber());
                    // A history row is written only for a nonzero change. A zero-cost bill moved
                    // between assets leaves no row on the old asset.
                    if (assetHistory.getChangeNum() != 0) {
                        AssetHistoryRepo.saveAssetHistory(assetHistory);
                    }
                    isChangedAsset = true;
                    isBillAssetChange = true;
                }
            }
        }
        if (newBill.getAssetId() != -1) {
            Asset asset = findAssetById(newBill.getAssetId());
            if (asset != null) {
                // 处理新账单的变更
                if (newBill.getParentCategoryId() == CategoryDefaults.INCOME_CATEGORY_ID) {
                    asset.addNumber(Math.abs(newBill.getCurrencyCost()) + oldRefundFee);
                } else {
                    asset.reduceNumber(Math.abs(newBill.getCurrencyCost()) + oldRefundFee);
                }
                asset.setUpdateTime(System.currentTimeMillis());
                asset.save();
                updateAssetAndNotify(asset, false);
                AssetHistory assetHistory = new AssetHistory();
                assetHistory.setAssetId(asset.getAssetId());
                // isChangedAsset is false only when there was no old bill with a found asset. That
                // covers a brand-new bill and an edit whose old asset no longer exists, and both
                // are recorded as "新增账单".
                if (!isChangedAsset) {
                    // 新账单
                    assetHistory.setChangeContent("新增账单：" + remark);
                    if (newBill.getParentCategoryId() == CategoryDefaults.INCOME_CATEGORY_ID) {
                        assetHistory.setChangeNum(Math.abs(newBill.getCurrencyCost()) + oldRefundFee);
                    } else {
                        assetHistory.setChangeNum(-1 * Math.abs(newBill.getCurrencyCost()) - oldRefundFee);
                    }
                } else {
                    if (isBillAssetChange) {
                        assetHistory.setChangeContent("账单账户变更：" + remark);
                        if (newBill.getParentCategoryId() == CategoryDefaults.INCOME_CATEGORY_ID) {
                            assetHistory.setChangeNum(Math.abs(newBill.getCurrencyCost()) + oldRefundFee);
                        } else {
                            assetHistory.setChangeNum(-1 * Math.abs(newBill.getCurrencyCost()) - oldRefundFee);
                        }
                    } else {
                        assetHistory.setChangeContent("账单金额编辑：" + remark);
                        if (newBill.getParentCategoryId() == CategoryDefaults.INCOME_CATEGORY_ID) {
                            // Example for an income bill, parent category 9, edited from 100 to
                            // 150 on the same asset. The rollback gives changeNum -100, and the
                            // new amount adds 150. The net recorded change is 50.
                            assetHistory.setChangeNum(Math.abs(newBill.getCurrencyCost()) + oldRefundFee + changeNum);
                        } else {
                            // Example for an expense bill edited from 80 to 50 on the same asset.
                            // The rollback gives changeNum +80, and the new amount subtracts 50.
                            // The net recorded change is +30.
                            assetHistory.setChangeNum(changeNum - Math.abs(newBill.getCurrencyCost()) - oldRefundFee);
                        }
                    }
                }
                assetHistory.setCurrentNum(asset.getAssetNumber());
                // A same-asset edit that leaves the amount unchanged nets to zero, so no history
                // row is saved.
                if (assetHistory.getChangeNum() != 0) {
                    AssetHistoryRepo.saveAssetHistory(assetHistory);
                }
            }
        }
    }

    /**
     * 为账户余额调整创建一条补齐账单
     * @param asset 被调整的账户
     * @param diff  差值，正数按收入记录，负数按支出记录
     * @param newBalance 多币种账户记录到账单中的原币金额
     */
    public static void createBalanceAdjustBill(Asset asset, double diff, double newBalance) {
        Bill bill = new Bill();
        bill.setTime(System.currentTimeMillis());
        bill.setRemark(asset.getAssetName() + " 账户余额补齐");

        // 优先取该账户的余额补齐账单作为分类参考
        Bill referenceBill = BillDao.findBillByAssetAndRemark(asset.getAssetId(), "账户余额补齐", diff > 0);
        // 没有则取任意账户的余额补齐账单
        if (referenceBill == null) {
            referenceBill = BillDao.findLatestBillByRemark("账户余额补齐", diff > 0);
        }
        // 都没有则按 diff 正负使用默认分类
        if (referenceBill == null) {
            if (diff > 0) {
                // With no reference bill, a positive diff uses parent 9 and child 911, and a zero
                // or negative diff uses parent 99.
                bill.setParentCategoryId(CategoryDefaults.INCOME_CATEGORY_ID);
                bill.setChildCategoryId(CategoryIconData.OTHER_INCOME_ID);
            } else {
                bill.setParentCategoryId(CategoryDefaults.OTHER_CATEGORY_ID);
            }
        } else {
            bill.setParentCategoryId(referenceBill.getParentCategoryId());
            bill.setChildCategoryId(referenceBill.getChildCategoryId());
            bill.setNotIntoBudget(referenceBill.isNotIntoBudget());
            bill.setNotIntoTotal(referenceBill.isNotIntoTotal());
            bill.setTags(referenceBill.getTags());
        }

        // The cost is always positive, and the direction is carried by the category.
        bill.setCost(Math.abs(diff));
        bill.setRecordTime(System.currentTimeMillis());
        bill.setBillType(1);
        bill.setAssetId(asset.getAssetId());
        bill.setBookId(asset.getAccountBookId());

        String currency = asset.getCurrency();
        // Currency info is attached only for a currency asset with a nonzero newBalance.
        if (newBalance != 0 && !TextUtils.isEmpty(currency)) {
            bill.setCurrencyInfo(CurrencyAction.getSymbol(currency) + " " + newBalance);
            bill.setCurrencyAssetNumber(newBalance);
        }

        bill.setUserId(MyApplication.getInstance().getCurrentUser().getId());
        BillDao.saveBill(bill);
    }

    /**
     * 更新资产
     * @param asset 资产
     */
    public static void updateAsset(Asset asset, boolean modifyCredit) {
        // 处理信用账单关联
        if (asset.getAssetType() == 2 && modifyCredit) {
            CreditBillManager.getInstance().refreshAssetAsync(asset);
        }
        recordAssetUpdate(asset);
        AssetUpdater.queueAsset(asset, false);
    }

    private static void recordAssetUpdate(Asset asset) {
        saveAssetChange(asset, false);
    }

    /**
     * 更新资产
     * @param asset 资产
     */
    public static void updateAssetAndNotify(Asset asset, boolean modifyCredit) {
        // 处理信用账单关联
        if (asset.getAssetType() == 2 && modifyCredit) {
            CreditBillManager.getInstance().refreshAssetAsync(asset);
        }
        recordAssetUpdate(asset);
        AssetUpdater.queueAsset(asset, true);
    }

    /**
     * 保存资产，保存变更记录，并发送数据变更通知
     * @param asset 资产
     */
    public static void saveAssetAndNotify(Asset asset) {
        asset.setUpdateTime(System.currentTimeMillis());
        asset.save();
        updateAsset(asset, false);
        EventBus.getDefault().post(new AssetChangeEvent());
    }

    /**
     * 保存资产
     * @param asset 资产
     */
    public static void saveAssetQuietly(Asset asset) {
        asset.setUpdateTime(System.currentTimeMillis());
        asset.save();
        updateAsset(asset, false);
    }

    /**
     * 保存编辑后的资产，记录余额变更并刷新缓存
     * @param oldBalance 编辑前的余额
     * @param asset 编辑后的资产
     */
    public static void updateAssetInfo(double oldBalance, Asset asset) {
        Asset oldAsset = findAssetById(asset.getAssetId());
        asset.setUpdateTime(System.currentTimeMillis());
        asset.save();
        if (asset.getAssetNumber() - oldBalance != 0) {
            AssetHistory assetHistory = new AssetHistory();
            assetHistory.setAssetId(asset.getAssetId());
            assetHistory.setChangeNum(asset.getAssetNumber() - oldBalance);
            assetHistory.setCurrentNum(asset.getAssetNumber());
            assetHistory.setChangeContent("资产账户编辑");
            AssetHistoryRepo.saveAssetHistory(assetHistory);
            EventBus.getDefault().post(new AssetHistoryChangeEvent());
        }
        // oldAsset is read before save, so its old name can be compared. A null oldAsset would
        // throw here.
        if (!asset.getAssetName().equals(oldAsset.getAssetName())) {
            assetNames.put(asset.getAssetId(), asset.getAssetName());
            if (!TextUtils.isEmpty(asset.getCurrency())) {
                assetCurrencies.put(asset.getAssetId(), asset.getCurrency());
            }
            // Bills are told about the rename only for normal asset types, meaning types other
            // than 6, 7, 8 and 9.
            if (asset.getAssetType() != 6 && asset.getAssetType() != 7 && asset.getAssetType() != 9
                    && asset.getAssetType() != 8) {
                BillDao.postUpdateLater(asset.getAssetId());
            }
        }
        assetIcons.put(asset.getAssetId(), asset.getAssetIcon());
        nightAssetIcons.put(asset.getAssetId(), asset.getIconUrlNight());
        // nonTotalAssetIds is kept free of duplicates and in step with the intoTotalAsset flag.
        if (!asset.isIntoTotalAsset() && !nonTotalAssetIds.contains(asset.getAssetId())) {
            nonTotalAssetIds.add(asset.getAssetId());
        } else if (asset.isIntoTotalAsset()) {
            nonTotalAssetIds.remove(Long.valueOf(asset.getAssetId()));
        }
        updateAssetAndNotify(asset, true);
        EventBus.getDefault().post(new AssetChangeEvent());
    }

    public static void reloadCaches() {
        // The maps are replaced rather than cleared, so a reference held to an old map stays
        // stale. assetCurrencies is not reset.
        assetNames = new HashMap<>();
        assetIcons = new HashMap<>();
        nightAssetIcons = new HashMap<>();
        nonTotalAssetIds = new ArrayList<>();
        List<Asset> assets = listAssetBasics();
        if (assets != null) {
            for (Asset asset : assets) {
                assetNames.put(asset.getAssetId(), asset.getAssetName());
                assetIcons.put(asset.getAssetId(), asset.getAssetIcon());
                if (!TextUtils.isEmpty(asset.getIconUrlNight())) {
                    nightAssetIcons.put(asset.getAssetId(), asset.getIconUrlNight());
                } else {
                    // When no night icon exists, the day icon is used for night mode.
                    nightAssetIcons.put(asset.getAssetId(), asset.getAssetIcon());
                }
                if (!TextUtils.isEmpty(asset.getCurrency())) {
                    assetCurrencies.put(asset.getAssetId(), asset.getCurrency());
                }
                if (!asset.isIntoTotalAsset()) {
                    nonTotalAssetIds.add(asset.getAssetId());
                }
                // 没有分组的资产按类型补全分组名称
                if (TextUtils.isEmpty(asset.getGroupName())) {
                    // listAssetBasics selects only some columns, so the full row is reloaded
                    // before saving. Otherwise the save would write back partial fields.
                    Asset dbAsset = findAssetById(asset.getAssetId());
                    if (dbAsset.getAssetType() == 1) {
                        dbAsset.setGroupName("资金账户");
                    } else if (dbAsset.getAssetType() == 2) {
                        dbAsset.setGroupName("信贷账户");
                    } else if (dbAsset.getAssetType() == 3) {
                        dbAsset.setGroupName("充值账户");
                    } else if (dbAsset.getAssetType() == 4) {
                        dbAsset.setGroupName("投资理财");
                    } else if (dbAsset.getAssetType() == 5) {
                        dbAsset.setGroupName("二手货物");
                    } else if (dbAsset.getAssetType() == 7) {
                        dbAsset.setGroupName("应付款/借入");
                    } else if (dbAsset.getAssetType() == 6) {
                        dbAsset.setGroupName("应收款/借出");
                    } else if (dbAsset.getAssetType() == 9) {
                        dbAsset.setGroupName("报销");
                    }
                    // The save records sync history and updates updateTime, so a reload can mark
                    // assets for upload.
                    AssetRepository.saveAssetQuietly(dbAsset);
                }
            }
        }
    }

    public static void reloadExcludedAssetIds() {
        excludedBookAssetIds = new ArrayList<>();
        // This does nothing when StatisticsFragment.bookList is null and leaves the excluded list
        // empty.
        if (StatisticsFragment.bookList != null) {
            List<Asset> assets = AssetRepository.listAssetsWithShowBook();
            for (Asset asset : assets) {
                if (!asset.isIntoTotalAsset()) {
                    continue;
                }
                // showBook is assumed non-null for assets that have asset_showbook rows.
                if (asset.getShowBook().size() == 0) {
                    continue;
                }
                boolean isShow = false;
                for (AccountBook accountBook : StatisticsFragment.bookList) {
                    if (asset.getShowBook().contains(accountBook.getAccountBookId())) {
                        isShow = true;
                        break;
                    }
                }
                // Ids are collected for total-counted assets whose showBook lists none of the
                // selected books.
                if (!isShow) {
                    excludedBookAssetIds.add(asset.getAssetId());
                }
            }
        }

    }

    /**
     * This condition holds one "?" for the book id, and it matches assets that have no showbook
     * rows.
     */
    private static String showBookCondition() {
        return "((id not in (select asset_id from asset_showbook)) or (id in (select asset_id from asset_showbook where showbook = ?)))";
    }

    /**
     * 获取当前账本分组内的普通资产
     * @param groupName 分组名称
     */
    public static List<Asset> listNormalAssetsByGroupInBook(String groupName) {
        int userId = MyApplication.getInstance().getCurrentUser().getId();
        long currentBookId = MyApplication.getInstance().getAccountBook().getAccountBookId();
        return LitePal.where("userId = ? and groupName = ? and " +
                        "assetType != 6 and assetType != 7 and assetType != 8 and assetType != 9 and " +
                                "((id not in (select asset_id from asset_showbook)) or (id in (select asset_id from asset_showbook where showbook = ?)))",
                userId + "", groupName, currentBookId + "")
                .order("positionWeight desc")
                .find(Asset.class);
    }

    /**
     * 获取当前账本的普通资产(部分字段)
     */
    public static List<Asset> listNormalAssetsOfBook() {
        int userId = MyApplication.getInstance().getCurrentUser().getId();
        long currentBookId = MyApplication.getInstance().getAccountBook().getAccountBookId();
        return LitePal.select("assetName", "simpleName", "assetId", "assetIcon", "cardCode", "assetType", "assetNumber")
                .where("userId = ? and assetType != 6 and assetType != 7 and assetType != 8 and assetType != 9 and " +
                                "((id not in (select asset_id from asset_showbook)) or (id in (select asset_id from asset_showbook where showbook = ?)))",
                        userId + "", currentBookId + "")
                .order("positionWeight desc")
                .find(Asset.class);
    }

    /**
     * 获取当前账本的普通资产
     */
    public static List<Asset> listFullNormalAssetsOfBook() {
        int userId = MyApplication.getInstance().getCurrentUser().getId();
        long currentBookId = MyApplication.getInstance().getAccountBook().getAccountBookId();
        return LitePal.where("userId = ?  and assetType != 6 and assetType != 7 and assetType != 8 and assetType != 9 and " +
                                showBookCondition(),
                        userId + "", currentBookId + "")
                .order("positionWeight desc")
                .find(Asset.class);
    }

    /**
     * 获取所有普通资产
     */
    public static List<Asset> listNormalAssetsAllBooks() {
        int userId = MyApplication.getInstance().getCurrentUser().getId();
        return LitePal.where("userId = ? and assetType != 6 and assetType != 7 and assetType != 8 and assetType != 9", userId + "")
                .order("positionWeight desc")
                .find(Asset.class);
    }

    /**
     * 获取所有可见资产
     */
    public static List<Asset> listAllVisibleAssets() {
        int userId = MyApplication.getInstance().getCurrentUser().getId();
        return LitePal.where("userId = ? and hide = 0", userId + "")
                .order("positionWeight desc")
                .find(Asset.class);
    }

    /**
     * 获取所有借贷资产
     */
    public static List<Asset> listDebtAssets() {
        int userId = MyApplication.getInstance().getCurrentUser().getId();
        return LitePal.where("userId = ? and (assetType = 6 or assetType = 7)", userId + "")
                .order("positionWeight desc")
                .find(Asset.class);
    }

    /**
     * 获取所有普通资产(部分字段)
     */
    public static List<Asset> listNormalAssets() {
        int userId = MyApplication.getInstance().getCurrentUser().getId();
        return LitePal.select("assetName", "simpleName", "assetId", "assetIcon", "cardCode", "assetType", "assetNumber")
                .where("userId = ? and assetType != 6 and assetType != 7 and assetType != 8 and assetType != 9", userId + "")
                .order("positionWeight desc")
                .find(Asset.class);
    }

    public static List<ExcelTransferBean> buildExcelTransfers(long startTime, long endTime, List<Integer> typeId0List,
                                                               List<Integer> typeId1List) {
        return new ArrayList<>();
    }


    public static List<Asset> listAssetGroupNames() {
        int userId = MyApplication.getInstance().getCurrentUser().getId();
        return LitePal.select("groupName")
                .where("userId = ? group by groupName", userId + "")
                .find(Asset.class);
    }

    public static HashMap<Long, String> getAssetIconMap() {
        // An empty map triggers a reload, so a user with no assets reloads on every call.
        if (assetIcons == null || assetIcons.isEmpty()) {
            reloadCaches();
        }
        if (MyApplication.getInstance().isNightMode()) {
            return nightAssetIcons;
        } else {
            return assetIcons;
        }
    }

    public static HashMap<Long, String> getAssetNameMap() {
        if (assetNames == null || assetNames.isEmpty()) {
            reloadCaches();
        }
        return assetNames;
    }

    public static HashMap<Long, String> getCurrencyMap() {
        return assetCurrencies;
    }

    public static String getAssetIconById(long assetId) {
        if (assetIcons == null || assetIcons.isEmpty()) {
            reloadCaches();
        }
        if (MyApplication.getInstance().isNightMode()) {
            if (nightAssetIcons.containsKey(assetId)) {
                return nightAssetIcons.get(assetId);
            } else if (assetIcons.containsKey(assetId)) {
                return assetIcons.get(assetId);
            }
        } else {
            if (assetIcons.containsKey(assetId)) {
                return assetIcons.get(assetId);
            }
        }
        return null;
    }

    /**
     * 获取可见账本中可见资产的ID，格式为 (id1,id2,...)，结果会被缓存
     */
    public static String getVisibleAssetIds() {
        // The result is cached until something resets visibleAssetIds. With no visible assets it
        // stays null and the query runs again on every call.
        if (TextUtils.isEmpty(visibleAssetIds)) {
            int userId = MyApplication.getInstance().getCurrentUser().getId();
            List<Asset> assets = LitePal.select("assetId")
                    .where(String.format("userId = ? and hide = 0 and " +
                            "((id not in (select asset_id from asset_showbook)) or (id in (select asset_id from asset_showbook where showbook in (%s))))",
                            BillDao.getAccountBookIdsClause()), userId + "")
                    .find(Asset.class);
            if (assets != null && assets.size() > 0) {
                StringBuilder builder = new StringBuilder();
                builder.append("(");
                for (int i = 0; i < assets.size(); i++) {
                    builder.append(assets.get(i).getAssetId());
                    // The format is "(id1,id2)" with no trailing comma, ready for an SQL "in".
                    if (i == assets.size() - 1) {
                        builder.append(")");
                    } else {
                        builder.append(",");
                    }
                }
                visibleAssetIds = builder.toString();
            }
            return visibleAssetIds;
        }
        return visibleAssetIds;
    }

    public static Asset findAssetByIdAndBook(long assetId, long bookId) {
        int userId = MyApplication.getInstance().getCurrentUser().getId();
        return LitePal.where("userId = ? and assetId = ? and " +
                                showBookCondition(),
                        userId + "", assetId + "", bookId + "")
                .findFirst(Asset.class);
    }

    public static Asset findAssetWithBooks(long assetId) {
        int userId = MyApplication.getInstance().getCurrentUser().getId();
        return LitePal.select("assetId", "assetName", "showBook").where("userId = ? and assetId = ?", userId + "", assetId + "")
                .findFirst(Asset.class);
    }

    public static Asset findAssetTypeWithBooks(long assetId) {
        int userId = MyApplication.getInstance().getCurrentUser().getId();
        return LitePal.select("assetType", "assetName", "showBook").where("userId = ? and assetId = ?", userId + "", assetId + "")
                .findFirst(Asset.class);
    }

    public static List<Asset> listCreditAssets() {
        int userId = MyApplication.getInstance().getCurrentUser().getId();
        return LitePal.where("userId = ? and hide = 0 and assetType = 2", userId + "")
                .find(Asset.class);
    }

    /**
     * 获取指定账本中的信用卡资产
     * @param bookIds 逗号分隔的账本id，例如 "1,2"
     */
    public static List<Asset> listCreditAssetsInBooks(String bookIds) {
        String[] ids = bookIds.split(",");
        String[] conditions = new String[ids.length + 2];
        conditions[0] = "userId = ? and hide = 0 and assetType = 2 and ((id not in (select asset_id from asset_showbook)) or " +
                "(id in (select asset_id from asset_showbook where showbook in (" + TextUtils.join(",", Collections.nCopies(ids.length, "?")) + "))))";
        conditions[1] = MyApplication.getInstance().getCurrentUser().getId() + "";
        for (int i = 0; i < ids.length; i++) {
            conditions[i + 2] = ids[i].trim();
        }
        return LitePal.where(conditions)
                .order("positionWeight desc")
                .find(Asset.class);
    }

    public static List<Asset> listCreditAssetsSharingQuota(long sharedAssetId) {
        int userId = MyApplication.getInstance().getCurrentUser().getId();
        return LitePal.where("userId = ? and assetType = 2 and shareQuotaAsset = ?", userId + "", sharedAssetId + "")
                .find(Asset.class);
    }

    public static List<Asset> listCreditAssetsExcluding(long excludeAssetId) {
        int userId = MyApplication.getInstance().getCurrentUser().getId();

        return LitePal.where("userId = ? and assetType = 2 and assetId != ? and (shareQuotaAsset is null or shareQuotaAsset = 0)",
                        userId + "", excludeAssetId + "")
                .order("positionWeight desc")
                .find(Asset.class);
    }

    public static double sumAssetNumberById(long assetId) {
        int userId = MyApplication.getInstance().getCurrentUser().getId();
        // The sum covers this asset plus the credit assets that share its quota.
        return LitePal.where("userId = ? and (assetId = ? or shareQuotaAsset = ?)", userId + "", assetId + "", assetId + "")
                .sum(Asset.class, "assetNumber", double.class);
    }

    public static void refreshAsset(Asset asset) {
        recordAssetUpdate(asset);
        AssetUpdater.queueAsset(asset, false);
    }

    public static int refreshAllAssets() {
        List<Asset> assets = LitePal.where("userId = ?", MyApplication.getInstance().getCurrentUser().getId() + "").find(Asset.class);
        for (Asset asset : assets) {
            AssetRepository.refreshAsset(asset);
        }
        return assets.size();
    }

    public static HashMap<Long, Asset> mapAssetsById(List<Long> assetIds) {
        HashMap<Long, Asset> assetMap = new HashMap<>();
        // A null or empty input returns an empty map without querying.
        if (assetIds == null || assetIds.isEmpty()) {
            return assetMap;
        }
        int userId = MyApplication.getInstance().getCurrentUser().getId();
        StringBuilder placeholders = new StringBuilder("(");
        for (int i = 0; i < assetIds.size(); i++) {
            if (i > 0) {
                placeholders.append(",");
            }
            // The ids are concatenated directly into the SQL. They are numbers, so only digits and
            // minus signs appear.
            placeholders.append(assetIds.get(i));
        }
        placeholders.append(")");
        List<Asset> assets = LitePal.where("userId = ? and assetId in " + placeholders, userId + "")
                .find(Asset.class);
        if (assets != null) {
            for (Asset asset : assets) {
                // Ids not found are absent from the map, and a repeated id maps to a single entry.
                assetMap.put(asset.getAssetId(), asset);
            }
        }
        return assetMap;
    }

    /**
     * 统计当前账本正数资产金额(不含借贷及报销账户)
     */
    public static double sumPositiveBalanceOfCurrentBook() {
        double balance = 0;

        // 查询无币种资产
        int userId = MyApplication.getInstance().getCurrentUser().getId();
        long bookId = MyApplication.getInstance().getAccountBook().getAccountBookId();
        Double noCurrencySum = LitePal.where("currency is null and userId = ? and assetNumber > 0 and intoTotalAsset = 1 and " +
                        "assetType != 6 and assetType != 7 and assetType != 9 and hide = 0  and " +
                        showBookCondition(),
                userId + "", bookId + "")
                .sum(Asset.class, "assetNumber", double.class);
        balance += noCurrencySum;
        // 查询有币种资产
        String sql = "select sum(assetNumber) as assetNumber, currency from asset where currency not null and userId = ? and assetNumber > 0 " +
                "and intoTotalAsset = 1 and assetType != 6 and assetType != 7 and assetType != 9 " +
                "and hide = 0 and " +
                showBookCondition() + " group by currency";
        Cursor cursor = LitePal.findBySQL(sql,
                userId + "", bookId + "");
        if (cursor != null && cursor.moveToFirst()) {
            do {
                double cost = cursor.getDouble(cursor.getColumnIndex("assetNumber"));
                String currency = cursor.getString(cursor.getColumnIndex("currency"));
                if (CurrencyAction.getRateMap().containsKey(currency)) {
                    double currencyBalance = MoneyFormatUtils.roundTo2Decimals(cost) * CurrencyAction.getRateMap().get(currency);
                    cost = currencyBalance / CurrencyAction.convertToCny(SettingAction.getCurrencyCode());
                }
                balance += cost;
            } while (cursor.moveToNext());
        }
        if (cursor != null) {
            cursor.close();
        }
        return balance;
    }

    /**
     * 获取显示账本中包含指定账本的所有资产
     */
    public static List<Asset> listAssetsShowingInBook(long bookId) {
        int userId = MyApplication.getInstance().getCurrentUser().getId();
        // Only assets that explicitly list the book are returned, not assets visible in every
        // book.
        return LitePal.where("userId = ? and id in (select asset_id from asset_showbook where showbook = ?)", userId + "", bookId + "")
                .find(Asset.class);
    }

    /**
     * 移除账本在资产中的引用
     * @param accountBookId 账本ID
     */
    public static void removeBookFromAssets(long accountBookId) {
        List<Asset> assets = AssetRepository.listAssetsShowingInBook(accountBookId);
        if (assets != null && assets.size() > 0) {
            for (Asset asset : assets) {
                // The book is removed from showBook by value as a Long object. Each asset is then
                // saved, which notifies listeners once per asset.
                asset.getShowBook().remove(accountBookId);
                AssetRepository.saveAssetAndNotify(asset);
            }
        }
    }

    /**
     * 获取指定账本的可见余额类资产
     */
    public static List<Asset> listVisibleBalanceAssetsInBook(long accountBookId) {
        int userId = MyApplication.getInstance().getCurrentUser().getId();
        return LitePal.where("userId = ? and hide = 0 and " +
                        "(assetType = 1 or assetType = 2 or assetType = 3 or assetType = 4 or assetType = 5) and " +
                        "((id not in (select asset_id from asset_showbook)) or (id in (select asset_id from asset_showbook where showbook = ?)))",
                        userId + "", accountBookId + "")
                .order("positionWeight desc")
                .find(Asset.class);
    }

    /**
     * 获取除指定资产外的可见余额类资产
     */
    public static List<Asset> listOtherVisibleBalanceAssets(long currentAssetId) {
        int userId = MyApplication.getInstance().getCurrentUser().getId();
        return LitePal.where("userId = ? and hide = 0 and (assetType = 1 or assetType = 2 or assetType = 3 or assetType = 4 or assetType = 5) and assetId != ?", userId + "", currentAssetId + "")
                .order("positionWeight desc")
                .find(Asset.class);
    }

    /**
     * 获取指定账本中除指定资产外的可见余额类资产
     */
    public static List<Asset> listVisibleBalanceAssetsExcluding(long accountBookId, long currentAssetId) {
        int userId = MyApplication.getInstance().getCurrentUser().getId();
        return LitePal.where("userId = ? and hide = 0 and " +
                "(assetType = 1 or assetType = 2 or assetType = 3 or assetType = 4 or assetType = 5) and assetId != ?" +
                "and " +
                "((id not in (select asset_id from asset_showbook)) or (id in (select asset_id from asset_showbook where showbook = ?)))",
                        userId + "", currentAssetId + "", accountBookId + "")
                .order("positionWeight desc")
                .find(Asset.class);
    }

    /**
     * 重新排序资产
     * @param assets 排序后的资产列表
     */
    public static void reorderAssets(List<Asset> assets) {
        for (int i = 0; i < assets.size(); i++) {
            Asset asset = assets.get(i);
            // Entries with assetId -1 are skipped, but they still take up index positions.
            if (asset.getAssetId() == -1) {
                continue;
            }
            // The first item gets weight size and the last gets 1, matching the "positionWeight
            // desc" ordering.
            asset.setPositionWeight(assets.size() - i);
            asset.setUserId(MyApplication.getInstance().getCurrentUser().getId());
            asset.save();
        }
    }

}
