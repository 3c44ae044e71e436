/*
 * Turns a rightward swipe on a list row into an action on that row's item: edit, copy, or, for a
 * bill still awaiting reimbursement, a reimbursement flow. While the finger moves, onChildDraw
 * measures how far the row has slid and picks an action zone from three width thresholds. It then
 * paints a coloured strip with the action's word and slides only the row's inner layout.
 * onSelectedChanged records the item when a swipe starts and, when the gesture ends, calls the
 * edit, copy or reimbursement method, which opens another screen or dialog with bundled extras.
 * The swipe threshold and escape velocity are set out of reach, so in practice the row springs
 * back instead of being swiped away.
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
import com.welrovel.bill.database.action.BillGroupUtils;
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
import com.welrovel.bill.dialog.ReimbursementDialog;
import com.welrovel.bill.dialog.bottomDialog.AssetSelectDialog;
import com.welrovel.bill.entity.ModuleTransfer;
import com.welrovel.bill.entity.RefundInfo;
import com.welrovel.bill.entity.ReimbOrRefund;
import com.welrovel.bill.entity.TransferInfo;
import com.welrovel.bill.http.entity.BillInfo;
import com.welrovel.bill.utils.MoneyFormatUtils;
import com.welrovel.bill.utils.ActivityLauncher;
import com.welrovel.bill.utils.AppExecutors;

import java.util.ArrayList;

import skin.support.content.res.SkinCompatResources;

/**
 * State is shared across the gesture: onChildDraw writes swipeAction on every frame and
 * onSelectedChanged reads and resets it, while selectedItem is set when a swipe starts and read by
 * both. ItemTouchHelper selects one row at a time, so one swipe is tracked at a time.
 */
public class CommonRecycleItemTouchHelper extends ItemTouchHelper.Callback {
    private static final String TAG = "CommonRecycleItemTouchHelper";
    // 无动作（取消），同时对应滑动状态值
    public static final int STATE_SWIPE = 1;
    // 编辑动作
    public static final int ACTION_EDIT = 2;
    // 复制动作
    public static final int ACTION_COPY = 3;
    // 报销动作
    public static final int ACTION_REIMBURSE = 4;
    /**
     * The swiped holder's layout position is used as an index into this adapter's getData() list
     * to find the item, and the adapter is refreshed after a reimbursement.
     */
    private BaseQuickAdapter adapter;
    // 滑动提示文字
    private String actionLabel;
    // 当前右滑触发的动作
    private int swipeAction = STATE_SWIPE;
    /**
     * Host activity, used to launch the edit and copy screens, to read skin colours and to supply
     * the fragment manager for dialogs.
     */
    private AppCompatActivity activity;
    // 当前选择项
    private Object selectedItem;
    /**
     * Application resources, used for the white text colour and the grey cancel colour, which do
     * not follow the skin.
     */
    private Resources resources;
    // 第一次滑动触发的区域宽度
    private int firstThreshold;
    // 滑动宽度突破第二个区域时
    private int secondThreshold;
    // 滑动宽度突破第三个区域时
    private int thirdThreshold;
    // 内容区域宽度
    private int contentWidth;
    // 字体边间距
    private int textMargin;
    // 绘制背景
    private Paint backgroundPaint;
    // 绘制文本
    private Paint textPaint;
    // 震动器
    private Vibrator vibrator;

    public CommonRecycleItemTouchHelper(AppCompatActivity activity, BaseQuickAdapter adapter) {
        this.activity = activity;
        this.adapter = adapter;
        this.resources = MyApplication.getInstance().getResources();
        // Thresholds are fractions of the screen width minus 30 dp, not of the row's measured
        // width; for example, a 1080 px screen where 30 dp is 90 px gives a contentWidth of 990
        // and thresholds of 198, 396 and 594 px of slide.
        contentWidth = ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(30);
        firstThreshold = (int) (contentWidth * 0.2f);
        secondThreshold = (int) (contentWidth * 0.4f);
        thirdThreshold = (int) (contentWidth * 0.6f);
        textMargin = ConvertUtils.dp2px(16);
        backgroundPaint = new Paint();
        textPaint = new Paint();
        textPaint.setColor(resources.getColor(R.color.white));
        textPaint.setTextSize(ConvertUtils.dp2px(13));
        textPaint.setAntiAlias(true);
        vibrator = (Vibrator) MyApplication.getInstance().getSystemService(Context.VIBRATOR_SERVICE);
    }

