/*
 * Static helpers shared across the app, with three groups that hold state or depend on call order.
 * Image loaders resolve a name against AppPaths.filesDir, fetch missing files through
 * OssStorageManager, and apply them to views; remote images go through a blocking Glide load on a
 * worker. The launcher-icon methods keep SettingAction's stored icon name in step with the package
 * manager's per-component enabled state: switchLauncherIcon writes both, and
 * getCurrentLauncherComponent and getEnabledLauncherName read them back. Photo capture shares the
 * static photoFile, so createPhotoUri must run before getPhotoPath returns a path. The rest are
 * one-shot helpers for widget refresh broadcasts, downloads, query strings, QR bitmaps and locale
 * or resource lookups.
 */
package com.welrovel.bill.utils;

import android.app.Activity;
import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.appwidget.AppWidgetManager;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.HapticFeedbackConstants;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.RequiresApi;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;
import androidx.customview.widget.ViewDragHelper;
import androidx.drawerlayout.widget.DrawerLayout;

import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.DeviceUtils;
import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.ImageUtils;
import com.blankj.utilcode.util.UriUtils;
import com.blankj.utilcode.util.LogUtils;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.welrovel.bill.R;
import com.welrovel.bill.activity.MainActivity;
import com.welrovel.bill.application.MyApplication;
import com.welrovel.bill.database.action.SettingAction;
import com.welrovel.bill.entity.IconCategory;
import com.welrovel.bill.http.entity.TypeIcon;
import com.welrovel.bill.manager.OssStorageManager;
import app.config.AppPaths;
import com.welrovel.bill.view.RoundImage.RoundedImageView;
import com.welrovel.bill.widget.AppWidgetCalendar;
import com.welrovel.bill.widget.AppWidgetDream;
import com.welrovel.bill.widget.AppWidgetFive;
import com.welrovel.bill.widget.AppWidgetFour;
import com.welrovel.bill.widget.AppWidgetInfo;
import com.welrovel.bill.widget.AppWidgetOne;
import com.welrovel.bill.widget.AppWidgetRepayment;
import com.welrovel.bill.widget.AppWidgetThree;
import com.welrovel.bill.widget.AppWidgetToday;
import com.welrovel.bill.widget.AppWidgetTwo;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.ObjectInputStream;
import java.lang.reflect.Field;
import java.net.FileNameMap;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutionException;

public class AppHelper {

    /**
     * Set only by createPhotoUri and read by getPhotoPath; it holds null until the first
     * createPhotoUri call, and each later call replaces it with a new timestamped file.
     */
    public static File photoFile;

    /**
     * Opens this app's store listing, picking the store by an exact, case-sensitive match on the
     * device manufacturer string.
     */
    public static void openAppMarket(Activity activity) {
        try {
            // For this manufacturer, the vendor store's own detail action is sent to its store
            // package, with the package name passed as an extra instead of a market URI.
            if ("HUAWEI".equals(DeviceUtils.getManufacturer())) {
                Intent intent = new Intent("com.huawei.appmarket.intent.action.AppDetail");
                intent.setPackage("com.huawei.appmarket");
                intent.putExtra("APP_PACKAGENAME", activity.getPackageName());
                activity.startActivity(intent);
            } else if ("vivo".equals(DeviceUtils.getManufacturer())) {
                // Same market URI as the default branch with one extra query parameter, but pinned
                // to the vendor store package so no chooser appears.
                String url = "market://details?id=" + activity.getPackageName()+"&th_name=need_comment";
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                intent.setPackage("com.bbk.appstore");
                activity.startActivity(intent);
            } else {
                Uri uri = Uri.parse("market://details?id=" + activity.getPackageName());
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                activity.startActivity(intent);
            }
        } catch (ActivityNotFoundException e) {
            // Reached when no activity matches the intent, for example a pinned store package that
            // is not installed; the user gets a toast instead of a crash.
            ToastUtils.showShort(R.string.can_not_find_market);
        }
    }

    private static void setRoundImageBitmap(RoundedImageView imageView, Bitmap bitmap) {
        imageView.setImageBitmap(bitmap);
    }

    /**
     * Blocks the calling thread until Glide returns the bitmap, so it must only run through
     * loadRoundBitmapAsync. Failures leave bitmap null and the view keeps its current image.
     */
    private static void loadRoundBitmap(Context context, String path, RoundedImageView imageView) {
        Bitmap bitmap = null;
        try {
            // submit().get() waits on the request future; an interrupted or failed load lands in
            // the catch below instead of propagating.
            bitmap = GlideUtils.getRequestManager(context).asBitmap().load(path).submit().get();
        } catch (ExecutionException | InterruptedException e) {
            e.printStackTrace();
        }
        // Only a decoded bitmap is applied. The view update goes through AppExecutors.postToMain
        // rather than happening on the loading thread.
        if (bitmap != null) {
            Bitmap finalBitmap = bitmap;
            AppExecutors.postToMain(() -> {
                setRoundImageBitmap(imageView, finalBitmap);
            });
        }
    }

    /**
     * Runs the blocking load on AppExecutors' cached pool so callers on the UI thread return at
     * once; completion order across several calls is not fixed.
     */
    private static void loadRoundBitmapAsync(Context context, String path, RoundedImageView imageView) {
        AppExecutors.executeCached(() -> {
            loadRoundBitmap(context, path, imageView);
        });
    }


