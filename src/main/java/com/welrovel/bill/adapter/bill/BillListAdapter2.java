/*
 * Turns a mixed list of bills, refund or reimbursement records, stock trades and transfers into
 * day-grouped rows for one asset's or book's bill list, using one row layout whose parts are
 * shown, hidden or recolored by item type. For each row, convert finds the item's day and compares
 * it with the items before and after it. That decides whether to draw a day header and which
 * rounded background shape to use. When a header is drawn, updateDaySummary scans forward from
 * that row to total the day's income and spending. The setters feed shared state that binding
 * reads, and asset and editManager are dereferenced during binding. Taps, radio checks and long
 * presses go to the edit manager, to the two listener interfaces, or to detail and edit screens.
 */
package com.welrovel.bill.adapter.bill;

import android.content.res.ColorStateList;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.blankj.utilcode.util.TimeUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.welrovel.bill.R;
import com.welrovel.bill.activity.BillInfoActivity;
import com.welrovel.bill.activity.CommonBillListActivity;
import com.welrovel.bill.activity.asset.CollectionActivity;
import com.welrovel.bill.activity.asset.LendAddActivity;
import com.welrovel.bill.activity.asset.RepaymentActivity;
import com.welrovel.bill.activity.asset.TransferEditActivity;
import com.welrovel.bill.activity.stock.AddMonetaryStockInfoActivity;
import com.welrovel.bill.activity.stock.AddSelfStockInfoActivity;
import com.welrovel.bill.activity.stock.AddStockInfoActivity;
import com.welrovel.bill.application.MyApplication;
import com.welrovel.bill.database.CategoryDefaults;
import com.welrovel.bill.database.action.AccountBookRepository;
import com.welrovel.bill.database.action.AssetRepository;
import com.welrovel.bill.database.action.BillGroupUtils;
import com.welrovel.bill.database.action.ChildCategoryHelper;
import com.welrovel.bill.database.action.CommonIconAction;
import com.welrovel.bill.database.action.CurrencyAction;
import com.welrovel.bill.database.action.ParentCategoryActions;
import com.welrovel.bill.database.action.RefundRepository;
import com.welrovel.bill.database.action.ReimbursementAction;
import com.welrovel.bill.database.action.SettingAction;
import com.welrovel.bill.database.action.StockAssetAction;
import com.welrovel.bill.database.entity.Asset;
import com.welrovel.bill.database.entity.Bill;
import com.welrovel.bill.database.entity.BillGroup;
import com.welrovel.bill.database.entity.StockAsset;
import com.welrovel.bill.database.entity.StockInfo;
import com.welrovel.bill.dialog.bottomDialog.BillGroupDialog;
import com.welrovel.bill.entity.ReimbOrRefund;
import com.welrovel.bill.entity.TransferInfo;
import com.welrovel.bill.manager.BillEditManager;
import com.welrovel.bill.utils.ActivityLauncher;
import com.welrovel.bill.utils.DateUtils;
import com.welrovel.bill.utils.ImageUtils;
import com.welrovel.bill.utils.MoneyFormatUtils;

import org.jetbrains.annotations.NotNull;

import java.util.List;

/**
 * Items in getData() are expected to be Bill, ReimbOrRefund, StockInfo or TransferInfo. Every type
 * test ends in an unconditional TransferInfo cast, so any other object type in the data makes
 * binding or the day summary throw ClassCastException. Same-day items are assumed to sit next to
 * each other, because header, background and daily totals only look at neighbours.
 */
public class BillListAdapter2 extends BaseQuickAdapter<Object, BaseViewHolder> implements LoadMoreModule {

    /**
     * When true, single bill rows show their asset's name and take the currency symbol from that
     * asset. When false, they show the account book name and keep the current currencySymbol.
     */
    public boolean showAsset = true;

    /**
     * Supplies edit mode and the current selection. convert calls isEditMode() on it for every row
     * type without a null check, so it must be set before the first bind. Of the handlers, only
     * onGroupClick tolerates null.
     */
    public BillEditManager editManager;

    /**
     * The asset whose list is shown. Transfer signs and amounts are chosen by comparing its id
     * with a transfer's source and destination ids, and assetType 9 changes which bill amount is
     * used. Bill and transfer rows dereference it, so setAsset must run before they are bound.
     */
    public Asset asset;

    /**
     * Prefix printed before amounts; null or empty means amounts are printed bare. It is shared by
     * all rows. setAsset sets it, and binding a single bill while showAsset is true overwrites it
     * with that bill's asset currency. Transfer, refund and stock rows bound afterwards therefore
     * use the symbol left by the most recent such bill.
     */
    public String currencySymbol = null;

    /**
     * Optional hook called with the tapped bill just before its detail screen opens; it cannot
     * cancel the navigation.
     */
    public BillClickListener clickListener;

    /**
     * Optional hook for long presses; it receives either a Bill or a BillGroup, so its parameter
     * is Object.
     */
    public BillLongClickListener longClickListener;

    /**
     * Only when true are bills that BillGroupUtils reports as grouped drawn and totalled as their
     * whole group; when false they render as single bills.
     */
    public boolean groupMode;

    public com.google.gson.Gson gson = new com.google.gson.Gson();

    /**
     * layoutResId is the single row layout used for every item type, so each type must show or
     * hide the shared views it does not use.
     */
    public BillListAdapter2(int layoutResId, @Nullable List<Object> data) {
        super(layoutResId, data);
    }

