/*
 * Confirm handler that removes one bill from an open BillGroupActivity's group and refreshes it.
 */
package com.welrovel.bill.activity;

import com.welrovel.bill.database.entity.Bill;
import com.welrovel.bill.dialog.CommonDialog;

class RemoveBillCallback implements CommonDialog.DialogActionListener {

    final BillGroupActivity billGroupActivity;
    final Bill bill;

    RemoveBillCallback(BillGroupActivity activity, Bill bill) {
        this.billGroupActivity = activity;
        this.bill = bill;
    }

    @Override
    public void onConfirm() {
        // Integer.valueOf selects remove(Object), so the id itself is removed; a plain int would
        // call remove(int) and remove by index.
        billGroupActivity.billGroup.getBillList().remove(Integer.valueOf(bill.getBillId()));
        billGroupActivity.refreshBillList();
    }

    @Override
    public void cancel() {
    }
}
