package com.welrovel.bill.event;

/**
 * EventBus event: loan or instalment data changed.
 */
public class DataChangeEvent {
}
