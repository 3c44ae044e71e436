/*
 * Confirm handler for the difference-bill prompt shown after a batch reimbursement is finished
 * with an amount unequal to the open total. It builds one bill for the entered amount minus the
 * open total, picks its category from an earlier difference bill, the first selected bill or the
 * income default, and saves it in the current book. It then records a relation from each bill in
 * BillEditManager's static selection to the new bill.
 */
package com.welrovel.bill.manager;

import android.text.TextUtils;

import com.welrovel.bill.application.MyApplication;
import com.welrovel.bill.database.CategoryDefaults;
import com.welrovel.bill.database.CategoryIconData;
import com.welrovel.bill.database.action.BillDao;
import com.welrovel.bill.database.action.BillRelatedRepository;
import com.welrovel.bill.database.entity.Bill;
import com.welrovel.bill.dialog.CommonDialog;

class DeleteReimbursementDiffListener implements CommonDialog.DialogActionListener {

    final BillEditManager manager;
    final double enteredAmount;
    final double totalAmount;
    final long time;

    DeleteReimbursementDiffListener(BillEditManager manager, double enteredAmount, double totalAmount, long time) {
        this.manager = manager;
        this.enteredAmount = enteredAmount;
        this.totalAmount = totalAmount;
        this.time = time;
    }

    @Override
    public void onConfirm() {
        // The prompt only appears when the two amounts differ, so cost is never zero. Example:
        // entered 90 against 120 open gives -30 and takes the else branch; entered 130 gives 10
        // and takes the income branch.
        double cost = enteredAmount - totalAmount;
        Bill diffBill = new Bill();
        diffBill.setTime(time);
        diffBill.setCost(cost);
        // 构建账单备注
        Bill firstBill = BillEditManager.selectedBills.get(0);
        if (TextUtils.isEmpty(firstBill.getRemark())) {
            diffBill.setRemark("报销差额");
        } else {
            diffBill.setRemark("报销差额：" + firstBill.getRemark());
        }
        // Reuses the category of an earlier income difference bill if one exists, otherwise the
        // income category with its other-income child.
        if (cost > 0) {
            // 报销金额大于账单金额，沿用已有收入差额账单的分类
            Bill reimburseDiffBill = BillDao.findReimburseDiffBill(true);
            if (reimburseDiffBill == null) {
                // 未找到则使用默认收入分类
                diffBill.setParentCategoryId(CategoryDefaults.INCOME_CATEGORY_ID);
                diffBill.setChildCategoryId(CategoryIconData.OTHER_INCOME_ID);
            } else {
                diffBill.setParentCategoryId(reimburseDiffBill.getParentCategoryId());
                diffBill.setChildCategoryId(reimburseDiffBill.getChildCategoryId());
            }
        } else {
            // A single reimbursed bill gives its own category to the difference bill.
            if (BillEditManager.selectedBills.size() == 1) {
                // 如果只选中了一笔账单，那么使用账单的分类
                diffBill.setParentCategoryId(firstBill.getParentCategoryId());
                diffBill.setChildCategoryId(firstBill.getChildCategoryId());
            } else {
                // 多笔账单报销时，沿用已有支出差额账单的分类
                Bill reimburseDiffBill = BillDao.findReimburseDiffBill(false);
                if (reimburseDiffBill == null) {
                    // 未找到则使用第一笔报销账单的分类
                    diffBill.setParentCategoryId(firstBill.getParentCategoryId());
                    diffBill.setChildCategoryId(firstBill.getChildCategoryId());
                } else {
                    diffBill.setParentCategoryId(reimburseDiffBill.getParentCategoryId());
                    diffBill.setChildCategoryId(reimburseDiffBill.getChildCategoryId());
                }
            }
        }
        diffBill.setRecordTime(System.currentTimeMillis());
        diffBill.setBillType(1);
        // The new bill goes into the current book and is owned by the current user, whatever books
        // the reimbursed bills are in.
        diffBill.setBookId(MyApplication.getInstance().getAccountBook().getAccountBookId());
        diffBill.setUserId(MyApplication.getInstance().getCurrentUser().getId());
        BillDao.saveBill(diffBill);
        // The loop has no filter, so every bill in the selection, including bills that belong to
        // someone else, is linked to the new bill's id as read after the save.
        for (Bill reimburseBill : BillEditManager.selectedBills) {
            BillRelatedRepository.addBillRelation(reimburseBill.getBillId(), diffBill.getBillId());
        }
    }

    @Override
    public void cancel() {

    }
}