    /**
     * 复制bill信息
     * @param bill 原始bill
     */
    private void copyBill(Bill bill) {
        // Builds a new-bill request pre-filled from the given bill and opens the add screen
        // without a billId extra, unlike editBill, which opens the existing bill.
        Bundle bundle = new Bundle();
        BillInfo billInfo = new BillInfo();
        billInfo.setRemark(bill.getRemark());
        // The cost is passed in its string form, so -12.5 becomes "-12.5".
        billInfo.setNumber(bill.getCost() + "");
        // 分类数据
        ParentCategory parentCategory = ParentCategoryActions.findCategoryById(bill.getParentCategoryId());
        ChildCategory childCategory = ChildCategoryHelper.findByCategoryId(bill.getChildCategoryId());
        if (parentCategory == null) {
            // The type text is "parent-child"; a missing parent falls back to the name of the
            // default other category plus "-其他", and a missing child keeps the parent name with
            // the same suffix.
            billInfo.setType(ParentCategoryActions.findCategoryById(CategoryDefaults.OTHER_CATEGORY_ID).getCategoryName() + "-其他");
        } else {
            if (childCategory == null) {
                billInfo.setType(parentCategory.getCategoryName() + "-其他");
            } else {
                billInfo.setType(parentCategory.getCategoryName() + "-" + childCategory.getCategoryName());
            }
        }

        // The bill's account, book, budget and total flags, discounts and multi-currency values
        // travel as separate extras beside the BillInfo.
        bundle.putParcelable("billInfo", billInfo);
        // 账户
        bundle.putLong("assetId", bill.getAssetId());
        // 账本
        bundle.putLong("accountBookId", bill.getBookId());
        // 不计入预算
        bundle.putBoolean("notIntoBudget", bill.isNotIntoBudget());
        // 不计入收支
        bundle.putBoolean("notIntoTotal", bill.isNotIntoTotal());
        // 优惠
        bundle.putDouble("discountNum", bill.getDiscountNumber());
        // 多币种优惠
        bundle.putDouble("currencyDiscountNum", bill.getCurrencyDiscountNumber());
        // 多币种信息
        bundle.putString("currencyInfo", bill.getCurrencyInfo());
        // 多币种折算资产计入的收支
        bundle.putDouble("currencyAssetNumber", bill.getCurrencyAssetNumber());
        // 关联报销单
        if (bill.isReimbursement()) {
            // Only bills flagged as reimbursement look up their reimbursement record; when no
            // record exists, the extra is left out.
            Reimbursement reimbursement = ReimbursementAction.getByBillId(bill.getBillId());
            if (reimbursement != null) {
                bundle.putLong("reimbursementId", reimbursement.getAssetId());
            }
        }
        // 标签
        if (bill.getTags() != null && bill.getTags().size() > 0) {
            // Tag ids are turned into tag names and ids with no matching tag are skipped; no tags
            // extra is added when the bill has no tags.
            ArrayList tags = new ArrayList<>();
            for (Long tagId : bill.getTags()) {
                Tag tag = TagRepository.findTagById(tagId);
                if (tag != null) {
                    tags.add(tag.getTagName());
                }
            }
            bundle.putParcelableArrayList("tags", tags);
        }
        // Started without a request code, unlike the transfer copy path.
        ActivityLauncher.startActivityWithExtras(activity, AddBillActivity.class, bundle);
    }

    /**
     * 复制转账信息
     */
    private void copyTransferInfo(TransferInfo transferInfo) {
        Bundle bundle = new Bundle();
        // Only the amount, remark, both asset ids, the fee and the type are carried over; the
        // transfer's own id is not, so the form is filled as a new entry.
        ModuleTransfer mModuleTransfer = new ModuleTransfer();
        mModuleTransfer.setRemark(transferInfo.getRemark());
        mModuleTransfer.setCost(transferInfo.getCost());
        mModuleTransfer.setFromAssetId(transferInfo.getFromAssetId());
        mModuleTransfer.setToAssetId(transferInfo.getToAssetId());
        mModuleTransfer.setServiceCharge(transferInfo.getServiceCharge());
        mModuleTransfer.setType(transferInfo.getType());
        bundle.putParcelable(ModuleTransfer.class.getSimpleName(), mModuleTransfer);
        // The launch is posted to the main thread rather than run in place.
        AppExecutors.postToMain(() -> startAddBillForResult(bundle));
    }
    
