/*
 * Wraps one TransferInfo as an entry of the bill list.
 */
package com.welrovel.bill.entity.billMain;

import com.welrovel.bill.entity.TransferInfo;

//转账 数据
public class TransferMainInfo extends BaseMainBill {

    private TransferInfo transfer;

    public TransferInfo getTransfer() {
        return transfer;
    }


    public void setTransfer(TransferInfo transfer) {
        this.transfer = transfer;
    }

    @Override
    public String toString() {
        // Delegates to transfer.toString(), so a transfer must be set before this is called.
        return "TransferMainInfo{" +
                "transfer=" + transfer.toString() +
                '}';
    }
}
