package com.welrovel.bill.event;

/**
 * EventBus event: statistics screens need reloading.
 */
public class StatisticsRefreshEvent {
}
