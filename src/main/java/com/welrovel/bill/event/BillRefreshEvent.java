package com.welrovel.bill.event;

/**
 * EventBus event: bill rows need redrawing without a reload.
 */
public class BillRefreshEvent {
}
