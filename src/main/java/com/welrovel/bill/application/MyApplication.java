/*
 * Holds the process-wide session for the bill app: the current user, the selected account book,
 * the verify token and cached copies of some settings. onCreate runs the checks, sets up the
 * database and default settings, pre-initialises analytics, and loads the stored user; if there is
 * one, it fills the per-user caches with initDatabases and refreshes the user from the server with
 * fetchUserInfo. The server callbacks (fetchUserInfo, updateUserInfoRemote, verifyPendingVips) all
 * pass their result to setUser, which saves the user and adjusts sync and auto-billing settings.
 * getAccountBook and getCurrentUser reload from the local database when their fields are null, so
 * callers may use them before any login has happened.
 */
package com.welrovel.bill.application;

import skin.support.utils.SkinPreference;
import android.content.res.Configuration;
import android.text.TextUtils;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.CacheDiskStaticUtils;
import com.blankj.utilcode.util.LogUtils;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;
import com.welrovel.bill.Fragment.CalendarFragment;
import com.welrovel.bill.activity.login.LoginActivity;
import com.welrovel.bill.database.CategoryIconData;
import com.welrovel.bill.database.action.AccountBookRepository;
import com.welrovel.bill.database.action.AssetRepository;
import com.welrovel.bill.database.action.BillGroupUtils;
import com.welrovel.bill.database.action.OpenVipRepository;
import com.welrovel.bill.database.action.UserDbAction;
import com.welrovel.bill.database.action.ParentCategoryActions;
import com.welrovel.bill.database.action.UserInfoActions;
import com.welrovel.bill.database.action.RefundRepository;
import com.welrovel.bill.database.action.ChildCategoryHelper;
import com.welrovel.bill.database.action.CommonIconAction;
import com.welrovel.bill.database.action.SettingAction;
import com.welrovel.bill.database.action.AutoAppActions;
import com.welrovel.bill.database.action.StockAssetAction;
import com.welrovel.bill.database.action.TagRepository;
import com.welrovel.bill.database.action.BillFileAction;
import com.welrovel.bill.database.DatabaseInitializer;
import com.welrovel.bill.database.CategoryDefaults;
import com.welrovel.bill.database.entity.AccountBook;
import com.welrovel.bill.database.entity.OpenVip;
import com.welrovel.bill.http.HttpManager;
import com.welrovel.bill.http.entity.User;
import com.welrovel.bill.http.httpUtils.MyCallback;
import com.welrovel.bill.http.protocol.CommonBaseJson;
import com.welrovel.bill.manager.FloatBallManager;
import com.welrovel.bill.manager.ThemeManager;
import com.welrovel.bill.security.NativeGuard;
import com.welrovel.bill.security.TamperChecker;
import com.welrovel.bill.utils.AppHelper;
import com.welrovel.bill.utils.AesUtils;
import com.welrovel.bill.utils.floatPermission.FloatWindowPermissionUtils;
import com.welrovel.share.ShareApplication;

import org.greenrobot.eventbus.EventBus;

import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import com.welrovel.bill.event.AutoBillDisabledEvent;
import retrofit2.Response;

import trace.LogHelper;

public class MyApplication extends ShareApplication {

    /**
     * Set in the constructor, so getInstance returns this object as soon as the framework creates
     * it, even before onCreate runs.
     */
    private static MyApplication instance;
    /**
     * The selected book. It stays null until refreshAccountBook or getAccountBook resolves it.
     */
    private AccountBook accountBook;
    /**
     * A null value means no one is logged in. setUser(null, …) clears it on logout.
     */
    private User user;
    /**
     * An in-memory copy of the token kept in SettingAction. getVerifyToken reloads it from
     * settings when it is empty.
     */
    private String verifyToken;
    /**
     * These three flags copy settings only when loadSyncEnabled, loadFingerprintEnabled or
     * loadHideAmounts runs. After a setting changes, the matching loader must be called, or the
     * getter returns the old value.
     */
    private boolean syncEnabled;
    private boolean fingerprintEnabled;
    private boolean hideAmounts;

