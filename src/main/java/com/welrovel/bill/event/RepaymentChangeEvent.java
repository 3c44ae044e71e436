package com.welrovel.bill.event;

/**
 * EventBus event: a repayment record changed.
 */
public class RepaymentChangeEvent {
}
