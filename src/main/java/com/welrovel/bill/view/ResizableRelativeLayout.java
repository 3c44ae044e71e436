/*
 * Turns a RelativeLayout into a box the user resizes by dragging one of two rounded handles, one
 * centred on the right edge and one on the bottom edge, drawn over a white bordered background
 * child. A press on a handle calls startResize, which records the raw touch point and the current
 * size, stops ancestors from intercepting, and notifies the listener. While resizing is true, move
 * events go to updateSize and up or cancel events go to endResize. updateSize turns the finger's
 * travel since the press into new layout-param sizes, kept within the min and max limits.
 */
package com.welrovel.bill.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.ConvertUtils;
import com.welrovel.bill.R;

import skin.support.content.res.SkinCompatResources;

public class ResizableRelativeLayout extends RelativeLayout {

    private View borderView;
    private View rightHandle, bottomHandle;
    private int handleMargin = ConvertUtils.dp2px(8f);
    
    // 尺寸限制
    private int minWidth = ScreenUtils.getScreenWidth() / 4;
    /**
     * Width limits read by updateSize run from a quarter of the screen width to the screen width
     * less 14dp, in px fixed at construction; for a 1080px screen at density 3 that is 270 to
     * 1038.
     */
    private int maxWidth = ScreenUtils.getScreenWidth() - dpToPx(14);
    /**
     * Height limits are 88dp to 200dp, which is 264 to 600px at density 3.
     */
    private int minHeight = dpToPx(88);
    private int maxHeight = dpToPx(200);
    
    // 拖拽状态
    private boolean resizing = false;
    private int dragEdge = 0; // 0-none, 1-right, 2-bottom
    private float touchStartX, touchStartY; // 触摸起始位置
    private int startWidth, startHeight; // 起始尺寸
    
    // 尺寸变化监听器
    private SizeChangeListener sizeChangeListener;

    public ResizableRelativeLayout(Context context) {
        this(context, null);
    }

    public ResizableRelativeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ResizableRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private Drawable createHandleDrawable() {
        // 创建简单的圆形手柄图标
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(SkinCompatResources.getColor(getContext(), R.color.colorPrimaryAlpha50));
        // A radius far beyond half of the 20dp handle thickness gives both handles fully rounded,
        // pill-shaped ends.
        drawable.setCornerRadius(dpToPx(250)); // 圆形
        return drawable;
    }

    private void addHandles() {
        // 添加右侧拖拽手柄
        rightHandle = new View(getContext());
        rightHandle.setBackground(createHandleDrawable());
        // Handles are added after the border view, so they draw above it; the right one is 20 by
        // 60dp.
        LayoutParams rightParams = new LayoutParams(dpToPx(20), dpToPx(60));
        rightParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        rightParams.addRule(RelativeLayout.CENTER_VERTICAL);
        rightHandle.setLayoutParams(rightParams);
        addView(rightHandle);

        // 添加底部拖拽手柄
        bottomHandle = new View(getContext());
        bottomHandle.setBackground(createHandleDrawable());
        LayoutParams bottomParams = new LayoutParams(dpToPx(60), dpToPx(20));
        bottomParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        bottomParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        bottomHandle.setLayoutParams(bottomParams);
        addView(bottomHandle);

        // 设置手柄的触摸监听
        setHandleListeners();
    }

    // 尺寸变化监听接口
    public interface SizeChangeListener {
        void onResizeStart();
        void onSizeChanged(int width, int height);
        void onResizeEnd();
    }
    
    /**
     * dp转px
     */
    private int dpToPx(float dp) {
        float scale = getResources().getDisplayMetrics().density;
        // Rounds to the nearest px: 1dp at density 2.75 gives 2.75 + 0.5 = 3.25, cast to 3.
        return (int) (dp * scale + 0.5f);
    }
    
    /**
     * 结束调整尺寸
     */
    private void endResize() {
        // With no resize active this returns at once, so finishResize can be called at any time
        // without sending an extra onResizeEnd.
        if (!resizing) return;
        
        resizing = false;
        dragEdge = 0;
        // Gives ancestors back the right to intercept touches, which startResize took away.
        getParent().requestDisallowInterceptTouchEvent(false);
        
        if (sizeChangeListener != null) {
            sizeChangeListener.onResizeEnd();
        }
    }
    
    private void initViews() {
        // 添加边框视图
        addBorderView();
        
        // 添加右侧和底部的拖拽手柄
        addHandles();

        // 设置整体触摸事件处理
        setupTouchListener();
    }

