/*
 * Checks whether the app's notifications are enabled by calling hidden platform methods through
 * reflection. It also opens the app's system details page. isNotificationEnabled uses only the
 * NotificationManager service path, which reports enabled whenever reflection fails. A second
 * check reads the post-notification app op through AppOpsManager.
 */
package com.welrovel.bill.utils;

import android.app.Activity;
import android.app.AppOpsManager;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.annotation.RequiresApi;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * 权限工具类
 */
public class PermissionUtils {
    /**
     * These are member names looked up by reflection on AppOpsManager; the lookup throws if the
     * platform lacks them.
     */
    private static final String OP_POST_NOTIFICATION_NAME = "OP_POST_NOTIFICATION";
    private static final String CHECK_OP_NO_THROW = "checkOpNoThrow";

    /**
     * 通过 AppOpsManager 判断通知权限
     * @param context
     * @return true 表示开启 false表示关闭
     */
    @RequiresApi(api = 19)
    private static boolean isNotificationEnabledByAppOps(Context context) {
        AppOpsManager manager = (AppOpsManager) context.getSystemService("appops");
        Object appOpsManager = manager;
        int uid = context.getApplicationInfo().uid;
        String packageName = context.getApplicationContext().getPackageName();
        int value = -1;
        try {
            Class<?> appOpsClazz = Class.forName(AppOpsManager.class.getName());
            Method checkOp = appOpsClazz.getMethod(CHECK_OP_NO_THROW, int.class, int.class, String.class);
            Field opField = appOpsClazz.getDeclaredField(OP_POST_NOTIFICATION_NAME);
            // The field is static, so Field.get ignores its argument. A failed lookup leaves value
            // at -1, which is not MODE_ALLOWED, so errors read as disabled.
            int opValue = (int) opField.get(Integer.class);
            value = (int) checkOp.invoke(appOpsManager, opValue, uid, packageName);
        } catch (Exception ignored) {
            ignored.printStackTrace();
        }
        return value == AppOpsManager.MODE_ALLOWED;
    }

    /**
     * 通过 NotificationManager 的内部服务判断通知权限，出错时视为开启
     * @param context
     * @return true 表示开启 false表示关闭
     */
    private static boolean isNotificationEnabledViaService(Context context) {
        Method sServiceField;
        Object sService;
        int uid = context.getApplicationInfo().uid;
        Object[] args = new Object[2];
        args[0] = context.getApplicationContext().getPackageName();
        args[1] = uid;
        try {
            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            // getService is not public, hence setAccessible. The returned service object is then
            // asked areNotificationsEnabledForPackage(packageName, uid), using the args built
            // above.
            Method getService = manager.getClass().getDeclaredMethod("getService");
            getService.setAccessible(true);
            sService = getService.invoke(manager);
            sServiceField = sService.getClass().getDeclaredMethod("areNotificationsEnabledForPackage", String.class, int.class);
            sServiceField.setAccessible(true);
        } catch (Exception ignored) {
            // Both reflection stages treat any exception as enabled, so false comes only from the
            // service's own answer.
            return true;
        }
        try {
            return (boolean) sServiceField.invoke(sService, args);
        } catch (Exception ignored) {
        }
        return true;
    }

    public static boolean isNotificationEnabled(Context context) {
        return isNotificationEnabledViaService(context);
    }

    public static void openAppDetailSettings(Activity activity) {
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
        intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
        // startActivity is not wrapped here, so a missing settings activity throws to the caller.
        activity.startActivity(intent);
    }
}