    /**
     * Read once in onCreate. onConfigurationChanged does not update it.
     */
    public static float fontScale;

    public MyApplication() {
        instance = this;
    }

    public static void setInstance(MyApplication instance) {
        MyApplication.instance = instance;
    }

    public static MyApplication getInstance() {
        return instance;
    }

    // 加载当前用户的本地数据
    private void initDatabases() {
        // Makes sure a default book exists before refreshAccountBook runs, because its fallback
        // looks up the owned default book. Preset categories are created before the category
        // caches below are rebuilt from them.
        DatabaseInitializer.ensureDefaultAccountBook();
        refreshAccountBook();
        CategoryDefaults.initPresetCategories();
        CategoryIconData.syncCategories();
        UserInfoActions.reloadUserCache();
        AssetRepository.reloadCaches();
        StockAssetAction.refreshNameCache();
        AccountBookRepository.refreshBookNameCache();
        TagRepository.reloadTagCache();
        BillFileAction.rebuildCache();
        RefundRepository.initRefundNumMap();
        ParentCategoryActions.rebuildCache();
        ChildCategoryHelper.reloadCaches();
        BillGroupUtils.reloadCache();
        CommonIconAction.reloadIconCache();
        // Replaced with a new empty concurrent map so counts cached for a previous user do not
        // carry over.
        CalendarFragment.billNumberMap = new ConcurrentHashMap<>();
    }

    /**
     * Callers pass isReloadData false when the user only needs refreshing from a server reply.
     * Only true rebuilds every per-user cache.
     */
    public void setUser(User user, boolean isReloadData) {
        if (user != null) {
            // Called before the user is stored in the field and saved to the database.
            user.decodePassword();
            // 当用户不是会员时，关闭同步按钮
            if (!user.isVip()) {
                SettingAction.setSyncEnabled(false);
            }
            this.user = user;

            // 查询未验证的vip订单，进行验证操作
            verifyPendingVips();
        } else {
            this.user = user;
        }
        // 保存用户到数据库
        UserDbAction.getInstance().saveUser(user);
        if (user != null && isReloadData){
            initDatabases();
        }
        // 用户退出登录时，关闭自动记账
        if (user == null) {
            // Only the logout path turns auto billing off. The event lets any open switch show the
            // new state.
            SettingAction.setAutoBillEnabled(false);
            // 通知自动记账调整开关状态
            EventBus.getDefault().post(new AutoBillDisabledEvent());
        }
    }

    // 设置验证token
    public void setVerifyToken(String verifyToken) {
        LogUtils.e("setVerifyToken");
        this.verifyToken = verifyToken;
        SettingAction.setVerifyToken(verifyToken);
    }

    // 服务端更新用户信息后的回调接口
    public interface UserUpdateListener {
        void onSuccess();
        void onFail();
    }

    // 更新用户信息
    public void updateUserInfoRemote(User user, UserUpdateListener listener) {
        // Blanks the password on the caller's own object before it is sent.
        user.setPassword("");
        HttpManager.getInstance().updateUserInfo(user, new MyCallback<CommonBaseJson<User>>() {
            @Override
            public void onResponse(Response<CommonBaseJson<User>> response) {
                // A reply counts as success only when the body exists and its message is exactly
                // "success". Every other body, and a network failure, reaches onFail.
                if (response.body() != null && "success".equals(response.body().getMsg())) {
                    User user = response.body().getResult();
                    // 保存token
                    setVerifyToken(response.body().getToken());
                    // 更新本地用户数据
                    setUser(user, false);
                    // 更新成功回调
                    if (listener != null) {
                        listener.onSuccess();
                    }
                } else {
                    if (listener != null) {
                        listener.onFail();
                    }
                }
            }

            @Override
            public void onFailure(Throwable t) {
                if (listener != null) {
                    listener.onFail();
                }
            }
        });
    }

