package com.welrovel.bill.event;

/**
 * EventBus event: the theme changed.
 */
public class ThemeChangedEvent {
}
