/*
 * Stores display order and expand state for assets, stock groups and asset groups in AssetWeight
 * rows. Each row is keyed either by assetId or by name. The three bulk update methods share one
 * pattern: look up the row for each list item, create it if absent, then save a weight that falls
 * with the item's position, so sorting rows by weight descending restores the list order.
 * updateWeightExpand uses the same name-keyed rows for a separate notExpand flag.
 */
package com.welrovel.bill.database.action;

import com.welrovel.bill.database.entity.Asset;
import com.welrovel.bill.database.entity.AssetWeight;
import com.welrovel.bill.entity.AssetParent;
import com.welrovel.bill.entity.StockParent;

import java.util.List;

import org.litepal.LitePal;

/**
 * 资产权重数据仓库，管理资产/分组的显示权重和排列顺序
 */
public class AssetWeightRepository {

    /**
     * 保存权重配置
     */
    public static void saveWeight(AssetWeight weight) {
        weight.save();
    }

    /**
     * 根据 assetId 查找权重配置
     */
    public static AssetWeight findWeightByAssetId(long assetId) {
        return LitePal.where("assetId = ?", assetId + "").findFirst(AssetWeight.class);
    }

    /**
     * 根据名称查找权重配置
     */
    public static AssetWeight findWeightByName(String name) {
        // Concatenating with "" turns a null name into the text "null", so the query then looks
        // for that literal string rather than failing.
        return LitePal.where("name = ?", name + "").findFirst(AssetWeight.class);
    }

    /**
     * 获取当前最大权重值
     */
    public static int getMaxWeight() {
        return LitePal.max(AssetWeight.class, "weight", int.class);
    }

    /**
     * 批量更新资产权重（按列表顺序反向赋值）
     */
    public static void updateAssetWeights(List<Asset> assets) {
        for (int i = 0; i < assets.size(); i++) {
            Asset asset = assets.get(i);
            AssetWeight assetWeight = AssetWeightRepository.findWeightByAssetId(asset.getAssetId());
            if (assetWeight == null) {
                assetWeight = new AssetWeight();
                assetWeight.setAssetId(asset.getAssetId());
            }
            // Weight is size minus index: for three assets the first gets 3, the second 2 and the
            // last 1, so a higher weight means an earlier position in the list.
            assetWeight.setWeight(assets.size() - i);
            AssetWeightRepository.saveWeight(assetWeight);
        }
    }

    /**
     * 更新分组展开状态
     */
    public static void updateWeightExpand(String name, boolean expand) {
        AssetWeight weight = AssetWeightRepository.findWeightByName(name);
        if (weight == null) {
            weight = new AssetWeight();
            weight.setName(name);
        }
        // The row stores the negation, so a group reported as expanded is saved with notExpand
        // false.
        weight.setNotExpand(!expand);
        weight.save();
    }

    /**
     * 批量更新股票权重（按列表顺序反向赋值）
     */
    public static void updateStockWeights(List<StockParent> assets) {
        for (int i = 0; i < assets.size(); i++) {
            StockParent asset = assets.get(i);
            // Stocks are keyed by name, not by id, so two list entries sharing a name write the
            // same row and the later, smaller weight wins.
            AssetWeight assetWeight = AssetWeightRepository.findWeightByName(asset.getName());
            if (assetWeight == null) {
                assetWeight = new AssetWeight();
                assetWeight.setName(asset.getName());
            }
            assetWeight.setWeight(assets.size() - i);
            AssetWeightRepository.saveWeight(assetWeight);
        }
    }

    /**
     * 批量更新资产分组权重（按列表顺序反向赋值）
     */
    public static void updateAssetParentWeights(List<AssetParent> assetParents) {
        for (int i = 0; i < assetParents.size(); i++) {
            AssetParent assetParent = assetParents.get(i);
            AssetWeight assetWeight = AssetWeightRepository.findWeightByName(assetParent.getName());
            if (assetWeight == null) {
                assetWeight = new AssetWeight();
                assetWeight.setName(assetParent.getName());
            }
            assetWeight.setWeight(assetParents.size() - i);
            AssetWeightRepository.saveWeight(assetWeight);
        }
    }
}
