/*
 * Applies a confirmed deletion of one saving record. It reads the record at the stored position,
 * calls removeAt on the activity's adapter with that position, and rewrites the dream's JSON log from
 * the adapter's data. It then lowers the dream's startNum by the record's amount and saves the
 * dream. Cancelling does nothing.
 */
package com.welrovel.bill.activity.dream;

import com.google.gson.Gson;
import com.welrovel.bill.database.action.DreamAction;
import com.welrovel.bill.dialog.CommonDialog;
import com.welrovel.bill.entity.DreamLog;

import java.util.List;

class DeleteConfirmCallback implements CommonDialog.DialogActionListener {

    final DreamLogActivity activity;
    final int position;

    DeleteConfirmCallback(DreamLogActivity activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    @Override
    public void onConfirm() {
        // The record is read before removeAt is called, so its addNum is still at hand after the log
        // JSON has been rebuilt from the adapter data.
        DreamLog delLog = activity.adapter.getData().get(position);
        activity.adapter.removeAt(position);
        List<DreamLog> logs = activity.adapter.getData();
        Gson gson = new Gson();
        String logListJson = gson.toJson(logs);
        activity.dream.setAddLog(logListJson);
        // startNum drops by the record's amount: with startNum 800 and addNum 200, the saved dream
        // holds 600.
        activity.dream.setStartNum(activity.dream.getStartNum() - delLog.getAddNum());
        DreamAction.updateDream(activity.dream);
    }

    @Override
    public void cancel() {
    }
}
