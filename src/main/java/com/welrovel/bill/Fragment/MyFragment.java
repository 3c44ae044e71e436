/*
 * Builds the profile tab of the bill app. It shows the current user's name, avatar, membership
 * banner, days of record keeping and bill total, remote backup status, a server notice, an
 * activity entry and a themed header background, and each entry below opens another screen. Views
 * are bound in onCreateView and filled by startLoad on the first resume or refresh; after that,
 * onStart re-runs initData each time the tab returns. Several independent HTTP callbacks write
 * straight into the bound views. EventBus events re-run parts of this setup for sync progress,
 * account switches and theme changes. The preference key activity_list_json passes the activity
 * list between the loader, the entry refresher and the click handler.
 */
package com.welrovel.bill.Fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnLongClick;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.ClipboardUtils;
import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.ImageUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SPStaticUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.UriUtils;
import com.github.ybq.android.spinkit.SpinKitView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.welrovel.bill.R;
import com.welrovel.bill.activity.ActivityListActivity;
import com.welrovel.bill.activity.ActivityWebViewActivity;
import com.welrovel.bill.activity.BillFileActivity;
import com.welrovel.bill.activity.accountBook.AccountBookActivity;
import com.welrovel.bill.activity.billImport.ImportAndExportActivity;
import com.welrovel.bill.activity.category.CategoryEditActivity;
import com.welrovel.bill.activity.categoryKey.CategoryKeyManagerActivity;
import com.welrovel.bill.activity.cycle.CycleManagerActivity;
import com.welrovel.bill.activity.dream.DreamListActivity;
import com.welrovel.bill.activity.login.LoginActivity;
import com.welrovel.bill.activity.login.UserInfoActivity;
import com.welrovel.bill.activity.setting.AboutUsActivity;
import com.welrovel.bill.activity.setting.BackupActivity;
import com.welrovel.bill.activity.setting.SettingsActivity;
import com.welrovel.bill.activity.setting.UserGuideActivity;
import com.welrovel.bill.activity.setting.WidgetSettingActivity;
import com.welrovel.bill.activity.setting.YimuAppsActivity;
import com.welrovel.bill.activity.tag.TagManagerActivity;
import com.welrovel.bill.activity.theme.MyFontColorActivity;
import com.welrovel.bill.activity.theme.ThemeActivity;
import com.welrovel.bill.activity.vip.InvitationActivity;
import com.welrovel.bill.activity.vip.OpenVipActivity;
import com.welrovel.bill.application.MyApplication;
import com.welrovel.bill.auto.AutoActivity;
import com.welrovel.bill.database.action.BackupConfig;
import com.welrovel.bill.database.action.BillDao;
import com.welrovel.bill.database.action.NotifyRepository;
import com.welrovel.bill.database.action.OpenVipRepository;
import com.welrovel.bill.database.action.SettingAction;
import com.welrovel.bill.database.action.ThemeCustomAction;
import com.welrovel.bill.database.action.ThemeSelfRepository;
import com.welrovel.bill.database.entity.OpenVip;
import com.welrovel.bill.database.entity.ThemeCustom;
import com.welrovel.bill.database.entity.ThemeSelf;
import com.welrovel.bill.dialog.CommonListDialog;
import com.welrovel.bill.dialog.FeedbackDialog;
import com.welrovel.bill.dialog.LoadingDialog;
import com.welrovel.bill.dialog.bottomDialog.ThemeChoiceDialog;
import com.welrovel.bill.http.HttpManager;
import com.welrovel.bill.http.entity.ActivityInfo;
import com.welrovel.bill.http.entity.AppNotify;
import com.welrovel.bill.http.entity.ContactInfo;
import com.welrovel.bill.http.entity.User;
import com.welrovel.bill.http.entity.Vip;
import com.welrovel.bill.http.httpUtils.MyCallback;
import com.welrovel.bill.http.protocol.CommonBaseJson;
import com.welrovel.bill.manager.OssStorageManager;
import com.welrovel.bill.manager.SyncManager;
import com.welrovel.bill.utils.ActivityLauncher;
import com.welrovel.bill.utils.AppExecutors;
import com.welrovel.bill.utils.AppHelper;
import com.welrovel.bill.utils.MoneyFormatUtils;
import com.welrovel.bill.view.RoundImage.RoundedImageView;
import com.yalantis.ucrop.UCrop;

import app.config.AppPaths;

import com.welrovel.bill.event.AccountSwitchEvent;
import com.welrovel.bill.event.DataSyncEvent;
import com.welrovel.bill.event.ThemeChangedEvent;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Response;

import skin.support.content.res.SkinCompatResources;

import skin.support.utils.SkinPreference;

/**
 * Implements RefreshCallback so a host can start the first load before the fragment is resumed,
 * and firstLoad keeps that load to a single run.
 */
public class MyFragment extends Fragment implements RefreshCallback {

    /**
     * Takes no arguments; all state comes from the current user, local settings and server calls
     * once the view exists.
     */
    public static MyFragment newInstance() {
        return new MyFragment();
    }

