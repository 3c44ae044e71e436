/*
 * Keeps the current user's stock and fund assets in the local database and mirrors each change to
 * the server. A failed upload or delete is recorded as a CurdHistory entry for a later retry.
 * mergeFromServer brings server rows in, skips ids with a pending local change and lets the newer
 * updateTime win. Two static caches sit beside the database: an id-to-name map that the add, save,
 * delete and merge paths update, and a parenthesised id list for the visible assets. Ordering
 * throughout is by positionWeight descending.
 */
package com.welrovel.bill.database.action;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.welrovel.bill.application.MyApplication;
import com.welrovel.bill.database.entity.AssetWeight;
import com.welrovel.bill.database.entity.CurdHistory;
import com.welrovel.bill.database.entity.StockAsset;
import com.welrovel.bill.entity.StockAssetInfo;
import com.welrovel.bill.entity.StockParent;
import com.welrovel.bill.http.HttpManager;
import com.welrovel.bill.http.entity.HttpStockAsset;
import com.welrovel.bill.http.httpUtils.MyCallback;
import com.welrovel.bill.http.protocol.CommonBaseJson;
import com.welrovel.bill.utils.DateUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

import org.greenrobot.eventbus.EventBus;
import org.litepal.LitePal;

import com.welrovel.bill.event.StockInfoChangeEvent;
import retrofit2.Response;

public class StockAssetAction {

    /**
     * Text such as "(4,9)", built by getVisibleAssetIds. Once it is non-empty it is returned as
     * is, without querying again.
     */
    public static String cachedVisibleIds;
    /**
     * stockAssetId to name, filled on demand by getIdNameMap and patched by the add, save, delete
     * and merge methods so it need not be reloaded after each change.
     */
    public static HashMap<Long, String> stockAssetNames = new HashMap<>();

    /**
     * The fresh updateTime makes this local copy win against an older server row in
     * mergeFromServer. Order: save locally, patch the name cache, start the asynchronous upload,
     * then notify listeners.
     */
    public static void saveAndNotify(StockAsset stockAsset) {
        stockAsset.setUpdateTime(System.currentTimeMillis());
        stockAsset.save();
        stockAssetNames.put(stockAsset.getStockAssetId(), stockAsset.getName());
        syncAsset(stockAsset);
        EventBus.getDefault().post(new StockInfoChangeEvent());
    }

    /**
     * Same save-and-upload as saveAndNotify, but without touching the name cache or posting an
     * event.
     */
    public static void updateAndSync(StockAsset stockAsset) {
        stockAsset.setUpdateTime(System.currentTimeMillis());
        stockAsset.save();
        syncAsset(stockAsset);
    }

    public static void updatePositions(List<StockAssetInfo> assets) {
        for (int i = 0; i < assets.size(); i++) {
            StockAssetInfo assetInfo = assets.get(i);
            if (assetInfo.getStockAsset() != null) {
                // Weight is size minus index, so the first item gets the largest weight and lists
                // first under the descending order. Example: three items get 3, 2, 1. Entries
                // without an asset are skipped but still use up their index.
                assetInfo.getStockAsset().setPositionWeight(assets.size() - i);
                assetInfo.getStockAsset().setUpdateTime(System.currentTimeMillis());
                assetInfo.getStockAsset().save();
            }
        }
    }

    /**
     * Starts one upload per asset of the current user and returns how many were started. The
     * uploads finish asynchronously, so the count says nothing about success.
     */
    public static int uploadAll() {
        List<StockAsset> assets = LitePal.where("userId = ?", String.valueOf(MyApplication.getInstance().getCurrentUser().getId())).find(StockAsset.class);
        for (StockAsset asset : assets) {
            pushAsset(asset);
        }
        return assets.size();
    }

    /**
     * Unlike syncAsset, a successful response also deletes any pending history for this asset,
     * which clears earlier failures once a retry goes through.
     */
    public static void pushAsset(StockAsset asset) {
        HttpManager.getInstance().addOrUpdateStockAsset(toHttpAsset(asset), new MyCallback<CommonBaseJson<String>>() {
            @Override
            public void onResponse(Response<CommonBaseJson<String>> response) {
                if (response.body() == null || response.body().getCode() != HttpManager.RESULT_CODE_SUCCESS) {
                    addUpdateHistory(asset);
                } else {
                    CurdHistoryRepository.deleteHistoryByTypeId(CurdHistory.TYPE_STOCK_ASSET, asset.getStockAssetId());
                }
            }

            @Override
            public void onFailure(Throwable e) {
                addUpdateHistory(asset);
            }
        });
    }

