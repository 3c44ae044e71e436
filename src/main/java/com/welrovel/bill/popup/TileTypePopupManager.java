/*
 * Shows a full-screen overlay that offers four tile types. The chosen type is saved through
 * SettingAction as a number from 1 to 4, and then the popup closes. Every close path here also
 * finishes AutoTempActivity: a choice, a tap on the background layout, and the dismiss listener
 * that runs for any other close.
 */
package com.welrovel.bill.popup;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

import androidx.core.content.ContextCompat;

import com.blankj.utilcode.util.ActivityUtils;
import com.welrovel.bill.R;
import com.welrovel.bill.auto.AutoTempActivity;
import com.welrovel.bill.database.action.SettingAction;

/**
 * 磁贴类型选择弹窗
 *
 */
public class TileTypePopupManager {

    /**
     * Kept only so show can create the throwaway view it passes as the parent.
     */
    private Context context;
    private PopupWindow popupWindow;

    public TileTypePopupManager(Context context) {
        setup(context);
    }

    private void setup(Context context) {
        this.context = context;
        // 布局加载
        ViewGroup contentView = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.popup_tile_type, null);
        // PopupWindow 配置
        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NOT_NEEDED);
        // 设置半透明黑色背景
        popupWindow.setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(context, R.color.blackAlpha25)));
        popupWindow.setOutsideTouchable(true);
        // This replaces the earlier NOT_NEEDED setting, so the window takes part in soft keyboard
        // handling.
        popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);

        //弹窗显示占满全屏幕
        popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // Overrides the wrap-content size from the constructor, so the translucent background
        // covers the whole screen.
        popupWindow.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);

        popupWindow.setAnimationStyle(R.style.PopupAnimation);
        // The overlay type lets the window appear without an activity window behind it. The
        // platform requires the overlay permission for this type.
        popupWindow.setWindowLayoutType(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY);

        // A tap on the background layout closes the popup without changing the setting. The option
        // views have their own listeners.
        contentView.findViewById(R.id.parent_layout).setOnClickListener(this::onParentClick);
        contentView.findViewById(R.id.type_add).setOnClickListener(this::onAddClick);
        contentView.findViewById(R.id.type_ai).setOnClickListener(this::onAiClick);
        contentView.findViewById(R.id.type_module).setOnClickListener(this::onModuleClick);
        contentView.findViewById(R.id.type_speech).setOnClickListener(this::onSpeechClick);
        // Runs for closes that do not go through dismiss(), such as a touch outside or the back
        // key, so the activity still finishes.
        popupWindow.setOnDismissListener(() -> ActivityUtils.finishActivity(AutoTempActivity.class));
    }

    private void onParentClick(View view) {
        dismiss();
    }

    private void onAddClick(View view) {
        // The handlers store 1 to 4 in the order add, ai, module, speech, and each then closes the
        // popup.
        SettingAction.setTileType(1);
        dismiss();
    }

    private void onAiClick(View view) {
        SettingAction.setTileType(2);
        dismiss();
    }

    private void onModuleClick(View view) {
        SettingAction.setTileType(3);
        dismiss();
    }

    private void onSpeechClick(View view) {
        SettingAction.setTileType(4);
        dismiss();
    }

    /**
     * Finishes AutoTempActivity even when the window was not showing.
     */
    public void dismiss() {
        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
        ActivityUtils.finishActivity(AutoTempActivity.class);
    }

    public void show() {
        // A new detached View only fills the required parent argument, because the overlay window
        // type does not depend on an anchor window. CENTER with zero offsets centers the window,
        // and at full size it covers the screen.
        popupWindow.showAtLocation(new View(context), Gravity.CENTER, 0, 0);
    }
}