    /**
     * 更新某日统计信息
     */
    private void updateDaySummary(long time, TextView income, TextView pay, int position) {
        // 获取某日数据
        double todayIncome = 0;
        // Walks forward from position, a data index, adding each item's signed amount until an
        // item falls on another day than time. convert calls it only for the first row of a day,
        // so the walk covers exactly that day's items when same-day items are contiguous. Positive
        // amounts go to income, and everything else adds its absolute value to pay.
        double todayPay = 0;
        List<Object> billList = getData();
        // getItemCount() comes from the list library and can count rows beyond the data list, such
        // as a header or a load-more footer. The size check below skips those indices instead of
        // reading past the data.
        for (int i = position; i < getItemCount(); i++) {
            if (i >= billList.size()) {
                continue;
            }
            // Each branch below sets statisticsTime, the moment whose calendar day decides whether
            // the walk continues, and num, signed so that income is positive and spending
            // negative.
            Object o = billList.get(i);
            double num;
            long statisticsTime;
            if (o instanceof Bill) {
                Bill bill = (Bill) o;
                statisticsTime = bill.getTime();
                // In group mode a grouped bill counts its whole group: the absolute value of the
                // group total plus its refunds, positive for the income category and negative
                // otherwise. For example, a total of -150 with refunds of 30 gives abs(-120),
                // counted as 120 of pay.
                if (BillGroupUtils.isBillGrouped(bill.getBillId()) && groupMode) {
                    // The group is dereferenced without a null check. This relies on
                    // getGroupByBillId returning a group whenever isBillGrouped returned true for
                    // the same id.
                    BillGroup billGroup = BillGroupUtils.getGroupByBillId(bill.getBillId());
                    if (billGroup.getParentCategoryId() == CategoryDefaults.INCOME_CATEGORY_ID) {
                        num = Math.abs(billGroup.getTotalNumber() + billGroup.getRefundNum());
                    } else {
                        num = Math.abs(billGroup.getTotalNumber() + billGroup.getRefundNum()) * -1;
                    }
                } else {
                    // A single bill starts from its absolute cost. Unless the asset type is 9, a
                    // bill with refunds and no currency info adds
                    // RefundRepository.getRefundAmount(bill), for example 100 plus -30 gives 70. A
                    // bill with currency info uses its absolute currency cost instead, with or
                    // without refunds. For asset type 9 the plain cost is kept here.
                    double cost = Math.abs(bill.getCost());
                    if (asset.getAssetType() != 9) {
                        if (RefundRepository.hasRefundForBill(bill.getBillId())) {
                            if (TextUtils.isEmpty(bill.getCurrencyInfo())) {
                                // 退款只处理为默认币种
                                cost += RefundRepository.getRefundAmount(bill);
                            } else {
                                // With currency info, the refund is not folded in; the
                                // currency-side cost replaces the default-currency figure
                                // entirely.
                                cost = Math.abs(bill.getCurrencyCost());
                            }
                        } else {
                            if (!TextUtils.isEmpty(bill.getCurrencyInfo())) {
                                cost = Math.abs(bill.getCurrencyCost());
                            }
                        }
                    }
                    // Only the income parent category counts as income; every other parent
                    // category, and so any unknown one, is treated as spending.
                    if (bill.getParentCategoryId() == CategoryDefaults.INCOME_CATEGORY_ID) {
                        num = Math.abs(cost);
                    } else {
                        num = Math.abs(cost) * -1;
                    }
                }
            } else if (o instanceof ReimbOrRefund) {
                // Refund and reimbursement records carry their own sign in getNum(), so the value
                // is added unchanged.
                ReimbOrRefund reimbursement = (ReimbOrRefund) o;
                statisticsTime = reimbursement.getTime();
                num = reimbursement.getNum();
            } else if (o instanceof StockInfo) {
                StockInfo stockInfo = (StockInfo) o;
                // Type 2 stock records are dated by doTime and count as spending; every other type
                // is dated by endTime and counts as income. When totalCost is 0 the amount is
                // rebuilt from quantity times price, plus the service charge for type 2 and minus
                // it otherwise. For example, num 10, cost 5 and charge 1 give -51 for type 2 and
                // 49 otherwise.
                if (stockInfo.getType() == 2) {
                    statisticsTime = stockInfo.getDoTime();
                    num = (stockInfo.getTotalCost() != 0 ? stockInfo.getTotalCost() : (stockInfo.getNum() * stockInfo.getCost() + stockInfo.getServiceCharge())) * -1;
                } else {
                    statisticsTime = stockInfo.getEndTime();
                    num = stockInfo.getTotalCost() != 0 ? stockInfo.getTotalCost() : (stockInfo.getNum() * stockInfo.getCost() - stockInfo.getServiceCharge());
                }
            } else {
                // Anything not matched above is cast to TransferInfo, so an unexpected item type
                // throws at this line.
                TransferInfo transferInfo = (TransferInfo) o;
                statisticsTime = transferInfo.getTime();
                // Choose the amount as seen from this asset. Type 1 uses cost when this asset is
                // the source and anotherCost otherwise. Every other type uses cost when this asset
                // is the destination and anotherCost otherwise.
                if (transferInfo.getType() == 1) {
                    if (asset.getAssetId() == transferInfo.getFromAssetId()) {
                        num = transferInfo.getCost();
                    } else {
                        num = transferInfo.getAnotherCost();
                    }
                } else {
                    if (asset.getAssetId() == transferInfo.getToAssetId()) {
                        num = transferInfo.getCost();
                    } else {
                        num = transferInfo.getAnotherCost();
                    }
                }
                // A zero side-specific amount falls back to cost, so a transfer stored with only
                // one figure still counts.
                if (num == 0) {
                    num = transferInfo.getCost();
                }
                // Money leaving this asset becomes negative: every type 3 record, plus types 1 and
                // 2 when this asset is the source. Types 4 and 5, and incoming types 1 and 2, stay
                // positive.
                if (transferInfo.getType() == 3 ||
                        (transferInfo.getType() == 1 && transferInfo.getFromAssetId() == asset.getAssetId()) ||
                        (transferInfo.getType() == 2 && asset.getAssetId() == transferInfo.getFromAssetId())
                ) {
                    num = num * -1;
                }
                // 手续费或优惠
                if (asset.getAssetId() == transferInfo.getFromAssetId() && transferInfo.getServiceCharge() != 0) {
                    // Only the source side carries the service charge, and it is applied in the
                    // direction of num's sign. An outgoing -100 with a charge of 2 becomes -102
                    // and an incoming 100 becomes 102. A charge of -2 moves them to -98 and 98.
                    if (num < 0) {
                        num = num - transferInfo.getServiceCharge();
                    } else {
                        num = num + transferInfo.getServiceCharge();
                    }
                }
            }
            // Days are compared as yyyy-MM-dd strings, so any two times on the same calendar date
            // match whatever their hour. The first item from a different day ends the walk.
            if (!TimeUtils.millis2String(statisticsTime, "yyyy-MM-dd").equals(TimeUtils.millis2String(time, "yyyy-MM-dd"))) {
                // 不是同一天
                break;
            }
            // A zero amount lands in the pay branch but adds nothing.
            if (num > 0) {
                todayIncome += num;
            } else {
                todayPay += Math.abs(num);
            }
        }
        // Both totals are always written, so a day with no income shows a formatted zero rather
        // than a stale value from a recycled header.
        income.setText(MoneyFormatUtils.formatMoneyCompact(todayIncome));
        pay.setText(MoneyFormatUtils.formatMoneyCompact(todayPay));
    }


    /**
     * Stores the asset and derives currencySymbol from it. The symbol is the asset currency's
     * symbol when CurrencyAction's map has it. Otherwise it is the code from MoneyFormatUtils when
     * multi-currency is enabled, and otherwise null so amounts print without a prefix. The asset's
     * currency is read at once, so asset must not be null. Single bill rows bound with showAsset
     * true may later replace the symbol.
     */
    public void setAsset(Asset asset) {
        this.asset = asset;
        // 更新货币符号
        if (CurrencyAction.getSymbolMap().containsKey(asset.getCurrency())) {
            this.currencySymbol = CurrencyAction.getSymbol(asset.getCurrency());
        } else {
            if (SettingAction.isMultiCurrencyEnabled()) {
                currencySymbol = MoneyFormatUtils.getCurrencyCode();
            } else {
                currencySymbol = null;
            }
        }
    }

    /**
     * Must be called before the first bind, because every row type asks it for edit mode and the
     * selection.
     */
    public void setEditManager(BillEditManager editManager) {
        this.editManager = editManager;
    }

