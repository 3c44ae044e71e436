/*
 * Decides whether features that need runtime permissions, storage access, consent or a signed-in
 * user may go ahead, and shows the explanation dialogs along the way. Most request methods first
 * check the current grant, then use a two-day window, stored through PermissionHistoryAction under
 * a per-permission key, to choose between a new system request (with a tip dialog over it) and a
 * dialog that sends the user to the app's settings screen. The consent flow saves its callback in
 * a field on the single shared instance; the agreement dialogs and the login check read that field
 * later.
 */
package com.welrovel.bill.manager;

import android.Manifest;
import android.content.Context;
import android.content.UriPermission;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentActivity;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.PermissionUtils;
import com.blankj.utilcode.util.SPStaticUtils;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;
import com.welrovel.bill.activity.login.LoginActivity;
import com.welrovel.bill.activity.setting.UserGuideActivity;
import com.welrovel.bill.application.MyApplication;
import com.welrovel.bill.database.action.PermissionHistoryAction;
import com.welrovel.bill.database.action.SettingAction;
import com.welrovel.bill.dialog.PermissionTipDialog;
import com.welrovel.bill.dialog.TopInfoDialog;
import com.welrovel.bill.dialog.UserAgreementDefineDialog;
import com.welrovel.bill.dialog.UserAgreementDialog;
import com.welrovel.bill.utils.ActivityLauncher;

import java.util.List;

public class AuthManager {
    /**
     * Created lazily by getInstance; every later call returns this same object, so the callback
     * field below is shared by all callers.
     */
    private static AuthManager instance;

    /**
     * Set only by checkUserAgreement and read by checkLoginAndProceed, possibly after dialogs
     * close; a newer checkUserAgreement call replaces the older caller's callback.
     */
    private PermissionCallback callback;

    /**
     * 24*60*60*1000 = 86,400,000 fits in an int, and the trailing 2L makes the last multiply a
     * long, giving 172,800,000 ms. A request is shown again only when more time than this has
     * passed since the last recorded denial.
     */
    public static final long TWO_DAYS_MILLIS = 24 * 60 * 60 * 1000 * 2L; // 两天毫秒值

    /**
     * The first call creates the object and later calls return it; there is no other way to get an
     * AuthManager outside this class.
     */
    public static AuthManager getInstance() {
        if (instance == null) {
            instance = new AuthManager();
        }
        return instance;
    }

    /**
     * 检查是否有持久化的URI权限
     * @param context 上下文
     * @param uri 要检查的URI
     * @return 是否有权限
     */
    public static boolean hasPersistedUriPermission(Context context, Uri uri) {
        // Reads the URI grants this app has persisted through the Storage Access Framework; an
        // empty list gives false.
        List<UriPermission> permissions = context.getContentResolver().getPersistedUriPermissions();

        for (UriPermission permission : permissions) {
            // Only the path parts are compared, so a grant matches whatever its scheme or
            // authority; a grant with either read or write access is enough.
            if (permission.getUri().getPath().equals(uri.getPath())
                    && (permission.isReadPermission() || permission.isWritePermission())) {
                return true;
            }
        }

        return false;
    }

    /**
     * 通知用户权限授予结果
     */
    public interface PermissionCallback {
        void onGranted();
    }

    /**
     * Unlike PermissionCallback, lets the caller tell a refusal apart from a grant; only
     * requestNotificationPermission uses it.
     */
    public interface NotificationCallback {
        void onGranted();

        void onDenied();
    }

    /**
     * 检查登录状态并继续
     */
    final void checkLoginAndProceed(AppCompatActivity activity) {
        // With a current user, the callback saved by checkUserAgreement runs, if there is one.
        // Without one, the login screen opens instead and that callback is not called on this
        // path.
        if (MyApplication.getInstance().getCurrentUser() != null) {
            if (callback != null) {
                callback.onGranted();
            }
        } else {
            ActivityLauncher.startActivity(activity, LoginActivity.class);
            // Closes every other activity after the login screen is launched, so the back button
            // cannot return to screens that need a user.
            ActivityUtils.finishOtherActivities(LoginActivity.class);
        }
    }

