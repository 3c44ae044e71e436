package com.welrovel.bill.event;

/**
 * EventBus event: fixed deposits or their calendar display changed.
 */
public class FixedDepositChangedEvent {
}
