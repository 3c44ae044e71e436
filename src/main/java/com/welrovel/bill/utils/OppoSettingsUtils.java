/*
 * Detects the device from a ROM version property and the build fields, then opens a settings page
 * for this app. The page can be app details, the battery optimization prompt, or a vendor power or
 * startup page chosen by ROM version. openOppoSettingsByType checks the device and then dispatches
 * on an int code. Each opener catches its own exceptions. The power page falls back to the battery
 * optimization prompt, and the auto-start opener falls back to app details.
 */
package com.welrovel.bill.utils;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import com.blankj.utilcode.util.LogUtils;

import java.lang.reflect.Method;

/**
 * @desc   : OPPO手机设置跳转工具类
 */

public class OppoSettingsUtils {

    /**
     * 获取系统属性
     */
    private static String getSystemProperty(String key) {
        try {
            // The class is reached by reflection. Any reflection failure returns "", which callers
            // treat the same as an unset property.
            Class<?> clazz = Class.forName("android.os.SystemProperties");
            Method get = clazz.getMethod("get", String.class);
            return (String) get.invoke(null, key);
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * 判断 ColorOS 版本，用于区分相关权限动作
     * V11-V13版本
     *
     * @return 是否为OPPO新的ColorOS版本
     */
    private static boolean isOppoRomVersionNew() {
        // Prefix match on the raw property, so "V12.1" counts as new. Values outside V11–V13 and
        // V5–V10 match neither check and get the fallback component in openOppoPowerSettings.
        String systemOppoRom = getSystemProperty("ro.build.version.opporom");
        if (!TextUtils.isEmpty(systemOppoRom)) {
            try {
                // 直接判断版本号前缀是否符合要求
                return systemOppoRom.startsWith("V11") 
                        || systemOppoRom.startsWith("V12")
                        || systemOppoRom.startsWith("V13");
            } catch (Exception e) {
            }
        }
        return false;
    }
    
    /**
     * 判断是否为OPPO旧的ColorOS版本
     * V5-V10版本
     *
     * @return 是否为OPPO旧的ColorOS版本
     */
    private static boolean isOppoRomVersionOld() {
        String systemOppoRom = getSystemProperty("ro.build.version.opporom");
        if (!TextUtils.isEmpty(systemOppoRom)) {
            try {
                // 判断版本号前缀是否为旧版本
                return systemOppoRom.startsWith("V5") 
                        || systemOppoRom.startsWith("V6")
                        || systemOppoRom.startsWith("V7")
                        || systemOppoRom.startsWith("V8")
                        || systemOppoRom.startsWith("V9")
                        || systemOppoRom.startsWith("V10");
            } catch (Exception e) {
            }
        }
        return false;
    }

    /**
     * 检查当前设备是否为OPPO设备
     *
     * @return 是否为OPPO设备
     */
    public static boolean isOppo() {
        String systemOppoRom = getSystemProperty("ro.build.version.opporom");
        // Any one signal is enough: a non-empty ROM property, or "oppo" in the manufacturer or
        // brand, compared in lower case.
        return !TextUtils.isEmpty(systemOppoRom) ||
               Build.MANUFACTURER.toLowerCase().contains("oppo") ||
               Build.BRAND.toLowerCase().contains("oppo");
    }

    /**
     * 跳转到应用详情页面
     * 作为备选方案
     *
     * @param context 上下文
     */
    public static void openAppInfoSettings(Context context) {
        try {
            Intent intent = new Intent();
            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            // NEW_TASK lets a non-Activity context, such as an Application, start the page.
            // Failures, such as no activity handling the intent, are only logged.
            intent.setData(Uri.parse("package:" + context.getPackageName()));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            LogUtils.e("跳转应用详情页成功");
        } catch (Exception e) {
            LogUtils.eTag("跳转应用详情页失败: " + e.getMessage());
        }
    }

    /**
     * 跳转到系统电池优化设置页面
     *
     * @param context 上下文
     */
    public static void openBatteryOptimizationSettings(Context context) {
        try {
            Intent intent = new Intent();
            // Asks the system to exempt this package from battery optimization. There is no
            // fallback here, so a failure is only logged.
            intent.setAction(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS);
            intent.setData(Uri.parse("package:" + context.getPackageName()));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            LogUtils.e("跳转电池优化设置成功");
        } catch (Exception e) {
            LogUtils.eTag("跳转电池优化设置失败: " + e.getMessage());
        }
    }

    /**
     * 跳转到OPPO自启动设置（通过忽略电池优化请求页面）
     *
     * @param context 上下文
     */
    public static void openOppoAutoStartSettings(Context context) {
        try {
            Intent intent = new Intent();
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // Sends the same request as openBatteryOptimizationSettings, but on failure falls back
            // to the app details page.
            intent.setAction(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS);
            intent.setData(Uri.parse("package:" + context.getPackageName()));
            context.startActivity(intent);
            LogUtils.e("跳转OPPO自启动设置成功");
        } catch (Exception e) {
            LogUtils.eTag("跳转OPPO自启动设置失败: " + e.getMessage());
            // 使用备选方案
            openAppInfoSettings(context);
        }
    }

    /**
     * 跳转到OPPO耗电管理页面
     *
     * @param context 上下文
     */
    public static void openOppoPowerSettings(Context context) {
        try {
            Intent intent = new Intent();
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            ComponentName com = null;
            
            // 根据版本选择合适的组件名
            if (isOppoRomVersionNew()) {
                // 新版本OPPO
                com = new ComponentName(
                        "com.coloros.oppoguardelf",
                        "com.coloros.powermanager.fuelgaue.PowerConsumptionActivity"
                );
            } else if (isOppoRomVersionOld()) {
                // 旧版本OPPO
                com = new ComponentName(
                        "com.coloros.oppoguardelf",
                        "com.coloros.powermanager.fuelgaue.PowerUsageModelActivity"
                );
            } else {
                // 其他版本，使用自启动应用列表页面
                com = new ComponentName("com.oppo.safe", 
                        "com.oppo.safe.permission.startup.StartupAppListActivity");
            }
            
            intent.setComponent(com);
            context.startActivity(intent);
            LogUtils.e("跳转OPPO耗电管理设置成功");
        } catch (Exception e) {
            LogUtils.eTag("跳转OPPO耗电管理设置失败: " + e.getMessage());
            // 使用备选方案
            openBatteryOptimizationSettings(context);
        }
    }

    /**
     * 根据设置类型跳转到对应的设置页面
     *
     * @param context 上下文
     * @param settingsType 设置类型：0-自启动，1-耗电，2-应用详情，3-电池优化
     */
    public static void openOppoSettingsByType(Context context, int settingsType) {
        // On other devices nothing is opened; only a warning is logged.
        if (!isOppo()) {
            LogUtils.w("当前设备不是OPPO设备");
            return;
        }

        switch (settingsType) {
            case 0: // 自启动
                openOppoAutoStartSettings(context);
                break;
            case 1: // 耗电
                openOppoPowerSettings(context);
                break;
            case 2: // 应用详情
                openAppInfoSettings(context);
                break;
            case 3: // 电池优化
                openBatteryOptimizationSettings(context);
                break;
            // Any code outside 0–3 behaves like 2.
            default:
                openAppInfoSettings(context);
                break;
        }
    }
}
