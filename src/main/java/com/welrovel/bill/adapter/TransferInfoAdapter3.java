/*
 * Lists transfer and lending records for one asset, with the linked bill, if any, shown beneath
 * each entry, and supports a multi-select mode driven by radio buttons. convert fills the transfer
 * part, wires the click and long-click handlers, syncs the radio button with selectedItems, then
 * fetches the linked bill through BillDao to fill category, remark, asset, tags and amount.
 * Callers set currentAssetId before binding so amounts are colored by direction, and switch
 * selection on or off with setSelectMode, which also clears earlier selections.
 */
package com.welrovel.bill.adapter;

import android.content.res.ColorStateList;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RadioButton;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.welrovel.bill.R;
import com.welrovel.bill.activity.BillInfoActivity;
import com.welrovel.bill.activity.asset.RepaymentActivity;
import com.welrovel.bill.activity.asset.TransferEditActivity;
import com.welrovel.bill.application.MyApplication;
import com.welrovel.bill.database.CategoryDefaults;
import com.welrovel.bill.database.action.AssetRepository;
import com.welrovel.bill.database.action.BillFileAction;
import com.welrovel.bill.database.action.BillDao;
import com.welrovel.bill.database.action.ChildCategoryHelper;
import com.welrovel.bill.database.action.ParentCategoryActions;
import com.welrovel.bill.database.entity.Bill;
import com.welrovel.bill.entity.TransferInfo;
import com.welrovel.bill.utils.ActivityLauncher;
import com.welrovel.bill.utils.DateUtils;
import com.welrovel.bill.utils.ImageUtils;
import com.welrovel.bill.utils.MoneyFormatUtils;
import com.welrovel.bill.utils.TagViews;

import androidx.annotation.NonNull;

import skin.support.content.res.SkinCompatResources;

import java.util.ArrayList;
import java.util.List;

public class TransferInfoAdapter3 extends BaseQuickAdapter<TransferInfo, BaseViewHolder> {

    /**
     * Notified on every long press of a row; it may stay null, in which case the press is still
     * consumed.
     */
    public OnLongClickCallback longClickCallback;

    // 选中模式
    private boolean selectMode = false;
    /**
     * Selected entries, matched with contains and remove, so membership follows TransferInfo
     * equality; both setters replace the list rather than clearing it.
     */
    private List<TransferInfo> selectedItems = new ArrayList<>();
    /**
     * Rows whose source asset equals this id are drawn as outgoing; it is 0 until
     * setCurrentAssetId is called.
     */
    private long currentAssetId;

