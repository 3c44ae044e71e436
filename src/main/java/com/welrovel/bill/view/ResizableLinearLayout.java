/*
 * Horizontal row that keeps its children at one common height. After a layout that changed its
 * bounds it raises every shorter child to the tallest child's height, and when a
 * ResizableRelativeLayout child reports a new height, every child is set to that height. The size
 * listeners are attached by child index after inflation and again whenever a child is added or
 * removed through addLayout or removeLayout.
 */
package com.welrovel.bill.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

public class ResizableLinearLayout extends LinearLayout {

    /**
     * The constructors only chain; listeners are attached later, in onFinishInflate or addLayout.
     */
    public ResizableLinearLayout(Context context) {
        this(context, null);
    }

    public ResizableLinearLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ResizableLinearLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }


    // 将所有子布局设置为指定高度
    private void setChildrenHeight(int height) {
        // 遍历所有子布局
        for (int i = 0; i < getChildCount(); i++) {
            // Only children whose height differs get new params, but a layout is requested
            // afterwards in every case.
            View child = getChildAt(i);
            ViewGroup.LayoutParams params = child.getLayoutParams();
            if (params.height != height) {
                params.height = height;
                child.setLayoutParams(params);
            }
        }
        // 重新布局
        requestLayout();
    }

    /**
     * Only ResizableRelativeLayout children get a listener; other children are still resized by
     * setChildrenHeight and equalizeChildHeights.
     */
    private void setupChildListeners() {
        // Forced on every setup, overriding any orientation given in XML.
        setOrientation(HORIZONTAL);
        final int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            if (child instanceof ResizableRelativeLayout) {
                ResizableRelativeLayout resizableChild = (ResizableRelativeLayout) child;
                // The index is captured per child, so setup must rerun after any add or remove to
                // match current positions.
                final int index = i;
                resizableChild.setOnSizeChangeListener(new ResizableRelativeLayout.SizeChangeListener() {
                    @Override
                    public void onSizeChanged(int width, int height) {
                        // 当子布局尺寸变化时，触发当前布局的调整
                        if (height != getChildAt(index).getHeight()) {
                            setChildrenHeight(height);
                        }
                    }

                    @Override
                    public void onResizeStart() {
                    }

                    @Override
                    public void onResizeEnd() {
                    }
                });
            }
        }
    }

    /**
     * Uses laid-out heights, so it has effect only after a layout pass; setting new params asks
     * for another one.
     */
    private void equalizeChildHeights() {
        // 找到最大高度
        final int childCount = getChildCount();
        int maxHeight = 0;
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            if (child.getHeight() > maxHeight) {
                maxHeight = child.getHeight();
            }
        }

        // 统一高度
        if (maxHeight > 0) {
            // Skipped when every child reports 0, as before the first layout; heights 40, 60 and 0
            // all become 60.
            for (int i = 0; i < childCount; i++) {
                View child = getChildAt(i);
                if (child.getHeight() != maxHeight) {
                    ViewGroup.LayoutParams params = child.getLayoutParams();
                    params.height = maxHeight;
                    child.setLayoutParams(params);
                }
            }
        }
    }

    /**
     * Rerunning setup gives every resizable child a listener with its current index.
     */
    public void addLayout(ResizableRelativeLayout layout) {
        addView(layout);
        setupChildListeners();
    }

    public void removeLayout(ResizableRelativeLayout layout) {
        removeView(layout);
        setupChildListeners();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Children declared in XML exist only from this point, so listeners are attached here.
        setupChildListeners();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Equalizing only when the bounds changed stops the follow-up layout from triggering it
        // again on every pass.
        if (changed) {
            equalizeChildHeights();
        }
    }
}
