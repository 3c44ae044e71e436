/*
 * Handles the save from the group rename dialog. A user whose vipType is 0 only sees an upsell
 * prompt. Otherwise, non-empty text renames every asset in the group, renames the weight record
 * stored under the old group name, updates the in-memory group, and redraws its row. Empty text
 * changes nothing.
 */
package com.welrovel.bill.adapter;

import android.text.TextUtils;

import androidx.appcompat.app.AppCompatActivity;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.welrovel.bill.application.MyApplication;
import com.welrovel.bill.database.action.AssetRepository;
import com.welrovel.bill.database.action.AssetWeightRepository;
import com.welrovel.bill.database.entity.Asset;
import com.welrovel.bill.database.entity.AssetWeight;
import com.welrovel.bill.dialog.BottomEditDialog;
import com.welrovel.bill.entity.AssetParent;
import com.welrovel.bill.manager.VipManager;

// 分组重命名弹窗回调：更新该组账户名称与权重分组名。
class AssetGroupRenameListener implements BottomEditDialog.BottomEditListener {
    /**
     * The adapter supplies the context and the refresh call, the parent is the group being
     * renamed, and the holder supplies the row position.
     */
    AssetGroupRenameListener(AssetGroupAdapter2 adapter, AssetParent parent, BaseViewHolder holder) {
        this.adapter = adapter;
        this.parent = parent;
        this.holder = holder;
    }

    @Override
    public void onSave(String content) {
        // 非会员用户拦截并提示。
        if (MyApplication.getInstance().getCurrentUser().vipType == 0) {
            // The cast requires the adapter's context to be an AppCompatActivity.
            VipManager.showVipTip((AppCompatActivity) this.adapter.getContext(),
                    "自定义分组", "自定义账户分组，方便多账户整理");
        } else if (!TextUtils.isEmpty(content)) {
            // 批量更新本组账户 groupName。
            if (this.parent.getAssetList() != null) {
                for (Asset asset : this.parent.getAssetList()) {
                    // Each asset is reloaded by id, so the record written back is the stored one
                    // rather than the list's copy.
                    Asset dbAsset = AssetRepository.findAssetById(asset.getAssetId());
                    dbAsset.setGroupName(content);
                    AssetRepository.saveAssetQuietly(dbAsset);
                }
            }
            // 同步更新权重分组名称。
            AssetWeight weight = AssetWeightRepository.findWeightByName(this.parent.getName());
            if (weight != null) {
                weight.setName(content);
                AssetWeightRepository.saveWeight(weight);
            }
            // 更新 UI 分组名称并刷新当前项。
            this.parent.setName(content);
            // The holder's layout position at save time selects the row to redraw.
            this.adapter.notifyItemChanged(this.holder.getLayoutPosition());
        }
    }

    @Override
    public void onDismiss(String content) {
    }
    final AssetGroupAdapter2 adapter;
    final AssetParent parent;
    final BaseViewHolder holder;
}
