/*
 * Handles GroupDialog's name editor: a non-empty saved name goes to the group listener as the
 * chosen group, and closing the editor does nothing.
 */
package com.welrovel.bill.dialog.bottomDialog;

import android.text.TextUtils;

import com.welrovel.bill.dialog.BottomEditDialog;

class GroupNameListener implements BottomEditDialog.BottomEditListener {

    final GroupDialog owner;
    final GroupDialog.GroupSelectListener listener;

    GroupNameListener(GroupDialog owner, GroupDialog.GroupSelectListener listener) {
        this.owner = owner;
        this.listener = listener;
    }

    @Override
    public void onSave(String name) {
        // Null or empty names are ignored.
        if (!TextUtils.isEmpty(name) && listener != null) {
            listener.onGroupSelected(name);
        }
    }

    @Override
    public void onDismiss(String name) {
    }
}
