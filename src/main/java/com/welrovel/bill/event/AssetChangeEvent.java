package com.welrovel.bill.event;

/**
 * EventBus event: assets or their balances changed.
 */
public class AssetChangeEvent {
}
