package com.welrovel.bill.event;

/**
 * EventBus event: an asset's balance history changed.
 */
public class AssetHistoryChangeEvent {
}
