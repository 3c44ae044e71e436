package com.welrovel.bill.event;

/**
 * EventBus event: repayments or transfers changed; lists reload.
 */
public class RefreshEvent {
}
