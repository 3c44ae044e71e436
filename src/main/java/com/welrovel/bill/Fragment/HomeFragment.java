/*
 * Drives the home screen of a bookkeeping app: a header with the current book, four banner
 * figures, custom modules and tip cards, above a paged list that mixes bills with optional
 * transfer, lending and stock records. onCreateView registers with EventBus and binds the header,
 * then initViews builds the list, drawer and tips before initData sets the static
 * rangeStart/rangeEnd window, shows disk-cached rows and calls refreshAll. refreshAll rebuilds the
 * header and reloads every record from rangeStart upward on a background pool, while loadMore,
 * fired by the adapter, slides the window back one 30-day span at a time on a single-thread pool
 * and appends the page. Bill, transfer, budget, asset, theme and module events land on the main
 * thread and re-run these paths, and switchBook resets the shared static state when the current
 * book changes.
 */
package com.welrovel.bill.Fragment;

import skin.support.utils.SkinPreference;
import android.app.Activity;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnLongClick;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.DeviceUtils;
import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.UriUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.transition.Transition;
import com.github.ybq.android.spinkit.SpinKitView;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.umeng.analytics.MobclickAgent;
import com.welrovel.bill.R;
import com.welrovel.bill.activity.AddBillActivity;
import com.welrovel.bill.activity.HomeBannerSetActivity;
import com.welrovel.bill.activity.MainActivity;
import com.welrovel.bill.activity.budget.BudgetManagerActivity;
import com.welrovel.bill.activity.category.CategoryEditActivity;
import com.welrovel.bill.activity.search.BillSearchActivity;
import com.welrovel.bill.activity.setting.BackupActivity;
import com.welrovel.bill.activity.setting.BackupGuideActivity;
import com.welrovel.bill.activity.theme.HomeFontColorActivity;
import com.welrovel.bill.adapter.bill.BillDateHeaderAdapter;
import com.welrovel.bill.adapter.bill.BillMainDetailListAdapter;
import com.welrovel.bill.adapter.bill.BillMainListAdapter;
import com.welrovel.bill.adapter.custom.CustomModuleAdapter;
import com.welrovel.bill.application.MyApplication;
import com.welrovel.bill.auto.AutoActivity;
import com.welrovel.bill.database.action.TipConfigHelper;
import com.welrovel.bill.database.action.TransferDao;
import com.welrovel.bill.database.action.AssetRepository;
import com.welrovel.bill.database.action.HomeBannerHelper;
import com.welrovel.bill.database.action.LendDao;
import com.welrovel.bill.database.action.StockInfoDb;
import com.welrovel.bill.database.action.CustomModuleAction;
import com.welrovel.bill.database.action.CustomModuleSettingAction;
import com.welrovel.bill.database.action.SettingAction;
import com.welrovel.bill.database.action.ThemeBookAction;
import com.welrovel.bill.database.action.ThemeCustomAction;
import com.welrovel.bill.database.action.ModuleBillRepository;
import com.welrovel.bill.database.action.ThemeSelfRepository;
import com.welrovel.bill.database.action.BillDao;
import com.welrovel.bill.database.entity.AccountBook;
import com.welrovel.bill.database.entity.Bill;
import com.welrovel.bill.database.entity.CustomModule;
import com.welrovel.bill.database.entity.HomeBanner;
import com.welrovel.bill.database.entity.StockInfo;
import com.welrovel.bill.database.entity.ThemeCustom;
import com.welrovel.bill.database.entity.ThemeSelf;
import com.welrovel.bill.dialog.YearInfoDialog;
import com.welrovel.bill.dialog.LoadingDialog;
import com.welrovel.bill.dialog.bottomDialog.ThemeChoiceDialog;
import com.welrovel.bill.entity.BillNumber;
import com.welrovel.bill.entity.HomeBannerData;
import com.welrovel.bill.entity.TransferInfo;
import com.welrovel.bill.manager.BillEditManager;
import com.welrovel.bill.manager.ModuleDrawerManager;
import com.welrovel.bill.manager.BillCacheManager;
import com.welrovel.bill.manager.GuideManager;
import com.welrovel.bill.manager.ThemeManager;
import com.welrovel.bill.manager.ReceiptManager;
import com.welrovel.bill.manager.SyncManager;
import com.welrovel.bill.manager.VipManager;
import com.welrovel.bill.manager.StatisticsAction;
import com.welrovel.bill.manager.OssStorageManager;
import com.welrovel.bill.manager.BillSyncManager;
import com.welrovel.bill.manager.FixedDepositDateManager;
import com.welrovel.bill.manager.CreditBillManager;
import com.welrovel.bill.popup.HomeAccountBookPopupManager;
import com.welrovel.bill.popup.HomeMenuPopupManager;
import com.welrovel.bill.utils.AppHelper;
import com.welrovel.bill.utils.DateUtils;
import com.welrovel.bill.utils.ImageCropHelper;
import com.welrovel.bill.utils.ImageUtils;
import com.welrovel.bill.utils.MoneyFormatUtils;
import com.welrovel.bill.utils.doubleClick.DoubleClickCallback;
import com.welrovel.bill.utils.doubleClick.DoubleClickListener;
import com.welrovel.bill.utils.recycler.BillSwipeCallback;
import com.welrovel.bill.utils.AppExecutors;
import com.welrovel.bill.view.NestedRecyclerView;
import com.welrovel.bill.view.jellyrefresh.JellyRefreshLayout;
import com.welrovel.bill.view.jellyrefresh.PullToRefreshLayout;
import com.yalantis.ucrop.UCrop;

import app.config.AppPaths;

import eightbitlab.com.blurview.BlurAlgorithm;
import eightbitlab.com.blurview.BlurView;
import eightbitlab.com.blurview.RenderEffectBlur;
import eightbitlab.com.blurview.RenderScriptBlur;

import com.welrovel.bill.event.AccountSwitchEvent;
import com.welrovel.bill.event.AssetChangeEvent;
import com.welrovel.bill.event.BillChangedEvent;
import com.welrovel.bill.event.BillChangedEvent2;
import com.welrovel.bill.event.BillChangedEvent3;
import com.welrovel.bill.event.BillModeChangeEvent;
import com.welrovel.bill.event.BudgetChangedEvent;
import com.welrovel.bill.event.CalendarRefreshEvent;
import com.welrovel.bill.event.CategorySyncEvent;
import com.welrovel.bill.event.DataChangedEvent;
import com.welrovel.bill.event.DataChangedEvent2;
import com.welrovel.bill.event.DataSyncEvent;
import com.welrovel.bill.event.ImagePickEvent;
import com.welrovel.bill.event.ModuleBillEvent;
import com.welrovel.bill.event.ModuleRefreshEvent;
import com.welrovel.bill.event.RefreshEvent;
import com.welrovel.bill.event.RefreshEvent2;
import com.welrovel.bill.event.ShowTagEvent;
import com.welrovel.bill.event.StockInfoChangeEvent;
import com.welrovel.bill.event.TagChangedEvent;
import com.welrovel.bill.event.ThemeChangedEvent;
import com.welrovel.bill.event.TransferChangedEvent;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import skin.support.content.res.SkinCompatResources;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

/**
 * Several methods cast getActivity() to MainActivity and read its floatBall, editLayout, blurRoot,
 * fragmentLayout or current nav view, so the fragment is built to be hosted by that activity.
 */
public class HomeFragment extends Fragment implements View.OnClickListener {

    /**
     * 账单统计数据缓存
     */
    public static HashMap<String, BillNumber> billNumberCache = new HashMap<>();

    @BindView(R.id.month_budget)
    TextView monthBudget;

    @BindView(R.id.month_balance)
    TextView monthBalance;

    @BindView(R.id.month_income)
    TextView monthIncome;

    @BindView(R.id.month_pay)
    TextView monthPay;

    /**
     * The four title fields follow the banner slots: oneTitle labels monthIncome, twoTitle
     * monthBalance, threeTitle monthBudget and fourTitle monthPay; setBannerTitles and
     * updateBannerTexts rely on this pairing.
     */
    @BindView(R.id.month_pay_title)
    TextView fourTitle;

    @BindView(R.id.month_budget_title)
    TextView threeTitle;

    @BindView(R.id.month_balance_title)
    TextView twoTitle;

    @BindView(R.id.month_income_title)
    TextView oneTitle;

    /**
     * Tap target of the third banner slot; updateBannerTexts also puts the third slot's formatted
     * value in its tooltip.
     */
    @BindView(R.id.budget_setting)
    public LinearLayout budgetSetting;

    @BindView(R.id.home_background)
    LinearLayout homeBackground;

    /**
     * Header image shown whenever the comment tip is hidden; initViews and commentClose toggle it
     * opposite to commentTip.
     */
    private RelativeLayout tipImage;

    private TextView accountBookName;

    private ImageView accountBookIcon;

    /**
     * Toolbar add button; updateScrollButton shows it once the list scrolls past the header and
     * updateAddButtonVisibility keeps it visible when the show-add-button setting is on.
     */
    ImageView btnAddBill;

    /**
     * Sync spinner, shown while DataSyncEvent reports syncing and hidden 1500 ms after the sync
     * ends.
     */
    SpinKitView spinKit;

    /**
     * The toolbar itself, found under R.id.tool_bar; it is both the blur surface and the
     * double-tap target that scrolls the list back to the top.
     */
    private BlurView blurView;

    /**
     * Empty-list hint; onDataLoaded shows it when a reload finds nothing, and loadMoreBills or
     * loadCachedBills hide it once rows arrive.
     */
    private LinearLayout tipLayout;

    /**
     * True until the first updateData_header call, which then shows the disk-cached banner figures
     * before fresh ones are computed.
     */
    private boolean firstLoad = true;

    /**
     * Recreated by each initAdapter call so it wraps the current billAdapter; while it is in edit
     * mode, header and toolbar taps return early.
     */
    private BillEditManager billEditManager;
    /**
     * Kept so initAdapter can detach the previous helper from dataList before attaching one bound
     * to the new adapter.
     */
    private ItemTouchHelper swipeTouchHelper;
    /**
     * Manages the module-bill drawer; created in initData and refreshed after a book switch or a
     * ModuleBillEvent.
     */
    private ModuleDrawerManager moduleDrawerManager;

    public RecyclerView dataList;
    /**
     * Inflated once and moved between adapters; initAdapter removes it from the old adapter before
     * adding it to the new one, since a view can have only one parent.
     */
    private View headerView;
    private CustomModuleAdapter moduleAdapter;
    @BindView(R.id.banner_layout)
    public ConstraintLayout bannerLayout;

    @BindView(R.id.add_bill_btn)
    LinearLayout addBillBtn;

    /**
     * Holds the module drawer; it is locked closed while ModuleBillRepository reports no bills,
     * see the drawer listener and onModuleChangeEvent.
     */
    DrawerLayout drawerLayout;

    /**
     * Drawer content; setTopPadding gives it a status-bar top inset only when the toolbar sits at
     * the bottom.
     */
    public RelativeLayout rightDrawerLayout;

    private LinearLayout accountBookLayout;

    /**
     * Replaced by initAdapter when the bill display mode changes; its item count includes
     * headerView, which onDataLoaded and updateScrollButton take into account.
     */
    public BillDateHeaderAdapter billAdapter;

    JellyRefreshLayout pullRefreshLayout;

    /**
     * Banner configuration last read by updateData_header; updateBannerTexts reads its four slot
     * names, so it must be set before any figures are applied.
     */
    private HomeBanner homeBanner;

    @BindView(R.id.auto_tip)
    RelativeLayout autoTip;

    @BindView(R.id.comment_tip)
    RelativeLayout commentTip;

    @BindView(R.id.month_balance_layout)
    LinearLayout monthBalanceLayout;

    @BindView(R.id.month_income_layout)
    LinearLayout monthIncomeLayout;

    @BindView(R.id.month_pay_layout)
    LinearLayout monthPayLayout;