    /**
     * 根据文件名加载本地图片，本地不存在时先下载再加载
     */
    public static void loadIconImage(String url, ImageView imageView) {
        // Here url is a file name relative to AppPaths.filesDir, not a web address: "a.png"
        // resolves to filesDir + "/a.png". An empty or null name does nothing.
        if (!TextUtils.isEmpty(url)) {
            String filePath = AppPaths.filesDir + "/" + url;
            File f = new File(filePath);
            if (f.exists()) {
                imageView.setImageURI(UriUtils.file2Uri(f));
            } else {
                // 如果本地不存在，下载图片
                OssStorageManager.getInstance().downloadFromSecondary(filePath, url, new OssStorageManager.TransferCallback() {
                    // The download target is filePath, so on success the same File f now exists
                    // and its URI is applied to the view.
                    @Override
                    public void onDownloaded(String fileName) {
                        imageView.setImageURI(UriUtils.file2Uri(f));
                    }
                    // Download failure and progress are ignored, so the view keeps whatever image
                    // it had.
                    @Override
                    public void onFailed() {

                    }
                    @Override
                    public void onProgress(int progress) {
                    }
                });
            }
        }
    }

    /**
     * 设置圆角背景
     */
    public static void setBlurredBackground(String url, LinearLayout layout) {
        // Same lookup as loadIconImage, but the image becomes a rounded-corner background of the
        // layout instead of an image source.
        if (!TextUtils.isEmpty(url)) {
            String filePath = AppPaths.filesDir + "/" + url;
            File f = new File(filePath);
            if (f.exists()) {
                Bitmap bitmap = ImageUtils.getBitmap(filePath);
                // The drawable is built with the application's resources, so density scaling
                // follows the app rather than the layout's context.
                RoundedBitmapDrawable roundedBitmapDrawable = RoundedBitmapDrawableFactory.create(MyApplication.getInstance().getResources(), bitmap);
                // 9 dp is converted to pixels for the corner radius; at density 3.0 that is 27 px.
                roundedBitmapDrawable.setCornerRadius(ConvertUtils.dp2px(9.0f));
                layout.setBackground(roundedBitmapDrawable);
            } else {
                // 如果本地不存在，下载图片
                OssStorageManager.getInstance().downloadFromSecondary(filePath, url, new OssStorageManager.TransferCallback() {
                    // After the download completes, the same decode and rounding as the local-file
                    // branch is repeated, reading the file through the File object.
                    @Override
                    public void onDownloaded(String fileName) {
                        Bitmap bitmap = ImageUtils.getBitmap(f);
                        RoundedBitmapDrawable roundedBitmapDrawable = RoundedBitmapDrawableFactory.create(MyApplication.getInstance().getResources(), bitmap);
                        roundedBitmapDrawable.setCornerRadius(ConvertUtils.dp2px(9.0f));
                        layout.setBackground(roundedBitmapDrawable);
                    }
                    @Override
                    public void onFailed() {

                    }
                    @Override
                    public void onProgress(int progress) {

                    }
                });
            }
        }
    }

    /**
     * 设置圆角背景和半透明图片
     */
    public static void setBlurredIcon(String url, ImageView blurImageView, ImageView iconImageView) {
        // Draws the image twice: once as a rounded drawable in blurImageView and once as a plain
        // URI in iconImageView at 40% opacity, so the two views are expected to overlap.
        if (!TextUtils.isEmpty(url)) {
            String filePath = AppPaths.filesDir + "/" + url;
            File f = new File(filePath);
            if (f.exists()) {
                Bitmap bitmap = ImageUtils.getBitmap(filePath);
                RoundedBitmapDrawable roundedBitmapDrawable = RoundedBitmapDrawableFactory.create(MyApplication.getInstance().getResources(), bitmap);
                roundedBitmapDrawable.setCornerRadius(ConvertUtils.dp2px(9.0f));
                // The rounded copy fills blurImageView as its drawable, not its background.
                blurImageView.setImageDrawable(roundedBitmapDrawable);
                iconImageView.setImageURI(UriUtils.file2Uri(f));
                // Alpha 0.4 lets the rounded image below show through the plain copy.
                iconImageView.setAlpha(0.4f);
            } else {
                // 如果本地不存在，下载图片
                OssStorageManager.getInstance().downloadFromSecondary(filePath, url, new OssStorageManager.TransferCallback() {
                    @Override
                    public void onDownloaded(String fileName) {
                        // The callback repeats the local branch step for step, so any change to
                        // one branch must be mirrored here.
                        Bitmap bitmap = ImageUtils.getBitmap(filePath);
                        RoundedBitmapDrawable roundedBitmapDrawable = RoundedBitmapDrawableFactory.create(MyApplication.getInstance().getResources(), bitmap);
                        roundedBitmapDrawable.setCornerRadius(ConvertUtils.dp2px(9.0f));
                        blurImageView.setImageDrawable(roundedBitmapDrawable);
                        iconImageView.setImageURI(UriUtils.file2Uri(f));
                        iconImageView.setAlpha(0.4f);
                    }
                    @Override
                    public void onFailed() {

                    }
                    @Override
                    public void onProgress(int progress) {

                    }
                });
            }
        }
    }

    /**
     * 添加到相册
     */
    public static void addImageToGallery(Context context, File file) {

        // insertImage copies the file into MediaStore under the file's name as title; a missing
        // file is only printed and the scan broadcast below still runs.
        try {
            MediaStore.Images.Media.insertImage(context.getContentResolver(), file.getAbsolutePath(), file.getName(), null);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }

        // Also asks the media scanner to index the original file at its own URI, independently of
        // the inserted copy.
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        Uri uri = UriUtils.file2Uri(file);
        intent.setData(uri);
        context.sendBroadcast(intent);
    }