    private boolean onRightHandleTouch(View v, MotionEvent event) {
        // Consuming the down event makes the handle the gesture's target; once resizing is set,
        // onInterceptTouchEvent here takes the following events for this layout.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            startResize(event, 1);
            return true;
        }
        return false;
    }

    private boolean onBottomHandleTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            startResize(event, 2);
            return true;
        }
        return false;
    }
    
    /**
     * 添加边框视图
     */
    private void addBorderView() {
        borderView = new View(getContext());
        GradientDrawable background = new GradientDrawable();
        background.setColor(SkinCompatResources.getColor(getContext(), R.color.white));
        background.setStroke(dpToPx(1), SkinCompatResources.getColor(getContext(), R.color.black));
        background.setCornerRadius(dpToPx(8));
        borderView.setBackground(background);

        LayoutParams borderParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        // Leaves 8dp free on the right and bottom, so each 20dp handle, flush with the layout's
        // edge, sticks out past the border by that much.
        borderParams.setMargins(0, 0, handleMargin, handleMargin);
        borderView.setLayoutParams(borderParams);
        addView(borderView);
    }
    
    /**
     * 设置触摸监听器
     */
    private void setupTouchListener() {
        // The listener runs before onTouchEvent, so while resizing it consumes move, up and cancel
        // itself; when not resizing it returns false and normal handling goes on.
        setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (!resizing) {
                    return false;
                }
                
                switch (event.getAction()) {
                    case MotionEvent.ACTION_MOVE:
                        updateSize(event);
                        return true;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        endResize();
                        return true;
                }
                return false;
            }
        });
    }
    
    /**
     * 设置手柄触摸监听器
     */
    @SuppressLint("ClickableViewAccessibility")
    private void setHandleListeners() {
        // 使用统一的处理方法
        rightHandle.setOnTouchListener(this::onRightHandleTouch);
        bottomHandle.setOnTouchListener(this::onBottomHandleTouch);
    }
    
    /**
     * 开始调整大小
     */
    private void startResize(MotionEvent event, int edge) {
        // Sets the shared drag state that updateSize reads on every move; dragEdge 1 is the right
        // handle and 2 is the bottom one.
        resizing = true;
        dragEdge = edge;
        // Raw screen coordinates are used because this view changes size under the finger, which
        // would shift view-local coordinates during the drag.
        touchStartX = event.getRawX();
        touchStartY = event.getRawY();
        startWidth = getWidth();
        startHeight = getHeight();

        // Keeps scrolling ancestors from taking over the drag once the finger moves.
        getParent().requestDisallowInterceptTouchEvent(true);
        
        if (sizeChangeListener != null) {
            sizeChangeListener.onResizeStart();
        }
    }
    
    /**
     * 更新尺寸
     */
    private void updateSize(MotionEvent event) {
        if (!resizing) return;
        
        float deltaX = event.getRawX() - touchStartX;
        float deltaY = event.getRawY() - touchStartY;

        int newWidth = startWidth;
        int newHeight = startHeight;

        // 根据拖拽边缘更新相应尺寸
        if (dragEdge == 1) { // 右边拖拽
            // Only the dragged edge follows the finger; for example, startWidth 600 and a 150px
            // move to the right give 750.
            newWidth = (int) (startWidth + deltaX);
        } else if (dragEdge == 2) { // 底边拖拽
            newHeight = (int) (startHeight + deltaY);
        }

        // 应用尺寸限制
        newWidth = Math.max(minWidth, Math.min(maxWidth, newWidth));
        // Both sizes are clamped on every move, even the one not being dragged, so a height
        // outside 88–200dp snaps into range on the first move of a right-edge drag; if maxWidth is
        // set below minWidth, the result is minWidth.
        newHeight = Math.max(minHeight, Math.min(maxHeight, newHeight));

        // 应用新尺寸
        ViewGroup.LayoutParams params = getLayoutParams();
        // Skips relayout and the listener call when the clamped size equals the current params,
        // such as while the finger keeps moving past a limit.
        if (params.width != newWidth || params.height != newHeight) {
            params.width = newWidth;
            params.height = newHeight;
            setLayoutParams(params);
            requestLayout();

            if (sizeChangeListener != null) {
                sizeChangeListener.onSizeChanged(newWidth, newHeight);
            }
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // 在调整大小时拦截触摸事件
        if (resizing) {
            // Returning true sends the handle a cancel and delivers the rest of the gesture to
            // this layout's own listener and onTouchEvent.
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Uses the same routing as the touch listener, for events that reach onTouchEvent while
        // resizing.
        if (resizing) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_MOVE:
                    updateSize(event);
                    return true;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    endResize();
                    return true;
            }
        }
        return super.onTouchEvent(event);
    }


    /**
     * 获取当前是否正在调整大小
     */
    public boolean isResizing() {
        return resizing;
    }
    
    /**
     * 强制结束调整大小
     */
    public void finishResize() {
        endResize();
    }

    /**
     * 设置尺寸变化监听器
     */
    public void setOnSizeChangeListener(SizeChangeListener listener) {
        this.sizeChangeListener = listener;
    }

    /**
     * 设置最大宽度限制
     */
    public void setResizableMaxWidth(int maxWidth) {
        // Only later moves are clamped to the new value; the current size is left as it is.
        this.maxWidth = maxWidth;
    }

    /**
     * 获取当前最大宽度限制
     */
    public int getResizableMaxWidth() {
        return maxWidth;
    }
}
