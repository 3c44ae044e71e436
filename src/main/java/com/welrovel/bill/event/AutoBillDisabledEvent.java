package com.welrovel.bill.event;

/**
 * EventBus event: auto bookkeeping was turned off.
 */
public class AutoBillDisabledEvent {
}