    /**
     * Only failures are recorded, as add-or-update history. A success leaves any existing history
     * untouched.
     */
    public static void syncAsset(StockAsset asset) {
        HttpManager.getInstance().addOrUpdateStockAsset(toHttpAsset(asset), new MyCallback<CommonBaseJson<String>>() {
            @Override
            public void onResponse(Response<CommonBaseJson<String>> response) {
                if (response.body() == null || response.body().getCode() != HttpManager.RESULT_CODE_SUCCESS) {
                    addUpdateHistory(asset);
                }
            }

            @Override
            public void onFailure(Throwable e) {
                addUpdateHistory(asset);
            }
        });
    }

    public static void mergeFromServer(List<HttpStockAsset> httpAssets) {
        for (HttpStockAsset httpAsset : httpAssets) {
            // Probe built from the server row's type, id and user, used to check whether a local
            // change is still waiting to be sent.
            CurdHistory history = new CurdHistory(CurdHistory.TYPE_STOCK_ASSET, (int) httpAsset.getStockAssetId(), httpAsset.getUserId());
            // A pending local change for this asset takes priority, so the server copy is skipped
            // rather than overwriting unsent edits.
            if (CurdHistoryRepository.findHistoryMatch(history) != null) {
                continue;
            }
            StockAsset merged = fromHttpAsset(httpAsset);
            StockAsset local = findByStockAssetId(merged.getStockAssetId());
            // The name cache is updated only when the server row replaces or adds the local copy.
            if (local == null || local.getUpdateTime() < merged.getUpdateTime()) {
                stockAssetNames.put(merged.getStockAssetId(), merged.getName());
            }
            // A missing local row is inserted. An existing one is replaced only when the server
            // updateTime is strictly greater, so equal stamps (for example 100 and 100) keep the
            // local copy.
            if (local == null) {
                merged.save();
            } else if (local.getUpdateTime() < merged.getUpdateTime()) {
                // Reusing the local row id turns save() into an update of that row.
                merged.assignBaseObjId(local.getId());
                merged.save();
            }
        }
    }

    /**
     * The user, timestamp, a fresh random id and a weight one above the current maximum (placing
     * it first) are all set before the first save.
     */
    public static void addAsset(StockAsset asset) {
        asset.setUserId(MyApplication.getInstance().getCurrentUser().getId());
        asset.setUpdateTime(System.currentTimeMillis());
        asset.setStockAssetId(generateStockAssetId());
        asset.setPositionWeight(getMaxPositionWeight() + 1);
        asset.save();
        stockAssetNames.put(asset.getStockAssetId(), asset.getName());
        syncAsset(asset);
        EventBus.getDefault().post(new StockInfoChangeEvent());
    }

    /**
     * The local row and cached name go first. The server delete runs asynchronously, and a failure
     * is recorded as delete history for a later retry.
     */
    public static void delete(StockAsset asset) {
        asset.delete();
        stockAssetNames.remove(asset.getStockAssetId());
        deleteRemote(asset);
        EventBus.getDefault().post(new StockInfoChangeEvent());
    }

    /**
     * Removes only local data, including any pending history for the id. No server request is
     * made.
     */
    public static void deleteById(int stockAssetId) {
        String where = " userId = ? and stockAssetId = ?";
        LitePal.deleteAll(StockAsset.class, where, String.valueOf(MyApplication.getInstance().getCurrentUser().getId()), String.valueOf(stockAssetId));
        stockAssetNames.remove((long) stockAssetId);
        CurdHistoryRepository.deleteHistoryByTypeId(CurdHistory.TYPE_STOCK_ASSET, stockAssetId);
    }

    private static void addUpdateHistory(StockAsset asset) {
        CurdHistory history = new CurdHistory();
        history.setType(CurdHistory.TYPE_STOCK_ASSET);
        history.setTypeId((int) asset.getStockAssetId());
        history.setActionType(CurdHistory.ACTION_TYPE_ADD_OR_UPDATE);
        CurdHistoryRepository.saveHistory(history);
    }

