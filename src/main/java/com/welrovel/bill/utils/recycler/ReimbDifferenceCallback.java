/*
 * Handles the answer to the reimbursement-difference prompt. On confirm, it records the gap
 * between the reimbursed and billed amounts as a new bill linked to the original; on cancel, it
 * does nothing. The time, the signed difference and the original bill are fixed when the prompt is
 * built.
 */
package com.welrovel.bill.utils.recycler;

import android.text.TextUtils;

import com.welrovel.bill.database.CategoryDefaults;
import com.welrovel.bill.database.CategoryIconData;
import com.welrovel.bill.database.action.BillDao;
import com.welrovel.bill.database.action.BillRelatedRepository;
import com.welrovel.bill.database.entity.Bill;
import com.welrovel.bill.dialog.CommonDialog;

class ReimbDifferenceCallback implements CommonDialog.DialogActionListener {

    private final long              time;
    private final double            difference;
    private final Bill              originalBill;

    ReimbDifferenceCallback(long time, double difference,
                            Bill originalBill) {
        this.time = time;
        this.difference = difference;
        this.originalBill = originalBill;
    }

    @Override
    public void onConfirm() {
        Bill newBill = new Bill();
        newBill.setTime(time);
        newBill.setCost(difference);
        if (TextUtils.isEmpty(originalBill.getRemark())) {
            newBill.setRemark("报销差额");
        } else {
            newBill.setRemark("报销差额：" + originalBill.getRemark());
        }
        // A positive difference reuses the categories of an earlier reimbursement-difference bill
        // if BillDao finds one, or else the default other-income category; zero or a negative
        // difference uses the original bill's categories. The cost keeps its sign, for example 20
        // or -20.
        if (difference > 0) {
            Bill reimburseDiffBill = BillDao.findReimburseDiffBill(true);
            if (reimburseDiffBill == null) {
                newBill.setParentCategoryId(CategoryDefaults.INCOME_CATEGORY_ID);
                newBill.setChildCategoryId(CategoryIconData.OTHER_INCOME_ID);
            } else {
                newBill.setParentCategoryId(reimburseDiffBill.getParentCategoryId());
                newBill.setChildCategoryId(reimburseDiffBill.getChildCategoryId());
            }
        } else {
            newBill.setParentCategoryId(originalBill.getParentCategoryId());
            newBill.setChildCategoryId(originalBill.getChildCategoryId());
        }
        newBill.setRecordTime(System.currentTimeMillis());
        newBill.setBillType(1);
        // The new bill goes into the original bill's book and user with bill type 1, and it is
        // stamped with the current time as its record time.
        newBill.setBookId(originalBill.getBookId());
        newBill.setUserId(originalBill.getUserId());
        // The id returned by the save links the new bill to the original as related bills.
        int newBillId = BillDao.saveBill(newBill);
        BillRelatedRepository.addBillRelation(originalBill.getBillId(), newBillId);
    }

    @Override
    public void cancel() {
    }
}
