/*
 * Transparent activity that receives results from photo capture, picker and file selection, then
 * posts a ChoiceEvent on EventBus with the resulting bill files. The static sourceType is stamped
 * on every event so subscribers can tell quick-entry from auto-accounting. It is shared across
 * instances and keeps whatever value was last assigned. onCreate must create autoManager before
 * any result arrives, because every success branch converts paths through it. A cancelled result
 * posts an event with no paths.
 */
package com.welrovel.bill.auto;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import java.io.File;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.app.SkinAppCompatDelegateImpl;

import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.UriUtils;
import com.welrovel.bill.application.MyApplication;
import com.welrovel.bill.manager.OssStorageManager;
import com.welrovel.bill.manager.ThemeManager;
import com.welrovel.bill.utils.AppHelper;
import com.welrovel.bill.utils.MediaFileUtils;

import app.config.AppPaths;

import com.welrovel.bill.event.ChoiceEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * 悬浮按钮快速记账和自动记账都在这里接收回调
 * 发出的事件带上 sourceType 来区分来源
 */
public class AutoTempActivity extends AppCompatActivity {

    // 自动记账打开
    public static final String TYPE_AUTO = "auto";
    // 悬浮按钮打开
    public static final String TYPE_FLOAT = "float";

    // 存当前来源
    public static String sourceType = TYPE_AUTO;

    /**
     * Created in onCreate, and each success branch in onActivityResult turns its raw paths into
     * bill files through createBillFileFromPath.
     */
    private OssStorageManager autoManager;

    @NonNull
    @Override
    public AppCompatDelegate getDelegate() {
        // The default AppCompat delegate is replaced by the skin-aware one, so skin resources
        // apply to this activity too.
        return SkinAppCompatDelegateImpl.get(this, this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        com.blankj.utilcode.util.LogUtils.e("sssss", requestCode, resultCode);
        // Per the branch comments, code 3 is the camera, code 1 is the picker and code 2 is the
        // file chooser, and each one acts only on RESULT_OK.
        if (requestCode == 3 && resultCode == Activity.RESULT_OK) {
            // 拍照回调
            String photoPath = AppHelper.getPhotoPath();
            // The photo path comes from AppHelper, not from the Intent, so an empty path means no
            // photo was recorded.
            if (TextUtils.isEmpty(photoPath)) {
                ToastUtils.showShort("拍照失败");
            } else {
                ChoiceEvent choiceEvent = new ChoiceEvent();
                choiceEvent.setSourceType(sourceType);
                choiceEvent.addPath(autoManager.createBillFileFromPath(photoPath));
                EventBus.getDefault().post(choiceEvent);
            }
        } else if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            // 已选择回调
            String[] choiceResult = data.getStringArrayExtra("choiceResult");
            if (choiceResult != null && choiceResult.length > 0) {
                ChoiceEvent choiceEvent = new ChoiceEvent();
                choiceEvent.setSourceType(sourceType);
                // Every selected path goes into a single event, so picking three images posts one
                // ChoiceEvent with three bill files.
                for (String path : choiceResult) {
                    choiceEvent.addPath(autoManager.createBillFileFromPath(path));
                }
                EventBus.getDefault().post(choiceEvent);
            }
        } else if (requestCode == 2 && resultCode == Activity.RESULT_OK) {
            // 文件回调
            Uri uri = data.getData();
            // Uris with an empty path are ignored without any event being posted.
            if (uri != null && !TextUtils.isEmpty(uri.getPath())) {
                byte[] fileBuffer = UriUtils.uri2Bytes(uri);
                // Only the final name component of the provider's display name is kept, so the
                // copy always lands directly in AppPaths.uploadDir.
                String filename = baseFileName(MediaFileUtils.getDisplayName(this, uri));
                if (fileBuffer != null && fileBuffer.length > 0 && filename != null) {
                    String tempPath = AppPaths.uploadDir + filename;
                    // Any earlier file with the same name is deleted first, so the bytes written
                    // next are the only content.
                    FileUtils.delete(tempPath);
                    MediaFileUtils.writeBytesToFile(fileBuffer, tempPath);
                    if (!TextUtils.isEmpty(tempPath)) {
                        ChoiceEvent choiceEvent = new ChoiceEvent();
                        choiceEvent.setSourceType(sourceType);
                        choiceEvent.addPath(autoManager.createBillFileFromPath(tempPath));
                        EventBus.getDefault().post(choiceEvent);
                    }
                }
            }
        } else if (resultCode == Activity.RESULT_CANCELED){
            // 取消回调
            ChoiceEvent choiceEvent = new ChoiceEvent();
            choiceEvent.setSourceType(sourceType);
            EventBus.getDefault().post(choiceEvent);
        }
    }

    /**
     * Returns null for null, empty, "." or ".." names, and the caller then skips writing entirely.
     */
    private static String baseFileName(String name) {
        if (name == null) {
            return null;
        }
        // File.getName keeps only the text after the last separator, so "a/b/c.jpg" becomes
        // "c.jpg".
        String base = new File(name).getName();
        if (base.isEmpty() || ".".equals(base) || "..".equals(base)) {
            return null;
        }
        return base;
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        int uiMode = newConfig.uiMode;

        // 普通设备类型下的浅色 / 深色模式
        if (uiMode == (Configuration.UI_MODE_TYPE_NORMAL | Configuration.UI_MODE_NIGHT_NO)
                || uiMode == (Configuration.UI_MODE_TYPE_NORMAL | Configuration.UI_MODE_NIGHT_YES)) {
            // 系统深色模式切换后重新应用主题
            MyApplication.getInstance().getResources().getConfiguration().uiMode = uiMode;
            // The application's configuration is updated first, so applyThemeOnLaunch reads the
            // new night mode.
            ThemeManager themeManager = new ThemeManager();
            themeManager.applyThemeOnLaunch(MyApplication.getInstance());
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        com.blankj.utilcode.util.LogUtils.e("sssss", "AutoTempActivity onCreate");
        // A color of 0 is fully transparent, so the system bars do not cover the app beneath.
        BarUtils.setStatusBarColor(getWindow(), 0);
        BarUtils.setNavBarColor(this, 0);
        ThemeManager themeManager = new ThemeManager();
        // The theme is applied to the application before super.onCreate so the activity is created
        // with it in place.
        themeManager.applyThemeOnLaunch(MyApplication.getInstance());
        super.onCreate(savedInstanceState);

        // Created after super.onCreate but before any result can arrive, which keeps it non-null
        // in onActivityResult.
        autoManager = new OssStorageManager();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        com.blankj.utilcode.util.LogUtils.e("sssss", "AutoTempActivity onDestroy");
    }
}