    /**
     * 验证用户邮箱
     * @param user 用户信息
     */
    public void checkUserEmail(User user) {
        // Skipped unless both the saved login email and the secret key are non-empty. The key is
        // decrypted with the user id turned into a string and padded by AesUtils.padKey, and the
        // result is sent along with the email.
        if (!TextUtils.isEmpty(SettingAction.getLoginEmail()) && !TextUtils.isEmpty(SettingAction.getSecretKey())) {
            // 验证查询使用的邮箱
            HttpManager.getInstance().getUserEmail(user.getEmail(),
                    AesUtils.decryptWithKey(SettingAction.getSecretKey(), AesUtils.padKey(user.getId() + "")), new MyCallback<CommonBaseJson<User>>() {
                        @Override
                        public void onResponse(Response<CommonBaseJson<User>> response) {
                            // Only a "no data" reply logs the user out. Other messages and network
                            // failures are ignored.
                            if (response.body() != null && "no data".equals(response.body().getMsg())) {
                                // 邮箱不存在服务器，重新登录退出错误用户
                                ToastUtils.showShort("请重新登录");
                                setUser(null, false);
                                ActivityUtils.startActivity(LoginActivity.class);
                                ActivityUtils.finishOtherActivities(LoginActivity.class);
                            }
                        }

                        @Override
                        public void onFailure(Throwable t) {
                        }
                    });
        }
    }

    /**
     * 获取用户未验证的vip订单，并进行验证
     */
    public void verifyPendingVips() {
        // Sends one request per stored order, and the requests run independently. An order is
        // deleted on any server reply, even a failed one, but stays stored after a network
        // failure, so the next call retries it.
        List<OpenVip> openVips = OpenVipRepository.getOpenVips();
        if (openVips != null && !openVips.isEmpty()) {
            for (OpenVip openVip : openVips) {
                LogUtils.e("开始验证vip:" + openVip.getOutTradeNo());
                HttpManager.getInstance().setVipAlipay(openVip.getOutTradeNo(), new MyCallback<CommonBaseJson<User>>() {
                    @Override
                    public void onResponse(Response<CommonBaseJson<User>> response) {
                        OpenVipRepository.deleteOpenVip(openVip);
                        // A code of 0 marks a verified order. The returned user, now possibly a
                        // VIP, replaces the current one without reloading caches.
                        if (response.body() != null && response.body().getCode() == 0) {
                            setUser(response.body().getResult(), false);
                        }
                    }

                    @Override
                    public void onFailure(Throwable t) {

                    }
                });
            }
        } else {
            LogUtils.e("没有需要验证的VIP");
        }
    }

    /**
     * With no user in memory, this loads the stored user and runs initDatabases, which already
     * calls refreshAccountBook. With a user, it only refreshes the book. It returns null when no
     * user is stored.
     */
    public AccountBook getAccountBook() {
        if (accountBook == null) {
            if (user == null) {
                user = UserDbAction.getInstance().getUser();
                if (user != null) {
                    initDatabases();
                    fetchUserInfo(user);
                }
            } else {
                refreshAccountBook();
            }
        }
        // A last fallback for when the selected-book lookup still found nothing.
        if (accountBook == null && user != null) {
            accountBook = AccountBookRepository.findOwnedDefaultAccountBook();
        }
        return accountBook;
    }

    /**
     * Loads the stored user the same way onCreate does, so a second call on the same field does
     * not repeat initDatabases or the server request.
     */
    public User getCurrentUser() {
        if (user == null) {
            user = UserDbAction.getInstance().getUser();
            if (user != null) {
                initDatabases();
                fetchUserInfo(user);
            }
        }
        return user;
    }

    // 获取verify token
    public String getVerifyToken() {
        if (TextUtils.isEmpty(verifyToken)) {
            verifyToken = SettingAction.getVerifyToken();
        }
        return verifyToken;
    }

