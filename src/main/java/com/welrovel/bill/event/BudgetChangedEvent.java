package com.welrovel.bill.event;

/**
 * EventBus event: budgets changed.
 */
public class BudgetChangedEvent {
}
