package com.welrovel.bill.event;

/**
 * EventBus event: asks the main screen to open the add-bill dialog.
 */
public class AddBillEvent {
}