    // 重写应用信息获取接口
    @Override
    protected String getWeixinAppId() {
        // Each share-platform value comes from NativeGuard.secret, using its own integer index
        // (510 to 518) per getter.
        return NativeGuard.secret(510);
    }

    @Override
    protected String getWeixinAppSecret() {
        return NativeGuard.secret(511);
    }

    @Override
    protected String getSinaWeiboAppKey() {
        return NativeGuard.secret(512);
    }

    @Override
    protected String getSinaWeiboRedirectUrl() {
        return NativeGuard.secret(513);
    }

    @Override
    protected String getSinaWeiboAppSecret() {
        return NativeGuard.secret(514);
    }

    @Override
    protected String getQQZoneAppId() {
        return NativeGuard.secret(515);
    }

    @Override
    protected String getQQZoneAppKey() {
        return NativeGuard.secret(516);
    }

    @Override
    protected String getAlipayKey() {
        return NativeGuard.secret(517);
    }

    @Override
    protected String getDingKey() {
        return NativeGuard.secret(518);
    }

    // 同步配置变化
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Copies the new uiMode onto the application's own resources configuration.
        MyApplication.getInstance().getResources().getConfiguration().uiMode = newConfig.uiMode;

        // 监听横竖屏切换，执行屏幕旋转时的相关操作
        if (MyApplication.getInstance().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            if (FloatBallManager.getInstance(this).isFloatBallShowing()) {
                FloatBallManager.getInstance(this).removeFloatBall();
            }
        } else {
            if (SettingAction.isFloatAddBillEnabled() && !FloatBallManager.getInstance(this).isFloatBallShowing()
                    && FloatWindowPermissionUtils.hasOverlayPermission()) {
                FloatBallManager.getInstance(this).showFloatBall();
            }
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Runs before any database or network setup.
        TamperChecker.runChecks(this);

        // Both loggers are switched off, so the LogUtils.e calls in this class produce no output.
        LogHelper.setLogEnabled(false);
        LogUtils.getConfig().setLogSwitch(false);

        // The database and default config must exist before any repository or SettingAction call
        // below.
        DatabaseInitializer.initDatabase(this);
        DatabaseInitializer.initConfigSetting();
        AutoAppActions.initPresetApps();

        // A one-shot flag in the disk cache, false by default. After a data restore it is cleared,
        // and sync and cloud backup are turned off.
        boolean isRestoreData = (boolean) CacheDiskStaticUtils.getSerializable("isRestoreData", false);
        if (isRestoreData) {
            CacheDiskStaticUtils.put("isRestoreData", false);
            SettingAction.setSyncEnabled(false);
            SettingAction.setCloudBackupEnabled(false);
        }

        // Pre-initialisation always runs. Full analytics start only when the user has enabled it
        // in settings.
        UMConfigure.preInit(this, "YOUR_UMENG_APP_KEY", AppHelper.getDeviceBrand(getInstance()));
        if (SettingAction.isAnalyticsEnabled()) {
            UMConfigure.init(this, UMConfigure.DEVICE_TYPE_PHONE, "");
            MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);
        }

        fontScale = getResources().getConfiguration().fontScale;

        // Loads the user in the same way getCurrentUser does, but reads the database directly.
        user = UserDbAction.getInstance().getUser();
        if (user != null) {
            initDatabases();
            fetchUserInfo(user);
        }

        ThemeManager themeManager = new ThemeManager();
        themeManager.initSkinSupport(this);

