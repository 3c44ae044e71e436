/*
 * Receives the amount typed into a dream's manual deposit dialog. onSave ignores non-numeric
 * input. Otherwise it adds the amount to the dream's saved total and appends a log entry with the
 * time, the amount, the new total and the 手动储蓄 label. It then persists the dream. Dismissing
 * without saving does nothing.
 */
package com.welrovel.bill.adapter.custom;

import com.welrovel.bill.database.action.DreamAction;
import com.welrovel.bill.database.entity.Dream;
import com.welrovel.bill.dialog.BottomEditDialog;
import com.welrovel.bill.entity.DreamLog;
import com.welrovel.bill.utils.MoneyFormatUtils;

class DreamDepositCallback implements BottomEditDialog.BottomEditListener {
    final DreamModuleAdapter adapter;
    final Dream dream;

    DreamDepositCallback(DreamModuleAdapter adapter, Dream dream) {
        this.adapter = adapter;
        this.dream = dream;
    }

    @Override
    public void onSave(String input) {
        if (MoneyFormatUtils.isNumeric(input)) {
            dream.setStartNum(dream.getStartNum() + MoneyFormatUtils.parseDoubleSafe(input));
            DreamLog dreamLog = new DreamLog(System.currentTimeMillis(),
                    MoneyFormatUtils.parseDoubleSafe(input),
                    dream.getStartNum(),
                    "手动储蓄");
            dream.addLog(dreamLog);
            DreamAction.updateDream(dream);
        }
    }

    @Override
    public void onDismiss(String input) {

    }
}
