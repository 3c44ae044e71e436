package com.welrovel.bill.event;

/**
 * EventBus event: the bill template list needs reloading.
 */
public class ModuleBillRefreshEvent {
}