    /**
     * Finds the package with the latest last-used time among usage stats from time 0 to now. It
     * returns an empty string when the query yields null or no entries.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP_MR1)
    public static String getForegroundAppPackage(Context context) {
        String currentApp = "";
        LastUsedComparator usedComparator = new LastUsedComparator();
        long time = System.currentTimeMillis();
        // 查询从开始到现在的使用信息
        List<UsageStats> appList = ((UsageStatsManager) context.getSystemService(Context.USAGE_STATS_SERVICE)).queryUsageStats(UsageStatsManager.INTERVAL_BEST, 0, time);
        // Both a null and an empty list fall through to the initial empty string.
        if (appList != null && appList.size() != 0) {
            // LastUsedComparator sorts newest first, so index 0 has the largest getLastTimeUsed.
            Collections.sort(appList, usedComparator);
            // 最后使用时间最大的即代表最近使用的
            currentApp = appList.get(0).getPackageName();
        }
        // The result reflects the most recently recorded usage, not a live view of the screen.
        return currentApp;
    }

    /**
     * Widens the left edge swipe zone of a DrawerLayout by writing its private ViewDragHelper
     * field through reflection. A null layout returns at once.
     */
    public static void setDrawerEdgeSize(DrawerLayout drawerLayout, int swipeLeftEdge) {
        if (drawerLayout == null) return;
        try {
            // Reads the private left-drag helper by field name; if the field is not present, the
            // exception is swallowed and the drawer keeps its default edge size.
            Field leftDraggerField = drawerLayout.getClass().getDeclaredField("mLeftDragger");
            leftDraggerField.setAccessible(true);
            ViewDragHelper leftDragger = (ViewDragHelper) leftDraggerField.get(drawerLayout);
            // 获得mEdgeSize字段
            Field edgeSizeField = leftDragger.getClass().getDeclaredField("mEdgeSize");
            edgeSizeField.setAccessible(true);
            // 设置新的区域。
            int currentEdgeSize = edgeSizeField.getInt(leftDragger);
            // Math.max means the edge only grows: with a current edge of 40 and a requested 100
            // the result is 100, while a request of 20 keeps 40. Values are in pixels.
            edgeSizeField.setInt(leftDragger, Math.max(currentEdgeSize, swipeLeftEdge));
        } catch (Exception e) {
        }
    }

    /**
     * 切换启动器图标
     *
     * 逻辑：
     * 先禁用当前图标，再启用新图标（防止两个图标同时可用）
     */
    public static void switchLauncherIcon(Context context, String iconName) {
        // Saves the new icon name first, then disables MainActivity in both branches, disables the
        // old custom component when one was stored, and finally enables MainActivity or
        // "com.welrovel.bill." + iconName. Choosing "ic_launcher" disables MainActivity and then
        // re-enables it. Passing the currently stored custom name disables and then re-enables
        // that same component. DONT_KILL_APP keeps the running process alive through the changes.
        PackageManager packageManager = MyApplication.getInstance().getPackageManager();
        String oldIconName = SettingAction.getLauncherIcon();
        SettingAction.setLauncherIcon(iconName);

        // 先禁用当前图标（防止重复图标）
        if (TextUtils.isEmpty(oldIconName) || "ic_launcher".equals(oldIconName)) {
            // 禁用默认启动器（MainActivity）
            packageManager.setComponentEnabledSetting(
                    new ComponentName(MyApplication.getInstance(), MainActivity.class),
                    PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                    PackageManager.DONT_KILL_APP);
        } else {
            // 禁用默认启动器（MainActivity）
            packageManager.setComponentEnabledSetting(
                    new ComponentName(MyApplication.getInstance(), MainActivity.class),
                    PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                    PackageManager.DONT_KILL_APP);
            // 禁用旧的自定义图标
            packageManager.setComponentEnabledSetting(
                    new ComponentName(MyApplication.getInstance(), "com.welrovel.bill." + oldIconName),
                    PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                    PackageManager.DONT_KILL_APP);
        }

        // 再启用新图标
        if ("ic_launcher".equals(iconName)) {
            // 启用默认启动器（MainActivity）
            packageManager.setComponentEnabledSetting(
                    new ComponentName(MyApplication.getInstance(), MainActivity.class),
                    PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                    PackageManager.DONT_KILL_APP);
        } else {
            // 启用新的自定义图标
            packageManager.setComponentEnabledSetting(
                    new ComponentName(MyApplication.getInstance(), "com.welrovel.bill." + iconName),
                    PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                    PackageManager.DONT_KILL_APP);
        }
    }



    /**
     * 更新所有小部件
     */
    public static void updateAllWidgets() {
        // Every provider is refreshed through its own method, each of which sends nothing when
        // that widget has no placed instances.
        AppHelper.updateWidgetOne(MyApplication.getInstance());
        AppHelper.updateWidgetTwo(MyApplication.getInstance());
        AppHelper.updateWidgetThree(MyApplication.getInstance());
        AppHelper.updateWidgetFour(MyApplication.getInstance());
        AppHelper.updateWidgetFive(MyApplication.getInstance());
        AppHelper.updateWidgetCalendar(MyApplication.getInstance());
        AppHelper.updateWidgetInfo(MyApplication.getInstance());
        AppHelper.updateWidgetToday(MyApplication.getInstance());
        AppHelper.updateWidgetDream(MyApplication.getInstance());
        AppHelper.updateWidgetRepayment(MyApplication.getInstance());
    }

    /**
     * 根据路径删除图片
     */
    public static void deleteImageByPath(Context context, String path) {
        // Deletes MediaStore image rows whose _data column equals path exactly; a path with no
        // matching row deletes nothing and no error is raised.
        String where = "_data = ?";
        ContentResolver mContentResolver = context.getContentResolver();
        mContentResolver.delete(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, where, new String[]{path});
    }

