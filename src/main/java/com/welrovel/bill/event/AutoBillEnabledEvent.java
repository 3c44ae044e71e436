package com.welrovel.bill.event;

/**
 * EventBus event: auto bookkeeping was turned on.
 */
public class AutoBillEnabledEvent {
}