    @BindView(R.id.photo_image)
    RoundedImageView photoImage;
    @BindView(R.id.nick_name)
    TextView nickName;
    @BindView(R.id.open_vip_layout)
    RelativeLayout openVipLayout;
    @BindView(R.id.open_vip_title)
    TextView openVipTitle;
    @BindView(R.id.open_vip_btn)
    TextView openVipBtn;
    @BindView(R.id.record_day_num)
    TextView recordDayNum;
    @BindView(R.id.open_vip_msg)
    TextView openVipMsg;
    @BindView(R.id.remote_backup_status)
    TextView remoteBackupStatus;
    @BindView(R.id.backup_count)
    TextView backupCount;
    @BindView(R.id.vip_icon)
    ImageView vipIcon;
    @BindView(R.id.my_background)
    ImageView myBackground;
    @BindView(R.id.second_background)
    ImageView secondBackground;
    @BindView(R.id.filing_number)
    TextView filingNumber;
    @BindView(R.id.spin_kit)
    SpinKitView animView;
    @BindView(R.id.tip_layout)
    RelativeLayout tipLayout;
    @BindView(R.id.tip_title)
    TextView tipTitle;
    @BindView(R.id.tip_content)
    TextView tipContent;
    @BindView(R.id.activity_entry)
    RelativeLayout activityEntry;
    @BindView(R.id.activity_entry_name)
    TextView activityEntryName;

    /**
     * Shown in the footer until loadContactInfo replaces it with the number the server returns;
     * the footer's click handler copies whatever value it holds at that moment.
     */
    private String icpNumber = "浙ICP备2022020351号-3A";

    /**
     * True until startLoad runs. onResume and refresh use the true state to start the one-time
     * setup, and onStart uses the false state to refresh data on later visits.
     */
    private boolean firstLoad = true;

    /**
     * Long arithmetic gives 7776000000 / 3 = 2,592,000,000, then / 30 = 86,400,000 ms per day,
     * then × 31 = 2,678,400,000 ms, which is 31 days. refreshUserInfo hides the upgrade banner
     * when a timed membership has more than this left.
     */
    public final static long ONE_MONTH_MILLIS = 7776000000L / 3 / 30 * 31;

    /**
     * Id of the notice shown in the tip bar, stored by tipClose so that loadTipNotice skips that
     * notice afterwards.
     */
    private int tipId;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Registered here and unregistered in onDestroyView, so the subscriber methods that write
        // to bound views are paired with the view's lifetime.
        EventBus.getDefault().register(this);
        View view = inflater.inflate(R.layout.fragment_my,container,false);
        // Binding must run before any use of the annotated view fields and click handlers; every
        // later method relies on it.
        ButterKnife.bind(this,view);
        return view;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataSyncEvent(DataSyncEvent dataSyncEvent) {
        // While a sync runs, the spinner shows at once. When it ends, onBackupDone runs 1.5 s
        // later to hide the spinner and reload the remote count.
        if (dataSyncEvent.isSyncing()) {
            animView.setVisibility(View.VISIBLE);
            remoteBackupStatus.setText("正在同步");
        } else {
            AppExecutors.postToMainDelayed(this::onBackupDone, 1500L);
        }
    }

