/*
 * Shows one asset account: a header card with balance, card number, quota, repayment reminders and
 * fixed deposits, above a paged, grouped list of that asset's bills, transfers, lend records,
 * stock trades and refund entries. onCreate loads the asset from the "assetId" extra and builds a
 * header for credit assets (type 2) or for ordinary ones. It then starts the first list load.
 * onStart and the EventBus handlers redraw the header and reload the list whenever data changes
 * elsewhere. List data is gathered on background executors and handed back with postToMain. The
 * full reload and the page-back loader share startTime, endTime, lastRefundTime and refundList.
 * Once a delete begins, isDeleting silences every refresh; header clicks, the overflow menu and
 * the float ball open dialogs or other screens, and most of them are blocked while billEditManager
 * is in edit mode.
 */
package com.welrovel.bill.activity.asset;

import com.welrovel.bill.manager.StatisticsAction;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.ClipboardUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.welrovel.bill.R;
import com.welrovel.bill.activity.AddBillActivity;
import com.welrovel.bill.activity.base.BaseNotFullActivity;
import com.welrovel.bill.activity.instalment.CreditBillActivity;
import com.welrovel.bill.activity.instalment.InstalmentManagerActivity;
import com.welrovel.bill.activity.statistics.AssetStatisticsActivity;
import com.welrovel.bill.adapter.bill.BillDetailAdapter;
import com.welrovel.bill.adapter.bill.BillListAdapter2;
import com.welrovel.bill.adapter.bill.BillListAdapter3;
import com.welrovel.bill.database.action.AssetFixedDepositAction;
import com.welrovel.bill.database.action.AssetHistoryRepo;
import com.welrovel.bill.database.action.AssetInterestAction;
import com.welrovel.bill.database.action.AssetRepository;
import com.welrovel.bill.database.action.BillGroupUtils;
import com.welrovel.bill.database.action.BillDao;
import com.welrovel.bill.database.action.CurrencyAction;
import com.welrovel.bill.database.action.InstalmentHelper;
import com.welrovel.bill.database.action.LendDao;
import com.welrovel.bill.database.action.RepaymentCloseAction;
import com.welrovel.bill.database.action.SettingAction;
import com.welrovel.bill.database.action.StockInfoDb;
import com.welrovel.bill.database.action.TransferDao;
import com.welrovel.bill.database.entity.Asset;
import com.welrovel.bill.database.entity.AssetFixedDeposit;
import com.welrovel.bill.database.entity.AssetHistory;
import com.welrovel.bill.database.entity.AssetInterest;
import com.welrovel.bill.database.entity.Bill;
import com.welrovel.bill.database.entity.Currency;
import com.welrovel.bill.database.entity.StockInfo;
import com.welrovel.bill.dialog.AddBillDialog;
import com.welrovel.bill.dialog.CommonCheckboxDialog;
import com.welrovel.bill.dialog.CommonDialog;
import com.welrovel.bill.dialog.CommonInputDialog;
import com.welrovel.bill.dialog.CommonListDialog;
import com.welrovel.bill.dialog.CurrencyEditDialog;
import com.welrovel.bill.dialog.CurrencyRateEditDialog;
import com.welrovel.bill.dialog.LoadingDialog;
import com.welrovel.bill.entity.CreditBill;
import com.welrovel.bill.entity.LoanInfo;
import com.welrovel.bill.entity.ReimbOrRefund;
import com.welrovel.bill.entity.TransferInfo;
import com.welrovel.bill.manager.AssetManager;
import com.welrovel.bill.manager.BillAmountManager;
import com.welrovel.bill.manager.BillEditManager;
import com.welrovel.bill.manager.CreditBillManager;
import com.welrovel.bill.manager.LoanManager;
import com.welrovel.bill.manager.LocationManager2;
import com.welrovel.bill.manager.ReimbOrRefundManager;
import com.welrovel.bill.manager.SpeechManager;
import com.welrovel.bill.popup.CustomMenuPopupManager;
import com.welrovel.bill.utils.ActivityLauncher;
import com.welrovel.bill.utils.AppExecutors;
import com.welrovel.bill.utils.DateUtils;
import com.welrovel.bill.utils.MoneyFormatUtils;
import com.welrovel.bill.utils.recycler.BillSwipeCallback;
import com.welrovel.bill.view.FloatBallView;

import empty.EmptyStateHolder;

import com.welrovel.bill.event.AssetChangeEvent;
import com.welrovel.bill.event.BillChangedEvent2;
import com.welrovel.bill.event.BillChangedEvent3;
import com.welrovel.bill.event.CalendarRefreshEvent;
import com.welrovel.bill.event.DataChangedEvent2;
import com.welrovel.bill.event.RefreshEvent;
import com.welrovel.bill.event.RefreshEvent2;
import com.welrovel.bill.event.StockInfoChangeEvent;
import com.welrovel.bill.event.TransferChangedEvent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implementing FloatBallCallback lets the float ball's tap, long press, swipe and drag events
 * drive speechManager or the add-bill flow.
 */
