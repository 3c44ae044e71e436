package com.welrovel.bill.event;

/**
 * EventBus event: stock or fund records changed.
 */
public class StockInfoChangeEvent {
}