    /**
     * With no listener set, tapping a bill still opens its detail screen; only the notification is
     * skipped.
     */
    public void setClickListener(BillClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * With no listener set, long presses are still consumed by the row but do nothing.
     */
    public void setLongClickListener(BillLongClickListener longClickListener) {
        this.longClickListener = longClickListener;
    }

    /**
     * Only rows bound after the change are affected; rows already on screen keep their asset or
     * book label until they are rebound.
     */
    public void setShowAsset(boolean showAsset) {
        this.showAsset = showAsset;
    }

    /**
     * Affects both how grouped bills are drawn and how they are counted in the daily totals. Rows
     * already bound are not refreshed by this setter.
     */
    public void setGroupMode(boolean groupMode) {
        this.groupMode = groupMode;
    }

    /**
     * Binds one row. The data index is taken as layout position minus one, so layout position 1 is
     * the first data item, and every neighbour lookup below relies on that offset. The row first
     * settles its day header and background shape from its neighbours. It then fills the body by
     * item type, explicitly hiding or resetting views because recycled holders keep whatever the
     * previous item set.
     */
    @Override
    protected void convert(@NotNull BaseViewHolder holder, @NotNull Object item) {
        // The item's moment is found the same way updateDaySummary finds it: type 2 stock records
        // use doTime, other stock records endTime, and the remaining types their own time.
        long itemTime;
        boolean isBill = false;
        if (item instanceof Bill) {
            isBill = true;
            Bill bill = (Bill) item;
            itemTime = bill.getTime();
        } else if (item instanceof ReimbOrRefund) {
            ReimbOrRefund reimbursement = (ReimbOrRefund) item;
            itemTime = reimbursement.getTime();
        } else if (item instanceof StockInfo) {
            StockInfo stockInfo = (StockInfo) item;
            if (stockInfo.getType() == 2) {
                itemTime = stockInfo.getDoTime();
            } else {
                itemTime = stockInfo.getEndTime();
            }
        } else {
            TransferInfo transferInfo = (TransferInfo) item;
            itemTime = transferInfo.getTime();
        }

        boolean showTop;
        // The first data row always opens a day, because there is no earlier item to compare it
        // with.
        if (holder.getLayoutPosition() == 1) {
            // 第一条记录一直显示日期头部
            holder.setText(R.id.date_info, DateUtils.formatRelativeDate(getContext(), itemTime));
            // The header pairs a relative date label with the weekday name before the header block
            // is made visible.
            holder.setText(R.id.week_info, TimeUtils.getChineseWeek(itemTime));
            holder.setVisible(R.id.time_layout, true);
            // The daily totals start at this row's data index and cover the rest of its day.
            updateDaySummary(itemTime, holder.findView(R.id.income), holder.findView(R.id.pay), holder.getLayoutPosition() - 1);
            showTop = true;
        } else {
            // 判断上一条记录是否与现在记录为同一天，如果是则隐藏日期头部，否则显示
            Object oItem = getData().get(holder.getLayoutPosition() - 2);
            long upTime;
            if (oItem instanceof Bill) {
                Bill bill = (Bill) oItem;
                upTime = bill.getTime();
            } else if (oItem instanceof ReimbOrRefund) {
                ReimbOrRefund reimbursement = (ReimbOrRefund) oItem;
                upTime = reimbursement.getTime();
            } else if (oItem instanceof StockInfo) {
                StockInfo stockInfo = (StockInfo) oItem;
                if (stockInfo.getType() == 2) {
                    upTime = stockInfo.getDoTime();
                } else {
                    upTime = stockInfo.getEndTime();
                }
            } else {
                TransferInfo transferInfo = (TransferInfo) oItem;
                upTime = transferInfo.getTime();
            }
            // Same day as the previous item: the row continues that day's card, so its header is
            // hidden and the totals are not recomputed.
            if (TimeUtils.millis2String(itemTime, "yyyy-MM-dd").equals(TimeUtils.millis2String(upTime, "yyyy-MM-dd"))) {
                // 隐藏日期头部
                holder.setGone(R.id.time_layout, true);
                showTop = false;
            } else {
                // 显示日期头部
                holder.setText(R.id.date_info, DateUtils.formatRelativeDate(getContext(), itemTime));
                holder.setText(R.id.week_info, TimeUtils.getChineseWeek(itemTime));
                holder.setVisible(R.id.time_layout, true);
                updateDaySummary(itemTime, holder.findView(R.id.income), holder.findView(R.id.pay), holder.getLayoutPosition() - 1);
                showTop = true;
            }
        }
        // 判断下一条记录是否与当前记录是否是同一天，如果不是则显示背景
        boolean showBottom = false;
        // A layout position equal to the data size means this is the last data item. Otherwise the
        // layout position itself indexes the next data item.
        if (holder.getLayoutPosition() != getData().size()) {
            Object oItem = getData().get(holder.getLayoutPosition());
            long nextTime;
            if (oItem instanceof Bill) {
                Bill bill = (Bill) oItem;
                nextTime = bill.getTime();
            } else if (oItem instanceof ReimbOrRefund) {
                ReimbOrRefund reimbursement = (ReimbOrRefund) oItem;
                nextTime = reimbursement.getTime();
            } else if (oItem instanceof StockInfo) {
                StockInfo stockInfo = (StockInfo) oItem;
                if (stockInfo.getType() == 2) {
                    nextTime =  stockInfo.getDoTime();
                } else {
                    nextTime = stockInfo.getEndTime();
                }
            } else {
                TransferInfo transferInfo = (TransferInfo) oItem;
                nextTime = transferInfo.getTime();
            }
            if (!TimeUtils.millis2String(itemTime, "yyyy-MM-dd").equals(TimeUtils.millis2String(nextTime, "yyyy-MM-dd"))) {
                showBottom = true;
            }
        } else {
            // 最后一条记录直接显示背景
            showBottom = true;
        }
        // The four shapes build one card per day. A row that both opens and closes its day gets
        // the single shape, the opening row the top shape, the closing row the bottom shape, and
        // rows in between the middle shape. For example, a day with three items draws top, middle,
        // bottom.
        if (showTop && showBottom) {
            holder.setBackgroundResource(R.id.bill_layout, R.drawable.shape_bg_main_bill_one);
        } else if (showTop) {
            holder.setBackgroundResource(R.id.bill_layout, R.drawable.shape_bg_main_bill_top);
        } else if (showBottom) {
            holder.setBackgroundResource(R.id.bill_layout, R.drawable.shape_bg_main_bill_bottom);
        } else {
            holder.setBackgroundResource(R.id.bill_layout, R.drawable.shape_bg_main_bill_middle);
        }
        // Cleared on every bind, because only grouped bill rows turn the tag back on and a
        // recycled holder may still show it.
        holder.setGone(R.id.group_tag, true);
        if (isBill) {
            Bill bill = (Bill) item;
            holder.setGone(R.id.create_user, true);
            // 是否为归类账单
            if (BillGroupUtils.isBillGrouped(bill.getBillId()) && groupMode) {
                // Group rendering applies only in group mode; outside it, a grouped bill falls
                // through to the single bill branch.
                holder.setVisible(R.id.group_tag, true);
                // 归类账单
                BillGroup billGroup = BillGroupUtils.getGroupByBillId(bill.getBillId());
                holder.setGone(R.id.create_user, true);
                // Label rules: when the child category is known, child-only mode shows the child
                // name alone, except that the literal name 其他 is replaced by the parent category
                // name. Otherwise the label is MoneyFormatUtils.getCategoryName joined to the
                // child name with a hyphen, and the icon is the child's. With an unknown child
                // category, the parent name and parent icon are used.
                String childCategory;
                String icon;
                // 判断二级账单是否存在
                if (ChildCategoryHelper.nameById.containsKey(billGroup.getChildCategoryId())) {
                    // 二级账单存在
                    childCategory = ChildCategoryHelper.nameById.get(billGroup.getChildCategoryId());
                    if (MyApplication.getInstance().isChildCategoryOnly()) {
                        // 只显示二级分类
                        if ("其他".equals(childCategory)) {
                            childCategory = ParentCategoryActions.categoryNames.get(billGroup.getParentCategoryId());
                        }
                    } else {
                        // 一级分类-二级分类
                        childCategory = MoneyFormatUtils.getCategoryName(billGroup.getParentCategoryId(), billGroup.getChildCategoryId()) + "-" + childCategory;
                    }
                    icon = ChildCategoryHelper.getIconUrlById(billGroup.getChildCategoryId());
                } else {
                    // 二级账单不存在
                    childCategory = ParentCategoryActions.categoryNames.get(billGroup.getParentCategoryId());
                    icon = ParentCategoryActions.getCurrentIconUrl(billGroup.getParentCategoryId());
                }
                // 退款
                if (billGroup.getRefundNum() > 0) {
                    // Refund and discount tags appear only for positive group totals; zero or
                    // negative totals hide them.
                    holder.setVisible(R.id.refund, true);
                    holder.setText(R.id.refund, "退" + MoneyFormatUtils.formatAmountShort(billGroup.getRefundNum()));
                } else {
                    holder.setGone(R.id.refund, true);
                }
                // 优惠
                if (billGroup.getDiscountNum() > 0) {
                    holder.setVisible(R.id.discount, true);
                    holder.setText(R.id.discount, "惠" + MoneyFormatUtils.formatAmountShort(billGroup.getDiscountNum()));
                } else {
                    holder.setGone(R.id.discount, true);
                }
                // 账单图标
                if (!TextUtils.isEmpty(icon)) {
                    // When there is no icon URL, the first character of the label is drawn through
                    // the font: prefix. When both are empty, no image is set here.
                    ImageUtils.setIconImageForVip(getContext(), holder.getView(R.id.icon), icon);
                } else if (!TextUtils.isEmpty(childCategory)) {
                    // 字体头像
                    ImageUtils.setIconImageForVip(getContext(), holder.getView(R.id.icon), "font:" + childCategory.charAt(0));
                }

                holder.setVisible(R.id.asset, true);
                // The asset slot shows the group's account book name. The cache key is the user id
                // and book id joined as text, so user 12 and book 3 give the key "123".
                holder.setText(R.id.asset, AccountBookRepository.getBookNameCache().get("" + billGroup.getUserId() + billGroup.getBookId()));

                // The radio tint follows night mode: black at night, the primary color by day.
                if (MyApplication.getInstance().isNightMode()) {
                    holder.<RadioButton>findView(R.id.radio_button).setButtonTintList(ColorStateList.valueOf(skin.support.content.res.SkinCompatResources.getColor(getContext(), R.color.black)));
                } else {
                    holder.<RadioButton>findView(R.id.radio_button).setButtonTintList(ColorStateList.valueOf(skin.support.content.res.SkinCompatResources.getColor(getContext(), R.color.colorPrimary)));
                }
                // 编辑模式，显示RadioButton
                if (editManager.isEditMode()) {
                    // In edit mode the radio button takes the icon's place.
                    holder.setVisible(R.id.radio_button, true);
                    holder.setGone(R.id.icon, true);
                    // The old listener is detached before setChecked, so restoring the saved state
                    // on a recycled holder does not fire a select or deselect for whatever item
                    // the holder showed before. The new listener is attached afterwards.
                    holder.<RadioButton>findView(R.id.radio_button).setOnCheckedChangeListener(null);
                    holder.<RadioButton>findView(R.id.radio_button).setChecked(editManager.getSelectedBills().contains(bill));
                    holder.<RadioButton>findView(R.id.radio_button).setOnCheckedChangeListener((buttonView, isChecked) -> onGroupChecked(billGroup, buttonView, isChecked));
                } else {
                    holder.setGone(R.id.radio_button, true);
                    holder.setVisible(R.id.icon, true);
                    if (!TextUtils.isEmpty(icon)) {
                        ImageUtils.setIconImageForVip(getContext(), holder.getView(R.id.icon), icon);
                    } else if (!TextUtils.isEmpty(childCategory)) {
                        ImageUtils.setIconImageForVip(getContext(), holder.getView(R.id.icon), "font:" + childCategory.substring(0, 1));
                    }
                }
                // Tapping the row toggles the radio in edit mode, which then reaches
                // onGroupChecked. Outside edit mode it opens the group dialog.
                holder.findView(R.id.bill_layout).setOnClickListener(v -> onGroupClick(holder, billGroup, v));

                // Remark-first mode puts the remark in the title and the category in the subtitle,
                // hiding the subtitle when the category label is 其他. Without a remark, the
                // category is the title and the subtitle is hidden.
                if (MyApplication.getInstance().isRemarkFirst()) {
                    if (TextUtils.isEmpty(billGroup.getRemark())) {
                        holder.setText(R.id.category, childCategory);
                        holder.setGone(R.id.remark, true);
                    } else {
                        holder.setText(R.id.category, billGroup.getRemark());
                        if ("其他".equals(childCategory)) {
                            holder.setGone(R.id.remark, true);
                        } else {
                            holder.setGone(R.id.remark, false);
                            holder.setText(R.id.remark, childCategory);
                        }
                    }
                } else {
                    holder.setText(R.id.category, childCategory);
                    if (TextUtils.isEmpty(billGroup.getRemark())) {
                        holder.setGone(R.id.remark, true);
                    } else {
                        holder.setGone(R.id.remark, false);
                        holder.setText(R.id.remark, billGroup.getRemark());
                    }
                }
                // 报销状态（0：不需要报销 1：待报销 2：已报销）
                int reimbursementStatus = BillGroupUtils.getReimbursementStatus(billGroup);
                // 待报销
                if (reimbursementStatus == 1) {
                    // Status 1 shows the pending tag with its own background and text color.
                    holder.setVisible(R.id.reimbursement, true);
                    holder.setText(R.id.reimbursement, "待报销");
                    holder.setBackgroundResource(R.id.reimbursement, R.drawable.bg_reimbursement);
                    holder.setTextColorRes(R.id.reimbursement, R.color.reimbursement_text);
                } else if (reimbursementStatus == 2 || billGroup.getReimbursementNum() > 0) {
                    // A positive reimbursed amount shows the finished tag with that amount even
                    // when the status is not 2. Status 2 without an amount shows the plain
                    // finished text.
                    holder.setVisible(R.id.reimbursement, true);
                    // 已报销,显示已报销金额
                    if (billGroup.getReimbursementNum() > 0) {
                        holder.setText(R.id.reimbursement, "报" + MoneyFormatUtils.formatAmountShort(billGroup.getReimbursementNum()));
                    } else {
                        holder.setText(R.id.reimbursement, "已报销");
                    }
                    holder.setBackgroundResource(R.id.reimbursement, R.drawable.bg_reimbursement_end);
                    holder.setTextColorRes(R.id.reimbursement, R.color.reimbursement_end_text);
                } else {
                    holder.setGone(R.id.reimbursement, true);
                }

                // 根据账单类型，显示不同颜色
                if (billGroup.getParentCategoryId() == CategoryDefaults.INCOME_CATEGORY_ID) {
                    // 收入账单
                    holder.setTextColor(R.id.cost, skin.support.content.res.SkinCompatResources.getColor(getContext(), R.color.moneyIncome));
                    // A group with its own currency prints that currency text and a space before
                    // the amount. Otherwise the adapter's currencySymbol, if any, is prefixed
                    // without a space. The amount is abs(total + refund), the same figure
                    // updateDaySummary counts for the group.
                    if (TextUtils.isEmpty(billGroup.getCurrency())) {
                        holder.setText(R.id.cost, "+" + ( TextUtils.isEmpty(currencySymbol) ? "" : currencySymbol) + MoneyFormatUtils.formatMoneyCompact(Math.abs(billGroup.getTotalNumber() + billGroup.getRefundNum())));
                    } else {
                        holder.setText(R.id.cost, "+" + billGroup.getCurrency() + " " + MoneyFormatUtils.formatMoneyCompact(Math.abs(billGroup.getTotalNumber() + billGroup.getRefundNum())));
                    }
                } else {
                    // 支出账单
                    holder.setTextColor(R.id.cost, skin.support.content.res.SkinCompatResources.getColor(getContext(), R.color.moneyPay));
                    if (TextUtils.isEmpty(billGroup.getCurrency())) {
                        holder.setText(R.id.cost, "-" + ( TextUtils.isEmpty(currencySymbol) ? "" : currencySymbol) + MoneyFormatUtils.formatMoneyCompact(Math.abs(billGroup.getTotalNumber() + billGroup.getRefundNum())));
                    } else {
                        holder.setText(R.id.cost, "-" + billGroup.getCurrency() + " " + MoneyFormatUtils.formatMoneyCompact(Math.abs(billGroup.getTotalNumber() + billGroup.getRefundNum())));
                    }
                }
                // 待报销、已报销账单收支颜色显示黑色
                if (reimbursementStatus != 0) {
                    // Any non-zero reimbursement status overrides the income or expense color with
                    // black.
                    holder.setTextColor(R.id.cost, skin.support.content.res.SkinCompatResources.getColor(getContext(), R.color.black));
                }

                // A long press reports the group, not the row's bill, to longClickListener.
                holder.findView(R.id.bill_layout).setOnLongClickListener(v -> onGroupLongClick(billGroup, v));
            } else {
                // 判断二级账单是否存在
                String childCategory;
                String icon;
                // The category label and icon follow the same rules as the group branch, but use
                // the bill's own categories.
                if (ChildCategoryHelper.nameById.containsKey(bill.getChildCategoryId())) {
                    // 二级账单存在
                    childCategory = ChildCategoryHelper.nameById.get(bill.getChildCategoryId());
                    if (MyApplication.getInstance().isChildCategoryOnly()) {
                        // 只显示二级分类
                        if ("其他".equals(childCategory)) {
                            childCategory = ParentCategoryActions.categoryNames.get(bill.getParentCategoryId());
                        }
                    } else {
                        // 一级分类-二级分类
                        childCategory = MoneyFormatUtils.getCategoryName(bill.getParentCategoryId(), bill.getChildCategoryId()) + "-" + childCategory;
                    }
                    icon = ChildCategoryHelper.getIconUrlById(bill.getChildCategoryId());
                } else {
                    // 二级账单不存在
                    childCategory = ParentCategoryActions.categoryNames.get(bill.getParentCategoryId());
                    icon = ParentCategoryActions.getCurrentIconUrl(bill.getParentCategoryId());
                }

                // With showAsset, the symbol is recomputed from the bill's asset currency when
                // both the asset and its currency symbol are cached. Otherwise it falls back as in
                // setAsset. This writes the shared field that later transfer, refund and stock
                // rows read.
                if (showAsset) {
                    // 货币符号
                    if (bill.getAssetId() > 0 && AssetRepository.getCurrencyMap().containsKey(bill.getAssetId())
                            && CurrencyAction.getSymbolMap().containsKey(AssetRepository.getCurrencyMap().get(bill.getAssetId()))) {
                        // Assets with a non-positive id skip the lookup and use the fallback.
                        currencySymbol = CurrencyAction.getSymbol(AssetRepository.getCurrencyMap().get(bill.getAssetId()));
                    } else if (SettingAction.isMultiCurrencyEnabled()) {
                        currencySymbol = MoneyFormatUtils.getCurrencyCode();
                    } else {
                        currencySymbol = null;
                    }
                    // 是否显示账户
                    if (bill.getAssetId() > 0 && AssetRepository.getAssetNameMap().containsKey(bill.getAssetId())) {
                        // The asset name appears only for a positive asset id found in the name
                        // cache; otherwise both the name and its icon are hidden.
                        holder.setVisible(R.id.asset, true);
                        holder.setText(R.id.asset, AssetRepository.getAssetNameMap().get(bill.getAssetId()));
                    } else {
                        holder.setGone(R.id.asset, true);
                        holder.setGone(R.id.asset_icon, true);
                    }
                } else {
                    // 判断是否显示账本
                    if (bill.getBookId() > 0 && AccountBookRepository.getBookNameCache().containsKey("" + bill.getUserId() + bill.getBookId())) {
                        // With showAsset false, the slot shows the account book name, using the
                        // same user-and-book text key as group rows.
                        holder.setVisible(R.id.asset, true);
                        holder.setText(R.id.asset, AccountBookRepository.getBookNameCache().get("" + bill.getUserId() + bill.getBookId()));
                    } else {
                        holder.setGone(R.id.asset, true);
                        holder.setGone(R.id.asset_icon, true);
                    }
                }

                // 退款  不区分币种 统一使用默认金额
                if (RefundRepository.hasRefundForBill(bill.getBillId())) {
                    // The refund tag shows the default-currency refund sum from RefundRepository
                    // even on bills whose amount is shown in another currency.
                    holder.setVisible(R.id.refund, true);
                    holder.setText(R.id.refund, "退" + MoneyFormatUtils.formatAmountShort(RefundRepository.getRefundNumByBillId(bill.getBillId())));
                } else {
                    holder.setGone(R.id.refund, true);
                }
                // 优惠
                if (bill.getDiscountNumber() != 0) {
                    // A non-zero discount shows the currency-side discount when that is non-zero,
                    // and the default-currency discount otherwise.
                    holder.setVisible(R.id.discount, true);
                    holder.setText(R.id.discount, "惠" + MoneyFormatUtils.formatAmountShort(bill.getCurrencyDiscountNumber() == 0 ? bill.getDiscountNumber() : bill.getCurrencyDiscountNumber()));
                } else {
                    holder.setGone(R.id.discount, true);
                }

                // 选择按钮颜色
                if (MyApplication.getInstance().isNightMode()) {
                    holder.<RadioButton>findView(R.id.radio_button).setButtonTintList(ColorStateList.valueOf(skin.support.content.res.SkinCompatResources.getColor(getContext(), R.color.black)));
                } else {
                    holder.<RadioButton>findView(R.id.radio_button).setButtonTintList(ColorStateList.valueOf(skin.support.content.res.SkinCompatResources.getColor(getContext(), R.color.colorPrimary)));
                }
                // Text colors are reset here because transfer, refund and stock rows grey them out
                // in edit mode, and this holder may have shown one of them.
                holder.setTextColor(R.id.remark, skin.support.content.res.SkinCompatResources.getColor(getContext(), R.color.darkGrey));
                holder.setTextColor(R.id.category, skin.support.content.res.SkinCompatResources.getColor(getContext(), R.color.black));
                // Edit mode mirrors the group branch: the radio replaces the icon, and the
                // listener is cleared before the checked state is restored from
                // editManager.getSelectedBills().
                if (editManager.isEditMode()) {
                    holder.setVisible(R.id.radio_button, true);
                    holder.setGone(R.id.icon, true);
                    holder.<RadioButton>findView(R.id.radio_button).setOnCheckedChangeListener(null);
                    holder.<RadioButton>findView(R.id.radio_button).setChecked(editManager.getSelectedBills().contains(bill));
                    holder.<RadioButton>findView(R.id.radio_button).setOnCheckedChangeListener((buttonView, isChecked) -> onBillChecked(bill, buttonView, isChecked));
                } else {
                    holder.setGone(R.id.radio_button, true);
                    holder.setVisible(R.id.icon, true);
                    // The fallback draws the first character of the label through the font: prefix
                    // when no icon URL is available.
                    if (!TextUtils.isEmpty(icon) && icon != null) {
                        ImageUtils.setIconImageForVip(getContext(), holder.getView(R.id.icon), icon);
                    } else if (!TextUtils.isEmpty(childCategory)) {
                        ImageUtils.setIconImageForVip(getContext(), holder.getView(R.id.icon), "font:" + childCategory.substring(0, 1));
                    }
                }

                if (MyApplication.getInstance().isRemarkFirst()) {
                    if (TextUtils.isEmpty(bill.getRemark())) {
                        holder.setText(R.id.category, childCategory);
                        holder.setGone(R.id.remark, true);
                    } else {
                        holder.setText(R.id.category, bill.getRemark());
                        if ("其他".equals(childCategory)) {
                            holder.setGone(R.id.remark, true);
                        } else {
                            holder.setGone(R.id.remark, false);
                            holder.setText(R.id.remark, childCategory);
                        }
                    }
                } else {
                    holder.setText(R.id.category, childCategory);
                    if (TextUtils.isEmpty(bill.getRemark())) {
                        holder.setGone(R.id.remark, true);
                    } else {
                        holder.setGone(R.id.remark, false);
                        holder.setText(R.id.remark, bill.getRemark());
                    }
                }

                // 是否显示报销
                if (bill.isReimbursement()) {
                    // The pending tag shows for open reimbursements. Finished ones show the amount
                    // ReimbursementAction sums for this bill, with the finished colors.
                    holder.setVisible(R.id.reimbursement, true);
                    if (bill.isReimbursementEnd()) {
                        holder.setText(R.id.reimbursement, "报" + MoneyFormatUtils.formatAmountShort(ReimbursementAction.sumAmountByBillId(bill.getBillId())));
                        holder.setBackgroundResource(R.id.reimbursement, R.drawable.bg_reimbursement_end);
                        holder.setTextColorRes(R.id.reimbursement, R.color.reimbursement_end_text);
                    } else {
                        holder.setText(R.id.reimbursement, "待报销");
                        holder.setBackgroundResource(R.id.reimbursement, R.drawable.bg_reimbursement);
                        holder.setTextColorRes(R.id.reimbursement, R.color.reimbursement_text);
                    }
                } else {
                    holder.setGone(R.id.reimbursement, true);
                }

                // 根据账单类型，显示不同颜色
                double cost = Math.abs(bill.getCost());

                // For asset types other than 9, the amount follows the same refund and currency
                // rules as the daily total. For asset type 9, a bill with currency info shows its
                // absolute currency cost, while the daily total keeps the plain cost for that
                // type.
                if (asset.getAssetType() != 9) {
                    // 退款
                    if (RefundRepository.hasRefundForBill(bill.getBillId())) {
                        if (TextUtils.isEmpty(bill.getCurrencyInfo())) {
                            // 退款只处理默认币种
                            cost = cost + RefundRepository.getRefundAmount(bill);
                        } else {
                            cost = Math.abs(bill.getCurrencyCost());
                        }
                    } else {
                        if (!TextUtils.isEmpty(bill.getCurrencyInfo())) {
                            cost = Math.abs(bill.getCurrencyCost());
                        }
                    }
                } else {
                    if (asset.getAssetType() == 9 && !TextUtils.isEmpty(bill.getCurrencyInfo())) {
                        cost = Math.abs(bill.getCurrencyCost());
                    }
                }
                // The color comes only from the category: income-category bills use the income
                // color and all others the expense color.
                if (bill.getParentCategoryId() == CategoryDefaults.INCOME_CATEGORY_ID) {
                    // 收入账单
                    holder.setTextColor(R.id.cost, skin.support.content.res.SkinCompatResources.getColor(getContext(), R.color.moneyIncome));
                } else {
                    // 支出账单
                    holder.setTextColor(R.id.cost, skin.support.content.res.SkinCompatResources.getColor(getContext(), R.color.moneyPay));
                }
                // The sign also comes from the category, because cost is non-negative at this
                // point.
                if (TextUtils.isEmpty(currencySymbol)) {
                    if (bill.getParentCategoryId() == CategoryDefaults.INCOME_CATEGORY_ID) {
                        holder.setText(R.id.cost, "+" + MoneyFormatUtils.formatMoneyCompact(cost));
                    } else {
                        holder.setText(R.id.cost, "-" + MoneyFormatUtils.formatMoneyCompact(cost));
                    }
                } else {
                    if (bill.getParentCategoryId() == CategoryDefaults.INCOME_CATEGORY_ID) {
                        holder.setText(R.id.cost, "+" + currencySymbol + MoneyFormatUtils.formatMoneyCompact(cost));
                    } else {
                        holder.setText(R.id.cost, "-" + currencySymbol + MoneyFormatUtils.formatMoneyCompact(cost));
                    }
                }
                // 不计入收支、待报销、已报销账单收支颜色显示黑色
                if (bill.isNotIntoTotal() || bill.isReimbursement()) {
                    // Bills excluded from totals or marked for reimbursement are drawn in black
                    // whatever their category.
                    holder.setTextColor(R.id.cost, skin.support.content.res.SkinCompatResources.getColor(getContext(), R.color.black));
                }
                // A tap opens the detail screen, or toggles the radio in edit mode. A long press
                // reports the Bill itself.
                holder.findView(R.id.bill_layout).setOnClickListener(v -> onBillClick(holder, bill, v));
                holder.findView(R.id.bill_layout).setOnLongClickListener(v -> onBillLongClick(bill, v));
            }
        } else {
            // Non-bill rows hide the creator, refund and discount tags and never show the radio
            // button. In edit mode they are greyed and lose their tap action instead of becoming
            // selectable.
            if (item instanceof TransferInfo) {
                // 隐藏创建人
                holder.setGone(R.id.create_user, true);
                // 账单关闭退款优惠标签
                holder.setGone(R.id.refund, true);
                holder.setGone(R.id.discount, true);

                // isIncome decides only the printed sign; the amount color for transfers stays
                // black.
                TransferInfo transferInfo = (TransferInfo) item;
                boolean isIncome = false;
                String category = "转账";
                // Each type builds a label naming the other asset when its name is cached, or a
                // bare type word otherwise. It picks an icon from CommonIconAction by a fixed key
                // from 2 to 7, with a built-in drawable when that key is missing, and sets
                // isIncome. Types 1 and 2 are income only when this asset is not the source, types
                // 4 and 5 always are, and type 3 never is. Other types keep the default label and
                // set no icon.
                switch (transferInfo.getType()) {
                    case 1:
                        // 转账
                        if (transferInfo.getFromAssetId() != asset.getAssetId()) {
                            // Type 1 seen from the destination reads as money arriving from the
                            // source asset.
                            category = AssetRepository.getAssetNameMap().containsKey(transferInfo.getFromAssetId()) ?
                                    "从「" + AssetRepository.getAssetNameMap().get(transferInfo.getFromAssetId()) + "」转入" : "转账";
                            isIncome = true;
                            if (CommonIconAction.urlMap.containsKey(2)) {
                                ImageUtils.setIconImageForVip(getContext(), holder.getView(R.id.icon), CommonIconAction.getCurrentIconUrl(2));
                            } else {
                                ImageUtils.setIconImageForVip(getContext(), holder.getView(R.id.icon), "ic_transfer_in");
                            }
                        } else {
                            category = AssetRepository.getAssetNameMap().containsKey(transferInfo.getToAssetId()) ?
                                    "转出到「" + AssetRepository.getAssetNameMap().get(transferInfo.getToAssetId()) + "」" : "转账";
                            if (CommonIconAction.urlMap.containsKey(3)) {
                                ImageUtils.setIconImageForVip(getContext(), holder.getView(R.id.icon), CommonIconAction.getCurrentIconUrl(3));
                            } else {
                                ImageUtils.setIconImageForVip(getContext(), holder.getView(R.id.icon), "ic_transfer_out");
                            }
                        }
                        break;
                    case 2:
                        // 还款
                        if (asset.getAssetId() == transferInfo.getFromAssetId()) {
                            // Type 2 from the source side is a repayment sent to the destination;
                            // both directions share icon key 4.
                            category = AssetRepository.getAssetNameMap().containsKey(transferInfo.getToAssetId()) ?
                                    "还款到「" + AssetRepository.getAssetNameMap().get(transferInfo.getToAssetId()) + "」" : "还款";
                            if (CommonIconAction.urlMap.containsKey(4)) {
                                ImageUtils.setIconImageForVip(getContext(), holder.getView(R.id.icon), CommonIconAction.getCurrentIconUrl(4));
                            } else {
                                ImageUtils.setIconImageForVip(getContext(), holder.getView(R.id.icon), "ic_data_repayment");
                            }
                        } else {
                            // Type 2 seen from any asset other than the source reads as a
                            // repayment received.
                            isIncome = true;
                            category = AssetRepository.getAssetNameMap().containsKey(transferInfo.getFromAssetId()) ?
                                    "从「" + AssetRepository.getAssetNameMap().get(transferInfo.getFromAssetId()) + "」还款" : "还款";
                            if (CommonIconAction.urlMap.containsKey(4)) {
                                ImageUtils.setIconImageForVip(getContext(), holder.getView(R.id.icon), CommonIconAction.getCurrentIconUrl(4));
                            } else {
                                ImageUtils.setIconImageForVip(getContext(), holder.getView(R.id.icon), "ic_data_repayment");
                            }
                        }
                        break;
                    // Type 3 is always outgoing and names the destination asset.
                    case 3:
                        // 借出
                        category = AssetRepository.getAssetNameMap().containsKey(transferInfo.getToAssetId()) ?
                                "借出到「" + AssetRepository.getAssetNameMap().get(transferInfo.getToAssetId()) + "」" : "借出";
                        if (CommonIconAction.urlMap.containsKey(6)) {
                            ImageUtils.setIconImageForVip(getContext(), holder.getView(R.id.icon), CommonIconAction.getCurrentIconUrl(6));
                        } else {
                            ImageUtils.setIconImageForVip(getContext(), holder.getView(R.id.icon), "ic_data_jiechu");
                        }
                        break;
                    case 4:
                        // 收款
                        isIncome = true;
                        // Types 4 and 5 both name the destination asset in their incoming label.
                        category = AssetRepository.getAssetNameMap().containsKey(transferInfo.getToAssetId()) ?
                                "从「" + AssetRepository.getAssetNameMap().get(transferInfo.getToAssetId()) + "」收款" : "收款";
                        if (CommonIconAction.urlMap.containsKey(5)) {
                            ImageUtils.setIconImageForVip(getContext(), holder.getView(R.id.icon), CommonIconAction.getCurrentIconUrl(5));
                        } else {
                            ImageUtils.setIconImageForVip(getContext(), holder.getView(R.id.icon), "ic_data_collection");
                        }
                        break;
                    case 5:
                        // 借入
                        isIncome = true;
                        category = AssetRepository.getAssetNameMap().containsKey(transferInfo.getToAssetId()) ?
                                "从「" + AssetRepository.getAssetNameMap().get(transferInfo.getToAssetId()) + "」借入" : "借入";
                        if (CommonIconAction.urlMap.containsKey(7)) {
                            ImageUtils.setIconImageForVip(getContext(), holder.getView(R.id.icon), CommonIconAction.getCurrentIconUrl(7));
                        } else {
                            ImageUtils.setIconImageForVip(getContext(), holder.getView(R.id.icon), "ic_data_jieru");
                        }
                        break;
                }
                // Transfers use the same remark-first layout as bills, without the 其他 exception.
                if (MyApplication.getInstance().isRemarkFirst()) {
                    if (TextUtils.isEmpty(transferInfo.getRemark())) {
                        holder.setText(R.id.category, category);
                        holder.setGone(R.id.remark, true);
                    } else {
                        holder.setText(R.id.category, transferInfo.getRemark());
                        holder.setGone(R.id.remark, false);
                        holder.setText(R.id.remark, category);
                    }
                } else {
                    holder.setText(R.id.category, category);
                    if (TextUtils.isEmpty(transferInfo.getRemark())) {
                        holder.setGone(R.id.remark, true);
                    } else {
                        holder.setGone(R.id.remark, false);
                        holder.setText(R.id.remark, transferInfo.getRemark());
                    }
                }
                holder.setGone(R.id.reimbursement, true);
                // The amount follows the same side rule and zero fallback as updateDaySummary, so
                // the row and the daily total agree before the service charge is applied.
                double cost = 0;
                if (transferInfo.getType() == 1) {
                    if (asset.getAssetId() == transferInfo.getFromAssetId()) {
                        cost = transferInfo.getCost();
                    } else {
                        cost = transferInfo.getAnotherCost();
                    }
                } else {
                    if (asset.getAssetId() == transferInfo.getToAssetId()) {
                        cost = transferInfo.getCost();
                    } else {
                        cost = transferInfo.getAnotherCost();
                    }
                }
                holder.setTextColor(R.id.cost, skin.support.content.res.SkinCompatResources.getColor(getContext(), R.color.black));
                if (cost == 0) {
                    cost = transferInfo.getCost();
                }
                MoneyFormatUtils.formatMoneyCompact(cost);
                // A charge is shown only on the source side: a positive one as a fee and a
                // negative one as a discount, both as absolute values. The signed charge is then
                // added to the amount, so 100 with a fee of 2 prints 102, and with -3 prints 97.
                if (asset.getAssetId() == transferInfo.getFromAssetId() && transferInfo.getServiceCharge() != 0) {
                    holder.setVisible(R.id.asset, true);
                    String serviceCharge;
                    if (transferInfo.getServiceCharge() > 0) {
                        serviceCharge = MoneyFormatUtils.formatMoneyCompact(Math.abs(transferInfo.getServiceCharge()));
                        if (TextUtils.isEmpty(currencySymbol)) {
                            holder.setText(R.id.asset, "手续费：-" + serviceCharge);
                        } else {
                            holder.setText(R.id.asset, "手续费：-" + currencySymbol + serviceCharge);
                        }
                    } else {
                        serviceCharge = MoneyFormatUtils.formatMoneyCompact(Math.abs(transferInfo.getServiceCharge()));
                        if (TextUtils.isEmpty(currencySymbol)) {
                            holder.setText(R.id.asset, "优惠：" + serviceCharge);
                        } else {
                            holder.setText(R.id.asset, "优惠：" + currencySymbol + serviceCharge);
                        }
                    }
                    // For type 4, and for type 2 into an asset of type 7, the same charge is
                    // relabelled: positive as interest, negative as a discount. A missing target
                    // asset keeps the fee label for type 2.
                    if (transferInfo.getType() == 4 || transferInfo.getType() == 2) {
                        Asset targetAsset = AssetRepository.findAssetById(transferInfo.getToAssetId());
                        if (transferInfo.getType() == 4 || (transferInfo.getType() == 2 && targetAsset != null && targetAsset.getAssetType() == 7)) {
                            if (transferInfo.getServiceCharge() > 0) {
                                if (TextUtils.isEmpty(currencySymbol)) {
                                    holder.setText(R.id.asset, "利息：" + serviceCharge);
                                } else {
                                    holder.setText(R.id.asset, "利息：" + currencySymbol + serviceCharge);
                                }
                            } else {
                                if (TextUtils.isEmpty(currencySymbol)) {
                                    holder.setText(R.id.asset, "优惠：" + serviceCharge);
                                } else {
                                    holder.setText(R.id.asset, "优惠：" + currencySymbol + serviceCharge);
                                }
                            }
                        }
                    }
                    cost = cost + transferInfo.getServiceCharge();
                    if (TextUtils.isEmpty(currencySymbol)) {
                        if (isIncome) {
                            holder.setText(R.id.cost, "+" + MoneyFormatUtils.formatMoneyCompact(cost));
                        } else {
                            holder.setText(R.id.cost, "-" + MoneyFormatUtils.formatMoneyCompact(cost));
                        }
                    } else {
                        if (isIncome) {
                            holder.setText(R.id.cost, "+" + currencySymbol + MoneyFormatUtils.formatMoneyCompact(cost));
                        } else {
                            holder.setText(R.id.cost, "-" + currencySymbol + MoneyFormatUtils.formatMoneyCompact(cost));
                        }
                    }
                } else {
                    // Without a source-side charge, the asset line and its icon are hidden and the
                    // plain amount is printed.
                    holder.setGone(R.id.asset, true);
                    holder.setGone(R.id.asset_icon, true);
                    if (TextUtils.isEmpty(currencySymbol)) {
                        if (isIncome) {
                            holder.setText(R.id.cost, "+" + MoneyFormatUtils.formatMoneyCompact(cost));
                        } else {
                            holder.setText(R.id.cost, "-" + MoneyFormatUtils.formatMoneyCompact(cost));
                        }
                    } else {
                        if (isIncome) {
                            holder.setText(R.id.cost, "+" + currencySymbol + MoneyFormatUtils.formatMoneyCompact(cost));
                        } else {
                            holder.setText(R.id.cost, "-" + currencySymbol + MoneyFormatUtils.formatMoneyCompact(cost));
                        }
                    }
                }

                holder.setGone(R.id.radio_button, true);
                holder.setVisible(R.id.icon, true);

                // 编辑状态下，禁用点击事件
                if (editManager.isEditMode()) {
                    // In edit mode the whole row, icon included, is greyed, and the tap action is
                    // cleared so these rows cannot be opened while bills are being selected.
                    holder.setTextColor(R.id.remark, skin.support.content.res.SkinCompatResources.getColor(getContext(), R.color.grey));
                    holder.setTextColor(R.id.category, skin.support.content.res.SkinCompatResources.getColor(getContext(), R.color.grey));
                    holder.setTextColor(R.id.cost, skin.support.content.res.SkinCompatResources.getColor(getContext(), R.color.grey));
                    holder.<ImageView>findView(R.id.icon).setImageTintList(ColorStateList.valueOf(skin.support.content.res.SkinCompatResources.getColor(getContext(), R.color.grey)));
                    holder.findView(R.id.bill_layout).setOnClickListener(null);
                } else {
                    holder.setTextColor(R.id.remark, skin.support.content.res.SkinCompatResources.getColor(getContext(), R.color.darkGrey));
                    holder.setTextColor(R.id.category, skin.support.content.res.SkinCompatResources.getColor(getContext(), R.color.black));
                    // Outside edit mode, a tap opens the editor that matches the transfer type.
                    holder.findView(R.id.bill_layout).setOnClickListener(v -> onTransferClick(transferInfo, v));
                }

            } else if (item instanceof ReimbOrRefund) {
                // 隐藏创建人
                holder.setGone(R.id.create_user, true);
                // 账单关闭退款优惠标签
                holder.setGone(R.id.refund, true);
                holder.setGone(R.id.discount, true);
                // Type 1 is a reimbursement received and always prints as income. Any other type
                // is a refund whose sign decides direction, so a num of 20 prints +20 and -20
                // prints -20.
                ReimbOrRefund reimbursement = (ReimbOrRefund) item;
                boolean isIncome = false;
                if (reimbursement.getType() == 1) {
                    isIncome = true;
                    holder.setText(R.id.category, "报销到账");
                    if (CommonIconAction.urlMap.containsKey(8)) {
                        ImageUtils.setIconImageForVip(getContext(), holder.getView(R.id.icon), CommonIconAction.getCurrentIconUrl(8));
                    } else {
                        ImageUtils.setIconImageForVip(getContext(), holder.getView(R.id.icon), "ic_data_baoxiao");
                    }
                } else {
                    holder.setText(R.id.category, "退款");
                    isIncome = reimbursement.getNum() > 0;
                    if (CommonIconAction.urlMap.containsKey(9)) {
                        ImageUtils.setIconImageForVip(getContext(), holder.getView(R.id.icon), CommonIconAction.getCurrentIconUrl(9));
                    } else {
                        ImageUtils.setIconImageForVip(getContext(), holder.getView(R.id.icon), "ic_refund");
                    }
                }
                if (TextUtils.isEmpty(reimbursement.getRemark())) {
                    holder.setGone(R.id.remark, true);
                } else {
                    holder.setGone(R.id.remark, false);
                    holder.setText(R.id.remark, reimbursement.getRemark());
                }
                holder.setGone(R.id.reimbursement, true);
                holder.setGone(R.id.asset, true);
                holder.setGone(R.id.asset_icon, true);
                holder.setTextColor(R.id.cost, skin.support.content.res.SkinCompatResources.getColor(getContext(), R.color.black));
                // Without a currency symbol the printed amount comes from getNum(); with one it
                // comes from getAssetNum(). The direction is still decided from the type or
                // getNum().
                if (TextUtils.isEmpty(currencySymbol)) {
                    if (isIncome) {
                        holder.setText(R.id.cost, "+" + MoneyFormatUtils.formatMoneyCompact(reimbursement.getNum()));
                    } else {
                        holder.setText(R.id.cost, "-" + MoneyFormatUtils.formatMoneyCompact(Math.abs(reimbursement.getNum())));
                    }
                } else {
                    if (isIncome) {
                        holder.setText(R.id.cost, "+" + currencySymbol + MoneyFormatUtils.formatMoneyCompact(reimbursement.getAssetNum()));
                    } else {
                        holder.setText(R.id.cost, "-" + currencySymbol + MoneyFormatUtils.formatMoneyCompact(Math.abs(reimbursement.getAssetNum())));
                    }
                }
                holder.setGone(R.id.radio_button, true);
                holder.setVisible(R.id.icon, true);
                // 编辑状态下，禁用点击事件
                if (editManager.isEditMode()) {
                    holder.setTextColor(R.id.remark, skin.support.content.res.SkinCompatResources.getColor(getContext(), R.color.grey));
                    holder.setTextColor(R.id.category, skin.support.content.res.SkinCompatResources.getColor(getContext(), R.color.grey));
                    holder.setTextColor(R.id.cost, skin.support.content.res.SkinCompatResources.getColor(getContext(), R.color.grey));
                    holder.<ImageView>findView(R.id.icon).setImageTintList(ColorStateList.valueOf(skin.support.content.res.SkinCompatResources.getColor(getContext(), R.color.grey)));
                    holder.findView(R.id.bill_layout).setOnClickListener(null);
                } else {
                    holder.setTextColor(R.id.remark, skin.support.content.res.SkinCompatResources.getColor(getContext(), R.color.darkGrey));
                    holder.setTextColor(R.id.category, skin.support.content.res.SkinCompatResources.getColor(getContext(), R.color.black));
                    holder.findView(R.id.bill_layout).setOnClickListener(v -> onRefundClick(reimbursement, v));
                }

            } else if (item instanceof StockInfo) {

                // 隐藏创建人
                holder.setGone(R.id.create_user, true);
                // 账单关闭退款优惠标签
                holder.setGone(R.id.refund, true);
                holder.setGone(R.id.discount, true);
                // Stock rows show no asset line and always print their amount with the adapter's
                // shared currencySymbol.
                StockInfo stockInfo = (StockInfo) item;

                // Type 2 is labelled as a purchase, or as income for auto-income records. Other
                // types are labelled as a sale, or a loss for auto-income records. The stock name
                // comes from StockAssetAction's id-name map, and a missing entry is joined into
                // the text as null.
                if (stockInfo.getType() == 2) {
                    if (stockInfo.isAutoIncome()) {
                        holder.setText(R.id.category, "收益-" + StockAssetAction.getIdNameMap().get(stockInfo.getStockAssetId()));
                    } else {
                        holder.setText(R.id.category, "买入-" + StockAssetAction.getIdNameMap().get(stockInfo.getStockAssetId()));
                    }
                    if (CommonIconAction.urlMap.containsKey(10)) {
                        ImageUtils.setIconImageForVip(getContext(), holder.getView(R.id.icon), CommonIconAction.getCurrentIconUrl(10));
                    } else {
                        ImageUtils.setIconImageForVip(getContext(), holder.getView(R.id.icon), "ic_stock_in");
                    }
                } else {
                    if (stockInfo.isAutoIncome()) {
                        holder.setText(R.id.category, "亏损-" + StockAssetAction.getIdNameMap().get(stockInfo.getStockAssetId()));
                    } else {
                        holder.setText(R.id.category, "卖出-" + StockAssetAction.getIdNameMap().get(stockInfo.getStockAssetId()));
                    }
                    if (CommonIconAction.urlMap.containsKey(11)) {
                        ImageUtils.setIconImageForVip(getContext(), holder.getView(R.id.icon), CommonIconAction.getCurrentIconUrl(11));
                    } else {
                        ImageUtils.setIconImageForVip(getContext(), holder.getView(R.id.icon), "ic_stock_out");
                    }
                }

                if (TextUtils.isEmpty(stockInfo.getRemark())) {
                    holder.setGone(R.id.remark, true);
                } else {
                    holder.setGone(R.id.remark, false);
                    holder.setText(R.id.remark, stockInfo.getRemark());
                }
                holder.setGone(R.id.reimbursement, true);
                holder.setGone(R.id.asset, true);
                holder.setGone(R.id.asset_icon, true);
                holder.setTextColor(R.id.cost, skin.support.content.res.SkinCompatResources.getColor(getContext(), R.color.black));
                // The amount uses the same totalCost fallback as updateDaySummary. Type 2 prints
                // as spending and other types as income, and the money color replaces the black
                // set just above.
                if (stockInfo.getType() == 2) {
                    double cost = stockInfo.getTotalCost() != 0 ? stockInfo.getTotalCost() : (stockInfo.getNum() * stockInfo.getCost() + stockInfo.getServiceCharge());
                    holder.setTextColor(R.id.cost, skin.support.content.res.SkinCompatResources.getColor(getContext(), R.color.moneyPay));
                    if (TextUtils.isEmpty(currencySymbol)) {
                        holder.setText(R.id.cost, "-" + MoneyFormatUtils.formatMoneyCompact(cost));
                    } else {
                        holder.setText(R.id.cost, "-" + currencySymbol + MoneyFormatUtils.formatMoneyCompact(cost));
                    }
                } else {
                    double cost = stockInfo.getTotalCost() != 0 ? stockInfo.getTotalCost() : (stockInfo.getNum() * stockInfo.getCost() - stockInfo.getServiceCharge());
                    holder.setTextColor(R.id.cost, skin.support.content.res.SkinCompatResources.getColor(getContext(), R.color.moneyIncome));
                    if (TextUtils.isEmpty(currencySymbol)) {
                        holder.setText(R.id.cost, "+" + MoneyFormatUtils.formatMoneyCompact(cost));
                    } else {
                        holder.setText(R.id.cost, "+" + currencySymbol + MoneyFormatUtils.formatMoneyCompact(cost));
                    }
                }
                holder.setGone(R.id.radio_button, true);
                holder.setVisible(R.id.icon, true);
                // 编辑状态下，禁用点击事件
                if (editManager.isEditMode()) {
                    holder.setTextColor(R.id.remark, skin.support.content.res.SkinCompatResources.getColor(getContext(), R.color.grey));
                    holder.setTextColor(R.id.category, skin.support.content.res.SkinCompatResources.getColor(getContext(), R.color.grey));
                    holder.setTextColor(R.id.cost, skin.support.content.res.SkinCompatResources.getColor(getContext(), R.color.grey));
                    holder.<ImageView>findView(R.id.icon).setImageTintList(ColorStateList.valueOf(skin.support.content.res.SkinCompatResources.getColor(getContext(), R.color.grey)));
                    holder.findView(R.id.bill_layout).setOnClickListener(null);
                } else {
                    holder.setTextColor(R.id.remark, skin.support.content.res.SkinCompatResources.getColor(getContext(), R.color.darkGrey));
                    holder.setTextColor(R.id.category, skin.support.content.res.SkinCompatResources.getColor(getContext(), R.color.black));
                    holder.findView(R.id.bill_layout).setOnClickListener(v -> onStockClick(stockInfo, v));
                }

            }

        }
    }



    /**
     * 归类账单选中状态回调
     */
    private void onGroupChecked(BillGroup billGroup, CompoundButton buttonView, boolean isChecked) {
        // Called when the user taps the radio or when onGroupClick toggles it. convert detaches
        // the listener before restoring the checked state, so rebinding never reaches here.
        if (isChecked) {
            editManager.selectBillGroup(billGroup);
        } else {
            editManager.deselectBillGroup(billGroup);
        }
    }

    /**
     * 归类账单点击事件
     */
    private void onGroupClick(BaseViewHolder helper, BillGroup billGroup, View v) {
        // Tolerates a null editManager by opening the dialog. In edit mode it only flips the
        // radio, and the radio's listener does the selection.
        if (editManager != null && editManager.isEditMode()) {
            helper.<RadioButton>findView(R.id.radio_button).setChecked(!helper.<RadioButton>findView(R.id.radio_button).isChecked());
        } else {
            // A new dialog is created for every tap and shown with the tapped group.
            BillGroupDialog billGroupDialog = new BillGroupDialog();
            billGroupDialog.showDialog(getContext(), billGroup);
        }
    }

    /**
     * 归类账单长按
     */
    private boolean onGroupLongClick(BillGroup billGroup, View v) {
        // Returning true consumes the long press, so no tap is delivered after it.
        if (longClickListener != null) {
            longClickListener.onLongClick(billGroup);
        }
        return true;
    }

    /**
     * Mirrors onGroupChecked for a single bill; editManager is used without a null check.
     */
    private void onBillChecked(Bill bill, CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            editManager.selectBill(bill);
        } else {
            editManager.deselectBill(bill);
        }
    }

