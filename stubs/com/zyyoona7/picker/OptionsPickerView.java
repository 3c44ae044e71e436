// Stand-in for zyyoona7's OptionsPickerView: one wheel of options (the app uses the first wheel only).
package com.zyyoona7.picker;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;

import com.zyyoona7.wheel.WheelView;

import java.util.List;

public class OptionsPickerView<T> extends LinearLayout {

    private final WheelView<T> optionsWv1;

    public OptionsPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        optionsWv1 = new WheelView<>(context);
        addView(optionsWv1, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
    }

    public WheelView<T> getOptionsWv1() {
        return optionsWv1;
    }

    public void setData(List<T> data) {
        optionsWv1.setData(data);
    }

    public void setOpt1SelectedPosition(int position) {
        optionsWv1.setSelectedItemPosition(position);
    }

    public T getOpt1SelectedData() {
        return optionsWv1.getSelectedItemData();
    }

    public void setResetSelectedPosition(boolean reset) {
        optionsWv1.setResetSelectedPosition(reset);
    }

    public void setVisibleItems(int count) {
        optionsWv1.setVisibleItems(count);
    }

    public void setTextSize(float size, boolean isSp) {
        optionsWv1.setTextSize(size, isSp);
    }

    /** Text is drawn centred in the wheel, so there is no edge margin to set. */
    public void setTextBoundaryMargin(float margin) {
    }

    /** The wheel is drawn flat here. */
    public void setCurved(boolean curved) {
    }

    public void setCyclic(boolean cyclic) {
        optionsWv1.setCyclic(cyclic);
    }

    public void setNormalItemTextColor(int color) {
        optionsWv1.setNormalItemTextColor(color);
    }

    public void setSelectedItemTextColor(int color) {
        optionsWv1.setSelectedItemTextColor(color);
    }
}
