/*
 * Shows a floating window that is either a small ball or an expanded card listing one asset's
 * money flow over a date range, with a balance next to each entry. The owner must call
 * setWindowManager and setFloatBallParams before the view gets window focus or expands, because
 * both paths call windowManager.updateViewLayout with those params. setAssetAndTimeRange, an asset
 * pick or an EventBus event then runs refreshData. refreshData queries bills, transfers, lends,
 * stock trades and reimbursements, rebuilds the balance at the end of the range and walks the
 * entries backwards. It then passes day counts, balances and entries to the adapter through
 * updateList. Expanding and collapsing resize the window params and run a circular reveal, and
 * drags from the top strip move the window and snap the collapsed ball to the nearer screen edge.
 */
package com.welrovel.bill.view.floatView;

import com.welrovel.bill.database.CategoryDefaults;
import com.welrovel.bill.manager.StatisticsAction;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.interpolator.view.animation.FastOutSlowInInterpolator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.ServiceUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.google.android.accessibility.selecttospeak.SelectToSpeakService;
import com.welrovel.bill.R;
import com.welrovel.bill.activity.DateSettingActivity;
import com.welrovel.bill.activity.TransparentActivity;
import com.welrovel.bill.activity.vip.OpenVipActivity;
import com.welrovel.bill.adapter.CapitalFlowAdapter2;
import com.welrovel.bill.application.MyApplication;
import com.welrovel.bill.database.action.BillGroupUtils;
import com.welrovel.bill.database.action.TransferDao;
import com.welrovel.bill.database.action.AssetRepository;
import com.welrovel.bill.database.action.RefundRepository;
import com.welrovel.bill.database.action.LendDao;
import com.welrovel.bill.database.action.StockInfoDb;
import com.welrovel.bill.database.action.BillDao;
import com.welrovel.bill.database.entity.Asset;
import com.welrovel.bill.database.entity.Bill;
import com.welrovel.bill.database.entity.BillGroup;
import com.welrovel.bill.database.entity.StockInfo;
import com.welrovel.bill.entity.ReimbOrRefund;
import com.welrovel.bill.entity.TransferInfo;
import com.welrovel.bill.manager.FloatBallManager2;
import com.welrovel.bill.manager.AssetManager;
import com.welrovel.bill.manager.BillAmountManager;
import com.welrovel.bill.manager.ReimbOrRefundManager;
import com.welrovel.bill.popup.AssetChoicePopup;
import com.welrovel.bill.utils.DateUtils;
import com.welrovel.bill.utils.AppExecutors;
import com.welrovel.bill.utils.ActivityLauncher;
import com.welrovel.bill.utils.MoneyFormatUtils;
import com.welrovel.bill.view.circularReveal.animation.CircularRevealAnimator;

import com.welrovel.bill.event.AssetChangeEvent;
import com.welrovel.bill.event.DateRangeEvent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Works as a window overlay rather than inside an activity layout, so every move or resize goes
 * through windowManager.updateViewLayout with the shared floatBallParams instead of normal layout.
 */
public class CapitalFlowViewLayout extends RelativeLayout {

    /**
     * Collapsed ball edge length in dp, converted with dp2px wherever the window is resized or
     * snapped; e.g. at a density of 3 it becomes 135 px.
     */
    public static final int FLOAT_BALL_SIZE = 45;

    /**
     * Width in dp of the expanded card; expandFloatBall sets the same 250 dp as a literal, with
     * the height at 380 dp.
     */
    public static final int EXPANDED_WIDTH = 250;

    @BindView(R.id.data_list)
    RecyclerView dataList;
    @BindView(R.id.asset_name)
    TextView assetName;
    @BindView(R.id.btn_edit)
    public ImageView btnEdit;
    @BindView(R.id.content_layout)
    public RelativeLayout contentLayout;
    @BindView(R.id.tip_layout)
    LinearLayout tipLayout;

    /**
     * The LayoutParams this view was added to the window with; their x and y are the window
     * position, and their width tells the touch handler whether the view is collapsed.
     */
    private WindowManager.LayoutParams floatBallParams;

    /**
     * Supplied from outside; each resize, drag step and snap frame is pushed through it.
     */
    private WindowManager windowManager;

    /**
     * Receives the list, the per-day counts and the running balances from updateList, and calls
     * collapseFloatBall through the listener set in init.
     */
    public CapitalFlowAdapter2 adapter;

    /**
     * Built on the application context, so the dropdown does not depend on any activity being
     * alive.
     */
    private AssetChoicePopup assetPicker;

