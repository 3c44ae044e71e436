package com.welrovel.bill.event;

/**
 * EventBus event: bills changed by a reimbursement or refund.
 */
public class BillChangedEvent {
}
