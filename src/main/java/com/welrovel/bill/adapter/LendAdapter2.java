/*
 * Binds each Lend to a repayment row. The header shows the repayment and lend accounts, a file
 * tag, the relative date, the remark, the amount and any interest. When the lend's bill is
 * visible, a second section shows the bill's category, icon, remark, account, tags and signed
 * cost. Tapping the row opens RepaymentActivity, or in select mode toggles its radio button, which
 * adds or removes the lend in selectedLends. A long press goes to the listener. setSelectMode and
 * replaceSelectedLends swap the selection list and redraw every row.
 */
package com.welrovel.bill.adapter;

import android.content.res.ColorStateList;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.welrovel.bill.R;
import com.welrovel.bill.activity.BillInfoActivity;
import com.welrovel.bill.activity.asset.RepaymentActivity;
import com.welrovel.bill.application.MyApplication;
import com.welrovel.bill.database.CategoryDefaults;
import com.welrovel.bill.database.action.AssetRepository;
import com.welrovel.bill.database.action.BillFileAction;
import com.welrovel.bill.database.action.BillDao;
import com.welrovel.bill.database.action.ChildCategoryHelper;
import com.welrovel.bill.database.action.ParentCategoryActions;
import com.welrovel.bill.database.entity.Asset;
import com.welrovel.bill.database.entity.Bill;
import com.welrovel.bill.database.entity.Lend;
import com.welrovel.bill.utils.ActivityLauncher;
import com.welrovel.bill.utils.DateUtils;
import com.welrovel.bill.utils.ImageUtils;
import com.welrovel.bill.utils.MoneyFormatUtils;
import com.welrovel.bill.utils.TagViews;

import androidx.annotation.NonNull;
import skin.support.content.res.SkinCompatResources;

import java.util.ArrayList;
import java.util.List;

public class LendAdapter2 extends BaseQuickAdapter<Lend, BaseViewHolder> {

    /**
     * When true, each row shows a radio button, and tapping the row toggles that button instead of
     * opening the repayment screen.
     */
    private boolean selectMode = false;

    public LendLongClickListener clickListener;

    /**
     * Holds the lends checked in select mode. Membership uses List.contains and remove, so it
     * follows Lend's equals.
     */
    private List<Lend> selectedLends = new ArrayList<>();

