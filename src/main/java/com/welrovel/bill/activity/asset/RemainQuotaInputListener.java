/*
 * Checks the typed remaining quota. Non-numeric text and values above the asset's current quota
 * are rejected with a toast. After a 100 ms delay it asks whether to record the change as a bill;
 * QuotaAdjustConfirmListener applies either choice.
 */
package com.welrovel.bill.activity.asset;

import android.text.TextUtils;

import com.blankj.utilcode.util.ToastUtils;
import com.welrovel.bill.dialog.CommonDialog;
import com.welrovel.bill.dialog.CommonInputDialog;
import com.welrovel.bill.utils.AppExecutors;
import com.welrovel.bill.utils.MoneyFormatUtils;

/** Confirm remaining-quota input in {@link QuotaRemainClickListener}. */
class RemainQuotaInputListener implements CommonInputDialog.InputListener {

    final QuotaRemainClickListener clickListener;

    RemainQuotaInputListener(QuotaRemainClickListener clickListener) {
        this.clickListener = clickListener;
    }

    private void showGenerateBillDialog(double inputAmount) {
        CommonDialog.newInstance("提示", "是否生成差额账单？当流水正确时，建议不生成；当流水缺失时，建议生成",
                        "生成", "不生成")
                .setListener(new QuotaAdjustConfirmListener(this, inputAmount))
                .show(clickListener.activity.getSupportFragmentManager(), "tip");
    }

    @Override
    public void onConfirm(String content) {
        if (!TextUtils.isEmpty(content) && MoneyFormatUtils.isNumeric(content)) {
            double inputAmount = MoneyFormatUtils.parseDoubleSafe(content);
            // A value equal to the quota is accepted; for an asset with no shared quota it leads
            // to a balance of 0 downstream.
            if (inputAmount > clickListener.activity.asset.getCurrentQuota()) {
                ToastUtils.showShort("剩余额度不能大于总额度");
                return;
            }
            AppExecutors.postToMainDelayed(() -> showGenerateBillDialog(inputAmount), 100);
        } else {
            ToastUtils.showShort("请输入正确的金额");
        }
    }

    @Override
    public void cancel() {
    }
}
