package com.welrovel.bill.event;

/**
 * EventBus event: the current account book was switched.
 */
public class AccountSwitchEvent {
}