    /**
     * Refreshes AppWidgetOne only when at least one instance is placed, by sending the provider an
     * explicit update broadcast that carries every one of its widget ids.
     */
    public static void updateWidgetOne(Context context) {
        int[] appIds = AppWidgetManager.getInstance(MyApplication.getInstance()).getAppWidgetIds(
                new ComponentName(MyApplication.getInstance(), AppWidgetOne.class));
        // With no placed instance the method returns without broadcasting.
        if (appIds.length > 0) {
            LogUtils.e("updateWidgetOne");
            AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
            // The explicit class target delivers the broadcast only to this provider, not to other
            // receivers of the update action.
            Intent intentBc = new Intent(context, AppWidgetOne.class);
            intentBc.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // ACTION_APPWIDGET_UPDATE plus the "appWidgetIds" extra is what a provider reads to
            // run its update handling for those ids.
            intentBc.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
            Bundle bundle = new Bundle();
            // The key equals AppWidgetManager.EXTRA_APPWIDGET_IDS; the id list is queried again
            // through the passed context.
            bundle.putIntArray("appWidgetIds", appWidgetManager.getAppWidgetIds(
                    new ComponentName(context.getPackageName(), AppWidgetOne.class.getName())));
            intentBc.putExtras(bundle);
            // The broadcast is asynchronous; the provider redraws after this method returns.
            context.sendBroadcast(intentBc);
        }
    }

    /**
     * Same explicit update broadcast as updateWidgetOne, aimed at AppWidgetCalendar instances.
     */
    public static void updateWidgetCalendar(Context context) {
        int[] appIds = AppWidgetManager.getInstance(MyApplication.getInstance()).getAppWidgetIds(
                new ComponentName(MyApplication.getInstance(), AppWidgetCalendar.class));
        if (appIds.length > 0) {
            LogUtils.e("updateWidgetCalendar");
            AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
            Intent intentBc = new Intent(context, AppWidgetCalendar.class);
            intentBc.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intentBc.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
            Bundle bundle = new Bundle();
            bundle.putIntArray("appWidgetIds", appWidgetManager.getAppWidgetIds(
                    new ComponentName(context.getPackageName(), AppWidgetCalendar.class.getName())));
            intentBc.putExtras(bundle);
            context.sendBroadcast(intentBc);
        }
    }

    /**
     * Same update broadcast pattern, aimed at AppWidgetDream instances.
     */
    public static void updateWidgetDream(Context context) {
        int[] appIds = AppWidgetManager.getInstance(MyApplication.getInstance()).getAppWidgetIds(
                new ComponentName(MyApplication.getInstance(), AppWidgetDream.class));
        if (appIds.length > 0) {
            LogUtils.e("updateWidgetDream");
            AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
            Intent intentBc = new Intent(context, AppWidgetDream.class);
            intentBc.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intentBc.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
            Bundle bundle = new Bundle();
            bundle.putIntArray("appWidgetIds", appWidgetManager.getAppWidgetIds(
                    new ComponentName(context.getPackageName(), AppWidgetDream.class.getName())));
            intentBc.putExtras(bundle);
            context.sendBroadcast(intentBc);
        }
    }

    /**
     * Same update broadcast pattern, aimed at AppWidgetFive instances.
     */
    public static void updateWidgetFive(Context context) {
        int[] appIds = AppWidgetManager.getInstance(MyApplication.getInstance()).getAppWidgetIds(
                new ComponentName(MyApplication.getInstance(), AppWidgetFive.class));
        if (appIds.length > 0) {
            LogUtils.e("updateWidgetFive");
            AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
            Intent intentBc = new Intent(context, AppWidgetFive.class);
            intentBc.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intentBc.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
            Bundle bundle = new Bundle();
            bundle.putIntArray("appWidgetIds", appWidgetManager.getAppWidgetIds(
                    new ComponentName(context.getPackageName(), AppWidgetFive.class.getName())));
            intentBc.putExtras(bundle);
            context.sendBroadcast(intentBc);
        }
    }

    /**
     * Same update broadcast pattern, aimed at AppWidgetFour instances.
     */
    public static void updateWidgetFour(Context context) {
        int[] appIds = AppWidgetManager.getInstance(MyApplication.getInstance()).getAppWidgetIds(
                new ComponentName(MyApplication.getInstance(), AppWidgetFour.class));
        if (appIds.length > 0) {
            LogUtils.e("updateWidgetFour");
            AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
            Intent intentBc = new Intent(context, AppWidgetFour.class);
            intentBc.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intentBc.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
            Bundle bundle = new Bundle();
            bundle.putIntArray("appWidgetIds", appWidgetManager.getAppWidgetIds(
                    new ComponentName(context.getPackageName(), AppWidgetFour.class.getName())));
            intentBc.putExtras(bundle);
            context.sendBroadcast(intentBc);
        }
    }

    /**
     * Same update broadcast pattern, aimed at AppWidgetInfo instances.
     */
    public static void updateWidgetInfo(Context context) {
        int[] appIds = AppWidgetManager.getInstance(MyApplication.getInstance()).getAppWidgetIds(
                new ComponentName(MyApplication.getInstance(), AppWidgetInfo.class));
        if (appIds.length > 0) {
            LogUtils.e("updateWidgetOne");
            AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
            Intent intentBc = new Intent(context, AppWidgetInfo.class);
            intentBc.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intentBc.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
            Bundle bundle = new Bundle();
            bundle.putIntArray("appWidgetIds", appWidgetManager.getAppWidgetIds(
                    new ComponentName(context.getPackageName(), AppWidgetInfo.class.getName())));
            intentBc.putExtras(bundle);
            context.sendBroadcast(intentBc);
        }
    }

