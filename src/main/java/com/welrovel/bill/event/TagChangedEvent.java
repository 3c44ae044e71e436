package com.welrovel.bill.event;

/**
 * EventBus event: tags were added, edited, hidden or deleted.
 */
public class TagChangedEvent {
}
