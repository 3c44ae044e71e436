package com.welrovel.bill.auto;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.SPStaticUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.github.ybq.android.spinkit.SpinKitView;
import com.welrovel.bill.R;

/**
 * Overlay card shown by ScreenshotAddManager when a new screenshot appears: confirming hands the
 * screenshot to the recognition pipeline (the card then shows its progress), cancelling closes the
 * card and stops the pipeline.
 */
public class ScreenshotAddView extends FrameLayout {

    /** Daily number of screenshot recognitions, counted under the "ai_<date>" key. */
    private static final int DAILY_LIMIT = 50;

    public interface ScreenshotAddCallback {
        void onAddScreenshot();

        void cancel();
    }

    @BindView(R.id.content_layout)
    LinearLayout contentLayout;
    @BindView(R.id.spin_kit)
    SpinKitView spinKit;
    @BindView(R.id.confirm_icon)
    ImageView confirmIcon;
    @BindView(R.id.num_info)
    TextView numInfo;
    @BindView(R.id.status_title)
    TextView statusTitle;

    private ScreenshotAddCallback callback;

    public ScreenshotAddView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.view_screenshot_add, this);
        ButterKnife.bind(this);
        spinKit.setVisibility(View.GONE);
        statusTitle.setText("截图记账");
        String todayKey = "ai_" + TimeUtils.millis2String(System.currentTimeMillis(), "yyyy-MM-dd");
        numInfo.setText("今日剩余" + Math.max(0, DAILY_LIMIT - SPStaticUtils.getInt(todayKey, 0)) + "次");
    }

    public void setCallback(ScreenshotAddCallback callback) {
        this.callback = callback;
    }

    public void setStatus(String status) {
        statusTitle.setText(status);
    }

    @OnClick(R.id.confirm)
    void confirmBtn() {
        confirmIcon.setVisibility(View.GONE);
        spinKit.setVisibility(View.VISIBLE);
        if (callback != null) {
            callback.onAddScreenshot();
        }
    }

    @OnClick(R.id.cancel_btn)
    void cancelBtn() {
        if (callback != null) {
            callback.cancel();
        }
        ScreenshotAddManager.getInstance(getContext()).hide(true);
    }
}