    private void onBillClick(BaseViewHolder helper, Bill bill, View v) {
        // 编辑模式
        if (editManager.isEditMode()) {
            // In edit mode a tap only flips the radio, and onBillChecked does the selection.
            helper.<RadioButton>findView(R.id.radio_button).setChecked(!helper.<RadioButton>findView(R.id.radio_button).isChecked());
        } else {
            if (clickListener != null) {
                clickListener.onClick(bill);
            }
            // The detail screen opens whether or not a listener exists, using the bill's own user
            // id and bill id.
            Bundle bundle = new Bundle();
            bundle.putInt("userId", bill.getUserId());
            bundle.putLong("billId", bill.getBillId());
            ActivityLauncher.startActivityWithExtras(getContext(), BillInfoActivity.class, bundle);
        }
    }

    /**
     * Consumes the long press like onGroupLongClick, passing the Bill itself.
     */
    private boolean onBillLongClick(Bill bill, View v) {
        if (longClickListener != null) {
            longClickListener.onLongClick(bill);
        }
        return true;
    }

    /**
     * 跳转
     */
    private void onTransferClick(TransferInfo transferInfo, View v) {
        // Type 1 opens the transfer editor by transferId. Types 2, 4, and 3 or 5 open the
        // repayment, collection and lend screens, passing the destination asset id and the
        // transfer id as lendId. The int cast keeps only the low 32 bits of the id. Other types do
        // nothing.
        if (transferInfo.getType() == 1) {
            Bundle bundle = new Bundle();
            bundle.putLong("transferId", transferInfo.getTransferId());
            ActivityLauncher.startActivityWithExtras(getContext(), TransferEditActivity.class, bundle);
        } else if (transferInfo.getType() == 2) {
            Bundle bundle = new Bundle();
            bundle.putLong("assetId", transferInfo.getToAssetId());
            bundle.putInt("lendId", (int) transferInfo.getTransferId());
            ActivityLauncher.startActivityWithExtras(getContext(), RepaymentActivity.class, bundle);
        } else if (transferInfo.getType() == 4) {
            Bundle bundle = new Bundle();
            bundle.putLong("assetId", transferInfo.getToAssetId());
            bundle.putInt("lendId", (int) transferInfo.getTransferId());
            ActivityLauncher.startActivityWithExtras(getContext(), CollectionActivity.class, bundle);
        } else if (transferInfo.getType() == 3 || transferInfo.getType() == 5) {
            Bundle bundle = new Bundle();
            bundle.putLong("assetId", transferInfo.getToAssetId());
            bundle.putInt("lendId", (int) transferInfo.getTransferId());
            ActivityLauncher.startActivityWithExtras(getContext(), LendAddActivity.class, bundle);
        }
    }