    /**
     * View-relative coordinates of the last ACTION_DOWN; drag detection compares the current move
     * against them, and a press counts only if touchDownY is within the top 38 dp.
     */
    public float touchDownX, touchDownY;
    /**
     * Drag threshold in pixels, set in init to twice the scaled touch slop; e.g. a scaled slop of
     * 24 gives 48.
     */
    private int touchSlop;
    /**
     * Reset on each ACTION_DOWN; once set during a move, later moves shift the window and
     * ACTION_UP consumes the gesture instead of passing it to the children.
     */
    private boolean dragging;
    /**
     * Raw screen coordinates of the previous event, so each move adds only the delta since the
     * last event to the window position.
     */
    private int lastRawX, lastRawY;
    boolean onRightSide; // 浮球是否在右侧
    private int savedY; // 展开前保存的Y坐标

    // 标记 LayoutParams 需要恢复到球形尺寸（仅首次获得焦点时执行）
    private boolean needsSizeReset = true;
    // 卡片加载完成后是否需要自动展开
    private boolean expandAfterLoad = false;
    // 吸附贴边的位置动画
    private ValueAnimator positionAnimator;
    // 展开/折叠的 Reveal 动画
    private android.animation.Animator sizeAnimator;
    // 是否因展开悬浮球而暂停了 SelectToSpeakService
    private boolean selectToSpeakPaused = false;

    /**
     * Every constructor calls init, which inflates the card and binds the views, so the views
     * exist before any setter or event runs.
     */
    public CapitalFlowViewLayout(Context context) {
        super(context);
        init();
    }

