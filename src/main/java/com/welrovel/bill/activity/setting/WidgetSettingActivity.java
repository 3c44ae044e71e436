package com.welrovel.bill.activity.setting;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.welrovel.bill.R;
import com.welrovel.bill.activity.base.BaseToolBarActivity;
import com.welrovel.bill.dialog.AddWidgetTipDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the app's home-screen widgets. A tap asks the launcher to pin the widget; where the
 * launcher cannot, a tip explains how to add it by hand.
 */
public class WidgetSettingActivity extends BaseToolBarActivity {

    @BindView(R.id.widget_list)
    ListView widgetList;

    private List<AppWidgetProviderInfo> providers = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_widget_setting;
    }

    @Override
    protected String getTitleText() {
        return "桌面小组件";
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
        AppWidgetManager manager = AppWidgetManager.getInstance(this);
        providers = manager.getInstalledProvidersForPackage(getPackageName(), null);
        List<String> names = new ArrayList<>();
        for (AppWidgetProviderInfo info : providers) {
            names.add(info.loadLabel(getPackageManager()));
        }
        widgetList.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        widgetList.setOnItemClickListener((parent, view, position, id) -> {
            if (manager.isRequestPinAppWidgetSupported()) {
                manager.requestPinAppWidget(providers.get(position).provider, null, null);
            } else {
                AddWidgetTipDialog.newInstance().show(getSupportFragmentManager(), "widget_tip");
            }
        });
    }
}
