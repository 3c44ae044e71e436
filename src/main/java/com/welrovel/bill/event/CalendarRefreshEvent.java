package com.welrovel.bill.event;

/**
 * EventBus event: calendar marks (repayments, deposits) changed.
 */
public class CalendarRefreshEvent {
}
