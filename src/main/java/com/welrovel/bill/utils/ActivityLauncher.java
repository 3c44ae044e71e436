/*
 * Static helpers that build an explicit Intent for a target Activity class and start it from the
 * given Context. Variants can copy a Bundle's extras into the intent, OR launch flags into it, or
 * both. The ForResult variants also pass a request code so the result returns to the calling
 * Activity. Each call builds a fresh Intent, and no state is kept between calls.
 */
package com.welrovel.bill.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public class ActivityLauncher {
    /**
     * A non-Activity Context, such as the application, may need FLAG_ACTIVITY_NEW_TASK to start an
     * activity; only the Flags variants can add it.
     */
    public static void startActivity(Context fromContext, Class<?> toActivity) {
        Intent intent = new Intent(fromContext, toActivity);
        fromContext.startActivity(intent);
    }

    // 携带 Bundle 跳转
    public static void startActivityWithExtras(Context fromContext, Class<?> toActivity, Bundle extras) {
        Intent intent = new Intent(fromContext, toActivity);
        intent.putExtras(extras);
        fromContext.startActivity(intent);
    }

    // 同时携带数据跳转
    public static void startActivityWithExtrasAndFlags(Context fromContext, Class<?> toActivity, Bundle extras, int... flags) {
        Intent intent = new Intent(fromContext, toActivity);
        intent.putExtras(extras);
        // Each flag is OR-ed into the intent's existing flags, so their order does not matter, and
        // calling with no flags leaves the intent's flags untouched.
        for (int flag : flags) {
            intent.addFlags(flag);
        }
        fromContext.startActivity(intent);
    }

    public static void startActivityWithFlags(Context fromContext, Class<?> toActivity, int... flags) {
        Intent intent = new Intent(fromContext, toActivity);
        for (int flag : flags) {
            intent.addFlags(flag);
        }
        fromContext.startActivity(intent);
    }

    /**
     * Takes an Activity because startActivityForResult is an Activity method. The request code
     * comes back to that Activity's onActivityResult so it can tell this launch from others.
     */
    public static void startActivityForResult(Activity fromContext, Class<?> toActivity, int requestCode) {
        Intent intent = new Intent(fromContext, toActivity);
        fromContext.startActivityForResult(intent, requestCode);
    }

    // 带 Flags + 请求码跳转
    public static void startActivityForResultWithFlags(Activity fromContext, Class<?> toActivity, int requestCode, int... flags) {
        Intent intent = new Intent(fromContext, toActivity);
        for (int flag : flags) {
            intent.addFlags(flag);
        }
        fromContext.startActivityForResult(intent, requestCode);
    }

    // 携带 Bundle + 请求码跳转
    public static void startActivityForResultWithExtras(Activity fromContext, Class<?> toActivity, Bundle extras, int requestCode) {
        Intent intent = new Intent(fromContext, toActivity);
        intent.putExtras(extras);
        fromContext.startActivityForResult(intent, requestCode);
    }

    // 全功能：Bundle + Flags + 请求码
    public static void startActivityForResultWithExtrasAndFlags(Activity fromContext, Class<?> toActivity, Bundle extras, int requestCode, int... flags) {
        Intent intent = new Intent(fromContext, toActivity);
        intent.putExtras(extras);
        for (int flag : flags) {
            intent.addFlags(flag);
        }
        fromContext.startActivityForResult(intent, requestCode);
    }
}
