/*
 * Subclasses supply a layout id, and onCreate inflates it into the content_layout frame of a
 * shared wrapper layout, so every subclass gets the same outer frame.
 */
package com.welrovel.bill.activity.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

import com.welrovel.bill.R;

public abstract class BaseFullActivity extends BaseActivity {

    /**
     * Called once during onCreate, and it must return an inflatable layout resource.
     */
    protected abstract int getLayoutId();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base_not_full);
        FrameLayout frameLayout = findViewById(R.id.content_layout);
        LayoutInflater.from(this).inflate(getLayoutId(), frameLayout);
    }
}