    /**
     * An account switch reapplies only the header theme here; the user texts and counts are
     * refreshed on the next onStart and onResume.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateThemeCover(AccountSwitchEvent accountSwitchEvent) {
        applyTheme();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Until the first load has run, it is triggered here or from refresh, whichever comes
        // first. startLoad clears firstLoad, so the views are set up only once.
        if (firstLoad) {
            startLoad();
        }
        // These run on every resume, including the first. The notice bar is reloaded and the day
        // count and bill total are recomputed, so they reflect current local data each time the
        // tab is shown.
        loadTipNotice();
        refreshRecordDayNum();
        // 需要已开启远程备份才执行备份数量获取
        if (!SettingAction.isCloudBackupEnabled()) {
            return;
        }
        // 请求远程备份数量
        refreshBackupCount();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Skipped on the first start because onResume follows and runs startLoad, which calls
        // initData itself. Later starts refresh data without redoing the layout params or the
        // contact request.
        if (!firstLoad) {
            initData();
        }
    }

    @Override
    public void refresh() {
        // startLoad writes to bound views, so calls before the view exists or after the fragment
        // is detached are ignored.
        if (firstLoad && isAdded() && getView() != null) {
            startLoad();
        }
    }

    private void initViews() {
        // With no logged-in user, the login screen opens and the host activity is finished.
        // Execution continues below, and startLoad then returns before initData.
        if (MyApplication.getInstance().getCurrentUser() == null) {
            ActivityUtils.startActivity(getActivity(), LoginActivity.class);
            getActivity().finish();
        }
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParams.width = ScreenUtils.getScreenWidth();
        // Keeps the second background at 481/1080 of the screen width using integer division; for
        // example, a 720 px wide screen gives 720 * 481 / 1080 = 320 px tall.
        layoutParams.height = ScreenUtils.getScreenWidth() * 481 / 1080;
        secondBackground.setLayoutParams(layoutParams);
        filingNumber.setText(icpNumber);
        // Asynchronous; the default filing number stays visible until the server replies with code
        // 0.
        loadContactInfo();
    }

    private void initData() {
        LogUtils.e("onStartInit : MyFragment");
        refreshUserInfo();
        // Pending membership orders are checked on every initData, and each successful reply
        // updates the user and calls refreshUserInfo again.
        verifyPendingVips();
        applyTheme();
        loadActivityInfo();
        animView.setColor(SkinCompatResources.getColor(getContext(), R.color.textColorPrimary));
        // Restores the spinner from SyncManager's own syncing flag, so an ongoing sync is shown
        // without waiting for the next DataSyncEvent.
        if (SettingAction.isCloudBackupEnabled() && SyncManager.getInstance().syncing) {
            animView.setVisibility(View.VISIBLE);
            remoteBackupStatus.setText("正在同步");
        }
    }

    private void startLoad() {
        LogUtils.e("startLoad : MyFragment");
        // Cleared first so a later resume or refresh never repeats the setup, even when no user is
        // logged in and the method returns early.
        firstLoad = false;
        initViews();
        // Skips data loading when no user is logged in; initViews has already sent the user to the
        // login screen.
        if (MyApplication.getInstance().getCurrentUser() == null) {
            return;
        }
        initData();
    }

    private void loadTipNotice() {
        // Hidden up front so a notice from an earlier load disappears unless the new response
        // qualifies again.
        tipLayout.setVisibility(View.GONE);
        HttpManager.getInstance().getAppNotify(new MyCallback<CommonBaseJson<AppNotify>>() {
            @Override
            public void onResponse(Response<CommonBaseJson<AppNotify>> response) {
                if (response.body() != null && response.body().getCode() == 0) {
                    AppNotify appNotify = response.body().getResult();
                    // A notice is shown only when the reply code is 0, its end time is still in
                    // the future, and its id was not stored before by tipClose.
                    if (appNotify != null && appNotify.getEndTime() > System.currentTimeMillis()) {
                        if (!NotifyRepository.existsNotify(appNotify.getId())) {
                            // 判断当前用户是否可以获取该通知
                            boolean canGetThis = appNotify.getNotifyType() == AppNotify.TYPE_ALL
                                    || (appNotify.getNotifyType() == AppNotify.TYPE_NORMAL_USER && MyApplication.getInstance().getCurrentUser().vipType == 0)
                                    || (appNotify.getNotifyType() == AppNotify.TYPE_NOT_FOREVER_USER && MyApplication.getInstance().getCurrentUser().getVipType() != 2);
                            // Audience rules: TYPE_ALL reaches everyone, TYPE_NORMAL_USER only
                            // users with vipType 0, and TYPE_NOT_FOREVER_USER anyone whose vipType
                            // is not 2, the type refreshUserInfo labels as forever. Other types
                            // never show.
                            if (!canGetThis) {
                                return;
                            }
                            // Kept so the close button can record which notice was dismissed.
                            tipId = appNotify.getId();
                            if (tipLayout.getVisibility() != View.VISIBLE) {
                                tipLayout.setVisibility(View.VISIBLE);
                            }
                            tipTitle.setText(appNotify.getTitle());
                            tipContent.setText(appNotify.getContent());
                        }
                    }
                }
            }

            @Override
            public void onFailure(Throwable t) {

            }
        });
    }

    /**
     * 刷新用户信息
     */
    private void refreshUserInfo() {
        User user = MyApplication.getInstance().getCurrentUser();
        if (user != null) {
            nickName.setText(user.getName());
            AppHelper.loadRoundImage(getContext(), user.getHeadImg(), photoImage);
            // vipType picks the banner texts: 0 invites an upgrade, 2 shows the forever
            // membership, and 1 shows a renew button with the expiry date formatted from
            // getVipTime. Other values leave the texts unchanged.
            if (user.getVipType() == 0) {
                openVipBtn.setText("去开通");
                openVipTitle.setText("升级到高级会员");
                openVipTitle.setTextColor(SkinCompatResources.getColor(getContext(), R.color.textColorBlack));
                openVipMsg.setText("更多功能，记账更轻松");
            } else if (user.getVipType() == 2) {
                openVipBtn.setText("查看权益");
                openVipTitle.setText("高级会员");
                openVipTitle.setTextColor(SkinCompatResources.getColor(getContext(), R.color.textColorPrimary));
                openVipMsg.setText(getString(R.string.vip_time, getString(R.string.vip_forever)));
            } else if (user.getVipType() == 1) {
                openVipBtn.setText("去续费");
                openVipTitle.setText("高级会员");
                openVipTitle.setTextColor(SkinCompatResources.getColor(getContext(), R.color.textColorPrimary));
                openVipMsg.setText(getString(R.string.vip_time_info, TimeUtils.millis2String(user.getVipTime(), "yyyy年MM月dd日")));
            }
            // Members of type 2, or with more than 31 days left, don't see the banner. An expiry
            // 40 days away hides it, one 20 days away keeps it, and non-members always see it
            // here.
            if (user.isVip() && (user.getVipType() == 2 || (user.getVipTime() - System.currentTimeMillis()) > ONE_MONTH_MILLIS)) {
                openVipLayout.setVisibility(View.GONE);
            } else {
                openVipLayout.setVisibility(View.VISIBLE);
            }
            if (user.isVip()) {
                vipIcon.setVisibility(View.VISIBLE);
            } else {
                vipIcon.setVisibility(View.GONE);
            }

            // Remote backup counts as on only for members with cloud backup enabled. Otherwise the
            // status reads as local-only in red and the count line is hidden.
            if (!user.isVip() || !SettingAction.isCloudBackupEnabled()) {
                remoteBackupStatus.setText("未开启，数据仅存本地");
                remoteBackupStatus.setTextColor(SkinCompatResources.getColor(getContext(), R.color.red));
                backupCount.setVisibility(View.GONE);
            } else {
                remoteBackupStatus.setText("已开启");
                remoteBackupStatus.setTextColor(SkinCompatResources.getColor(getContext(), R.color.textColorPrimary));
            }
            // The server message may later overwrite openVipMsg for vipType 0 and 1.
            loadVipInfo();
        } else {
            // Same fallback as initViews when no current user is set.
            ActivityUtils.startActivity(requireActivity(), LoginActivity.class);
            getActivity().finish();
        }
    }

