package com.welrovel.bill.event;

/**
 * EventBus event: category icons or names changed.
 */
public class CategoryRefreshEvent {
}
