package com.welrovel.bill.event;

/**
 * EventBus event: tags were synced.
 */
public class TagSyncEvent {
}
