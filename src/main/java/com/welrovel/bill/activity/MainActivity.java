/*
 * Hosts the app's main screen once the user agreement is accepted: it binds the views, builds one
 * pager page per enabled feature tab and drives either a bottom navigation bar or a floating
 * blurred bar, chosen by the nav style setting. Tab titles, page list and navigation items are
 * rebuilt together in setupTabs, so a title's index in the title list is also its page index. The
 * float ball's clicks and drags go either to the speech manager for voice bills or to the add-bill
 * flow, except on the asset tab. Startup runs an optional fingerprint or gesture unlock before
 * permission, VIP and sync checks. EventBus events, scan results and the back key trigger theme
 * refreshes, tab rebuilds, share-book joins and exit backups.
 */
package com.welrovel.bill.activity;

import skin.support.utils.SkinPreference;
import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.ImageUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SPStaticUtils;
import com.blankj.utilcode.util.ServiceUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.ConvertUtils;
import com.google.android.accessibility.selecttospeak.SelectToSpeakService;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.welrovel.bill.Fragment.AssetFragment;
import com.welrovel.bill.Fragment.CalendarFragment;
import com.welrovel.bill.Fragment.HomeFragment;
import com.welrovel.bill.Fragment.MyFragment;
import com.welrovel.bill.Fragment.RefreshCallback;
import com.welrovel.bill.Fragment.StatisticsFragment;
import com.welrovel.bill.R;
import com.welrovel.bill.activity.base.BaseFullActivity;
import com.welrovel.bill.activity.gesture.GestureSettingActivity;
import com.welrovel.bill.activity.login.LoginActivity;
import com.welrovel.bill.activity.theme.LogoActivity;
import com.welrovel.bill.activity.theme.ThemeActivity;
import com.welrovel.bill.activity.vip.OpenVipActivity;
import com.welrovel.bill.adapter.FragmentPageAdapter;
import com.welrovel.bill.application.MyApplication;
import com.welrovel.bill.database.action.BackupConfig;
import com.welrovel.bill.database.action.CurrencyAction;
import com.welrovel.bill.database.action.FunctionWeightAction;
import com.welrovel.bill.database.action.GestureManager;
import com.welrovel.bill.database.action.ItemMigrationAction;
import com.welrovel.bill.database.action.SettingAction;
import com.welrovel.bill.database.action.ThemeBackgroundAction;
import com.welrovel.bill.database.entity.ConfigSetting;
import com.welrovel.bill.database.entity.ThemeBackground;
import com.welrovel.bill.dialog.AddBillDialog;
import com.welrovel.bill.dialog.AutoCloseTipDialog;
import com.welrovel.bill.dialog.CommonDialog;
import com.welrovel.bill.dialog.bottomDialog.AssetTypeChoiceDialog;
import com.welrovel.bill.entity.ShareAccountBook;
import com.welrovel.bill.http.HttpManager;
import com.welrovel.bill.http.httpUtils.MyCallback;
import com.welrovel.bill.http.protocol.CommonBaseJson;
import com.welrovel.bill.manager.AppUpdateManager;
import com.welrovel.bill.manager.AssetManager;
import com.welrovel.bill.manager.BudgetManager;
import com.welrovel.bill.manager.BillSyncManager;
import com.welrovel.bill.manager.CreditBillManager;
import com.welrovel.bill.manager.CycleBillManager;
import com.welrovel.bill.manager.FingerprintAuthManager;
import com.welrovel.bill.manager.FixedDepositDateManager;
import com.welrovel.bill.manager.FloatBallManager;
import com.welrovel.bill.manager.GuideManager;
import com.welrovel.bill.manager.LegalHolidayManager;
import com.welrovel.bill.manager.LoanManager;
import com.welrovel.bill.manager.LocationManager2;
import com.welrovel.bill.manager.AuthManager;
import com.welrovel.bill.manager.ReceiptManager;
import com.welrovel.bill.manager.SpeechManager;
import com.welrovel.bill.manager.SyncManager;
import com.welrovel.bill.manager.ThemeManager;
import com.welrovel.bill.utils.AesUtils;
import com.welrovel.bill.utils.ActivityLauncher;
import com.welrovel.bill.utils.AppExecutors;
import com.welrovel.bill.utils.AppHelper;
import com.welrovel.bill.utils.BackupManager;
import com.welrovel.bill.utils.floatPermission.FloatWindowPermissionUtils;
import com.welrovel.bill.view.FloatBallView;
import com.welrovel.bill.view.FloatingNavManager;
import com.welrovel.bill.view.MainViewPager;

import com.welrovel.bill.event.AccountSwitchEvent;
import com.welrovel.bill.event.AddBillEvent;
import com.welrovel.bill.event.DataChangedEvent3;
import com.welrovel.bill.event.ThemeChangedEvent;
import com.welrovel.bill.event.ThemeRefreshEvent;

import eightbitlab.com.blurview.BlurView;

import java.io.File;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Response;

import skin.support.content.res.SkinCompatResources;


/**
 * Main screen activity; also receives the float ball's touch callbacks, which are routed by the
 * current tab.
 */
public class MainActivity extends BaseFullActivity implements FloatBallView.FloatBallCallback {

    @BindView(R.id.bottom_nav_view)
    public BottomNavigationView bottomNav;

    @BindView(R.id.fragment_layout)
    public MainViewPager fragmentLayout;

    @BindView(R.id.edit_layout)
    public CardView editLayout;

    @BindView(R.id.float_ball_layout)
    public FloatBallView floatBall;

    @BindView(R.id.background_image)
    ImageView backgroundImage;

    /**
     * Created once in initViews with an empty list; setupTabs later hands it the rebuilt page
     * list.
     */
    private FragmentPageAdapter pagerAdapter;

    /**
     * 首页
     */
    private HomeFragment homeFragment;

    /**
     * 日历
     */
    private CalendarFragment calendarFragment;

    /**
     * 资产
     */
    private AssetFragment assetFragment;

    /**
     * 统计
     */
    private StatisticsFragment statisticsFragment;

    /**
     * 我的
     */
    private MyFragment myFragment;

    /**
     * Page currently shown. setupTabs sets it to the first page and onPageSelected updates it;
     * bill time, back handling, unlock actions and forwarded activity results all depend on it.
     */
    public Fragment currentFragment;

    @BindView(R.id.total_speech_layout)
    public RelativeLayout totalSpeechLayout;

    /**
     * 语音记账管理类
     */
    private SpeechManager speechManager;

    /**
     * Stays true until the window first gains focus with a logged-in user, so onStart skips the
     * float ball layout update before that moment.
     */
    private boolean firstFocus = true;

    /**
     * Replaced by each showAddBillDialog call; updateBillTime sets its date and shows it.
     */
    private AddBillDialog addBillDialog;