    private static void addDeleteHistory(StockAsset asset) {
        CurdHistory history = new CurdHistory();
        history.setType(CurdHistory.TYPE_STOCK_ASSET);
        history.setTypeId((int) asset.getStockAssetId());
        history.setActionType(CurdHistory.ACTION_TYPE_DELETE);
        CurdHistoryRepository.saveHistory(history);
    }

    private static void deleteRemote(StockAsset asset) {
        HttpManager.getInstance().deleteStockAsset(toHttpAsset(asset), new MyCallback<CommonBaseJson<String>>() {
            @Override
            public void onResponse(Response<CommonBaseJson<String>> response) {
                if (response.body() == null || response.body().getCode() != HttpManager.RESULT_CODE_SUCCESS) {
                    addDeleteHistory(asset);
                }
            }

            @Override
            public void onFailure(Throwable e) {
                addDeleteHistory(asset);
            }
        });
    }

    /**
     * Draws non-negative ints below Integer.MAX_VALUE until one is unused among the current user's
     * local assets. Uniqueness is checked only against this device's database.
     */
    public static int generateStockAssetId() {
        int userId = MyApplication.getInstance().getCurrentUser().getId();
        String where = "userId = ? and stockAssetId = ?";
        Random random = new Random();
        int id;
        do {
            id = random.nextInt(Integer.MAX_VALUE);
        } while (LitePal.isExist(StockAsset.class, where, String.valueOf(userId), String.valueOf(id)));
        return id;
    }

    /**
     * Latest updateTime among the given user's assets.
     */
    public static long getMaxUpdateTime(int userId) {
        return LitePal.where("userId = ?", String.valueOf(userId)).max(StockAsset.class, "updateTime", long.class);
    }

    // Matches assets with no show-book restriction or shown in the given book
    private static String bookFilterClause() {
        // Carries one "?" placeholder for the book id, which callers bind after the user id.
        // Assets absent from stockasset_showbook match every book.
        return "((id not in (select stockasset_id from stockasset_showbook)) or (id in (select stockasset_id from stockasset_showbook where showbook = ?)))";
    }

    public static List<StockAsset> listAll() {
        return LitePal.where("userId = ?", String.valueOf(MyApplication.getInstance().getCurrentUser().getId())).order("positionWeight desc").find(StockAsset.class);
    }

    public static List<StockAsset> listInCurrentBook() {
        return LitePal.where("userId = ? and " + bookFilterClause(),
                String.valueOf(MyApplication.getInstance().getCurrentUser().getId()),
                String.valueOf(MyApplication.getInstance().getAccountBook().getAccountBookId())).order("positionWeight desc").find(StockAsset.class);
    }

    public static List<StockAsset> listInBook(long bookId) {
        return LitePal.where("userId = ? and " + bookFilterClause(),
                String.valueOf(MyApplication.getInstance().getCurrentUser().getId()),
                String.valueOf(bookId)).order("positionWeight desc").find(StockAsset.class);
    }

    /**
     * hide = 0 keeps visible assets only. listHiddenInCurrentBook uses hide = 1 with the same book
     * filter.
     */
    public static List<StockAsset> listVisibleInCurrentBook() {
        return LitePal.where("userId = ? and hide = 0 and " + bookFilterClause(),
                String.valueOf(MyApplication.getInstance().getCurrentUser().getId()),
                String.valueOf(MyApplication.getInstance().getAccountBook().getAccountBookId())).order("positionWeight desc").find(StockAsset.class);
    }

    public static List<StockAsset> listVisibleInBook(long bookId) {
        return LitePal.where("userId = ? and hide = 0 and " + bookFilterClause(),
                String.valueOf(MyApplication.getInstance().getCurrentUser().getId()),
                String.valueOf(bookId)).order("positionWeight desc").find(StockAsset.class);
    }

    public static List<StockAsset> listHiddenInCurrentBook() {
        return LitePal.where("userId = ? and hide = 1 and " + bookFilterClause(),
                String.valueOf(MyApplication.getInstance().getCurrentUser().getId()),
                String.valueOf(MyApplication.getInstance().getAccountBook().getAccountBookId())).order("positionWeight desc").find(StockAsset.class);
    }

