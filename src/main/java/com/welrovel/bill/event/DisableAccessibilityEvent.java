package com.welrovel.bill.event;

/**
 * EventBus event: asks the legacy accessibility service to disable itself.
 */
public class DisableAccessibilityEvent {
}
