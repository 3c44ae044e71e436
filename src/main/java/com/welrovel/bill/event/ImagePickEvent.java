package com.welrovel.bill.event;

/**
 * EventBus event: a picked background image, by its stored path.
 */
public class ImagePickEvent {

    private final String path;

    public ImagePickEvent(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }
}
