/*
 * Keeps, for the current user, a lookup from an asset name to an asset id, so that an asset chosen
 * once for a name can be found again by that name. Saving for a name the user already has
 * overwrites that row's asset id, so each user has at most one mapping per name.
 */
package com.welrovel.bill.database.action;

import com.welrovel.bill.application.MyApplication;
import com.welrovel.bill.database.entity.Asset;
import com.welrovel.bill.database.entity.AutoAssetMap;

import org.litepal.LitePal;

public class AutoAssetMapAction {
    /**
     * Looks up the current user's mapping for this exact name and resolves it through
     * AssetRepository. It returns null when no mapping exists, and passes through whatever
     * AssetRepository returns for the stored id.
     */
    public static Asset findAssetByName(String name){
        AutoAssetMap autoAssetMap = LitePal.where("userId = ? and assetName = ?",
                String.valueOf(MyApplication.getInstance().getCurrentUser().getId()),
                name
                ).findFirst(AutoAssetMap.class);
        if (autoAssetMap != null) {
            return AssetRepository.findAssetById(autoAssetMap.getAssetId());
        }
        return null;
    }

    public static void saveAssetMap(String assetName, long assetId){
        AutoAssetMap autoAssetMap = new AutoAssetMap();
        autoAssetMap.setAssetName(assetName);
        autoAssetMap.setAssetId(assetId);
        // The same user-and-name query as findAssetByName locates any earlier mapping for this
        // name.
        AutoAssetMap oldAutoAssetMap = LitePal.where("userId = ? and assetName = ?",
                String.valueOf(MyApplication.getInstance().getCurrentUser().getId()),
                autoAssetMap.getAssetName()
        ).findFirst(AutoAssetMap.class);
        if (oldAutoAssetMap != null ) {
            // Taking over the earlier row's id makes save() update that row instead of inserting a
            // second mapping for the same name.
            autoAssetMap.assignBaseObjId(oldAutoAssetMap.getId());
        }
        autoAssetMap.setUserId(MyApplication.getInstance().getCurrentUser().getId());
        autoAssetMap.save();
    }
}
