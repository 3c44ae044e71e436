package com.welrovel.bill.activity.setting;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.ToastUtils;
import com.welrovel.bill.R;
import com.welrovel.bill.activity.base.BaseToolBarActivity;

/**
 * The maker's other apps; a tap opens the app's page in the store, as AboutUsActivity does.
 */
public class YimuAppsActivity extends BaseToolBarActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_more_apps;
    }

    @Override
    protected String getTitleText() {
        return "更多应用";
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
    protected void onCreate(android.os.Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @OnClick(R.id.baby_app)
    void babyApp() {
        openAppMarket("com.example.baby");
    }

    @OnClick(R.id.todo_app)
    void todoApp() {
        openAppMarket("com.example.todolist");
    }

    @OnClick(R.id.item_app)
    void itemApp() {
        openAppMarket("com.example.item");
    }

    @OnClick(R.id.utils_app)
    void utilsApp() {
        openAppMarket("com.example.utils");
    }

    private void openAppMarket(String packageName) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            ToastUtils.showShort(R.string.can_not_find_market);
        }
    }
}