    /**
     * 刷新备份数量
     */
    private void refreshBackupCount() {
        // 刷新备份数量
        if (MyApplication.getInstance().getCurrentUser() != null) {
            // Asks the server how many bills it holds for this user and combines that with two
            // local counts.
            HttpManager.getInstance().getBillCount(MyApplication.getInstance().getCurrentUser().getId(), new MyCallback<CommonBaseJson<Integer>>() {
                @Override
                public void onResponse(Response<CommonBaseJson<Integer>> response) {
                    // The instanceof check also rejects a null result before the value is unboxed.
                    if (response.body() != null && response.body().getCode() == 0 && response.body().getResult() instanceof Number) {
                        // 远程返回数量
                        int count = ((Number) response.body().getResult()).intValue();
                        backupCount.setVisibility(View.VISIBLE);
                        // Worked example: countBillsForUser gives 50, countUserOrSharedBills gives
                        // 60 and the server reports 45. Then syncCount = 60 + 45 - 50 = 55, and
                        // because 50 > 45 the text adds that part is not synced.
                        int countBillsForCurrentUser = BillDao.countBillsForUser();
                        // 本地数据同步量
                        int syncCount = BillDao.countUserOrSharedBills() + count - countBillsForCurrentUser;
                        if (BillDao.countBillsForUser() > count) {
                            backupCount.setText("已同步" + syncCount + "条账单，部分未同步");
                        } else {
                            backupCount.setText("已同步" + syncCount + "条账单");
                        }
                    }
                }

                @Override
                public void onFailure(Throwable t) {

                }
            });
        }
    }

    /**
     * 远程备份完成
     */
    private void onBackupDone() {
        animView.setVisibility(View.GONE);
        remoteBackupStatus.setText("已开启");
        // Reloads the remote count so the text reflects the sync that just ended.
        refreshBackupCount();
    }

    // 两项备份配置均已填写
    private boolean hasBackupConfig() {
        String account = BackupConfig.getWebDavUsername();
        String password = BackupConfig.getWebDavPassword();
        return !TextUtils.isEmpty(account) && !TextUtils.isEmpty(password);
    }