    public static List<StockAsset> listVisibleAll() {
        return LitePal.where("userId = ? and hide = 0", String.valueOf(MyApplication.getInstance().getCurrentUser().getId())).order("positionWeight desc").find(StockAsset.class);
    }

    public static List<StockAsset> listStockAndFundAssets() {
        // Visible assets whose assetType is 20 or 25, for the current user.
        return LitePal.where("userId = ? and (assetType = ? or assetType = ?) and hide = 0",
                String.valueOf(MyApplication.getInstance().getCurrentUser().getId()),
                "20",
                "25").order("positionWeight desc").find(StockAsset.class);
    }

    public static List<StockAsset> listIntoTotalAssets(String bookFilter) {
        // bookFilter is placed literally inside "in (...)", so it must be a ready list such as
        // "3,5". Only userId is bound as a parameter.
        String where = String.format("userId = ? and intoTotalAsset = 1 and hide = 0 and ((id not in (select stockasset_id from stockasset_showbook)) or (id in (select stockasset_id from stockasset_showbook where showbook in (%s))))", bookFilter);
        return LitePal.where(where,
                String.valueOf(MyApplication.getInstance().getCurrentUser().getId())).order("positionWeight desc").find(StockAsset.class);
    }

    public static int countAll() {
        return LitePal.where("userId = ?", String.valueOf(MyApplication.getInstance().getCurrentUser().getId())).count(StockAsset.class);
    }

    public static int countVisible() {
        return LitePal.where("userId = ? and hide = 0", String.valueOf(MyApplication.getInstance().getCurrentUser().getId())).count(StockAsset.class);
    }

    public static StockAsset findByStockAssetId(long stockAssetId) {
        return LitePal.where("userId = ? and stockAssetId = ?",
                String.valueOf(MyApplication.getInstance().getCurrentUser().getId()),
                String.valueOf(stockAssetId)).findFirst(StockAsset.class);
    }

    /**
     * Only the assetType column is loaded, so other fields of the result keep default values.
     * findShowBook does the same for showBook.
     */
    public static StockAsset findAssetType(long stockAssetId) {
        return LitePal.select("assetType").where("userId = ? and stockAssetId = ?",
                String.valueOf(MyApplication.getInstance().getCurrentUser().getId()),
                String.valueOf(stockAssetId)).findFirst(StockAsset.class);
    }

    public static StockAsset findShowBook(long stockAssetId) {
        return LitePal.select("showBook").where("userId = ? and stockAssetId = ?",
                String.valueOf(MyApplication.getInstance().getCurrentUser().getId()),
                String.valueOf(stockAssetId)).findFirst(StockAsset.class);
    }

    public static List<StockAsset> listByCode(String code) {
        return LitePal.where("userId = ? and code = ?",
                String.valueOf(MyApplication.getInstance().getCurrentUser().getId()), code).find(StockAsset.class);
    }

    public static boolean existsMonetaryCode(String code) {
        return LitePal.where("userId = ? and code = ? and monetary = 1",
                String.valueOf(MyApplication.getInstance().getCurrentUser().getId()), code).count(StockAsset.class) > 0;
    }

    public static List<StockAsset> listInBooks() {
        // Unlike the other queries here, this one is not limited to the current user.
        return LitePal.where("bookId != 0 ").find(StockAsset.class);
    }

    public static List<StockAsset> searchByName(String name) {
        return LitePal.where("userId = ? and name like ?",
                String.valueOf(MyApplication.getInstance().getCurrentUser().getId()), "%" + name + "%").order("positionWeight desc").find(StockAsset.class);
    }

    public static List<StockAsset> listUpdatedAfter(long updateTime) {
        return LitePal.where("userId = ? and updateTime > ?",
                String.valueOf(MyApplication.getInstance().getCurrentUser().getId()), String.valueOf(updateTime)).find(StockAsset.class);
    }

    public static List<StockAsset> listUnsyncedMonetary() {
        // Current-user assets of type 20 with the monetary flag whose lastSyncTime is before the
        // end of yesterday.
        return LitePal.where("userId = ? and assetType = ? and monetary = 1 and lastSyncTime < ?",
                String.valueOf(MyApplication.getInstance().getCurrentUser().getId()),
                "20",
                String.valueOf(DateUtils.getDayEndTime(DateUtils.shiftDays(System.currentTimeMillis(), -1)))).find(StockAsset.class);
    }

