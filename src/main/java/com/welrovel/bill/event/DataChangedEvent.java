package com.welrovel.bill.event;

/**
 * EventBus event: account books changed.
 */
public class DataChangedEvent {
}
