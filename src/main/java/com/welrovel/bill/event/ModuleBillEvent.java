package com.welrovel.bill.event;

/**
 * EventBus event: bill templates were added, edited or deleted.
 */
public class ModuleBillEvent {
}
