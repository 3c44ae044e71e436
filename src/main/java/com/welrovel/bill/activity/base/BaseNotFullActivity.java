/*
 * Hosts a subclass's layout inside the content_layout frame of a shared wrapper. The frame gets
 * top padding before inflation, so all subclass content starts below that gap.
 */
package com.welrovel.bill.activity.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

import com.blankj.utilcode.util.ConvertUtils;
import com.welrovel.bill.R;

public abstract class BaseNotFullActivity extends BaseActivity {

    protected abstract int getLayoutId();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base_not_full);
        FrameLayout frameLayout = findViewById(R.id.content_layout);
        // When BarUtils.getStatusBarHeight() returns 0, the padding is ConvertUtils.dp2px(24) instead; any other value is used as is.
        frameLayout.setPadding(0, com.blankj.utilcode.util.BarUtils.getStatusBarHeight() == 0 ? ConvertUtils.dp2px(24) :  com.blankj.utilcode.util.BarUtils.getStatusBarHeight(), 0, 0);
        LayoutInflater.from(this).inflate(getLayoutId(), frameLayout);
    }
}
