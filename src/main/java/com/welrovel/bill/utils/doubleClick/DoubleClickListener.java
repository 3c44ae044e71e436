/*
 * Tells single clicks from double clicks by counting clicks and deciding after a delay, 200 ms by
 * default, which callback method to call.
 */
package com.welrovel.bill.utils.doubleClick;

import android.os.Handler;
import android.view.View;

/**
 * 区分双击与单击事件
 */
public class DoubleClickListener implements View.OnClickListener {
    /**
     * Made with the no-argument constructor, so delayed checks run on the looper of the thread
     * that builds the listener.
     */
    private final Handler handler = new Handler();
    private final DoubleClickCallback callback;
    private int clickCount;
    private long delayMillis;
    private boolean isClicking = false;

    public DoubleClickListener(DoubleClickCallback callback) {
        this(callback, 200);
        this.delayMillis = 200;
    }

    public DoubleClickListener(DoubleClickCallback callback, long delayMillis) {
        this.callback = callback;
        this.delayMillis = delayMillis;
    }

    @Override
    public void onClick(View view) {
        if (isClicking) {
            return;
        }
        isClicking = true;
        clickCount++;
        // Each click posts its own check, and the first check to run sees the total. For two
        // clicks within the delay, the count is 2, so onDoubleClick fires and the count resets to
        // 0, and the second check then does nothing.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (clickCount >= 2) {
                    callback.onDoubleClick(view);
                }
                if (clickCount == 1) {
                    callback.onSingleClick(view);
                }
                clickCount = 0;
            }
        }, delayMillis);
        isClicking = false;
    }
}