    /**
     * 打开编辑账单页面
     */
    private void startAddBillForResult(Bundle bundle) {
        // Opened for a result with request code 8, which reaches the host activity's result
        // handling.
        ActivityLauncher.startActivityForResultWithExtras(activity, AddBillActivity.class, bundle, 8);
    }
    
    /**
     * 编辑当前选中的账单
     */
    private void editBill() {
        Bundle bundle = new Bundle();
        // selectedItem is cast to Bill; this is reached only from the Bill branch of
        // onSelectedChanged.
        bundle.putLong("billId", ((Bill) selectedItem).getBillId());
        bundle.putInt("userId", ((Bill) selectedItem).getUserId());
        ActivityLauncher.startActivityWithExtras(activity, AddBillActivity.class, bundle);
    }


    /**
     * 复制当前选中的账单
     */
    private void copySelectedBill() {
        copyBill((Bill) selectedItem);
    }

    /**
     * 编辑当前选中的转账
     */
    private void editTransfer() {
        TransferInfo transferInfo = (TransferInfo) selectedItem;
        // Each transfer type opens its own screen; for repayment, collection, lend and borrow, the
        // transfer id is cast to int and sent as lendId along with the destination asset id. Any
        // other type does nothing.
        if (transferInfo.getType() == TransferInfo.TYPE_TRANSFER) {
            Bundle bundle = new Bundle();
            bundle.putLong("transferId", transferInfo.getTransferId());
            ActivityLauncher.startActivityWithExtras(activity, TransferEditActivity.class, bundle);
        } else if (transferInfo.getType() == TransferInfo.TYPE_REPAYMENT) {
            Bundle bundle = new Bundle();
            bundle.putLong("assetId", transferInfo.getToAssetId());
            bundle.putInt("lendId", (int) transferInfo.getTransferId());
            ActivityLauncher.startActivityWithExtras(activity, RepaymentActivity.class, bundle);
        } else if (transferInfo.getType() == TransferInfo.TYPE_COLLECTION) {
            Bundle bundle = new Bundle();
            bundle.putLong("assetId", transferInfo.getToAssetId());
            bundle.putInt("lendId", (int) transferInfo.getTransferId());
            ActivityLauncher.startActivityWithExtras(activity, CollectionActivity.class, bundle);
        } else if (transferInfo.getType() == TransferInfo.TYPE_LEND || transferInfo.getType() == TransferInfo.TYPE_BORROW) {
            Bundle bundle = new Bundle();
            bundle.putLong("assetId", transferInfo.getToAssetId());
            bundle.putInt("lendId", (int) transferInfo.getTransferId());
            ActivityLauncher.startActivityWithExtras(activity, LendAddActivity.class, bundle);
        }
    }


    /**
     * 复制当前选中的转账
     */
    private void copySelectedTransfer() {
        copyTransferInfo((TransferInfo) selectedItem);
    }

