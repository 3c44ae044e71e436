/*
 * Turns rightward swipes on the bill list rows into edit, copy or reimburse actions, and never
 * lets a row be dismissed. getMovementFlags decides which rows may swipe at all. onSelectedChanged
 * records the row's item when a swipe starts. onChildDraw then picks an action from the swipe
 * distance on each frame, paints a coloured strip with its label, and stores it in swipeAction.
 * When the row is released, onSelectedChanged runs the stored action for the recorded item and
 * resets swipeAction. The action opens an editor or copy screen, or starts the reimbursement flow:
 * account picker, amount dialog, then saveReimbursement.
 */
package com.welrovel.bill.utils.recycler;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Vibrator;
import android.text.TextUtils;
import android.view.HapticFeedbackConstants;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.LogUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.welrovel.bill.R;
import com.welrovel.bill.activity.AddBillActivity;
import com.welrovel.bill.activity.CommonBillListActivity;
import com.welrovel.bill.activity.asset.CollectionActivity;
import com.welrovel.bill.activity.asset.LendAddActivity;
import com.welrovel.bill.activity.asset.RepaymentActivity;
import com.welrovel.bill.activity.asset.TransferEditActivity;
import com.welrovel.bill.activity.refund.EditRefundActivity;
import com.welrovel.bill.activity.stock.AddMonetaryStockInfoActivity;
import com.welrovel.bill.activity.stock.AddSelfStockInfoActivity;
import com.welrovel.bill.activity.stock.AddStockInfoActivity;
import com.welrovel.bill.application.MyApplication;
import com.welrovel.bill.database.CategoryDefaults;
import com.welrovel.bill.database.CategoryIconData;
import com.welrovel.bill.database.action.BillGroupUtils;
import com.welrovel.bill.database.action.BillRelatedRepository;
import com.welrovel.bill.database.action.ParentCategoryActions;
import com.welrovel.bill.database.action.AssetRepository;
import com.welrovel.bill.database.action.ReimbursementAction;
import com.welrovel.bill.database.action.ChildCategoryHelper;
import com.welrovel.bill.database.action.SettingAction;
import com.welrovel.bill.database.action.StockAssetAction;
import com.welrovel.bill.database.action.TagRepository;
import com.welrovel.bill.database.action.BillDao;
import com.welrovel.bill.database.entity.Asset;
import com.welrovel.bill.database.entity.Bill;
import com.welrovel.bill.database.entity.ChildCategory;
import com.welrovel.bill.database.entity.ParentCategory;
import com.welrovel.bill.database.entity.Reimbursement;
import com.welrovel.bill.database.entity.StockAsset;
import com.welrovel.bill.database.entity.StockInfo;
import com.welrovel.bill.database.entity.Tag;
import com.welrovel.bill.dialog.CommonDialog;
import com.welrovel.bill.dialog.CurrencyReimbursementDialog;
import com.welrovel.bill.dialog.ReimbursementDialog;
import com.welrovel.bill.dialog.bottomDialog.AssetSelectDialog;
import com.welrovel.bill.entity.ModuleTransfer;
import com.welrovel.bill.entity.RefundInfo;
import com.welrovel.bill.entity.ReimbOrRefund;
import com.welrovel.bill.entity.TransferInfo;
import com.welrovel.bill.http.entity.BillInfo;
import com.welrovel.bill.utils.ActivityLauncher;
import com.welrovel.bill.utils.AppExecutors;
import com.welrovel.bill.utils.MoneyFormatUtils;

import com.welrovel.bill.event.BillChangedEvent3;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import skin.support.content.res.SkinCompatResources;

/**
 * RecyclerView 滑动操作
 */

public class BillSwipeCallback extends ItemTouchHelper.Callback {

    /**
     * Log tag; the logging in this class uses LogUtils without it.
     */
    private static final String TAG = "RecycleItemTouchHelper";
    // 无动作
    public static final int ACTION_NONE = 1;
    // 编辑
    public static final int ACTION_EDIT = 2;
    // 复制
    public static final int ACTION_COPY = 3;
    // 报销
    public static final int ACTION_REIMBURSE = 4;
    /**
     * Host activity, used to launch editor screens, show dialogs through its fragment manager and
     * resolve skin-aware colours.
     */
    private AppCompatActivity activity;
    /**
     * Item under the current swipe, captured when the swipe starts. It is read by onChildDraw and
     * by the delayed action runnables, and is not cleared after release.
     */
    private Object selectedItem;
    private Vibrator vibrator;
    /**
     * Action the row would trigger if released now. onChildDraw rewrites it as the swipe distance
     * crosses thresholds; onSelectedChanged consumes it and sets it back to ACTION_NONE.
     */
    private int swipeAction = ACTION_NONE;
    /**
     * Adapter whose data list maps view holders to items; getItem relies on it to subtract header
     * rows.
     */
    private BaseQuickAdapter adapter;
    // 滑动时显示的操作文字
    private String actionText;

