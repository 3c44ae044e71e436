package com.welrovel.bill.event;

/**
 * EventBus event: a shared category set changed.
 */
public class CategoryChangedEvent {
}
