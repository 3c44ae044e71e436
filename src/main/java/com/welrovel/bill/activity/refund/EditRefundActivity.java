/*
 * Edits or deletes one refund of a bill ("billId" and a RefundInfo parcelable, from the refund
 * list and the swipe menus). It is the refund form of AddRefundActivity, filled with the entry;
 * saving first undoes the entry (the account's balance, the bill's amount and currency info, the
 * difference bill, the refund record), as the delete in RefundInfoActivity does, and then records
 * the form as a new refund.
 */
package com.welrovel.bill.activity.refund;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;

import com.blankj.utilcode.util.TimeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.Gson;
import com.welrovel.bill.R;
import com.welrovel.bill.database.action.AssetRepository;
import com.welrovel.bill.database.action.BillDao;
import com.welrovel.bill.database.action.RefundRepository;
import com.welrovel.bill.database.entity.Asset;
import com.welrovel.bill.database.entity.Bill;
import com.welrovel.bill.database.entity.Refund;
import com.welrovel.bill.dialog.CommonDialog;
import com.welrovel.bill.entity.RefundInfo;
import com.welrovel.bill.manager.CreditBillManager;
import com.welrovel.bill.utils.MoneyFormatUtils;

public class EditRefundActivity extends AddRefundActivity {

    /** The entry as stored, read again from its JSON. */
    private RefundInfo refundInfo;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (bill == null) {
            return;
        }
        RefundInfo passed = getIntent().getParcelableExtra(RefundInfo.class.getSimpleName());
        if (passed == null || TextUtils.isEmpty(passed.getJsonStr())) {
            ToastUtils.showShort("退款记录不存在");
            finish();
            return;
        }
        refundInfo = new Gson().fromJson(passed.getJsonStr(), RefundInfo.class);
        refundInfo.setJsonStr(passed.getJsonStr());
        RefundRepository.fillRefundInfoFromJson(refundInfo, passed.getJsonStr());
        btnDelete.setVisibility(View.VISIBLE);
        numberView.setText(MoneyFormatUtils.formatDecimal2(Math.abs(refundInfo.getNumber())));
        numberView.setSelection(numberView.getText().length());
        remarkView.setText(refundInfo.getRemark());
        if (refundInfo.getTime() != 0) {
            time = refundInfo.getTime();
            dateView.setText(TimeUtils.millis2String(time, "yyyy年MM月dd日"));
        }
        if (refundInfo.getInTime() != 0) {
            inTime = refundInfo.getInTime();
            inDateView.setText(TimeUtils.millis2String(inTime, "yyyy年MM月dd日"));
        }
    }

    @Override
    void delete() {
        CommonDialog.newInstance("删除记录", "确定要删除该条退款记录吗",
                getString(R.string.delete), getString(R.string.cancel)
        ).setListener(new CommonDialog.DialogActionListener() {
            @Override
            public void onConfirm() {
                undoRefundInfo();
                finish();
            }

            @Override
            public void cancel() {
            }
        }).show(getSupportFragmentManager(), "tip");
    }

    @Override
    void complete() {
        String text = numberView.getText().toString();
        // The checks of the add form run first, so nothing is undone for a form it would refuse.
        if (TextUtils.isEmpty(text) || !MoneyFormatUtils.hasLeadingNumber(text)
                || MoneyFormatUtils.roundTo2Decimals(Math.abs(MoneyFormatUtils.parseDoubleSafe(text))) == 0 || cost == 0) {
            super.complete();
            return;
        }
        undoRefundInfo();
        // The add form works from the bill and foreign amount as they stand without this entry.
        bill = BillDao.findVisibleBill(bill.getBillId());
        if (bill == null) {
            finish();
            return;
        }
        if (!TextUtils.isEmpty(bill.getCurrencyInfo())) {
            String[] parts = bill.getCurrencyInfo().split(" ");
            if (parts.length == 2 && MoneyFormatUtils.isNumeric(parts[1])) {
                currencyNum = MoneyFormatUtils.parseDoubleSafe(parts[1]);
            }
        }
        super.complete();
    }

    /** Reverses the entry exactly as RefundInfoActivity's delete does. */
    private void undoRefundInfo() {
        Bill current = BillDao.findVisibleBill(bill.getBillId());
        Refund refund = RefundRepository.findRefundByBillIdLong(bill.getBillId());
        if (current == null || refund == null) {
            return;
        }
        Asset oldAsset = AssetRepository.findAssetById(refundInfo.getAssetId());
        if (oldAsset != null) {
            double num = refundInfo.getAssetNum() == 0 ? refundInfo.getNumber() : refundInfo.getAssetNum();
            if (num < 0) {
                AssetRepository.increaseAssetBalance(Math.abs(num), oldAsset, "删除退款：" + BillDao.getBillRemark(current));
            } else {
                AssetRepository.decreaseAssetBalance(Math.abs(num), oldAsset, "删除退款：" + BillDao.getBillRemark(current));
            }
        }
        if (!TextUtils.isEmpty(current.getCurrencyInfo())) {
            if (refundInfo.getRestoreCostNum() == 0) {
                current.setCost(Math.abs(current.getCost()) + Math.abs(refundInfo.getCostNum() == 0 ? refundInfo.getNumber() : refundInfo.getCostNum()));
            } else {
                current.setCost(Math.abs(current.getCost()) + Math.abs(refundInfo.getRestoreCostNum()));
            }
            String[] info = current.getCurrencyInfo().split(" ");
            if (info.length == 2 && MoneyFormatUtils.isNumeric(info[1])) {
                double restored = refundInfo.getRestoreNum() == 0 ? refundInfo.getNumber() : refundInfo.getRestoreNum();
                current.setCurrencyInfo(info[0] + " " + Math.abs(MoneyFormatUtils.parseDoubleSafe(info[1]) + Math.abs(restored)));
            }
        } else {
            current.setCost(Math.abs(current.getCost()) + Math.abs(refundInfo.getRestoreCostNum() == 0 ? refundInfo.getNumber() : refundInfo.getRestoreCostNum()));
        }
        if (refundInfo.getRelatedBillId() != 0) {
            Bill refundBill = BillDao.findVisibleBill(refundInfo.getRelatedBillId());
            if (refundBill != null) {
                BillDao.deleteBillSilently(refundBill);
            }
        }
        BillDao.saveBill(current, true);
        CreditBillManager.getInstance().refreshForBill(current);
        refund.getRefundInfos().remove(refundInfo.getJsonStr());
        if (refund.getRefundInfos().isEmpty()) {
            RefundRepository.removeRefund(refund);
        } else {
            refund.reduceRefundNum(Math.abs(refundInfo.getNumber()));
            RefundRepository.updateRefund(refund);
        }
    }
}