    // 第一阈值（内容宽度的20%）
    private int firstThreshold;
    // 第二阈值（内容宽度的40%）
    private int secondThreshold;
    // 第三阈值（内容宽度的60%）
    private int thirdThreshold;
    // 文字与遮罩右侧的距离
    private int textPadding;

    /**
     * Application resources, used for the fixed white text colour and the grey cancel colour,
     * which do not follow the skin.
     */
    private Resources resources;

    /**
     * Reused paint whose colour is switched per frame to match the chosen action.
     */
    private Paint backgroundPaint;

    /**
     * White, anti-aliased 13dp paint for the action label drawn over the strip.
     */
    private Paint textPaint;

    /**
     * Screen width minus 30dp, the base for all three swipe thresholds.
     */
    private int contentWidth;

    /**
     * Precomputes the thresholds and paints once, so onChildDraw does no allocation per frame.
     */
    public BillSwipeCallback(AppCompatActivity activity, BaseQuickAdapter adapter) {
        super();
        this.activity = activity;
        this.adapter = adapter;
        resources = MyApplication.getInstance().getResources();
        // Example: on a 1080 px wide screen where dp2px(30) gives 90 px, contentWidth is 990, so
        // the thresholds below become 198, 396 and 594 px.
        contentWidth = ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(30);
        firstThreshold = (int) (contentWidth * 0.2f);
        secondThreshold = (int) (contentWidth * 0.4f);
        thirdThreshold = (int) (contentWidth * 0.6f);
        textPadding = ConvertUtils.dp2px(16);
        backgroundPaint = new Paint();
        textPaint = new Paint();
        textPaint.setColor(resources.getColor(R.color.white));
        textPaint.setTextSize(ConvertUtils.dp2px(13));
        textPaint.setAntiAlias(true);
        vibrator = (Vibrator) MyApplication.getInstance().getSystemService(Context.VIBRATOR_SERVICE);
    }

    /**
     * 长按拖拽
     */
    @Override
    public boolean isLongPressDragEnabled() {
        // Returns the base class's default, so long-press dragging is neither forced on nor off
        // here.
        return super.isLongPressDragEnabled();
    }

    /**
     * 侧滑
     */
    @Override
    public boolean isItemViewSwipeEnabled() {
        // Returns the base class's default, so swiping is governed only by the flags from
        // getMovementFlags.
        return super.isItemViewSwipeEnabled();
    }

    /**
     * Left empty because the swipe and velocity thresholds below keep a row from ever being swiped
     * out; actions run on release in onSelectedChanged instead.
     */
    @Override
    public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {
    }

    /**
     * Reordering is not supported; returning false means no move is applied.
     */
    @Override
    public boolean onMove(@NonNull RecyclerView recyclerView,
                          @NonNull RecyclerView.ViewHolder viewHolder, @NonNull RecyclerView.ViewHolder target) {
        return false;
    }

    /**
     * Decides per row whether a swipe may start, based on the adapter item behind the view holder.
     */
    @Override
    public int getMovementFlags(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
        // A null item covers header rows, stale holders and out-of-range positions; see getItem.
        Object item = getItem(viewHolder);
        if (item == null) {
            return ItemTouchHelper.Callback.makeMovementFlags(0, 0);
        }
        // Bills for which notSelf() is true get no movement flags, so they cannot be swiped.
        if (item instanceof Bill && ((Bill)item).notSelf()) {
            return ItemTouchHelper.Callback.makeMovementFlags(0, 0);
        }
        // Reimbursement-type ReimbOrRefund rows are locked; refund-type rows stay swipeable and
        // are handled by openReimbOrRefund.
        if (item instanceof ReimbOrRefund && ((ReimbOrRefund) item).getType() == ReimbOrRefund.TYPE_REIMBURSEMENT) {
            return ItemTouchHelper.Callback.makeMovementFlags(0, 0);
        }
        // Only ItemTouchHelper.RIGHT is set. LEFT, UP and DOWN are not set, so leftward swipes are
        // never started by the helper and vertical drags scroll the list.
        return ItemTouchHelper.Callback.makeMovementFlags(0, ItemTouchHelper.RIGHT);
    }

    /**
     * 滑动阈值
     */
    @Override
    public float getSwipeThreshold(@NonNull RecyclerView.ViewHolder viewHolder) {
        // ItemTouchHelper reads this as a fraction of the view width. A value of 10 needs ten
        // widths of travel, which cannot be reached, so a released row always springs back.
        return 10f;
    }

    /**
     * 滑动速度阈值
     */
    @Override
    public float getSwipeVelocityThreshold(float defaultValue) {
        // A fling-velocity threshold this large keeps a fast flick from counting as a completed
        // swipe, so the spring-back path in onSelectedChanged is always the one that runs.
        return 99999f;
    }

    /**
     * 动画时长
     */
    @Override
    public long getAnimationDuration(@NonNull RecyclerView recyclerView, int animationType, float animateDx, float animateDy) {
        // 200 ms matches the delay used when posting actions in onSelectedChanged, so the return
        // animation runs about as long as the wait before the new screen opens.
        return 200;
    }

