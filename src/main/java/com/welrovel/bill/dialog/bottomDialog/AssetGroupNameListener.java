/*
 * Handles the new-group name editor: a non-empty saved name goes to the group listener as if it
 * had been picked from the list, and closing the editor does nothing.
 */
package com.welrovel.bill.dialog.bottomDialog;

import android.text.TextUtils;

import com.welrovel.bill.dialog.BottomEditDialog;

class AssetGroupNameListener implements BottomEditDialog.BottomEditListener {

    final AssetGroupDialog owner;
    final AssetGroupDialog.AssetGroupSelectListener listener;

    AssetGroupNameListener(AssetGroupDialog owner, AssetGroupDialog.AssetGroupSelectListener listener) {
        this.owner = owner;
        this.listener = listener;
    }

    @Override
    public void onSave(String name) {
        // Null or empty names are dropped.
        if (!TextUtils.isEmpty(name) && listener != null) {
            listener.onGroupSelected(name);
        }
    }

    @Override
    public void onDismiss(String name) {
    }
}
