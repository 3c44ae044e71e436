package com.welrovel.bill.event;

/**
 * EventBus event: savings goals or asset quotas changed.
 */
public class DataChangedEvent2 {
}
