/*
 * Manages the data cards shown on the home screen (CustomModule). The cards are listed in setting
 * mode, where tapping one opens its own settings dialog (which also deletes it); the right text
 * adds a card chosen from CustomModuleSelectDialog, after the existing ones. Non-VIP users add one
 * card, the one CustomModuleAction.listCustomModules shows them. The general card options live in
 * CustomModuleSettingActivity. Leaving the screen posts ModuleRefreshEvent for the home screen.
 */
package com.welrovel.bill.activity.custom;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.ActivityUtils;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.welrovel.bill.R;
import com.welrovel.bill.activity.base.BaseToolBarActivity;
import com.welrovel.bill.adapter.custom.CustomModuleAdapter;
import com.welrovel.bill.application.MyApplication;
import com.welrovel.bill.database.action.CustomModuleAction;
import com.welrovel.bill.database.entity.CustomModule;
import com.welrovel.bill.dialog.module.CustomModuleSelectDialog;
import com.welrovel.bill.event.ModuleRefreshEvent;
import com.welrovel.bill.manager.VipManager;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

public class CustomModuleManagerActivity extends BaseToolBarActivity {

    @BindView(R.id.data_list)
    RecyclerView dataList;
    @BindView(R.id.no_data_layout)
    LinearLayout noDataLayout;

    private CustomModuleAdapter adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_custom_module_manager;
    }

    @Override
    protected String getTitleText() {
        return "首页看板";
    }

    @Override
    protected int getRightIconRes() {
        return 0;
    }

    @Override
    protected String getRightText() {
        return "添加";
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        adapter = new CustomModuleAdapter();
        adapter.setClickMode(CustomModuleAdapter.MODE_SETTING);
        dataList.setLayoutManager(new FlexboxLayoutManager(this, FlexDirection.ROW, FlexWrap.WRAP));
        dataList.setAdapter(adapter);
        loadModules();
    }

    private void loadModules() {
        List<CustomModule> modules = CustomModuleAction.listCustomModules();
        adapter.setList(modules);
        noDataLayout.setVisibility(modules == null || modules.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @OnClick(R.id.right_text)
    void rightText() {
        if (MyApplication.getInstance().getCurrentUser().vipType == 0 && CustomModuleAction.countUserCustomModules() >= 1) {
            VipManager.showVipTip(this, "首页看板", "在首页添加更多数据看板，随时掌握收支情况");
            return;
        }
        new CustomModuleSelectDialog().show(this, this::addModule);
    }

    private void addModule(CustomModule module) {
        CustomModule newModule = new CustomModule(module.getType(), module.getWeight());
        newModule.setPositionWidget(CustomModuleAction.getMaxCustomModulePositionWidth() + 1);
        CustomModuleAction.saveCustomModule(newModule);
        loadModules();
    }

    @OnClick(R.id.setting_layout)
    void settingLayout() {
        ActivityUtils.startActivity(this, CustomModuleSettingActivity.class);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().post(new ModuleRefreshEvent());
    }
}
