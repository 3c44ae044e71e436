/*
 * Receives the answer from the import-delete dialog and forwards the confirmation, with the "also
 * delete linked records" choice, to the adapter's listener.
 */
package com.welrovel.bill.adapter;

import com.welrovel.bill.database.entity.ImportManager;
import com.welrovel.bill.dialog.CommonCheckboxDialog;

class ImportDeleteListener implements CommonCheckboxDialog.CheckboxDialogListener {
    final ImportManagerAdapter adapter;

    /**
     * Keeps the adapter so the listener is read when the user confirms, not when the dialog opens.
     */
    ImportDeleteListener(ImportManagerAdapter importManagerAdapter, ImportManager importManager) {
        this.adapter = importManagerAdapter;
        this.manager = importManager;
    }

    @Override
    public void onConfirm(boolean checked) {
        // 通知宿主删除该导入记录；checked 表示是否同步删除关联记录
        if (this.adapter.listener != null) {
            // If no listener is set by then, the confirmation is dropped.
            this.adapter.listener.onDeleteConfirmed(this.manager, checked);
        }
    }

    /**
     * Cancelling leaves the record as it is.
     */
    @Override
    public void cancel() {

    }
    final ImportManager manager;
}
