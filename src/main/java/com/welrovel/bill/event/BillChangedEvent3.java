package com.welrovel.bill.event;

/**
 * EventBus event: bills were added, edited or deleted.
 */
public class BillChangedEvent3 {
}
