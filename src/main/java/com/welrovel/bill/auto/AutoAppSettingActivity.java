package com.welrovel.bill.auto;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welrovel.bill.R;
import com.welrovel.bill.activity.base.BaseToolBarActivity;
import com.welrovel.bill.adapter.AutoAppSettingAdapter;
import com.welrovel.bill.database.action.AutoAppActions;

/**
 * The apps whose screens automatic bookkeeping reads, each with a switch.
 */
public class AutoAppSettingActivity extends BaseToolBarActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_auto_app_setting;
    }

    @Override
    protected String getTitleText() {
        return "自动记账应用";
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
        RecyclerView dataList = findViewById(R.id.data_list);
        dataList.setLayoutManager(new LinearLayoutManager(this));
        dataList.setAdapter(new AutoAppSettingAdapter(AutoAppActions.findAll()));
    }
}
