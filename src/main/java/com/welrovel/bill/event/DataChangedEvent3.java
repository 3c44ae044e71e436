package com.welrovel.bill.event;

/**
 * EventBus event: data was initialised or restored; the main screen rebuilds its navigation.
 */
public class DataChangedEvent3 {
}
