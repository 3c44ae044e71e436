/*
 * Floating overlay that lives in a WindowManager window as a small ball and opens into a panel
 * listing one asset's money flows over a date range. The owner must call setWindowManager and
 * setFloatBallParams before the view gets focus or is touched, because sizing, dragging and every
 * animation rewrite that one params object and push it with updateViewLayout.
 * setAssetAndTimeRange, the asset picker and EventBus date and refresh events run loadCapitalFlow
 * on a background executor, which builds a merged item list with a running amount per item and
 * posts it to the adapter on the main thread. expand and collapse switch between panel and ball
 * size with a circular reveal, and collapse slides the ball back to its edge and saved height.
 */
package com.welrovel.bill.view.floatView;

import com.welrovel.bill.database.CategoryDefaults;
import com.welrovel.bill.database.action.BillDao;
import com.welrovel.bill.manager.StatisticsAction;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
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
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.ConvertUtils;
import com.welrovel.bill.R;
import com.welrovel.bill.activity.DateSettingActivity;
import com.welrovel.bill.activity.TransparentActivity;
import com.welrovel.bill.activity.vip.OpenVipActivity;
import com.welrovel.bill.adapter.CapitalFlowAdapter2;
import com.welrovel.bill.application.MyApplication;
import com.welrovel.bill.data.service.AssetService;
import com.welrovel.bill.data.service.BillService;
import com.welrovel.bill.data.service.RefundService;
import com.welrovel.bill.data.service.StockService;
import com.welrovel.bill.data.service.RepayService;
import com.welrovel.bill.data.service.TransferService;
import com.welrovel.bill.event.DateRangeEvent;
import com.welrovel.bill.event.RefreshEvent;
import com.welrovel.bill.database.entity.Asset;
import com.welrovel.bill.database.entity.Bill;
import com.welrovel.bill.database.entity.Refund;
import com.welrovel.bill.database.entity.StockInfo;
import com.welrovel.bill.entity.ReimbOrRefund;
import com.welrovel.bill.entity.TransferInfo;
import com.welrovel.bill.manager.FloatBallManager;
import com.welrovel.bill.manager.ReimbOrRefundManager;
import com.welrovel.bill.manager.AssetManager;
import com.welrovel.bill.popup.AssetChoicePopup;
import com.welrovel.bill.utils.AppExecutors;
import com.welrovel.bill.utils.ActivityLauncher;
import com.welrovel.bill.utils.MoneyFormatUtils;
import com.welrovel.bill.view.circularReveal.animation.CircularRevealAnimator;

