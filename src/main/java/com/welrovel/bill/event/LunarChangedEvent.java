package com.welrovel.bill.event;

/**
 * EventBus event: the lunar date setting of the calendar changed.
 */
public class LunarChangedEvent {
}
