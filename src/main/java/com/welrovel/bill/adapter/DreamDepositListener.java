/*
 * Handles the deposit dialog's save. For numeric input, it adds the amount to the dream's startNum
 * and appends a DreamLog with the current time, the amount and the new balance. It then persists
 * the dream through DreamAction.updateDream. Non-numeric input and dismissal change nothing.
 */
package com.welrovel.bill.adapter;

import com.welrovel.bill.database.action.DreamAction;
import com.welrovel.bill.database.entity.Dream;
import com.welrovel.bill.dialog.BottomEditDialog;
import com.welrovel.bill.entity.DreamLog;
import com.welrovel.bill.utils.MoneyFormatUtils;

class DreamDepositListener implements BottomEditDialog.BottomEditListener {
    final DreamAdapter adapter;
    final Dream dream;

    DreamDepositListener(DreamAdapter dreamAdapter, Dream dream) {
        this.adapter = dreamAdapter;
        this.dream = dream;
    }

    @Override
    public void onSave(String input) {
        if (MoneyFormatUtils.isNumeric(input)) {
            this.dream.setStartNum(this.dream.getStartNum() + MoneyFormatUtils.parseDoubleSafe(input));
            // startNum is updated first, so the log records the balance after the deposit; adding
            // 50 to 100 logs amount 50 and balance 150.
            DreamLog dreamLog = new DreamLog(System.currentTimeMillis(), MoneyFormatUtils.parseDoubleSafe(input), this.dream.getStartNum(), "手动储蓄");
            this.dream.addLog(dreamLog);
            DreamAction.updateDream(this.dream);
        }
    }

    @Override
    public void onDismiss(String input) {

    }
}
