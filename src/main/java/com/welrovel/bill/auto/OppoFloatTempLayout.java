/*
 * RelativeLayout that inflates layout_oppo_float_temp into itself from every constructor, so it
 * has the same content whether created in code, as OppoFloatManager does, or from XML.
 */
package com.welrovel.bill.auto;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import com.welrovel.bill.R;

public class OppoFloatTempLayout extends RelativeLayout {
    public OppoFloatTempLayout(Context context) {
        super(context);
        initView();
    }

    public OppoFloatTempLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public OppoFloatTempLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Passing this view as the root attaches the inflated content under it.
     */
    private void initView() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.layout_oppo_float_temp, this);
    }
}