    /**
     * 编辑当前选中的持仓信息
     */
    private void editStock() {
        StockInfo stockInfo = (StockInfo) selectedItem;
        // The stock asset decides the form: asset type 20 that is monetary opens
        // AddMonetaryStockInfoActivity, type 25 opens AddSelfStockInfoActivity, and anything else,
        // including a missing asset, opens AddStockInfoActivity.
        StockAsset stockAsset = StockAssetAction.findByStockAssetId(stockInfo.getStockAssetId());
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
     *  编辑当前选择的报销退款信息
     */
    private void editReimbOrRefund() {
        ReimbOrRefund reimbOrRefund = (ReimbOrRefund) selectedItem;
        // More than one linked bill opens a list of those bills, with the ids copied into a long
        // array; with zero or one bill, only the refund type opens an editor and other types do
        // nothing.
        if (reimbOrRefund.getBillIds() != null && reimbOrRefund.getBillIds().size() > 1) {
            // 多个账单
            long[] ids = new long[reimbOrRefund.getBillIds().size()];
            for (int i = 0; i < reimbOrRefund.getBillIds().size(); i++) {
                ids[i] = reimbOrRefund.getBillIds().get(i);
            }
            Bundle bundle = new Bundle();
            bundle.putLongArray("ids", ids);
            ActivityLauncher.startActivityWithExtras(activity, CommonBillListActivity.class, bundle);
        } else {
            // 单个账单
            if (reimbOrRefund.getType() == ReimbOrRefund.TYPE_REFUND) {
                // 账单退款
                Bundle bundle = new Bundle();
                bundle.putLong("billId", reimbOrRefund.getBillId());
                // The refund's amounts, asset, remark, time and JSON string are copied into a
                // RefundInfo, so the edit screen starts from the stored values.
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
    }
    
    /**
     * 报销金额到账
     *
     * @param bill 账单信息
     * @param asset 资产信息
     * @param reimbursementNumber 报销金额
     * @param remark 备注
     * @param reimbursementEnd 是否报销完成
     * @param time 报销到账时间
     */
    private void reimburseToAccount(Bill bill, Asset asset, double reimbursementNumber, String remark, boolean reimbursementEnd, long time) {
        // When the bill has no reimbursement record, nothing happens, not even the balance change.
        Reimbursement reimbursement = ReimbursementAction.getByBillId(bill.getBillId());
        if (reimbursement != null) {
            if (reimbursementEnd) {
                reimbursement.setEnd(true);
            }
            // The amount is added both to the running total and as a dated entry tied to the
            // receiving asset, with 0 as the last argument.
            reimbursement.addReimbursementNum(reimbursementNumber);
            reimbursement.addReimbursementNumber(
                    asset.getAssetId(), reimbursementNumber, time, remark, 0
            );
            // The record is saved before the receiving asset's balance is raised by the same
            // amount.
            ReimbursementAction.saveAndSync(reimbursement);
            AssetRepository.increaseAssetBalance(reimbursementNumber, asset,
                "金额报销到账：" + BillDao.getBillRemark(bill));
            if (reimbursementEnd) {
                bill.setReimbursementEnd(true);
                BillDao.saveBill(bill, true);
                // Totals are compared after rounding to two decimals, against the absolute bill
                // cost. For example, a bill of -100 reimbursed 120 in total gives a difference of
                // 20, and one reimbursed 80 gives -20; either case asks whether to record the gap.
                if (MoneyFormatUtils.roundTo2Decimals(reimbursement.getReimbursementNum()) != Math.abs(MoneyFormatUtils.roundTo2Decimals(bill.getCost()))) {
                    // 由于报销账单不计入收支，当报销账单金额与实际金额不一致时，差额部分如果要计入收支，需要生成差额账单
                    double difference = MoneyFormatUtils.roundTo2Decimals(reimbursement.getReimbursementNum()) - Math.abs(MoneyFormatUtils.roundTo2Decimals(bill.getCost()));
                    // The listener gets the reimbursement time, the signed difference and the
                    // bill, so confirming records the gap as its own bill dated to the
                    // reimbursement.
                    CommonDialog.newInstance("提示",
                            "由于报销账单不计入收支，当报销金额与账单金额不一致时，差额部分如要记作收入或支出，需要生成差额账单，是否为本次报销生成差额账单？",
                            "生成",
                            "不生成")
                            .setListener(new ReimbDifferenceCallback(time, difference, bill))
                            .show(activity.getSupportFragmentManager(), "tip");
                }
            } else {
                // A partial reimbursement leaves the bill open and removes it from its groups
                // through BillGroupUtils.
                BillGroupUtils.removeBillFromGroups(bill, false, true);
            }
            // Every row is rebound, so any row that shows this bill picks up its new state.
            adapter.notifyItemRangeChanged(0, adapter.getItemCount());
        }
    }


    /**
     * 显示报销金额弹窗
     *
     * @param bill 账单信息
     * @param asset 报销到账账户
     */
    private void showReimbursementDialog(Bill bill, Asset asset) {
        // Pre-fills the amount still owed: the absolute cost minus what was already reimbursed,
        // clamped at zero. A cost of -100 with 30 reimbursed suggests 70, and with 110 reimbursed
        // suggests 0.
        double reimbursementBalance = Math.abs(bill.getCost()) - ReimbursementAction.getByBillId(bill.getBillId()).getReimbursementNum();
        ReimbursementDialog.newInstance(reimbursementBalance < 0 ? 0 : reimbursementBalance, "", System.currentTimeMillis())
                .setListener((reimbursementNumber, remark, reimbursementEnd, time) -> {
                    // The amount, remark, completion flag and time chosen in the dialog go
                    // straight to reimburseToAccount, together with the account picked before.
                    reimburseToAccount(bill, asset, reimbursementNumber, remark, reimbursementEnd, time);
                })
                .show(activity.getSupportFragmentManager(), "reimbursement");
    }

    /**
     * 显示选择报销到账账户弹窗
     *
     * @param bill 账单信息
     */
    private void showAccountPicker(Bill bill) {
        AssetSelectDialog assetSelectDialog = new AssetSelectDialog();
        // First step of the reimbursement flow: pick the receiving account, then show the amount
        // dialog for that account.
        assetSelectDialog.showWithTitle("报销到账账户", activity, -1, asset -> {
            showReimbursementDialog(bill, asset);
        });
    }

    /**
     * 滑动时根据设置触发震动反馈
     */
    private void vibrateOnSwipe(View view) {
        // FLAG_IGNORE_GLOBAL_SETTING makes the tap play even when system haptics are off, so only
        // the app's own setting decides.
        if (SettingAction.isHapticFeedbackEnabled()) {
            view.performHapticFeedback(HapticFeedbackConstants.KEYBOARD_TAP,
                    HapticFeedbackConstants.FLAG_IGNORE_GLOBAL_SETTING);
        }
    }

    @Override
    public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder, @NonNull RecyclerView.ViewHolder viewHolder1) {
        // Rows are never reordered; getMovementFlags offers no drag directions either.
        return false;
    }

    /**
     * 开始滑动时记录选中项，滑动结束时执行对应动作
     * @param viewHolder  当前的viewholder
     * @param actionState 动作的状态
     */
    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        super.onSelectedChanged(viewHolder, actionState);
        com.blankj.utilcode.util.LogUtils.e("onSelectedChanged:" + actionState);
        // STATE_SWIPE equals ItemTouchHelper.ACTION_STATE_SWIPE, so this branch runs when a swipe
        // starts and stores the item under the finger. Any other state, normally idle after the
        // row springs back, runs the action chosen during the gesture.
        if (actionState == STATE_SWIPE) {
            selectedItem = adapter.getData().get(viewHolder.getLayoutPosition());
        } else {
            if (selectedItem != null && selectedItem instanceof Bill) {
                // 账单
                if (swipeAction == ACTION_EDIT) {
                    // The 200 ms delay matches getAnimationDuration, so the screen opens at about
                    // the time the row's return animation ends.
                    AppExecutors.postToMainDelayed(this::editBill, 200);
                } else if (swipeAction == ACTION_COPY) {
                    AppExecutors.postToMainDelayed(this::copySelectedBill, 200);
                } else if (swipeAction == ACTION_REIMBURSE) {
                    // Reimbursement is not delayed; the account picker is shown at once.
                    showAccountPicker((Bill) selectedItem);
                }
            } else if(selectedItem != null && selectedItem instanceof TransferInfo) {
                // 转账
                if (swipeAction == ACTION_EDIT) {
                    AppExecutors.postToMainDelayed(this::editTransfer, 200);
                } else if (swipeAction == ACTION_COPY) {
                    AppExecutors.postToMainDelayed(this::copySelectedTransfer, 200);
                }
            } else if (selectedItem != null && selectedItem instanceof StockInfo) {
                // 持仓
                if (swipeAction == ACTION_EDIT) {
                    AppExecutors.postToMainDelayed(this::editStock, 200);
                }
            } else if (selectedItem != null && selectedItem instanceof ReimbOrRefund) {
                // 报销退款
                if (swipeAction == ACTION_EDIT) {
                    AppExecutors.postToMainDelayed(this::editReimbOrRefund, 200);
                }
            }
            // Reset so the next gesture starts with no action; selectedItem is kept and is
            // overwritten when the next swipe starts.
            swipeAction = STATE_SWIPE;
        }
    }

    @Override
    public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {
    }

    @Override
    public void clearView(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);
    }