    public TransferInfoAdapter3(List<TransferInfo> data) {
        super(R.layout.item_transfer_info_bill, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, @NonNull TransferInfo item) {
        holder.setText(R.id.transfer_info, item.getTransferName());
        holder.setText(R.id.date, DateUtils.formatRelativeDate(getContext(), item.getTime()));
        holder.setText(R.id.remark, item.getRemark());
        // This tag may be overridden further down when a linked bill exists, by whether that bill
        // has attached files.
        if (item.isHasFile()) {
            holder.setVisible(R.id.has_file_tag, true);
        } else {
            holder.setGone(R.id.has_file_tag, true);
        }
        holder.setText(R.id.cost, MoneyFormatUtils.formatMoney(item.getCost()));
        // Money leaving the current asset uses the pay color, any other direction the income
        // color.
        if (item.getFromAssetId() == currentAssetId) {
            holder.setTextColor(R.id.cost, SkinCompatResources.getColor(getContext(), R.color.moneyPay));
        } else {
            holder.setTextColor(R.id.cost, SkinCompatResources.getColor(getContext(), R.color.moneyIncome));
        }
        // A zero charge hides the line; a negative one is shown with the discount label and a
        // positive one with the fee label, both as the absolute value, so -2 shows the discount
        // label with 2.
        if (item.getServiceCharge() == 0) {
            holder.setGone(R.id.service_charge, true);
        } else {
            holder.setVisible(R.id.service_charge, true);
            if (item.getServiceCharge() < 0) {
                holder.setText(R.id.service_charge, "手续费优惠：" + MoneyFormatUtils.formatMoney(Math.abs(item.getServiceCharge())));
            } else {
                holder.setText(R.id.service_charge, "手续费：" + MoneyFormatUtils.formatMoney(Math.abs(item.getServiceCharge())));
            }
        }

        holder.findView(R.id.total_layout).setOnClickListener(view -> onItemClick(holder, item, view));
        holder.findView(R.id.total_layout).setOnLongClickListener(v -> onItemLongClick(v));

        // Radio tint follows night mode: black in night mode, the primary color otherwise.
        if (MyApplication.getInstance().isNightMode()) {
            ((RadioButton) holder.findView(R.id.radio_button)).setButtonTintList(ColorStateList.valueOf(SkinCompatResources.getColor(getContext(), R.color.black)));
        } else {
            ((RadioButton) holder.findView(R.id.radio_button)).setButtonTintList(ColorStateList.valueOf(SkinCompatResources.getColor(getContext(), R.color.colorPrimary)));
        }

        if (selectMode) {
            holder.setVisible(R.id.radio_button, true);
            // 先移除复用视图上旧条目的监听，避免 setChecked 改动旧条目的选中状态
            ((RadioButton) holder.findView(R.id.radio_button)).setOnCheckedChangeListener(null);
            ((RadioButton) holder.findView(R.id.radio_button)).setChecked(selectedItems.contains(item));
            ((RadioButton) holder.findView(R.id.radio_button)).setOnCheckedChangeListener((buttonView, isChecked) -> onCheckedChanged(item, buttonView, isChecked));
        } else {
            holder.setGone(R.id.radio_button, true);
        }

        // The linked bill is looked up on every bind; when none is found the whole bill section is
        // hidden.
        Bill bill = BillDao.findBillByBillId(item.getBillId());
        if (bill == null) {
            holder.setGone(R.id.bill_layout, true);
        } else {
            holder.setVisible(R.id.bill_layout, true);

            String categoryName;
            String iconUrl;
            // For a known child category, with sync enabled its own name is used except that the
            // generic 其他 name is replaced by the parent's name, and with sync off the name gets
            // getCategoryName's result and a dash in front; unknown child ids fall back to the
            // parent's name and icon.
            if (ChildCategoryHelper.nameById.containsKey(bill.getChildCategoryId())) {
                categoryName = ChildCategoryHelper.nameById.get(bill.getChildCategoryId());
                if (MyApplication.getInstance().isSyncEnabled()) {
                    if ("其他".equals(categoryName)) {
                        categoryName = ParentCategoryActions.categoryNames.get(bill.getParentCategoryId());
                    }
                } else {
                    categoryName = MoneyFormatUtils.getCategoryName(bill.getParentCategoryId(), bill.getChildCategoryId()) + "-" + categoryName;
                }
                iconUrl = ChildCategoryHelper.getIconUrlById(bill.getChildCategoryId());
            } else {
                categoryName = ParentCategoryActions.categoryNames.get(bill.getParentCategoryId());
                iconUrl = ParentCategoryActions.getCurrentIconUrl(bill.getParentCategoryId());
            }
            if (!TextUtils.isEmpty(iconUrl) && iconUrl != null) {
                ImageUtils.setIconImageForVip(getContext(), (ImageView) holder.getView(R.id.icon), iconUrl);
            }
            holder.setText(R.id.category, categoryName);
            if (TextUtils.isEmpty(bill.getRemark())) {
                holder.setGone(R.id.bill_remark, true);
            } else {
                holder.setText(R.id.bill_remark, bill.getRemark());
                holder.setVisible(R.id.bill_remark, true);
            }
            // The asset name is shown only for a positive asset id that is present in the
            // repository's name map.
            if (bill.getAssetId() > 0) {
                if (AssetRepository.getAssetNameMap().containsKey(bill.getAssetId())) {
                    holder.setVisible(R.id.asset, true);
                    holder.setText(R.id.asset, AssetRepository.getAssetNameMap().get(bill.getAssetId()));
                } else {
                    holder.setGone(R.id.asset, true);
                }
            } else {
                holder.setGone(R.id.asset, true);
            }
            if (BillFileAction.containsBillId(item.getBillId())) {
                holder.setVisible(R.id.has_file_tag, true);
            } else {
                holder.setGone(R.id.has_file_tag, true);
            }
            // 标签
            TagViews.bindTagsFromIds(holder.findView(R.id.tag_one), holder.findView(R.id.tag_two), holder.findView(R.id.tag_three), bill.getTags());

            // Income-category bills get a plus sign and the income color, all others a minus sign
            // and the pay color; the absolute cost is used either way so a stored sign never
            // doubles up.
            if (bill.getParentCategoryId() == CategoryDefaults.INCOME_CATEGORY_ID) {
                holder.setText(R.id.bill_cost, "+" + MoneyFormatUtils.formatMoney(Math.abs(bill.getCost())));
                holder.setTextColor(R.id.bill_cost, SkinCompatResources.getColor(getContext(), R.color.moneyIncome));
            } else {
                holder.setText(R.id.bill_cost, "-" + MoneyFormatUtils.formatMoney(Math.abs(bill.getCost())));
                holder.setTextColor(R.id.bill_cost, SkinCompatResources.getColor(getContext(), R.color.moneyPay));
            }

            holder.findView(R.id.bill_layout).setOnClickListener(view -> openBillInfo(bill, view));

            // The second line is hidden only when the file tag, the first tag view and the
            // transfer remark view are all gone; this check runs only when a bill is linked.
            if (holder.findView(R.id.has_file_tag).getVisibility() == View.GONE && holder.findView(R.id.tag_one).getVisibility() == View.GONE && holder.findView(R.id.remark).getVisibility() == View.GONE) {
                holder.findView(R.id.second_layout).setVisibility(View.GONE);
            } else {
                holder.findView(R.id.second_layout).setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * In select mode a tap flips the radio button, whose listener then updates selectedItems;
     * otherwise type 1 opens the transfer editor with the transfer id, and any other type opens
     * the repayment list with the destination asset id and the transfer id cast to int as lendId.
     */
    private void onItemClick(BaseViewHolder holder, TransferInfo item, View view) {
        if (selectMode) {
            ((RadioButton) holder.findView(R.id.radio_button)).setChecked(!((RadioButton) holder.findView(R.id.radio_button)).isChecked());
        } else {
            // 先判断是借贷还是转账
            if (item.getType() == 1) {
                // 转账
                Bundle bundle = new Bundle();
                bundle.putLong("transferId", item.getTransferId());
                ActivityLauncher.startActivityWithExtras(getContext(), TransferEditActivity.class, bundle);
            } else {
                // 借贷 打开还款流水
                Bundle bundle = new Bundle();
                bundle.putLong("assetId", item.getToAssetId());
                bundle.putInt("lendId", (int) item.getTransferId());
                ActivityLauncher.startActivityWithExtras(getContext(), RepaymentActivity.class, bundle);
            }
        }
    }

    /**
     * Returns true even without a callback, so the long press is always consumed.
     */
    private boolean onItemLongClick(View v) {
        if (longClickCallback != null) {
            longClickCallback.onLongClick();
        }
        return true;
    }

    /**
     * A check adds the entry only if it is absent, so the list holds no duplicates; an uncheck
     * removes it.
     */
    private void onCheckedChanged(TransferInfo transfer, CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            if (!selectedItems.contains(transfer)) {
                selectedItems.add(transfer);
            }
        } else {
            selectedItems.remove(transfer);
        }
    }

    private void openBillInfo(Bill bill, View view) {
        Bundle bundle = new Bundle();
        bundle.putLong("billId", bill.getBillId());
        ActivityLauncher.startActivityWithExtras(getContext(), BillInfoActivity.class, bundle);
    }

    public void setCurrentAssetId(long currentAssetId) {
        this.currentAssetId = currentAssetId;
    }

    public void setLongClickCallback(OnLongClickCallback longClickCallback) {
        this.longClickCallback = longClickCallback;
    }

    public boolean isSelectMode() {
        return selectMode;
    }

    /**
     * Copies the given list so later changes to the caller's list do not change the selection,
     * then redraws so the radio buttons reflect it.
     */
    public void setSelectedItems(List<TransferInfo> selectedIds) {
        this.selectedItems = new ArrayList<>(selectedIds);
        notifyDataSetChanged();
    }

    /**
     * Every call starts with an empty selection, whether entering or leaving select mode.
     */
    public void setSelectMode(boolean selectMode) {
        this.selectMode = selectMode;
        this.selectedItems = new ArrayList<>();
        notifyDataSetChanged();
    }

    /**
     * Returns the adapter's own list, which keeps changing with check events until the next setter
     * replaces it.
     */
    public List<TransferInfo> getSelectedItems() {
        return selectedItems;
    }

    public interface OnLongClickCallback {
        void onLongClick();
    }
}
