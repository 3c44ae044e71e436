/*
 * Horizontal scroll container that, from each of its constructors, renders into a hardware layer
 * and turns off the over-scroll edge effect.
 */
package com.welrovel.bill.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

public class OptimizedHorizontalScrollView extends HorizontalScrollView {

    public OptimizedHorizontalScrollView(Context context) {
        super(context);
        init();
    }

    public OptimizedHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public OptimizedHorizontalScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // A null paint composites the layer with default alpha and blending.
        setLayerType(LAYER_TYPE_HARDWARE, null);
        setOverScrollMode(OVER_SCROLL_NEVER);
    }
}
