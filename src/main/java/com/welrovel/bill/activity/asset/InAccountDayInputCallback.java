/*
 * Handles confirmation of the days-after-statement input opened by chooseInAccountDay, writing the
 * result straight into the activity's package-visible inAccountDay field and its label.
 */
package com.welrovel.bill.activity.asset;

import com.blankj.utilcode.util.ToastUtils;
import com.welrovel.bill.dialog.BottomEditDialog;
import com.welrovel.bill.utils.MoneyFormatUtils;

class InAccountDayInputCallback implements BottomEditDialog.BottomEditListener {
    final AddCreditCardActivity activity;

    InAccountDayInputCallback(AddCreditCardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSave(String text) {
        // Non-numeric text is ignored silently; numbers outside 1 to 30 only show a toast, so "31"
        // changes nothing.
        if (MoneyFormatUtils.isNumeric(text)) {
            int day = Integer.parseInt(text);
            if (day > 0 && day <= 30) {
                // The stored value is normalised, so input "05" is stored as "出账日5" while the
                // label shows "05".
                activity.inAccountDay = "出账日" + Integer.valueOf(text);
                activity.inAccountDate.setText("出账日后" + text + "天");
            } else {
                ToastUtils.showShort("请输入1-30内的数字");
            }
        }
    }

    @Override
    public void onDismiss(String text) {
    }
}
