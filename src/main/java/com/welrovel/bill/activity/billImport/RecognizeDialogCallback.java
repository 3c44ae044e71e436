/*
 * Passes the recognize dialog's confirm to ExcelLoadActivity.openImportResult with the stored
 * value, which handleRecognizeResult supplies as the bill type; the left button does nothing.
 */
package com.welrovel.bill.activity.billImport;

import com.welrovel.bill.dialog.ExcelRecognizeDialog;

class RecognizeDialogCallback implements ExcelRecognizeDialog.OnExcelRecognizeListener {

    final ExcelLoadActivity activity;
    final String path;

    RecognizeDialogCallback(ExcelLoadActivity activity, String path) {
        this.activity = activity;
        this.path = path;
    }

    @Override
    public void onLeftButtonClick() {
    }

    @Override
    public void onConfirm() {
        activity.openImportResult(path);
    }
}
