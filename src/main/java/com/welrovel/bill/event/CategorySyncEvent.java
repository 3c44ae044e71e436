package com.welrovel.bill.event;

/**
 * EventBus event: categories were saved or synced.
 */
public class CategorySyncEvent {
}
