package com.welrovel.bill.event;

/**
 * EventBus event: a bill was added from a floating window or a collection; lists reload.
 */
public class RefreshEvent2 {
}
