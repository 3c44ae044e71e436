/*
 * Checks whether the app may draw overlay windows. If it may not, a PermissionTipDialog asks the
 * user, and its confirm button opens the system overlay-permission screen for this package. The
 * check uses the MyApplication instance, but the dialog needs an AppCompatActivity for its
 * fragment manager. openOverlaySettings and hasOverlayPermission also work on their own.
 */
package com.welrovel.bill.utils.floatPermission;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import androidx.appcompat.app.AppCompatActivity;

import com.welrovel.bill.application.MyApplication;
import com.welrovel.bill.dialog.PermissionTipDialog;

/**
 * 悬浮窗权限检测工具
 */
public class FloatWindowPermissionUtils {
    private static final String TAG = "FloatWindowPermissionChecker";

    /**
     * 检测是否有悬浮窗权限，如果没有则弹出授权提示
     */
    public static void checkOverlayPermission(AppCompatActivity context) {
        if (!Settings.canDrawOverlays(MyApplication.getInstance())) {
            // 没有权限，弹出授权提示
            showPermissionTipDialog(context);
        }
    }

    private static void showPermissionTipDialog(AppCompatActivity context) {
        PermissionTipDialog.newInstance("提示", "为了能使自动记账、悬浮球记账、流水对账窗口能正常弹出，需要您手动授予悬浮窗权限？", "去授权", "取消")
                .setListener(new PermissionTipDialog.ConfirmListener() {
                    @Override
                    public void onConfirm() {
                        openOverlaySettingsFromDialog(context);
                    }

                    // Declining does nothing, so the dialog appears again only on a later call to
                    // checkOverlayPermission while the permission is still missing.
                    @Override
                    public void cancel() {

                    }
                })
                .show(context.getSupportFragmentManager(), "tip");
    }

    /**
     * 打开悬浮窗权限设置页（可在其他地方调用）
     */
    public static void openOverlaySettings(Context context) {
        Intent intent = null;
        // Any exception from building or starting the intent, such as no activity handling the
        // action, is swallowed, and the call then simply does nothing.
        try {
            intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
            // The package: URI points the settings screen at this app's own entry rather than at
            // the list of all apps.
            intent.setData(Uri.parse("package:" + context.getPackageName()));
            startIntentIfValid(intent, context);
        } catch (Exception e) {
        }
    }

    /**
     * 判断是否有悬浮窗权限
     */
    public static boolean hasOverlayPermission() {
        return Settings.canDrawOverlays(MyApplication.getInstance());
    }


    private static boolean isIntentValid(Intent intent, Context context) {
        return intent != null;
    }


    private static boolean startIntentIfValid(Intent intent, Context context) {
        if (isIntentValid(intent, context)) {
            // NEW_TASK is required when the context is not an Activity, and setFlags replaces any
            // flags already on the intent.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            return true;
        }
        return false;
    }

    /**
     * 打开悬浮窗权限设置页并传递Context
     */
    private static void openOverlaySettingsFromDialog(Context context) {
        openOverlaySettings(context);
    }

}
