package com.welrovel.bill.event;

/**
 * EventBus event: bill groups or split bills changed.
 */
public class BillChangedEvent2 {
}
