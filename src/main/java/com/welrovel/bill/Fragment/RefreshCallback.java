package com.welrovel.bill.Fragment;

/**
 * A tab page that MainActivity refreshes when it becomes current or adjacent to the current page.
 */
public interface RefreshCallback {

    void refresh();
}
