/*
 * Builds a screen with a toolbar above the subclass content. onCreate sizes the toolbar, inflates
 * getLayoutId() into content_layout, and then fills the title, the right text and the optional
 * right icon from the abstract getters. Its binding class routes btn_back to back(), which
 * finishes the activity. Subclasses bind their own views after super.onCreate, as
 * ReimbursementSettingActivity does.
 */
package com.welrovel.bill.activity.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.OnClick;

import com.blankj.utilcode.util.ConvertUtils;
import com.welrovel.bill.R;

public abstract class BaseToolBarActivity extends BaseActivity {
    
    protected abstract int getLayoutId() ;
    
    protected abstract String getTitleText() ;
    
    protected abstract int getRightIconRes() ;
    
    protected abstract String getRightText() ;

    /**
     * Public so subclasses can change the toolbar after onCreate. It stays null until onCreate has
     * run.
     */
    public TextView titleView;

    public ImageView rightIconView;

    public TextView rightTextView;
    
    @OnClick(R.id.btn_back)
    protected void back() {
        finish();
    }
    
    
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base_tool_bar);

        FrameLayout contentLayout = findViewById(R.id.content_layout);


        RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Uses the same fallback as BaseNotFullActivity: a zero from BarUtils.getStatusBarHeight() is replaced by
        // ConvertUtils.dp2px(24).
        int statusBarHeight = com.blankj.utilcode.util.BarUtils.getStatusBarHeight() == 0 ? ConvertUtils.dp2px(24) : com.blankj.utilcode.util.BarUtils.getStatusBarHeight();
        // The toolbar grows by that amount and takes the same amount as top padding, so the
        // ConvertUtils.dp2px(50) band sits below the padding.
        param.height = ConvertUtils.dp2px(50) + statusBarHeight;
         findViewById(R.id.tool_bar).setLayoutParams(param);
         findViewById(R.id.tool_bar).setPadding(0, statusBarHeight, 0, 0);

        LayoutInflater.from(this).inflate(getLayoutId(), contentLayout);
        titleView = findViewById(R.id.title);
        rightIconView = findViewById(R.id.right_icon);
        rightTextView = findViewById(R.id.right_text);
        titleView.setText(getTitleText());
        // A null from getRightText() leaves the text view empty.
        rightTextView.setText(getRightText());
        // 0 is the no-icon value, and the view is set to GONE so it takes no space.
        if (getRightIconRes() != 0) {
            rightIconView.setVisibility(View.VISIBLE);
            rightIconView.setImageResource(getRightIconRes());
        } else {
            rightIconView.setVisibility(View.GONE);
        }
    }
}
