package com.welrovel.bill.adapter;

import androidx.core.content.ContextCompat;

import com.blankj.utilcode.util.ToastUtils;
import com.welrovel.bill.R;
import com.welrovel.bill.application.MyApplication;
import com.welrovel.bill.database.action.SettingAction;
import com.welrovel.bill.database.action.ThemeAction;
import com.welrovel.bill.entity.ThemeChild;

import app.config.ThemeConfig;

import event.AssetChangeEvent;
import event.BillChangedEvent3;

import org.greenrobot.eventbus.EventBus;

import skin.support.SkinCompatManager;
import skin.support.content.res.SkinCompatResources;
import skin.support.content.res.SkinCompatUserThemeManager;

import theme.ThemePreference;

/**
 * Skin load listener that completes the theme switch once the skin has loaded.
 */
class ThemeLoadCallback implements SkinCompatManager.SkinLoaderListener {
    final ThemeParentAdapter adapter;
    final ThemeChild child;

    ThemeLoadCallback(ThemeParentAdapter adapter, ThemeChild child) {
        this.adapter = adapter;
        this.child = child;
    }

    @Override
    public void a() {

    }

    @Override
    public void b() {
        // 设置全局资源能使用的 颜色和图片
        com.welrovel.bill.manager.ThemeManager themeManager = new com.welrovel.bill.manager.ThemeManager();
        // This reads the current theme from ThemePreference, not child, so it relies on the skin
        // manager having already recorded the new theme by the time this runs.
        themeManager.applyPrimaryColorResources(ThemeConfig.colorForTheme(ThemePreference.getInstance().getCurrentTheme()));
        themeManager.applyPrimaryDrawables(MyApplication.getInstance());

        // The theme is stored as last theme only on success; a failed load leaves the saved theme
        // unchanged.
        ThemeAction.setLastTheme(child.getTheme());
        // 处理收支的颜色
        int setMode = SettingAction.getMoneyColorMode();
        // Mode 0 is the normal mapping, expense red and income green; mode 1 swaps them. Any other
        // value adds no color override here.
        if (setMode == 0) {
            SkinCompatUserThemeManager.m().a(R.color.moneyPay, "#FB5655");
            SkinCompatUserThemeManager.m().a(R.color.moneyIncome, "#48ab93");
        } else if (setMode == 1) {
            // 互换
            SkinCompatUserThemeManager.m().a(R.color.moneyIncome, "#FB5655");
            SkinCompatUserThemeManager.m().a(R.color.moneyPay, "#48ab93");
        }
        // Applies the queued color overrides; it has to run after both colors are set.
        SkinCompatUserThemeManager.m().f();
        ToastUtils.m().D(ContextCompat.f(adapter.D0(), R.color.white));
        ToastUtils.m().r(SkinCompatResources.c(adapter.D0(), R.color.colorPrimary));
        // These events let bill and asset screens redraw with the new colors.
        EventBus.f().q(new BillChangedEvent3());
        EventBus.f().q(new AssetChangeEvent());
        // 更新布局
        adapter.x();
    }

    @Override
    public void onFailed(String s) {
        ToastUtils.V("加载失败");
    }
}
