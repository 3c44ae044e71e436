/*
 * Hosts a subclass's layout inside the content_layout frame of a shared wrapper. The frame gets
 * top padding before inflation, so all subclass content starts below that gap.
 */
package com.welrovel.bill.activity.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import androidx.annotation.r0_2;

import com.blankj.utilcode.util.m_2;
import com.welrovel.bill.R;

public abstract class BaseNotFullActivity extends BaseActivity {

    protected abstract int getLayoutRes();

    @Override
    protected void onCreate(@r0_2 Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base_not_full);
        FrameLayout frameLayout = findViewById(R.id.content_layout);
        // When f_2.i() returns 0, the padding is m_2.w(24) instead; any other value is used as is.
        frameLayout.setPadding(0, com.blankj.utilcode.util.f_2.i() == 0 ? m_2.w(24) :  com.blankj.utilcode.util.f_2.i(), 0, 0);
        LayoutInflater.from(this).inflate(getLayoutRes(), frameLayout);
    }
}
