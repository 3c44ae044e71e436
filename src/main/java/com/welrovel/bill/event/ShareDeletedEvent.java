package com.welrovel.bill.event;

/**
 * EventBus event: a shared theme was deleted.
 */
public class ShareDeletedEvent {
}