    // 应用主题
    private void applyTheme() {
        // 获取已保存的主题
        int myFontOneColor;
        int myFontTwoColor;
        // The skin name doubles as a key. A numeric name is parsed as the id of a custom theme;
        // any other name, or an id with no record, falls to the per-skin ThemeSelf record.
        String themeKey = SkinPreference.getInstance().getSkinName();
        ThemeCustom themeCustom = null;
        // isNumeric is checked first so names such as spring never reach parseLong.
        if (!TextUtils.isEmpty(themeKey) && MoneyFormatUtils.isNumeric(themeKey)) {
            themeCustom = ThemeCustomAction.findThemeCustom(Long.parseLong(themeKey));
        }
        // 默认主题
        if (themeCustom == null) {
            // getOrCreateThemeSelf yields the record for this skin name, holding the user's own
            // background path and two font colors, where 0 means the skin default.
            ThemeSelf themeSelf = ThemeSelfRepository.getOrCreateThemeSelf(SkinPreference.getInstance().getSkinName());
            myFontOneColor = themeSelf.getMyFontOneColor();
            myFontTwoColor = themeSelf.getMyFontTwoColor();

            // A saved path whose file no longer exists falls back to the built-in images, the same
            // as choosing the default.
            boolean themeCustomImgExists = !TextUtils.isEmpty(themeSelf.getMyPath()) && new File(themeSelf.getMyPath()).exists();

            if (themeSelf.isUseMyDefault() || !themeCustomImgExists) {
                // 判断是否为清新主题
                if (SkinPreference.getInstance().getSkinName().startsWith("simple")) {
                    // Skins whose names start with simple get a flat rounded rectangle in the
                    // primary color and no second layer; alpha 0 hides whatever that layer held
                    // before.
                    GradientDrawable drawable = new GradientDrawable();
                    drawable.setShape(GradientDrawable.RECTANGLE);
                    drawable.setCornerRadius(ConvertUtils.dp2px(9));
                    drawable.setColor(SkinCompatResources.getColor(getContext(), R.color.colorPrimary));
                    myBackground.setImageDrawable(drawable);
                    secondBackground.setImageDrawable(null);
                    secondBackground.setAlpha(0.0f);
                } else {
                    // 设置不同的背景
                    switch (SkinPreference.getInstance().getSkinName()) {
                        case "spring":
                            myBackground.setImageDrawable(SkinCompatResources.getDrawable(getContext(), R.mipmap.bg_my_one_spring));
                            secondBackground.setImageDrawable(SkinCompatResources.getDrawable(getContext(), R.mipmap.bg_my_two_spring));
                            break;
                        case "summer":
                            myBackground.setImageDrawable(SkinCompatResources.getDrawable(getContext(), R.mipmap.bg_my_one_summer));
                            secondBackground.setImageDrawable(SkinCompatResources.getDrawable(getContext(), R.mipmap.bg_my_two_summer));
                            break;
                        case "autumn":
                            myBackground.setImageDrawable(SkinCompatResources.getDrawable(getContext(), R.mipmap.bg_my_one_autumn));
                            secondBackground.setImageDrawable(SkinCompatResources.getDrawable(getContext(), R.mipmap.bg_my_two_autumn));
                            break;
                        case "winter":
                            myBackground.setImageDrawable(SkinCompatResources.getDrawable(getContext(), R.mipmap.bg_my_one_winter));
                            secondBackground.setImageDrawable(SkinCompatResources.getDrawable(getContext(), R.mipmap.bg_my_two_winter));
                            break;
                        default:
                            myBackground.setImageDrawable(SkinCompatResources.getDrawable(getContext(), R.mipmap.bg_my_one));
                            secondBackground.setImageDrawable(SkinCompatResources.getDrawable(getContext(), R.mipmap.bg_my_two));
                            break;
                    }
                    // Restores full opacity, which the simple branch (0) or a custom image (0.3)
                    // may have lowered on an earlier call.
                    secondBackground.setAlpha(1.0f);
                }
            } else {
                // One bitmap serves both layers: rounded as the card background and shown at 30%
                // opacity behind it.
                Bitmap bitmap = ImageUtils.getBitmap(themeSelf.getMyPath());
                RoundedBitmapDrawable roundedBitmapDrawable = RoundedBitmapDrawableFactory.create(getResources(), bitmap);
                roundedBitmapDrawable.setCornerRadius(ConvertUtils.dp2px(9));
                // The image drawable is cleared so it does not cover the rounded background set
                // next.
                myBackground.setImageDrawable(null);
                myBackground.setBackground(roundedBitmapDrawable);
                secondBackground.setImageBitmap(bitmap);
                secondBackground.setAlpha(0.3f);
            }
        } else { // 自定义主题
            myFontOneColor = themeCustom.getMyFontNicknameColor();
            myFontTwoColor = themeCustom.getMyFontDayNumColor();
            // Custom themes take both images from AppHelper using the stored path, which after an
            // upload in onActivityResult is the object key.
            AppHelper.setBlurredIcon(themeCustom.getMyPath(), myBackground, secondBackground);
        }

        // A zero color means none was chosen. Simple skins then use white for both texts; other
        // skins use the primary text color for the name and dark grey for the day count.
        if (myFontOneColor == 0) {
            if (SkinPreference.getInstance().getSkinName().startsWith("simple")) {
                nickName.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
            } else {
                nickName.setTextColor(SkinCompatResources.getColor(getContext(), R.color.colorPrimaryText));
            }
        } else {
            nickName.setTextColor(myFontOneColor);
        }
        if (myFontTwoColor == 0) {
            if (SkinPreference.getInstance().getSkinName().startsWith("simple")) {
                recordDayNum.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
            } else {
                recordDayNum.setTextColor(SkinCompatResources.getColor(getContext(), R.color.darkGrey));
            }
        } else {
            recordDayNum.setTextColor(myFontTwoColor);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void themeBackground(ThemeChangedEvent themeChangedEvent) {
        // Reapplies the backgrounds and recolors the spinner, whose color comes from the skin and
        // is otherwise set only in initData.
        applyTheme();
        animView.setColor(SkinCompatResources.getColor(getContext(), R.color.textColorPrimary));
    }

    private void loadVipInfo() {
        HttpManager.getInstance().getVip(new MyCallback<CommonBaseJson<Vip>>() {
            @Override
            public void onResponse(Response<CommonBaseJson<Vip>> response) {
                if (response.body() != null && response.body().getCode() == 0) {
                    User user = MyApplication.getInstance().getCurrentUser();
                    if (user != null) {
                        Vip vip = response.body().getResult();
                        // An empty message leaves the texts from refreshUserInfo untouched.
                        if (TextUtils.isEmpty(vip.getMsg())) {
                            return;
                        }
                        if (user.getVipType() == 0) {
                            openVipMsg.setText(vip.getMsg());
                        } else if (user.getVipType() == 1) {
                            // For timed members, the banner is shown again even if refreshUserInfo
                            // hid it. It shows the expiry in yyyy-MM-dd form followed by the
                            // server message on a new line.
                            openVipLayout.setVisibility(View.VISIBLE);
                            openVipMsg.setText(getString(R.string.vip_time, getString(R.string.vip_time_info, TimeUtils.millis2String(user.getVipTime(), "yyyy-MM-dd"))) + "\n" + vip.getMsg());
                        }
                    }
                }
            }

            @Override
            public void onFailure(Throwable t) {

            }
        });
    }


    @OnClick(R.id.photo_image)
    void photoImageLayout() {
        ActivityUtils.startActivity(requireActivity(), UserInfoActivity.class);
    }

    @OnClick(R.id.nick_name)
    void nickName() {
        ActivityUtils.startActivity(requireActivity(), UserInfoActivity.class);
    }

   @OnLongClick(R.id.filing_number)
   void userInfo() {
       // Copies the user's id plus 1000, not the raw id, when the filing number is long-pressed.
       ClipboardUtils.copyText("" + (MyApplication.getInstance().getCurrentUser().getId() + 1000));
       ToastUtils.showShort("已复制");
   }

    @OnClick(R.id.open_vip_layout)
    void openVip() {
        ActivityUtils.startActivity(requireActivity(), OpenVipActivity.class);
    }

    @OnClick(R.id.my_background)
    void changeBackground() {
        // The dialog's two callbacks either open the font color screen or reset this skin's own
        // background; 2.6F is passed through unchanged.
        new ThemeChoiceDialog().show(getActivity(), 2.6F, new ThemeChoiceDialog.ThemeChoiceListener() {
            @Override
            public void onFontColorChoice() {
                ActivityUtils.startActivity(MyFontColorActivity.class);
            }

            @Override
            public void onRestoreDefault() {
                // Resetting clears the image path and both colors, so applyTheme shows the skin's
                // built-in images and default text colors.
                ThemeSelf themeSelf = ThemeSelfRepository.getOrCreateThemeSelf(SkinPreference.getInstance().getSkinName());
                themeSelf.setUseMyDefault(true);
                themeSelf.setMyFontOneColor(0);
                themeSelf.setMyFontTwoColor(0);
                themeSelf.setMyPath("");
                ThemeSelfRepository.saveThemeSelf(themeSelf);
                applyTheme();
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handles a crop result under request code 1; UCrop.getOutput gives the URI of the cropped
        // image.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK && data != null) {
            File imgFile = UriUtils.uri2File(UCrop.getOutput(data));
            Bitmap bitmap = ImageUtils.getBitmap(imgFile);
            // PNG is kept when the crop file ends in .png, ignoring case, and anything else is
            // saved as JPEG. For example, a file named IMG.PNG under skin summer is saved to
            // filesDir/themeImage/summer/my_background.png.
            boolean isPng = imgFile.getPath().toLowerCase().endsWith(".png");
            String fileName = isPng ? "my_background.png" : "my_background.jpg";
            // The same relative path serves as the storage object key and as the location under
            // the app's files directory, so each skin keeps one background that a new crop
            // overwrites.
            String ossPath = "themeImage/" + SkinPreference.getInstance().getSkinName() + "/" + fileName;
            String path = AppPaths.filesDir + "/" + ossPath;
            if (!isPng) {
                ImageUtils.save(bitmap, path, Bitmap.CompressFormat.JPEG);
            } else {
                ImageUtils.save(bitmap, path, Bitmap.CompressFormat.PNG);
            }
            String themeKey = SkinPreference.getInstance().getSkinName();
            ThemeCustom themeCustom = null;
            if (!TextUtils.isEmpty(themeKey) && MoneyFormatUtils.isNumeric(themeKey)) {
                themeCustom = ThemeCustomAction.findThemeCustom(Long.parseLong(themeKey));
            }
            // 默认主题
            if (themeCustom == null) {
                // Built-in skins store the local file path and switch off the default background.
                ThemeSelf themeSelf = ThemeSelfRepository.getOrCreateThemeSelf(SkinPreference.getInstance().getSkinName());
                themeSelf.setUseMyDefault(false);
                themeSelf.setMyPath(path);
                ThemeSelfRepository.saveThemeSelf(themeSelf);
                applyTheme();
            } else {
                // 自定义主题背景图上传到文件服务器
                ThemeCustom finalThemeCustom = themeCustom;
                // The dialog stays up until the upload callback reports either success or failure.
                LoadingDialog loadingDialog = new LoadingDialog(getActivity()).build().setMessage("正在上传图片...");
                loadingDialog.show();
                OssStorageManager.getInstance().uploadToBillBucket(ossPath, path, new OssStorageManager.TransferCallback() {
                    @Override
                    public void onDownloaded(String objectKey) {
                        // On success, the custom theme stores the returned object key, not the
                        // local path, before redrawing.
                        loadingDialog.dismissDelayed();
                        finalThemeCustom.setMyPath(objectKey);
                        ThemeCustomAction.updateThemeCustom(finalThemeCustom);
                        applyTheme();
                    }

                    @Override
                    public void onProgress(int progress) {

                    }

                    @Override
                    public void onFailed() {
                        // On failure, the image stays saved locally but the custom theme keeps its
                        // previous path.
                        loadingDialog.dismissDelayed();
                        ToastUtils.showShort("图片上传失败");
                    }
                });
            }
        }
    }

    /**
     * Each entry handler below only opens its screen. Those passing requireActivity throw if the
     * fragment is detached; the others let ActivityUtils pick the context.
     */
    @OnClick(R.id.tag_manager)
    void tagManager() {
        ActivityUtils.startActivity(requireActivity(), TagManagerActivity.class);
    }

    @OnClick(R.id.category_manager)
    void categoryManager() {
        ActivityUtils.startActivity(requireActivity(), CategoryEditActivity.class);
    }

    @OnClick(R.id.ai_type_self)
    void aiTypeSelf() {
        ActivityUtils.startActivity(requireActivity(), CategoryKeyManagerActivity.class);
    }

    @OnClick(R.id.cycle_manager)
    void cycleManager() {
        ActivityUtils.startActivity(requireActivity(), CycleManagerActivity.class);
    }

    @OnClick(R.id.import_manager)
    void importManager() {
        ActivityUtils.startActivity(requireActivity(), ImportAndExportActivity.class);
    }

    @OnClick(R.id.auto_manager)
    void autoManager() {
        ActivityUtils.startActivity(requireActivity(), AutoActivity.class);
    }

    @OnClick(R.id.theme_setting)
    void themeSetting() {
        ActivityUtils.startActivity(requireActivity(), ThemeActivity.class);
    }

    @OnClick(R.id.more_apps)
    void moreApps() {
        ActivityUtils.startActivity(requireActivity(), YimuAppsActivity.class);
    }

    @OnClick(R.id.setting)
    void setting() {
        ActivityUtils.startActivity(requireActivity(), SettingsActivity.class);
    }

    @OnClick(R.id.about_us)
    void aboutUs() {
        ActivityUtils.startActivity(requireActivity(), AboutUsActivity.class);
    }

    @OnClick(R.id.evaluate)
    void evaluate() {
        AppHelper.openAppMarket(getActivity());
    }

    @OnClick(R.id.feed_back)
    void feedBack() {
        FeedbackDialog.newInstance().show(getActivity().getSupportFragmentManager(), "feedback");
    }

    @OnClick(R.id.invitation)
    protected void invitation() {
        ActivityUtils.startActivity(InvitationActivity.class);
    }

    @OnClick(R.id.book_manager)
    void bookManager() {
        ActivityUtils.startActivity(requireActivity(), AccountBookActivity.class);
    }

    @OnClick(R.id.dream_list)
    void dreamList() {
        ActivityUtils.startActivity(requireActivity(), DreamListActivity.class);
    }

    @OnClick(R.id.widget_setting)
    void widgetSetting() {
        ActivityUtils.startActivity(WidgetSettingActivity.class);
    }

    @OnClick(R.id.user_guide)
    void userGuide() {
        ActivityUtils.startActivity(requireActivity(), UserGuideActivity.class);
    }

    @OnClick(R.id.bill_file)
    protected void billFile() {
        // 账单文件
        ActivityUtils.startActivity(BillFileActivity.class);
    }

    @OnClick(R.id.data_backup)
    protected void dataBackup() {
        // 数据备份
        ActivityUtils.startActivity(BackupActivity.class);
    }

    @OnClick(R.id.tip_close)
    protected void tipClose() {
        // 关闭通知
        NotifyRepository.addNotify(tipId);
        // Hiding is local to this view; the stored id is what keeps loadTipNotice from showing
        // this notice after later resumes.
        tipLayout.setVisibility(View.GONE);
    }

    @OnClick(R.id.record_day_num)
    protected void recordDayNum() {
        // List index 0 means counting from the registration date and index 1 from the earliest
        // bill, matching the types that setRecordDayType saves.
        List<String> choiceList = new ArrayList<>();
        choiceList.add("按注册日期计算坚持天数");
        choiceList.add("按账单日期计算坚持天数");
        // The context is cast to AppCompatActivity to reach its fragment manager, and the chosen
        // index is passed to setRecordDayType.
        CommonListDialog.newInstance(choiceList)
                .setListener(this::setRecordDayType)
                .show(((AppCompatActivity) getContext()).getSupportFragmentManager(),"choiceColor");
    }

    private void setRecordDayType(int type) {
        if (type == 0) {
            // 按注册时间
            SettingAction.saveRecordDayType(0);
        } else if (type == 1) {
            // 按最早账单时间
            SettingAction.saveRecordDayType(1);
        }
        // Any other index leaves the saved type unchanged but still redraws the count.
        refreshRecordDayNum();
    }

    private void refreshRecordDayNum() {
        User user = MyApplication.getInstance().getCurrentUser();
        if (user == null) {
            return;
        }
        // Starts at 1 so a zero or negative span, or a registration time of 0, still shows one
        // day.
        int dayNum = 1;
        // 记录类型
        int recordType = SettingAction.getRecordDayType();
        if (recordType == 0) {
            if (user.getRegisterTime() != 0) {
                // Days round up: a registration 36 hours ago gives 1.5, shown as 2.
                double num = Math.ceil((System.currentTimeMillis() - user.getRegisterTime()) / (double) (24 * 60 * 60 * 1000));
                if (num > 0) {
                    dayNum = (int) num;
                }
            }
        } else {
            // Any recordType other than 0 counts from the earliest bill time returned for this
            // user id.
            long billTime = BillDao.findEarliestBillTimeByUser(user.getId());
            double num = Math.ceil((System.currentTimeMillis() - billTime) / (double) (24 * 60 * 60 * 1000));
            if (num > 0) {
                dayNum = (int) num;
            }
        }
        // The format string takes the day count and the total from countUserOrSharedBills.
        recordDayNum.setText(getString(R.string.record_day_num, dayNum, BillDao.countUserOrSharedBills()));
    }

    /**
     * 验证待验证的vip
     */
    public void verifyPendingVips() {
        List<OpenVip> openVips = OpenVipRepository.getOpenVips();
        if (openVips != null && openVips.size() > 0) {
            for (final OpenVip openVip : openVips) {
                LogUtils.e("开始验证vip:" + openVip.getOutTradeNo());
                // Sends one request per locally stored order. Replies may arrive in any order, and
                // each successful one calls refreshUserInfo.
                HttpManager.getInstance().setVipAlipay(openVip.getOutTradeNo(), new MyCallback<CommonBaseJson<User>>() {
                    @Override
                    public void onResponse(Response<CommonBaseJson<User>> response) {
                        // 删除本地数据
                        OpenVipRepository.deleteOpenVip(openVip);
                        // The order was already deleted above for any server reply, even a
                        // non-zero code; only a network failure keeps it for the next initData.
                        if (response.body() != null && response.body().getCode() == 0) {
                            User newUser = response.body().getResult();
                            // The new user is stored first because refreshUserInfo reads the
                            // current user from MyApplication.
                            MyApplication.getInstance().setUser(newUser, false);
                            refreshUserInfo();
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
     * 获取客服信息
     */
    private void loadContactInfo() {
        HttpManager.getInstance().getContactInfo(new MyCallback<CommonBaseJson<ContactInfo>>() {

            @Override
            public void onResponse(Response<CommonBaseJson<ContactInfo>> response) {
                // The result replaces icpNumber, so later copies use the server value.
                if (response == null || response.body() == null || response.body().getCode() != 0) {
                    return;
                }
                ContactInfo contactInfo = response.body().getResult();
                icpNumber = contactInfo.getAppNumber();
                filingNumber.setText(icpNumber);
            }

            @Override
            public void onFailure(Throwable t) {
            }
        });
    }

    @OnClick(R.id.filing_number)
    void filingNumber() {
        // Copies the current filing number, then opens the filing lookup web page in a browser
        // from the top activity.
        ClipboardUtils.copyText(icpNumber);
        ToastUtils.showShort("已复制备案号");
        Uri uri = Uri.parse("https://beian.miit.gov.cn");
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        ActivityUtils.getTopActivity().startActivity(intent);
    }

    @OnClick(R.id.remote_backup_layout)
    protected void remoteBackupLayout() {
        // Without cloud backup, the tap opens the backup screen. With it, membership is checked on
        // the server first, and a sync starts only on a true result with code 0.
        if (!SettingAction.isCloudBackupEnabled()) {
            ActivityUtils.startActivity(BackupActivity.class);
        } else  {
            HttpManager.getInstance().checkVip(new MyCallback<CommonBaseJson<Boolean>>() {
                @Override
                public void onResponse(Response<CommonBaseJson<Boolean>> response) {
                    if (response.body() != null && response.body().getCode() == 0 && response.body().getResult()) {
                        // 直接触发同步
                        SyncManager.getInstance().startSync();
                    } else {
                        ToastUtils.showShort("鉴权失败，会员已过期或网络异常");
                    }
                }

                @Override
                public void onFailure(Throwable t) {
                    // Failures and a false result only show a toast; the status text and spinner
                    // are not changed.
                    ToastUtils.showShort("同步失败，请检查网络后重试");
                }
            }, 0);
        }
    }

    // 加载活动信息
    private void loadActivityInfo() {
        HttpManager.getInstance().getActivityInfo(new MyCallback<CommonBaseJson<List<ActivityInfo>>>() {

            @Override
            public void onResponse(Response<CommonBaseJson<List<ActivityInfo>>> response) {
                // A successful reply replaces the cache, and an empty or null list clears it to an
                // empty string. A non-zero code leaves the cache and the entry as they were.
                if (response.body() != null && response.body().getCode() == 0) {
                    List<ActivityInfo> activityInfoList = response.body().getResult();
                    if (activityInfoList != null && !activityInfoList.isEmpty()) {
                        // 存储活动信息
                        SPStaticUtils.put("activity_list_json", new Gson().toJson(activityInfoList));
                    } else {
                        // 清空活动信息
                        SPStaticUtils.put("activity_list_json", "");
                    }
                    refreshActivityEntry();
                }
            }

            @Override
            public void onFailure(Throwable t) {
                // On network failure, the entry is drawn from the list cached by an earlier
                // success.
                refreshActivityEntry();
            }
        });
    }

    // 刷新活动入口
    private void refreshActivityEntry() {
        // Reads the cached list rather than the reply, so the success and failure paths share one
        // rendering.
        String activityListJson = SPStaticUtils.getString("activity_list_json", "");
        if (TextUtils.isEmpty(activityListJson)) {
            activityEntry.setVisibility(View.GONE);
            return;
        }
        List<ActivityInfo> activityInfoList = new Gson().fromJson(activityListJson, new TypeToken<List<ActivityInfo>>(){}.getType());
        if (activityInfoList == null || activityInfoList.isEmpty()) {
            activityEntry.setVisibility(View.GONE);
            return;
        }
        // 活动数量
        if (activityInfoList.size() == 1) {
            // A single activity shows its name only while isUseful holds. With two or more, the
            // entry always shows a generic more-activities label without checking each one.
            ActivityInfo activityInfo = activityInfoList.get(0);
            // 判断当前活动是否还有效
            if (activityInfo.isUseful()) {
                activityEntry.setVisibility(View.VISIBLE);
                activityEntryName.setText(activityInfo.getName());
            } else {
                activityEntry.setVisibility(View.GONE);
            }
        } else {
            activityEntry.setVisibility(View.VISIBLE);
            activityEntryName.setText("更多活动");
        }
    }

    @OnClick(R.id.activity_entry)
    void activityEntryClick() {
        // Uses the same cache as refreshActivityEntry; an empty or unparsable-to-empty list makes
        // the tap do nothing.
        String activityListJson = SPStaticUtils.getString("activity_list_json", "");
        if (TextUtils.isEmpty(activityListJson)) {
            return;
        }
        List<ActivityInfo> activityInfoList = new Gson().fromJson(activityListJson, new TypeToken<List<ActivityInfo>>(){}.getType());
        if (activityInfoList == null || activityInfoList.isEmpty()) {
            return;
        }
        // One item opens its url and name in the web view screen; more than one passes the cached
        // JSON unchanged to the list screen.
        if (activityInfoList.size() == 1) {
            ActivityInfo activityInfo = activityInfoList.get(0);
            Bundle bundle = new Bundle();
            bundle.putString("url", activityInfo.getUrl());
            bundle.putString("name", activityInfo.getName());
            // 打开活动页
            ActivityLauncher.startActivityWithExtras(requireContext(), ActivityWebViewActivity.class, bundle);
        } else {
            Bundle bundle = new Bundle();
            bundle.putString("activityListJson", activityListJson);
            // 打开活动列表页
            ActivityLauncher.startActivityWithExtras(requireContext(), ActivityListActivity.class, bundle);
        }
    }
}
