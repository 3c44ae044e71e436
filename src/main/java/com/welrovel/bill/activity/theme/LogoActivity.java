package com.welrovel.bill.activity.theme;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.blankj.utilcode.util.SPUtils;
import com.welrovel.bill.R;
import com.welrovel.bill.activity.base.BaseToolBarActivity;
import com.welrovel.bill.adapter.LogoParentAdapter;

import app.config.ThemeConfig;

/**
 * Lets the user pick the launcher icon from the logo groups. Switching the icon can restart the
 * app; LogoParentAdapter leaves a "LogoActivity" mark so MainActivity reopens this screen, and the
 * mark is cleared here.
 */
public class LogoActivity extends BaseToolBarActivity {

    @BindView(R.id.logo_list)
    RecyclerView logoList;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_logo;
    }

    @Override
    protected String getTitleText() {
        return "应用图标";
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
        ButterKnife.bind(this);
        SPUtils.getInstance().remove("LogoActivity");
        logoList.setLayoutManager(new LinearLayoutManager(this));
        logoList.setAdapter(new LogoParentAdapter(ThemeConfig.logoGroups));
    }
}
