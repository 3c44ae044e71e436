/*
 * Shows imported transfers as checkable rows. Each row has a time, an optional remark, from and to
 * accounts, an amount, an optional fee or discount, and a divider. Checked transfers go into
 * checkedTransfers. setCheckedTransfers must run before binding, because that list is null until
 * then. Checking a transfer whose from or to account id is -1 is undone at once with a toast. Row
 * clicks are forwarded to an optional listener along with the layout position.
 */
package com.welrovel.bill.adapter;

import android.content.res.ColorStateList;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.blankj.utilcode.util.TimeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.welrovel.bill.R;
import com.welrovel.bill.application.MyApplication;
import com.welrovel.bill.entity.TransferInfo;
import com.welrovel.bill.utils.MoneyFormatUtils;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

import skin.support.content.res.SkinCompatResources;

public class TransferInfoAdapter extends BaseQuickAdapter<TransferInfo, BaseViewHolder> {

    private OnTransferClickListener listener;

    /**
     * Null until setCheckedTransfers; convert and onCheckChanged both call methods on it.
     */
    private List<TransferInfo> checkedTransfers;

    public TransferInfoAdapter(List<TransferInfo> data) {
        super(R.layout.item_import_transfer, data);
    }

    private void onCheckChanged(TransferInfo transferInfo, CheckBox checkBox, CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            // An id of -1 marks an account that has not been created; the row is shown with
            // "(未创建)". Calling setChecked(false) here fires this handler again with false, and
            // that call's remove finds nothing to drop.
            if (transferInfo.getFromAssetId() == -1 || transferInfo.getToAssetId() == -1) {
                checkBox.setChecked(false);
                ToastUtils.showShort("账户未创建");
                return;
            }
            // The contains check keeps duplicates out if the same item is checked more than once.
            if (!checkedTransfers.contains(transferInfo)) {
                checkedTransfers.add(transferInfo);
            }
        } else {
            checkedTransfers.remove(transferInfo);
        }
    }

    private void onItemClick(BaseViewHolder holder, TransferInfo transferInfo, View view) {
        if (listener != null) {
            // Reports the layout position at click time, not the position at bind time.
            listener.onItemClick(holder.getLayoutPosition(), transferInfo);
        }
    }

    public void setListener(OnTransferClickListener listener) {
        this.listener = listener;
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, @NonNull TransferInfo transferInfo) {
        // Formats the time in milliseconds as year-month-day hour:minute.
        holder.setText(R.id.date, TimeUtils.millis2String(transferInfo.getTime(), "yyyy-MM-dd HH:mm"));

        if (TextUtils.isEmpty(transferInfo.getRemark())) {
            holder.setGone(R.id.remark, true);
        } else {
            holder.setText(R.id.remark, transferInfo.getRemark());
            holder.setVisible(R.id.remark, true);
        }
        // 转出
        String from = "转出：" + transferInfo.getFromAssetName();
        if (transferInfo.getFromAssetId() == -1) {
            from += "(未创建)";
        }
        // 转入
        String to = "转入：" + transferInfo.getToAssetName();
        if (transferInfo.getToAssetId() == -1) {
            to += "(未创建)";
        }
        holder.setText(R.id.from_asset, from);
        holder.setText(R.id.to_asset, to);
        holder.setText(R.id.cost, MoneyFormatUtils.formatAmountShort(transferInfo.getCost()));
        // Zero hides the line. A negative value is shown as a discount using its absolute value,
        // and a positive value as a fee. For example, -2.5 is shown as "优惠：" followed by the
        // formatted 2.5.
        if (transferInfo.getServiceCharge() == 0) {
            holder.setGone(R.id.service_charge, true);
        } else {
            holder.setVisible(R.id.service_charge, true);
            if (transferInfo.getServiceCharge() < 0){
                holder.setText(R.id.service_charge, "优惠：" + MoneyFormatUtils.formatAmountShort(Math.abs(transferInfo.getServiceCharge())));
            } else {
                holder.setText(R.id.service_charge, "手续费：" + MoneyFormatUtils.formatAmountShort(Math.abs(transferInfo.getServiceCharge())));
            }
        }
        CheckBox checkBox = ((CheckBox) holder.getView(R.id.radio_button));
        // 夜间模式
        if (MyApplication.getInstance().isNightMode()) {
            checkBox.setButtonTintList(ColorStateList.valueOf(SkinCompatResources.getColor(getContext(), R.color.black)));
        } else {
            checkBox.setButtonTintList(ColorStateList.valueOf(SkinCompatResources.getColor(getContext(), R.color.colorPrimary)));
        }

        // The listener is detached first so restoring the state of a recycled row does not run
        // onCheckChanged.
        checkBox.setOnCheckedChangeListener(null);
        if (checkedTransfers.contains(transferInfo)) {
            checkBox.setChecked(true);
        } else {
            checkBox.setChecked(false);
        }
        // 选择事件
        checkBox.setOnCheckedChangeListener((buttonView, isChecked) -> onCheckChanged(transferInfo, checkBox, buttonView, isChecked));

        // Only the first row hides its divider. This is read at bind time, so rows that move later
        // keep their old divider state until rebound.
        if (holder.getLayoutPosition() == 0) {
            holder.setGone(R.id.line, true);
        } else {
            holder.setVisible(R.id.line, true);
        }

        holder.findView(R.id.total_layout).setOnClickListener(view -> onItemClick(holder, transferInfo, view));
    }

    /**
     * Returns the live list, not a copy.
     */
    public List<TransferInfo> getCheckedTransfers() {
        return checkedTransfers;
    }

    public OnTransferClickListener getListener() {
        return listener;
    }

    public void setCheckedTransfers(List<TransferInfo> checkedTransfers) {
        // Copies the given list so outside edits do not change the selection. It does not rebind;
        // visible rows update on their next bind.
        this.checkedTransfers = new ArrayList<>(checkedTransfers);
    }

    public interface OnTransferClickListener {
        void onItemClick(int position, TransferInfo transferInfo);
    }
}
