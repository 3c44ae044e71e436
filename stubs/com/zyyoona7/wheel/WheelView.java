// Stand-in for zyyoona7's WheelView: a vertical wheel of items, dragged to choose one (drawn flat).
package com.zyyoona7.wheel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class WheelView<T> extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private List<T> data = new ArrayList<>();
    private int selectedPosition;
    private int visibleItems = 5;
    private float lineSpacing;
    private int normalColor = Color.GRAY;
    private int selectedColor = Color.BLACK;
    private boolean cyclic;
    private boolean resetSelectedPosition;
    private float scrollOffset;
    private float lastY;
    private OnItemSelectedListener<T> listener;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 15, getResources().getDisplayMetrics()));
        lineSpacing = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, getResources().getDisplayMetrics());
    }

    public List<T> getData() {
        return data;
    }

    /** Keeps the selected position (clamped) unless setResetSelectedPosition(true) was called. */
    public void setData(List<T> data) {
        this.data = data == null ? new ArrayList<>() : data;
        int position = resetSelectedPosition ? 0 : Math.max(0, Math.min(selectedPosition, this.data.size() - 1));
        selectedPosition = position;
        scrollOffset = 0;
        requestLayout();
        invalidate();
    }

    public void setResetSelectedPosition(boolean reset) {
        resetSelectedPosition = reset;
    }

    public void setVisibleItems(int count) {
        visibleItems = Math.max(1, count);
        requestLayout();
    }

    public void setTextSize(float size, boolean isSp) {
        paint.setTextSize(isSp ? TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, size, getResources().getDisplayMetrics()) : size);
        requestLayout();
    }

    public void setLineSpacing(float spacing, boolean isDp) {
        lineSpacing = isDp ? TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, spacing, getResources().getDisplayMetrics()) : spacing;
        requestLayout();
    }

    public void setNormalItemTextColor(int color) {
        normalColor = color;
        invalidate();
    }

    public void setSelectedItemTextColor(int color) {
        selectedColor = color;
        invalidate();
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
        invalidate();
    }

    /** Selects an index without telling the listener; out-of-range indexes are ignored. */
    public void setSelectedItemPosition(int position) {
        if (position < 0 || position >= data.size()) {
            return;
        }
        selectedPosition = position;
        scrollOffset = 0;
        invalidate();
    }

    public T getSelectedItemData() {
        return data.isEmpty() ? null : data.get(selectedPosition);
    }

    public void setOnItemSelectedListener(OnItemSelectedListener<T> listener) {
        this.listener = listener;
    }

    private float itemHeight() {
        Paint.FontMetrics m = paint.getFontMetrics();
        return m.bottom - m.top + lineSpacing;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float width = 0;
        for (T item : data) {
            width = Math.max(width, paint.measureText(String.valueOf(item)));
        }
        int w = resolveSize((int) width + getPaddingLeft() + getPaddingRight() + (int) paint.getTextSize(), widthMeasureSpec);
        int h = resolveSize((int) (itemHeight() * visibleItems) + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        setMeasuredDimension(w, h);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (data.isEmpty()) {
            return;
        }
        float itemHeight = itemHeight();
        float centerY = getHeight() / 2f;
        float baseline = -(paint.descent() + paint.ascent()) / 2f;
        int half = visibleItems / 2 + 1;
        for (int k = -half; k <= half; k++) {
            int index = selectedPosition + k;
            if (cyclic) {
                index = ((index % data.size()) + data.size()) % data.size();
            } else if (index < 0 || index >= data.size()) {
                continue;
            }
            float y = centerY + k * itemHeight - scrollOffset;
            float distance = Math.abs(y - centerY) / (itemHeight * (half + 1));
            paint.setColor(Math.abs(y - centerY) < itemHeight / 2f ? selectedColor : normalColor);
            paint.setAlpha((int) (255 * Math.max(0.2f, 1f - distance)));
            canvas.drawText(String.valueOf(data.get(index)), getWidth() / 2f, y + baseline, paint);
        }
        paint.setAlpha(255);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || data.isEmpty()) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = event.getY();
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                scrollOffset += lastY - event.getY();
                lastY = event.getY();
                settle(false);
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                settle(true);
                scrollOffset = 0;
                invalidate();
                if (listener != null) {
                    listener.onItemSelected(this, data.get(selectedPosition), selectedPosition);
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    /** Moves the selection by whole items the drag has passed (rounding when the finger lifts). */
    private void settle(boolean round) {
        float itemHeight = itemHeight();
        int steps = (int) (round ? Math.round(scrollOffset / itemHeight) : scrollOffset / itemHeight);
        int target = selectedPosition + steps;
        if (cyclic) {
            target = ((target % data.size()) + data.size()) % data.size();
        } else {
            target = Math.max(0, Math.min(target, data.size() - 1));
        }
        scrollOffset -= steps * itemHeight;
        selectedPosition = target;
    }

    public interface OnItemSelectedListener<T> {
        void onItemSelected(WheelView<T> wheelView, T data, int position);
    }
}
