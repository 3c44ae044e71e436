package com.welrovel.bill.event;

/**
 * EventBus event: tag display on the home list changed.
 */
public class ShowTagEvent {
}
