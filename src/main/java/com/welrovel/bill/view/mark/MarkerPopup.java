/*
 * Shows a gold-price bubble for a selected LineChart value in a PopupWindow, in place of the
 * chart's built-in marker. setupChart wires the chart so that selecting a value shows or moves the
 * popup at the highlight's screen pixel, while clearing the selection or flinging hides it. A
 * touch-down on an optional dismiss view outside the chart both hides the popup and clears the
 * chart highlight. markerShown records whether showMarker has run since the last hide, and the
 * outside-touch check acts only while it is set.
 */
package com.welrovel.bill.view.mark;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.ChartTouchListener;
import com.github.mikephil.charting.listener.OnChartGestureListener;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.welrovel.bill.R;
import com.welrovel.bill.application.MyApplication;
import com.welrovel.bill.utils.MoneyFormatUtils;

import java.util.List;

public class MarkerPopup {

    private final Context context;
    private View markerLayout;
    private TextView contentText;
    private PopupWindow popupWindow;
    private List<String> dateList;

    /**
     * Set true only in showMarker and false only in hide.
     */
    private boolean markerShown = false;

    public MarkerPopup(Context context) {
        this.context = context;
        initView();
    }

    /**
     * Inflates with a null parent because the popup window owns the view. The night or day
     * background is chosen once here, so a later mode change does not restyle an existing
     * instance.
     */
    private void initView() {
        // 初始化 popupWindow
        markerLayout = LayoutInflater.from(context).inflate(R.layout.layout_gold_mark_view, null);
        contentText = markerLayout.findViewById(R.id.tvContent);
        View backgroundView = markerLayout.findViewById(R.id.background_view);
        if (MyApplication.getInstance().isNightMode()) {
            backgroundView.setBackgroundResource(R.drawable.bg_mark_view_night);
        } else {
            backgroundView.setBackgroundResource(R.drawable.background_translate_view);
        }
        popupWindow = new PopupWindow(markerLayout,
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Not focusable, so the chart and the rest of the screen keep receiving touches and keys
        // while the bubble is up.
        popupWindow.setFocusable(false);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    /**
     * Compares raw screen coordinates against the view's on-screen rectangle, edges inclusive; a
     * view at screen y 300 with height 600 contains raw y 900 but not 901.
     */
    private boolean isTouchInView(MotionEvent event, View view) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        float x = event.getRawX();
        float y = event.getRawY();
        return x >= location[0] && x <= location[0] + view.getWidth() &&
                y >= location[1] && y <= location[1] + view.getHeight();
    }
    
    public void setDateList(List<String> dateList) {
        this.dateList = dateList;
    }

    /**
     * Returns false so the dismiss view's own touch handling still runs. Only a down event outside
     * the chart acts, leaving touches on the chart to its own selection handling. Clearing the
     * highlight keeps the chart's selection in step with the hidden popup.
     */
    private boolean onTouchOutside(LineChart chart, View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN && markerShown) {
            if (!isTouchInView(event, chart)) {
                hide();
                chart.highlightValue(null);
            }
        }
        return false;
    }

    // 显示 PopupWindow 的方法
    private void showMarker(LineChart chart, Entry entry, Highlight highlight) {
        // As with the chart marker, the truncated x is a position in dateList, and the date line
        // is omitted when the list does not cover it.
        int index = (int) entry.getX();
        StringBuilder content = new StringBuilder();
        if (dateList != null && index < dateList.size()) {
            content.append(dateList.get(index));
            content.append("\n");
        }
        content.append("金价:").append(MoneyFormatUtils.formatMoney(entry.getY()));
        contentText.setText(content.toString());

        // 测量内容大小
        markerLayout.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int popupWidth = markerLayout.getMeasuredWidth();
        int popupHeight = markerLayout.getMeasuredHeight();

        // 计算在 MPAndroidChart 中的位置
        int[] location = new int[2];
        chart.getLocationOnScreen(location);
        // Centers the popup horizontally on the highlight and puts its bottom at the point; chart
        // at screen (0, 400), highlight at (300, 120), popup 200x80 gives x = 200, y = 440.
        int x = location[0] + (int) highlight.getXPx() - popupWidth / 2;
        int y = location[1] + (int) highlight.getYPx() - popupHeight;

        if (popupWindow.isShowing()) {
            // An already visible window is moved rather than shown again; -1 keeps its current
            // width and height.
            popupWindow.update(x, y, -1, -1);
        } else {
            popupWindow.showAtLocation(chart, Gravity.NO_GRAVITY, x, y);
        }
        markerShown = true;
    }

    /**
     * Replaces the chart's marker, value-selected listener and gesture listener, and the dismiss
     * view's touch listener, so any listeners set on them earlier are lost. Call this after the
     * chart exists and before the user can select values.
     */
    public void setupChart(LineChart chart, final View dismissView) {
        // 禁用默认的 MarkerView
        chart.setMarker(null);

        // 设置点击监听器
        chart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, Highlight h) {
                showMarker(chart, e, h);
            }

            @Override
            public void onNothingSelected() {
                hide();
            }
        });

        chart.setOnChartGestureListener(new OnChartGestureListener() {
            @Override
            public void onChartGestureStart(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {

            }

            @Override
            public void onChartGestureEnd(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {

            }

            @Override
            public void onChartLongPressed(MotionEvent me) {

            }

            @Override
            public void onChartDoubleTapped(MotionEvent me) {

            }

            @Override
            public void onChartSingleTapped(MotionEvent me) {

            }

            @Override
            public void onChartFling(MotionEvent me1, MotionEvent me2, float velocityX, float velocityY) {
                // Only a fling hides the popup; scaling and translating leave it at its old screen
                // position, and the chart highlight is not cleared here.
                hide();
            }

            @Override
            public void onChartScale(MotionEvent me, float scaleX, float scaleY) {

            }

            @Override
            public void onChartTranslate(MotionEvent me, float dX, float dY) {

            }
        });

        // 添加对指定布局的触摸监听
        if (dismissView != null) {
            dismissView.setOnTouchListener((v, event) -> onTouchOutside(chart, v, event));
        }
    }

    /**
     * Can be called at any time; the flag is reset even when the window is no longer showing.
     */
    public void hide() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
        markerShown = false;
    }

    public boolean isMarkerShown() {
        return markerShown;
    }
}
