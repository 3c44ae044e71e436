package com.welrovel.bill.auto;

import android.os.Bundle;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.welrovel.bill.R;
import com.welrovel.bill.activity.base.BaseToolBarActivity;

/**
 * How automatic bookkeeping is used, step by step.
 */
public class AutoGuideActivity extends BaseToolBarActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_auto_guide;
    }

    @Override
    protected String getTitleText() {
        return "自动记账教程";
    }

    @Override
    protected int getRightIconRes() {
        return 0;
    }

    @Override
    protected String getRightText() {
        return null;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView content = findViewById(R.id.content);
        content.setText("1. 打开自动记账开关，在系统无障碍设置中开启本应用的服务\n"
                + "2. 允许本应用显示悬浮窗\n"
                + "3. 在支持的应用中完成付款，停留在支付成功或账单详情页面\n"
                + "4. 记账窗口弹出后确认分类、账户，点击保存\n"
                + "5. 如果长时间未弹出，请查看「自动记账无法使用」中的设置");
    }
}
