/*
 * Handles the save button of the group rename dialog opened by AssetParentAdapter4. For users
 * whose vipType is not 0 and whose input is non-empty, it writes the new group name to every asset
 * in the group and renames the matching AssetWeight record. It then renames the AssetParent and
 * rebinds its row. Non-VIP users get a VIP prompt and nothing changes, and empty input is ignored.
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

class GroupRenameCallback implements BottomEditDialog.BottomEditListener {

    final BaseViewHolder holder;
    final AssetParent parent;
    final AssetParentAdapter4 adapter;

    GroupRenameCallback(AssetParentAdapter4 adapter, AssetParent parent, BaseViewHolder holder) {
        this.adapter = adapter;
        this.parent = parent;
        this.holder = holder;
    }

    @Override
    public void onSave(String content) {
        if (MyApplication.getInstance().getCurrentUser().vipType == 0) {
            VipManager.showVipTip((AppCompatActivity) adapter.getContext(), "自定义分组", "自定义账户分组，方便多账户整理");
            return;
        }
        if (TextUtils.isEmpty(content)) {
            return;
        }
        if (parent.getAssetList() != null) {
            for (Asset asset : parent.getAssetList()) {
                // Each asset is reloaded by ID and saved with only its group name changed.
                Asset storedAsset = AssetRepository.findAssetById(asset.getAssetId());
                storedAsset.setGroupName(content);
                AssetRepository.saveAssetQuietly(storedAsset);
            }
        }
        // The weight is looked up under the old name, so this must run before parent.setName;
        // renaming first would lose the lookup key.
        AssetWeight weight = AssetWeightRepository.findWeightByName(parent.getName());
        if (weight != null) {
            weight.setName(content);
            AssetWeightRepository.saveWeight(weight);
        }
        parent.setName(content);
        // The position is read at save time, so it follows the row even if the list shifted while
        // the dialog was open.
        adapter.notifyItemChanged(holder.getLayoutPosition());
    }

    @Override
    public void onDismiss(String content) {
    }
}