    /**
     * Same update broadcast pattern, aimed at AppWidgetRepayment instances.
     */
    public static void updateWidgetRepayment(Context context) {
        int[] appIds = AppWidgetManager.getInstance(MyApplication.getInstance()).getAppWidgetIds(
                new ComponentName(MyApplication.getInstance(), AppWidgetRepayment.class));
        if (appIds.length > 0) {
            LogUtils.e("updateWidgetRepayment");
            AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
            Intent intentBc = new Intent(context, AppWidgetRepayment.class);
            intentBc.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intentBc.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
            Bundle bundle = new Bundle();
            bundle.putIntArray("appWidgetIds", appWidgetManager.getAppWidgetIds(
                    new ComponentName(context.getPackageName(), AppWidgetRepayment.class.getName())));
            intentBc.putExtras(bundle);
            context.sendBroadcast(intentBc);
        }
    }

    /**
     * Same update broadcast pattern, aimed at AppWidgetThree instances.
     */
    public static void updateWidgetThree(Context context) {
        int[] appIds = AppWidgetManager.getInstance(MyApplication.getInstance()).getAppWidgetIds(
                new ComponentName(MyApplication.getInstance(), AppWidgetThree.class));
        if (appIds.length > 0) {
            LogUtils.e("updateWidgetThree");
            AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
            Intent intentBc = new Intent(context, AppWidgetThree.class);
            intentBc.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intentBc.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
            Bundle bundle = new Bundle();
            bundle.putIntArray("appWidgetIds", appWidgetManager.getAppWidgetIds(
                    new ComponentName(context.getPackageName(), AppWidgetThree.class.getName())));
            intentBc.putExtras(bundle);
            context.sendBroadcast(intentBc);
        }
    }

    /**
     * Same update broadcast pattern, aimed at AppWidgetToday instances.
     */
    public static void updateWidgetToday(Context context) {
        int[] appIds = AppWidgetManager.getInstance(MyApplication.getInstance()).getAppWidgetIds(
                new ComponentName(MyApplication.getInstance(), AppWidgetToday.class));
        if (appIds.length > 0) {
            LogUtils.e("updateWidgetCalendar");
            AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
            Intent intentBc = new Intent(context, AppWidgetToday.class);
            intentBc.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intentBc.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
            Bundle bundle = new Bundle();
            bundle.putIntArray("appWidgetIds", appWidgetManager.getAppWidgetIds(
                    new ComponentName(context.getPackageName(), AppWidgetToday.class.getName())));
            intentBc.putExtras(bundle);
            context.sendBroadcast(intentBc);
        }
    }

    /**
     * Same update broadcast pattern, aimed at AppWidgetTwo instances.
     */
    public static void updateWidgetTwo(Context context) {
        int[] appIds = AppWidgetManager.getInstance(MyApplication.getInstance()).getAppWidgetIds(
                new ComponentName(MyApplication.getInstance(), AppWidgetTwo.class));
        if (appIds.length > 0) {
            LogUtils.e("updateWidgetTwo");
            AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
            Intent intentBc = new Intent(context, AppWidgetTwo.class);
            intentBc.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intentBc.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
            Bundle bundle = new Bundle();
            bundle.putIntArray("appWidgetIds", appWidgetManager.getAppWidgetIds(
                    new ComponentName(context.getPackageName(), AppWidgetTwo.class.getName())));
            intentBc.putExtras(bundle);
            context.sendBroadcast(intentBc);
        }
    }


    public static void performHapticTap(View view) {
        // FLAG_IGNORE_GLOBAL_SETTING asks for the tap feedback even when the system haptic setting
        // is off.
        view.performHapticFeedback(
                HapticFeedbackConstants.KEYBOARD_TAP,
                HapticFeedbackConstants.FLAG_IGNORE_GLOBAL_SETTING);
    }



    /**
     * Orders usage stats by last-used time, newest first, for getForegroundAppPackage.
     */
    public static class LastUsedComparator implements Comparator<UsageStats> {

        @Override
        public int compare(UsageStats lhs, UsageStats rhs) {
            // Arguments are swapped to sort in descending order: entries last used at 500 and 900
            // sort as 900, then 500.
            return Long.compare(rhs.getLastTimeUsed(), lhs.getLastTimeUsed());
        }
    }


    /**
     * 从assets读取实体类
     * 返回一个对象
     */
    public static Object readObjectFromAssets(Context context, String fileName) {
        // Reads one Java-serialized object from an asset file. A missing asset, a bad stream or an
        // unknown class all yield null, and callers must cast the result.
        Object object = null;
        try {
            InputStream open = context.getAssets().open(fileName);
            try {
                ObjectInputStream objectInputStream = new ObjectInputStream(open);
                // Only the first object in the stream is read; any further content is ignored.
                object = objectInputStream.readObject();
                objectInputStream.close();
            } catch (IOException | ClassNotFoundException e) {
            }
        } catch (IOException ignored) {
        }
        return object;
    }


    /**
     * 通过GET方式获取数据String类型的方式
     */
    public static String httpGetString(String path) throws Exception {
        // Sends a GET request and returns the body as one UTF-8 string, or null when connecting or
        // reading throws, since that exception is printed and not rethrown.
        String response = null;
        HttpURLConnection connection = null;
        BufferedReader reader = null;
        try {
            StringBuilder builder = new StringBuilder();
            URL url = new URL(path);
            connection = (HttpURLConnection) url.openConnection();
            connection.setRequestMethod("GET");//设置请求方法
            // Caching is off, the connect timeout is 5000 ms and redirects are not followed, so a
            // redirect response is not chased to its target.
            connection.setUseCaches(false);
            connection.setConnectTimeout(5000);//连接超时的时间
            connection.setInstanceFollowRedirects(false);//设置本次http请求是否自动处理重定向
            connection.connect();
            InputStream inputStream = connection.getInputStream();
            reader = new BufferedReader(new InputStreamReader(inputStream, StandardCharsets.UTF_8));//为了将byteStream转换为字符串
            String line;
            // readLine drops line endings, so a body "a\nb" comes back as "ab".
            while ((line = reader.readLine()) != null) {
                builder.append(line);
            }
            response = builder.toString();
        } catch (Exception e) {
            // Request errors end here and leave response null. An exception from close in the
            // finally block can still reach the caller, which is why the method declares throws.
            e.printStackTrace();  //打印异常信息
        } finally {
            // The reader is closed before the connection is disconnected.
            if (reader != null) {
                reader.close();
            }
            if (connection != null) {
                connection.disconnect();  //将Http连接关闭掉
            }
        }
        return response; //返回服务器响应的数据
    }