    /**
     * 账单时间 默认当前时间
     */
    private long billTime = System.currentTimeMillis();

    @BindView(R.id.lock_frame)
    View lockFrame;

    /**
     * 列表
     */
    private List<Fragment> fragments;

    /**
     * Set when the back key lets the activity exit; the next onStart clears it and reruns the lock
     * check, the delayed sync and the user info fetch.
     */
    private boolean needReload = false;

    /**
     * 悬浮导航
     */
    @BindView(R.id.blur_root)
    public FrameLayout blurRoot;

    @BindView(R.id.floating_nav_blur)
    public BlurView floatingNavBlur;

    private FloatingNavManager floatingNavManager;

    /**
     * Navigation id matching currentFragment; the float ball callbacks check it to treat the asset
     * tab differently.
     */
    private int currentTabId = R.id.tab_main;

    /**
     * Time in milliseconds of the last back press that showed the exit toast, used for the two
     * second double-back window.
     */
    private long lastBackPressTime;

    /**
     * Kept so the next setupTabs call can remove the previous listener before adding a new one.
     */
    private ViewPager.OnPageChangeListener pageChangeListener;

    /**
     * Runs on the main thread because it changes views: reloads the background image and the nav
     * colours.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ThemeRefreshEvent event) {
        updateBackground();
        refreshNavTheme();
    }

    /**
     * The nav style may have changed, so visibility is set first, then the floating blur is set up
     * if needed, then tabs are rebuilt before colours and background are applied to the new items.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(DataChangedEvent3 event) {
        updateNavVisibility();
        if (!isBottomNavStyle()) {
            floatingNavManager.setupBlur();
        }
        setupTabs();
        refreshNavTheme();
        updateBackground();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(AddBillEvent event) {
        showAddBillDialog();
    }

    /**
     * Rebuilds the tabs in the order returned by FunctionWeightAction: the home title is added
     * whenever it is listed, calendar, asset and statistics only when their ConfigSetting flag is
     * on, and unknown titles are skipped. The "我的" page is always appended last. Example: listed
     * titles home, calendar, statistics with statistics hidden give pages [home, calendar, my] and
     * an offscreen limit of 3.
     */
    private void setupTabs() {
        ConfigSetting setting = SettingAction.getConfigSetting();
        homeFragment = HomeFragment.newInstance();
        myFragment = MyFragment.newInstance();
        if (fragments == null) {
            fragments = new ArrayList<>();
        }
        // The same list object is reused and cleared, so a rebuild never keeps pages from the
        // previous layout.
        fragments.clear();
        boolean bottomStyle = isBottomNavStyle();
        // Only the active nav is emptied, so addTab appends to an empty menu in either style.
        if (bottomStyle) {
            bottomNav.getMenu().clear();
        } else {
            floatingNavManager.clearItems();
        }
        List<String> onUseFunctionNames = FunctionWeightAction.listFunctionNames();
        List<String> functionNames = new ArrayList<>();
        // Base limit of 2, raised by one for each optional page added below.
        int offscreenPageLimit = 2;
        for (String title : onUseFunctionNames) {
            if ("首页".equals(title)) {
                addTab(R.id.tab_main, title, R.drawable.selector_main, R.mipmap.ic_main_not_check, R.mipmap.ic_main_check);
                fragments.add(homeFragment);
                functionNames.add(title);
            } else if ("日历".equals(title) && setting.isShowCalendar()) {
                addTab(R.id.tab_calendar, title, R.drawable.selector_calendar, R.mipmap.ic_calendar_not_check, R.mipmap.ic_calendar_check);
                calendarFragment = CalendarFragment.newInstance();
                fragments.add(calendarFragment);
                offscreenPageLimit++;
                functionNames.add(title);
            } else if ("资产".equals(title) && setting.isShowAsset()) {
                addTab(R.id.tab_asset, title, R.drawable.selector_asset, R.mipmap.ic_asset_not_check, R.mipmap.ic_asset_menu_check);
                assetFragment = AssetFragment.newInstance();
                fragments.add(assetFragment);
                offscreenPageLimit++;
                functionNames.add(title);
            } else if ("统计".equals(title) && setting.isShowStatistics()) {
                addTab(R.id.tab_statistics, title, R.drawable.selector_statistics, R.mipmap.ic_statistics_not_check, R.mipmap.ic_statistics_check);
                statisticsFragment = StatisticsFragment.newInstance();
                fragments.add(statisticsFragment);
                offscreenPageLimit++;
                functionNames.add(title);
            }
        }
        // Added unconditionally, so the list is never empty and fragments.get(0) below always has
        // a page.
        addTab(R.id.tab_my, "我的", R.drawable.selector_my, R.mipmap.ic_my_not_check, R.mipmap.ic_my_check);
        functionNames.add("我的");
        fragments.add(myFragment);
        // The adapter gets the new list, is notified, and is set on the pager again; the code then
        // treats page 0 as the current page.
        pagerAdapter.setFragments(fragments);
        pagerAdapter.notifyDataSetChanged();
        fragmentLayout.setAdapter(pagerAdapter);
        fragmentLayout.setOffscreenPageLimit(offscreenPageLimit);
        // Maps the first page's class to its nav id; any other class falls back to the "我的" tab
        // id.
        currentFragment = fragments.get(0);
        if (currentFragment instanceof HomeFragment) {
            currentTabId = R.id.tab_main;
        } else if (currentFragment instanceof CalendarFragment) {
            currentTabId = R.id.tab_calendar;
        } else if (currentFragment instanceof AssetFragment) {
            currentTabId = R.id.tab_asset;
        } else if (currentFragment instanceof StatisticsFragment) {
            currentTabId = R.id.tab_statistics;
        } else {
            currentTabId = R.id.tab_my;
        }
        // The page listener is replaced on every rebuild, because setupTabs runs again on each
        // DataChangedEvent3.
        if (pageChangeListener != null) {
            fragmentLayout.removeOnPageChangeListener(pageChangeListener);
        }
        // Keeps page selection, nav highlight, float ball and speech target in step as the pager
        // moves.
        pageChangeListener = new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // A zero offset means no partial scroll is in progress, so nothing is refreshed.
                // While dragging, the page at position and the one after it are both partly
                // visible and get refreshed.
                if (positionOffsetPixels == 0) {
                    return;
                }
                // While dragging, the page at position and the next one are both partly visible,
                // so both are refreshed.
                preloadFragment(position);
                preloadFragment(position + 1);
            }