    @BindView(R.id.category_type_tip)
    ConstraintLayout categoryTypeTip;

    @BindView(R.id.backup_tip)
    RelativeLayout backupTip;

    @BindView(R.id.module_list)
    NestedRecyclerView moduleList;

    @BindView(R.id.add_bill_icon)
    ImageView addBillIcon;

    @BindView(R.id.year_info_tip)
    ConstraintLayout yearInfoTip;

    @BindView(R.id.huawei_tip)
    RelativeLayout huaweiTip;

    /**
     * Reloads only the header module grid from CustomModuleAction; bills are not touched.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ModuleRefreshEvent moduleRefreshEvent) {
        loadMore_Modules();
    }

    /**
     * Swaps between the detail and compact adapters after the bill mode setting changes and hands
     * the already loaded rows to the new adapter, so no database reload is needed; an empty old
     * list leaves the new adapter empty.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(BillModeChangeEvent billModeChangeEvent) {
        List<Object> oldList = billAdapter.getData();
        initAdapter();
        if (oldList.isEmpty()) {
            return ;
        }
        billAdapter.setList(oldList);
    }

    /**
     * Transfer changes matter only when the current book lists transfers; otherwise the header and
     * list stay as they are.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(TransferChangedEvent transferChangedEvent) {
        if (MyApplication.getInstance().getAccountBook().isShowTransfer()) {
            refreshAll();
        }

    }

    /**
     * Gated on the book's transfer flag, the same as the transfer handler above.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(RefreshEvent refreshEvent) {
        if (MyApplication.getInstance().getAccountBook().isShowTransfer()) {
            refreshAll();
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(RefreshEvent2 refreshEvent2) {
        if (MyApplication.getInstance().getAccountBook().isShowTransfer()) {
            refreshAll();
        }

    }

    /**
     * Stock changes trigger a full reload only when the current book shows stock records.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(StockInfoChangeEvent stockInfoChangeEvent) {
        if (MyApplication.getInstance().getAccountBook().isShowStock()) {
            refreshAll();
        }

    }

    /**
     * Each of the three bill-change event types runs a full header and list reload; switchBook
     * posts BillChangedEvent3.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(BillChangedEvent billChangedEvent) {
        refreshAll();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(BillChangedEvent3 billChangedEvent) {
        refreshAll();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(BillChangedEvent2 billChangedEvent) {
        refreshAll();
    }

    /**
     * Budget edits only change banner figures and modules, so only the header is rebuilt.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(BudgetChangedEvent budgetChangedEvent) {
        updateData_header();
    }

    /**
     * Reloads modules only when the grid holds a module of type 13; a grid without one ignores
     * calendar refreshes, and a null moduleAdapter skips the check.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(CalendarRefreshEvent calendarRefreshEvent) {
        if (moduleAdapter != null) {
            for (CustomModule customModule : moduleAdapter.getData()) {
                if (customModule.getType() == 13) {
                    loadMore_Modules();
                    break;
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(DataChangedEvent2 dataChangedEvent) {
        updateData_header();
    }

    /**
     * 上一次刷新头部数据的时间
     */
    private long lastHeaderUpdate = 0L;

    /**
     * Example: a header rebuild at t=10,000 ms stamps lastHeaderUpdate; an asset event at t=10,300
     * is dropped (300 is not above 500), one at t=10,600 rebuilds the header. switchBook posts
     * this event right after BillChangedEvent3, so when both are delivered close together the
     * header is rebuilt once.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(AssetChangeEvent assetChangeEvent) {
        // 防抖：如果距离上次头部刷新不足500ms，则忽略本次事件
        if (System.currentTimeMillis() - lastHeaderUpdate > 500) {
            updateData_header();
        }
    }

    /**
     * Redraws every row from the adapter's current data; no records are reloaded.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(CategorySyncEvent categorySyncEvent) {
        billAdapter.notifyDataSetChanged();
    }


    /**
     * Completion callbacks handed to syncShareAccount; each runs syncAccountData once the
     * shared-book sync is done.
     */
    private static void refreshShareAdd() {
        BillSyncManager.getInstance().syncAccountData();
    }

    private static void refreshShareBackup() {
        BillSyncManager.getInstance().syncAccountData();
    }

    /**
     * Pull action by refresh mode: 0 starts a sync when auto sync is on, otherwise syncs a shared
     * book or opens AddBillActivity; 1 does the same but falls back to BackupActivity; 2 always
     * opens AddBillActivity; other values do nothing. onStart sets the pull texts to match these
     * branches.
     */
    private static void onPullRefresh(PullToRefreshLayout layout) {
        // 判断下拉刷新模式
        int mode = SettingAction.getPullRefreshMode();
        if (mode == 0) {
            if (SettingAction.isSyncEnabled()) {
                // 开启了自动同步，手动触发同步
                SyncManager.getInstance().startSync();
            } else {
                if (MyApplication.getInstance().getAccountBook().isShare()) {
                    // 共享账单，同步一次
                    BillSyncManager.getInstance().syncShareAccount(HomeFragment::refreshShareAdd);
                } else {
                    // 跳转到添加账单
                    ActivityUtils.startActivity(AddBillActivity.class);
                }
            }
        } else if (mode == 1) {
            if (SettingAction.isSyncEnabled()) {
                // 开启了自动同步，手动触发同步
                SyncManager.getInstance().startSync();
            } else {
                if (MyApplication.getInstance().getAccountBook().isShare()) {
                    BillSyncManager.getInstance().syncShareAccount(HomeFragment::refreshShareBackup);
                } else {
                    ActivityUtils.startActivity(BackupActivity.class);
                }
            }
        } else if (mode == 2) {
            // 跳转到添加账单
            ActivityUtils.startActivity(AddBillActivity.class);
        }
    }

    private long lastLoadTime;

    /**
     * Window of the last loaded page. It is static so switchBook and resetRange can reset it
     * without an instance; refreshBillData reloads from rangeStart upward and loadMore moves both
     * bounds further back.
     */
    private static long rangeEnd;
    private static long rangeStart;
    /**
     * 30 × 24 × 60 × 60 × 1000 = 2,592,000,000 ms, which is above the int maximum, so the 30L
     * literal keeps the product in long arithmetic.
     */
    public static final long ONE_MONTH_MILLIS = 30L * 24 * 60 * 60 * 1000;
    /**
     * Cap on each list written to the disk cache by refreshBillData; limitList keeps the first 50
     * entries.
     */
    private static final int MAX_LIST_SIZE = 50;

    /**
     * Main-thread end of loadBillsFromDb. earliestTime is the oldest record across the shown
     * sources; when it is 0 or later than rangeStart, nothing older exists, so the page is
     * appended and paging ends. Otherwise a non-empty page is appended and paging stays open,
     * while an empty page steps back another window through loadMore at once.
     */
    private void loadMoreBills(long earliestTime, List bills) {
        // Example: earliest record at 5,000 and rangeStart at 4,000 gives 5,000 > 4,000, so this
        // page is the last; with rangeStart at 6,000 older pages remain.
        if (earliestTime == 0 || earliestTime > rangeStart) {
            // 已无更早的数据
            billAdapter.addData(bills);
            billAdapter.getLoadMoreModule().loadMoreEnd();
        } else {
            if (!bills.isEmpty()) {
                tipLayout.setVisibility(View.GONE);
                billAdapter.addData(bills);
                billAdapter.getLoadMoreModule().loadMoreComplete();
                LogUtils.e("home loadMore", "loadMoreComplete");
            } else {
                // 没有查询到任何账单，则继续加载更多
                loadMore();
            }
        }
    }

    /**
     * Background half of loadMore: reads the window between rangeStart and rangeEnd from each
     * enabled source, merges the results, passes only the bills to billEditManager and posts the
     * merged page with the earliest record time to loadMoreBills.
     */
    private void loadBillsFromDb() {
        List<Bill> bills = BillDao.getVisibleBillsInRange(rangeStart, rangeEnd);

        List allInfos = new ArrayList();
        if (bills != null) {
            allInfos.addAll(bills);
        }
        // Becomes true only when a transfer, lend or stock record was added; a page of bills alone
        // keeps the order the query returned and skips sortMixedList.
        boolean hasNotZeroValue = false;
        if (MyApplication.getInstance().getAccountBook().isShowTransfer()) {
            // 查询转账记录
            List<TransferInfo> transferList = TransferDao.getTransferInfosInRange(rangeStart, rangeEnd);
            // 查询借入借出
            List<TransferInfo> lendList = LendDao.findTransferInfosBetween(rangeStart, rangeEnd);
            allInfos.addAll(transferList);
            allInfos.addAll(lendList);

            if (lendList.size() != 0 || transferList.size() != 0) {
                hasNotZeroValue = true;
            }
        }

        if (MyApplication.getInstance().getAccountBook().isShowStock()) {
            // 查询股票
            List<StockInfo> stockInfoList = StockInfoDb.getVisibleInfosInRange(rangeStart, rangeEnd);
            allInfos.addAll(stockInfoList);
            if (!stockInfoList.isEmpty()) {
                hasNotZeroValue = true;
            }
        }

        // 列表中混有转账、借贷或证券记录时统一整理
        if (hasNotZeroValue) {
            StatisticsAction.sortMixedList(allInfos);
        }

        // 更新账单列表
        billEditManager.addBills(bills);

        // 确定最早的非零记录时间（账单、转账、借贷、股票四者中的最小值）
        long earliestTime = MoneyFormatUtils.minNonZero(
                BillDao.getEarliestNonZeroBillTime(),
                TransferDao.getEarliestTime(),
                LendDao.getEarliestOutTime(),
                StockInfoDb.getEarliestTradeTime()
        );
        // The lambda captures earliestTime and allInfos, so the main thread appends exactly this
        // page even if the static window has moved again meanwhile.
        AppExecutors.postToMain(() -> loadMoreBills(earliestTime, allInfos));
    }

    private void applyBannerData(HomeBannerData data) {
        updateBannerTexts(data);
    }

    /**
     * 异步加载 Banner 统计数据
     */
    private void loadBannerData() {
        // Caches a newly constructed HomeBannerData under its class simple name, the key
        // updateData_header reads on first load, then hands the same object to the banner on the
        // main thread.
        HomeBannerData data = new HomeBannerData();
        com.blankj.utilcode.util.CacheDiskStaticUtils.remove(HomeBannerData.class.getSimpleName());
        com.blankj.utilcode.util.CacheDiskStaticUtils.put(HomeBannerData.class.getSimpleName(), data);
        AppExecutors.postToMain(() -> applyBannerData(data));
    }

    /**
     * Main-thread end of refreshBillData: replaces the whole list instead of appending and re-arms
     * load-more. When the reload is empty it shows tipLayout and starts paging back, since older
     * records may still exist before rangeStart.
     */
    private void onDataLoaded(List bills) {
        // 首次加载数据到适配器
        billAdapter.getLoadMoreModule().loadMoreComplete();
        if (bills.isEmpty()) {
            // 没有查询到任何账单，则继续加载更多
            billAdapter.setList(new ArrayList<>());
            tipLayout.setVisibility(View.VISIBLE);
            loadMore();
        } else {
            billAdapter.setList(bills);
            tipLayout.setVisibility(View.GONE);
        }
        // The guide reads the view at adapter position 1, so it needs the header plus at least one
        // row (item count above 1) and is shown only while the fragment is resumed; the 200 ms
        // delay gives the new rows time to be laid out before that view is looked up.
        if (!SettingAction.isBillGuideShown() && billAdapter.getItemCount() > 1 && resumed) {
            // 展示账单布局引导提示
            AppExecutors.postToMainDelayed(this::showBillLayoutGuide, 200);
        }
    }