    @Override
    public long getAnimationDuration(@NonNull RecyclerView recyclerView, int animationType, float animateDx, float animateDy) {
        // The same 200 ms used for the action delays in onSelectedChanged.
        return 200L;
    }
    /**
     * 决定当前View（viewHolder）支持的滑动方向
     *
     * @param recyclerView 回调的RecyclerView
     * @param viewHolder 当前的ViewHolder
     */
    @Override
    public int getMovementFlags(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
        // Holders at positions past the end of the data list get no movement.
        if (viewHolder.getLayoutPosition() < adapter.getData().size()) {
            Object item = adapter.getData().get(viewHolder.getLayoutPosition());
            // Bills for which notSelf() is true, and reimbursement-type entries, cannot be swiped;
            // every other item may only swipe right, with no drag.
            if (item instanceof Bill && ((Bill) item).notSelf()) {
                return ItemTouchHelper.Callback.makeMovementFlags(0, 0);
            }
            if (item instanceof ReimbOrRefund && ((ReimbOrRefund) item).getType() == ReimbOrRefund.TYPE_REIMBURSEMENT) {
                return ItemTouchHelper.Callback.makeMovementFlags(0, 0);
            }
            return ItemTouchHelper.Callback.makeMovementFlags(0, ItemTouchHelper.RIGHT);
        }
        return ItemTouchHelper.Callback.makeMovementFlags(0, 0);
    }