    /**
     * 请求位置权限
     *
     * @param activity      当前活动
     * @param callback      申请结果回调
     */
    public void requestLocationPermission(
            final AppCompatActivity activity,
            final PermissionCallback callback) {
        // 检查是否已经有定位权限
        if (hasLocationPermission()) {
            // 已有权限，直接继续
            callback.onGranted();
            return;
        }

        // getLastCheckTime gives the time of the last recorded denial for this key. Example: a
        // denial recorded three days ago gives about 259,200,000 ms, more than 172,800,000, so the
        // system request is made again. Inside the window, the caller is simply let through.
        if (System.currentTimeMillis() - PermissionHistoryAction.getLastCheckTime(Manifest.permission.ACCESS_FINE_LOCATION) > TWO_DAYS_MILLIS) {
            // 超过上次申请时间，显示提示
            TopInfoDialog dialog = TopInfoDialog.newInstance("定位权限使用说明", "在记账时，自动记录当前记账的大致位置");
            // The tip dialog stays open over the system prompt, and each branch of the result
            // callback closes it.
            dialog.show(activity.getSupportFragmentManager(), "tip");
            PermissionUtils.permission(Manifest.permission.ACCESS_FINE_LOCATION)
                    .callback(new PermissionUtils.FullCallback() {
                               @Override
                               public void onGranted(List<String> permissionsGranted) {
                                   dialog.dismiss();
                                   // 用户同意了权限，继续后续操作
                                   callback.onGranted();
                               }

                               @Override
                               public void onDenied(List<String> permissionsDeniedForever, List<String> permissionsDenied) {
                                   dialog.dismiss();
                                   // 用户拒绝了权限，记录申请时间
                                   PermissionHistoryAction.recordPermissionCheck(Manifest.permission.ACCESS_FINE_LOCATION);
                                   // A refusal is recorded and the caller still goes on, so each
                                   // branch of this method ends in onGranted; features must work
                                   // without location.
                                   callback.onGranted();
                               }
                           }
                    ).request();
        } else {
            // 两天内已申请过，直接回调
            callback.onGranted();
        }
    }

    public Uri getDocumentsUri() {
        // Builds an external-storage tree URI for a folder under the primary volume's Documents
        // directory.
        String path = "primary:" + Environment.DIRECTORY_DOCUMENTS + "/一木记账";
        // Percent-encodes the document id: "primary:Documents/x" becomes
        // "primary%3ADocuments%2Fx", the form a tree URI expects after "/tree/".
        String encoded = "content://com.android.externalstorage.documents/tree/" + path
                .replace(":", "%3A")
                .replace("/", "%2F");
        return Uri.parse(encoded);
    }

    public Uri getScreenshotUri() {
        // The stored value may include a "/tree/" prefix, which is removed before encoding. With
        // nothing stored, the default gives "primary%3ADCIM%2FScreenshots", added after the tree
        // URI base.
        String path = SPStaticUtils.getString("screenshot_path", "primary:DCIM/Screenshots")
                .replace("/tree/", "")
                .replace(":", "%3A")
                .replace("/", "%2F");
        String encoded = "content://com.android.externalstorage.documents/tree/" + path;
        return Uri.parse(encoded);
    }

    public boolean hasCameraPermission() {
        return PermissionUtils.isGranted(Manifest.permission.CAMERA);
    }

