package com.welrovel.bill.entity.billMain;

/**
 * A row of the main bill list; BillTitle and TransferMainInfo are its kinds.
 */
public class BaseMainBill {
}