    @Override
    public float getSwipeEscapeVelocity(float defaultValue) {
        // Far above any real fling speed, so a fast flick does not complete the swipe.
        return 99999f;
    }

    @Override
    public float getSwipeThreshold(@NonNull RecyclerView.ViewHolder viewHolder) {
        // The row would have to slide ten times its own width to count as swiped. That cannot
        // happen, so onSwiped does nothing, the row animates back, and onSelectedChanged then sees
        // the idle state.
        return 10F;
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return super.isItemViewSwipeEnabled();
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return super.isLongPressDragEnabled();
    }


    /**
     * 右滑时绘制操作背景和文字，并让内容跟随手指移动
     */
    @Override
    public void onChildDraw(@NonNull Canvas c, @NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
        if (actionState == ItemTouchHelper.ACTION_STATE_SWIPE) {
            // Rows without bill_layout are moved whole by the default drawing and get no action
            // strip.
            View billLayout = viewHolder.itemView.findViewById(R.id.bill_layout);
            if (billLayout == null) {
                super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
                return;
            }
            // The canvas belongs to the RecyclerView, so the row-local bounds of bill_layout are
            // shifted down by the item's top.
            int billLayoutTop = viewHolder.itemView.getTop();
            // 获取View的位置信息
            float translationX = dX;
            // The slide distance picks the zone; each change of zone sets swipeAction and vibrates
            // once, while falling back to cancel does not vibrate.
            int rightEdge = Math.round(Math.abs(translationX));
            if (translationX > 0) {
                // 右滑
                // 计算背景矩形的位置和大小
                int height = billLayout.getBottom() - billLayout.getTop();

                if (selectedItem != null && selectedItem instanceof Bill) {
                    // 选中的Bill
                    TextView reimbursement = viewHolder.itemView.findViewById(R.id.reimbursement);
                    // A bill gets three actions only if it is flagged for reimbursement and its
                    // row's label reads "待报销". With thresholds of 198/396/594, a 400 px slide
                    // means edit here but copy for other bills. The first zone starts strictly
                    // above firstThreshold, so a slide of exactly 198 px still cancels.
                    if (((Bill) selectedItem).isReimbursement() && reimbursement != null && "待报销".equals(reimbursement.getText().toString())) {
                        if (rightEdge >= thirdThreshold) {
                            if (swipeAction != ACTION_COPY) {
                                swipeAction = ACTION_COPY;
                                vibrateOnSwipe(billLayout);
                            }
                            actionLabel = "复制";
                            backgroundPaint.setColor(SkinCompatResources.getColor(activity, R.color.colorSwipeThree));
                        } else if (rightEdge >= secondThreshold) {
                            if (swipeAction != ACTION_EDIT) {
                                swipeAction = ACTION_EDIT;
                                vibrateOnSwipe(billLayout);
                            }
                            actionLabel = "编辑";
                            backgroundPaint.setColor(SkinCompatResources.getColor(activity, R.color.colorSwipeTwo));
                        } else if (rightEdge > firstThreshold) {
                            if (swipeAction != ACTION_REIMBURSE) {
                                swipeAction = ACTION_REIMBURSE;
                                vibrateOnSwipe(billLayout);
                            }
                            actionLabel = "报销";
                            backgroundPaint.setColor(SkinCompatResources.getColor(activity, R.color.colorSwipeOne));
                        } else {
                            if (swipeAction != STATE_SWIPE) {
                                swipeAction = STATE_SWIPE;
                            }
                            actionLabel = "取消";
                            backgroundPaint.setColor(resources.getColor(R.color.grey));
                        }
                    } else {
                        if (rightEdge >= secondThreshold) {
                            if (swipeAction != ACTION_COPY) {
                                swipeAction = ACTION_COPY;
                                vibrateOnSwipe(billLayout);
                            }
                            actionLabel = "复制";
                            backgroundPaint.setColor(SkinCompatResources.getColor(activity, R.color.colorSwipeTwo));
                        } else if (rightEdge > firstThreshold) {
                            if (swipeAction != ACTION_EDIT) {
                                swipeAction = ACTION_EDIT;
                                vibrateOnSwipe(billLayout);
                            }
                            actionLabel = "编辑";
                            backgroundPaint.setColor(SkinCompatResources.getColor(activity, R.color.colorSwipeOne));
                        } else {
                            if (swipeAction != STATE_SWIPE) {
                                swipeAction = STATE_SWIPE;
                            }
                            actionLabel = "取消";
                            backgroundPaint.setColor(resources.getColor(R.color.grey));
                        }
                    }
                } else if (selectedItem != null && (selectedItem instanceof ReimbOrRefund || selectedItem instanceof StockInfo)) {
                    // 选中的报销退款/持仓信息
                    if (rightEdge > firstThreshold) {
                        if (swipeAction != ACTION_EDIT) {
                            swipeAction = ACTION_EDIT;
                            vibrateOnSwipe(billLayout);
                        }
                        actionLabel = "编辑";
                        backgroundPaint.setColor(SkinCompatResources.getColor(activity, R.color.colorSwipeOne));
                    } else {
                        if (swipeAction != STATE_SWIPE) {
                            swipeAction = STATE_SWIPE;
                        }
                        actionLabel = "取消";
                        backgroundPaint.setColor(resources.getColor(R.color.grey));
                    }
                } else if (selectedItem != null) {
                    // 选中的其他信息（转账信息）
                    if (rightEdge >= secondThreshold) {
                        if (swipeAction != ACTION_COPY) {
                            swipeAction = ACTION_COPY;
                            vibrateOnSwipe(billLayout);
                        }
                        actionLabel = "复制";
                        backgroundPaint.setColor(SkinCompatResources.getColor(activity, R.color.colorSwipeTwo));
                    } else if (rightEdge > firstThreshold) {
                        if (swipeAction != ACTION_EDIT) {
                            swipeAction = ACTION_EDIT;
                            vibrateOnSwipe(billLayout);
                        }
                        actionLabel = "编辑";
                        backgroundPaint.setColor(SkinCompatResources.getColor(activity, R.color.colorSwipeOne));
                    } else {
                        if (swipeAction != STATE_SWIPE) {
                            swipeAction = STATE_SWIPE;
                        }
                        actionLabel = "取消";
                        backgroundPaint.setColor(resources.getColor(R.color.grey));
                    }
                }
                // actionLabel is only ever set to non-empty words, so this returns only before any
                // item has been selected, and it then also skips moving the layout.
                if (TextUtils.isEmpty(actionLabel)) {
                    return;
                }
                // The strip runs from the layout's left edge to the slide distance. The text
                // starts half of firstThreshold plus half of textMargin before that edge; for
                // example, 198 and 48 px put it 123 px in. Its baseline sits at mid-height plus
                // half the 13 dp text size. Only bill_layout is translated, not itemView, so the
                // strip drawn behind it stays in place.
                c.drawRect(billLayout.getLeft(), billLayout.getTop() + billLayoutTop, rightEdge, billLayout.getBottom() + billLayoutTop, backgroundPaint);
                // 计算文本的位置
                c.drawText(actionLabel, rightEdge - (firstThreshold / 2 + textMargin / 2), billLayoutTop + billLayout.getTop() + height / 2 + ConvertUtils.dp2px(13) / 2, textPaint);
                // 手动设置 bill_layout 的 translationX 属性，确保内容跟随手指移动
                billLayout.setTranslationX(dX);
            } else {
                // 手动设置 bill_layout 的 translationX 属性，确保内容跟随手指移动
                billLayout.setTranslationX(dX);
            }
        } else {
            super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
        }
    }
}