    /**
     * 跳转
     */
    private void onRefundClick(ReimbOrRefund reimbursement, View v) {
        // More than one linked bill opens a list of those bills. Otherwise, including a null or
        // empty list, the record's single billId opens in the detail screen.
        if (reimbursement.getBillIds() != null && reimbursement.getBillIds().size() > 1) {
            // The boxed ids are copied into a primitive array because Bundle.putLongArray takes
            // long[].
            long[] billIds = new long[reimbursement.getBillIds().size()];
            for (int i = 0; i < reimbursement.getBillIds().size(); i++) {
                billIds[i] = reimbursement.getBillIds().get(i);
            }
            Bundle bundle = new Bundle();
            bundle.putLongArray("ids", billIds);
            ActivityLauncher.startActivityWithExtras(getContext(), CommonBillListActivity.class, bundle);
        } else {
            Bundle bundle = new Bundle();
            // The detail screen is given the current user's id rather than one taken from the
            // record.
            bundle.putInt("userId", MyApplication.getInstance().getCurrentUser().getId());
            bundle.putLong("billId", reimbursement.getBillId());
            ActivityLauncher.startActivityWithExtras(getContext(), BillInfoActivity.class, bundle);
        }
    }

    private void onStockClick(StockInfo stockInfo, View v) {
        // The editor depends on the stock asset: type 20 flagged monetary uses
        // AddMonetaryStockInfoActivity, and type 25 uses AddSelfStockInfoActivity. Anything else,
        // including an asset that is not found, uses AddStockInfoActivity. Every branch passes the
        // same two ids.
        StockAsset stockAsset = StockAssetAction.findByStockAssetId(stockInfo.getStockAssetId());
        if (stockAsset != null && stockAsset.getAssetType() == 20 && stockAsset.isMonetary()) {
            Bundle bundle = new Bundle();
            bundle.putLong("stockInfoId", stockInfo.getStockInfoId());
            bundle.putLong("stockAssetId", stockInfo.getStockAssetId());
            ActivityLauncher.startActivityWithExtras(getContext(), AddMonetaryStockInfoActivity.class, bundle);
        } else if (stockAsset != null && stockAsset.getAssetType() == 25) {
            Bundle bundle = new Bundle();
            bundle.putLong("stockInfoId", stockInfo.getStockInfoId());
            bundle.putLong("stockAssetId", stockInfo.getStockAssetId());
            ActivityLauncher.startActivityWithExtras(getContext(), AddSelfStockInfoActivity.class, bundle);
        } else {
            Bundle bundle = new Bundle();
            bundle.putLong("stockInfoId", stockInfo.getStockInfoId());
            bundle.putLong("stockAssetId", stockInfo.getStockAssetId());
            ActivityLauncher.startActivityWithExtras(getContext(), AddStockInfoActivity.class, bundle);
        }
    }

    /**
     * Lets the host react to a tapped bill; it is called before, not instead of, opening the
     * detail screen.
     */
    public interface BillClickListener {

        void onClick(Bill bill);
    }

    /**
     * Receives a Bill from single bill rows or a BillGroup from group rows, so implementations
     * must check the type.
     */
    public interface BillLongClickListener {

        void onLongClick(Object o);
    }
}
