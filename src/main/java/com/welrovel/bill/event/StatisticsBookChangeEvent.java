package com.welrovel.bill.event;

/**
 * EventBus event: the account books included in statistics changed.
 */
public class StatisticsBookChangeEvent {
}