    public boolean hasMediaImagePermission() {
        // From API 33 image access is its own permission; older versions need both legacy storage
        // permissions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            return PermissionUtils.isGranted(Manifest.permission.READ_MEDIA_IMAGES);
        } else {
            // PermissionUtils.isGranted with several names is true only if every one of them is
            // granted.
            return PermissionUtils.isGranted(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
    }

    public boolean hasLocationPermission() {
        // Both fine and coarse location must be granted; coarse alone gives false.
        return PermissionUtils.isGranted(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    public boolean hasNotificationPermission() {
        return PermissionUtils.isGranted(Manifest.permission.POST_NOTIFICATIONS);
    }

    public boolean hasExternalStorageAccess(Context context) {
        // On Android 11 and later, either all-files access or a persisted grant on the screenshot
        // folder counts as access. Older versions fall back to the two legacy storage permissions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            // 检查SAF持久化权限
            Uri screenshotUri = getScreenshotUri();
            // The screenshot URI is built from the saved preference each time, so a changed path
            // is checked at once.
            if (Environment.isExternalStorageManager()
                    || hasPersistedUriPermission(context, screenshotUri)) {
                return true;
            }

            return false;
        }
        // 对于Android 11以下版本，使用传统权限检查
        return PermissionUtils.isGranted(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    public boolean hasStorageManagerAccess() {
        // Unlike hasExternalStorageAccess, a folder grant does not count here; only all-files
        // access does on Android 11+.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            // 检查所有文件访问权限
            return Environment.isExternalStorageManager();
        } else {
            // 对于Android 11以下版本，使用传统权限检查
            return PermissionUtils.isGranted(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
    }

    /**
     * 检查录音权限
     * @return true表示已获得录音权限，false表示未获得
     */
    public boolean hasRecordAudioPermission() {
        return PermissionUtils.isGranted(Manifest.permission.RECORD_AUDIO);
    }

    public void requestCameraPermission(AppCompatActivity activity, PermissionCallback callback) {
        if (hasCameraPermission()) {
            if (callback != null) {
                callback.onGranted();
            }
            return;
        }
        // "CAMERA" is both the name passed to PermissionUtils and the key the denial time is
        // stored under; the two must stay equal for the two-day window to apply.
        if (System.currentTimeMillis() - PermissionHistoryAction.getLastCheckTime("CAMERA") > TWO_DAYS_MILLIS) {
            // 超过上次申请时间，显示提示

            TopInfoDialog dialog = TopInfoDialog.newInstance("相机权限使用说明",
                    "通过相机扫码加入账本，和拍摄照片为账单添加附件");
            dialog.show(activity.getSupportFragmentManager(), "tip");
            PermissionUtils.permission("CAMERA")
                    .callback(new PermissionUtils.FullCallback() {
                        @Override
                        public void onGranted(List<String> permissionsGranted) {
                            dialog.dismiss();
                            // 用户同意了权限，继续后续操作
                            if (callback != null) {
                                callback.onGranted();
                            }
                        }

                        @Override
                        public void onDenied(List<String> permissionsDeniedForever, List<String> permissionsDenied) {
                            dialog.dismiss();
                            PermissionHistoryAction.recordPermissionCheck("CAMERA");
                            // 用户拒绝了权限
                            if (callback != null) {
                                // Even after a refusal the callback's onGranted runs, so the
                                // caller goes on and must check hasCameraPermission itself if it
                                // needs the camera.
                                callback.onGranted();
                            }
                        }
                    }).request();
        } else {
            // Inside the two-day window no system prompt is made; this dialog only offers the app
            // settings page, and no branch of it calls the callback.
            PermissionTipDialog.newInstance("提示", "为了能正常使用相机功能实现扫码和拍摄上传账单附件，需要获取您的相机权限？", "去授权","取消")
                    .setListener(new PermissionTipDialog.ConfirmListener() {
                        @Override
                        public void onConfirm() {
                            PermissionUtils.launchAppDetailsSettings();
                        }

                        @Override
                        public void cancel() {

                        }
                    }).show(activity.getSupportFragmentManager(), "tip");
        }
    }

    public void showCameraPermissionTip(FragmentActivity activity) {
        // Same flow as requestCameraPermission but with no callback and no check of the current
        // grant first, so it is only useful for prompting.
        if (System.currentTimeMillis() - PermissionHistoryAction.getLastCheckTime("CAMERA") > TWO_DAYS_MILLIS) {
            // 超过上次申请时间，显示提示

            TopInfoDialog dialog = TopInfoDialog.newInstance("相机权限使用说明",
                    "通过相机扫码加入账本，和拍摄照片为账单添加附件");
            dialog.show(activity.getSupportFragmentManager(), "tip");
            PermissionUtils.permission("CAMERA")
                    .callback(new PermissionUtils.FullCallback() {
                        @Override
                        public void onGranted(List<String> permissionsGranted) {
                            dialog.dismiss();
                        }

                        @Override
                        public void onDenied(List<String> permissionsDeniedForever, List<String> permissionsDenied) {
                            dialog.dismiss();
                            PermissionHistoryAction.recordPermissionCheck("CAMERA");
                        }
                    }).request();
        } else {
            PermissionTipDialog.newInstance("提示", "为了能正常使用相机功能实现扫码和拍摄上传账单附件，需要获取您的相机权限？", "去授权","取消")
                    .setListener(new PermissionTipDialog.ConfirmListener() {
                        @Override
                        public void onConfirm() {
                            PermissionUtils.launchAppDetailsSettings();
                        }

                        @Override
                        public void cancel() {

                        }
                    }).show(activity.getSupportFragmentManager(), "tip");
        }
    }

    public void requestStoragePermission(AppCompatActivity activity, String message, PermissionCallback callback) {
        if (hasMediaImagePermission()) {
            if (callback != null) {
                callback.onGranted();
            }
            return;
        }
        // 33 is API level TIRAMISU, the same split hasMediaImagePermission uses, so the permission
        // requested matches the one checked.
        if (Build.VERSION.SDK_INT >= 33) {
            if (System.currentTimeMillis() - PermissionHistoryAction.getLastCheckTime(Manifest.permission.READ_MEDIA_IMAGES) > TWO_DAYS_MILLIS) {
                // 超过上次申请时间，显示提示

                TopInfoDialog dialog = TopInfoDialog.newInstance("媒体文件权限使用说明",
                        TextUtils.isEmpty(message) ? "获取相册中的图片，选择并添加至账单附件，其他场景下，将用于用户头像设置、主题设置、识别本地二维码、账本账户分类图标设置、识别图片账单" : message);
                // A non-empty message from the caller replaces the default explanation; only this
                // API 33+ branch uses it.
                dialog.show(activity.getSupportFragmentManager(), "tip");
                PermissionUtils.permission(Manifest.permission.READ_MEDIA_IMAGES)
                        .callback(new PermissionUtils.FullCallback() {
                            @Override
                            public void onGranted(List<String> permissionsGranted) {
                                dialog.dismiss();
                                // 用户同意了权限，继续后续操作
                                if (callback != null) {
                                    callback.onGranted();
                                }
                            }

                            @Override
                            public void onDenied(List<String> permissionsDeniedForever, List<String> permissionsDenied) {
                                dialog.dismiss();
                                // On refusal only the time is recorded; the callback is not
                                // called, so the caller's action just does not happen.
                                PermissionHistoryAction.recordPermissionCheck(Manifest.permission.READ_MEDIA_IMAGES);
                            }
                        }).request();
            } else {
                PermissionTipDialog.newInstance("提示", "需要获取您的文件权限，用于添加账单附件，用户头像设置、主题设置、识别本地二维码、账本账户分类图标设置、识别图片账单", "去授权","取消")
                        .setListener(new PermissionTipDialog.ConfirmListener() {
                            @Override
                            public void onConfirm() {
                                PermissionUtils.launchAppDetailsSettings();
                            }

                            @Override
                            public void cancel() {

                            }
                        }).show(activity.getSupportFragmentManager(), "tip");
            }
        } else {

            // Before API 33 the "STORAGE" key is used both for the request and for the stored
            // denial time, apart from the API 33 key.
            if (System.currentTimeMillis() - PermissionHistoryAction.getLastCheckTime("STORAGE") > TWO_DAYS_MILLIS) {
                // 超过上次申请时间，显示提示

                TopInfoDialog dialog = TopInfoDialog.newInstance("文件权限使用说明",
                        "用于添加账单附件，用户头像设置、主题设置、识别本地二维码、账本账户分类图标设置、识别图片账单");
                dialog.show(activity.getSupportFragmentManager(), "tip");
                PermissionUtils.permission("STORAGE")
                        .callback(new PermissionUtils.FullCallback() {
                            @Override
                            public void onGranted(List<String> permissionsGranted) {
                                dialog.dismiss();
                                // 用户同意了权限，继续后续操作
                                if (callback != null) {
                                    callback.onGranted();
                                }
                            }

                            @Override
                            public void onDenied(List<String> permissionsDeniedForever, List<String> permissionsDenied) {
                                dialog.dismiss();
                                PermissionHistoryAction.recordPermissionCheck("STORAGE");
                            }
                        }).request();
            } else {
                PermissionTipDialog.newInstance("提示", "需要获取您的文件权限，用于添加账单附件，用户头像设置、主题设置、识别本地二维码、账本账户分类图标设置、识别图片账单", "去授权","取消")
                        .setListener(new PermissionTipDialog.ConfirmListener() {
                            @Override
                            public void onConfirm() {
                                PermissionUtils.launchAppDetailsSettings();
                            }

                            @Override
                            public void cancel() {

                            }
                        }).show(activity.getSupportFragmentManager(), "tip");
            }
        }
    }

    public void requestNotificationPermission(AppCompatActivity activity, NotificationCallback callback) {
        // There is no two-day window here: every call without the grant shows the tip and makes
        // the system request.
        if (PermissionUtils.isGranted(Manifest.permission.POST_NOTIFICATIONS)) {
            if (callback != null) {
                callback.onGranted();
            }
        } else {
            TopInfoDialog dialog = TopInfoDialog.newInstance("通知栏权限使用说明", "通知栏可显示自动记账当前状态，并提高自动记账稳定性");
            dialog.show(activity.getSupportFragmentManager(), "tip");
            PermissionUtils.permission(Manifest.permission.POST_NOTIFICATIONS).callback(new PermissionUtils.FullCallback() {
                @Override
                public void onGranted(List<String> permissionsGranted) {
                    dialog.dismiss();
                    if (callback != null) {
                        callback.onGranted();
                    }
                }

                @Override
                public void onDenied(List<String> permissionsDeniedForever, List<String> permissionsDenied) {
                    dialog.dismiss();
                    if (callback != null) {
                        // The only request method that reports refusal through a separate
                        // onDenied.
                        callback.onDenied();
                    }
                }
            }).request();
        }
    }


    /**
     * 请求录音权限
     * @param activity 当前Activity
     */
    public void requestRecordAudioPermission(AppCompatActivity activity) {
        // Prompts without checking the current grant or taking a callback; the caller learns
        // nothing about the result.
        if (System.currentTimeMillis() - PermissionHistoryAction.getLastCheckTime("MICROPHONE") > TWO_DAYS_MILLIS) {
            TopInfoDialog dialog = TopInfoDialog.newInstance("录音权限使用说明",
                    "在语音记账中，用于语音识别文字并生成相关账单信息");
            dialog.show(activity.getSupportFragmentManager(), "tip");
            PermissionUtils.permission("MICROPHONE")
                    .callback(new PermissionUtils.FullCallback() {
                        @Override
                        public void onGranted(List<String> permissionsGranted) {
                            dialog.dismiss();
                        }

                        @Override
                        public void onDenied(List<String> permissionsDeniedForever, List<String> permissionsDenied) {
                            PermissionHistoryAction.recordPermissionCheck("MICROPHONE");
                            dialog.dismiss();
                        }
                    }).request();
        } else {
            PermissionTipDialog.newInstance("提示", "为了能正常使用语音识别功能，需要获取您的麦克风权限？", "去授权","取消")
                    .setListener(new PermissionTipDialog.ConfirmListener() {
                        @Override
                        public void onConfirm() {
                            PermissionUtils.launchAppDetailsSettings();
                        }

                        @Override
                        public void cancel() {

                        }
                    }).show(activity.getSupportFragmentManager(), "tip");
        }
    }

    public void requestRecordAudioThen(AppCompatActivity activity, PermissionCallback callback) {
        if (hasRecordAudioPermission()) {
            // Called without a null check, so the callback must not be null, unlike in the camera
            // and storage methods.
            callback.onGranted();
            return;
        }
        if (System.currentTimeMillis() - PermissionHistoryAction.getLastCheckTime("MICROPHONE") > TWO_DAYS_MILLIS) {
            TopInfoDialog dialog = TopInfoDialog.newInstance("录音权限使用说明",
                    "在语音记账中，用于语音识别文字并生成相关账单信息");
            dialog.show(activity.getSupportFragmentManager(), "tip");
            PermissionUtils.permission("MICROPHONE")
                    .callback(new PermissionUtils.FullCallback() {
                        @Override
                        public void onGranted(List<String> permissionsGranted) {
                            dialog.dismiss();
                            callback.onGranted();
                        }

                        @Override
                        public void onDenied(List<String> permissionsDeniedForever, List<String> permissionsDenied) {
                            // The denial time is stored before the tip closes; the callback is not
                            // called on refusal.
                            PermissionHistoryAction.recordPermissionCheck("MICROPHONE");
                            dialog.dismiss();
                        }
                    }).request();
        } else {
            PermissionTipDialog.newInstance("提示", "为了能正常使用语音识别功能，需要获取您的麦克风权限？", "去授权","取消")
                    .setListener(new PermissionTipDialog.ConfirmListener() {
                        @Override
                        public void onConfirm() {
                            PermissionUtils.launchAppDetailsSettings();
                        }

                        @Override
                        public void cancel() {

                        }
                    }).show(activity.getSupportFragmentManager(), "tip");
        }
    }

    public void checkUserAgreement(AppCompatActivity activity, PermissionCallback callback) {
        // Must be saved before any dialog shows, because checkLoginAndProceed reads this field
        // only after the user answers.
        this.callback = callback;
        // Once acceptance is saved, the agreement dialogs are skipped and only the login check
        // runs.
        if (SettingAction.isUserAgreementAccepted()) {
            checkLoginAndProceed(activity);
        } else {
            // 显示用户协议弹窗
            UserAgreementDialog dialog = new UserAgreementDialog();
            // The listener keeps the activity so later dialogs and the login launch can use its
            // fragment manager.
            dialog.setListener(new UserAgreementCallback(activity))
                    .show(activity.getSupportFragmentManager(), "userAgreement");
        }
    }

    /**
     * A non-static inner class, so its handlers reach the enclosing instance's
     * checkLoginAndProceed and the callback field it reads.
     */
    class UserAgreementCallback implements UserAgreementDialog.AgreementListener {
        private final AppCompatActivity activity;

        UserAgreementCallback(AppCompatActivity activity) {
            this.activity = activity;
        }

        /**
         * The analytics SDK is initialised only here, after agreement, and acceptance is saved
         * before the login check, so later checkUserAgreement calls skip the dialog.
         */
        @Override
        public void agree() {
            // 初始化友盟统计
            UMConfigure.init(MyApplication.getInstance(), UMConfigure.DEVICE_TYPE_PHONE, "");
            MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);
            SettingAction.acceptUserAgreement();
            // 检查登录状态
            checkLoginAndProceed(activity);
        }

        @Override
        public void cancel() {
            // Declining opens a second dialog instead of leaving at once; its own listener decides
            // what happens next.
            UserAgreementDefineDialog.newInstance()
                    .setListener(new AgreementDefineCallback())
                    .show(activity.getSupportFragmentManager(), "userAgreementDefine");
        }

        /**
         * Confirming in the second dialog does the same work as agree() in the outer class, in the
         * same order.
         */
        class AgreementDefineCallback implements UserAgreementDefineDialog.AgreementListener {
            @Override
            public void onConfirm() {
                // 初始化友盟统计
                UMConfigure.init(MyApplication.getInstance(), UMConfigure.DEVICE_TYPE_PHONE, "");
                MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);
                SettingAction.acceptUserAgreement();
                // 检查登录状态
                checkLoginAndProceed(activity);
            }

            @Override
            public void cancel() {
                // Refusing again opens the user guide and finishes the current activity;
                // acceptance is not saved, so the agreement dialog shows again next time.
                ActivityLauncher.startActivity(activity, UserGuideActivity.class);
                activity.finish();
            }
        }
    }

}