    /**
     * 下载文件到本地
     */
    public static void downloadBackup(String url) throws Exception {

        // Streams the file at url into AppPaths.uploadDir under the last path segment of the url;
        // the input stream closes when the block exits.
        try (InputStream inputStream = new URL(url).openStream()) {
            String backupPath = AppPaths.uploadDir + url.substring(url.lastIndexOf("/") + 1);
            FileUtils.createOrExistsDir(AppPaths.uploadDir);
            LogUtils.e("backupPath:" + backupPath);
            try (FileOutputStream fileOutputStream = new FileOutputStream(backupPath)) {
                byte[] data = new byte[1024];
                int count;
                // Copies in 1024-byte chunks until read returns -1 at end of stream.
                while ((count = inputStream.read(data)) > 0) {
                    fileOutputStream.write(data, 0, count);
                }
                fileOutputStream.flush();
            } catch (Exception e) {
                // If read or write throws, the partly written file is removed.
                new File(backupPath).delete();
                throw e;
            }
        }
    }

    /**
     * 下载文件到本地
     */
    public static String downloadImageFile(String url) throws Exception {
        // Same copy as downloadBackup but into AppPaths.backupDir, returning the saved path for
        // the caller to use.
        try (InputStream inputStream = new URL(url).openStream()) {
            // A "/" is added here, so backupDir is joined without a trailing separator:
            // ".../x/pic.png" becomes backupDir + "/pic.png".
            String backupPath = AppPaths.backupDir + "/" + url.substring(url.lastIndexOf("/") + 1);
            FileUtils.createOrExistsDir(AppPaths.backupDir);
            LogUtils.e("backupPath:" + backupPath);
            try (FileOutputStream fileOutputStream = new FileOutputStream(backupPath)) {
                //创建一个1kb的缓冲区存放在内存中的数据
                byte[] data = new byte[1024];
                int count;
                //在循环中，从网络输入流（inputStream）中读取数据到缓冲区（buffer）中，
                //然后将缓冲区的数据写入到文件输出流（output）中。这样，网络中的文件就被下载到本地文件中了。
                while ((count = inputStream.read(data)) > 0) {
                    //将缓冲区的数据写入到文件输出流（output）中。
                    fileOutputStream.write(data, 0, count);
                }
                //关闭网络输入流（inputStream）和文件输出流（output）。
                fileOutputStream.flush();
            }
            // Reached only after the copy completes; any exception propagates to the caller
            // instead.
            return backupPath;
        }
    }

