/*
 * Shows centred hour and minute wheel pickers and reports the chosen time when the popup closes.
 * The constructor stores the start time and context. init builds the popup, and setupPickers fills
 * 00–23 and 00–59 and selects the start values. The window is not focusable and closes on an
 * outside touch. Every dismissal, whether from dismiss(), an outside tap or show() reopening, runs
 * saveSelection, which parses the selected labels into hour and minute and passes them to the
 * listener.
 */
package com.welrovel.bill.popup;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.welrovel.bill.R;
import com.zyyoona7.picker.OptionsPickerView;

import java.util.ArrayList;
import java.util.List;

import skin.support.content.res.SkinCompatResources;

public class ChoiceTimePopup {
    @BindView(R.id.hour_picker)
    OptionsPickerView hourPicker;
    @BindView(R.id.minute_picker)
    OptionsPickerView minutePicker;
    private int hour;
    private int minute;

    private Context context;

    private ViewGroup rootView;

    private PopupWindow popupWindow;

    private TimeSelectListener listener;

    public ChoiceTimePopup(Context context, int hour, int minute) {
        // context must be set before init, because setupPickers reads skin colours from it.
        this.context = context;
        this.hour = hour;
        this.minute = minute;
        init(context);
    }

    private void setupPickers() {
        List<String> hourList = new ArrayList<>();
        List<String> minuteList = new ArrayList<>();
        // Labels are zero-padded to two digits, so 7 becomes "07" and each list index equals its
        // value.
        for (int i = 0; i <= 23; i++) {
            hourList.add((i < 10 ? "0" + i : i + ""));
        }
        hourPicker.setTextSize(20f, true);
        hourPicker.setVisibleItems(8);
        hourPicker.setData(hourList);
        hourPicker.setResetSelectedPosition(true);
        hourPicker.setTextBoundaryMargin(0f);
        hourPicker.setCurved(true);
        hourPicker.setCyclic(true);
        hourPicker.setNormalItemTextColor(SkinCompatResources.getColor(context, R.color.grey));
        hourPicker.setSelectedItemTextColor(SkinCompatResources.getColor(context, R.color.black));
        // The start hour is padded the same way to find its position: hour 9 looks up "09" and
        // selects index 9.
        hourPicker.setOpt1SelectedPosition(hourList.indexOf(hour < 10 ? "0" + hour : hour + ""));

        for (int i = 0; i <= 59; i++) {
            minuteList.add((i < 10 ? "0" + i : i + ""));
        }
        minutePicker.setTextSize(20f, true);
        minutePicker.setVisibleItems(8);
        minutePicker.setData(minuteList);
        minutePicker.setResetSelectedPosition(true);
        minutePicker.setTextBoundaryMargin(0f);
        minutePicker.setCurved(true);
        minutePicker.setCyclic(true);
        minutePicker.setNormalItemTextColor(SkinCompatResources.getColor(context, R.color.grey));
        minutePicker.setSelectedItemTextColor(SkinCompatResources.getColor(context, R.color.black));
        minutePicker.setOpt1SelectedPosition(minuteList.indexOf(minute < 10 ? "0" + minute : minute + ""));
    }

    private void init(Context context) {
        rootView = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.popup_choice_time, null);
        // 绑定view
        ButterKnife.bind(this, rootView);
        // Wraps content on both axes. Because it is not focusable, input focus stays with the
        // window beneath.
        popupWindow = new PopupWindow(rootView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // 设置可触摸
        popupWindow.setTouchable(true);
        // 设置不可获取焦点
        popupWindow.setFocusable(false);
        // 设置背景
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // 设置可点击外部关闭
        popupWindow.setOutsideTouchable(true);
        // 监听关闭
        popupWindow.setOnDismissListener(this::saveSelection);
        popupWindow.update();
        setupPickers();
    }

    /**
     * Parses the selected labels back to ints ("05" becomes 5) and stores them as the new hour and
     * minute before notifying the listener. The fields keep the value even when no listener is
     * set.
     */
    private void saveSelection() {
        hour = Integer.parseInt((String) hourPicker.getOpt1SelectedData());
        minute = Integer.parseInt((String) minutePicker.getOpt1SelectedData());
        if (listener != null) {
            listener.onTimeSelected(hour, minute);
        }
    }

    public void dismiss() {
        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }
    

    public boolean isShowing() {
        return popupWindow.isShowing();
    }

    public void setListener(TimeSelectListener listener) {
        this.listener = listener;
    }

    /**
     * Closing an open popup first fires saveSelection, so the listener receives the current time
     * before the popup reopens at the centre.
     */
    public void show(View targetView) {
        if (isShowing()) {
            dismiss();
        }
        popupWindow.showAtLocation(targetView, Gravity.CENTER, 0, 0);
    }

    public interface TimeSelectListener {

        /**
         * 时间选中
         */
        void onTimeSelected(int hour, int minute);

    }
}
