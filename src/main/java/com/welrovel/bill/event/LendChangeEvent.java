package com.welrovel.bill.event;

/**
 * EventBus event: lend or borrow records changed.
 */
public class LendChangeEvent {
}
