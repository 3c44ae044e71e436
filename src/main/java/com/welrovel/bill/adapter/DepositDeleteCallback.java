/*
 * Runs when the missing-account dialog is confirmed: it deletes the fixed deposit record and posts
 * FixedDepositChangedEvent on the default EventBus so subscribers can reload. Cancel does nothing.
 */
package com.welrovel.bill.adapter;

import com.welrovel.bill.database.action.AssetFixedDepositAction;
import com.welrovel.bill.database.entity.AssetFixedDeposit;
import com.welrovel.bill.dialog.CommonDialog;

import com.welrovel.bill.event.FixedDepositChangedEvent;

import org.greenrobot.eventbus.EventBus;

class DepositDeleteCallback implements CommonDialog.DialogActionListener {
    final AssetFixedDeposit deposit;
    final CalendarRepaymentAdapter adapter;

    DepositDeleteCallback(CalendarRepaymentAdapter adapter, AssetFixedDeposit deposit) {
        this.adapter = adapter;
        this.deposit = deposit;
    }

    @Override
    public void onConfirm() {
        // 删除定存记录
        AssetFixedDepositAction.deleteFixedDeposit(deposit);
        // The event is posted after the delete call returns.
        EventBus.getDefault().post(new FixedDepositChangedEvent());
    }

    @Override
    public void cancel() {

    }
}
