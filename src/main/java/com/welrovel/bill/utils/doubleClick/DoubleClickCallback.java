/*
 * Receives DoubleClickListener's verdict for each group of clicks.
 */
package com.welrovel.bill.utils.doubleClick;

import android.view.View;

public interface DoubleClickCallback {
    void onDoubleClick(View view);

    void onSingleClick(View view);
}