public class AssetInfoActivity extends BaseNotFullActivity implements FloatBallView.FloatBallCallback {

    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.right_icon)
    ImageView rightIcon;
    /**
     * Reread from AssetRepository by assetId in loadAsset and refreshAssetView, so it reflects
     * edits saved elsewhere; the quota listener classes read and modify it directly through their
     * activity reference.
     */
    Asset asset;
    @BindView(R.id.data_list)
    RecyclerView dataList;

    /**
     * Rebuilt in initHeaderViews as either BillDetailAdapter or BillListAdapter3, in group mode,
     * with the header view added as its first item.
     */
    private BillListAdapter2 billAdapter;
    @BindView(R.id.tip_layout)
    LinearLayout tipLayout;

    /**
     * Read from the intent with -1 as the fallback; when no asset matches, onCreate shows a toast
     * and finishes.
     */
    private long assetId;
    @BindView(R.id.float_ball_layout)
    public FloatBallView floatBall;
    @BindView(R.id.total_speech_layout)
    public RelativeLayout totalSpeechLayout;
    /**
     * Created in initHeaderViews around totalSpeechLayout and floatBall; the float ball callbacks
     * forward voice input, cancel and save actions to it.
     */
    private SpeechManager speechManager;

    /**
     * Set to true just before an asset delete starts; every event handler then returns early, and
     * onDestroy uses it to post one BillChangedEvent3.
     */
    private boolean isDeleting = false;
    private LoadingDialog loadingDialog;

    /**
     * The header views below are looked up in initHeaderViews from whichever header layout matches
     * the asset type; views that only exist in the other layout stay null, which is why loadAsset
     * and refreshAssetView null-check them.
     */
    TextView amountText;

    LinearLayout quotaLayout;
    TextView totalQuotaText;
    TextView remainQuotaText;

    LinearLayout cardCodeLayout;
    TextView cardCodeText;
    ImageView copyBtn;

    /**
     * Credit-only reminder rows: one for the current credit card bill, filled by
     * showCreditBillReminder, and one for the upcoming loan payment, filled by refreshLoanInfo.
     */
    RelativeLayout billRepaymentLayout;
    RelativeLayout loanRepaymentLayout;
    TextView billRepaymentNum;
    TextView loanRepaymentNum;
    TextView billRepaymentTitle;
    TextView loanRepaymentTitle;
    TextView billRepaymentBtn;
    TextView loanRepaymentBtn;
    TextView loanRepaymentClose;

    /**
     * Credit-only row showing the service cost that CreditBillManager holds for this asset; it is
     * hidden unless that cost is above zero.
     */
    LinearLayout serviceNumberLayout;
    TextView serviceNumberText;
    TextView serviceNumberTitle;
    // 年化利息
    LinearLayout yearInterestLayout;
    TextView yearInterestText;

    /**
     * Credit-only statement and repayment day texts, filled in refreshAssetView.
     */
    TextView inTimeText;
    TextView outTimeText;

    private long startTime; // 账单列表的开始时间
    private long endTime; // 账单列表的结束时间
    /**
     * Each list page covers this 30-day span; the 30L literal keeps the multiplication in long
     * arithmetic.
     */
    private static final long MONTH_MILLIS = 30L * 24 * 60 * 60 * 1000;
    /**
     * Refund entries for this asset, fetched on each full reload and reused by every page-back
     * load in loadBillList.
     */
    private List<ReimbOrRefund> refundList;
    /**
     * Time of the first refund older than the current window, found while scanning refundList, or
     * 0 when none remains; loadBillList counts it among the candidate ends of the next window.
     */
    private long lastRefundTime;
    /**
     * Created at the end of initHeaderViews; its isEditMode flag guards most click handlers, and
     * every list load hands it the Bill rows so edit mode can act on them.
     */
    BillEditManager billEditManager;
    private ItemTouchHelper swipeTouchHelper;
    private RecyclerView.OnScrollListener floatBallScrollListener;
    @BindView(R.id.edit_layout)
    CardView editLayout;
    /**
     * Ordinary-asset header line that splits the balance into the demand part and the
     * fixed-deposit part.
     */
    TextView numberInfo;

    /**
     * Fixed-deposit block of the ordinary header: deposit total, interest sum, the soonest end
     * date and that deposit's interest.
     */
    TextView fixedDepositNum;
    TextView fixedDepositHasIncome;
    TextView fixedDepositTime;
    TextView fixedDepositIncome;

    LinearLayout fixedDepositLayout;

    /**
     * Hidden in onCreate.
     */
    @BindView(R.id.bill_reimbursement)
    LinearLayout billReimbursement;

    @BindView(R.id.statistics)
    TextView statistics;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_asset_info;
    }

    /**
     * Closes the screen from the header back button.
     */
    @OnClick(R.id.back_layout)
    void back() {
        finish();
    }

    /**
     * Drop positions from the float ball are ignored here.
     */
    @Override
    public void onDropAt(int x, int y) {

    }

    @Override
    public void onActionSelected(float degrees, float effective_degrees, boolean isAddBtnSelected) {
        floatBall.resetLayoutScroll();
    }

    @Override
    public void onDragFinished(boolean isSelected) {
        // The drag result is passed to speechManager as the touch-cancelled state.
        speechManager.setTouchCancelled(isSelected);
    }

    /**
     * The overflow menu opens only outside edit mode.
     */
    @OnClick(R.id.right_icon)
    void more() {
        if (!billEditManager.isEditMode()) {
            showMoreMenu(rightIcon);
        }

    }

    /**
     * A tap on the float ball first settles a pending voice entry: the tick icon saves the
     * recognised bill and the wrong icon dismisses it. Otherwise, locate mode 0 runs the location
     * lookup and then opens the inline AddBillDialog; any other mode opens AddBillActivity preset
     * to this asset.
     */
    @Override
    public void onClick() {
        if (speechManager.iconRes == R.mipmap.ic_tick) {
            speechManager.saveBill();
            return;
        }
        if (speechManager.iconRes == R.mipmap.ic_wrong) {
            speechManager.dismissSpeech();
            return;
        }

        if (SettingAction.getAddBillMode() == 0) {
            // 如果当前设置为进行定位，则先定位再手动记账
            LocationManager2.getInstance().locate(this, () -> {
                showAddBillDialog();
            });
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putLong("assetId", asset.getAssetId());
        bundle.putBoolean("inAsset", true);
        ActivityLauncher.startActivityWithExtras(this, AddBillActivity.class, bundle);
    }

    /**
     * Setup order matters: the asset must exist before the header is built, because the header
     * layout depends on its type. ButterKnife must bind before initHeaderViews. The first window
     * must be set before reloadBills reads startTime.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration happens before the asset check, so the early finish path still unregisters
        // in onDestroy.
        EventBus.getDefault().register(this);
        assetId = getIntent().getLongExtra("assetId", -1);
        asset = AssetRepository.findAssetById(assetId);
        if (asset == null) {
            ToastUtils.showShort("无效的资产");
            finish();
            return;
        }
        // Binding must precede initHeaderViews, which uses dataList, floatBall, totalSpeechLayout
        // and editLayout.
        ButterKnife.bind(this);
        // Built once here and shown only while an asset delete runs.
        loadingDialog = new LoadingDialog(this)
                .build()
                .setMessage("正在删除...");
        initHeaderViews();
        // The first window ends at the asset's latest bill time, or at the current time when that
        // query returns 0 (no bills).
        endTime = BillDao.getLatestBillTimeByAsset(assetId);
        if (endTime == 0) {
            endTime = System.currentTimeMillis();
        }
        billReimbursement.setVisibility(View.GONE);
        // The start is getDayEndTime of the point 30 days before endTime, so the first window
        // spans about one month back from the newest bill.
        startTime = DateUtils.getDayEndTime(endTime - MONTH_MILLIS);
        reloadBills();
    }

    /**
     * The event is posted after unregistering, so this screen does not react to it, while other
     * screens still refresh after the delete.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (isDeleting) {
            EventBus.getDefault().post(new BillChangedEvent3());
        }
    }

    /**
     * While the edit bar is visible, Back leaves edit mode and returns true to consume the key
     * instead of closing the screen.
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (editLayout != null && editLayout.getVisibility() == View.VISIBLE) {
                billEditManager.exitEditModeAndRefresh();
                return true;
            }
        }
        return super.onKeyUp(keyCode, event);
    }

    /**
     * Runs on every return to this screen, so changes made in editor activities show up. It
     * rereads the asset and redraws the header. For credit assets it refreshes the loan and
     * credit-bill reminders. Finally it asks AssetManager to sync income for this asset.
     */
    @Override
    protected void onStart() {
        super.onStart();
        if (asset == null) {
            ToastUtils.showShort("账户不存在");
            finish();
            return;
        }
        loadAsset();
        refreshAssetView();
        if (asset != null && asset.getAssetType() == 2) {
            refreshLoanInfo();
        }
        if (asset != null) {
            AssetManager.syncAssetIncomeById(asset.getAssetId());
        }
    }

    /**
     * Statistics open only outside edit mode, for this asset id.
     */
    @OnClick(R.id.statistics)
    void statistics() {
        if (!billEditManager.isEditMode()) {
            Bundle bundle = new Bundle();
            bundle.putLong("assetId", assetId);
            ActivityLauncher.startActivityWithExtras(this, AssetStatisticsActivity.class, bundle);
        }
    }

    /**
     * Swiping up on the float ball toggles the speech cancel tip; a long press starts listening.
     */
    @Override
    public void onSwipeUp(boolean isCancelled) {
        speechManager.updateCancelTip(isCancelled);
    }

    @Override
    public void onDragStart() {
        speechManager.startListening();
    }

    /**
     * Runs on a background thread from the delete dialog. Each bill is deleted silently and
     * detached from its groups. The group cache is reloaded once after the loop instead of once
     * per bill.
     */
    private void deleteBills(List<Bill> bills) {
        for (Bill bill : bills) {
            BillDao.deleteBillSilently(bill);
            BillGroupUtils.removeBillFromGroups(bill, true, false);
        }
        BillGroupUtils.reloadCache();
    }

    /**
     * Bill changes alter the balance, so this event reloads the list and also redraws the header;
     * the other list events below reload only the list.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(BillChangedEvent3 billChangedEvent3) {
        if (isDeleting) {
            return;
        }
        reloadBills();
        refreshAssetView();
    }

    /**
     * List-only refresh for this bill change event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(BillChangedEvent2 billChangedEvent2) {
        if (isDeleting) {
            return;
        }
        reloadBills();
    }

    /**
     * A calendar refresh redraws the header and, for credit assets, the loan row; the list is left
     * as it is.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(CalendarRefreshEvent calendarRefreshEvent) {
        if (isDeleting) {
            return;
        }
        refreshAssetView();
        if (asset != null && asset.getAssetType() == 2) {
            refreshLoanInfo();
        }
    }

    /**
     * Transfers appear in the list as their own entries, so a transfer change reloads the list.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(TransferChangedEvent transferChangedEvent) {
        if (isDeleting) {
            return;
        }
        reloadBills();
    }

    /**
     * Generic refresh events reload the list only.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(RefreshEvent refreshEvent) {
        if (isDeleting) {
            return;
        }
        reloadBills();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(RefreshEvent2 refreshEvent2) {
        if (isDeleting) {
            return;
        }
        reloadBills();
    }

    /**
     * Stock trades are list entries too, so stock changes reload the list.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(StockInfoChangeEvent stockInfoChangeEvent) {
        if (isDeleting) {
            return;
        }
        reloadBills();
    }

    /**
     * Builds the key "yyyy-MM-dd:assetId" of the expected repayment date; the repayment button
     * uses it to look up this cycle's CreditBill in CreditBillManager. The in-account setting
     * takes one of three forms: "出账日N" (N days after the statement day), a day of month that may
     * carry 每月/号 text, or empty, which means the last day of this month.
     */
    private String getRepaymentKey() {
        int day = 0;
        int needChange = 0;
        // Today's day of month; the final offset is counted from it.
        int today = DateUtils.getDayOfMonth(System.currentTimeMillis());
        if (!TextUtils.isEmpty(asset.getInAccountDate())) {
            if (asset.getInAccountDate().startsWith("出账日")) {
                // The statement day is parsed from getCurrentOutAccountDate only when an
                // out-account date is set, otherwise it is 0. getDayRange turns it into the
                // current cycle, and the repayment day is the cycle's last day of month plus N.
                int outday = !TextUtils.isEmpty(asset.getOutAccountDate()) ? Integer.parseInt(asset.getCurrentOutAccountDate()) : 0;
                day = DateUtils.getDayOfMonth(InstalmentHelper.getDayRange(outday, System.currentTimeMillis()).getMaxDay()) + Integer.parseInt(asset.getInAccountDate().replace("出账日", ""));
                // That sum can pass the month end. Example: a cycle ending on the 20th with N = 20
                // gives day 40. On the 5th, after a 30-day previous month, needChange = 40 - 5 -
                // 30 = 5, which is not negative, so day becomes 10. Day 25 on the 10th gives -15,
                // and 25 is kept.
                needChange = day - today - DateUtils.getMaxDayOfMonth(DateUtils.getPreviousMonth(System.currentTimeMillis()));
                if (needChange >= 0) {
                    day = day - DateUtils.getMaxDayOfMonth(DateUtils.getPreviousMonth(System.currentTimeMillis()));
                }
            } else {
                // "每月8号" and a bare "8" both parse to 8; any other text makes parseInt throw.
                day = Integer.parseInt(asset.getInAccountDate().replace("每月", "").replace("号", ""));
            }
        } else {
            // With no in-account setting, the last day of the current month is assumed.
            day = DateUtils.getMaxDayOfMonth(System.currentTimeMillis());
        }
        // Turns the target day into an offset in days. On the 10th with day 25 the offset is 15.
        // On the 20th of a 31-day month with day 8 it is (31 - 20) + 8 = 19, which lands on the
        // 8th of next month.
        if (today <= day) {
            // 未达到预估还款日
            day = day - today;
        } else {
            // 已经过了预估还款日，到下个月
            int lastDays = DateUtils.getMaxDayOfMonth(System.currentTimeMillis()) - today;
            day = lastDays + day;
        }
        long repaymentDay = DateUtils.shiftDays(System.currentTimeMillis(), day);
        // The date part uses the "yyyy-MM-dd" pattern; the asset id keeps keys of different cards
        // apart.
        return TimeUtils.millis2String(repaymentDay, "yyyy-MM-dd") + ":" + asset.getAssetId();
    }

    /**
     * Rereads the asset, then sets the title and the card number block. Both header layouts
     * contain the card block, so the null check only guards against the header not being built
     * yet.
     */
    private void loadAsset() {
        // 资产信息
        asset = AssetRepository.findAssetById(assetId);
        if (asset == null) {
            ToastUtils.showShort("账户不存在");
            finish();
        } else {
            title.setText(asset.getAssetName());
            if (cardCodeLayout != null) {
                if (TextUtils.isEmpty(asset.getCardCode())) {
                    cardCodeLayout.setVisibility(View.GONE);
                } else {
                    cardCodeLayout.setVisibility(View.VISIBLE);
                    // 每四位数字添加一个空格
                    String code = asset.getCardCode().replaceAll("(.{4})", "$1 ");
                    cardCodeText.setText(code);
                }
                // The copy button copies the stored card code without the added spaces.
                copyBtn.setOnClickListener(this::copyCardCode);
            }
        }
    }

    /**
     * init header views
     */
    private void initHeaderViews() {
        // Inflates the header for the current asset type and binds its views and click listeners.
        // It then builds a new adapter, swipe helper, SpeechManager, scroll listener and
        // BillEditManager around dataList. toggleAssetType calls it again after a type change, so
        // all of these objects are created anew on each call.
        View headerView;
        // Type 2 gets the credit header with quota, statement dates, repayment reminders and
        // yearly interest; other types get the header with the fixed-deposit block.
        if (asset.getAssetType() == 2) {
            headerView = LayoutInflater.from(this).inflate(R.layout.item_asset_info_credit_header, null);
            // The credit header's repay button uses repaymentClickListener, which finds this
            // cycle's amounts through getRepaymentKey.
            headerView.findViewById(R.id.repayment_btn).setOnClickListener(repaymentClickListener);
            inTimeText = headerView.findViewById(R.id.in_time);
            outTimeText = headerView.findViewById(R.id.out_time);
            quotaLayout = headerView.findViewById(R.id.quota_layout);
            totalQuotaText = headerView.findViewById(R.id.total_quota);
            remainQuotaText = headerView.findViewById(R.id.total_quota_remain);
            cardCodeLayout = headerView.findViewById(R.id.card_code_layout);
            cardCodeText = headerView.findViewById(R.id.card_code);
            copyBtn = headerView.findViewById(R.id.copy_btn);
            billRepaymentLayout = headerView.findViewById(R.id.bill_repayment_layout);
            loanRepaymentLayout = headerView.findViewById(R.id.loan_repayment_layout);
            billRepaymentNum = headerView.findViewById(R.id.bill_repayment_num);
            loanRepaymentNum = headerView.findViewById(R.id.loan_repayment_num);
            billRepaymentTitle = headerView.findViewById(R.id.bill_repayment_title);
            loanRepaymentTitle = headerView.findViewById(R.id.loan_repayment_title);
            billRepaymentBtn = headerView.findViewById(R.id.bill_repayment);
            loanRepaymentBtn = headerView.findViewById(R.id.loan_repayment);
            loanRepaymentClose = headerView.findViewById(R.id.loan_repayment_close);
            serviceNumberLayout = headerView.findViewById(R.id.service_number_layout);
            serviceNumberText = headerView.findViewById(R.id.service_number);
            serviceNumberTitle = headerView.findViewById(R.id.number_title);
            yearInterestLayout = headerView.findViewById(R.id.year_interest_layout);
            yearInterestText = headerView.findViewById(R.id.year_interest);
            // 记一笔
            headerView.findViewById(R.id.add_bill_btn).setOnClickListener(addBillClickListener);
            // 转账
            headerView.findViewById(R.id.transfer_accounts_btn).setOnClickListener(transferClickListener);
            // 额度剩余点击
            headerView.findViewById(R.id.quota_remain_layout).setOnClickListener(quotaRemainClickListener);
        } else {
            headerView = LayoutInflater.from(this).inflate(R.layout.item_asset_info_header, null);
            // 记一笔
            headerView.findViewById(R.id.add_bill_btn).setOnClickListener(addBillClickListener);
            // 转账
            headerView.findViewById(R.id.transfer_accounts_btn).setOnClickListener(transferClickListener);
            // Tapping the fixed-deposit block opens the deposit manager for this asset.
            headerView.findViewById(R.id.fixed_deposit_layout).setOnClickListener(fixedDepositClickListener);
            cardCodeLayout = headerView.findViewById(R.id.card_code_layout);
            cardCodeText = headerView.findViewById(R.id.card_code);
            copyBtn = headerView.findViewById(R.id.copy_btn);
            numberInfo = headerView.findViewById(R.id.number_info);
            fixedDepositNum = headerView.findViewById(R.id.fixed_deposit_num);
            fixedDepositHasIncome = headerView.findViewById(R.id.fixed_deposit_has_income);
            fixedDepositTime = headerView.findViewById(R.id.fixed_deposit_time);
            fixedDepositIncome = headerView.findViewById(R.id.fixed_deposit_income);
            fixedDepositLayout = headerView.findViewById(R.id.fixed_deposit_layout);
        }
        // Both layouts share the amount view; refreshAssetView later replaces its click listener
        // for assets with a currency symbol.
        amountText = headerView.findViewById(R.id.number);
        amountText.setOnClickListener(amountClickListener);
        // A bill list style of 1 selects BillDetailAdapter and any other value selects
        // BillListAdapter3; both are used through the BillListAdapter2 type.
        if (SettingAction.getBillMode() == 1) {
            billAdapter = new BillDetailAdapter(null, new ArrayList<>());
        } else {
            billAdapter = new BillListAdapter3(null, new ArrayList<>());
        }
        // The asset column is hidden because every row belongs to this asset.
        billAdapter.setShowAsset(false);
        // 分组显示
        billAdapter.setGroupMode(true);
        // 设置当前资产
        billAdapter.setAsset(asset);
        billAdapter.addHeaderView(headerView);
        // Shown when the adapter holds no rows.
        billAdapter.setEmptyView(new EmptyStateHolder(this));
        billAdapter.setHeaderWithEmptyEnable(true);
        // Reaching the end of the list asks for the next older window through loadBillListAsync.
        billAdapter.getLoadMoreModule().setOnLoadMoreListener(this::loadBillListAsync);
        dataList.setLayoutManager(new LinearLayoutManager(this));
        dataList.setItemAnimator(null);
        dataList.setAdapter(billAdapter);
        // Attaches swipe actions on bill rows to the list.
        BillSwipeCallback itemTouchHelper = new BillSwipeCallback(this, billAdapter);
        if (swipeTouchHelper != null) {
            swipeTouchHelper.attachToRecyclerView(null);
        }
        swipeTouchHelper = new ItemTouchHelper(itemTouchHelper);
        swipeTouchHelper.attachToRecyclerView(dataList);
        floatBall.setCallback(this);
        speechManager = new SpeechManager(this, totalSpeechLayout, floatBall, null);
        speechManager.setFromAsset(asset);
        // A positive dy means the content moved up, toward older rows; the add button is then
        // refreshed while the ball is shown. Any other scroll brings the add button back when the
        // ball is hidden.
        if (floatBallScrollListener != null) {
            dataList.removeOnScrollListener(floatBallScrollListener);
        }
        floatBallScrollListener = new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (dy > 0) {
                    // 上滑的处理
                    if (floatBall.isShown()) {
                        floatBall.refreshAddBtn();
                    }
                } else {
                    // 下滑的处理
                    if (!floatBall.isShown()) {
                        floatBall.showAddBtn();
                    }
                }
            }
        };
        dataList.addOnScrollListener(floatBallScrollListener);
        // 账单编辑
        billEditManager = new BillEditManager(this, editLayout, billAdapter);
        // Edit mode changes adjust the float ball through updateFloatBall.
        billEditManager.setEditModeListener(this::updateFloatBall);
    }

    /**
     * 刷新资产视图
     */
    final void refreshAssetView() {
        asset = AssetRepository.findAssetById(assetId);
        if (asset == null) {
            return;
        }
        double number;
        // Credit balances hold debt as a negative number, so the value is negated for display: a
        // stored -500 shows as 500.
        if (asset.getAssetType() == 2) {
            number = asset.getAssetNumber() * -1;
        } else {
            number = asset.getAssetNumber();
        }
        // An asset currency with a known symbol prefixes that symbol, and tapping the amount opens
        // the currency menu. Otherwise the base currency code is prefixed only in multi-currency
        // mode, and a tap opens the balance editor.
        if (!TextUtils.isEmpty(asset.getCurrency())
                && CurrencyAction.getSymbolMap().containsKey(asset.getCurrency())) {
            String symbol = CurrencyAction.getSymbolMap().get(asset.getCurrency());
            // The sign test uses the value rounded to 2 decimals, so -0.004 takes the non-negative
            // branch and gets no added minus; -12.5 is shown as "-", the symbol, then 12.5
            // formatted.
            if (MoneyFormatUtils.roundTo2Decimals(number) >= 0) {
                amountText.setText(symbol + MoneyFormatUtils.formatMoney(number));
            } else {
                amountText.setText("-" + symbol + MoneyFormatUtils.formatMoney(Math.abs(number)));
            }
            // The Currency is looked up once per redraw and captured by the click lambda; the rate
            // editor later changes that same object.
            Currency currency = CurrencyAction.findByCode(asset.getCurrency());
            amountText.setOnClickListener(v -> showCurrencyMenu(currency, v));
        } else {
            if (SettingAction.isMultiCurrencyEnabled()) {
                String symbol = MoneyFormatUtils.getCurrencyCode();
                if (MoneyFormatUtils.roundTo2Decimals(number) >= 0) {
                    amountText.setText(symbol + MoneyFormatUtils.formatMoney(number));
                } else {
                    amountText.setText("-" + symbol + MoneyFormatUtils.formatMoney(Math.abs(number)));
                }
            } else {
                amountText.setText(MoneyFormatUtils.formatMoney(number));
            }
            amountText.setOnClickListener(amountClickListener);
        }
        // 入账日与出账日展示内容
        if (inTimeText != null) {
            if (TextUtils.isEmpty(asset.getInAccountDate())) {
                inTimeText.setText("未设置");
            } else {
                if (asset.getAssetType() == 2) {
                    if (asset.getInAccountDate().startsWith("出账日")) {
                        inTimeText.setText("出账日后" + asset.getInAccountDate().replace("出账日", "") + "天");
                    } else {
                        inTimeText.setText("每月" + asset.getInAccountDate() + "号");
                    }
                } else {
                    inTimeText.setText(asset.getInAccountDate());
                }
            }
        }
        if (outTimeText != null) {
            if (TextUtils.isEmpty(asset.getOutAccountDate())) {
                outTimeText.setText("未设置");
            } else {
                if (asset.getAssetType() == 2) {
                    outTimeText.setText("每月" + asset.getOutAccountDate() + "号");
                } else {
                    outTimeText.setText(asset.getOutAccountDate());
                }
            }
        }
        // A current quota of 0 hides the quota block; otherwise the total and remaining quota are
        // shown in short form.
        if (quotaLayout != null) {
            if (asset.getCurrentQuota() == 0) {
                quotaLayout.setVisibility(View.GONE);
            } else {
                quotaLayout.setVisibility(View.VISIBLE);
                totalQuotaText.setText(MoneyFormatUtils.formatAmountShort(asset.getCurrentQuota()));
                remainQuotaText.setText(MoneyFormatUtils.formatAmountShort(asset.getRemainderQuota()));
            }
        }
        // For credit assets the debt title and the service-cost row are reset first. The no-fee
        // wording and the row appear only when CreditBillManager holds a service cost for this
        // asset that rounds above zero.
        if (asset.getAssetType() == 2 && serviceNumberLayout != null) {
            serviceNumberTitle.setText("剩余欠款");
            serviceNumberLayout.setVisibility(View.GONE);
            if (CreditBillManager.getInstance().serviceCostByAsset.containsKey(asset.getAssetId())) {
                Double serviceCost = CreditBillManager.getInstance().serviceCostByAsset.get(asset.getAssetId());
                if (MoneyFormatUtils.roundTo2Decimals(serviceCost) > 0) {
                    serviceNumberLayout.setVisibility(View.VISIBLE);
                    serviceNumberTitle.setText("剩余欠款(不含手续费)");
                    serviceNumberText.setText(MoneyFormatUtils.formatMoney(serviceCost));
                }
            }
        }
        // Ordinary assets sum their active fixed deposits. A yearly term ends that many years
        // after the start day, and its interest is num × rate / 100 × term: 10000 at 2.5 for 3
        // years gives 750. Any other unit counts as months, with interest divided by 12: 10000 at
        // 2.5 for 6 months gives 125.
        if (asset.getAssetType() != 2) {
            List<AssetFixedDeposit> allFixedDeposit = AssetFixedDepositAction.listFixedDepositsByAsset(assetId);
            if (allFixedDeposit != null && !allFixedDeposit.isEmpty()) {
                double depositNumber = 0;
                double depositInterest = 0;
                long latestEndTime = 0;
                double depositIncome = 0;
                for (AssetFixedDeposit fixedDeposit : allFixedDeposit) {
                    long endTime;
                    double income;
                    long startDayTime = DateUtils.getStartOfDayOf(fixedDeposit.getStartTime());
                    if ("年".equals(fixedDeposit.getTermUnit())) {
                        endTime = DateUtils.addYearsAtDayStart(startDayTime, fixedDeposit.getDepositTerm());
                        income = fixedDeposit.getDepositNum() * fixedDeposit.getDepositRate() / 100 * fixedDeposit.getDepositTerm();
                    } else {
                        endTime = DateUtils.shiftMonths(startDayTime, fixedDeposit.getDepositTerm());
                        income = fixedDeposit.getDepositNum() * fixedDeposit.getDepositRate() / 100 * fixedDeposit.getDepositTerm() / 12;
                    }
                    // A deposit that ends today or earlier counts as matured. If it has no bill
                    // yet (billId 0), an interest bill is created at its end time and change
                    // events are posted. Matured deposits are left out of the totals either way.
                    if (endTime <= DateUtils.getStartOfDayOf(System.currentTimeMillis())) {
                        // 已到期
                        if (fixedDeposit.getBillId() == 0) {
                            // 自动生成账单
                            AssetFixedDepositAction.createInterestBill(asset, endTime, income, fixedDeposit);

                            // 发送账单修改通知
                            EventBus.getDefault().post(new BillChangedEvent3());

                            // 刷新资产余额显示
                            EventBus.getDefault().post(new AssetChangeEvent());
                        }
                        continue;
                    }
                    // Interest is rounded to 2 decimals before it is summed.
                    depositInterest += MoneyFormatUtils.roundTo2Decimals(income);
                    depositNumber += fixedDeposit.getDepositNum();
                    // latestEndTime ends up holding the earliest end date among the active
                    // deposits, and depositIncome holds that deposit's interest.
                    if (latestEndTime == 0 || endTime < latestEndTime) {
                        latestEndTime = endTime;
                        depositIncome = income;
                    }
                }
                // A deposit total of 0, for example when every deposit has matured, hides the
                // block and the split line.
                if (depositNumber != 0) {
                    fixedDepositLayout.setVisibility(View.VISIBLE);
                    String currency = asset.getCurrency();
                    String symbol = "";
                    // No symbol is shown for an empty currency, the base currency, or a code
                    // missing from the symbol map.
                    if (TextUtils.isEmpty(currency) || currency.equals(SettingAction.getCurrencyCode()) || !CurrencyAction.getSymbolMap().containsKey(currency)) {
                        symbol = "";
                    } else {
                        symbol = CurrencyAction.getSymbolMap().get(currency);
                    }
                    fixedDepositNum.setText(symbol + MoneyFormatUtils.formatDecimal2(depositNumber));
                    fixedDepositHasIncome.setText(symbol + MoneyFormatUtils.formatDecimal2(depositInterest));
                    // 日期显示格式化
                    if (DateUtils.isSameYear(latestEndTime)) {
                        fixedDepositTime.setText(TimeUtils.millis2String(latestEndTime, "MM月dd日"));
                    } else {
                        fixedDepositTime.setText(TimeUtils.millis2String(latestEndTime, "yyyy.MM.dd"));
                    }
                    fixedDepositIncome.setText("+" + symbol + MoneyFormatUtils.formatDecimal2(depositIncome));
                    numberInfo.setVisibility(View.VISIBLE);
                    // The demand part is the balance minus the deposit total: a balance of 15000
                    // with 10000 on deposit shows 5000 and 10000.
                    numberInfo.setText("活期：" + MoneyFormatUtils.formatMoneyCompact(asset.getAssetNumber() - depositNumber) + "，定存：" + MoneyFormatUtils.formatMoneyCompact(depositNumber));
                } else {
                    fixedDepositLayout.setVisibility(View.GONE);
                    numberInfo.setVisibility(View.GONE);
                }
            } else {
                fixedDepositLayout.setVisibility(View.GONE);
                numberInfo.setVisibility(View.GONE);
            }
        } else {
            // 信贷账户 - 加载利息
            AssetInterest assetInterest = AssetInterestAction.findFirstByAssetId(assetId);
            // Only the first interest record of the credit asset is described; with no record the
            // row is hidden.
            if (assetInterest == null) {
                yearInterestLayout.setVisibility(View.GONE);
            } else {
                yearInterestLayout.setVisibility(View.VISIBLE);
                yearInterestText.setText(AssetInterestAction.describeInterest(assetInterest, asset));
            }
        }
    }

    /**
     * Menu index 0 edits the balance; any other index opens the rate editor for this currency.
     */
    private void onCurrencyActionSelected(Currency currency, int which) {
        if (which == 0) {
            showEditAmountDialog();
        } else {
            CurrencyRateEditDialog.newInstance(currency.getRate(), currency.getSymbol())
                    .setListener(rate -> updateCurrencyRate(currency, rate))
                    .show(getSupportFragmentManager(), "edit_rate");
        }
    }

    /**
     * Saves the new rate on the Currency object the header captured.
     */
    private static void updateCurrencyRate(Currency currency, double rate) {
        currency.setRate(rate);
        CurrencyAction.saveCurrency(currency);
    }

    /**
     * The list order fixes the indexes that onCurrencyActionSelected checks.
     */
    private void showCurrencyMenu(Currency currency, View v) {
        ArrayList<String> menuList = new ArrayList<>();
        menuList.add("修改余额");
        menuList.add("汇率设置");
        CommonListDialog.newInstance(menuList)
                .setListener(item -> onCurrencyActionSelected(currency, item))
                .show(getSupportFragmentManager(), "type");
    }

    /**
     * Credit-only. Shows the upcoming loan payment row from LoanManager's map for this asset, then
     * loads the credit-bill reminder on a background thread.
     */
    private void refreshLoanInfo() {
        int day = 0;
        if (!TextUtils.isEmpty(asset.getInAccountDate())) {
            if (asset.getInAccountDate().startsWith("出账日")) {
                int outday = !TextUtils.isEmpty(asset.getOutAccountDate()) ? Integer.parseInt(asset.getCurrentOutAccountDate()) : 0;
                day = DateUtils.getDayOfMonth(InstalmentHelper.getDayRange(outday, System.currentTimeMillis()).getMaxDay()) + Integer.parseInt(asset.getInAccountDate().replace("出账日", ""));
            } else {
                day = Integer.parseInt(asset.getInAccountDate().replace("每月", "").replace("号", ""));
            }
        } else {
            day = DateUtils.getMaxDayOfMonth(System.currentTimeMillis());
        }
        // Today's day of month; the loan countdown below is counted from it.
        int today = DateUtils.getDayOfMonth(System.currentTimeMillis());
        if (today <= day) {
            // 未达到预估还款日
            day = day - today;
        } else {
            // 已经过了预估还款日，到下个月
            day = DateUtils.getMaxDayOfMonth(System.currentTimeMillis()) - today + day;
        }
        // 底部贷款还款显示
        LoanInfo loanInfo = LoanManager.getInstance().getUpcomingByAsset().get(asset.getAssetId());
        // The row stays hidden when no loan is upcoming or when a close record exists under type 2
        // for the key made of the asset id followed by the date text. Asset 12 and date text D
        // give the key "12D".
        if (loanInfo == null || RepaymentCloseAction.countRepaymentClose(2, loanInfo.getAssetId() + loanInfo.getDate()) != 0) {
            loanRepaymentLayout.setVisibility(View.GONE);
        } else {
            loanRepaymentLayout.setVisibility(View.VISIBLE);
            // The due date is parsed with "yyyy年MM月dd日". A due day earlier than today rolls into
            // next month: on the 28th of a 30-day month, a due day of 3 gives 30 - 28 + 3 = 5
            // days. A result of 0 selects the "today" title.
            int endDay = DateUtils.getDayOfMonth(TimeUtils.string2Millis(loanInfo.getDate(), "yyyy年MM月dd日"));
            if (today > endDay) {
                endDay = DateUtils.getMaxDayOfMonth(System.currentTimeMillis()) - today + endDay;
            } else {
                endDay = endDay - today;
            }
            if (endDay == 0) {
                loanRepaymentTitle.setText("今天(" + TimeUtils.millis2String(TimeUtils.string2Millis(loanInfo.getDate(), "yyyy年MM月dd日"), "MM月dd日") + ")待还房贷");
            } else {
                loanRepaymentTitle.setText(endDay + "天后(" + TimeUtils.millis2String(TimeUtils.string2Millis(loanInfo.getDate(), "yyyy年MM月dd日"), "MM月dd日") + ")待还房贷");
            }
            if (SettingAction.isMultiCurrencyEnabled()) {
                // The asset's own symbol is used when it is known, otherwise the base currency
                // code.
                String code = !TextUtils.isEmpty(asset.getCurrency()) && CurrencyAction.getSymbolMap().containsKey(asset.getCurrency())
                        ? CurrencyAction.getSymbolMap().get(asset.getCurrency())
                        : MoneyFormatUtils.getCurrencyCode();
                // The amount shown is the commercial payment plus the provident-fund payment.
                loanRepaymentNum.setText(code + MoneyFormatUtils.formatMoney(loanInfo.getCommercialLoanNumber() + loanInfo.getProvidentFundLoanNumber()));
            } else {
                loanRepaymentNum.setText(MoneyFormatUtils.formatMoney(loanInfo.getCommercialLoanNumber() + loanInfo.getProvidentFundLoanNumber()));
            }
            loanRepaymentBtn.setOnClickListener(v2 -> {
                Bundle bundle = new Bundle();
                bundle.putLong("assetId", asset.getAssetId());
                bundle.putBoolean("loan", true);
                // Principal sums become repaymentNumber and interest sums become serviceCost, so
                // the repayment screen receives them separately.
                bundle.putDouble("repaymentNumber", loanInfo.getCommercialLoanPrincipal() + loanInfo.getProvidentFundLoanPrincipal());
                bundle.putDouble("serviceCost", loanInfo.getCommercialLoanInterest() + loanInfo.getProvidentFundLoanInterest());
                ActivityLauncher.startActivityWithExtras(this, RepaymentActivity.class, bundle);
            });
            loanRepaymentLayout.setOnClickListener(v2 -> {
                Bundle bundle = new Bundle();
                bundle.putLong("assetId", assetId);
                ActivityLauncher.startActivityWithExtras(this, InstalmentManagerActivity.class, bundle);
            });
            // Closing hides the row now and stores a close record, so later refreshes keep it
            // hidden for this due date.
            loanRepaymentClose.setOnClickListener(v2 -> {
                loanRepaymentLayout.setVisibility(View.GONE);
                RepaymentCloseAction.addRepaymentClose(2, loanInfo.getAssetId() + loanInfo.getDate());
            });
        }
        // Runs on the cached executor; loadCreditBills posts the result back to the main thread.
        AppExecutors.executeCached(this::loadCreditBills);
    }

    /**
     * These listener fields are created with the activity, before initHeaderViews runs; they read
     * billEditManager only when clicked, by which time it exists.
     */
    View.OnClickListener amountClickListener = this::onAmountClick;

    /**
     * Transfers open only outside edit mode, with this asset preselected.
     */
    View.OnClickListener transferClickListener = v -> {
        if (!billEditManager.isEditMode()) {
            Bundle bundle = new Bundle();
            bundle.putLong("assetId", asset.getAssetId());
            ActivityLauncher.startActivityWithExtras(this, TransferAddActivity.class, bundle);
        }
    };

    /**
     * Same target as the float ball's non-locating path, but blocked in edit mode.
     */
    View.OnClickListener addBillClickListener = v -> {
        if (!billEditManager.isEditMode()) {
            Bundle bundle = new Bundle();
            bundle.putLong("assetId", asset.getAssetId());
            bundle.putBoolean("inAsset", true);
            ActivityLauncher.startActivityWithExtras(this, AddBillActivity.class, bundle);
        }
    };

    View.OnClickListener fixedDepositClickListener = v -> {
        if (!billEditManager.isEditMode()) {
            Bundle bundle = new Bundle();
            bundle.putLong("assetId", assetId);
            ActivityLauncher.startActivityWithExtras(this, FixedDepositManagerActivity.class, bundle);
        }
    };

    /**
     * Main-thread end of a page-back load. Loading ends when minTime is 0 (no records at all) or
     * the earliest record is newer than startTime, meaning the window has passed the oldest data.
     * Otherwise an empty page starts another load at once, and a non-empty page marks loading
     * complete so the next scroll can continue.
     */
    private void onBillsLoaded(long minTime, List bills) {
        if (minTime == 0 || minTime > startTime) {
            if (!bills.isEmpty()) {
                tipLayout.setVisibility(View.GONE);
            }
            billAdapter.addData(bills);
            billAdapter.getLoadMoreModule().loadMoreEnd();
        } else {
            if (bills.isEmpty()) {
                // 加载完成同时没有数据，重新加载
                loadBillListAsync();
            } else {
                tipLayout.setVisibility(View.GONE);
                billAdapter.addData(bills);
                billAdapter.getLoadMoreModule().loadMoreComplete();
            }
        }
    }

    /**
     * Background loader for the next older page. The new window ends at the value maxNonZero
     * returns from the latest bill, transfer, lend and stock times before the current startTime
     * and from lastRefundTime. It then starts 30 days earlier: if that value is day 55, the window
     * becomes day 25 to day 55, however long the gap to the previous window.
     */
    private synchronized void loadBillList() {
        endTime = BillDao.getLatestBillTimeBefore(assetId, startTime);
        long transferLastTime = TransferDao.getLatestTimeForAssetBefore(assetId, startTime);
        long lendLastTime = LendDao.getLatestOutTimeBefore(assetId, startTime);
        long stockLastTime = StockInfoDb.getLatestTradeTimeBeforeByAsset(assetId, startTime);
        endTime = MoneyFormatUtils.maxNonZero(endTime, transferLastTime, lendLastTime, stockLastTime, lastRefundTime);
        startTime = endTime - MONTH_MILLIS;
        List billAbles = new ArrayList<>();
        // Bills, visible transfers and lend entries are all read for the same window.
        List<Bill> bills = BillDao.findAssetBillsBetween(asset.getAssetId(), startTime, endTime);
        List<TransferInfo> transferInfos = TransferDao.getVisibleTransferInfosByAssetInRange(asset.getAssetId(), startTime, endTime);
        List<TransferInfo> lendInfos = LendDao.findTransferInfosForAsset(asset.getAssetId(), startTime, endTime);
        // Bills that back a transfer or lend entry are removed because those entries are listed
        // themselves.
        removeTransferBills(bills, transferInfos, lendInfos);
        if (bills != null) {
            billAbles.addAll(bills);
        }
        List<StockInfo> stockInfos = StockInfoDb.getInfosByAssetInRange(asset.getAssetId(), startTime, endTime);
        billAbles.addAll(transferInfos);
        billAbles.addAll(lendInfos);
        if (stockInfos != null) {
            billAbles.addAll(stockInfos);
        }
        // Only refunds inside the window are added. The scan stops at the first refund older than
        // startTime, whose time becomes lastRefundTime for the next page; it stays 0 if no such
        // refund exists.
        lastRefundTime = 0;
        boolean hasRefund = false;
        if (refundList != null) {
            for (ReimbOrRefund reimbOrRefund : refundList) {
                if (reimbOrRefund.getTime() < startTime) {
                    lastRefundTime = reimbOrRefund.getTime();
                    break;
                }
                if (reimbOrRefund.getTime() <= endTime) {
                    billAbles.add(reimbOrRefund);
                    hasRefund = true;
                }
            }
        }
        // The list is sorted only when entries other than bills were mixed in; a bills-only page
        // keeps the order BillAmountManager returned.
        if (!lendInfos.isEmpty() || !transferInfos.isEmpty() || hasRefund || stockInfos != null && !stockInfos.isEmpty()) {
            StatisticsAction.sortMixedList(billAbles);
        }
        // addBills extends the edit manager's set for this page, while a full reload calls
        // setBills.
        billEditManager.addBills(bills);
        // The earliest time across all record kinds and ReimbOrRefundManager's minTime lets
        // onBillsLoaded tell whether older data remains.
        long minTime = BillDao.findEarliestBillOfAsset(assetId);
        long minTransfer = TransferDao.getEarliestTimeForAsset(assetId);
        long minLend = LendDao.getEarliestOutTimeForAsset(assetId);
        long minStock = StockInfoDb.getEarliestTradeTimeByAsset(assetId);
        long refundMinTime = ReimbOrRefundManager.getInstance().minTime;
        minTime = MoneyFormatUtils.minNonZero(minTime, minTransfer, minLend, refundMinTime, minStock);
        com.blankj.utilcode.util.LogUtils.e(TimeUtils.millis2String(minTime), TimeUtils.millis2String(startTime));
        long finalMinTime = minTime;
        // The adapter and views are touched only on the main thread.
        AppExecutors.postToMain(() -> onBillsLoaded(finalMinTime, billAbles));
    }

    private void onAmountClick(View v) {
        showEditAmountDialog();
    }

    /**
     * Refreshes the float ball's add button while the dialog is open; AddBillDismissListener shows
     * it again on dismiss. The dialog is preset to this asset and the current time, with no
     * reimbursement asset.
     */
    private void showAddBillDialog() {
        floatBall.refreshAddBtn();
        long time = System.currentTimeMillis();
        new AddBillDialog(this, time)
                .initView()
                .presetAsset(asset)
                .setReimbursementAsset(null)
                .setCallback(new AddBillDismissListener(this))
                .show();
    }

    /**
     * Every screen opened from the menu receives this asset id. The bundle is either reused or
     * recreated, and the handler always reports the item as handled.
     */
    private boolean onMenuItemSelected(MenuItem item) {
        Bundle bundle = new Bundle();
        switch (item.getItemId()) {
            case R.id.assets_edit:
                openEditAsset();
                break;
            case R.id.assets_history:
                bundle.putLong("assetId", assetId);
                ActivityLauncher.startActivityWithExtras(this, AssetHistoryActivity.class, bundle);
                break;
            case R.id.assets_transfer:
                toggleAssetType();
                break;
            case R.id.assets_delete:
                confirmDelete();
                break;

            case R.id.filter_bill:
                bundle.putLong("assetId", assetId);
                ActivityLauncher.startActivityWithExtras(this, CreditBillActivity.class, bundle);
                break;
            case R.id.instalment:
                bundle = new Bundle();
                bundle.putLong("assetId", assetId);
                ActivityLauncher.startActivityWithExtras(this, InstalmentManagerActivity.class, bundle);
                break;
            case R.id.repayment_history:
                bundle.putLong("assetId", assetId);
                ActivityLauncher.startActivityWithExtras(this, RepaymentListActivity.class, bundle);
                break;

            case R.id.fixed_deposit:
                bundle = new Bundle();
                bundle.putLong("assetId", assetId);
                ActivityLauncher.startActivityWithExtras(this, FixedDepositManagerActivity.class, bundle);
                break;
            case R.id.transfer_history:
                bundle.putLong("assetId", assetId);
                ActivityLauncher.startActivityWithExtras(this, TransferListActivity.class, bundle);
                break;
            case R.id.capital_flow:
                bundle = new Bundle();
                bundle.putLong("assetId", assetId);
                ActivityLauncher.startActivityWithExtras(this, CapitalFlowActivity.class, bundle);
                break;
            default:
                break;
        }
        return true;
    }

    /**
     * Main-thread end of a full reload. An empty result clears the list, shows the tip and pages
     * back at once with loadBillListAsync, so older data still appears when the current window has
     * none.
     */
    private void refreshBillList(List bills) {
        billAdapter.getLoadMoreModule().loadMoreComplete();
        if (bills.isEmpty()) {
            billAdapter.setList(new ArrayList<>());
            tipLayout.setVisibility(View.VISIBLE);
            // 当前账单为空
            loadBillListAsync();
        } else {
            billAdapter.setList(bills);
            tipLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Background full reload from startTime up to the newest record of each kind, so records added
     * after the window was chosen still appear. refundList is fetched again here for later page
     * loads.
     */
    private synchronized void reloadBillListWithRefunds() {
        List billAbles = new ArrayList<>();
        if (asset == null) {
            return;
        }
        // Each kind uses its own newest time as the upper bound instead of endTime.
        List<Bill> bills = BillDao.findAssetBillsBetween(asset.getAssetId(), startTime, BillDao.getLatestBillTimeByAsset(assetId));
        List<TransferInfo> transferInfos = TransferDao.getVisibleTransferInfosByAssetInRange(asset.getAssetId(), startTime, TransferDao.getLatestNonZeroTimeForAsset(assetId));
        List<TransferInfo> lendInfos = LendDao.findTransferInfosForAsset(asset.getAssetId(), startTime, LendDao.getLatestOutTimeForAsset(assetId));
        removeTransferBills(bills, transferInfos, lendInfos);
        if (bills != null) {
            billAbles.addAll(bills);
        }
        List<StockInfo> stockInfos = StockInfoDb.getInfosByAssetInRange(asset.getAssetId(), startTime, StockInfoDb.getLatestTradeTimeByAsset(assetId));
        refundList = ReimbOrRefundManager.getInstance().getItemsByAsset(assetId, false);
        boolean hasRefund = false;
        lastRefundTime = 0;
        if (refundList != null) {
            // There is no upper bound on refunds here, since the window reaches the newest data;
            // the first refund older than startTime sets lastRefundTime and ends the scan.
            for (ReimbOrRefund refund : refundList) {
                if (refund.getTime() < startTime) {
                    lastRefundTime = refund.getTime();
                    break;
                }
                billAbles.add(refund);
                hasRefund = true;
            }
        }
        billAbles.addAll(transferInfos);
        billAbles.addAll(lendInfos);
        if (stockInfos != null) {
            billAbles.addAll(stockInfos);
        }
        if (!lendInfos.isEmpty() || !transferInfos.isEmpty() || hasRefund || stockInfos != null && !stockInfos.isEmpty()) {
            StatisticsAction.sortMixedList(billAbles);
        }
        // Replaces the edit manager's bill set to match the reloaded list.
        billEditManager.setBills(bills);
        AppExecutors.postToMain(() -> refreshBillList(billAbles));
    }

    /**
     * 校验重置当前账户余额
     */
    private void showEditAmountDialog() {
        if (billEditManager.isEditMode()) {
            return;
        }
        CommonInputDialog.newInstanceWithType(asset.getAssetType() == 2 ? "剩余欠款" : "账户金额",
                        asset.getAssetType() == 2 ? "请输入剩余欠款" : "请输入账户金额",
                        getString(R.string.confirm),
                        getString(R.string.cancel),
                        InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_NUMBER_FLAG_SIGNED)
                .setListener(new CommonInputDialog.InputListener() {
                    @Override
                    public void onConfirm(String content) {
                        // Empty or non-numeric input only shows the invalid-amount toast.
                        if (!TextUtils.isEmpty(content) && MoneyFormatUtils.isNumeric(content)) {
                            CommonDialog.newInstance("提示", "是否生成差额账单？当流水正确时，建议不生成；当流水缺失时，建议生成",
                                            "生成", "不生成")
                                    .setListener(new CommonDialog.DialogActionListener() {
                                        // The converted amount takes the sign of the original
                                        // difference: change -20 with customChange 140 creates a
                                        // bill of -140 and passes -20 as the original amount.
                                        private void adjustCurrencyBill(double change, double autoChange, double customChange) {
                                            double finalChange = change > 0 ? customChange : customChange * -1;
                                            AssetRepository.createBalanceAdjustBill(asset, finalChange, change);
                                        }
                                        @Override
                                        public void onConfirm() {
                                            // Generate path. For credit assets the input is
                                            // negated, so entering 300 for an asset at -500 gives
                                            // -300 and a difference of +200. Nothing happens when
                                            // the old and new values agree to 2 decimals.
                                            double oldNumber = asset.getAssetNumber();
                                            double newNumber;
                                            if (asset.getAssetType() == 2) {
                                                newNumber = MoneyFormatUtils.parseDoubleSafe(content) * -1;
                                            } else {
                                                newNumber = MoneyFormatUtils.parseDoubleSafe(content);
                                            }
                                            if (MoneyFormatUtils.roundTo2Decimals(oldNumber) != MoneyFormatUtils.roundTo2Decimals(newNumber)) {
                                                double differAmount = newNumber - oldNumber;
                                                if (!TextUtils.isEmpty(asset.getCurrency())) {
                                                    // For a currency asset, CurrencyEditDialog is
                                                    // prefilled with abs(difference) × the convertToCny
                                                    // factor, rounded to 2 decimals: a difference of -20
                                                    // with a factor of 7 gives 140. The bill is created
                                                    // when that dialog calls back.
                                                    CurrencyEditDialog.newInstance(0, MoneyFormatUtils.roundTo2Decimals(Math.abs(differAmount) * CurrencyAction.convertToCny(asset.getCurrency())), null, null, false)
                                                            .setListener((autoChange, customChange) -> adjustCurrencyBill(differAmount, autoChange, customChange))
                                                            .show(getSupportFragmentManager(), "currencyEdit");
                                                } else {
                                                    // Without a currency, the adjust bill takes the raw
                                                    // difference and 0 as the second amount.
                                                    AssetRepository.createBalanceAdjustBill(asset, differAmount, 0);
                                                }
                                                EventBus.getDefault().post(new DataChangedEvent2());
                                                refreshAssetView();
                                            }
                                        }

                                        @Override
                                        public void cancel() {
                                            // Overwrite path. The new balance is saved directly,
                                            // with the same negation for credit assets. When the
                                            // value changes at 2 decimals, an AssetHistory entry
                                            // records the change and the resulting balance, then
                                            // other screens are notified and the header is
                                            // redrawn.
                                            double newNumber;
                                            if (asset.getAssetType() == 2) {
                                                newNumber = MoneyFormatUtils.parseDoubleSafe(content) * -1;
                                            } else {
                                                newNumber = MoneyFormatUtils.parseDoubleSafe(content);
                                            }
                                            double oldNumber = asset.getAssetNumber();
                                            asset.setAssetNumber(newNumber);
                                            AssetRepository.saveAssetAndNotify(asset);
                                            if (MoneyFormatUtils.roundTo2Decimals(oldNumber) != MoneyFormatUtils.roundTo2Decimals(asset.getAssetNumber())) {
                                                AssetHistory assetHistory = new AssetHistory();
                                                assetHistory.setAssetId(asset.getAssetId());
                                                // Example: moving from -500 to -300 records a change
                                                // of 200 and a current value of -300.
                                                assetHistory.setChangeNum(asset.getAssetNumber() - oldNumber);
                                                assetHistory.setCurrentNum(asset.getAssetNumber());
                                                assetHistory.setChangeContent("编辑剩余额度后欠款调整");
                                                AssetHistoryRepo.saveAssetHistory(assetHistory);
                                                // 发送数据修改通知
                                                EventBus.getDefault().post(new DataChangedEvent2());
                                                refreshAssetView();
                                            }
                                        }
                                    })
                                    .show(getSupportFragmentManager(), "tip");
                        } else {
                            ToastUtils.showShort("请输入正确的金额");
                        }
                    }

                    @Override
                    public void cancel() {

                    }
                })
                .show(getSupportFragmentManager(), "tip");
    }

    /**
     * Removes from bills, in place, every bill whose id (when above 0) is linked by a transfer or
     * lend entry: a transfer with billId 42 removes bill 42. Null or empty bills, or no linked
     * ids, leave the list untouched.
     */
    private void removeTransferBills(List<Bill> bills, List<TransferInfo> transferInfos,
                                     List<TransferInfo> lendInfos) {
        if (bills == null || bills.isEmpty()) {
            return;
        }
        Set<Integer> shadowIds = new HashSet<>();
        if (transferInfos != null) {
            for (TransferInfo info : transferInfos) {
                if (info.getBillId() > 0) {
                    shadowIds.add(info.getBillId());
                }
            }
        }
        if (lendInfos != null) {
            for (TransferInfo info : lendInfos) {
                if (info.getBillId() > 0) {
                    shadowIds.add(info.getBillId());
                }
            }
        }
        if (shadowIds.isEmpty()) {
            return;
        }
        Iterator<Bill> iterator = bills.iterator();
        while (iterator.hasNext()) {
            // The Iterator's remove is used so elements can be dropped during the loop without a
            // ConcurrentModificationException.
            if (shadowIds.contains(iterator.next().getBillId())) {
                iterator.remove();
            }
        }
    }

    /**
     * Credit assets get credit_menu and others asset_menu; selections go to onMenuItemSelected.
     */
    private void showMoreMenu(View v) {
        CustomMenuPopupManager manager = new CustomMenuPopupManager(this);
        // 账户菜单
        if (asset.getAssetType() == 2) {
            manager.inflateMenu(R.menu.credit_menu);
        } else {
            manager.inflateMenu(R.menu.asset_menu);
        }
        manager.setListener(this::onMenuItemSelected);
        manager.showAt(v);
    }

    /**
     * Deletes the asset. When bills reference it, a checkbox dialog lets the user delete those
     * bills or only clear their asset; with no bills a plain confirmation is shown. In both cases
     * isDeleting is set and the loading dialog shown on the main thread, the work runs on the
     * cached executor, and finishing is posted back to the main thread.
     */
    private void confirmDelete() {
        // The bill list is queried once here and captured for the background delete.
        List<Bill> bills = BillDao.findBillsByAsset(asset.getAssetId(), true);
        if (bills != null && !bills.isEmpty()) {
            CommonCheckboxDialog.newInstance(getString(R.string.delete_category_dialog_title),
                            getString(R.string.delete_asset_dialog_messge),
                            getString(R.string.delete_category_dialog_checkbox),
                            getString(R.string.delete_category_dialog_delete),
                            getString(R.string.cancel))
                    .setListener(new CommonCheckboxDialog.CheckboxDialogListener() {
                        // Runs on the main thread after the delete: dismissDelayed closes the
                        // loading dialog and the screen finishes.
                        private void finishDeletion() {
                            loadingDialog.dismissDelayed();
                            finish();
                        }

                        // When the box is checked the bills are removed together with their group
                        // links; when it is not, they are kept and handed to clearAssetForBills.
                        // Lend records and the asset itself are deleted in both cases.
                        private void deleteAssetAndBills(boolean deleteBills, List<Bill> bills) {
                            if (deleteBills) {
                                deleteBills(bills);
                            } else {
                                BillDao.clearAssetForBills(bills);
                            }
                            LendDao.deleteLendsForAsset(assetId);
                            AssetRepository.deleteAsset2(asset);
                            AppExecutors.postToMain(this::finishDeletion);
                        }

                        @Override
                        public void onConfirm(boolean deleteAll) {
                            // isDeleting is set before the background work starts, so events fired
                            // during the delete do not reload data for an asset that is going
                            // away.
                            isDeleting = true;
                            loadingDialog.show();
                            AppExecutors.executeCached(() -> deleteAssetAndBills(deleteAll, bills));
                        }

                        @Override
                        public void cancel() {

                        }
                    }).show(getSupportFragmentManager(), "tip");
        } else {
            CommonDialog.newInstance("删除账户", "确定要删除该账户吗？",
                            getString(R.string.delete),
                            getString(R.string.cancel))
                    .setListener(new CommonDialog.DialogActionListener() {
                        private void finishDeletion() {
                            loadingDialog.dismissDelayed();
                            finish();
                        }

                        private void deleteAssetOnly() {
                            LendDao.deleteLendsForAsset(assetId);
                            AssetRepository.deleteAsset2(asset);
                            AppExecutors.postToMain(this::finishDeletion);
                        }

                        @Override
                        public void onConfirm() {
                            isDeleting = true;
                            loadingDialog.show();
                            AppExecutors.executeCached(this::deleteAssetOnly);
                        }

                        @Override
                        public void cancel() {

                        }
                    })
                    .show(getSupportFragmentManager(), "deleteAsset");
        }
    }

    /**
     * Resets the single pool that loadBillListAsync uses, then runs reloadBillListWithRefunds on
     * the cached executor.
     */
    private void reloadBills() {
        AppExecutors.resetSinglePool();
        AppExecutors.executeCached(this::reloadBillListWithRefunds);
    }

    /**
     * Type 2 opens the credit card editor, types 6, 7 and 8 open AddLendAssetActivity, and all
     * others open AddCapitalActivity.
     */
    private void openEditAsset() {
        if (asset.getAssetType() == 2) {
            Bundle bundle = new Bundle();
            bundle.putLong("assetId", asset.getAssetId());
            ActivityLauncher.startActivityWithExtras(this, AddCreditCardActivity.class, bundle);
        } else if (asset.getAssetType() == 6 || asset.getAssetType() == 7 || asset.getAssetType() == 8) {
            Bundle bundle = new Bundle();
            bundle.putLong("assetId", asset.getAssetId());
            ActivityLauncher.startActivityWithExtras(this, AddLendAssetActivity.class, bundle);
        } else {
            Bundle bundle = new Bundle();
            bundle.putLong("assetId", asset.getAssetId());
            ActivityLauncher.startActivityWithExtras(this, AddCapitalActivity.class, bundle);
        }
    }

    /**
     * After confirmation, switches between type 2 and type 1. The header layout depends on the
     * type, so initHeaderViews runs again before the asset, header and list are reloaded.
     */
    private void toggleAssetType() {
        if (asset.getAssetType() == 2) {
            CommonDialog.newInstance("转为普通账户", "确定要将该账户转为普通账户吗？", getString(R.string.confirm), getString(R.string.cancel))
                    .setListener(new CommonDialog.DialogActionListener() {
                        @Override
                        public void onConfirm() {
                            // Saved through saveAssetAndNotify before the views are rebuilt, so
                            // the reloads below read the new type.
                            asset.setAssetType(1);
                            AssetRepository.saveAssetAndNotify(asset);
                            initHeaderViews();
                            loadAsset();
                            refreshAssetView();
                            reloadBills();
                        }

                        @Override
                        public void cancel() {

                        }
                    }).show(getSupportFragmentManager(), "transferAsset");
        } else {
            CommonDialog.newInstance("转为信贷账户", "确定要将该账户转为信贷账户吗？", getString(R.string.confirm), getString(R.string.cancel))
                    .setListener(new CommonDialog.DialogActionListener() {
                        @Override
                        public void onConfirm() {
                            asset.setAssetType(2);
                            AssetRepository.saveAssetAndNotify(asset);
                            initHeaderViews();
                            loadAsset();
                            refreshAssetView();
                            reloadBills();
                        }

                        @Override
                        public void cancel() {

                        }
                    }).show(getSupportFragmentManager(), "transferAsset");
        }
    }

    View.OnClickListener quotaRemainClickListener = new QuotaRemainClickListener(this);

    /**
     * Opens the repayment screen for this asset, blocked in edit mode. When a CreditBill exists
     * under getRepaymentKey and its remindNumber is above 0, the principal and fee are passed
     * separately: 1050 with a service cost of 50 gives repaymentNumber 1000 and serviceCost 50.
     * Otherwise only the asset id is sent.
     */
    View.OnClickListener repaymentClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (billEditManager.isEditMode()) {
                return;
            }
            Bundle bundle = new Bundle();
            bundle.putLong("assetId", asset.getAssetId());
            String key = getRepaymentKey();
            if (CreditBillManager.getInstance().getBillsByKeyMap().containsKey(key)) {
                CreditBill creditBill = CreditBillManager.getInstance().getBillsByKeyMap().get(key);
                if (creditBill.getRemindNumber() > 0) {
                    bundle.putDouble("repaymentNumber", creditBill.getRemindNumber() - creditBill.getServiceCost());
                    bundle.putDouble("serviceCost", creditBill.getServiceCost());
                }
            }
            ActivityLauncher.startActivityWithExtras(AssetInfoActivity.this, RepaymentActivity.class, bundle);
        }
    };

    /**
     * The raw card code is copied, without the display spaces.
     */
    private void copyCardCode(View v) {
        ClipboardUtils.copyText(asset.getCardCode());
        ToastUtils.showShort("已复制卡号");
    }

    /**
     * Reverses the list in place and shows the first bill with a positive remindNumber; when none
     * has one, the row is hidden. The days until the due date are ceil((due date at midnight -
     * now) / one day): 1.2 days gives 2, and a due date earlier today gives ceil(-0.5) = 0, which
     * shows "today". More than a day overdue gives a negative count and the title without a
     * number.
     */
    private void showCreditBillReminder(List<CreditBill> creditBillList) {
        CreditBill creditBill = null;
        if (creditBillList != null && creditBillList.size() > 0) {
            Collections.reverse(creditBillList);
            for (CreditBill bill : creditBillList) {
                if (bill.getRemindNumber() > 0) {
                    creditBill = bill;
                    break;
                }
            }
        }
        if (creditBill != null) {
            CreditBill finalCreditBill = creditBill;
            billRepaymentLayout.setVisibility(View.VISIBLE);
            int days = (int) Math.ceil((TimeUtils.string2Millis(creditBill.getRepaymentDay(), "yyyy-MM-dd") - System.currentTimeMillis()) / (1000 * 60 * 60 * 24d));
            if (days == 0) {
                billRepaymentTitle.setText("今天待还" + creditBill.getTitle());
            } else if (days > 0) {
                billRepaymentTitle.setText(days + "天后待还" + creditBill.getTitle());
            } else {
                billRepaymentTitle.setText("待还" + creditBill.getTitle());
            }
            if (SettingAction.isMultiCurrencyEnabled()) {
                String code = !TextUtils.isEmpty(asset.getCurrency()) && CurrencyAction.getSymbolMap().containsKey(asset.getCurrency())
                        ? CurrencyAction.getSymbolMap().get(asset.getCurrency())
                        : MoneyFormatUtils.getCurrencyCode();
                billRepaymentNum.setText(code + MoneyFormatUtils.formatMoney(creditBill.getRemindNumber()));
            } else {
                billRepaymentNum.setText(MoneyFormatUtils.formatMoney(creditBill.getRemindNumber()));
            }
            billRepaymentBtn.setOnClickListener(v2 -> {
                Bundle bundle = new Bundle();
                bundle.putLong("assetId", asset.getAssetId());
                // This button subtracts getRemainServiceCost from the amount, while
                // repaymentClickListener uses getServiceCost.
                bundle.putDouble("repaymentNumber", finalCreditBill.getRemindNumber() - finalCreditBill.getRemainServiceCost());
                bundle.putDouble("serviceCost", finalCreditBill.getRemainServiceCost());
                ActivityLauncher.startActivityWithExtras(this, RepaymentActivity.class, bundle);
            });
            // Tapping the row itself opens the credit bill list for this asset.
            billRepaymentLayout.setOnClickListener(v2 -> {
                Bundle bundle = new Bundle();
                bundle.putLong("assetId", assetId);
                ActivityLauncher.startActivityWithExtras(this, CreditBillActivity.class, bundle);
            });
        } else {
            billRepaymentLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Runs off the main thread; the reminder row is drawn in the posted lambda.
     */
    private void loadCreditBills() {
        List<CreditBill> creditBillList = CreditBillManager.getInstance().getCreditBills(asset);
        AppExecutors.postToMain(() -> {
            showCreditBillReminder(creditBillList);
        });
    }

    /**
     * Page-back loads run on the single executor, apart from the cached executor used by full
     * reloads.
     */
    private void loadBillListAsync() {
        AppExecutors.executeSingle(this::loadBillList);
    }

    /**
     * In edit mode with the ball shown, the add button is refreshed; leaving edit mode with the
     * ball hidden shows it again; other combinations change nothing.
     */
    private void updateFloatBall(boolean isEditMode) {
        if (isEditMode || floatBall.isShown()) {
            if (isEditMode && floatBall.isShown()) {
                floatBall.refreshAddBtn();
            }
        } else {
            floatBall.showAddBtn();
        }
    }
}
