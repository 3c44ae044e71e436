package com.welrovel.bill.event;

/**
 * EventBus event: the home bill list display mode changed.
 */
public class BillModeChangeEvent {
}
