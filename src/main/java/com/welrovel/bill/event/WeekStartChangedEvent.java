package com.welrovel.bill.event;

/**
 * EventBus event: the first day of the week setting changed.
 */
public class WeekStartChangedEvent {
}
