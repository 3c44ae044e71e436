/*
 * Builds, in the background, a map from calendar day to lend type. It includes outgoing lends that
 * have an in-time and whose asset is shown in the current account book. refreshLendTypesAsync runs
 * loadLendTypes on a cached executor, which replaces the volatile lendTypes map in a single
 * assignment. getLendTypes returns null until the first load finishes.
 */
package com.welrovel.bill.manager;

import com.blankj.utilcode.util.TimeUtils;
import com.welrovel.bill.application.MyApplication;
import com.welrovel.bill.database.action.AssetRepository;
import com.welrovel.bill.database.action.LendDao;
import com.welrovel.bill.database.entity.Asset;
import com.welrovel.bill.database.entity.Lend;
import com.welrovel.bill.utils.AppExecutors;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ReceiptManager {

    private volatile HashMap<String, Integer> lendTypes;

    private static ReceiptManager instance;

    public static ReceiptManager getInstance() {
        if (instance == null) {
            instance = new ReceiptManager();
        }
        return instance;
    }

    private void loadLendTypes() {
        HashMap<String, Integer> types = new HashMap<>();
        List<Lend> lends = LendDao.findOutgoingLends();
        if (lends == null || lends.isEmpty()) {
            lendTypes = types;
            return;
        }
        List<Long> assetIds = new ArrayList<>();
        for (Lend lend : lends) {
            // Collects each referenced asset id once so all the assets can be fetched in one call.
            if (lend.getInTime() > 0 && !assetIds.contains(lend.getAssetId())) {
                assetIds.add(lend.getAssetId());
            }
        }
        HashMap<Long, Asset> assetHashMap = AssetRepository.mapAssetsById(assetIds);
        long currentBookId = MyApplication.getInstance().getAccountBook().getAccountBookId();
        for (Lend lend : lends) {
            if (lend.getInTime() <= 0) {
                continue;
            }
            Asset asset = assetHashMap.get(lend.getAssetId());
            if (asset == null) {
                continue;
            }
            // A null or empty show-book list means the asset is visible in every book.
            if (asset.getShowBook() != null && !asset.getShowBook().isEmpty()
                    && !asset.getShowBook().contains(currentBookId)) {
                continue;
            }
            // Keys are "yyyy-MM-dd" strings; when two lends fall on the same day, the later one in
            // the list overwrites the earlier.
            types.put(TimeUtils.millis2String(lend.getInTime(), "yyyy-MM-dd"), lend.getType());
        }
        lendTypes = types;
    }

    public HashMap<String, Integer> getLendTypes() {
        return lendTypes;
    }

    public void refreshLendTypesAsync() {
        AppExecutors.executeCached(this::loadLendTypes);
    }

}