        // hideAmounts is not loaded here, so it stays false until loadHideAmounts is called.
        loadSyncEnabled();
        loadFingerprintEnabled();
    }

    /**
     * 刷新当前选中的账本
     */
    public void refreshAccountBook() {
        // Uses the book id stored in settings. A missing book, or a book owned by someone else
        // whose share list lacks the current user, falls back to the owned default. For example, a
        // shared book with share users [7, 9] and current user 8 falls back.
        accountBook = AccountBookRepository.findAccountBookByRowId(SettingAction.getCurrentBookId());
        if (accountBook == null) {
            // 使用默认账本
            accountBook = AccountBookRepository.findOwnedDefaultAccountBook();
        } else if (accountBook.notSelf() && (accountBook.getShareUsers() == null
                || !accountBook.getShareUsers().contains(user.getId()))) {
            // 默认账本无权限，使用主账本
            accountBook = AccountBookRepository.findOwnedDefaultAccountBook();
        }
    }

    public void loadSyncEnabled() {
        syncEnabled = SettingAction.isSyncEnabled();
    }

    public void loadFingerprintEnabled() {
        fingerprintEnabled = SettingAction.isFingerprintEnabled();
    }

    public void loadHideAmounts() {
        hideAmounts = SettingAction.isNumHidden();
    }

    public void fetchUserInfo(User user) {
        // Sends the stored id and token. A "success" reply stores the new token and updates the
        // user without reloading caches. If the sign info is empty, it pushes the user back with a
        // fire-and-forget update, then checks the email. A "no data" reply logs the user out,
        // opens the login screen and closes every other activity.
        HttpManager.getInstance().getUserInfoById(user.getId(), user.getToken(), new  MyCallback<CommonBaseJson<User>>() {
            @Override
            public void onResponse(Response<CommonBaseJson<User>> response) {
                if (response.body() != null && "success".equals(response.body().getMsg())) {
                    User remoteUser = response.body().getResult();
                    // 保存token
                    setVerifyToken(response.body().getToken());
                    if (remoteUser != null) {
                        // 更新本地用户数据
                        setUser(remoteUser, false);
                        if (TextUtils.isEmpty(remoteUser.getSignInfo())) {
                            LogUtils.e("http", "start update user sign info");
                            HttpManager.getInstance().updateUserInfo(remoteUser, new  MyCallback<CommonBaseJson<User>>() {
                                @Override
                                public void onResponse(Response<CommonBaseJson<User>> response) {

                                }

                                @Override
                                public void onFailure(Throwable t) {

                                }
                            });
                        }
                        // 验证用户邮箱
                        checkUserEmail(remoteUser);
                    }
                } else if (response.body() != null && "no data".equals(response.body().getMsg())) {
                    // 用户在服务器不存在，删除本地缓存用户
                    setUser(null, false);
                    ActivityUtils.startActivity(LoginActivity.class);
                    ActivityUtils.finishOtherActivities(LoginActivity.class);
                }
            }

            @Override
            public void onFailure(Throwable t) {

            }
        });
    }

    public boolean isSyncEnabled() {
        return syncEnabled;
    }

    /**
     * 当前是否为暗黑模式
     * @return true:暗黑模式
     */
    public boolean isNightMode() {
        // Night mode is true only when the skin-support library's current skin name is "night".
        return "night".equals(SkinPreference.getInstance().getSkinName());
    }

    public boolean isFingerprintEnabled() {
        return fingerprintEnabled;
    }

    // 是否为账本拥有者
    public boolean isCurrentBookOwner() {
        // Compares the book's owner id with the current user's id. Both getters may load from the
        // database lazily.
        return getInstance().getAccountBook().getUserId() == getInstance().getCurrentUser().getId();
    }

    /**
     * 是否隐藏账目金额
     * @return true:不显示账目金额
     */
    public boolean isHideAmounts() {
        return hideAmounts;
    }

    /** 账单列表以备注为主 **/
    public boolean isRemarkFirst() {
        // This and the next two getters read settings on every call, unlike the cached flags
        // above, so setting changes take effect at once.
        return SettingAction.isRemarkAutoFillEnabled();
    }

    /** 账单只显示二级分类 **/
    public boolean isChildCategoryOnly() {
        return SettingAction.isChildCategoryOnly();
    }

    /** 编辑账单时可切换账本 **/
    public boolean canSwitchBook() {
        return SettingAction.canSwitchBook();
    }
}