    /**
     * Fires when any asset changes and reloads the list one second later rather than at once.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(AssetChangeEvent assetChangeEvent) {
        // Runs on whatever assetId is currently set, so an event before setAssetAndTimeRange looks
        // up an unset id.
        AppExecutors.postToMainDelayed(this::refreshData, 1000);
    }

    /**
     * Applies a newly chosen date range. The date button collapses the card before opening
     * DateSettingActivity, and this handler reopens it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(DateRangeEvent dateRangeEvent) {
        startTime = dateRangeEvent.getStartTime();
        endTime = dateRangeEvent.getEndTime();
        // Expands at once and fills the list afterwards, so the card can first show the old
        // range's entries.
        expandFloatBall();
        AppExecutors.postToMain(this::refreshData);

    }

    public CapitalFlowViewLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CapitalFlowViewLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    // 统一执行圆形展开/折叠动画的辅助方法
    private void animateReveal(View contentView, boolean expand, int minRadius, AnimatorListenerAdapter listener) {
        // Cancels any reveal still running so an expand and a collapse cannot overlap on the same
        // content view.
        contentView.clearAnimation();
        if (sizeAnimator != null) {
            sizeAnimator.cancel();
        }
        // 圆心坐标：浮球在左侧时取 0，在右侧时取视图宽度
        final int revealX = onRightSide ? getWidth() : 0;
        // The end radius must reach the farthest corner from the centre. With the centre at 0 and
        // content 750 by 1140 px, hypot(750, 1140) is about 1365.
        final float maxRadius = (float) Math.hypot(
                Math.max(revealX, contentView.getWidth() - revealX),
                Math.max(revealX, contentView.getHeight() - revealX));
        // Expanding grows the circle from minRadius to maxRadius, and collapsing runs the same
        // range in reverse.
        final float startRadius = expand ? minRadius : maxRadius;
        final float endRadius = expand ? maxRadius : minRadius;
        sizeAnimator = CircularRevealAnimator.createCircularReveal(contentView, revealX, revealX,
                startRadius, endRadius, 2);
        sizeAnimator.setInterpolator(new FastOutSlowInInterpolator());
        sizeAnimator.setDuration(300);
        if (listener != null) {
            sizeAnimator.addListener(listener);
        }
        sizeAnimator.start();
    }

    // 展开
    private void expandFloatBall() {
        // Auto mode is switched off only while the card is open, and selectToSpeakPaused records
        // whether this view did it. This lets collapse and close turn it back on only in that
        // case.
        if (ServiceUtils.isServiceRunning(SelectToSpeakService.class) && SelectToSpeakService.autoModeEnabled) {
            SelectToSpeakService.autoModeEnabled = false;
            selectToSpeakPaused = true;
        } else {
            selectToSpeakPaused = false;
        }
        // Clears any pending auto-expand from the add button, so one load expands the card once
        // and later refreshes do not reopen it.
        expandAfterLoad = false;
        // 在展开前记录浮球所在一侧与当前Y坐标，折叠时据此贴边还原
        onRightSide = floatBallParams.x > (ScreenUtils.getScreenWidth() - com.blankj.utilcode.util.ConvertUtils.dp2px(FLOAT_BALL_SIZE)) / 2;
        floatBallParams.width = com.blankj.utilcode.util.ConvertUtils.dp2px(250);
        floatBallParams.height = com.blankj.utilcode.util.ConvertUtils.dp2px(380);
        // Taken before any resize or drag while expanded, so collapse can return the ball to the
        // height it was opened from.
        savedY = floatBallParams.y;
        // The window is enlarged before the reveal starts, so the circle has the full card area to
        // grow into.
        windowManager.updateViewLayout(this, floatBallParams);

        // 使用圆形展开动画
        animateReveal(contentLayout, true, 0, new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
            }

            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                // Swaps the ball icon for the card when the animation starts, so the content is
                // visible while the circle grows.
                btnEdit.setVisibility(View.GONE);
                contentLayout.setVisibility(View.VISIBLE);
            }
        });
    }

    // 折叠
    private void collapseFloatBall() {
        // Turns auto mode back on only if this view turned it off and nothing has turned it on
        // since.
        if (selectToSpeakPaused && ServiceUtils.isServiceRunning(SelectToSpeakService.class) && !SelectToSpeakService.autoModeEnabled) {
            SelectToSpeakService.autoModeEnabled = true;
        }
        // 使用圆形折叠动画
        animateReveal(contentLayout, false, 0, new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animator) {
                super.onAnimationEnd(animator);

                // The card is hidden and the ball icon shown only after the shrinking circle
                // finishes, so the animation stays visible.
                contentLayout.setVisibility(View.GONE);
                btnEdit.setVisibility(View.VISIBLE);

                // The window may have been removed, for example by close, while the animation ran,
                // and updating the layout of a detached view would fail.
                if (isAttachedToWindow()) {
                    floatBallParams.width = com.blankj.utilcode.util.ConvertUtils.dp2px(FLOAT_BALL_SIZE);
                    floatBallParams.height = com.blankj.utilcode.util.ConvertUtils.dp2px(FLOAT_BALL_SIZE);
                    // Shrinks the window back to ball size before the snap, so the snap targets
                    // are computed for the ball width.
                    windowManager.updateViewLayout(CapitalFlowViewLayout.this, floatBallParams);
                    // 折叠时移动到对应一侧的贴边位置，并恢复原始Y坐标
                    if (onRightSide) {
                        // Right-side target is screen width minus ball width, e.g. 1080 − 135 =
                        // 945, while y animates back to savedY.
                        snapToEdge(floatBallParams.x, ScreenUtils.getScreenWidth() - com.blankj.utilcode.util.ConvertUtils.dp2px(FLOAT_BALL_SIZE), floatBallParams.y, savedY);
                    } else {
                        snapToEdge(floatBallParams.x, 0, floatBallParams.y, savedY);
                    }
                }
            }

            @Override
            public void onAnimationStart(Animator animator) {
                super.onAnimationStart(animator);

            }
        });
    }

    private void refreshData() {
        // Builds everything from the current assetId, startTime and endTime, and ends by posting
        // updateList. The result is a list of mixed entry objects plus a parallel list of
        // balances.
        Asset asset = AssetRepository.findAssetById(assetId);
        adapter.setAsset(asset);
        assetName.setText(asset.getAssetName());
        // Starts from the asset's stored balance, and the calls below roll it back to the balance
        // at the end of the selected range.
        double assetNumber = asset.getAssetNumber();
        // Start of the day after endTime; e.g. an endTime in the afternoon of one day gives
        // midnight of the next. Movements from that point on are undone so that assetNumber ends
        // up as the balance at the close of the range.
        long targetTime = DateUtils.getStartOfDayOf(DateUtils.shiftDays(endTime, 1));
        // An asset with a currency set uses the currency-amount queries, and one without uses the
        // plain amount queries; both branches undo bills, transfers and lends recorded after
        // targetTime.
        if (!TextUtils.isEmpty(asset.getCurrency())) {
            assetNumber += BillDao.sumOtherAssetCurrencyAmount(asset.getAssetId(), targetTime);
            assetNumber -= BillDao.sumAssetCurrencyAmount(asset.getAssetId(), targetTime);
            assetNumber += TransferDao.sumOutflowFrom(asset.getAssetId(), targetTime);
            assetNumber -= TransferDao.sumToCostFrom(asset.getAssetId(), targetTime);
            assetNumber += LendDao.sumRepaymentFromCostSince(asset.getAssetId(), targetTime);
            assetNumber -= LendDao.sumFromCostSince(asset.getAssetId(), targetTime);
        } else {
            assetNumber += BillDao.getAssetExpenseSince(asset.getAssetId(), targetTime);
            assetNumber -= BillDao.sumAssetTransferCost(asset.getAssetId(), targetTime);
            assetNumber += TransferDao.sumOutflowFrom(asset.getAssetId(), targetTime);
            assetNumber -= TransferDao.sumCostToAsset(asset.getAssetId(), targetTime);
            assetNumber += LendDao.sumRepaymentNumberSince(asset.getAssetId(), targetTime);
            assetNumber -= LendDao.sumAbsNumberSince(asset.getAssetId(), targetTime);
        }
        // Stock trades after targetTime are undone the same way for both kinds of asset.
        assetNumber += StockInfoDb.getBuyCostSince(asset.getAssetId(), targetTime);
        assetNumber -= StockInfoDb.getSellCostSince(asset.getAssetId(), targetTime);
        List billList = new ArrayList();

        List<Bill> bills = BillDao.findAssetBillsBetween(asset.getAssetId(), startTime, endTime);
        // 计入目标时间之后账单的退款金额
        for (Bill bill : BillDao.findBillsByAssetSince(asset.getAssetId(), targetTime)) {
            if (!RefundRepository.hasRefundForBill(bill.getBillId())) {
                continue;
            }
            if (bill.getParentCategoryId() == CategoryDefaults.INCOME_CATEGORY_ID) {
                assetNumber -= TextUtils.isEmpty(bill.getCurrencyInfo()) ? RefundRepository.getRefundAmount(bill) : RefundRepository.getRestoredAmount(bill);
            } else {
                assetNumber += TextUtils.isEmpty(bill.getCurrencyInfo()) ? RefundRepository.getRefundAmount(bill) : RefundRepository.getRestoredAmount(bill);
            }
        }
        List<TransferInfo> transferInfos = TransferDao.getTransferInfosByAssetInRange(asset.getAssetId(), startTime, endTime);
        List<TransferInfo> lendInfos = LendDao.findTransferInfosForAssetBetween(asset.getAssetId(), startTime, endTime);
        // Bills linked to a transfer or lend in the range are dropped here, because those
        // movements are listed as TransferInfo entries.
        removeTransferBills(bills, transferInfos, lendInfos);
        billList.addAll(bills);

        List<StockInfo> stockInfos = StockInfoDb.getInfosByAssetInRange(asset.getAssetId(), startTime, endTime);
        ReimbOrRefundManager manager = ReimbOrRefundManager.getInstance();
        // The loop depends on the order of this list, because it stops at the first item earlier
        // than startTime.
        List<ReimbOrRefund> reimbOrRefundList = manager.getItemsByAsset(asset.getAssetId(), false);
        boolean hasReimb = false;
        if (reimbOrRefundList != null) {
            for (ReimbOrRefund reimbOrRefund : reimbOrRefundList) {
                if (reimbOrRefund.getTime() < startTime) {
                    break;
                }
                // 超过结束日期的：仅维护余额，不加入显示列表
                if (reimbOrRefund.getTime() > endTime) {
                    // Reimbursements after the range only correct the closing balance and are not
                    // listed, like the bills after targetTime above.
                    assetNumber -= reimbOrRefund.getAssetNum();
                }
                // 不晚于结束日期的：加入显示列表
                if (reimbOrRefund.getTime() <= endTime) {
                    billList.add(reimbOrRefund);
                    hasReimb = true;
                }
            }
        }
        billList.addAll(transferInfos);
        billList.addAll(lendInfos);
        if (stockInfos != null) {
            billList.addAll(stockInfos);
        }

        // Sorting runs only when something other than bills was added; a bills-only list keeps the
        // order returned by findAssetBillsBetween.
        if (hasReimb || !lendInfos.isEmpty() || !transferInfos.isEmpty() || (stockInfos != null && !stockInfos.isEmpty())) {
            StatisticsAction.sortMixedList(billList);
        }
        List assetAmounts = new ArrayList<>();
        // Index 0 is the balance at the end of the range. Each entry below appends the balance
        // left after its effect is undone, so assetAmounts always has one more element than
        // billList.
        assetAmounts.add(assetNumber);

        HashMap dayCounts = new HashMap();
        for (Object object : billList) {
            String timeKey;
            if (object instanceof Bill) {
                // Entries are counted per yyyy-MM-dd day; two bills on the same day make that
                // day's count 2.
                timeKey = TimeUtils.millis2String(((Bill) object).getTime(), "yyyy-MM-dd");
                Bill bill = (Bill) object;
                // A grouped bill is undone using the absolute total of its whole group rather than
                // its own amount.
                if (BillGroupUtils.isBillGrouped(bill.getBillId())) {
                    BillGroup billGroup = BillGroupUtils.getGroupByBillId(bill.getBillId());
                    if (bill.getParentCategoryId() == CategoryDefaults.INCOME_CATEGORY_ID) {
                        assetNumber -= Math.abs(billGroup.getTotalNumber());
                    } else {
                        assetNumber += Math.abs(billGroup.getTotalNumber());
                    }
                } else {
                    if (RefundRepository.hasRefundForBill(bill.getBillId())) {
                        if (TextUtils.isEmpty(bill.getCurrencyInfo())) {
                            // Adds the refund back onto the bill's cost. This changes the Bill
                            // object that is also passed to the adapter for display.
                            bill.setCost(Math.abs(bill.getCost()) + RefundRepository.getRefundAmount(bill));
                        } else {
                            bill.setCost(Math.abs(bill.getCost()) + RefundRepository.getRestoredAmount(bill));
                        }
                    }
                    // Undoing runs opposite to the bill's effect: income is subtracted and
                    // anything else is added back, always using the absolute currency cost.
                    if (bill.getParentCategoryId() == CategoryDefaults.INCOME_CATEGORY_ID) {
                        assetNumber -= Math.abs(bill.getCurrencyCost());
                    } else {
                        assetNumber += Math.abs(bill.getCurrencyCost());
                    }
                }
            } else if (object instanceof TransferInfo) {
                timeKey = TimeUtils.millis2String(((TransferInfo) object).getTime(), "yyyy-MM-dd");
                // The service charge is included only where this asset is the source of a type 1
                // transfer, or where the asset type is neither 6 nor 7; the other cases use the
                // currency cost alone.
                double transferCost = ((TransferInfo) object).getCurrencyCost(asset.getAssetId()) + ((TransferInfo) object).getServiceCharge();
                transferCost = Math.abs(transferCost);
                // For type 1, the source asset gets its outflow plus fee back, and any other asset
                // loses the absolute amount it received.
                if (((TransferInfo) object).getType() == 1) {
                    if (asset.getAssetId() == ((TransferInfo) object).getFromAssetId()) {
                        assetNumber += transferCost;
                    } else {
                        assetNumber -= Math.abs((((TransferInfo) object).getCurrencyCost(asset.getAssetId())));
                    }
                } else {
                    // Asset types 6 and 7 each respond to only two transfer types, using the
                    // signed currency cost. Any other transfer type leaves the balance as it is.
                    if (asset.getAssetType() == 6) {
                        if (((TransferInfo) object).getType() == 3) {
                            assetNumber -= ((TransferInfo) object).getCurrencyCost(asset.getAssetId());
                        } else if (((TransferInfo) object).getType() == 4) {
                            assetNumber += ((TransferInfo) object).getCurrencyCost(asset.getAssetId());
                        }
                    } else if (asset.getAssetType() == 7) {
                        if (((TransferInfo) object).getType() == 5) {
                            assetNumber += ((TransferInfo) object).getCurrencyCost(asset.getAssetId());
                        } else if (((TransferInfo) object).getType() == 2) {
                            assetNumber -= ((TransferInfo) object).getCurrencyCost(asset.getAssetId());
                        }
                    } else {
                        // For other asset types, the source asset adds or subtracts the amount
                        // plus fee depending on the transfer type, and the receiving side always
                        // subtracts its currency cost.
                        if (asset.getAssetId() == ((TransferInfo) object).getFromAssetId()) {
                            if (((TransferInfo) object).getType() == 5) {
                                assetNumber -= transferCost;
                            } else if (((TransferInfo) object).getType() == 3) {
                                assetNumber += transferCost;
                            } else if (((TransferInfo) object).getType() == 4) {
                                assetNumber -= transferCost;
                            } else if (((TransferInfo) object).getType() == 2) {
                                assetNumber += transferCost;
                            }
                        } else {
                            assetNumber -= ((TransferInfo) object).getCurrencyCost(asset.getAssetId());
                        }
                    }
                }
            } else if (object instanceof ReimbOrRefund) {
                timeKey = TimeUtils.millis2String(((ReimbOrRefund) object).getTime(), "yyyy-MM-dd");
                assetNumber -= ((ReimbOrRefund) object).getAssetNum();
            } else if (object instanceof StockInfo) {
                // A type 2 trade is dated by its doTime and any other by its endTime, and that
                // date decides which day it is counted under.
                if (((StockInfo) object).getType() == 2) {
                    timeKey = TimeUtils.millis2String(((StockInfo) object).getDoTime(), "yyyy-MM-dd");
                } else {
                    timeKey = TimeUtils.millis2String(((StockInfo) object).getEndTime(), "yyyy-MM-dd");
                }
                // A stored non-zero total is used as it is. Otherwise the amount is quantity times
                // cost, with the charge subtracted for type 1 and added for others. E.g. 10 × 5.5
                // with a charge of 2 gives 53 subtracted, or 57 added.
                if (((StockInfo) object).getType() == 1) {
                    double num;
                    if (((StockInfo) object).getTotalCost() != 0) {
                        num = MoneyFormatUtils.roundTo2Decimals(((StockInfo) object).getTotalCost());
                    } else {
                        num = ((StockInfo) object).getNum() * ((StockInfo) object).getCost();
                        num -= ((StockInfo) object).getServiceCharge();
                        num = MoneyFormatUtils.roundTo2Decimals(num);
                    }
                    assetNumber -= num;
                } else {
                    double num;
                    if (((StockInfo) object).getTotalCost() != 0) {
                        num = MoneyFormatUtils.roundTo2Decimals(((StockInfo) object).getTotalCost());
                    } else {
                        num = ((StockInfo) object).getNum() * ((StockInfo) object).getCost();
                        num += ((StockInfo) object).getServiceCharge();
                        num = MoneyFormatUtils.roundTo2Decimals(num);
                    }
                    assetNumber += num;
                }
            } else {
                // Entries of an unknown type share the empty-string day key.
                timeKey = "";
            }

            if (dayCounts.containsKey(timeKey)) {
                dayCounts.put(timeKey, (int) dayCounts.get(timeKey) + 1);
            } else {
                dayCounts.put(timeKey, 1);
            }
            assetAmounts.add(assetNumber);
        }
        // The counts, balances and list are handed over together so the adapter never holds
        // mismatched lists.
        AppExecutors.postToMain(
                () -> updateList(dayCounts, assetAmounts, billList));
    }

    private void init() {
        LayoutInflater layoutInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        layoutInflater.inflate(R.layout.layout_float_capital_flow, this);
        // Binding must come after inflation, because the bound fields and click handlers refer to
        // views inside the inflated layout.
        ButterKnife.bind(this);
        // 拖动判定阈值取两倍 touchSlop
        touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop() * 2;

        adapter = new CapitalFlowAdapter2();
        dataList.setLayoutManager(new LinearLayoutManager(getContext()));
        dataList.setAdapter(adapter);
        // Lets the adapter close the card through the same animated path as the back button.
        adapter.setListener(this::collapseFloatBall);
        assetPicker = new AssetChoicePopup(getContext().getApplicationContext());
    }

    private long assetId;
    private long startTime;
    private long endTime;

    /**
     * Called by the popup. The name is set at once, and refreshData sets it again from the stored
     * asset.
     */
    private void selectAsset(Asset asset) {
        assetId = asset.getAssetId();
        assetName.setText(asset.getAssetName());
        AppExecutors.postToMain(this::refreshData);
    }