import androidx.interpolator.view.animation.FastOutSlowInInterpolator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FloatViewLayout extends RelativeLayout {
        private WindowManager windowManager;
        private WindowManager.LayoutParams floatBallParams; // 小球参数
        private ValueAnimator moveAnimator;
        /**
         * Set by expand from the ball's x position; it picks the reveal centre and the edge
         * collapse returns the ball to.
         */
        boolean onRightSide;

        private int savedBallY; // 展开前小球Y位置，折叠时恢复用

        @BindView(R.id.asset_name)
        TextView assetName;
        @BindView(R.id.btn_edit)
        public ImageView btnEdit;
        @BindView(R.id.content_layout)
        public RelativeLayout contentLayout;
        @BindView(R.id.data_list)
        RecyclerView dataList;
        @BindView(R.id.tip_layout)
        LinearLayout tipLayout;

        private boolean needsInitialSize = true; // 需要首次布局后应用小尺寸
        /**
         * Set by add and cleared by expand; checked only when a load finishes, so the panel
         * reopens after the next completed load.
         */
        private boolean expandAfterLoad = false; // 加载数据后自动展开的标志

        private AssetChoicePopup assetPopup;
        /**
         * Asset id and time bounds that loadCapitalFlow reads on its background thread.
         */
        private long assetId;
        private long startTime;
        private long endTime;

        /**
         * View-local position of the last ACTION_DOWN, used only to test the drag threshold and
         * the top drag strip.
         */
        public float downX;
        public float downY;
        /**
         * Screen position of the previous event; drag steps use raw coordinates because the window
         * moves under the finger, which would shift view-local ones.
         */
        private int lastRawX;
        private int lastRawY;
        private int touchSlop;
        private boolean dragging;


        public CapitalFlowAdapter2 flowAdapter;

        // 展开面板宽度与小球尺寸（dp）
        public static final int panelWidthDp = 250;
        /**
         * Both sizes are in dp and go through ConvertUtils.dp2px at each use; the ball-size test
         * in onInterceptTouchEvent compares pixel widths, so the ball size must match what
         * onWindowFocusChanged and collapse set.
         */
        public static final int ballSizeDp = 45;

        /**
         * Every constructor ends in initView, so the layout and adapter exist however the view is
         * created.
         */
        public FloatViewLayout(Context context) {
            super(context);
            initView();
        }

        public FloatViewLayout(Context context, @Nullable AttributeSet attrs) {
            super(context, attrs);
            initView();
        }

        public FloatViewLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
            super(context, attrs, defStyleAttr);
            initView();
        }


        private void initView() {
            LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // 加载布局
            inflater.inflate(R.layout.layout_float_capital_flow, this);
            // Binding after inflation fills the @BindView fields and hooks the @OnClick methods to
            // the inflated children.
            ButterKnife.bind(this);

            // Twice the platform slop, so a tap with small finger movement stays a click on a
            // child instead of starting a drag.
            touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop() * 2;
            flowAdapter = new CapitalFlowAdapter2();
            dataList.setLayoutManager(new LinearLayoutManager(getContext()));
            dataList.setAdapter(flowAdapter);

            // A callback from the adapter folds the panel back into the ball.
            flowAdapter.setListener(this::collapse);

            // Built once with the application context and reused for every asset choice.
            assetPopup = new AssetChoicePopup(getContext().getApplicationContext());
        }

        public void setWindowManager(WindowManager windowManager) {
            this.windowManager = windowManager;
        }

        public void setFloatBallParams(WindowManager.LayoutParams floatBallParams) {
            this.floatBallParams = floatBallParams;
        }

        public WindowManager.LayoutParams getFloatBallParams() {
            return floatBallParams;
        }

        @Override
        public void onWindowFocusChanged(boolean hasWindowFocus) {
            super.onWindowFocusChanged(hasWindowFocus);
            // 首次布局完成后，确保尺寸为小球尺寸
            if (needsInitialSize) {
                needsInitialSize = false;
                floatBallParams.width = ConvertUtils.dp2px(ballSizeDp);
                floatBallParams.height = ConvertUtils.dp2px(ballSizeDp);
                windowManager.updateViewLayout(this, floatBallParams);
            }
        }

        @Override
        public boolean onInterceptTouchEvent(MotionEvent e) {
            float x = e.getX();
            float y = e.getY();
            switch (e.getAction()) {

                case MotionEvent.ACTION_DOWN:
                    // Each gesture starts undragged, so one drag never carries into the next
                    // touch.
                    dragging = false;
                    downX = x;
                    downY = y;
                    lastRawX = (int) e.getRawX();
                    lastRawY = (int) e.getRawY();
                    break;

                case MotionEvent.ACTION_MOVE:
                    if (!dragging) {
                        // A drag starts only when the pointer passes touchSlop on either axis and
                        // the press began within the top 38 dp of the view; a press lower down
                        // never drags, however far it moves.
                        if (Math.abs(x - downX) > touchSlop || Math.abs(y - downY) > touchSlop) {
                            // 只能从顶部 38dp 内的区域拖拽
                            if (downY <= ConvertUtils.dp2px(38)) {
                                dragging = true;
                            }
                        }
                    } else if (dragging) {
                        // lastRawX and lastRawY are updated on every move, even before dragging
                        // starts, so the first drag step moves the window only by the motion since
                        // the previous event, not since the press.
                        floatBallParams.x += (int) e.getRawX() - lastRawX;
                        floatBallParams.y += (int) e.getRawY() - lastRawY;
                        // Keeps the window on screen: x in 0 to screen width minus view width, y
                        // in 0 to app height minus view height and status bar; with a 1080 px
                        // screen and a 135 px ball, x stops at 945.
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
                            floatBallParams.y = ScreenUtils.getAppScreenHeight() - getHeight()  - BarUtils.getStatusBarHeight();
                        }
                        windowManager.updateViewLayout(this, floatBallParams);
                    }
                    lastRawX = (int) e.getRawX();
                    lastRawY = (int) e.getRawY();
                    break;

                case MotionEvent.ACTION_UP:
                    if (dragging) {
                        // Width equal to the ball size marks the ball state. A ball dropped right
                        // of the midpoint snaps to the right edge, else to the left; with a 1080
                        // px screen and a 135 px ball the midpoint is (1080 - 135) / 2 = 472, so x
                        // 500 goes to 945 and x 400 goes to 0.
                        if (floatBallParams.width == ConvertUtils.dp2px(ballSizeDp)) {
                            // 小球状态，吸附到最近的一边
                            if (floatBallParams.x > (ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(45)) / 2) {
                                animateMove(floatBallParams.x, ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(45), floatBallParams.y, floatBallParams.y);
                            } else {
                                animateMove(floatBallParams.x, 0, floatBallParams.y, floatBallParams.y);
                            }
                        } else {
                            // 展开状态
                            if (!MyApplication.getInstance().getCurrentUser().isVip()) {
                                // Only a non-VIP drag of the open panel gets here; a VIP user's
                                // panel stays where it was dropped.
                                collapse();
                                // 跳转购买会员
                                ActivityLauncher.startActivityWithFlags(getContext(), OpenVipActivity.class,
                                        Intent.FLAG_ACTIVITY_NEW_TASK);
                            }
                        }
                        // Consuming the up stops the child under the finger from treating the end
                        // of a drag as a click.
                        return true;
                    }
                    break;
            }
            // Returning false leaves every other event to the children.
            return false;
        }

        @Override
        public boolean onTouchEvent(MotionEvent e) {
            return super.onTouchEvent(e);
        }

        /**
         * Cancels a running move first so two animators never write the params at once, then moves
         * x and y linearly over 200 ms; from x 400 to 0, fraction 0.5 gives x 200.
         */
        private void animateMove(int startX, int endX, int startY, int endY) {
            if (moveAnimator != null) {
                moveAnimator.cancel();
            }
            moveAnimator = ValueAnimator.ofFloat(0f, 1f);
            moveAnimator.setDuration(200);
            moveAnimator.addUpdateListener(animation -> {
                // updateViewLayout throws for a view no longer in the window manager, so the
                // animation stops itself once the view is detached.
                if (!isAttachedToWindow()) {
                    moveAnimator.cancel();
                    return;
                }
                float fraction = (float) animation.getAnimatedValue();
                floatBallParams.x = (int) (startX + (endX - startX) * fraction);
                floatBallParams.y = (int) (startY + (endY - startY) * fraction);
                windowManager.updateViewLayout(this, floatBallParams);
            });
            moveAnimator.start();
        }

        /**
         * The reveal in progress, cancelled before a new one starts so expand and collapse never
         * run together.
         */
        private Animator revealAnimator;

        /**
         * 对指定 View 执行展开/收缩的圆形动画。
         * @param target    动画目标控件
         * @param expand    true=展开, false=收缩
         * @param w 展开起始/收缩结束时的半径
         * @param listener  动画监听器
         */
        private void animateReveal(final View target, final boolean expand, final int w,
                                   AnimatorListenerAdapter listener) {
            target.clearAnimation();
            if (revealAnimator != null) revealAnimator.cancel();

            // cy copies cx, so the circle is centred at (0, 0) on the left side and at (width,
            // width) on the right.
            int cx = onRightSide ? getWidth() : 0;
            int cy = cx;
            // The largest radius reaches the farthest corner of the target, so the circle covers
            // it fully; for a left-side target of 750 by 1140 px it is hypot(750, 1140), about
            // 1364.6.
            float maxRadius = (float) Math.hypot(Math.max(cx, target.getWidth() - cx),
                    Math.max(cy, target.getHeight() - cy));
            // Expanding grows from w to that radius and collapsing shrinks back to w; both callers
            // pass 0.
            float startRadius = expand ? w : maxRadius;
            float endRadius   = expand ? maxRadius : w;

            revealAnimator = CircularRevealAnimator.createCircularReveal(target, cx, cy, startRadius, endRadius, 2);
            revealAnimator.setInterpolator(new FastOutSlowInInterpolator());
            revealAnimator.setDuration(300);
            if (listener != null) revealAnimator.addListener(listener);
            revealAnimator.start();
        }

        private void expand() {
            // Cleared first so a load that finishes later does not expand again; the side is
            // judged with the same midpoint the drag snap uses.
            expandAfterLoad = false;

            // 1. 判断小球是在屏幕左侧还是右侧（收缩后吸附到同侧）
            onRightSide = floatBallParams.x > (ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(ballSizeDp)) / 2;

            // 2. 直接调整 WindowManager 参数为展开尺寸
            //    展开时不移动位置，保持原位展开
            floatBallParams.width = ConvertUtils.dp2px(panelWidthDp);
            // The window keeps its x and y and grows right and down to the panel size.
            floatBallParams.height = ConvertUtils.dp2px(380);

            // Saved so collapse can put the ball back at this height even if the panel is dragged
            // meanwhile.
            savedBallY = floatBallParams.y;

            windowManager.updateViewLayout(this, floatBallParams);

            // 3. 面板展开动画
            animateReveal(contentLayout, true, 0, new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                }

                @Override
                public void onAnimationStart(Animator animation) {
                    super.onAnimationStart(animation);
                    // The edit button is hidden and the content shown when the animation starts,
                    // so the panel is visible while the circle grows.
                    btnEdit.setVisibility(GONE);
                    contentLayout.setVisibility(VISIBLE);
                }
            });
        }

        private void collapse() {
            // 1. 面板收缩动画
            animateReveal(contentLayout, false, 0, new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    // The panel is hidden only after the circle has shrunk, so the shrinking is
                    // visible.
                    contentLayout.setVisibility(GONE);
                    btnEdit.setVisibility(VISIBLE);
                    // A detached view skips the window update, which would otherwise throw.
                    if (!isAttachedToWindow()) return;
                    // 2. 恢复小球位置和尺寸
                    floatBallParams.width = ConvertUtils.dp2px(ballSizeDp);
                    // The ball size is restored before the move, so the edge target below fits a
                    // ball-width window.
                    floatBallParams.height = ConvertUtils.dp2px(ballSizeDp);
                    windowManager.updateViewLayout(FloatViewLayout.this, floatBallParams);

                    // Uses the side recorded by the last expand, not the current position, and
                    // returns y to savedBallY.
                    if (onRightSide) {
                        animateMove(floatBallParams.x,
                                ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(ballSizeDp), floatBallParams.y,
                                savedBallY);
                    } else {
                        animateMove(floatBallParams.x, 0, floatBallParams.y, savedBallY);
                    }

                }

                @Override
                public void onAnimationStart(Animator animation) {
                    super.onAnimationStart(animation);
                }
            });
        }

        @OnClick(R.id.btn_edit)
        public void edit(View view) {
            expand();
        }

        @OnClick(R.id.btn_back)
        public void back(View view) {
            collapse();
        }

        @OnClick(R.id.btn_add)
        public void add(View view) {
            // Set before collapsing so the panel reopens when the next load completes after the
            // new entry.
            expandAfterLoad = true;
            collapse();
            Intent intent = new Intent(MyApplication.getInstance(), TransparentActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // The current asset is passed so the new entry can start on the asset being shown.
            intent.putExtra("assetId", assetId);
            com.blankj.utilcode.util.ActivityUtils.startActivity(intent);
        }

        @OnClick(R.id.btn_date)
        public void btnDate(View view) {
            // The current range is passed to the date screen; a new range comes back through
            // onMessageEvent(DateRangeEvent), which also reopens the panel.
            collapse();
            Bundle bundle = new Bundle();
            bundle.putLong("startTime", startTime);
            bundle.putLong("endTime", endTime);
            ActivityLauncher.startActivityWithExtrasAndFlags(getContext(), DateSettingActivity.class, bundle, Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        @OnClick(R.id.asset_name)
        public void assetName(View view) {
            // With a single parent asset there is nothing to choose, so the popup is only closed.
            List<Asset> list = AssetManager.getAssetParentList(-1L);
            if (list.size() == 1) {
                assetPopup.dismiss();
            } else {
                // The listener is replaced on each tap; picking an asset updates the name at once
                // and reloads the list in the background.
                assetPopup.setOnAssetSelectedListener(asset -> {
                    this.assetId = asset.getAssetId();
                    assetName.setText(asset.getAssetName());
                    AppExecutors.executeCached(this::loadCapitalFlow);
                });
                assetPopup.setAssets(list);
                // The showing check keeps a second tap from opening the popup again.
                if (!assetPopup.isShowing()) {
                    assetPopup.showWithAnchor(assetName);
                }
            }
        }

        @OnClick(R.id.btn_close)
        public void close(View view) {
            // Removal of the window is left to FloatBallManager.
            FloatBallManager.getInstance(getContext()).removeFloatBall();
        }

        public void setAssetAndTimeRange(long startTime, long endTime, long assetId) {
            // Fields are stored before the background load starts, so the load reads the new
            // values.
            this.assetId = assetId;
            this.startTime = startTime;
            this.endTime = endTime;
            AppExecutors.executeCached(this::loadCapitalFlow);
        }

        /**
         * Runs off the UI thread; view changes and the adapter's list updates are posted back.
         */
        private void loadCapitalFlow() {
            // Requires assetId to name an existing asset, as the result is used without a null
            // check.
            Asset asset = AssetService.getAsset(assetId);
            flowAdapter.setAsset(asset);
            // The running amount starts from the asset's stored number plus each service's out
            // amount minus its in amount for endTime; each listed item then shifts it.
            double curAssetTotalCost = asset.getAssetNumber() + BillService.getOutAmount(asset.getAssetId(), endTime)
                    - BillService.getInAmount(asset.getAssetId(), endTime) + TransferService.getOutAmount(asset.getAssetId(), endTime)
                    - TransferService.getInAmount(asset.getAssetId(), endTime) + RepayService.getOutAmount(asset.getAssetId(), endTime)
                    - RepayService.getInAmount(asset.getAssetId(), endTime) + StockService.getOutAmount(asset.getAssetId(), endTime)
                    - StockService.getInAmount(asset.getAssetId(), endTime) + RefundService.getOutAmount(asset.getAssetId(), endTime)
                    - RefundService.getInAmount(asset.getAssetId(), endTime);
            List<Object> billInfoList = new ArrayList<>();
            List<Bill> billList = BillDao.findAssetBillsBetween(asset.getAssetId(), startTime, endTime);
            if (billList != null) {
                billInfoList.addAll(billList);
            }
            List<TransferInfo> transferNumList = TransferService.getTransferList(asset.getAssetId(), startTime, endTime);
            List<TransferInfo> repayTransferList = RepayService.getTransferList(asset.getAssetId(), startTime, endTime);
            List<StockInfo> stockInfoList = StockService.getStockInfoList(asset.getAssetId(), startTime, endTime);
            List<ReimbOrRefund> reimbursementList = ReimbOrRefundManager.getInstance().getItemsByAsset(asset.getAssetId(), false);
            boolean haveReimbursement = false;
            // The loop stops at the first item earlier than startTime, which relies on this list
            // running from newest to oldest; with a range of 1000 to 2000 and items at 2500, 1500
            // and 800, 2500 is taken off the start value, 1500 is listed and 800 ends the loop.
            if (reimbursementList != null) {
                for (ReimbOrRefund reimbursement : reimbursementList) {
                    if (reimbursement.getTime() < startTime) {
                        break;
                    }
                    if (reimbursement.getTime() > endTime) {
                        curAssetTotalCost -= reimbursement.getNum();
                    }
                    if (reimbursement.getTime() <= endTime) {
                        billInfoList.add(reimbursement);
                        haveReimbursement = true;
                    }
                }
            }
            billInfoList.addAll(transferNumList);
            billInfoList.addAll(repayTransferList);
            if (stockInfoList != null) {
                billInfoList.addAll(stockInfoList);
            }
            // Sorting runs only when items other than bills were added; a bills-only list keeps
            // the order BillDao returned.
            if (repayTransferList.size() != 0 || transferNumList.size() != 0
                    || haveReimbursement || (stockInfoList != null && stockInfoList.size() != 0)) {
                StatisticsAction.sortMixedList(billInfoList);
            }
            // Holds one more value than billInfoList: index 0 is the start value and index i + 1
            // is the value after item i.
            List<Double> leftCostList = new ArrayList<>();
            leftCostList.add(curAssetTotalCost);
            // Counts items per yyyy-MM-dd day string.
            HashMap<String, Integer> dayNumList = new HashMap<>();
            for (Object obj : billInfoList) {
                String day = "";
                if (obj instanceof Bill) {
                    Bill bill = (Bill) obj;
                    day = TimeUtils.millis2String(bill.getTime(), "yyyy-MM-dd");
                    // A refunded bill's cost becomes its absolute cost plus the refund, changing
                    // the Bill object passed to the adapter; cost -30 with refund 10 becomes 40.
                    Refund refund = RefundService.getRefundByBillId(bill.getBillId());
                    if (refund != null) {
                        bill.setCost(Math.abs(bill.getCost()) + refund.getRefundNum());
                    }
                    // Bills outside the income category raise the amount and income bills lower
                    // it, both by absolute cost.
                    if (bill.getParentCategoryId() != CategoryDefaults.INCOME_CATEGORY_ID) {
                        curAssetTotalCost += Math.abs(bill.getCost());
                    } else {
                        curAssetTotalCost -= Math.abs(bill.getCost());
                    }
                } else if (obj instanceof TransferInfo) {
                    TransferInfo transferInfo = (TransferInfo) obj;
                    day = TimeUtils.millis2String(transferInfo.getTime(), "yyyy-MM-dd");
                    // Type 1 uses the absolute cost, added when this asset is the source and
                    // subtracted otherwise; the other types use the signed cost.
                    if (transferInfo.getType() == 1) {
                        if (asset.getAssetId() == transferInfo.getFromAssetId()) {
                            curAssetTotalCost += Math.abs(transferInfo.getCost());
                        } else {
                            curAssetTotalCost -= Math.abs(transferInfo.getCost());
                        }
                    } else {
                        if (asset.getAssetId() == transferInfo.getFromAssetId()) {
                            // For types 5, 3, 4 and 2 a bill id of 0 or -1 is required, except
                            // where the general service flag or a valid target asset also counts;
                            // when no condition holds, the item is still listed and counted by day
                            // but leaves the amount unchanged.
                            if (transferInfo.getType() == 5 && (transferInfo.getBillId() == 0 || transferInfo.getBillId() == -1)) {
                                curAssetTotalCost -= transferInfo.getCost();
                            } else if (transferInfo.getType() == 3 && (transferInfo.getBillId() == 0 || transferInfo.getBillId() == -1)) {
                                curAssetTotalCost += transferInfo.getCost();
                            } else if (transferInfo.getType() == 4) {
                                if (transferInfo.getBillId() == 0 || transferInfo.getBillId() == -1 || transferInfo.isGeneralServiceBill()) {
                                    curAssetTotalCost -= transferInfo.getCost();
                                }
                            } else if (transferInfo.getType() == 2) {
                                // 转入的资产存在且类型不是 7
                                boolean toValidAsset = false;
                                if (AssetService.getAssetMap().containsKey(transferInfo.getToAssetId())) {
                                    Asset toAsset = AssetService.queryAsset(transferInfo.getToAssetId());
                                    if (toAsset != null && toAsset.getAssetType() != 7) {
                                        toValidAsset = true;
                                    }
                                }

                                if (toValidAsset || transferInfo.getBillId() == 0
                                        || transferInfo.getBillId() == -1 || transferInfo.isGeneralServiceBill()) {
                                    curAssetTotalCost += transferInfo.getCost();
                                }
                            }
                        } else {
                            // When this asset is not the source, every non-type-1 transfer
                            // subtracts its signed cost.
                            curAssetTotalCost -= transferInfo.getCost();
                        }
                    }
                } else if (obj instanceof ReimbOrRefund) {
                    ReimbOrRefund reimbursement = (ReimbOrRefund) obj;
                    day = TimeUtils.millis2String(reimbursement.getTime(), "yyyy-MM-dd");
                    curAssetTotalCost -= reimbursement.getNum();
                } else if (obj instanceof StockInfo) {
                    StockInfo stockInfo = (StockInfo) obj;
                    // Type 2 is dated by doTime and every other type by endTime.
                    if (stockInfo.getType() == 2) {
                        day = TimeUtils.millis2String(stockInfo.getDoTime(), "yyyy-MM-dd");
                    } else {
                        day = TimeUtils.millis2String(stockInfo.getEndTime(), "yyyy-MM-dd");
                    }
                    if (stockInfo.getType() != 1) {
                        // A stored totalCost wins unless it is zero; otherwise the total is
                        // rounded to two decimals, with the charge added for types other than 1
                        // and subtracted for type 1: 100 at 2.5 with a charge of 5 adds 255.00, or
                        // subtracts 245.00 for type 1.
                        double totalNum = stockInfo.getTotalCost() != 0d ? stockInfo.getTotalCost() : MoneyFormatUtils.roundTo2Decimals(stockInfo.getNum() * stockInfo.getCost() + stockInfo.getServiceCharge());
                        curAssetTotalCost += totalNum;
                    } else {
                        double totalNum = stockInfo.getTotalCost() != 0d ? stockInfo.getTotalCost() : MoneyFormatUtils.roundTo2Decimals(stockInfo.getNum() * stockInfo.getCost() - stockInfo.getServiceCharge());
                        curAssetTotalCost -= totalNum;
                    }
                }

                if (dayNumList.containsKey(day)) {
                    dayNumList.put(day, dayNumList.get(day) + 1);
                } else {
                    dayNumList.put(day, 1);
                }

                // The value is recorded after each item, giving the balance shown next to it.
                leftCostList.add(curAssetTotalCost);
            }

            // Every view and adapter change happens on the main thread; day counts and amounts are
            // set before the list so both are in place when setList delivers the items.
            AppExecutors.postToMain(() -> {
                assetName.setText(asset.getAssetName());
                flowAdapter.setDayCounts(dayNumList);
                flowAdapter.setAssetAmounts(leftCostList);
                flowAdapter.setList(billInfoList);
                if (billInfoList.size() == 0) {
                    tipLayout.setVisibility(VISIBLE);
                } else {
                    tipLayout.setVisibility(GONE);
                }
                if (expandAfterLoad) {
                    // Reopens the panel after a load that add asked for.
                    expand();
                }
            });

        }

        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onMessageEvent(DateRangeEvent dateEvent) {
            // The panel opens at once and the reload follows, so the old rows show until the new
            // list is posted.
            startTime = dateEvent.getStartTime();
            endTime = dateEvent.getEndTime();
            expand();
            AppExecutors.executeCached(this::loadCapitalFlow);
        }

        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onMessageEvent(RefreshEvent refreshEvent) {
            // The reload is delayed by one second instead of starting at once.
            AppExecutors.scheduleWithDelay(this::loadCapitalFlow, 1000L);
        }

        @Override
        protected void onAttachedToWindow() {
            super.onAttachedToWindow();
            // Registration follows attach and detach, so events reach the view only while it is in
            // a window.
            EventBus.getDefault().register(this);
        }

        @Override
        protected void onDetachedFromWindow() {
            super.onDetachedFromWindow();
            EventBus.getDefault().unregister(this);
        }
}
