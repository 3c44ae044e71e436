package com.welrovel.bill.event;

/**
 * EventBus event: the main screen background and navigation theme need redrawing.
 */
public class ThemeRefreshEvent {
}