    private void updateList(HashMap dayCounts, List assetAmounts, List billList) {
        adapter.setDayCounts(dayCounts);
        adapter.setAssetAmounts(assetAmounts);
        adapter.setList(billList);
        // An empty list shows the tip layout instead of the list.
        if (billList.size() == 0) {
            tipLayout.setVisibility(View.VISIBLE);
        } else {
            tipLayout.setVisibility(View.GONE);
        }
        // 卡片加载完成后，如果需要自动展开（添加按钮场景），则执行展开
        if (expandAfterLoad) {
            expandFloatBall();
        }
    }

    /**
     * Sets the flag before collapsing, so the next completed load reopens the card after the
     * transparent activity is launched with the current assetId.
     */
    @OnClick(R.id.btn_add)
    public void add(View view) {
        // 设置展开标记，待卡片加载完成后由updateList触发展开
        expandAfterLoad = true;
        collapseFloatBall();
        Intent intent = new Intent(MyApplication.getInstance(), TransparentActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("assetId", assetId);
        ActivityUtils.startActivity(intent);
    }

    /**
     * Opens the asset picker only when there is more than one parent asset; with exactly one there
     * is nothing to choose, and any open popup is dismissed.
     */
    @OnClick(R.id.asset_name)
    public void assetName(View view) {
        List<Asset> showAssets = AssetManager.getAssetParentList(-1);
        if (showAssets.size() == 1) {
            assetPicker.dismiss();
        } else {
            assetPicker.setOnAssetSelectedListener(this::selectAsset);
            assetPicker.setAssets(showAssets);
            // Each click refreshes the listener and the assets, but the dropdown is shown only if
            // it is not already open.
            if (!assetPicker.isShowing()) {
                assetPicker.showAsDropDownAtAnchor(assetName);
            }
        }
    }

    @OnClick(R.id.btn_back)
    public void back(View view) {
        collapseFloatBall();
    }

    /**
     * Passes the current range to the date screen and collapses the card; a DateRangeEvent expands
     * it again.
     */
    @OnClick(R.id.btn_date)
    public void btnDate(View view) {
        collapseFloatBall();
        Bundle bundle = new Bundle();
        bundle.putLong("startTime", startTime);
        bundle.putLong("endTime", endTime);
        ActivityLauncher.startActivityWithExtrasAndFlags(getContext(), DateSettingActivity.class,
                bundle, Intent.FLAG_ACTIVITY_NEW_TASK);
    }

    @OnClick(R.id.btn_close)
    public void close(View view) {
        // Uses the same condition as collapse, because removing the view skips the collapse
        // animation that would otherwise restore auto mode.
        if (selectToSpeakPaused && ServiceUtils.isServiceRunning(SelectToSpeakService.class) && !SelectToSpeakService.autoModeEnabled) {
            SelectToSpeakService.autoModeEnabled = true;
        }
        FloatBallManager2.getInstance(getContext()).removeFloatView();
    }

    @OnClick(R.id.btn_edit)
    public void edit(View view) {
        // 展开
        expandFloatBall();
    }

    public WindowManager.LayoutParams getFloatBallParams() {
        return floatBallParams;
    }

    /**
     * The subscription lasts only while the view is in a window, so a removed float view stops
     * receiving asset and date events.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // View-relative coordinates decide whether a drag starts, and raw screen coordinates drive
        // the window movement.
        float downX = ev.getX();
        float downY = ev.getY();
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                dragging = false;
                touchDownX = downX;
                touchDownY = downY;
                lastRawX = (int) ev.getRawX();
                lastRawY = (int) ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                if (!dragging) {
                    // A drag starts only after the pointer moves past the threshold from a press
                    // in the top 38 dp; presses lower down always reach the list and buttons.
                    if ((Math.abs(downX - touchDownX) > touchSlop || Math.abs(downY - touchDownY) > touchSlop)) {
                        // 仅顶部 38dp 区域内按下时，移动超过阈值才开始拖动
                        if (touchDownY <= com.blankj.utilcode.util.ConvertUtils.dp2px(38)) {
                            dragging = true;
                        }
                    }
                } else {
                    if (dragging) {
                        // Moves the window by the raw delta since the last event, then clamps it
                        // so the whole view stays on screen. x is kept within 0 to screen width
                        // minus view width, and y within 0 to app height minus view height minus
                        // status bar.
                        floatBallParams.x += (int) ev.getRawX() - lastRawX;
                        floatBallParams.y += (int) ev.getRawY() - lastRawY;
                        if (floatBallParams.x < 0) {
                            floatBallParams.x = 0;
                        }
                        if (floatBallParams.x > ScreenUtils.getScreenWidth() - getWidth()) {
                            floatBallParams.x = ScreenUtils.getScreenWidth() - getWidth();
                        }
                        if (floatBallParams.y < 0) {
                            floatBallParams.y = 0;
                        }
                        if (floatBallParams.y > ScreenUtils.getAppScreenHeight() - getHeight() - BarUtils.getStatusBarHeight()) {
                            floatBallParams.y = ScreenUtils.getAppScreenHeight() - getHeight() - BarUtils.getStatusBarHeight();
                        }
                        windowManager.updateViewLayout(this, floatBallParams);
                    }
                }
                // Updated on every move, including before a drag starts, so the first drag step
                // does not jump by the whole distance from the press.
                lastRawX = (int) ev.getRawX();
                lastRawY = (int) ev.getRawY();
                break;
            case MotionEvent.ACTION_UP:
                // 如果处于拖动状态，则处理拖动结束，不向下传递事件，否则交由子控件处理
                if (dragging) {
                    // A width equal to the ball size means the view is collapsed, so the ball
                    // snaps to the nearer side with its y unchanged.
                    if (floatBallParams.width == com.blankj.utilcode.util.ConvertUtils.dp2px(FLOAT_BALL_SIZE)) {
                        // 吸附到最近边缘
                        if (floatBallParams.x > (ScreenUtils.getScreenWidth() - com.blankj.utilcode.util.ConvertUtils.dp2px(FLOAT_BALL_SIZE)) / 2) {
                            snapToEdge(floatBallParams.x, ScreenUtils.getScreenWidth() - com.blankj.utilcode.util.ConvertUtils.dp2px(FLOAT_BALL_SIZE), floatBallParams.y, floatBallParams.y);
                        } else {
                            snapToEdge(floatBallParams.x, 0, floatBallParams.y, floatBallParams.y);
                        }
                    } else {
                        // 非 VIP 时折叠并打开开通页面
                        if (MyApplication.getInstance().getCurrentUser().vipType == 0) {
                            collapseFloatBall();
                            ActivityLauncher.startActivityWithFlags(getContext(), OpenVipActivity.class,
                                    Intent.FLAG_ACTIVITY_NEW_TASK);
                        }
                    }
                    // Consumes the release so a drag never counts as a click on the view under the
                    // finger; without a drag, the event falls through to return false.
                    return true;
                }
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return super.onTouchEvent(ev);
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        // Runs only on the first focus change, shrinking the window to ball size once the view is
        // in the window.
        if (needsSizeReset) {
            needsSizeReset = false;
            floatBallParams.width = com.blankj.utilcode.util.ConvertUtils.dp2px(FLOAT_BALL_SIZE);
            floatBallParams.height = com.blankj.utilcode.util.ConvertUtils.dp2px(FLOAT_BALL_SIZE);
            windowManager.updateViewLayout(CapitalFlowViewLayout.this, floatBallParams);
        }
    }

    public void setFloatBallParams(WindowManager.LayoutParams floatBallParams) {
        this.floatBallParams = floatBallParams;
    }

    public void setWindowManager(WindowManager windowManager) {
        this.windowManager = windowManager;
    }

    /**
     * Main entry point after the params and window manager are set; it stores the asset and range
     * and schedules the first load.
     */
    public void setAssetAndTimeRange(long startTime, long endTime, long assetId) {
        this.assetId = assetId;
        this.startTime = startTime;
        this.endTime = endTime;
        AppExecutors.postToMain(this::refreshData);
    }

    private void onSnapAnimationUpdate(int startX, int targetX, int startY, int targetY, ValueAnimator animation) {
        // The animator may outlive the window, so each frame checks attachment and cancels the
        // animation instead of updating a removed view.
        if (isAttachedToWindow()) {
            float fraction = (float) animation.getAnimatedValue();
            // Interpolates linearly between start and target; e.g. at fraction 0.5 from x 600 to
            // 945 it gives 772.
            floatBallParams.x = (int) (startX + fraction * (targetX - startX));
            floatBallParams.y = (int) (startY + fraction * (targetY - startY));
            windowManager.updateViewLayout(CapitalFlowViewLayout.this, floatBallParams);
        } else {
            positionAnimator.cancel();
        }
    }

    private void snapToEdge(int startX, int targetX, int startY, int targetY) {
        // Cancels an earlier snap so two animators cannot write to floatBallParams at once.
        if (positionAnimator != null) {
            positionAnimator.cancel();
        }
        positionAnimator = ValueAnimator.ofFloat(0f, 1f);
        positionAnimator.setDuration(200);
        positionAnimator.addUpdateListener(animation -> onSnapAnimationUpdate(startX, targetX, startY, targetY, animation));
        positionAnimator.start();
    }

    // 排除与转账/借贷记录关联的账单，避免重复展示
    private void removeTransferBills(List<Bill> bills, List<TransferInfo> transferInfos, List<TransferInfo> lendInfos) {
        // Works in place on the given list and returns early when there is nothing to filter.
        if (bills == null || bills.isEmpty()) {
            return;
        }
        Set<Integer> transferBillIds = new HashSet<>();
        if (transferInfos != null) {
            for (TransferInfo info : transferInfos) {
                // Only positive bill ids count as links; entries with an id of 0 or less remove
                // nothing.
                if (info.getBillId() > 0) {
                    transferBillIds.add(info.getBillId());
                }
            }
        }
        if (lendInfos != null) {
            for (TransferInfo info : lendInfos) {
                if (info.getBillId() > 0) {
                    transferBillIds.add(info.getBillId());
                }
            }
        }
        if (transferBillIds.isEmpty()) {
            return;
        }
        // An iterator is used so matching bills can be removed during the loop without a
        // ConcurrentModificationException; e.g. a transfer with bill id 12 removes bill 12.
        Iterator<Bill> iterator = bills.iterator();
        while (iterator.hasNext()) {
            Bill bill = iterator.next();
            if (transferBillIds.contains(bill.getBillId())) {
                iterator.remove();
            }
        }
    }
}