    /**
     * Moves the window one step back: rangeEnd becomes the newest record before rangeStart across
     * bills and, when shown, stocks and transfers or lends, and rangeStart sits 30 days below it.
     * Months with no records are skipped in one jump instead of being queried one by one. The
     * query runs on the single-thread pool so successive pages load in order.
     */
    private void loadMore() {
        LogUtils.e("home loadMore");
        // Sources the book does not show contribute 0 here.
        long latestStockTime = 0;
        if (MyApplication.getInstance().getAccountBook().isShowStock()) {
            latestStockTime = StockInfoDb.getLatestTradeTimeBefore(rangeStart);
        }

        long latestTransferTime = 0;
        if (MyApplication.getInstance().getAccountBook().isShowTransfer()) {
            // 查询当前开始时间之前最近的一条转账或借贷
            long latestTransfer = TransferDao.getLatestTimeUntil(rangeStart);
            latestTransferTime = MoneyFormatUtils.maxNonZero(latestTransfer, LendDao.getLatestOutTimeUpTo(rangeStart));
        }
        // 找到三者中的最大值作为下一次查询的结束时间
        rangeEnd = MoneyFormatUtils.maxNonZero(
                BillDao.getLatestBillTimeBefore(rangeStart),
                latestStockTime,
                latestTransferTime
        );
        // Example: a newest earlier record at 10,000,000,000 ms gives rangeEnd 10,000,000,000 and
        // rangeStart 10,000,000,000 − 2,592,000,000 = 7,408,000,000. Unlike initData, these bounds
        // are not rounded to day ends.
        rangeStart = rangeEnd - ONE_MONTH_MILLIS;
        AppExecutors.executeSingle(this::loadBillsFromDb);
    }

    /**
     * Reloads everything from rangeStart up to the newest record of each source. The list
     * therefore keeps every page already scrolled into, not only the last month. Runs off the main
     * thread, one reload at a time, and hands the result to onDataLoaded.
     */
    private synchronized void refreshBillData() {
        // Each source uses its own newest time as the upper bound, so records added after the
        // window was last computed are included without changing rangeEnd.
        LogUtils.e("home updateData", TimeUtils.millis2String(rangeStart), TimeUtils.millis2String(BillDao.getLatestBillTimeForBook()));
        List<Bill> allBills = BillDao.getVisibleBillsInRange(rangeStart, BillDao.getLatestBillTimeForBook());

        List allInfos = new ArrayList();
        if (allBills != null) {
            allInfos.addAll(allBills);
        }
        boolean hasNotZeroValue = false;
        if (MyApplication.getInstance().getAccountBook().isShowTransfer()) {
            // 查询转账记录
            List<TransferInfo> transferList = TransferDao.getTransferInfosInRange(rangeStart, TransferDao.getLatestTime());
            // 查询借入借出
            List<TransferInfo> lendList = LendDao.findTransferInfosBetween(rangeStart, LendDao.getLatestOutTime());
            allInfos.addAll(transferList);
            allInfos.addAll(lendList);

            if (!lendList.isEmpty() || !transferList.isEmpty()) {
                hasNotZeroValue = true;
            }

            // 缓存转账列表
            List<TransferInfo> allTransfers = new ArrayList<>();
            // Transfers and lends are cached together under one key; loadCachedBills reads them
            // back as TransferInfo when the book shows transfers.
            allTransfers.addAll(transferList);
            allTransfers.addAll(lendList);
            com.blankj.utilcode.util.CacheDiskStaticUtils.remove("homeTransferList");
            // Only the first 50 entries are stored, see limitList.
            com.blankj.utilcode.util.CacheDiskStaticUtils.put("homeTransferList", new Gson().toJson(limitList(allTransfers)));
        }

        if (MyApplication.getInstance().getAccountBook().isShowStock()) {
            // 查询股票
            List<StockInfo> stockInfoList = StockInfoDb.getVisibleInfosInRange(rangeStart, StockInfoDb.getLatestTradeTime());
            allInfos.addAll(stockInfoList);
            if (!stockInfoList.isEmpty()) {
                hasNotZeroValue = true;
            }

            // 缓存证券列表
            List<StockInfo> allStocks = new ArrayList<>(stockInfoList);
            com.blankj.utilcode.util.CacheDiskStaticUtils.remove("homeStockList");
            com.blankj.utilcode.util.CacheDiskStaticUtils.put("homeStockList", new Gson().toJson(limitList(allStocks)));
        }

        // 列表中混有转账、借贷或证券记录时统一整理
        if (hasNotZeroValue) {
            StatisticsAction.sortMixedList(allInfos);
        }

        // 更新账单列表
        billEditManager.setBills(allBills);

        // 缓存账单列表（最多 50 条）
        com.blankj.utilcode.util.CacheDiskStaticUtils.remove("homeBillList");
        // The cache is written from allBills, not from the sorted allInfos, so cached bills keep
        // query order and loadCachedBills mixes them with the cached transfers again.
        com.blankj.utilcode.util.CacheDiskStaticUtils.put("homeBillList", new Gson().toJson(limitList(allBills)));

        // 切换到主线程刷新列表
        AppExecutors.postToMain(() -> onDataLoaded(allInfos));
    }

    /**
     * Entry point for full reloads: the header is rebuilt first on the main thread, then the list
     * is reloaded on the cached pool rather than the single pool loadMore uses. refreshBillData is
     * synchronized, so two reloads never run at once on this instance.
     */
    private void refreshAll() {
        LogUtils.e("home updateData");
        // 首先更新头部数据
        updateData_header();
        AppExecutors.resetSinglePool();
        AppExecutors.executeCached(this::refreshBillData);
    }

    /**
     * Rebuilds everything above the list: modules, book name and icon, banner titles and banner
     * figures. It stamps lastHeaderUpdate first for the asset-event debounce, shows cached figures
     * synchronously only on the first call, and then queues loadBannerData, whose result replaces
     * them.
     */
    private void updateData_header() {
        lastHeaderUpdate = System.currentTimeMillis();
        LogUtils.e("updateHeader");
        // 更新自定义模块
        loadMore_Modules();
        // 更新账本名称及图标
        accountBookName.setText(MyApplication.getInstance().getAccountBook().getBookName());
        // A non-empty icon name other than the default resource name loads the book's own icon
        // without tint; otherwise the default mipmap is tinted with the skin's primary text color
        // so it follows theme changes.
        if (!TextUtils.isEmpty(MyApplication.getInstance().getAccountBook().getIconUrl()) && !MyApplication.getInstance().getAccountBook().getIconUrl().equals("ic_main_account_book")) {
            ImageUtils.setIconImageForVip(getContext(), accountBookIcon, MyApplication.getInstance().getAccountBook().getIconUrl());
            accountBookIcon.setImageTintList(null);
        } else {
            accountBookIcon.setImageResource(R.mipmap.ic_main_account_book);
            accountBookIcon.setImageTintList(ColorStateList.valueOf(SkinCompatResources.getColor(getContext(), R.color.textColorPrimary)));
        }
        // 判断用户选择展示哪条首页顶部数据
        homeBanner = HomeBannerHelper.getCurrentBanner();
        // Titles are set before any figures because updateBannerTexts picks values by the same
        // homeBanner slots.
        setBannerTitles(homeBanner);

        // 首次加载时先从缓存读取banner数据，立即显示
        if (firstLoad) {
            firstLoad = false;
            // 加载后台保存的统计数据
            try {
                // A cached parcel that cannot be read throws; the catch deletes the entry so the
                // next start does not fail on it again.
                HomeBannerData homeBannerData = com.blankj.utilcode.util.CacheDiskStaticUtils.getParcelable(HomeBannerData.class.getSimpleName(), HomeBannerData.CREATOR);
                if (homeBannerData != null) {
                    updateBannerTexts(homeBannerData);
                }
            } catch (Exception e) {
                com.blankj.utilcode.util.CacheDiskStaticUtils.remove(HomeBannerData.class.getSimpleName());
            }
        }
        // 异步计算最新banner数据
        AppExecutors.executeCached(this::loadBannerData);
    }

    /**
     * 判断图片是否需要压缩（排除空路径与 gif 图片）
     */
    private static boolean isValidImagePath(String imagePath) {
        // Example: "a/b.GIF" lowercases to end in .gif and returns false, an empty path returns
        // false, "a/b.jpg" returns true. Luban uses this as its filter, so paths that return false
        // are not compressed.
        return !TextUtils.isEmpty(imagePath) && !imagePath.toLowerCase().endsWith(".gif");
    }
 
