package com.welrovel.bill.event;

/**
 * EventBus event: home modules need reloading.
 */
public class ModuleRefreshEvent {
}
