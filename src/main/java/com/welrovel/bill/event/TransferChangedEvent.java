package com.welrovel.bill.event;

/**
 * EventBus event: transfers changed.
 */
public class TransferChangedEvent {
}