    @Override
    public void clearView(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
        // Defers to the default, which resets the translation ItemTouchHelper applied. The manual
        // translation on bill_layout in onChildDraw is undone by the spring-back frames drawn as
        // dX returns to zero.
        super.clearView(recyclerView, viewHolder);
    }

    /**
     * Called with ACTION_STATE_SWIPE when a swipe begins and with another state on release; the
     * release branch runs whatever onChildDraw last left in swipeAction.
     */
    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        super.onSelectedChanged(viewHolder, actionState);
        // Logs every state change at error level, including the idle state on release.
        LogUtils.e("onSelectedChanged:" + actionState);
        // 开始侧滑时记录对应条目，松手后执行选中的操作
        if (actionState == ItemTouchHelper.ACTION_STATE_SWIPE) {
            // Snapshot of the item is taken here because later frames and the delayed runnables
            // need the item, not the position, which may change.
            selectedItem = getItem(viewHolder);
        } else {
            // Bills support all three actions. Edit and copy are posted with a 200 ms delay, while
            // the reimburse picker opens at once.
            if (selectedItem != null && selectedItem instanceof Bill) {
                if (swipeAction == ACTION_EDIT) {
                    // The runnable reads selectedItem when it executes, after the delay, not at
                    // the moment it is posted.
                    AppExecutors.postToMainDelayed(this::editBill, 200);
                } else if (swipeAction == ACTION_COPY) {
                    AppExecutors.postToMainDelayed(this::copySelectedBill, 200);
                } else if (swipeAction == ACTION_REIMBURSE) {
                    showReimbursementAssetPicker((Bill) selectedItem);
                }
            } else if (selectedItem != null && selectedItem instanceof TransferInfo) {
                if (swipeAction == ACTION_EDIT) {
                    AppExecutors.postToMainDelayed(this::openTransferActivity, 200);
                } else if (swipeAction == ACTION_COPY) {
                    AppExecutors.postToMainDelayed(this::copySelectedTransfer, 200);
                }
            } else if (selectedItem != null && selectedItem instanceof StockInfo) {
                if (swipeAction == ACTION_EDIT) {
                    AppExecutors.postToMainDelayed(this::openStockEditor, 200);
                }
            } else if (selectedItem != null && selectedItem instanceof ReimbOrRefund) {
                if (swipeAction == ACTION_EDIT) {
                    AppExecutors.postToMainDelayed(this::openReimbOrRefund, 200);
                }
            }
            // Reset after each release so a later tap or a swipe that never crosses a threshold
            // does not replay the previous action.
            swipeAction = ACTION_NONE;
        }
    }

    /**
     * Draws the coloured action strip behind the row and moves only the inner bill_layout, so the
     * strip shows through on the left.
     */
    @Override
    public void onChildDraw(@NonNull Canvas c, @NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder,
                            float dX, float dY, int actionState, boolean isCurrentlyActive) {
        // Drag and idle states fall through to the default drawing at the end.
        if (actionState == ItemTouchHelper.ACTION_STATE_SWIPE) {
            // Rows without a bill_layout view use the default whole-row translation, and their
            // swipe sets no action.
            View billLayout = viewHolder.itemView.findViewById(R.id.bill_layout);
            if (billLayout == null) {
                // 使用默认滑动动作
                super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
                return;
            }

            // 条目距离顶部的长度
            int top = viewHolder.itemView.getTop();

            // 条目滑动长度绝对值
            int itemMove = Math.round(Math.abs(dX));
            // 条目移动距离
            if (dX > 0) {

                // Height of the inner layout, used to centre the label vertically.
                int itemHeight = billLayout.getBottom() - billLayout.getTop();

                // 判断操作项
                if (selectedItem != null && selectedItem instanceof Bill) {
                    // 判断是否有报销项目
                    TextView reimbursement = viewHolder.itemView.findViewById(R.id.reimbursement);
                    // A bill gets the extra reimburse band only when it is flagged for
                    // reimbursement and its on-screen reimbursement label currently reads "待报销".
                    // The decision therefore depends on the rendered text as well as the entity.
                    if (((Bill) selectedItem).isReimbursement() && reimbursement != null && "待报销".equals(reimbursement.getText().toString())) {
                        // Bands run from the far end down. With thresholds 198, 396 and 594 px:
                        // 594 or more gives copy, 396 to 593 gives edit, 199 to 395 gives
                        // reimburse, and 198 or less gives cancel.
                        if (itemMove >= thirdThreshold) {
                            // Haptic feedback fires only when the band changes, not on every frame
                            // within the same band.
                            if (swipeAction != ACTION_COPY) {
                                // 产生震动
                                swipeAction = ACTION_COPY;
                                performSwipeHaptic(billLayout);
                            }
                            actionText = "复制";
                            backgroundPaint.setColor(SkinCompatResources.getColor(activity, R.color.colorSwipeTwo));
                        } else if (itemMove >= secondThreshold) {
                            if (swipeAction != ACTION_EDIT) {
                                // 产生震动
                                swipeAction = ACTION_EDIT;
                                performSwipeHaptic(billLayout);
                            }
                            actionText = "编辑";
                            backgroundPaint.setColor(SkinCompatResources.getColor(activity, R.color.colorSwipeOne));
                        } else if (itemMove > firstThreshold) {
                            if (swipeAction != ACTION_REIMBURSE) {
                                // 产生震动
                                swipeAction = ACTION_REIMBURSE;
                                performSwipeHaptic(billLayout);
                            }
                            actionText = "报销";
                            backgroundPaint.setColor(SkinCompatResources.getColor(activity, R.color.colorSwipeThree));
                        } else {
                            if (swipeAction != ACTION_NONE) {
                                swipeAction = ACTION_NONE;
                            }
                            actionText = "取消";
                            backgroundPaint.setColor(resources.getColor(R.color.grey));
                        }
                    } else {
                        // Ordinary bills have two bands: with the example thresholds, 396 px or
                        // more gives copy and 199 to 395 gives edit.
                        if (itemMove >= secondThreshold) {
                            if (swipeAction != ACTION_COPY) {
                                // 产生震动
                                swipeAction = ACTION_COPY;
                                performSwipeHaptic(billLayout);
                            }
                            actionText = "复制";
                            backgroundPaint.setColor(SkinCompatResources.getColor(activity, R.color.colorSwipeTwo));
                        } else if (itemMove > firstThreshold) {
                            if (swipeAction != ACTION_EDIT) {
                                // 产生震动
                                swipeAction = ACTION_EDIT;
                                performSwipeHaptic(billLayout);
                            }
                            actionText = "编辑";
                            backgroundPaint.setColor(SkinCompatResources.getColor(activity, R.color.colorSwipeOne));
                        } else {
                            if (swipeAction != ACTION_NONE) {
                                swipeAction = ACTION_NONE;
                            }
                            actionText = "取消";
                            backgroundPaint.setColor(resources.getColor(R.color.grey));
                        }
                    }
                } else if (selectedItem != null && (selectedItem instanceof ReimbOrRefund || selectedItem instanceof StockInfo)) {
                    // Refund and stock rows have one band: beyond firstThreshold the action is
                    // edit, otherwise cancel.
                    if (itemMove > firstThreshold) {
                        if (swipeAction != ACTION_EDIT) {
                            // 产生震动
                            swipeAction = ACTION_EDIT;
                            performSwipeHaptic(billLayout);
                        }
                        actionText = "编辑";
                        backgroundPaint.setColor(SkinCompatResources.getColor(activity, R.color.colorSwipeOne));
                    } else {
                        if (swipeAction != ACTION_NONE) {
                            swipeAction = ACTION_NONE;
                        }
                        actionText = "取消";
                        backgroundPaint.setColor(resources.getColor(R.color.grey));
                    }
                } else if (selectedItem != null) {
                    // Any other non-null item, such as a TransferInfo, gets edit and copy bands.
                    // On release only TransferInfo has handlers for them.
                    if (itemMove >= secondThreshold) {
                        if (swipeAction != ACTION_COPY) {
                            // 产生震动
                            swipeAction = ACTION_COPY;
                            performSwipeHaptic(billLayout);
                        }
                        actionText = "复制";
                        backgroundPaint.setColor(SkinCompatResources.getColor(activity, R.color.colorSwipeTwo));
                    } else if (itemMove > firstThreshold) {
                        if (swipeAction != ACTION_EDIT) {
                            // 产生震动
                            swipeAction = ACTION_EDIT;
                            performSwipeHaptic(billLayout);
                        }
                        actionText = "编辑";
                        backgroundPaint.setColor(SkinCompatResources.getColor(activity, R.color.colorSwipeOne));
                    } else {
                        if (swipeAction != ACTION_NONE) {
                            swipeAction = ACTION_NONE;
                        }
                        actionText = "取消";
                        backgroundPaint.setColor(resources.getColor(R.color.grey));
                    }
                } else {
                    // No recorded item means nothing to do: the label is cleared, so the block
                    // below skips drawing and leaves the row unmoved.
                    swipeAction = ACTION_NONE;
                    actionText = "";
                }
                if (!TextUtils.isEmpty(actionText)) {
                    // The strip spans from bill_layout's left edge to the current swipe distance,
                    // at the row's vertical position in the RecyclerView.
                    c.drawRect(billLayout.getLeft(), billLayout.getTop() + top, itemMove, billLayout.getBottom() + top, backgroundPaint);
                    // The label's x keeps a fixed gap behind the strip's moving edge. Example:
                    // firstThreshold 198 and textPadding 48 with itemMove 300 put the text at 300
                    // - (99 + 24) = 177. The y adds half the 13dp text size to the layout's
                    // mid-height so the baseline sits near the centre.
                    c.drawText(actionText, itemMove - (firstThreshold / 2 + textPadding / 2), top + billLayout.getTop() + itemHeight / 2 + ConvertUtils.dp2px(13) / 2, textPaint);
                    // 拖动item
                    billLayout.setTranslationX(dX);
                }
            } else {
                // 拖动item
                billLayout.setTranslationX(dX);
            }
        } else {
            // Default drawing applies the standard translation for non-swipe states.
            super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
        }
    }

    /**
     * viewHolder对应的数据
     */
    private Object getItem(RecyclerView.ViewHolder viewHolder) {
        // Returns null whenever the holder cannot be mapped to a data item; callers treat null as
        // "not swipeable" or "no action".
        if (viewHolder == null || adapter == null) {
            return null;
        }
        // -1 is RecyclerView's NO_POSITION, returned while the holder is being removed or its
        // adapter position is pending.
        int adapterPosition = viewHolder.getAdapterPosition();
        if (adapterPosition == -1) {
            return null;
        }
        // Adapter positions include header views, but the data list does not. Example: with one
        // header, adapter position 3 maps to data index 2.
        int position = adapterPosition - adapter.getHeaderLayoutCount();
        List data = adapter.getData();
        if (data == null || position < 0 || position >= data.size()) {
            return null;
        }
        return data.get(position);
    }

    /**
     * Starts the bill editor for a result with request code 8; the host activity's result handler
     * sees it.
     */
    private void startBillForResult(Bundle bundle) {
        ActivityLauncher.startActivityForResultWithExtras(activity, AddBillActivity.class, bundle, 8);
    }

    /**
     * Opens the bill editor on the existing bill by id and owner id. It must run after
     * selectedItem has been checked to be a Bill in onSelectedChanged, since the casts are
     * unchecked.
     */
    private void editBill() {
        Bundle bundle = new Bundle();
        bundle.putLong("billId", ((Bill) selectedItem).getBillId());
        bundle.putInt("userId", ((Bill) selectedItem).getUserId());
        ActivityLauncher.startActivityWithExtras(activity, AddBillActivity.class, bundle);
    }

    /**
     * Copy entry point used by the delayed post; it casts selectedItem as it stands when the
     * runnable executes.
     */
    private void copySelectedBill() {
        openBillCopy((Bill) selectedItem);
    }

    /**
     * Chooses the edit screen by transfer type. Types not listed here open nothing.
     */
    private void openTransferActivity() {
        TransferInfo transferInfo = (TransferInfo) selectedItem;
        // 转账
        if (transferInfo.getType() == TransferInfo.TYPE_TRANSFER) {
            Bundle bundle = new Bundle();
            bundle.putLong("transferId", transferInfo.getTransferId());
            ActivityLauncher.startActivityWithExtras(activity, TransferEditActivity.class, bundle);
        }
        // 还款
        else if (transferInfo.getType() == TransferInfo.TYPE_REPAYMENT) {
            Bundle bundle = new Bundle();
            bundle.putLong("assetId", transferInfo.getToAssetId());
            // For repayment, collection and lending rows the transfer id is passed as an int
            // "lendId", so ids beyond int range would be truncated.
            bundle.putInt("lendId", (int) transferInfo.getTransferId());
            ActivityLauncher.startActivityWithExtras(activity, RepaymentActivity.class, bundle);
        }
        // 收款
        else if (transferInfo.getType() == TransferInfo.TYPE_COLLECTION) {
            Bundle bundle = new Bundle();
            bundle.putLong("assetId", transferInfo.getToAssetId());
            bundle.putInt("lendId", (int) transferInfo.getTransferId());
            ActivityLauncher.startActivityWithExtras(activity, CollectionActivity.class, bundle);
        }
        // 债务
        else if (transferInfo.getType() == TransferInfo.TYPE_LEND || transferInfo.getType() == TransferInfo.TYPE_BORROW) {
            Bundle bundle = new Bundle();
            bundle.putLong("assetId", transferInfo.getToAssetId());
            bundle.putInt("lendId", (int) transferInfo.getTransferId());
            ActivityLauncher.startActivityWithExtras(activity, LendAddActivity.class, bundle);
        }
    }

    /**
     * Copy entry point for transfers, posted with a delay from onSelectedChanged.
     */
    private void copySelectedTransfer() {
        startTransferCopy((TransferInfo) selectedItem);
    }

    /**
     * Opens a new bill pre-filled from an existing one; no bill id is passed, so the editor
     * creates a new record rather than editing this one.
     */
    private void openBillCopy(Bill bill) {
        Bundle bundle = new Bundle();
        BillInfo billInfo = new BillInfo();
        billInfo.setRemark(bill.getRemark());
        // The amount is passed as text through string concatenation of the double cost.
        billInfo.setNumber(bill.getCost() + "");
        // The category is sent as "parent-child" names. A missing parent falls back to the
        // OTHER_CATEGORY_ID category's name with an empty child part, and a missing child keeps
        // the trailing dash.
        ParentCategory parentCategory = ParentCategoryActions.findCategoryById(bill.getParentCategoryId());
        ChildCategory childCategory = ChildCategoryHelper.findByCategoryId(bill.getChildCategoryId());
        if (parentCategory == null) {
            billInfo.setType(ParentCategoryActions.findCategoryById(CategoryDefaults.OTHER_CATEGORY_ID).getCategoryName() + "-");
        } else if (childCategory == null) {
            billInfo.setType(parentCategory.getCategoryName() + "-");
        } else {
            billInfo.setType(parentCategory.getCategoryName() + "-" + childCategory.getCategoryName());
        }
        bundle.putParcelable("billInfo", billInfo);
        bundle.putLong("assetId", bill.getAssetId());
        bundle.putLong("accountBookId", bill.getBookId());
        bundle.putBoolean("notIntoBudget", bill.isNotIntoBudget());
        bundle.putBoolean("notIntoTotal", bill.isNotIntoTotal());
        bundle.putDouble("discountNum", bill.getDiscountNumber());
        bundle.putDouble("currencyDiscountNum", bill.getCurrencyDiscountNumber());
        bundle.putString("currencyInfo", bill.getCurrencyInfo());
        bundle.putDouble("currencyAssetNumber", bill.getCurrencyAssetNumber());
        // Lets the user change the category in the copy.
        bundle.putBoolean("changeCategory", true);
        // For reimbursable bills, the reimbursement record's asset id is passed so the copy keeps
        // the same reimbursement account; no record means nothing is added.
        if (bill.isReimbursement()) {
            Reimbursement reimbursement = ReimbursementAction.getByBillId(bill.getBillId());
            if (reimbursement != null) {
                bundle.putLong("reimbursementId", reimbursement.getAssetId());
            }
        }
        // Tag ids are resolved to names; ids with no matching tag are skipped, and an empty or
        // null tag list adds no "tags" extra.
        if (bill.getTags() != null && bill.getTags().size() > 0) {
            ArrayList tagList = new ArrayList<>();
            for (Long tagId : bill.getTags()) {
                Tag tag = TagRepository.findTagById(tagId);
                if (tag != null) {
                    tagList.add(tag.getTagName());
                }
            }
            bundle.putParcelableArrayList("tags", tagList);
        }
        ActivityLauncher.startActivityWithExtras(activity, AddBillActivity.class, bundle);
    }

    /**
     * Copies the transfer's amounts, accounts, fee and type into a ModuleTransfer and opens the
     * bill editor for a result with it.
     */
    private void startTransferCopy(TransferInfo transferInfo) {
        Bundle bundle = new Bundle();
        ModuleTransfer moduleTransfer = new ModuleTransfer();
        moduleTransfer.setRemark(transferInfo.getRemark());
        moduleTransfer.setCost(transferInfo.getCost());
        moduleTransfer.setFromAssetId(transferInfo.getFromAssetId());
        moduleTransfer.setToAssetId(transferInfo.getToAssetId());
        moduleTransfer.setServiceCharge(transferInfo.getServiceCharge());
        moduleTransfer.setType(transferInfo.getType());
        bundle.putParcelable(ModuleTransfer.class.getSimpleName(), moduleTransfer);
        // Posted to the main thread again even though the caller already runs there from a delayed
        // post, so the launch happens on a later message.
        AppExecutors.postToMain(() -> startBillForResult(bundle));
    }

    /**
     * Plays a key-tap haptic only when the app's own setting allows it. FLAG_IGNORE_GLOBAL_SETTING
     * makes the app setting decide rather than the system haptic setting.
     */
    private void performSwipeHaptic(View view) {
        if (SettingAction.isHapticFeedbackEnabled()) {
            view.performHapticFeedback(HapticFeedbackConstants.KEYBOARD_TAP, HapticFeedbackConstants.FLAG_IGNORE_GLOBAL_SETTING);
        }
    }

    /**
     * Picks the stock editor from the linked stock asset's type. A missing asset falls through to
     * the general AddStockInfoActivity, and all three editors receive the same two ids.
     */
    private void openStockEditor() {
        StockInfo stockInfo = (StockInfo) selectedItem;
        StockAsset stockAsset = StockAssetAction.findByStockAssetId(stockInfo.getStockAssetId());
        // The monetary editor needs both asset type 20 and isMonetary(); type 20 without it goes
        // to the general editor.
        if (stockAsset != null && stockAsset.getAssetType() == 20 && stockAsset.isMonetary()) {
            Bundle bundle = new Bundle();
            bundle.putLong("stockInfoId", stockInfo.getStockInfoId());
            bundle.putLong("stockAssetId", stockInfo.getStockAssetId());
            ActivityLauncher.startActivityWithExtras(activity, AddMonetaryStockInfoActivity.class, bundle);
        } else if (stockAsset != null && stockAsset.getAssetType() == 25) {
            Bundle bundle = new Bundle();
            bundle.putLong("stockInfoId", stockInfo.getStockInfoId());
            bundle.putLong("stockAssetId", stockInfo.getStockAssetId());
            ActivityLauncher.startActivityWithExtras(activity, AddSelfStockInfoActivity.class, bundle);
        } else {
            Bundle bundle = new Bundle();
            bundle.putLong("stockInfoId", stockInfo.getStockInfoId());
            bundle.putLong("stockAssetId", stockInfo.getStockAssetId());
            ActivityLauncher.startActivityWithExtras(activity, AddStockInfoActivity.class, bundle);
        }
    }

    /**
     * A record covering more than one bill opens a list of those bills. A single-bill refund opens
     * the refund editor. A single-bill record of any other type opens nothing.
     */
    private void openReimbOrRefund() {
        ReimbOrRefund reimbOrRefund = (ReimbOrRefund) selectedItem;
        // Unboxes the Long ids into a primitive array because the bundle extra takes long[].
        if (reimbOrRefund.getBillIds() != null && reimbOrRefund.getBillIds().size() > 1) {
            long[] ids = new long[reimbOrRefund.getBillIds().size()];
            for (int i = 0; i < reimbOrRefund.getBillIds().size(); i++) {
                ids[i] = reimbOrRefund.getBillIds().get(i);
            }
            Bundle bundle = new Bundle();
            bundle.putLongArray("ids", ids);
            ActivityLauncher.startActivityWithExtras(activity, CommonBillListActivity.class, bundle);
        } else if (reimbOrRefund.getType() == ReimbOrRefund.TYPE_REFUND) {
            Bundle bundle = new Bundle();
            bundle.putLong("billId", reimbOrRefund.getBillId());
            // Rebuilds the refund's amounts, account, time, remark and JSON payload into a
            // RefundInfo so the editor can show the existing entry.
            RefundInfo refundInfo = new RefundInfo();
            refundInfo.setAssetId(reimbOrRefund.getAssetId());
            refundInfo.setNumber(reimbOrRefund.getNum());
            refundInfo.setCostNum(reimbOrRefund.getCostNum());
            refundInfo.setRemark(reimbOrRefund.getRemark());
            refundInfo.setTime(reimbOrRefund.getTime());
            refundInfo.setAssetNum(reimbOrRefund.getAssetNum());
            refundInfo.setJsonStr(reimbOrRefund.getJsonStr());
            bundle.putParcelable(RefundInfo.class.getSimpleName(), refundInfo);
            ActivityLauncher.startActivityWithExtras(activity, EditRefundActivity.class, bundle);
        }
    }

    /**
     * Same-currency case: the entered amount is both what the account receives and what counts
     * against the bill. All rows are then redrawn to refresh reimbursement labels.
     */
    private void applyReimbursement(Bill bill, Reimbursement reimbursement, Asset asset, double number, String remark, boolean isEnd, long time) {
        saveReimbursement(bill, reimbursement, asset, number, number, remark, isEnd, time);
        adapter.notifyItemRangeChanged(0, adapter.getItemCount());
    }

    /**
     * Foreign-currency case: the account receives assetNumber in its own currency while costNumber
     * counts against the bill; the adapter is not refreshed here.
     */
    private void applyCurrencyReimbursement(Bill bill, Reimbursement reimbursement, Asset asset, double assetNumber, double costNumber,
                                            String remark, boolean isEnd, long time) {
        saveReimbursement(bill, reimbursement, asset, assetNumber, costNumber, remark, isEnd, time);
    }

    /**
     * Does nothing if the bill has no reimbursement record. The asset's currency picks between the
     * plain and currency dialogs.
     */
    private void showReimbursementDialog(Bill bill, Asset asset) {
        Reimbursement reimbursement = ReimbursementAction.getByBillId(bill.getBillId());
        if (reimbursement == null) {
            return;
        }
        if (TextUtils.isEmpty(asset.getCurrency())) {
            // The default amount is what remains unreimbursed, floored at zero. Example: cost -150
            // with 100 already reimbursed gives 50, and 200 reimbursed gives 0.
            double diff = Math.abs(bill.getCost()) - reimbursement.getReimbursementNum();
            if (diff < 0) {
                diff = 0;
            }
            ReimbursementDialog.newInstance(diff, "", System.currentTimeMillis())
                    .setListener((number, remark, isEnd, time) -> applyReimbursement(bill, reimbursement, asset, number, remark, isEnd, time))
                    .show(activity.getSupportFragmentManager(), "reimbursement");
        } else {
            // The currency dialog receives the asset's currency and the app's currency code, and
            // returns both amounts to the listener.
            CurrencyReimbursementDialog.newInstance(asset.getCurrency(), SettingAction.getCurrencyCode())
                    .setListener((assetNumber, costNumber, remark, isEnd, time) ->
                            applyCurrencyReimbursement(bill, reimbursement, asset, assetNumber, costNumber, remark, isEnd, time))
                    .show(activity.getSupportFragmentManager(), "reimbursement");
        }
    }

    /**
     * First step of the reimburse swipe: pick the receiving account, then continue to the amount
     * dialog for that account.
     */
    private void showReimbursementAssetPicker(Bill bill) {
        new AssetSelectDialog().showWithTitle("报销到账账户", activity, -1L, asset -> showReimbursementDialog(bill, asset));
    }

    /**
     * Records one reimbursement payment. number is credited to the asset and reimbursementNumber
     * is added to the running total. When isEnd is set, the bill is closed and a difference bill
     * is offered; otherwise the bill is removed from groups and other screens are told it changed.
     */
    private void saveReimbursement(Bill bill, Reimbursement reimbursement, Asset asset, double number, double reimbursementNumber,
                                   String remark, boolean isEnd, long time) {
        // isEnd only ever sets the end flag; a false value never reopens a finished reimbursement.
        if (isEnd) {
            reimbursement.setEnd(true);
        }
        reimbursement.addReimbursementNum(reimbursementNumber);
        reimbursement.addReimbursementNumber(asset.getAssetId(), number, time, remark, reimbursementNumber);
        // The record is saved before the balance changes, so its running total already includes
        // this payment when the mismatch check below reads it.
        ReimbursementAction.saveAndSync(reimbursement);
        AssetRepository.increaseAssetBalance(number, asset, "金额报销到账：" + BillDao.getBillRemark(bill));
        if (isEnd) {
            bill.setReimbursementEnd(true);
            // The bill is saved with its end flag before the mismatch check, so it is closed
            // whether or not the user accepts the difference bill.
            BillDao.saveBill(bill, true);
            // 检查报销总金额与账单金额是否相等
            if (MoneyFormatUtils.roundTo2Decimals(reimbursement.getReimbursementNum()) != Math.abs(MoneyFormatUtils.roundTo2Decimals(bill.getCost()))) {
                // The difference is reimbursed total minus absolute cost, both rounded to 2
                // decimals. Example: cost -100 with 120 reimbursed gives +20, and 80 reimbursed
                // gives -20. The value is captured for the dialog callback.
                double diff = MoneyFormatUtils.roundTo2Decimals(reimbursement.getReimbursementNum()) - Math.abs(MoneyFormatUtils.roundTo2Decimals(bill.getCost()));
                CommonDialog.newInstance("提示",
                                "由于报销账单不计入收支，当报销金额与账单金额不一致时，差额部分如要记作收入或支出，需要生成差额账单，是否为本次报销生成差额账单？",
                                "生成",
                                "不生成")
                        .setListener(new CommonDialog.DialogActionListener() {
                            // Creates and saves the difference bill, then links it to the original
                            // bill, only when the user confirms.
                            @Override
                            public void onConfirm() {
                                // 确定
                                Bill billB = new Bill();
                                billB.setTime(time);
                                billB.setCost(diff);
                                if (TextUtils.isEmpty(bill.getRemark())) {
                                    billB.setRemark("报销差额");
                                } else {
                                    billB.setRemark("报销差额：" + bill.getRemark());
                                }
                                // A positive difference becomes income. It copies the categories
                                // of an earlier difference bill when one is found, and otherwise
                                // uses the default income parent with the other-income child. A
                                // negative difference reuses the original bill's categories.
                                if (diff > 0) {
                                    Bill referenceBill = BillDao.findReimburseDiffBill(true);
                                    if (referenceBill == null) {
                                        billB.setParentCategoryId(CategoryDefaults.INCOME_CATEGORY_ID);
                                        billB.setChildCategoryId(CategoryIconData.OTHER_INCOME_ID);
                                    } else {
                                        billB.setParentCategoryId(referenceBill.getParentCategoryId());
                                        billB.setChildCategoryId(referenceBill.getChildCategoryId());
                                    }
                                } else {
                                    billB.setParentCategoryId(bill.getParentCategoryId());
                                    billB.setChildCategoryId(bill.getChildCategoryId());
                                }
                                billB.setRecordTime(System.currentTimeMillis());
                                // The bill type is set to 1, and the book and user are copied from
                                // the original so the new bill lands in the same ledger.
                                billB.setBillType(1);
                                billB.setBookId(bill.getBookId());
                                billB.setUserId(bill.getUserId());
                                // saveBill's returned id links the new bill to the original
                                // through BillRelatedRepository.
                                int billId = BillDao.saveBill(billB);
                                BillRelatedRepository.addBillRelation(bill.getBillId(), billId);
                            }

                            // Declining leaves the reimbursement closed with no difference bill.
                            @Override
                            public void cancel() {

                            }
                        })
                        .show(activity.getSupportFragmentManager(), "tip");
            }
        } else {
            // Unfinished reimbursements detach the bill from its groups, then a BillChangedEvent3
            // lets subscribers refresh.
            BillGroupUtils.removeBillFromGroups(bill, false, true);
            EventBus.getDefault().post(new BillChangedEvent3());
        }
    }

}