            @Override
            public void onPageSelected(int position) {
                LogUtils.e("position:" + position);
                LogUtils.e("fragmentList:" + fragments.size());
                Fragment lastFragment = currentFragment;
                Fragment fragment = fragments.get(position);
                // The page being left gets a chance to close its own open state; the returned flag
                // is not needed here.
                if (lastFragment != null && lastFragment != fragment) {
                    handleFragmentBack(lastFragment);
                }
                currentFragment = fragment;
                speechManager.setFragment(currentFragment);
                // Swiping is turned off while the first page is shown and on for every other page.
                fragmentLayout.setCanScroll(position != 0);
                if (currentFragment instanceof HomeFragment) {
                    currentTabId = R.id.tab_main;
                } else if (currentFragment instanceof CalendarFragment) {
                    currentTabId = R.id.tab_calendar;
                } else if (currentFragment instanceof AssetFragment) {
                    currentTabId = R.id.tab_asset;
                } else if (currentFragment instanceof StatisticsFragment) {
                    currentTabId = R.id.tab_statistics;
                } else {
                    currentTabId = R.id.tab_my;
                }
                // setSelectedItemId goes through the bottom nav's selection listener, which
                // reaches onTabSelected and its float ball update; the floating branch does both
                // steps itself.
                if (isBottomNavStyle()) {
                    bottomNav.setSelectedItemId(currentTabId);
                } else {
                    floatingNavManager.selectTab(currentTabId);
                    updateFloatBall(currentTabId);
                }
                // Neighbouring pages are refreshed so they are current when swiped to;
                // preloadFragment ignores out-of-range positions.
                preloadFragment(position - 1);
                preloadFragment(position + 1);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        };
        fragmentLayout.addOnPageChangeListener(pageChangeListener);
        // Posted so it runs after the pager has applied the new adapter and current item.
        fragmentLayout.post(this::refreshAdjacentPages);
        // The method may be absent from the navigation class in use, so it is looked up by name;
        // catching Throwable also swallows invocation failures.
        if (bottomStyle) {
            // 通过反射调用，方法不存在时忽略
            try {
                Method method = bottomNav.getClass().getMethod("setItemActiveIndicatorEnabled", boolean.class);
                method.invoke(bottomNav, Boolean.FALSE);
            } catch (Throwable ignored) {
            }
            // With labels shown the bar uses label mode 1 and 22 dp icons; without labels, mode 2
            // and 24 dp icons, with label spacing set to match.
            if (SettingAction.isShowNavLabel()) {
                bottomNav.setLabelVisibilityMode(1);
                bottomNav.setItemIconSize(ConvertUtils.dp2px(22.0F));
                setLabelStyle(true);
            } else {
                bottomNav.setLabelVisibilityMode(2);
                bottomNav.setItemIconSize(ConvertUtils.dp2px(24.0F));
                setLabelStyle(false);
            }
            // Both listeners capture this rebuild's functionNames, so tab-to-page lookups use the
            // current title order.
            bottomNav.setOnNavigationItemReselectedListener(this::onTabReselected);
            bottomNav.setOnNavigationItemSelectedListener(menuItem -> onTabSelected(functionNames, menuItem));
        } else {
            // The floating nav gets the label setting, a reselect handler, an interceptor that
            // switches pages, and the initial selection.
            floatingNavManager.setTextVisible(SettingAction.isShowNavLabel());
            floatingNavManager.setOnTabSelectedListener(this::onFloatingTabReselected);
            floatingNavManager.setTabInterceptor(tabId -> onFloatingTabSelected(functionNames, tabId));
            floatingNavManager.selectTab(currentTabId);
            updateFloatBall(currentTabId);
        }
    }

    /**
     * Order matters: the floating nav manager must exist before updateNavVisibility and setupTabs
     * use it, and the adapter must be on the pager before setupTabs fills it. The speech manager
     * is created after the tabs, and the page listener calls it on each page change.
     */
    @SuppressLint("ClickableViewAccessibility")
    private void initViews() {
        floatingNavManager = new FloatingNavManager(this, floatingNavBlur, blurRoot);
        updateNavVisibility();
        if (!isBottomNavStyle()) {
            floatingNavManager.setupBlur();
        }
        // 列表适配器
        pagerAdapter = new FragmentPageAdapter(getSupportFragmentManager(), 1);
        pagerAdapter.setFragments(new ArrayList<>());
        fragmentLayout.setAdapter(pagerAdapter);
        setupTabs();
        floatBall.setCallback(this);

        speechManager = new SpeechManager(
                this,
                totalSpeechLayout,
                floatBall,
                floatingNavBlur
        );

        // 初始化悬浮按钮
        floatBall.updateLayout(true);

        // 初始化记账弹出界面
        showAddBillDialog();

        // Reloads credit bills and refreshes home screen widgets so they reflect the stored data
        // at launch.
        CreditBillManager.getInstance().reloadAll();
        AppHelper.updateAllWidgets();

        // 启动同步数据
        CurrencyAction.syncFromServer();
        ItemMigrationAction.syncInterests();

        // Asynchronous loads of loans, lend types, deposit maturity dates and holiday info for
        // later use by other screens.
        LoanManager.getInstance().reloadAsync();
        ReceiptManager.getInstance().refreshLendTypesAsync();
        FixedDepositDateManager.getInstance().loadMaturityDatesAsync();
        LegalHolidayManager.getInstance().loadHolidayInfo();

        // 检测是否需要从云端恢复
        BackupManager.checkCloudRestore(this);
        // Applied last so the background and nav colours reflect the views and nav style just set
        // up.
        updateBackground();
    }


    /**
     * Style 0 means the bottom bar; any other stored value means the floating bar. The setting is
     * read on every call.
     */
    private boolean isBottomNavStyle() {
        return SettingAction.getNavStyle() == 0;
    }

    private void updateNavPadding(int offsetPx, boolean includeFontPadding) {
        adjustTextPadding(bottomNav, offsetPx, includeFontPadding);
    }

    /**
     * Passed as the callback of syncShareAccount in checkPermissionsAndVip; it starts the account
     * data sync.
     */
    private static void clearCacheData() {
        // 同步云端账单
        BillSyncManager.getInstance().syncAccountData();
    }


    /**
     * Refreshes the pages on both sides of the pager's current item.
     */
    private void refreshAdjacentPages() {
        int position = fragmentLayout.getCurrentItem();
        preloadFragment(position - 1);
        preloadFragment(position + 1);
    }

    /**
     * Reselecting the calendar tab while another day is selected scrolls the calendar back to
     * today.
     */
    private void onTabReselected(MenuItem item) {
        if (item.getItemId() == R.id.tab_calendar
                && currentFragment instanceof CalendarFragment
                && !((CalendarFragment) currentFragment).isSelectedToday()) {
            ((CalendarFragment) currentFragment).scrollToToday();
        }
    }

    /**
     * The page index is found by the tapped item's title in functionNames, which was built in the
     * same order as the pages. Returning true lets the bottom nav mark the item as selected.
     */
    private boolean onTabSelected(List<String> functionNames, MenuItem item) {
        currentTabId = item.getItemId();
        fragmentLayout.setCurrentItem(functionNames.indexOf(item.getTitle()), false);
        updateFloatBall(item.getItemId());
        return true;
    }

    /**
     * Installed as the floating nav's tab listener; like the bottom nav reselect handler, it
     * returns the calendar to today when another day is selected.
     */
    private void onFloatingTabReselected(int tabId) {
        if (tabId == R.id.tab_calendar
                && currentFragment instanceof CalendarFragment
                && !((CalendarFragment) currentFragment).isSelectedToday()) {
            ((CalendarFragment) currentFragment).scrollToToday();
        }
    }

    /**
     * The floating nav passes only an id, so getTabTitle turns it back into the title used for the
     * page lookup.
     */
    private boolean onFloatingTabSelected(List<String> functionNames, int tabId) {
        currentTabId = tabId;
        fragmentLayout.setCurrentItem(functionNames.indexOf(getTabTitle(tabId)), false);
        updateFloatBall(tabId);
        return true;
    }

    /**
     * Locks the screen to portrait and binds the views before anything reads them. A status of -1
     * means the account is disabled: the user is cleared and only the login screen is left open.
     * Otherwise the main screen is set up, and the stored "LogoActivity" flag, then the
     * "ThemeActivity" flag, may open one of those screens when equal to "has".
     */
    private void checkAccountAndInit() {
        ScreenUtils.setPortrait(this);

        ButterKnife.bind(this);

        if (MyApplication.getInstance().getCurrentUser().getEduStatus() == -1) {

            ToastUtils.showShort("您的账号已被禁用，可联系客服进行申诉");

            MyApplication.getInstance().setUser(null, false);

            //跳转至登录页面
            ActivityLauncher.startActivity(this, LoginActivity.class);
            // 删除主页面
            ActivityUtils.finishOtherActivities(LoginActivity.class);

        } else {
            initViews();
            refreshNavTheme();
            // 检查手势密码
            checkGestureLock();
            scheduleSync();
            String logo = com.blankj.utilcode.util.SPUtils.getInstance().getString("LogoActivity");
            if ("has".equals(logo)) {
                ActivityUtils.startActivity(LogoActivity.class);
            } else {
                String theme = com.blankj.utilcode.util.SPUtils.getInstance().getString("ThemeActivity");
                if ("has".equals(theme)) {
                    ActivityUtils.startActivity(ThemeActivity.class);
                }
            }
        }
    }

    /**
     * Posted with a three second delay from onStart when a user is logged in.
     */
    private void checkAppUpdate() {
        AppUpdateManager.getInstance().checkUpdate(this);
    }

    /**
     * 显示快速添加按钮教程
     */
    private void showAddBtnGuide() {
        GuideManager.getInstance().showHomeAddGuide(this, homeFragment, floatBall.addBtn);
    }

    /**
     * 更新账单时间
     */
    private void updateBillTime() {
        if (currentFragment instanceof CalendarFragment) {
            billTime = calendarFragment.getSelectedTime();
        } else {
            billTime = System.currentTimeMillis();
        }
        addBillDialog.setDate(billTime);
        addBillDialog.show();
    }

    /**
     * 自动备份
     */
    private static void autoSyncData() {
        if (MyApplication.getInstance().getCurrentUser() != null) {
            if (BackupConfig.isLocalAutoBackup()) {
                BackupManager.startAutoBackup();
            }

            if (BackupConfig.isRemoteAutoBackup()) {
                BackupManager.backupToWebdav(true, null, null);
            }

            // 后台启动历史备份
            BackupManager.startHistoryBackup();
            // 后台启动云端备份
            BackupManager.startCloudAutoBackup();
        }
    }

    /**
     * Called after a successful fingerprint or gesture check. It hides the lock overlay and runs
     * the same post-unlock flow as the no-lock path of checkGestureLock.
     */
    private void onUnlocked() {
        lockFrame.setVisibility(View.GONE);
        checkPermissionsAndVip();
        if (currentFragment != null && (currentFragment instanceof HomeFragment || currentFragment instanceof CalendarFragment)) {
            // Quick-add options are checked in priority order, AI bill first, and only on the home
            // or calendar page; the module option only opens the home drawer.
            if (SettingAction.isQuickAddAiBillEnabled()) {
                startAddBill();
            } else if (SettingAction.isQuickAddBillEnabled()) {
                ActivityUtils.startActivity(this, AddBillActivity.class);
            } else if (SettingAction.isAddModuleBillEnabled()) {
                if (currentFragment instanceof HomeFragment) {
                    refreshHomeFragment();
                }
            }
        }
    }

    /**
     * The bounds check lets callers pass position - 1 and position + 1 freely; on page 0, position
     * -1 is ignored. Only pages implementing RefreshCallback are refreshed.
     */
    private void preloadFragment(int position) {
        if (fragments == null || position < 0 || position >= fragments.size()) {
            return;
        }
        Fragment fragment = fragments.get(position);
        if (fragment instanceof RefreshCallback) {
            ((RefreshCallback) fragment).refresh();
        }
    }

    /**
     * 开始添加账单
     */
    private void startAddBill() {
        if (SettingAction.getAddBillMode() == 0) {
            // AI记账
            int aiCount = 0;
            boolean isShowTip = false;
            if (MyApplication.getInstance().getCurrentUser().vipType == 0) {
                aiCount = SPStaticUtils.getInt("ai_bill_" + TimeUtils.millis2String(System.currentTimeMillis(), "yyyy-MM-dd"), 0);
                isShowTip = SPStaticUtils.getBoolean("ai_bill_tip" + TimeUtils.millis2String(System.currentTimeMillis(), "yyyy-MM-dd"));
            }
            if (MyApplication.getInstance().getCurrentUser().vipType == 0 && aiCount >= 5) {
                if (!isShowTip) {
                    CommonDialog.newInstance("提示", "非会员每日可使用5次一句话记账功能，今日后续记账会自动切换至手动记账，您也可以开通会员继续使用", "我已知晓", "开通会员")
                            .setListener(new CommonDialog.DialogActionListener() {
                                @Override
                                public void onConfirm() {
                                    SPStaticUtils.put("ai_bill_tip" + TimeUtils.millis2String(System.currentTimeMillis(), "yyyy-MM-dd"), true);
                                    ActivityUtils.startActivity(MainActivity.this, AddBillActivity.class);
                                }

                                @Override
                                public void cancel() {
                                    ActivityUtils.startActivity(MainActivity.this, OpenVipActivity.class);
                                }
                            })
                            .show(getSupportFragmentManager(), "tip");
                } else {
                    ActivityUtils.startActivity(this, AddBillActivity.class);
                }
            } else {
                LocationManager2.getInstance().locate(this, this::updateBillTime);
            }
        } else {
            // For manual entry on the calendar page, the selected day is passed as the "time"
            // extra so the new bill defaults to that date.
            if (currentFragment instanceof CalendarFragment) {
                // 手动记账查看日历详情页面日期事件
                Bundle bundle = new Bundle();
                bundle.putLong("time", calendarFragment.getSelectedTime());
                ActivityLauncher.startActivityWithExtras(this, AddBillActivity.class, bundle);
            } else {
                ActivityLauncher.startActivity(this, AddBillActivity.class);
            }
        }
    }

    /**
     * Opens the home page's drawer when the home page is the current page.
     */
    private void refreshHomeFragment() {
        if (currentFragment instanceof HomeFragment) {
            ((HomeFragment) currentFragment).openDrawerSafely();
        }
    }

    /**
     * Delays autoSyncData by 3000 ms.
     */
    private void scheduleSync() {
        AppExecutors.scheduleWithDelay(MainActivity::autoSyncData, 3000L);
    }

    /**
     * The fingerprint check comes first while the lock overlay covers the screen; on failure or
     * cancel it falls back to the gesture screen under request code 7, or finishes the activity if
     * no gesture is set. onActivityResult handles code 7: OK unlocks, anything else finishes. With
     * no lock at all, the unlock flow runs directly.
     */
    private void checkGestureLock() {
        if (SettingAction.isFingerprintEnabled()) {
            lockFrame.setVisibility(View.VISIBLE);
            FingerprintAuthManager.getInstance().authenticate(this, new FingerprintAuthManager.AuthCallback() {
                @Override
                public void onSucceeded() {
                    onUnlocked();
                }

                @Override
                public void onFailed() {
                    if (GestureManager.isGestureEnabled()) {
                        Bundle bundle = new Bundle();
                        bundle.putBoolean("check", true);
                        ActivityLauncher.startActivityForResultWithExtras(MainActivity.this, GestureSettingActivity.class, bundle, 7);
                    } else {
                        finish();
                    }
                }

                @Override
                public void cancel() {
                    if (GestureManager.isGestureEnabled()) {
                        Bundle bundle = new Bundle();
                        bundle.putBoolean("check", true);
                        ActivityLauncher.startActivityForResultWithExtras(MainActivity.this, GestureSettingActivity.class, bundle, 7);
                    } else {
                        finish();
                    }
                }
            });
        } else {
            if (GestureManager.isGestureEnabled()) {
                Bundle bundle = new Bundle();
                bundle.putBoolean("check", true);
                ActivityLauncher.startActivityForResultWithExtras(this, GestureSettingActivity.class, bundle, 7);
            } else {
                checkPermissionsAndVip();
                if (currentFragment != null && (currentFragment instanceof HomeFragment || currentFragment instanceof CalendarFragment)) {
                    if (SettingAction.isQuickAddAiBillEnabled()) {
                        startAddBill();
                    } else if (SettingAction.isQuickAddBillEnabled()) {
                        ActivityUtils.startActivity(this, AddBillActivity.class);
                    } else if (SettingAction.isAddModuleBillEnabled()) {
                        if (currentFragment instanceof HomeFragment) {
                            refreshHomeFragment();
                        }
                    }
                }
            }
        }
    }

    /**
     * Inverse of the titles given in setupTabs; any unrecognised id maps to "我的".
     */
    private String getTabTitle(int tabId) {
        if (tabId == R.id.tab_main) {
            return "首页";
        }
        if (tabId == R.id.tab_calendar) {
            return "日历";
        }
        if (tabId == R.id.tab_asset) {
            return "资产";
        }
        if (tabId == R.id.tab_statistics) {
            return "统计";
        }
        return "我的";
    }

    /**
     * Home and calendar show the add button with the AI bill image, the asset tab hides it and
     * shows the asset image, and other tabs let the float ball refresh its own button. Returns
     * early when the view is not bound.
     */
    private void updateFloatBall(int tabId) {
        if (floatBall == null) {
            return;
        }
        if (tabId == R.id.tab_main || tabId == R.id.tab_calendar) {
            floatBall.setAddBtnHidden(false);
            floatBall.setImage(R.mipmap.ic_add_ai_bill);
        } else if (tabId == R.id.tab_asset) {
            floatBall.setAddBtnHidden(true);
            floatBall.setImage(R.mipmap.ic_add_asset);
        } else {
            floatBall.refreshAddBtn();
        }
    }

    /**
     * Asks the server to add the current user to the scanned book. Code 0 is success; the messages
     * "exist" and "no data" get specific failure toasts, and any other reply or an empty body gets
     * a generic one.
     */
    private void joinShareBook(ShareAccountBook shareAccountBook) {
        HttpManager.getInstance().addAccountMember(shareAccountBook.getUserId(), shareAccountBook.getAccountId(), MyApplication.getInstance().getCurrentUser().getId(), new MyCallback<CommonBaseJson<String>>() {
            @Override
            public void onFailure(Throwable t) {
                ToastUtils.showShort("加入共享账本失败，请检查网络后重试");
            }

            @Override
            public void onResponse(Response<CommonBaseJson<String>> response) {
                if (response.body() != null) {
                    if (response.body().getCode() == 0) {
                        ToastUtils.showShort("加入共享账本成功");
                    } else {
                        if (response.body().getMsg().equals("exist")) {
                            ToastUtils.showShort("加入共享账本失败：用户已存在");
                        } else if (response.body().getMsg().equals("no data")) {
                            ToastUtils.showShort("加入共享账本失败：账本不存在");
                        } else {
                            ToastUtils.showShort("加入共享账本失败");
                        }
                    }

                } else {
                    ToastUtils.showShort("加入共享账本失败");
                }
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    /**
     * Drops need no handling here.
     */
    @Override
    public void onDropAt(int w, int h) {
    }

    @Override
    public void onActionSelected(float newX, float newY, boolean shouldSnapToLeft) {
        floatBall.resetLayoutScroll();
    }

    @Override
    public void onDragFinished(boolean animate) {
        // The asset tab has no voice-bill overlay, so float ball callbacks are ignored there. The
        // same check applies in onClick, onSwipeUp and onDragStart.
        if (currentTabId == R.id.tab_asset) {
            return;
        }
        speechManager.setTouchCancelled(animate);
    }

    /**
     * Request code 7 is the gesture unlock; code 10 returns a scanned "content" string. A "login:"
     * prefix means a scan login with the remaining text as the token; anything else is decrypted
     * and parsed as a shared book invite. Other codes go to the current page.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtils.e("sssss", requestCode, resultCode, data);
        if (requestCode == 7 && resultCode == RESULT_OK) {
            onUnlocked();
        } else if (requestCode == 10 && resultCode == RESULT_OK) {
            String result = data.getStringExtra("content");
            if (result.startsWith("login:")) {
                HttpManager.getInstance().updateScanLogin(MyApplication.getInstance().getCurrentUser().getId(), result.replace("login:", ""), new MyCallback<CommonBaseJson<String>>() {
                    @Override
                    public void onFailure(Throwable t) {
                        ToastUtils.showShort("登录失败，请检查网络后重试");
                    }

                    @Override
                    public void onResponse(Response<CommonBaseJson<String>> response) {
                        if (response.body() != null && response.body().getCode() == 0) {
                            ToastUtils.showShort("登录成功");
                        } else {
                            ToastUtils.showShort("登录失败：" + (response.body() != null ? response.body().getMsg() : ""));
                        }
                    }
                });
            } else {
                // 共享账本
                String decrypt = AesUtils.decryptWithSecret(data.getStringExtra("content"));
                try {
                    Gson gson = new Gson();
                    ShareAccountBook shareAccountBook = gson.fromJson(decrypt, ShareAccountBook.class);
                    // An invite needs a non-zero owner id, an account id other than 1, an
                    // effective time not yet passed and an owner other than the current user.
                    // Example: an effective time earlier than now gives the expired-code toast.
                    if (shareAccountBook != null && shareAccountBook.getUserId() != 0 && shareAccountBook.getAccountId() != 1) {
                        if (shareAccountBook.getEffectiveTime() < System.currentTimeMillis()) {
                            ToastUtils.showShort("二维码已失效");
                        } else {
                            if (shareAccountBook.getUserId() == MyApplication.getInstance().getCurrentUser().getId()) {
                                ToastUtils.showShort("无法加入自己分享的账本");
                                return;
                            }
                            joinShareBook(shareAccountBook);
                        }
                    } else {
                        ToastUtils.showShort("无效的数据");
                    }
                } catch (JsonSyntaxException e) {
                    ToastUtils.showShort("无效的数据");
                }
            }
        } else if (requestCode == 7) {
            finish();
        } else if (currentFragment != null) {
            currentFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * On the asset tab a tap opens the asset type chooser. Otherwise the speech manager's current
     * icon decides: the tick saves the voice bill, the cross dismisses it, and any other icon
     * starts a new bill.
     */
    @Override
    public void onClick() {
        if (currentTabId == R.id.tab_asset) {
            new AssetTypeChoiceDialog().show(this, true, true);
            return;
        }
        if (speechManager.iconRes == R.mipmap.ic_tick) {
            // 保存语音账单
            speechManager.saveBill();
        } else if (speechManager.iconRes == R.mipmap.ic_wrong) {
            // 移除语音
            speechManager.dismissSpeech();
        } else {
            // 点击添加账单
            startAddBill();
        }
    }

    /**
     * The theme is applied before super.onCreate so the layout inflates with it; the rest of setup
     * waits for the user agreement callback.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        new ThemeManager().applyThemeOnLaunch(MyApplication.getInstance());
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        AuthManager.getInstance().checkUserAgreement(this, () -> {
            // 此处代码将在用户同意后执行
            checkAccountAndInit();
        });
    }

    /**
     * Unregisters from EventBus so no event reaches a destroyed activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * With the edit layout visible, back first goes to the current page and the key passes on only
     * if the page does not use it. Otherwise, with double-back on, a press more than 2000 ms after
     * the last toast is consumed. Example: last toast at 10000, press at 11500 is within the
     * window and exits. The exit branch runs enabled backups, may remove all app tasks, and sets
     * needReload.
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (editLayout != null && editLayout.getVisibility() == View.VISIBLE) {
                if (handleFragmentBack(currentFragment)) {
                    return true;
                }
                return super.onKeyUp(keyCode, event);
            }
            long currentTime = System.currentTimeMillis();
            if (SettingAction.isDoubleBackExit() && currentTime - lastBackPressTime > 2000) {
                ToastUtils.showShort("再按一次退出程序");
                lastBackPressTime = currentTime; // 更新上次按键时间
                return true;
            } else {
                if (MyApplication.getInstance().getCurrentUser() != null) {
                    if (BackupConfig.isLocalAutoBackup()) {
                        BackupManager.startAutoBackup();
                    }

                    if (BackupConfig.isRemoteAutoBackup()) {
                        BackupManager.backupToWebdav(true, null, null);
                    }
                }
                if (SettingAction.isRemoveTaskOnExit()) {
                    List<ActivityManager.AppTask> tasks = ((ActivityManager) getSystemService(ACTIVITY_SERVICE)).getAppTasks();
                    for (ActivityManager.AppTask task : tasks) {
                        task.finishAndRemoveTask();
                    }
                }
                needReload = true;
                return super.onKeyUp(keyCode, event);
            }
        }

        return super.onKeyUp(keyCode, event);
    }

    /**
     * Nav colours are refreshed on every start. After the first focus, the float ball is expanded
     * on home, calendar and asset pages and collapsed on others. The update check is delayed by
     * three seconds and needs a logged-in user.
     */
    @Override
    protected void onStart() {
        super.onStart();
        refreshNavTheme();
        if (needReload) {
            needReload = false;
            checkGestureLock();
            scheduleSync();
            MyApplication.getInstance().fetchUserInfo(MyApplication.getInstance().getCurrentUser());
        }
        if (!firstFocus && floatBall != null) {
            if (currentFragment != null && (currentFragment instanceof HomeFragment
                    || currentFragment instanceof CalendarFragment
                    || currentFragment instanceof AssetFragment)) {
                floatBall.updateLayout(true);
            } else {
                floatBall.updateLayout(false);
            }
        }
        if (MyApplication.getInstance().getCurrentUser() != null) {
            AppExecutors.postToMainDelayed(this::checkAppUpdate, 3000);
        }
    }

    /**
     * Runs the add-button guide once, on the first focus with a logged-in user.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus && MyApplication.getInstance().getCurrentUser() != null) {
            if (firstFocus) {
                firstFocus = false;
                AppExecutors.postToMainDelayed(this::showAddBtnGuide, 200);
            }
        }
    }

    /**
     * @param isEditMode 是否编辑模式
     */
    @Override
    public void onSwipeUp(boolean isEditMode) {
        if (currentTabId == R.id.tab_asset) {
            return;
        }
        speechManager.updateCancelTip(isEditMode);
    }

    /**
     * Same refresh as the theme refresh event: background first, then nav colours.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void themeBackground(ThemeChangedEvent event) {
        updateBackground();
        refreshNavTheme();
    }

    /**
     * Starting a drag begins voice listening, except on the asset tab.
     */
    @Override
    public void onDragStart() {
        if (currentTabId == R.id.tab_asset) {
            return;
        }
        speechManager.startListening();
    }

    /**
     * Returns the visible navigation view; before the floating nav manager exists it falls back to
     * the bound blur view.
     */
    public View getCurrentNavView() {
        if (isBottomNavStyle()) {
            return bottomNav;
        }
        if (floatingNavManager != null) {
            return floatingNavManager.getBlurView();
        }
        return floatingNavBlur;
    }

    /**
     * Nav colours are refreshed 200 ms after an account switch.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateThemeCover(AccountSwitchEvent event) {
        AppExecutors.postToMainDelayed(this::refreshNavTheme, 200);
    }

    /**
     * Each completed bill builds a new dialog through the complete callback, so the next show
     * starts from a fresh dialog. The billTime passed here is overwritten by setDate in
     * updateBillTime before showing.
     */
    public void showAddBillDialog() {
        addBillDialog = new AddBillDialog(this, billTime)
                .initView()
                .setCallback(new AddBillDialog.Callback2() {
                    @Override
                    public void complete() {
                        showAddBillDialog();
                    }

                    @Override
                    public void dismiss() {
                    }
                });
    }

    /**
     * The bottom nav takes a single selector drawable loaded through the skin resources, while the
     * floating nav takes separate normal and selected icons. Every bottom menu item is added with
     * order 0.
     */
    private void addTab(int tabId, String title, int iconRes, int normalIconRes, int selectedIconRes) {
        if (isBottomNavStyle()) {
            bottomNav.getMenu().add(0, tabId, 0, title)
                    .setIcon(SkinCompatResources.getDrawable(this, iconRes));
        } else {
            floatingNavManager.addItem(tabId, title, normalIconRes, selectedIconRes);
        }
    }

    /**
     * Walks the view tree recursively. Each TextView found gets the font padding flag, zero top
     * and bottom padding and a zero top margin, and its direct parent group gets offsetPx as top
     * margin. Example: with labels shown, offsetPx is -6 dp, which pulls the label container
     * upward.
     */
    private void adjustTextPadding(ViewGroup viewGroup, int offsetPx, boolean includePadding) {
        for (int i = 0; i < viewGroup.getChildCount(); i++) {
            View child = viewGroup.getChildAt(i);
            if (child instanceof TextView) {
                TextView textView = (TextView) child;
                textView.setIncludeFontPadding(includePadding);
                textView.setPadding(textView.getPaddingLeft(), 0, textView.getPaddingRight(), 0);
                ViewGroup.LayoutParams params = textView.getLayoutParams();
                if (params instanceof ViewGroup.MarginLayoutParams) {
                    ((ViewGroup.MarginLayoutParams) params).topMargin = 0;
                    textView.setLayoutParams(params);
                }
                ViewGroup.LayoutParams groupParams = viewGroup.getLayoutParams();
                if (groupParams instanceof ViewGroup.MarginLayoutParams) {
                    ((ViewGroup.MarginLayoutParams) groupParams).topMargin = offsetPx;
                    viewGroup.setLayoutParams(groupParams);
                }
            } else if (child instanceof ViewGroup) {
                adjustTextPadding((ViewGroup) child, offsetPx, includePadding);
            }
        }
    }

    /**
     * With labels shown, the indicator label padding is 2 dp, font padding is off and the offset
     * is -6 dp; without labels, all three are reset. The padding pass is posted so it runs on the
     * bottom nav's views after the new items are in place.
     */
    private void setLabelStyle(boolean allLabeled) {
        if (bottomNav == null) {
            return;
        }
        // 通过反射调用，方法不存在时忽略
        try {
            Method method = bottomNav.getClass().getMethod("setActiveIndicatorLabelPadding", int.class);
            method.invoke(bottomNav, allLabeled ? ConvertUtils.dp2px(2.0F) : 0);
        } catch (Throwable ignored) {
        }

        int offsetPx = allLabeled ? ConvertUtils.dp2px(-6.0F) : 0;
        boolean includePadding = !allLabeled;
        bottomNav.post(() -> updateNavPadding(offsetPx, includePadding));
    }

    /**
     * Exactly one navigation view is visible. The page area sits above the bottom bar only in
     * bottom style, so with the floating bar the pages extend behind it. The float ball is placed
     * above whichever bar is in use.
     */
    private void updateNavVisibility() {
        boolean bottomStyle = isBottomNavStyle();
        if (bottomNav != null) {
            bottomNav.setVisibility(bottomStyle ? View.VISIBLE : View.GONE);
        }
        if (floatingNavBlur != null) {
            floatingNavBlur.setVisibility(bottomStyle ? View.GONE : View.VISIBLE);
        }
        if (blurRoot != null) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) blurRoot.getLayoutParams();
            if (bottomStyle) {
                layoutParams.addRule(RelativeLayout.ABOVE, R.id.bottom_nav_view);
            } else {
                layoutParams.removeRule(RelativeLayout.ABOVE);
            }
            blurRoot.setLayoutParams(layoutParams);
        }
        if (floatBall != null) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) floatBall.getLayoutParams();
            layoutParams.addRule(RelativeLayout.ABOVE, bottomStyle ? R.id.bottom_nav_view : R.id.floating_nav_blur);
            floatBall.setLayoutParams(layoutParams);
        }
    }

    /**
     * Returns true when the page consumed the back press; only home and calendar pages handle it.
     */
    private boolean handleFragmentBack(Fragment fragment) {
        if (fragment instanceof HomeFragment) {
            return ((HomeFragment) fragment).handleBackPress();
        }
        if (fragment instanceof CalendarFragment) {
            return ((CalendarFragment) fragment).handleBackPressed();
        }
        return false;
    }

    /**
     * For a VIP user with the floating add option on and no ball showing, the float ball is shown
     * or overlay permission requested. With auto bill on, a tip dialog appears when the
     * accessibility service is not running and the tip setting is on; otherwise overlay permission
     * is checked. Sync then goes either to the sync manager or to separate share, cycle bill,
     * asset income and budget steps.
     */
    private void checkPermissionsAndVip() {
        if (MyApplication.getInstance().getCurrentUser().vipType != 0 && SettingAction.isFloatAddBillEnabled() && !FloatBallManager.getInstance(MyApplication.getInstance()).isFloatBallShowing()) {
            if (FloatWindowPermissionUtils.hasOverlayPermission()) {
                FloatBallManager.getInstance(MyApplication.getInstance()).showFloatBall();
            } else {
                FloatWindowPermissionUtils.checkOverlayPermission(this);
            }
        }
        if (SettingAction.isAutoBillEnabled()) {
            if (!ServiceUtils.isServiceRunning(SelectToSpeakService.class) && SettingAction.isShowAutoCloseTip()) {
                AutoCloseTipDialog.newInstance().show(getSupportFragmentManager(), "auto_tip");
            } else {
                FloatWindowPermissionUtils.checkOverlayPermission(this);
            }
        }

        if (SettingAction.isSyncEnabled()) {
            // 启用自动同步
            SyncManager.getInstance().startSync();
        } else {
            // 云端数据同步
            BillSyncManager.getInstance().syncShareAccount(MainActivity::clearCacheData);
            // 检查周期账单
            CycleBillManager.getInstance().checkCycleBills();
            // 同步资产收益数据
            AssetManager.syncAllAssetIncomes();
            // 初始化账本设置的预算
            BudgetManager.getInstance().initCurrentBudget();
        }

        // Non-VIP users are returned to their last theme.
        if (MyApplication.getInstance().getCurrentUser().vipType == 0) {
            // 恢复默认主题皮肤
            new ThemeManager().resetToLastTheme(MyApplication.getInstance());
        }
        // A non-VIP user is switched to book id 1 unless the current book is shared and notSelf()
        // is true. Example: a shared book where notSelf() is false still switches to book 1.
        if ((MyApplication.getInstance().getCurrentUser().vipType == 0 && !MyApplication.getInstance().getAccountBook().isShare())
                || (MyApplication.getInstance().getCurrentUser().vipType == 0 && MyApplication.getInstance().getAccountBook().isShare() && !MyApplication.getInstance().getAccountBook().notSelf())) {
            SettingAction.setCurrentBookId(1L);
        }
    }

    /**
     * A stored id of 0 means no background image. The alpha is stored as a percentage and scaled
     * to 0–255, so 60 becomes 153. The root view is solid without an image and transparent with
     * one, while the page area always keeps the solid colour.
     */
    private void updateBackground() {
        long backgroundId = SettingAction.getThemeBackgroundId();
        ThemeBackground background = null;
        if (backgroundId != 0L) {
            background = ThemeBackgroundAction.findBackground(backgroundId);
        }
        if (background == null) {
            backgroundImage.setVisibility(View.GONE);
        } else {
            backgroundImage.setVisibility(View.VISIBLE);
            backgroundImage.setImageBitmap(ImageUtils.getBitmap(new File(background.getUrl())));
            backgroundImage.setImageAlpha(background.getBackgroundAlpha() * 255 / 100);
        }
        ViewGroup contentView = findViewById(android.R.id.content);
        if (contentView != null && contentView.getChildCount() > 0) {
            View rootView = contentView.getChildAt(0);
            if (background == null) {
                int bgColor = SkinCompatResources.getColor(this,
                        MyApplication.getInstance().isNightMode() ? R.color.backgroundLight_night : R.color.backgroundLight);
                rootView.setBackgroundColor(bgColor);
                if (blurRoot != null) {
                    blurRoot.setBackgroundColor(bgColor);
                }
            } else {
                rootView.setBackgroundColor(Color.TRANSPARENT);
                if (blurRoot != null) {
                    int blurBgColor = SkinCompatResources.getColor(this,
                            MyApplication.getInstance().isNightMode() ? R.color.backgroundLight_night : R.color.backgroundLight);
                    blurRoot.setBackgroundColor(blurBgColor);
                }
            }
        }
        // When the bar height from BarUtils.getNavBarHeight() is under 30 dp, the bar colour is set together
        // with the bottom nav, transparent if an image is set. Otherwise only the bottom nav is
        // set.
        if (BarUtils.getNavBarHeight() < ConvertUtils.dp2px(30.0F)) {
            if (background == null) {
                if (isBottomNavStyle() && bottomNav != null) {
                    bottomNav.setBackgroundColor(SkinCompatResources.getColor(this, R.color.backgroundLight));
                }
                BarUtils.setNavBarColor(this, SkinCompatResources.getColor(this, R.color.backgroundLight));
            } else {
                if (isBottomNavStyle() && bottomNav != null) {
                    bottomNav.setBackgroundColor(Color.TRANSPARENT);
                }
                BarUtils.setNavBarColor(this, Color.TRANSPARENT);
            }
        } else if (isBottomNavStyle() && bottomNav != null) {
            if (background == null) {
                bottomNav.setBackgroundColor(SkinCompatResources.getColor(this, R.color.backgroundLight));
            } else {
                bottomNav.setBackgroundColor(Color.TRANSPARENT);
            }
        }

    }

    /**
     * The bottom bar gets its tint lists; the floating bar restyles itself through its manager, if
     * created.
     */
    private void refreshNavTheme() {
        if (isBottomNavStyle()) {
            applyNavTint();
        } else if (floatingNavManager != null) {
            floatingNavManager.refreshStyle();
        }
    }

    /**
     * With a skin name set and night mode on, checked items are white; otherwise they use the
     * skin's primary colour. Unchecked items use the gray text colour. A background with a
     * non-zero colour then overrides both: checked items get that colour, unchecked items the same
     * colour at alpha 170, so 0xFF3366CC becomes 0xAA3366CC.
     */
    private void applyNavTint() {
        if (bottomNav == null) {
            return;
        }
        if (SkinPreference.getInstance().getSkinName() != null && MyApplication.getInstance().isNightMode()) {
            int[][] states = new int[][]{
                    new int[]{android.R.attr.state_checked},
                    new int[]{-android.R.attr.state_checked}
            };
            int[] colors = new int[]{
                    ContextCompat.getColor(this, R.color.white),
                    SkinCompatResources.getColor(this, R.color.textGray)
            };
            ColorStateList colorStateList = new ColorStateList(states, colors);
            bottomNav.setItemIconTintList(colorStateList);
            bottomNav.setItemTextColor(colorStateList);
        } else {
            int[][] states = new int[][]{
                    new int[]{android.R.attr.state_checked},
                    new int[]{-android.R.attr.state_checked}
            };
            int[] colors = new int[]{
                    SkinCompatResources.getColor(this, R.color.colorPrimary),
                    SkinCompatResources.getColor(this, R.color.textGray)
            };
            ColorStateList colorStateList = new ColorStateList(states, colors);
            bottomNav.setItemIconTintList(colorStateList);
            bottomNav.setItemTextColor(colorStateList);
        }
        long backgroundId = SettingAction.getThemeBackgroundId();
        if (backgroundId != 0L) {
            ThemeBackground background = ThemeBackgroundAction.findBackground(backgroundId);
            if (background != null && background.getColor() != 0) {
                int primary = background.getColor();
                int primaryAlpha = Color.argb(170, Color.red(primary), Color.green(primary), Color.blue(primary));
                int[] colors = new int[]{primary, primaryAlpha};
                int[][] states = new int[][]{
                        new int[]{android.R.attr.state_checked},
                        new int[]{-android.R.attr.state_checked}
                };
                ColorStateList colorStateList = new ColorStateList(states, colors);
                bottomNav.setItemIconTintList(colorStateList);
                bottomNav.setItemTextColor(colorStateList);
            }
        }
    }
}
