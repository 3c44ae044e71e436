/*
 * Finishes a pure-colour theme switch started by ThemeParentAdapter. On a successful skin load it
 * applies the theme's primary colour and drawables and records the theme as the last one used. It
 * then sets income and expense colours from the user's setting, applies the user theme, restyles
 * toasts, posts refresh events and rebinds the theme list. A failed load only shows a toast.
 */
package com.welrovel.bill.adapter;

import androidx.core.content.ContextCompat;

import com.blankj.utilcode.util.ToastUtils;
import com.welrovel.bill.R;
import com.welrovel.bill.application.MyApplication;
import com.welrovel.bill.database.action.SettingAction;
import com.welrovel.bill.database.action.ThemeAction;
import com.welrovel.bill.entity.ThemeChild;

import app.config.ThemeConfig;

import com.welrovel.bill.event.AssetChangeEvent;
import com.welrovel.bill.event.BillChangedEvent3;

import org.greenrobot.eventbus.EventBus;

import skin.support.SkinCompatManager;
import skin.support.content.res.SkinCompatResources;
import skin.support.content.res.SkinCompatUserThemeManager;

import skin.support.utils.SkinPreference;

class ThemeLoadCallback implements SkinCompatManager.SkinLoaderListener {
    final ThemeParentAdapter adapter;
    final ThemeChild child;

    ThemeLoadCallback(ThemeParentAdapter adapter, ThemeChild child) {
        this.adapter = adapter;
        this.child = child;
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onSuccess() {
        // 设置全局资源能使用的 颜色和图片
        com.welrovel.bill.manager.ThemeManager themeManager = new com.welrovel.bill.manager.ThemeManager();
        // This reads the current theme from SkinPreference, not child, so it relies on the skin
        // manager having already recorded the new theme by the time this runs.
        themeManager.applyPrimaryColorResources(ThemeConfig.colorForTheme(SkinPreference.getInstance().getSkinName()));
        themeManager.applyPrimaryDrawables(MyApplication.getInstance());

        // Stores the theme of the tapped child.
        ThemeAction.setLastTheme(child.getTheme());
        // 处理收支的颜色
        int setMode = SettingAction.getMoneyColorMode();
        if (setMode == 0) {
            SkinCompatUserThemeManager.get().addColorState(R.color.moneyPay, "#FB5655");
            SkinCompatUserThemeManager.get().addColorState(R.color.moneyIncome, "#48ab93");
        } else if (setMode == 1) {
            // 互换
            SkinCompatUserThemeManager.get().addColorState(R.color.moneyIncome, "#FB5655");
            SkinCompatUserThemeManager.get().addColorState(R.color.moneyPay, "#48ab93");
        }
        // Applied once, after every colour state has been added, so they take effect together.
        SkinCompatUserThemeManager.get().apply();
        // Toasts get white text on the new skin's primary colour.
        ToastUtils.getDefaultMaker().setTextColor(ContextCompat.getColor(adapter.getContext(), R.color.white));
        ToastUtils.getDefaultMaker().setBgColor(SkinCompatResources.getColor(adapter.getContext(), R.color.colorPrimary));
        // Bill and asset screens are told to refresh so they redraw in the new colours.
        EventBus.getDefault().post(new BillChangedEvent3());
        EventBus.getDefault().post(new AssetChangeEvent());
        // 更新布局
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onFailed(String errorMessage) {
        ToastUtils.showShort("加载失败");
    }
}