    /**
     * Joins the map as key=value pairs with "&", both sides URL-encoded as UTF-8. An empty map
     * gives "", and each value must be non-null because toString is called on it.
     */
    public static String buildQueryString(Map<String, Object> params) throws IOException {
        StringBuilder queryString = new StringBuilder();
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            // The separator goes before every pair except the first, so there is no leading or
            // trailing "&".
            if (queryString.length() > 0) {
                queryString.append("&");
            }
            String encodedKey = URLEncoder.encode(entry.getKey(), "UTF-8");
            // URLEncoder encodes a space as "+": {"q": "a b", "n": 2} gives "q=a+b&n=2" in the
            // map's iteration order.
            String encodedValue = URLEncoder.encode(entry.getValue().toString(), "UTF-8");
            queryString.append(encodedKey).append("=").append(encodedValue);
        }
        return queryString.toString();
    }

    /**
     * 生成二维码Bitmap
     *
     * @param content    内容
     * @param widthPix   图片宽度
     * @param heightPix  图片高度
     * @return  二维码图片
     */
    public static Bitmap createQrCodeBitmap(String content, int widthPix, int heightPix) {
        // Returns null when zxing cannot encode the content, for example when it is too long for a
        // QR code.
        try {
            QRCodeWriter writer = new QRCodeWriter();

            Map<EncodeHintType, String> hints = new HashMap<>();

            hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
            // 设置空白边距
            hints.put(EncodeHintType.MARGIN, "2");
            // zxing scales the code to the requested size and keeps a quiet zone of 2 modules on
            // each side.
            BitMatrix matrix = writer.encode(content, BarcodeFormat.QR_CODE,
                    widthPix, heightPix, hints);

            // Row-major ARGB array: pixel (x, y) sits at y * widthPix + x, so with width 100 the
            // point (3, 2) is index 203.
            int[] pixels = new int[widthPix * heightPix];
            for (int y = 0; y < heightPix; y++) {
                for (int x = 0; x < widthPix; x++) {
                    if (matrix.get(x, y)) {
                        // 0 is transparent black in ARGB; RGB_565 has no alpha, so it renders as
                        // black while unset modules become white.
                        pixels[y * widthPix + x] = 0;
                    } else {
                        pixels[y * widthPix + x] = 0xFFFFFFFF;
                    }

                }
            }
            // RGB_565 uses two bytes per pixel instead of the four of ARGB_8888, which is enough
            // for black and white.
            return Bitmap.createBitmap(pixels, 0, widthPix,
                    widthPix, heightPix, Bitmap.Config.RGB_565);
        } catch (WriterException e) {
            e.printStackTrace();
        }
        // Reached only after a WriterException.
        return null;
    }

    /**
     * Lists every activity the package declares as a ComponentName; a package with no activities
     * yields an empty list, and an unknown package throws.
     */
    private static List<ComponentName> getActivityComponents(Context context, String packageName) throws PackageManager.NameNotFoundException {
        List<ComponentName> components = new ArrayList<>();
        PackageInfo packageinfo =  context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
        // The activities array can be null when nothing is declared, so it is checked before
        // iterating.
        if (packageinfo.activities != null) {
            for (ActivityInfo activity : packageinfo.activities) {
                components.add(new ComponentName(packageName, activity.name));
            }
        }
        return components;
    }

    /**
     * Returns the manufacturer string, or "unknown" if reading it throws.
     */
    public static String getDeviceBrand(Context context) {
        try {
            return DeviceUtils.getManufacturer();
        }catch (Exception e) {
            return "unknown";
        }
    }

    /**
     * Night mode takes colorPrimary straight from resources; otherwise the skin library resolves
     * it, so a color from the active skin can replace it.
     */
    public static int getPrimaryColor(Context context) {
        if (MyApplication.getInstance().isNightMode()) {
            return ContextCompat.getColor(context, R.color.colorPrimary);
        } else {
            return skin.support.content.res.SkinCompatResources.getColor(context, R.color.colorPrimary);
        }
    }

    /**
     * Builds a solid rectangle with rounded corners; radius is in dp and is converted to pixels,
     * so 8 at density 2.0 gives 16 px.
     */
    public static Drawable createRoundRectDrawable(int color, int radius) {
        // 创建一个颜色为color的背景
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);

        // 设置圆角半径
        drawable.setCornerRadius(ConvertUtils.dp2px(radius));

        drawable.setColor(color);
        return drawable;
    }

    /**
     * Looks up a color resource id by name in this package; an unknown name returns 0.
     */
    public static int getColorIdByName(Context context, String colorName) {
        return context.getResources().getIdentifier(colorName, "color", context.getPackageName());
    }

    public static String getEnabledLauncherName(Context context) {
        String packageName = context.getPackageName();
        PackageManager packageManager = context.getPackageManager();
        // Returns the first activity whose state was explicitly set to ENABLED and which is
        // MainActivity or a class starting with "com.welrovel.bill.ic_launcher". A component still
        // in the DEFAULT state does not count even if its manifest enables it. With no match, or
        // if the package lookup fails, the MainActivity class name is returned.
        try {
            //获取本应用全部Activity组件并遍历
            for (ComponentName componentName : getActivityComponents(context, packageName)) {
                //寻找其中状态为ENABLED的启动项，当然也有可能没有
                if (packageManager.getComponentEnabledSetting(componentName) == PackageManager.COMPONENT_ENABLED_STATE_ENABLED && (componentName.getClassName().equals("com.welrovel.bill.activity.MainActivity") || componentName.getClassName().startsWith("com.welrovel.bill.ic_launcher"))) {
                    return componentName.getClassName();
                }
            }
        } catch (PackageManager.NameNotFoundException ignored) {
        }
        //若找不到ENABLED的启动项，就返回默认值
        return "com.welrovel.bill.activity.MainActivity";
    }

    /**
     * 将TypeIcon列表按照type分组，并转换为IconCategory列表
     */
    public static List<IconCategory> groupIconsByCategory(List<TypeIcon> typeIcons) {
        // Sorts icon URLs into nine fixed categories whose names must match TypeIcon.getType()
        // exactly; the returned list is always in the declared order, and empty categories stay in
        // it.
        List<IconCategory> categories = new ArrayList<>();
        
        // 创建9个固定的分类
        IconCategory category1 = new IconCategory("收入");
        IconCategory category2 = new IconCategory("购物");
        IconCategory category3 = new IconCategory("饮食");
        IconCategory category4 = new IconCategory("日常");
        IconCategory category5 = new IconCategory("出行");
        IconCategory category6 = new IconCategory("娱乐");
        IconCategory category7 = new IconCategory("教育");
        IconCategory category8 = new IconCategory("医疗");
        IconCategory category9 = new IconCategory("其他");
        
        // Insertion order here fixes the order callers see, independently of the order of the
        // input.
        categories.add(category1);
        categories.add(category2);
        categories.add(category3);
        categories.add(category4);
        categories.add(category5);
        categories.add(category6);
        categories.add(category7);
        categories.add(category8);
        categories.add(category9);
        
        // 按type分组
        for (TypeIcon typeIcon : typeIcons) {
            String type = typeIcon.getType();
            // Matching is exact string equality; a type that equals none of the nine names is
            // dropped, and each URL keeps its input order within its category.
            if (type.equals(category1.getName())) {
                category1.getUrl().add(typeIcon.getUrl());
            } else if (type.equals(category2.getName())) {
                category2.getUrl().add(typeIcon.getUrl());
            } else if (type.equals(category3.getName())) {
                category3.getUrl().add(typeIcon.getUrl());
            } else if (type.equals(category4.getName())) {
                category4.getUrl().add(typeIcon.getUrl());
            } else if (type.equals(category5.getName())) {
                category5.getUrl().add(typeIcon.getUrl());
            } else if (type.equals(category6.getName())) {
                category6.getUrl().add(typeIcon.getUrl());
            } else if (type.equals(category7.getName())) {
                category7.getUrl().add(typeIcon.getUrl());
            } else if (type.equals(category8.getName())) {
                category8.getUrl().add(typeIcon.getUrl());
            } else if (type.equals(category9.getName())) {
                category9.getUrl().add(typeIcon.getUrl());
            }
        }
        
        return categories;
    }

    /**
     * Looks up a mipmap resource id by name in this package; an unknown name returns 0.
     */
    public static int getMipmapIdByName(Context context, String iconName) {
        return context.getResources().getIdentifier(iconName, "mipmap", context.getPackageName());
    }

    /**
     * Maps the stored icon name to a class name and returns it when that component is explicitly
     * enabled. Otherwise it falls back to scanning with getEnabledLauncherName.
     */
    public static ComponentName getCurrentLauncherComponent() {
        String iconName = SettingAction.getLauncherIcon();
        String className;
        // An empty stored name and "ic_launcher" both stand for MainActivity; any other name
        // becomes "com.welrovel.bill." + name, the same rule switchLauncherIcon uses.
        if (TextUtils.isEmpty(iconName) || "ic_launcher".equals(iconName)) {
            className = "com.welrovel.bill.activity.MainActivity";
        } else {
            className = "com.welrovel.bill." + iconName;
        }
        
        // 检查组件是否启用
        if (isComponentEnabled(MyApplication.getInstance(), className)) {
            return new ComponentName(MyApplication.getInstance(), className);
        } else {
            // 如果未启用，查找当前已启用的启动项
            String enabledClassName = getEnabledLauncherName(MyApplication.getInstance());
            // This fallback keeps the result valid when the stored setting and the package manager
            // state disagree.
            return new ComponentName(MyApplication.getInstance(), enabledClassName);
        }
    }

    /**
     * Guesses the MIME type from the file name's extension using the JDK file name map; an unknown
     * extension returns null.
     */
    public static String getMimeType(File photoFile) {
        FileNameMap fileNameMap = URLConnection.getFileNameMap();
        return fileNameMap.getContentTypeFor(photoFile.getName());

    }

    /**
     * 获取拍照文件路径
     */
    public static String getPhotoPath() {
        // Returns null until createPhotoUri has run in this process.
        if (photoFile != null) {
            return photoFile.getPath();
        } else {
            return null;
        }
    }

    /**
     * Creates an empty timestamped .jpg in AppPaths.uploadDir, stores it in photoFile and returns
     * a FileProvider content URI for it, such as for handing to a camera intent.
     */
    public static Uri createPhotoUri(Context context) {
        try {
            // The name is uploadDir + current millis + ".jpg" with no separator added, so
            // uploadDir must end with one. A creation failure is only printed, and the URI is
            // still built.
            photoFile = new File(AppPaths.uploadDir + System.currentTimeMillis() + ".jpg");
            FileUtils.createOrExistsFile(photoFile);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The authority is the package name plus ".provider" and must match a FileProvider
        // declared in the manifest, or getUriForFile throws.
        String authority = context.getApplicationContext().getPackageName() + ".provider";
        return FileProvider.getUriForFile(context, authority, photoFile);
    }

    /**
     * Takes one of three routes: a name starting with "http" is fetched through Glide on a worker,
     * an existing local file in filesDir is set directly, and a missing local file is downloaded
     * and then loaded through Glide. An empty name does nothing.
     */
    public static void loadRoundImage(Context context, String fileName, RoundedImageView imageView) {
        if (!TextUtils.isEmpty(fileName)) {
            // The prefix test is case-sensitive and also matches "https".
            if (fileName.startsWith("http")) {
                loadRoundBitmapAsync(context, fileName, imageView);
            } else {
                String filePath = AppPaths.filesDir + "/" + fileName;
                File f = new File(filePath);
                // Local hits skip Glide and set the URI synchronously.
                if (f.exists()) {
                    imageView.setImageURI(UriUtils.file2Uri(f));
                } else {
                    // 如果本地不存在，下载图片
                    OssStorageManager.getInstance().downloadFromSecondary(filePath, fileName, new OssStorageManager.TransferCallback() {
                        @Override
                        public void onDownloaded(String resultFileName) {
                            // The path is rebuilt from the name the callback reports rather than
                            // reusing filePath.
                            String path = AppPaths.filesDir + "/" + resultFileName;
                            loadRoundBitmapAsync(context, path, imageView);
                        }
                        @Override
                        public void onFailed() {

                        }
                        @Override
                        public void onProgress(int progress) {

                        }
                    });
                }
            }
        }
    }

    /**
     * Compares only the language code, so zh-CN, zh-TW and zh-HK all return true.
     */
    public static boolean isChineseLanguage() {
        return Locale.getDefault().getLanguage().equals("zh");
    }

    /**
     * 检查组件是否启用
     */
    public static boolean isComponentEnabled(Context context, String className) {
        try {
            ComponentName componentName = new ComponentName(context, className);
            // Only an explicit ENABLED state counts; a component left in the DEFAULT state reports
            // false even when its manifest enables it. Any exception also returns false.
            return context.getPackageManager().getComponentEnabledSetting(componentName) == PackageManager.COMPONENT_ENABLED_STATE_ENABLED;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Compares only the language code, so en-US and en-GB both return true.
     */
    public static boolean isEnglishLanguage() {
        return Locale.getDefault().getLanguage().equals("en");
    }

    /**
     * Requires language zh together with country HK or TW; zh-CN, and zh with no country, return
     * false.
     */
    public static boolean isTraditionalChinese() {
        // getLanguage() 只返回语言部分，地区需用 getCountry() 判断
        return Locale.getDefault().getLanguage().equals("zh") &&
                (Locale.getDefault().getCountry().equals("HK") ||
                        Locale.getDefault().getCountry().equals("TW"));
    }
}