    public LendAdapter2(List<Lend> data) {
        super(R.layout.item_repayment_info, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, @NonNull Lend item) {
        Asset repaymentAsset = AssetRepository.findAssetById(item.getRepaymentAssetId());
        // A missing repayment account and a missing lend account get different fallback labels, so
        // each side of the arrow can be told apart.
        String repaymentName = repaymentAsset != null ? repaymentAsset.getAssetName() : "未指定账户";

        Asset lendAsset = AssetRepository.findAssetById(item.getAssetId());
        String lendName = lendAsset != null ? lendAsset.getAssetName() : "已删账户";
        helper.setText(R.id.lend_info, repaymentName + "→" + lendName);

        // Both branches set the tag's visibility, because holders are recycled and would otherwise
        // keep the previous lend's state. The same pattern recurs below.
        if (BillFileAction.containsLendId(item.getLendId())) {
            helper.setVisible(R.id.has_lend_file_tag, true);
        } else {
            helper.setGone(R.id.has_lend_file_tag, true);
        }

        helper.setText(R.id.date, DateUtils.formatRelativeDate(getContext(), item.getOutTime()));
        helper.setText(R.id.lend_remark, item.getRemark());
        helper.setText(R.id.lend_cost, MoneyFormatUtils.formatMoney(item.getNumber()));

        // The in_date view is reused to show interest, and it is hidden when interest is exactly
        // zero.
        if (item.getInterest() != 0) {
            helper.setVisible(R.id.in_date, true);
            helper.setText(R.id.in_date, "利息：" + MoneyFormatUtils.formatMoney(item.getInterest()));
        } else {
            helper.setGone(R.id.in_date, true);
        }

        // Listeners are reattached on every bind so that each one captures the lend currently
        // shown in the recycled row.
        helper.findView(R.id.lend_layout).setOnClickListener(v -> onLendClick(helper, item, v));
        helper.findView(R.id.lend_layout).setOnLongClickListener(v -> onLendLongClick(v));

        // 多选状态
        if (MyApplication.getInstance().isNightMode()) {
            ((RadioButton) helper.findView(R.id.radio_button)).setButtonTintList(ColorStateList.valueOf(SkinCompatResources.getColor(getContext(), R.color.black)));
        } else {
            ((RadioButton) helper.findView(R.id.radio_button)).setButtonTintList(ColorStateList.valueOf(SkinCompatResources.getColor(getContext(), R.color.colorPrimary)));
        }
        if (selectMode) {
            // The old listener is cleared before the saved checked state is restored, so restoring
            // it does not fire onSelectionChanged with this item. A new listener is then attached
            // for the current item.
            helper.setVisible(R.id.radio_button, true);
            ((RadioButton) helper.findView(R.id.radio_button)).setOnCheckedChangeListener(null);
            ((RadioButton) helper.findView(R.id.radio_button)).setChecked(selectedLends.contains(item));
            // 修改选择状态
            ((RadioButton) helper.findView(R.id.radio_button)).setOnCheckedChangeListener((buttonView, isChecked) -> {
                // This runs both for direct taps on the radio button and when onLendClick flips it
                // programmatically.
                onSelectionChanged(item, buttonView, isChecked);
            });
        } else {
            helper.setGone(R.id.radio_button, true);
        }

        // If no visible bill is found, the whole bill section is hidden and the rest of this
        // branch is skipped.
        Bill bill = BillDao.findVisibleBill(item.getBillId());
        if (bill == null) {
            helper.setGone(R.id.bill_layout, true);
        } else {
            helper.setVisible(R.id.bill_layout, true);
            // 设置账单信息
            String categoryName;
            String iconPath;
            // For a known child category with sync enabled, the child name is shown, except that
            // "其他" is replaced by the parent category's name. Without sync, the child name is
            // prefixed with getCategoryName's text and a hyphen. Unknown child ids fall back to
            // the parent's name and icon.
            if (ChildCategoryHelper.nameById.containsKey(bill.getChildCategoryId())) {
                categoryName = ChildCategoryHelper.nameById.get(bill.getChildCategoryId());
                if (MyApplication.getInstance().isSyncEnabled()) {
                    if ("其他".equals(categoryName)) {
                        categoryName = ParentCategoryActions.categoryNames.get(bill.getParentCategoryId());
                    }
                } else {
                    categoryName = MoneyFormatUtils.getCategoryName(bill.getParentCategoryId(), bill.getChildCategoryId()) + "-" + categoryName;
                }
                iconPath = ChildCategoryHelper.getIconUrlById(bill.getChildCategoryId());
            } else {
                categoryName = ParentCategoryActions.categoryNames.get(bill.getParentCategoryId());
                iconPath = ParentCategoryActions.getCurrentIconUrl(bill.getParentCategoryId());
            }

            if (!TextUtils.isEmpty(iconPath) && iconPath != null) {
                ImageUtils.setIconImageForVip(getContext(), helper.getView(R.id.icon), iconPath);
            } else {
                // The icon is cleared so that a recycled row does not keep the previous bill's
                // image.
                helper.setImageDrawable(R.id.icon, null);
            }
            helper.setText(R.id.category, categoryName);

            if (TextUtils.isEmpty(bill.getRemark())) {
                // 隐藏备注
                helper.setGone(R.id.remark, true);
            } else {
                helper.setText(R.id.remark, bill.getRemark());
                helper.setVisible(R.id.remark, true);
            }

            // 设置账户信息
            if (bill.getAssetId() > 0) {
                // The guard tests the bill's asset id, and the name shown is looked up by the
                // bill's asset id.
                if (AssetRepository.getAssetNameMap().containsKey(bill.getAssetId())) {
                    helper.setVisible(R.id.asset, true);
                    helper.setText(R.id.asset, AssetRepository.getAssetNameMap().get(bill.getAssetId()));
                } else {
                    helper.setGone(R.id.asset, true);
                }
            } else {
                // An asset id of zero or below means no account, so the label is hidden.
                helper.setGone(R.id.asset, true);
            }

            if (BillFileAction.containsBillId(item.getBillId())) {
                helper.setVisible(R.id.has_file_tag, true);
            } else {
                helper.setGone(R.id.has_file_tag, true);
            }

            // 标签
            TagViews.bindTagsFromIds(
                    (TextView) helper.findView(R.id.tag_one),
                    (TextView) helper.findView(R.id.tag_two),
                    (TextView) helper.findView(R.id.tag_three),
                    bill.getTags());

            // The sign comes only from the category, not from the stored value. For example, a
            // cost of -12.5 under the income category shows "+" plus the formatted 12.5, and any
            // other category shows "-" plus the formatted 12.5.
            if (bill.getParentCategoryId() == CategoryDefaults.INCOME_CATEGORY_ID) {
                // 收入
                helper.setText(R.id.cost, "+" + MoneyFormatUtils.formatMoney(Math.abs(bill.getCost())));
                helper.setTextColor(R.id.cost, SkinCompatResources.getColor(getContext(), R.color.moneyIncome));
            } else {
                helper.setText(R.id.cost, "-" + MoneyFormatUtils.formatMoney(Math.abs(bill.getCost())));
                helper.setTextColor(R.id.cost, SkinCompatResources.getColor(getContext(), R.color.moneyPay));
            }
            helper.findView(R.id.bill_layout).setOnClickListener(v -> onBillClick(bill, v));

            // This check must stay after the file tag, tags and remark are bound. The second line
            // is hidden only when all three of them are gone.
            if (helper.findView(R.id.has_file_tag).getVisibility() == View.GONE &&
                    helper.findView(R.id.tag_one).getVisibility() == View.GONE &&
                    helper.findView(R.id.remark).getVisibility() == View.GONE) {
                helper.findView(R.id.second_layout).setVisibility(View.GONE);
            } else {
                helper.findView(R.id.second_layout).setVisibility(View.VISIBLE);
            }
        }
    }

    private void onLendClick(BaseViewHolder helper, Lend item, View v) {
        // Flipping the radio triggers the checked listener set in convert, and that is what
        // updates selectedLends.
        if (selectMode) {
            // 选择模式
            ((RadioButton) helper.findView(R.id.radio_button)).setChecked(!((RadioButton) helper.findView(R.id.radio_button)).isChecked());
        } else {
            Bundle bundle = new Bundle();
            // RepaymentActivity receives the lend's asset id as a long and its lend id as an int.
            bundle.putLong("assetId", item.getAssetId());
            bundle.putInt("lendId", item.getLendId());
            ActivityLauncher.startActivityWithExtras(getContext(), RepaymentActivity.class, bundle);
        }
    }

    private boolean onLendLongClick(View view) {
        if (clickListener != null) {
            clickListener.onLendLongClicked();
        }
        // Returning true consumes the long press, so no click follows it.
        return true;
    }

    private void onSelectionChanged(Lend item, CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            // The contains guard keeps a lend from being added twice when the checked event
            // repeats.
            if (!selectedLends.contains(item)) {
                selectedLends.add(item);
            }
        } else {
            selectedLends.remove(item);
        }
    }

    private void onBillClick(Bill bill, View v) {
        // 打开账单详情
        Bundle bundle = new Bundle();
        bundle.putLong("billId", bill.getBillId());
        ActivityLauncher.startActivityWithExtras(getContext(), BillInfoActivity.class, bundle);
    }

    public boolean isSelectMode() {
        return selectMode;
    }

    public void setClickListener(LendLongClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public interface LendLongClickListener {
        void onLendLongClicked();
    }

    public void replaceSelectedLends(List<Lend> selectedLends) {
        // The argument is copied, so later changes to the caller's list do not affect the
        // selection. The full refresh redraws every radio button.
        this.selectedLends = new ArrayList<>(selectedLends);
        notifyDataSetChanged();
    }

    public List<Lend> getSelectedLends() {
        // This returns the adapter's own list, not a copy.
        return selectedLends;
    }

    public void setSelectMode(boolean selectMode) {
        this.selectMode = selectMode;
        // Any mode change, on or off, starts with an empty selection.
        this.selectedLends = new ArrayList<>();
        notifyDataSetChanged();
    }
}