    /**
     * Compresses a cropped module image into the cache directory, re-saves it under
     * files/module/<user id>/ with a name built from the user id, the current millis and the
     * extension, uploads that copy to the bill bucket and posts ImagePickEvent with the id the
     * upload returns. Compression and upload failures only show a toast.
     */
    private void uploadModuleImage(File file) {
        // 压缩图片
        String cachePath = AppPaths.cacheDir;
        FileUtils.createOrExistsDir(cachePath);
        Luban.with(getActivity())
                .load(file)
                .setTargetDir(cachePath)
                .filter(path -> isValidImagePath(path))
                .setCompressListener(new OnCompressListener() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(File compressedFile) {
                Bitmap bitmap = com.blankj.utilcode.util.ImageUtils.getBitmap(compressedFile);
                String fileName;
                // Only a .png result stays PNG; any other extension is re-encoded as JPEG under a
                // .jpg name.
                boolean isPng = compressedFile.getPath().toLowerCase().endsWith(".png");
                if (!isPng) {
                   fileName = MyApplication.getInstance().getCurrentUser().getId() + System.currentTimeMillis() + ".jpg";
                } else {
                    fileName = MyApplication.getInstance().getCurrentUser().getId() + System.currentTimeMillis() + ".png";
                }
                String ossPath = "module/" + MyApplication.getInstance().getCurrentUser().getId() + "/" + fileName;
                // The local copy mirrors the remote path under AppPaths.filesDir, so the upload
                // key and the saved file share one relative path.
                String cachePngPath = AppPaths.filesDir + "/" + ossPath;
                if (!isPng) {
                    com.blankj.utilcode.util.ImageUtils.save(bitmap, cachePngPath, Bitmap.CompressFormat.JPEG);
                } else {
                    com.blankj.utilcode.util.ImageUtils.save(bitmap, cachePngPath, Bitmap.CompressFormat.PNG);
                }
                // 上传图片
                OssStorageManager.getInstance().uploadToBillBucket(ossPath, cachePngPath, new OssStorageManager.TransferCallback() {
                    @Override
                    public void onProgress(int progress) {
                    }

                    @Override
                    public void onFailed() {
                        ToastUtils.showShort("图片上传失败");
                    }

                    @Override
                    public void onDownloaded(String outId) {
                        // The uploaded id is passed on through EventBus as ImagePickEvent; this
                        // class has no subscriber for it.
                        EventBus.getDefault().post(new ImagePickEvent(outId));
                    }
                });
            }

            @Override
            public void onError(Throwable e) {
                ToastUtils.showShort("压缩图片中出现问题");
            }

        }).launch();
    }

    /**
     * Writes the four banner figures for the slots chosen in homeBanner. Slot four is formatted
     * here with formatMoney, while slots one to three go through bindItemView; each slot's layout
     * also gets its formatted value as tooltip text.
     */
    private void updateBannerTexts(HomeBannerData homeBannerData) {
        // 格式化统计数据并显示
        monthPay.setText(MoneyFormatUtils.formatMoney(HomeBannerHelper.getItemValue(homeBannerData, homeBanner.getFourData())));
        HomeBannerHelper.bindItemView(homeBannerData, monthIncome, homeBanner.getOneData());
        HomeBannerHelper.bindItemView(homeBannerData, monthBalance, homeBanner.getTwoData());
        HomeBannerHelper.bindItemView(homeBannerData, monthBudget, homeBanner.getThreeData());

        monthPayLayout.setTooltipText(MoneyFormatUtils.formatMoney(HomeBannerHelper.getItemValue(homeBannerData, homeBanner.getFourData())));
        monthIncomeLayout.setTooltipText(MoneyFormatUtils.formatMoney(HomeBannerHelper.getItemValue(homeBannerData, homeBanner.getOneData())));
        monthBalanceLayout.setTooltipText(MoneyFormatUtils.formatMoney(HomeBannerHelper.getItemValue(homeBannerData, homeBanner.getTwoData())));
        budgetSetting.setTooltipText(MoneyFormatUtils.formatMoney(HomeBannerHelper.getItemValue(homeBannerData, homeBanner.getThreeData())));
    }

    /**
     * Set by initBlur once the BlurView is wired to the host's blurRoot; updateBlur only disables
     * the blur after this is true.
     */
    private boolean blurInitialized = false;

    /**
     * Wires the toolbar BlurView to sample MainActivity's blurRoot, once per fragment instance. It
     * returns without marking itself done when the host is another activity or blurRoot is still
     * null, so a later updateBlur call retries. API 31 and above use RenderEffectBlur, older
     * devices RenderScriptBlur, and the blur starts disabled until updateBlur turns it on.
     */
    private void initBlur() {
        if (blurInitialized) return;
        FragmentActivity activity = getActivity();
        if (!(activity instanceof MainActivity)) return;

        FrameLayout blurRoot = ((MainActivity) activity).blurRoot;
        if (blurRoot == null) return; // 防止崩溃 (Safety check)

        BlurAlgorithm algorithm;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            algorithm = new RenderEffectBlur();
        } else {
            algorithm = new RenderScriptBlur(activity);
        }

        blurView.setupWith(blurRoot, algorithm)
                .setFrameClearDrawable(null)
                .setBlurRadius(5f);

        // 初始状态下不显示模糊效果
        blurView.setBlurEnabled(false);
        blurInitialized = true;
    }

    /**
     * Shows the book picker anchored on the book layout. A choice is applied when it is another
     * user's shared book, a type 1 book, or the user's vipType is not 0; && binds tighter than ||,
     * so isShare() && notSelf() form one clause. Any other choice shows the VIP tip and keeps the
     * current book.
     */
    private void showAccountBookPopup() {
        new HomeAccountBookPopupManager(getActivity(), accountBook -> {
            if (accountBook.isShare() && accountBook.notSelf() || accountBook.getType() == 1 || MyApplication.getInstance().getCurrentUser().vipType != 0) {
                switchBook(accountBook);

                // 重置模块数据
                moduleDrawerManager.refresh();

                // 更新悬浮按钮
                MainActivity activity = (MainActivity) getActivity();
                // After the switch the floating add button is shown if hidden and the host's
                // add-bill dialog is opened; a detached fragment skips this.
                if (activity != null) {
                    if (!activity.floatBall.isShown()) {
                        activity.floatBall.showAddBtn();
                    }
                    activity.showAddBillDialog();
                }
                // 如果是共享账本，同步账本数据
                BillSyncManager.getInstance().syncShareAccount(HomeFragment::refreshShareSwitch);
            } else {
                VipManager.showVipTip((AppCompatActivity) getActivity(), "多账本", "为不同的账单设置多套账本，管理更明确，记账更清晰");
            }
        }).show(accountBookLayout);
    }

    /**
     * Makes the book current as the book popup does: its theme, the statistics and calendar books,
     * the caches and the home range are reset, and the bill and asset lists are told to reload.
     */
    public static void switchBook(AccountBook accountBook) {
        // 设置当前账本
        SettingAction.setCurrentBookId(accountBook.getId());
        // 更新当前账本信息
        MyApplication.getInstance().refreshAccountBook();

        // 应用账本默认主题
        if (ThemeBookAction.hasThemeBook()) {
            // Runs only when hasThemeBook() is true; AccountSwitchEvent reaches updateThemeCover
            // here, which reruns applyTheme for the new book.
            new ThemeManager().applyThemeOnLaunch(MyApplication.getInstance());
            // 发送主题切换成功事件
            EventBus.getDefault().post(new AccountSwitchEvent());
        }

        // 重置统计页面账本
        StatisticsFragment.bookList = new ArrayList<>();
        // The statistics and calendar pages are reset to just the new book through their static
        // lists, so this works even when those pages are not showing.
        StatisticsFragment.bookList.add(MyApplication.getInstance().getAccountBook());

        // 清除统计缓存
        BillCacheManager.clearCache();

        // 重置日历应用账本
        CalendarFragment.accountBooks = new ArrayList<>();
        CalendarFragment.accountBooks.add(MyApplication.getInstance().getAccountBook());
        CalendarFragment.buildBookFilter();

        // 重置账户是否展示标记
        AssetRepository.reloadExcludedAssetIds();

        // 清除账单缓存，清除余额展示数据
        BillDao.resetCache();
        // The balance figures cached per key in billNumberCache belong to the old book, so they
        // are dropped together with the bill cache.
        billNumberCache.clear();

        // 重置加载时间范围
        rangeEnd = DateUtils.getDayEndTime(computeRangeEnd());
        // Recomputed from the new book's newest records and rounded to day ends, the same rule as
        // initData and resetRange; the BillChangedEvent3 posted below then makes a live
        // HomeFragment reload from this window.
        rangeStart = DateUtils.getDayEndTime(rangeEnd - ONE_MONTH_MILLIS);

        // 重置信用卡账单标记
        CreditBillManager.getInstance().reloadAll();
        ReceiptManager.getInstance().refreshLendTypesAsync();
        // 重新加载定期存款的到期日期列表
        FixedDepositDateManager.getInstance().loadMaturityDatesAsync();

        // 发送账单变更事件
        EventBus.getDefault().post(new BillChangedEvent3());

        // 发送资产变更事件
        EventBus.getDefault().post(new AssetChangeEvent());
    }

    /**
     * Callback for the shared-book sync started when a data sync finishes.
     */
    private static void refreshShareSync() {
        BillSyncManager.getInstance().syncAccountData();
    }

    /**
     * Callback for the shared-book sync started after a book switch.
     */
    private static void refreshShareSwitch() {
        BillSyncManager.getInstance().syncAccountData();
    }

    /**
     * Position 0 means the toolbar sits above the list; any other value is handled as bottom mode
     * by adjustLayoutTop and updateScrollButton.
     */
    private boolean isToolbarAtTop() {
        return SettingAction.getToolbarPosition() == 0;
    }

    /**
     * Gives billEditManager MainActivity's current nav view; null once the fragment is detached.
     */
    private View getEditLayoutView() {
        MainActivity activity = (MainActivity) getActivity();
        return activity == null ? null : activity.getCurrentNavView();
    }

    /**
     * Edit-mode listener: entering edit mode calls refreshAddBtn, leaving it shows the floating
     * add button again; skipped when there is no host or floatBall.
     */
    private void setFloatBallVisible(boolean editMode) {
        MainActivity activity = (MainActivity) getActivity();
        if (activity == null || activity.floatBall == null) return;
        if (editMode) {
            activity.floatBall.refreshAddBtn();
        } else {
            activity.floatBall.showAddBtn();
        }
    }

    /**
     * Enabling runs initBlur first so the overlay is set on a configured view; the overlay color
     * is chosen on each call from the current night mode, so a mode change is picked up on the
     * next scroll. invalidate runs in both branches.
     */
    private void updateBlur(boolean isEnable) {
        if (blurView == null) return;

        if (isEnable) {
            // 开启模糊
            initBlur(); // 确保初始化
            
            // 根据主题模式设置不同的半透明遮罩
            boolean isNightMode = MyApplication.getInstance().isNightMode();
            int overlayColor;
            if (isNightMode) {
                // 夜间模式：深色半透明遮罩
                overlayColor = android.graphics.Color.parseColor("#33000000"); // 黑色 20%
            } else {
                // 日间模式：浅色半透明遮罩
                overlayColor = android.graphics.Color.parseColor("#40FFFFFF"); // 白色 25%
            }
            
            blurView.setOverlayColor(overlayColor);
            blurView.setBlurEnabled(true);
        } else {
            // 关闭模糊，仅当初始化过后才需要关闭
            if (blurInitialized) {
                blurView.setBlurEnabled(false);
            }
        }
        // 显式调用 invalidate 确保刷新
        blurView.invalidate();
    }

    /**
     * Places the drawer and list for the chosen toolbar position. top is the status bar height, or
     * 24 dp when that reads 0. In bottom mode the drawer fills the screen under a floating
     * toolbar, and the list and pull indicator are pushed down so the first row starts below the
     * toolbar yet rows can scroll under it.
     */
    private void adjustLayoutTop() {
        if (blurView == null || drawerLayout == null) return;

        int top = com.blankj.utilcode.util.BarUtils.getStatusBarHeight() == 0 ? com.blankj.utilcode.util.ConvertUtils.dp2px(24) : com.blankj.utilcode.util.BarUtils.getStatusBarHeight();
        blurView.setPadding(0, top, 0, 0);

        // 根据顶部工具栏位置调整布局
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) drawerLayout.getLayoutParams();
        if (isToolbarAtTop()) {
            // 顶部工具栏：drawerLayout 在 toolbar 下方
            layoutParams.addRule(RelativeLayout.BELOW, R.id.tool_bar);
            drawerLayout.setLayoutParams(layoutParams);

            dataList.setPadding(dataList.getPaddingLeft(), 0, dataList.getPaddingRight(), dataList.getPaddingBottom());
            if (pullRefreshLayout != null && pullRefreshLayout.getJellyLayout() != null) {
                pullRefreshLayout.getJellyLayout().setTranslationY(0);
            }
            setTopPadding(0);
        } else {
            // 底部工具栏：drawerLayout 填充全屏，toolbar 悬浮在上方
            layoutParams.removeRule(RelativeLayout.BELOW);
            drawerLayout.setLayoutParams(layoutParams);

            // 让内容可以滚动到 toolbar 区域
            int toolbarPadding = com.blankj.utilcode.util.ConvertUtils.dp2px(45) + top;
            // Example: a 72 px status bar at density 3 gives 135 + 72 = 207 px of list top padding
            // and pull-layout shift.
            dataList.setPadding(dataList.getPaddingLeft(), toolbarPadding, dataList.getPaddingRight(), dataList.getPaddingBottom());
            dataList.setClipToPadding(false);
            if (pullRefreshLayout != null && pullRefreshLayout.getJellyLayout() != null) {
                pullRefreshLayout.getJellyLayout().setTranslationY(toolbarPadding);
            }
            setTopPadding(top);
        }
    }

    /**
     * Only the top inset of the drawer content changes; bottom mode passes the status bar height
     * so the drawer clears it, top mode passes 0.
     */
    private void setTopPadding(int marginTop) {
        if (rightDrawerLayout != null) {
            rightDrawerLayout.setPadding(
                    rightDrawerLayout.getPaddingLeft(),
                    marginTop,
                    rightDrawerLayout.getPaddingRight(),
                    rightDrawerLayout.getPaddingBottom()
            );
        }
    }

    public static HomeFragment newInstance() {
        return new HomeFragment();
    }

    /**
     * 打开左侧抽屉，抽屉未初始化时延迟重试
     */
    public void openDrawerSafely() {
        // A null drawerLayout means initViews has not run yet; the single retry after 1000 ms does
        // nothing if it is still null.
        if (drawerLayout != null) {
            drawerLayout.openDrawer(Gravity.LEFT);
        } else {
            // 如果 drawerLayout 还未初始化，延迟重试
            AppExecutors.postToMainDelayed(this::openDrawer, 1000);
        }
    }

    private void openDrawer() {
        if (drawerLayout != null) {
            drawerLayout.openDrawer(Gravity.LEFT);
        }
    }

    /**
     * Long-pressing the header add button opens the module drawer; it opens even when locked
     * closed, because DrawerLayout lock modes only restrict user gestures.
     */
    @OnLongClick(R.id.add_bill_btn)
    void showModuleBill() {
        openDrawerSafely();
    }

    /**
     * Ignored while billEditManager is in edit mode.
     */
    @OnClick(R.id.add_bill_btn)
    void addBill() {
        if (billEditManager.isEditMode()) {
            return;
        }
        ActivityUtils.startActivity(getActivity(), AddBillActivity.class);
    }

    @OnClick(R.id.auto_tip)
    void autoTip() {
        // 跳转自动化记账
        ActivityUtils.startActivity(AutoActivity.class);
    }

    /**
     * The dismissal is stored through TipConfigHelper, so initViews keeps the tip hidden on later
     * starts.
     */
    @OnClick(R.id.auto_close)
    void autoTipClose() {
        TipConfigHelper.setHomeAutoTip(true);
        autoTip.setVisibility(View.GONE);
    }

    /**
     * Newest record time across bills and, when the book shows them, stocks, transfers and lends.
     * Example: newest bill at 500 and newest transfer at 800 with transfers shown gives 800; with
     * transfers hidden it stays 500.
     */
    private static long computeRangeEnd() {
        long end = BillDao.getLatestBillTimeForBook();
        if (MyApplication.getInstance().getAccountBook().isShowStock()) {
            end = MoneyFormatUtils.maxNonZero(end, StockInfoDb.getLatestTradeTime());
        }
        if (MyApplication.getInstance().getAccountBook().isShowTransfer()) {
            end = MoneyFormatUtils.maxNonZero(end, TransferDao.getLatestTime(), LendDao.getLatestOutTime());
        }
        return end;
    }

    /**
     * Registers with EventBus before the views exist, paired with the unregister in onDestroyView.
     * Order matters: ButterKnife binds the header fields, initViews builds the list, drawer and
     * tips from both layouts, and initData then needs drawerLayout, rightDrawerLayout and
     * billAdapter to be in place.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        EventBus.getDefault().register(this);
        View view = inflater.inflate(R.layout.fragment_home, container, false);
        headerView = inflater.inflate(R.layout.item_home_header, container, false);
        ButterKnife.bind(this, headerView);
        initViews(view);
        initData();
        return view;
    }

    /**
     * Shows the spinner while syncing; when a sync ends the spinner is hidden 1500 ms later and a
     * shared-book sync follows, ending with syncAccountData.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataSyncEvent(DataSyncEvent dataSyncEvent) {
        if (dataSyncEvent.isSyncing()) {
            spinKit.setVisibility(View.VISIBLE);
        } else {
            AppExecutors.postToMainDelayed(this::hideSyncSpinner, 1500);
            // 同步共享账本数据
            BillSyncManager.getInstance().syncShareAccount(HomeFragment::refreshShareSync);
        }
    }

    private void hideSyncSpinner() {
        spinKit.setVisibility(View.GONE);
    }

    /**
     * Finds the views of the fragment layout, wires clicks, the list, the pull layout and the
     * drawer, and sets each tip card's first visibility from stored flags. It must run before
     * initData, which reads the drawers and the adapter built here.
     */
    private void initViews(View view) {
        pullRefreshLayout = view.findViewById(R.id.pull_layout);
        accountBookName = view.findViewById(R.id.account_book_name);
        accountBookIcon = view.findViewById(R.id.account_book_icon);
        accountBookLayout = view.findViewById(R.id.account_book_layout);
        tipLayout = view.findViewById(R.id.tip_layout);
        tipImage = view.findViewById(R.id.tip_image);
        TextView tipText = view.findViewById(R.id.tip_text);
        dataList = view.findViewById(R.id.data_list);
        blurView = view.findViewById(R.id.tool_bar);
        btnAddBill = view.findViewById(R.id.btn_add_bill);
        spinKit = view.findViewById(R.id.spin_kit);

        view.findViewById(R.id.account_book_layout).setOnClickListener(this);
        view.findViewById(R.id.btn_more).setOnClickListener(this);
        view.findViewById(R.id.btn_search).setOnClickListener(this);
        btnAddBill.setOnClickListener(this);

        dataList.setLayoutManager(new LinearLayoutManager(getContext()));

        // 禁用默认的 ItemAnimator
        dataList.setItemAnimator(null);

        // 初始化加载适配器
        initAdapter();

        // 根据滚动位置更新工具栏、添加按钮及悬浮按钮
        dataList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                // On each scroll the toolbar blur and add button are re-evaluated; the floating
                // add button reacts only when the list has rows. Scrolling down (dy > 0) calls
                // refreshAddBtn on a shown ball, and scrolling up shows it again only while the
                // edit layout is hidden and home is the current fragment.
                super.onScrolled(recyclerView, dx, dy);
                updateScrollButton();
                MainActivity activity = (MainActivity) getActivity();
                if (activity == null) {
                    return;
                }
                if (billAdapter.getData().size() > 0) {
                    if (dy > 0) {
                        // 向下滚动
                        if (activity.floatBall != null && activity.floatBall.isShown()) {
                            activity.floatBall.refreshAddBtn();
                        }
                    } else {
                        // 向上滚动
                        if (activity.floatBall != null &&
                            !activity.floatBall.isShown() &&
                            activity.editLayout.getVisibility() != View.VISIBLE &&
                            activity.currentFragment instanceof HomeFragment) {
                            activity.floatBall.showAddBtn();
                        }
                    }
                }
            }
        });

        // Characters 11 to 13 of the tip text get the primary dark color; the range is fixed, and
        // a tip text shorter than 13 characters makes setSpan throw.
        SpannableString spannableString = new SpannableString(tipText.getText());
        spannableString.setSpan(new ForegroundColorSpan(SkinCompatResources.getColor(getContext(), R.color.colorPrimaryDark)),
                11, 13, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tipText.setText(spannableString);

        // 顶部工具栏双击滚动到顶部
        blurView.setOnClickListener(new DoubleClickListener(new DoubleClickCallback() {
            @Override
            public void onSingleClick(View v) {

            }

            @Override
            public void onDoubleClick(View v) {
                // 滚动到顶部
                dataList.scrollToPosition(0);
            }
        }));

        // The pull indicator layout is inflated without a parent and cast to TextView, so its root
        // must be a TextView; the texts set here are replaced in onStart according to the refresh
        // mode.
        View pullView = LayoutInflater.from(getActivity()).inflate(R.layout.view_home_pull, null);
        pullRefreshLayout.setLoadingView((TextView) pullView);
        pullRefreshLayout.setPullOneText("下拉同步数据");
        pullRefreshLayout.setPullTwoText("松开同步数据");
        pullRefreshLayout.setPullToRefreshListener(layout -> HomeFragment.onPullRefresh(layout));

        rightDrawerLayout = view.findViewById(R.id.right_drawer_layout);
        drawerLayout = view.findViewById(R.id.drawer_layout);
        // adjustLayoutTop needs drawerLayout and blurView, so it runs only after both are found;
        // onStart runs it again.
        adjustLayoutTop();
        // A transparent scrim leaves the content behind an open drawer undimmed.
        drawerLayout.setScrimColor(android.graphics.Color.TRANSPARENT);
        drawerLayout.addDrawerListener(new DrawerLayout.DrawerListener() {

            @Override
            public void onDrawerSlide(@NonNull View drawerView, float slideOffset) {
                // While the drawer moves, its layout is lifted to 20 dp elevation (set once, while
                // still 0) and drops back to 0 at rest. At offset 0 the host's fragment layout may
                // scroll again, the transparent color state override is removed and the toolbar
                // state is refreshed.
                MainActivity activity = (MainActivity) getActivity();
                if (slideOffset > 0) {
                    if (drawerLayout.getElevation() == 0) {
                        drawerLayout.setElevation(com.blankj.utilcode.util.ConvertUtils.dp2px(20));
                    }
                } else {
                    drawerLayout.setElevation(0);
                }
                if (activity == null) return;

                if (slideOffset == 0) {
                    activity.fragmentLayout.setCanAllScroll(true);
                    skin.support.content.res.SkinCompatUserThemeManager.get().removeColorState(R.color.transparent);
                    updateScrollButton();
                }
            }

            @Override
            public void onDrawerClosed(@NonNull View drawerView) {
                // Locks again once closed; onDrawerOpened unlocks while open, so the drawer can be
                // closed by gesture even with no module bills.
                if (ModuleBillRepository.countAllBills() == 0) {
                    drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
                }
            }

            @Override
            public void onDrawerOpened(@NonNull View drawerView) {
                // Elevation returns to 0 once fully open. With no module bills the lock is lifted
                // so the user can swipe a programmatically opened drawer shut.
                drawerLayout.setElevation(0);
                if (ModuleBillRepository.countAllBills() == 0) {
                    drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNDEFINED);
                }
            }

            @Override
            public void onDrawerStateChanged(int newState) {
                // Dragging stops the host's fragment layout from scrolling until onDrawerSlide
                // reports offset 0 again.
                if (newState == DrawerLayout.STATE_DRAGGING) {
                    MainActivity activity = (MainActivity) getActivity();
                    if (activity == null) return;
                    activity.fragmentLayout.setCanAllScroll(false);
                }
            }
        });
        // 没有一条账单，锁住drawerLayout
        if (ModuleBillRepository.countAllBills() == 0) {
            drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        } else {
            // 在左侧边缘上半部分排除系统手势
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                // Applies only from API 29 up to below API 34: a strip 20 dp wide over the top
                // half of the app screen is excluded from system gestures so the drawer edge swipe
                // reaches the app. Example: a 2,000 px tall screen at density 3 gives Rect(0, 0,
                // 60, 1000).
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                    List<Rect> exclusionRects = new ArrayList<>();
                    exclusionRects.add(new Rect(0, 0, com.blankj.utilcode.util.ConvertUtils.dp2px(20), ScreenUtils.getAppScreenHeight() / 2));
                    drawerLayout.setSystemGestureExclusionRects(exclusionRects);
                }
            }
        }

        moduleAdapter = new CustomModuleAdapter();
        moduleAdapter.setClickMode(2);
        // Modules wrap across rows in a Flexbox grid.
        FlexboxLayoutManager manager = new FlexboxLayoutManager(getContext(), FlexDirection.ROW, FlexWrap.WRAP);
        moduleList.setLayoutManager(manager);
        moduleList.setAdapter(moduleAdapter);
        
        if (SettingAction.isBackupTipClosed()) {
            backupTip.setVisibility(View.GONE);
        } else {
            backupTip.setVisibility(View.VISIBLE);
        }
        // The comment tip needs the account and the last comment-tip time each to be at least 3
        // days old: 3 × 24 × 60 × 60 × 1000 = 259,200,000 ms, which fits in int. When shown it
        // takes tipImage's place.
        if (!SettingAction.isCommentTipClosed() && System.currentTimeMillis() - MyApplication.getInstance().getCurrentUser().getRegisterTime() >= 3 * 24 * 60 * 60 * 1000 && System.currentTimeMillis() - SettingAction.getCommentTipTime() >= 3 * 24 * 60 * 60 * 1000) {
            commentTip.setVisibility(View.VISIBLE);
            tipImage.setVisibility(View.GONE);
        } else {
            commentTip.setVisibility(View.GONE);
            tipImage.setVisibility(View.VISIBLE);
        }
        // 年度账单提醒
        if (!SettingAction.isYearInfoTipClosed() && System.currentTimeMillis() >= TimeUtils.string2Millis("2026-01-01 00:00:00")
                && System.currentTimeMillis() <= TimeUtils.string2Millis("2026-01-15 00:00:00")
                && BillDao.countBillsInMonth(2025) > 50) {
            // Shown only inside the fixed time window checked above, when the tip was not closed
            // and the bill count query returns more than 50.
            yearInfoTip.setVisibility(View.VISIBLE);
        } else {
            yearInfoTip.setVisibility(View.GONE);
        }
        // 分类类型提醒
        if (TipConfigHelper.isCategoryTypeHomeTipClose()) {
            categoryTypeTip.setVisibility(View.GONE);
        } else {
            categoryTypeTip.setVisibility(View.VISIBLE);
        }
        // 自动化记账提醒
        if (!TipConfigHelper.isHomeAutoTip() && BillDao.countTransferBills() <= 0) {
            // 有账单的用户展示出来
            if (BillDao.countBillsForUser() > 0) {
                // Needs the tip not dismissed, no transfer bills and at least one bill; when the
                // bill count is zero the layout's default visibility is left unchanged.
                autoTip.setVisibility(View.VISIBLE);
            }
        } else {
            autoTip.setVisibility(View.GONE);
        }

        // 华为设备提醒
        if ("HUAWEI".equals(DeviceUtils.getManufacturer())
                && !TipConfigHelper.isHomeHuaweiTip()
                && System.currentTimeMillis() - MyApplication.getInstance().getCurrentUser().getRegisterTime() >= 7 * 24 * 60 * 60 * 1000) {
            // Shown when the manufacturer string matches, the tip is not dismissed and the account
            // is at least 7 days old, 604,800,000 ms.
            huaweiTip.setVisibility(View.VISIBLE);
        } else {
            huaweiTip.setVisibility(View.GONE);
        }
    }

    /**
     * Returns a copy of the first 50 entries when longer, otherwise the same list, null included.
     * Example: 120 bills become a new 50-element list, 30 bills return the original list. Copying
     * the subList detaches the result from the source list.
     */
    private static <T> List<T> limitList(List<T> list) {
        if (list != null && list.size() > MAX_LIST_SIZE) {
            return new ArrayList<>(list.subList(0, MAX_LIST_SIZE));
        }
        return list;
    }

    /**
     * Fills the list from the disk caches written by refreshBillData so rows appear before the
     * database query finishes. Bills are read in any case, transfers only when the book shows
     * them; any parse failure deletes both keys and shows nothing.
     */
    private void loadCachedBills() {
        List cachedBills = new ArrayList();

        try {
            // 加载缓存的账单
            String billJson = com.blankj.utilcode.util.CacheDiskStaticUtils.getString("homeBillList");
            Gson gson = new Gson();
            if (!TextUtils.isEmpty(billJson)) {
                List<Bill> cachedBillList = gson.fromJson(billJson, new TypeToken<List<Bill>>() {
                }.getType());
                if (cachedBillList != null) {
                    cachedBills.addAll(cachedBillList);
                }
            }

            // 加载缓存的转账记录
            if (MyApplication.getInstance().getAccountBook().isShowTransfer()) {
                String transferJson = com.blankj.utilcode.util.CacheDiskStaticUtils.getString("homeTransferList");
                if (!TextUtils.isEmpty(transferJson)) {
                    List<TransferInfo> cachedTransfers = gson.fromJson(transferJson, new TypeToken<List<TransferInfo>>() {
                    }.getType());
                    if (cachedTransfers != null) {
                        cachedBills.addAll(cachedTransfers);
                        // 有转账数据时统一整理列表
                        if (!cachedTransfers.isEmpty()) {
                            StatisticsAction.sortMixedList(cachedBills);
                        }
                    }
                }
            }
        } catch (Exception e) {
            // JSON 解析失败，清除损坏的缓存
            com.blankj.utilcode.util.CacheDiskStaticUtils.remove("homeBillList");
            com.blankj.utilcode.util.CacheDiskStaticUtils.remove("homeTransferList");
            cachedBills.clear();
        }

        if (cachedBills.isEmpty()) {
            return;
        }

        // 确保 Fragment 仍然 attached 且适配器数据尚未被异步数据覆盖
        if (!isAdded() || billAdapter == null || !billAdapter.getData().isEmpty()) {
            return;
        }

        billAdapter.setList(cachedBills);
        if (tipLayout != null) {
            tipLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Sets the first window to the 30 days ending at the day end of the newest record, shows
     * cached rows, then starts the real reload. Example: newest record on day D gives rangeEnd at
     * the end of D and rangeStart at the end of the day 30 days earlier.
     */
    private void initData() {
        moduleDrawerManager = new ModuleDrawerManager((AppCompatActivity) getActivity(), rightDrawerLayout, drawerLayout);
        // 初始化当前时间范围
        rangeEnd = DateUtils.getDayEndTime(computeRangeEnd());
        rangeStart = DateUtils.getDayEndTime(rangeEnd - ONE_MONTH_MILLIS);

        // 加载缓存数据，让用户立即看到内容
        loadCachedBills();

        // 加载账单数据
        refreshAll();
    }

    /**
     * Each slot shows its configured item name as title, or a default label when empty; slot four
     * appends the currency symbol in parentheses, so item name X with symbol $ gives X($).
     */
    private void setBannerTitles(HomeBanner homeBanner) {
        // 展示哪个数据就设置哪个文本
        if (TextUtils.isEmpty(homeBanner.getOneData())) {
            oneTitle.setText("本月收入");
        } else {
            oneTitle.setText(homeBanner.getOneData());
        }

        if (TextUtils.isEmpty(homeBanner.getTwoData())) {
            twoTitle.setText("本月结余");
        } else {
            twoTitle.setText(homeBanner.getTwoData());
        }

        if (TextUtils.isEmpty(homeBanner.getThreeData())) {
            threeTitle.setText("剩余预算");
        } else {
            threeTitle.setText(homeBanner.getThreeData());
        }

        String currencySymbol = MoneyFormatUtils.getCurrencySymbol();
        if (TextUtils.isEmpty(homeBanner.getFourData())) {
            fourTitle.setText("本月支出(" + currencySymbol + ")");
        } else {
            fourTitle.setText(homeBanner.getFourData() + "(" + currencySymbol + ")");
        }
    }

    /**
     * Builds the list adapter for the current bill mode: mode 1 uses the detail adapter, any other
     * value the compact one, both grouped. It rebinds the header, empty view and load-more
     * listener, swaps the swipe helper and creates a new BillEditManager on MainActivity's
     * editLayout, so references to the old adapter or manager are stale after this call.
     */
    private void initAdapter() {
        if (billAdapter != null) {
            // headerView must leave the old adapter before addHeaderView below attaches it to the
            // new one.
            billAdapter.removeHeaderView(headerView);
        }
        if (SettingAction.getBillMode() == 1) {
            billAdapter = new BillMainDetailListAdapter(null, new ArrayList<>());
            billAdapter.setGroupMode(true);
        } else {
            billAdapter = new BillMainListAdapter(null, new ArrayList<>());
            billAdapter.setGroupMode(true);
        }

        billAdapter.removeAllHeaderView();

        // 设置头部
        billAdapter.addHeaderView(headerView);

        billAdapter.setEmptyView(new empty.EmptyStateHolder(getContext()));

        // 设置加载更多监听
        billAdapter.getLoadMoreModule().setOnLoadMoreListener(this::loadMore);

        dataList.setAdapter(billAdapter);

        // 侧滑操作
        BillSwipeCallback callback = new BillSwipeCallback((AppCompatActivity) getActivity(), billAdapter);
        // The previous helper is detached first so only the helper bound to the new adapter
        // handles swipes on dataList.
        if (swipeTouchHelper != null) {
            swipeTouchHelper.attachToRecyclerView(null);
        }
        swipeTouchHelper = new ItemTouchHelper(callback);
        swipeTouchHelper.attachToRecyclerView(dataList);

        // Rebuilt around the new adapter; the cast needs MainActivity as host.
        billEditManager = new BillEditManager((AppCompatActivity) getActivity(),
                ((MainActivity) getActivity()).editLayout, billAdapter);
        billEditManager.setViewSupplier(this::getEditLayoutView);
        billEditManager.setEditModeListener(this::setFloatBallVisible);
    }

    /**
     * 重置时间范围
     */
    public static void resetRange() {
        // Lets other screens reset the window without a HomeFragment instance, using the same
        // day-end rounding as initData and switchBook; the list itself is not reloaded here.
        rangeEnd = DateUtils.getDayEndTime(computeRangeEnd());
        rangeStart = DateUtils.getDayEndTime(rangeEnd - ONE_MONTH_MILLIS);
    }

    /**
     * Derives toolbar state from the scroll position. Blur is on only in bottom-toolbar mode and
     * only while the list can still scroll up, meaning it is not at the very top. The toolbar add
     * button appears once the first visible position passes 1 (header and first row) and hides
     * again at 1 or less unless the show-add-button setting keeps it; e.g. position 3 with the
     * button gone shows it.
     */
    private void updateScrollButton() {
        LinearLayoutManager layoutManager = (LinearLayoutManager) dataList.getLayoutManager();
        int firstVisiblePosition;
        if (layoutManager != null) {
            firstVisiblePosition = layoutManager.findFirstVisibleItemPosition();
        } else {
            firstVisiblePosition = 0;
        }

        if (isToolbarAtTop()) {
            // 顶部模式：不使用毛玻璃效果
            updateBlur(false);
        } else {
            // 底部模式：根据滚动位置显示/隐藏毛玻璃效果
            updateBlur(dataList.canScrollVertically(-1));
        }

        // 显示/隐藏添加按钮
        if (firstVisiblePosition > 1 && btnAddBill.getVisibility() == View.GONE) {
            btnAddBill.setVisibility(View.VISIBLE);
        } else if (firstVisiblePosition <= 1 && btnAddBill.getVisibility() == View.VISIBLE && !SettingAction.isShowAddButton()) {
            btnAddBill.setVisibility(View.GONE);
        }
    }

    /**
     * 更新添加按钮的显示状态
     */
    private void updateAddButtonVisibility() {
        // With the setting on, only the toolbar button shows; with it off, the header button shows
        // and the toolbar button is hidden while the list is at the top, leaving later changes to
        // updateScrollButton. The banner card follows isHideCard2.
        if (SettingAction.isShowAddButton()) {
            // 显示工具栏上的添加按钮
            btnAddBill.setVisibility(View.VISIBLE);
            addBillBtn.setVisibility(View.GONE);
        } else {
            addBillBtn.setVisibility(View.VISIBLE);
            // 列表位于顶部时隐藏工具栏上的添加按钮
            LinearLayoutManager layoutManager = (LinearLayoutManager) dataList.getLayoutManager();
            int firstVisiblePosition = 0;
            if (layoutManager != null) {
                firstVisiblePosition = layoutManager.findFirstVisibleItemPosition();
            }
            if (firstVisiblePosition <= 1 && btnAddBill.getVisibility() == View.VISIBLE && !SettingAction.isShowAddButton()) {
                btnAddBill.setVisibility(View.GONE);
            }
        }

        // 顶部数据卡片显示隐藏逻辑
        if (CustomModuleSettingAction.isHideCard2()) {
            bannerLayout.setVisibility(View.GONE);
        } else {
            bannerLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Chooses the banner background and text colors for the current skin and refreshes the toolbar
     * state at the end.
     */
    private void applyTheme() {
        String themeName = SkinPreference.getInstance().getSkinName();
        ThemeCustom themeCustom;
        // A numeric skin name is taken as a ThemeCustom id; any other name, or an id with no
        // record, uses the ThemeSelf row for that skin name.
        if (!TextUtils.isEmpty(themeName) && MoneyFormatUtils.isNumeric(themeName)) {
            themeCustom = ThemeCustomAction.findThemeCustom(Long.parseLong(themeName));
        } else {
            themeCustom = null;
        }
        int homeFontTwoColor;
        int homeFontThreeColor;
        int homeFontOneColor;
        if (themeCustom == null) {
            ThemeSelf themeSelf = ThemeSelfRepository.getOrCreateThemeSelf(SkinPreference.getInstance().getSkinName());
            homeFontTwoColor = themeSelf.getHomeFontTwoColor();
            homeFontThreeColor = themeSelf.getHomeFontThreeColor();
            homeFontOneColor = themeSelf.getHomeFontOneColor();
            boolean hasHomeImage = !TextUtils.isEmpty(themeSelf.getHomePath()) && new File(themeSelf.getHomePath()).exists();
            // A custom home image is used only when the default is switched off and the file still
            // exists; a deleted file falls back to the skin background. Corners are rounded to 9
            // dp.
            if (!themeSelf.isUseHomeDefault() && hasHomeImage) {
                // 使用自定义首页背景图
                Bitmap bitmap = com.blankj.utilcode.util.ImageUtils.getBitmap(themeSelf.getHomePath());
                RoundedBitmapDrawable roundedDrawable = RoundedBitmapDrawableFactory.create(getResources(), bitmap);
                roundedDrawable.setCornerRadius(com.blankj.utilcode.util.ConvertUtils.dp2px(9.0F));
                homeBackground.setBackground(roundedDrawable);
            } else if (SkinPreference.getInstance().getSkinName().startsWith("simple")) {
                // 简约主题使用主题色背景
                GradientDrawable drawable = new GradientDrawable();
                drawable.setShape(GradientDrawable.RECTANGLE);
                drawable.setCornerRadius(com.blankj.utilcode.util.ConvertUtils.dp2px(9.0F));
                drawable.setColor(SkinCompatResources.getColor(getContext(), R.color.colorPrimary));
                homeBackground.setBackground(drawable);
            } else {
                // 季节主题使用对应背景
                switch (SkinPreference.getInstance().getSkinName()) {
                    case "autumn":
                        homeBackground.setBackground(SkinCompatResources.getDrawable(getContext(), R.mipmap.bg_main_autumn));
                        break;
                    case "spring":
                        homeBackground.setBackground(SkinCompatResources.getDrawable(getContext(), R.mipmap.bg_main_spring));
                        break;
                    case "summer":
                        homeBackground.setBackground(SkinCompatResources.getDrawable(getContext(), R.mipmap.bg_main_summer));
                        break;
                    case "winter":
                        homeBackground.setBackground(SkinCompatResources.getDrawable(getContext(), R.mipmap.bg_main_winter));
                        break;
                    default:
                        homeBackground.setBackground(SkinCompatResources.getDrawable(getContext(), R.mipmap.bg_main));
                        break;
                }
            }
        } else {
            // ThemeCustom fields map onto the same three roles: the main color tints monthPay, the
            // number color the other three figures and the title color the four titles.
            homeFontTwoColor = themeCustom.getHomeFontNumColor();
            homeFontOneColor = themeCustom.getHomeFontMainColor();
            homeFontThreeColor = themeCustom.getHomeFontTitleColor();
            AppHelper.setBlurredBackground(themeCustom.getHomePath(), homeBackground);
        }
        // A color of 0 means unset: skins whose name starts with simple use white on their solid
        // primary background, the rest use skin resource colors.
        if (homeFontOneColor != 0) {
            monthPay.setTextColor(homeFontOneColor);
        } else if (SkinPreference.getInstance().getSkinName().startsWith("simple")) {
            monthPay.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
        } else {
            monthPay.setTextColor(SkinCompatResources.getColor(getContext(), R.color.textColorPrimary));
        }
        if (homeFontTwoColor != 0) {
            monthBudget.setTextColor(homeFontTwoColor);
            monthBalance.setTextColor(homeFontTwoColor);
            monthIncome.setTextColor(homeFontTwoColor);
        } else if (SkinPreference.getInstance().getSkinName().startsWith("simple")) {
            monthBudget.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
            monthBalance.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
            monthIncome.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
        } else {
            monthBudget.setTextColor(SkinCompatResources.getColor(getContext(), R.color.black));
            monthBalance.setTextColor(SkinCompatResources.getColor(getContext(), R.color.black));
            monthIncome.setTextColor(SkinCompatResources.getColor(getContext(), R.color.black));
        }
        if (homeFontThreeColor != 0) {
            fourTitle.setTextColor(homeFontThreeColor);
            threeTitle.setTextColor(homeFontThreeColor);
            twoTitle.setTextColor(homeFontThreeColor);
            oneTitle.setTextColor(homeFontThreeColor);
        } else if (SkinPreference.getInstance().getSkinName().startsWith("simple")) {
            fourTitle.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
            threeTitle.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
            twoTitle.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
            oneTitle.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
        } else {
            fourTitle.setTextColor(SkinCompatResources.getColor(getContext(), R.color.textGray));
            threeTitle.setTextColor(SkinCompatResources.getColor(getContext(), R.color.textGray));
            twoTitle.setTextColor(SkinCompatResources.getColor(getContext(), R.color.textGray));
            oneTitle.setTextColor(SkinCompatResources.getColor(getContext(), R.color.textGray));
        }
        updateScrollButton();
    }

    /**
     * Returns true when back was used to leave edit mode, so the caller stops there; false
     * otherwise.
     */
    public boolean handleBackPress() {
        if (billEditManager != null && billEditManager.isEditMode()) {
            billEditManager.exitEditModeAndRefresh();
            return true;
        }
        return false;
    }

    /**
     * Tag changes and tag visibility toggles only redraw rows from the current data.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateTag(TagChangedEvent tagChangedEvent) {
        billAdapter.notifyDataSetChanged();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void showTag(ShowTagEvent showTagEvent) {
        billAdapter.notifyDataSetChanged();
    }


    /**
     * Recolors the pull indicator and spinner, which onStart also sets, then reapplies the banner
     * theme.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void themeBackground(ThemeChangedEvent themeChangedEvent) {
        pullRefreshLayout.getJellyLayout().setColor(SkinCompatResources.getColor(getContext(), R.color.colorPrimaryLightNoAlpha));
        spinKit.setColor(SkinCompatResources.getColor(getContext(), R.color.textColorPrimary));
        applyTheme();
    }

    /**
     * Only the book name is refreshed; the icon is updated by updateData_header.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateAccountBook(DataChangedEvent dataChangedEvent) {
        accountBookName.setText(MyApplication.getInstance().getAccountBook().getBookName());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateThemeCover(AccountSwitchEvent accountSwitchEvent) {
        applyTheme();
    }

    /**
     * 刷新首页自定义模块
     */
    private void loadMore_Modules() {
        // Replaces the grid with all custom modules; moduleAdapter is created in initViews, so
        // callers depend on that having run.
        List<CustomModule> list = CustomModuleAction.listCustomModules();
        moduleAdapter.setList(list);
    }

    @OnClick(R.id.home_background)
    void homeBackground() {
        // Offers font colors or a reset. The reset writes the ThemeSelf values applyTheme reads as
        // unset: default background, colors 0 and an empty image path; ThemeCustom records are not
        // changed.
        ThemeChoiceDialog choiceDialog = new ThemeChoiceDialog();
        choiceDialog.show(getActivity(), 2.6f, new ThemeChoiceDialog.ThemeChoiceListener() {
            @Override
            public void onFontColorChoice() {
                // 跳转字体颜色设置
                ActivityUtils.startActivity(HomeFontColorActivity.class);
            }

            @Override
            public void onRestoreDefault() {
                ThemeSelf themeSelf = ThemeSelfRepository.getOrCreateThemeSelf(SkinPreference.getInstance().getSkinName());
                themeSelf.setUseHomeDefault(true);
                themeSelf.setHomeFontOneColor(0);
                themeSelf.setHomeFontTwoColor(0);
                themeSelf.setHomeFontThreeColor(0);
                themeSelf.setHomePath("");
                ThemeSelfRepository.saveThemeSelf(themeSelf);
                applyTheme();
            }
        });
    }

    /**
     * Handles image results: request 1 is a cropped home background, requests 29 and
     * UCrop.REQUEST_CROP are cropped module images sent to uploadModuleImage, and request 28
     * returns a url and crop ratio that is downloaded and sent to cropping. Every branch needs
     * RESULT_OK and non-null data.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                File imageFile = UriUtils.uri2File(UCrop.getOutput(data));
                // 压缩保存
                Bitmap bitmap = com.blankj.utilcode.util.ImageUtils.getBitmap(imageFile);
                String fileName;
                boolean isPng = imageFile.getPath().toLowerCase().endsWith(".png");
                if (!isPng) {
                    fileName = "home_background.jpg";
                } else {
                    fileName = "home_background.png";
                }
                // The name is fixed per skin and extension, so a new background overwrites the
                // previous file for that skin.
                String ossPath = "themeImage/" + SkinPreference.getInstance().getSkinName() + "/" + fileName;
                String cachePath = AppPaths.filesDir + "/" + ossPath;
                if (!isPng) {
                    com.blankj.utilcode.util.ImageUtils.save(bitmap, cachePath, Bitmap.CompressFormat.JPEG);
                } else {
                    com.blankj.utilcode.util.ImageUtils.save(bitmap, cachePath, Bitmap.CompressFormat.PNG);
                }
                String themeCode = SkinPreference.getInstance().getSkinName();
                ThemeCustom themeCustom = null;
                if (!TextUtils.isEmpty(themeCode) && MoneyFormatUtils.isNumeric(themeCode)) {
                    themeCustom = ThemeCustomAction.findThemeCustom(Long.parseLong(themeCode));
                }
                // Built-in skins store the local path directly; custom themes upload the file and
                // store the id onDownloaded returns, applying the theme only after the upload
                // succeeds.
                if (themeCustom == null) {
                    ThemeSelf themeSelf = ThemeSelfRepository.getOrCreateThemeSelf(SkinPreference.getInstance().getSkinName());
                    themeSelf.setUseHomeDefault(false);
                    themeSelf.setHomePath(cachePath);
                    ThemeSelfRepository.saveThemeSelf(themeSelf);
                    applyTheme();
                } else {
                    LoadingDialog loadingDialog = new LoadingDialog(getActivity()).build().setMessage("正在上传图片...");
                    loadingDialog.show();
                    ThemeCustom finalTheme = themeCustom;
                    // 上传图片
                    OssStorageManager.getInstance().uploadToBillBucket(ossPath, cachePath, new OssStorageManager.TransferCallback() {
                        @Override
                        public void onProgress(int progress) {

                        }

                        @Override
                        public void onFailed() {
                            loadingDialog.dismissDelayed();
                            ToastUtils.showShort("图片上传失败");
                        }

                        @Override
                        public void onDownloaded(String outId) {
                            loadingDialog.dismissDelayed();
                            finalTheme.setHomePath(outId);
                            ThemeCustomAction.updateThemeCustom(finalTheme);
                            applyTheme();
                        }
                    });
                }
            }
        } else if (requestCode == 29 && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                final Uri resultUri = UCrop.getOutput(data);
                File file = UriUtils.uri2File(resultUri);
                uploadModuleImage(file);
            }
        } else if (requestCode == 28 && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                String url = data.getStringExtra("url");
                // The ratio defaults to 1.0, a square crop, when the extra is missing; Glide
                // downloads the url to a file before the crop starts.
                float ratio = data.getFloatExtra("ratio", 1.0f);
                Glide.with(this).asFile()
                        .load(url)
                        .into(new com.bumptech.glide.request.target.CustomTarget<File>() {
                            @Override
                            public void onResourceReady(@NonNull File resource, @Nullable Transition<? super File> transition) {
                                LogUtils.e("sssss", 111);
                                ImageCropHelper.startCrop(UriUtils.file2Uri(resource), getActivity(), ratio);
                            }

                            @Override
                            public void onLoadCleared(@Nullable Drawable placeholder) {

                            }

                            @Override
                            public void onLoadFailed(@Nullable Drawable errorDrawable) {

                            }
                        });
            }
        } else if (resultCode == Activity.RESULT_OK && requestCode == UCrop.REQUEST_CROP) {
            if (data != null) {
                final Uri resultUri = UCrop.getOutput(data);
                File file = UriUtils.uri2File(resultUri);
                uploadModuleImage(file);
            }
        }
    }

    /**
     * Toolbar clicks are ignored in edit mode; the book layout opens the picker, the add and
     * search buttons start their activities and the more button shows the menu popup anchored on
     * itself.
     */
    @Override
    public void onClick(View view) {
        if (billEditManager.isEditMode()) {
            return;
        }
        switch (view.getId()) {
            case R.id.account_book_layout:
                showAccountBookPopup();
                break;
            case R.id.btn_add_bill:
                ActivityUtils.startActivity(getActivity(), AddBillActivity.class);
                break;
            case R.id.btn_more:
                new HomeMenuPopupManager(getActivity()).show(view);
                break;
            case R.id.btn_search:
                ActivityUtils.startActivity(getActivity(), BillSearchActivity.class);
                break;
            default:
                break;
        }
    }

    @OnClick(R.id.huawei_tip)
    void huaweiTipClose() {
        TipConfigHelper.setHomeHuaweiTip(true);
        huaweiTip.setVisibility(View.GONE);
    }

    /**
     * Opening the backup guide does not dismiss the tip; only tip_close stores the dismissal.
     */
    @OnClick(R.id.backup_tip)
    void backupTip() {
        // 跳转到备份方式引导页
        ActivityUtils.startActivity(BackupGuideActivity.class);
    }

    @OnClick(R.id.tip_close)
    void tipClose() {
        SettingAction.setBackupTipClosed(true);
        backupTip.setVisibility(View.GONE);
    }

    /**
     * The closed state is stored and tipImage returns in the comment tip's place.
     */
    @OnClick(R.id.comment_close)
    void commentClose() {
        SettingAction.setCommentTipClosed(true);
        commentTip.setVisibility(View.GONE);
        tipImage.setVisibility(View.VISIBLE);
    }

    @OnClick(R.id.comment_btn)
    void commentBtn() {
        AppHelper.openAppMarket(getActivity());
    }

    /**
     * Opening the category editor also dismisses the tip for good, the same as its close button.
     */
    @OnClick(R.id.category_type_tip)
    void categoryTypeTip() {
        // 跳转到分类编辑
        ActivityUtils.startActivity(CategoryEditActivity.class);
        TipConfigHelper.setCategoryTypeHomeTipClose(true);
        categoryTypeTip.setVisibility(View.GONE);
    }

    @OnClick(R.id.category_type_close)
    void categoryTypeClose() {
        TipConfigHelper.setCategoryTypeHomeTipClose(true);
        categoryTypeTip.setVisibility(View.GONE);
    }

    /**
     * The third slot opens the budget screen when its item is one of the five budget labels, and
     * only for the book owner; any other item opens the banner settings. Edit mode blocks both.
     */
    @OnClick(R.id.budget_setting)
    void budgetSetting() {
        HomeBanner homeBanner = HomeBannerHelper.getCurrentBanner();
        if (billEditManager.isEditMode()) {
            return;
        }
        if (homeBanner.getThreeData().equals("剩余预算") ||
                homeBanner.getThreeData().equals("剩余日预算") ||
                homeBanner.getThreeData().equals("今日剩余预算") ||
                homeBanner.getThreeData().equals("预算日消费") ||
                homeBanner.getThreeData().equals("预算支出")) {
            // 跳转预算设置
            if (!MyApplication.getInstance().isCurrentBookOwner()) {
                ToastUtils.showShort("无法设置共享账本的预算");
                return;
            }
            ActivityUtils.startActivity(BudgetManagerActivity.class);
        } else {
            // 跳转首页数据显示设置页
            ActivityUtils.startActivity(HomeBannerSetActivity.class);
        }
    }

    /**
     * Same rule as budgetSetting, applied to the second slot.
     */
    @OnClick(R.id.month_balance_layout)
    void monthBalanceLayout() {
        HomeBanner homeBanner = HomeBannerHelper.getCurrentBanner();
        if (billEditManager.isEditMode()) {
            return;
        }
        if (homeBanner.getTwoData().equals("剩余预算") ||
                homeBanner.getTwoData().equals("剩余日预算") ||
                homeBanner.getTwoData().equals("今日剩余预算") ||
                homeBanner.getTwoData().equals("预算日消费") ||
                homeBanner.getTwoData().equals("预算支出")) {
            // 跳转预算设置
            if (!MyApplication.getInstance().isCurrentBookOwner()) {
                ToastUtils.showShort("无法设置共享账本的预算");
                return;
            }
            ActivityUtils.startActivity(BudgetManagerActivity.class);
        } else {
            // 跳转首页数据显示设置页
            ActivityUtils.startActivity(HomeBannerSetActivity.class);
        }
    }

    /**
     * The first slot opens the budget screen when its item is a budget label and not all four
     * slots are. Example: slot one budget and slot two not gives the budget screen; all four
     * budget labels give the banner settings instead.
     */
    @OnClick(R.id.month_income_layout)
    void monthIncomeLayout() {
        HomeBanner homeBanner = HomeBannerHelper.getCurrentBanner();
        if (billEditManager.isEditMode()) {
            return;
        }
        if (!((homeBanner.getOneData().equals("剩余预算") ||
                        homeBanner.getOneData().equals("剩余日预算") ||
                        homeBanner.getOneData().equals("今日剩余预算") ||
                        homeBanner.getOneData().equals("预算日消费") ||
                        homeBanner.getOneData().equals("预算支出")) &&
                        (homeBanner.getTwoData().equals("剩余预算") ||
                                homeBanner.getTwoData().equals("剩余日预算") ||
                                homeBanner.getTwoData().equals("今日剩余预算") ||
                                homeBanner.getTwoData().equals("预算日消费") ||
                                homeBanner.getTwoData().equals("预算支出")) &&
                        (homeBanner.getThreeData().equals("剩余预算") ||
                                homeBanner.getThreeData().equals("剩余日预算") ||
                                homeBanner.getThreeData().equals("今日剩余预算") ||
                                homeBanner.getThreeData().equals("预算日消费") ||
                                homeBanner.getThreeData().equals("预算支出")) &&
                        (homeBanner.getFourData().equals("剩余预算") ||
                                homeBanner.getFourData().equals("剩余日预算") ||
                                homeBanner.getFourData().equals("今日剩余预算") ||
                                homeBanner.getFourData().equals("预算日消费") ||
                                homeBanner.getFourData().equals("预算支出")))
                && (homeBanner.getOneData().equals("剩余预算") ||
                        homeBanner.getOneData().equals("剩余日预算") ||
                        homeBanner.getOneData().equals("今日剩余预算") ||
                        homeBanner.getOneData().equals("预算日消费") ||
                        homeBanner.getOneData().equals("预算支出"))) {
            // 跳转预算设置
            if (!MyApplication.getInstance().isCurrentBookOwner()) {
                ToastUtils.showShort("无法设置共享账本的预算");
                return;
            }
            ActivityUtils.startActivity(BudgetManagerActivity.class);
        } else {
            // 跳转首页数据显示设置页
            ActivityUtils.startActivity(HomeBannerSetActivity.class);
        }
    }

    /**
     * Same rule as budgetSetting, applied to the fourth slot.
     */
    @OnClick(R.id.month_pay_layout)
    void monthPayLayout() {
        HomeBanner homeBanner = HomeBannerHelper.getCurrentBanner();
        if (billEditManager.isEditMode()) {
            return;
        }
        if (homeBanner.getFourData().equals("剩余预算") ||
                homeBanner.getFourData().equals("剩余日预算") ||
                homeBanner.getFourData().equals("今日剩余预算") ||
                homeBanner.getFourData().equals("预算日消费") ||
                homeBanner.getFourData().equals("预算支出")) {
            // 跳转预算设置
            if (!MyApplication.getInstance().isCurrentBookOwner()) {
                ToastUtils.showShort("无法设置共享账本的预算");
                return;
            }
            ActivityUtils.startActivity(BudgetManagerActivity.class);
        } else {
            // 跳转首页数据显示设置页
            ActivityUtils.startActivity(HomeBannerSetActivity.class);
        }
    }


    @OnClick(R.id.year_info_close)
    void yearInfoClose() {
        SettingAction.setYearInfoTipClosed(true);
        yearInfoTip.setVisibility(View.GONE);
    }

    @OnClick(R.id.year_info_tip)
    void yearInfoTip() {
        YearInfoDialog.newInstance().show(getActivity().getSupportFragmentManager(), "year_info");
    }

    /**
     * resumed gates the bill guide in onDataLoaded; the analytics page start is paired with the
     * page end in onPause.
     */
    @Override
    public void onResume() {
        super.onResume();
        resumed = true;
        MobclickAgent.onPageStart(HomeFragment.class.getSimpleName());
    }

    private boolean resumed;

    @Override
    public void onPause() {
        super.onPause();
        resumed = false;
        MobclickAgent.onPageEnd(HomeFragment.class.getSimpleName());
    }

    /**
     * Reapplies settings-dependent state each time the fragment becomes visible: pull and spinner
     * colors, layout for the toolbar position, add buttons, theme, book icon tint and pull texts.
     */
    @Override
    public void onStart() {
        super.onStart();

        // 设置下拉刷新、加载颜色
        pullRefreshLayout.getJellyLayout().setColor(SkinCompatResources.getColor(getContext(), R.color.colorPrimaryLightNoAlpha));
        spinKit.setColor(SkinCompatResources.getColor(getContext(), R.color.textColorPrimary));
        // 设置布局顶部 margin，并更新 blurView 显示状态
        adjustLayoutTop();
        updateScrollButton();
        // 更新添加按钮的显示状态
        updateAddButtonVisibility();
        applyTheme();
        if (!TextUtils.isEmpty(MyApplication.getInstance().getAccountBook().getIconUrl()) && !MyApplication.getInstance().getAccountBook().getIconUrl().equals("ic_main_account_book")) {
            accountBookIcon.setImageTintList(null);
        } else {
            accountBookIcon.setImageTintList(SkinCompatResources.getColorStateList(getContext(), R.color.textColorPrimary));
        }
        // 更新下拉刷新文本
        int mode = SettingAction.getPullRefreshMode();
        // Pull texts mirror onPullRefresh: mode 0 says sync when auto sync is on or the book is
        // shared and add-a-bill otherwise, mode 1 always says sync, mode 2 says add a bill.
        if (mode == 0) {
            if (SettingAction.isSyncEnabled() || MyApplication.getInstance().getAccountBook().isShare()) {
                pullRefreshLayout.setPullOneText("下拉同步数据");
                pullRefreshLayout.setPullTwoText("松开同步数据");
            } else {
                pullRefreshLayout.setPullOneText("下拉添加一条账单");
                pullRefreshLayout.setPullTwoText("松开添加一条账单");
            }
        } else if (mode == 1) {
            pullRefreshLayout.setPullOneText("下拉同步数据");
            pullRefreshLayout.setPullTwoText("松开同步数据");
        } else if (mode == 2) {
            pullRefreshLayout.setPullOneText("下拉添加一条账单");
            pullRefreshLayout.setPullTwoText("松开添加一条账单");
        }

        // A sync already running when the fragment starts shows the spinner; DataSyncEvent hides
        // it when the sync ends.
        if (SettingAction.isSyncEnabled() && SyncManager.getInstance().syncing) {
            spinKit.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Position 1 is the first row after the header; the guide follows that row's bill_layout view.
     */
    private void showBillLayoutGuide() {
        // 获取第二个item的内容布局
        View bill1 = billAdapter.getViewByPosition(1, R.id.bill_layout);
        GuideManager.getInstance().showFollowViewGuide(getActivity(), bill1);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Unregistering here pairs with the register in onCreateView, so a recreated view does not
     * register twice, which EventBus rejects.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Module bill changes refresh the drawer, then lock it closed when no module bills remain or
     * unlock it otherwise.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onModuleChangeEvent(ModuleBillEvent moduleBillEvent) {
        moduleDrawerManager.refresh();
        // 没有一条账单，锁住drawerLayout
        if (ModuleBillRepository.countAllBills() == 0) {
            drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        } else {
            drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNDEFINED);
        }
    }
}