    /**
     * Field-by-field copy from the server model. showBook arrives as text and is parsed as a JSON
     * array of longs only when it is non-empty and not a bare integer. Example: "[3,5]" becomes
     * [3, 5], while "7" or "0" leaves showBook unset.
     */
    private static StockAsset fromHttpAsset(HttpStockAsset httpAsset) {
        StockAsset asset = new StockAsset();
        asset.setAssetType(httpAsset.getAssetType());
        asset.setStockAssetId(httpAsset.getStockAssetId());
        asset.setPositionWeight(httpAsset.getPositionWeight());
        asset.setUpdateTime(httpAsset.getUpdateTime());
        asset.setUserId(httpAsset.getUserId());
        asset.setBookId(httpAsset.getBookId());
        asset.setCode(httpAsset.getCode());
        asset.setGroupName(httpAsset.getGroupName());
        asset.setHide(httpAsset.isHide());
        asset.setIntoTotalAsset(httpAsset.isIntoTotalAsset());
        asset.setName(httpAsset.getName());
        asset.setOffsetNum(httpAsset.getOffsetNum());
        asset.setPrimeCost(httpAsset.getPrimeCost());
        asset.setPrimeNum(httpAsset.getPrimeNum());
        asset.setRemark(httpAsset.getRemark());
        asset.setUpDownToTotal(httpAsset.isUpDownToTotal());
        asset.setMonetary(httpAsset.isMonetary());
        asset.setLastSyncTime(httpAsset.getLastSyncTime());
        asset.setHistoryIncome(httpAsset.getHistoryIncome());
        asset.setAddBill(httpAsset.isAddBill());
        Gson gson = new Gson();
        if (!TextUtils.isEmpty(httpAsset.getShowBook()) && !httpAsset.getShowBook().matches("^(-?[1-9]\\d*)|0$")) {
            List<Long> idList = Arrays.asList(gson.fromJson(httpAsset.getShowBook(), Long[].class));
            asset.setShowBook(idList);
        }
        return asset;
    }

    /**
     * Reverse of fromHttpAsset. showBook is written as a JSON array only when the list has
     * entries, otherwise the field keeps its default.
     */
    public static HttpStockAsset toHttpAsset(StockAsset asset) {
        HttpStockAsset httpAsset = new HttpStockAsset();
        httpAsset.setAssetType(asset.getAssetType());
        httpAsset.setStockAssetId(asset.getStockAssetId());
        httpAsset.setPositionWeight(asset.getPositionWeight());
        httpAsset.setUpdateTime(asset.getUpdateTime());
        httpAsset.setUserId(asset.getUserId());
        httpAsset.setBookId(asset.getBookId());
        httpAsset.setCode(asset.getCode());
        httpAsset.setGroupName(asset.getGroupName());
        httpAsset.setHide(asset.isHide());
        httpAsset.setIntoTotalAsset(asset.isIntoTotalAsset());
        httpAsset.setName(asset.getName());
        httpAsset.setOffsetNum(asset.getOffsetNum());
        httpAsset.setPrimeCost(asset.getPrimeCost());
        httpAsset.setPrimeNum(asset.getPrimeNum());
        httpAsset.setRemark(asset.getRemark());
        httpAsset.setUpDownToTotal(asset.isUpDownToTotal());
        httpAsset.setMonetary(asset.isMonetary());
        httpAsset.setLastSyncTime(asset.getLastSyncTime());
        httpAsset.setHistoryIncome(asset.getHistoryIncome());
        httpAsset.setAddBill(asset.isAddBill());
        Gson gson = new Gson();
        if (asset.getShowBook() != null && asset.getShowBook().size() > 0) {
            String showBook = gson.toJson(asset.getShowBook());
            httpAsset.setShowBook(showBook);
        }
        return httpAsset;
    }

    public static List<StockAsset> listIdAndName() {
        // Loads just the id and name columns, enough for the name cache.
        return LitePal.select("stockAssetId", "name").where("userId = ?",
                String.valueOf(MyApplication.getInstance().getCurrentUser().getId())).find(StockAsset.class);
    }

    /**
     * An empty map is treated as not loaded, so a user with no assets triggers a reload on every
     * call.
     */
    public static HashMap<Long, String> getIdNameMap() {
        if (stockAssetNames == null || stockAssetNames.isEmpty()) {
            refreshNameCache();
        }
        return stockAssetNames;
    }

    public static void refreshNameCache() {
        // A new map is assigned, so references returned earlier by getIdNameMap keep the old
        // contents.
        stockAssetNames = new HashMap<>();
        List<StockAsset> assets = listIdAndName();
        if (assets != null) {
            for (StockAsset asset : assets) {
                stockAssetNames.put(asset.getStockAssetId(), asset.getName());
            }
        }
    }

    /**
     * Collects the ids of visible assets shown in any of the books from
     * BillDao.getAccountBookIdsClause. Example: ids 4 and 9 give "(4,9)". With no matches the
     * cached value is left unchanged and returned, so an empty cache is queried again next time.
     */
    public static String getVisibleAssetIds() {
        if (!TextUtils.isEmpty(cachedVisibleIds)) {
            return cachedVisibleIds;
        }
        String where = "userId = ? and hide = 0 and ((id not in (select stockasset_id from stockasset_showbook)) or (id in (select stockasset_id from stockasset_showbook where showbook in (%s))))";
        where = String.format(where, BillDao.getAccountBookIdsClause());
        int userId = MyApplication.getInstance().getCurrentUser().getId();
        List<StockAsset> assets = LitePal.select("stockAssetId").where(where, String.valueOf(userId)).find(StockAsset.class);
        if (assets != null && assets.size() > 0) {
            StringBuilder sb = new StringBuilder();
            sb.append("(");
            for (int i = 0; i < assets.size(); i++) {
                sb.append(assets.get(i).getStockAssetId());
                if (i == assets.size() - 1) {
                    sb.append(")");
                } else {
                    sb.append(",");
                }
            }
            cachedVisibleIds = sb.toString();
        }
        return cachedVisibleIds;
    }

    public static int getMaxPositionWeight() {
        // Maximum position weight among the current user's assets, which addAsset uses to place a
        // new asset first.
        return LitePal.where("userId = ?", String.valueOf(MyApplication.getInstance().getCurrentUser().getId())).max(StockAsset.class, "positionWeight", int.class);
    }

    /**
     * Distinct group names, in the order the query returns them, become parents. Each of the five
     * fixed group names below is added only when no asset already uses it, and the whole list is
     * then sorted by StockParent's own ordering.
     */
    public static List<StockParent> listGroupParents() {
        String where = "userId = ? and groupName is not null";
        List<StockParent> parents = new ArrayList<>();
        List<String> groupNames = new ArrayList<>();
        List<StockAsset> assets = LitePal.select("groupName").where(where, String.valueOf(MyApplication.getInstance().getCurrentUser().getId())).find(StockAsset.class);
        for (StockAsset asset : assets) {
            if (!groupNames.contains(asset.getGroupName())) {
                groupNames.add(asset.getGroupName());
                parents.add(createGroupParent(asset.getGroupName()));
            }
        }
        if (!groupNames.contains("基金")) {
            groupNames.add("基金");
            parents.add(createGroupParent("基金"));
        }
        if (!groupNames.contains("期货")) {
            groupNames.add("期货");
            parents.add(createGroupParent("期货"));
        }
        if (!groupNames.contains("股票（沪深）")) {
            groupNames.add("股票（沪深）");
            parents.add(createGroupParent("股票（沪深）"));
        }
        if (!groupNames.contains("港股")) {
            groupNames.add("港股");
            parents.add(createGroupParent("港股"));
        }
        if (!groupNames.contains("美股")) {
            groupNames.add("美股");
            parents.add(createGroupParent("美股"));
        }
        Collections.sort(parents);
        return parents;
    }

    /**
     * The weight comes from the AssetWeight row of the same name. When there is none, the parent
     * keeps its default weight.
     */
    public static StockParent createGroupParent(String groupName) {
        StockParent parent = new StockParent();
        parent.setName(groupName);
        AssetWeight assetWeight = AssetWeightRepository.findWeightByName(groupName);
        if (assetWeight != null) {
            parent.setWeight(assetWeight.getWeight());
        }
        return parent;
    }
}
