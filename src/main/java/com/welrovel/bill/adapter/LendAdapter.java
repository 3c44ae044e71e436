/*
 * Renders lending records as rows. Each row shows a type label with the repayment account, a
 * signed amount, a date and remark, and either a due date or an interest line, plus a card for a
 * linked bill when one is found. Every bind looks up the repayment asset, attached files, the
 * visible bill and its category, asset and tags through static helpers, so row content follows
 * whatever those helpers currently hold. A setting switches the file display between an inline
 * horizontal list and a simple marker. Tapping the lend part opens the editor for its type, and
 * tapping the bill card opens the bill details.
 */
package com.welrovel.bill.adapter;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.welrovel.bill.R;
import com.welrovel.bill.activity.BillInfoActivity;
import com.welrovel.bill.activity.asset.CollectionActivity;
import com.welrovel.bill.activity.asset.LendAddActivity;
import com.welrovel.bill.activity.asset.RepaymentActivity;
import com.welrovel.bill.adapter.file.BillFileSimpleAdapter;
import com.welrovel.bill.application.MyApplication;
import com.welrovel.bill.database.CategoryDefaults;
import com.welrovel.bill.database.action.AssetRepository;
import com.welrovel.bill.database.action.ChildCategoryHelper;
import com.welrovel.bill.database.action.SettingAction;
import com.welrovel.bill.database.action.BillFileAction;
import com.welrovel.bill.database.action.BillDao;
import com.welrovel.bill.database.action.ParentCategoryActions;
import com.welrovel.bill.database.entity.Asset;
import com.welrovel.bill.database.entity.Bill;
import com.welrovel.bill.database.entity.BillFile;
import com.welrovel.bill.database.entity.Lend;
import com.welrovel.bill.utils.ActivityLauncher;
import com.welrovel.bill.utils.DateUtils;
import com.welrovel.bill.utils.ImageUtils;
import com.welrovel.bill.utils.MoneyFormatUtils;
import com.welrovel.bill.utils.TagViews;

import androidx.annotation.NonNull;
import skin.support.content.res.SkinCompatResources;

import java.util.List;

public class LendAdapter extends BaseQuickAdapter<Lend, BaseViewHolder> {

    public LendAdapter(List<Lend> data) {
        super(R.layout.item_lend, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder baseViewHolder, @NonNull Lend lend) {
        // The repayment asset may be null when none is set or it cannot be found; the label then
        // drops the bracketed account name. For example, type 1 with account "Cash" shows
        // "借出（Cash）" and without one just "借出".
        Asset repaymentAsset = AssetRepository.findAssetById(lend.getRepaymentAssetId());
        // Types 1 to 4 each pick their own label; any other type sets no label here.
        switch (lend.getType()) {
            case 1:
                if (repaymentAsset != null) {
                    baseViewHolder.setText(R.id.lend_info, "借出（" + repaymentAsset.getAssetName() + "）");
                } else {
                    baseViewHolder.setText(R.id.lend_info, "借出");
                }
                break;
            case 2:
                if (repaymentAsset != null) {
                    baseViewHolder.setText(R.id.lend_info, "收款（" + repaymentAsset.getAssetName() + "）");
                } else {
                    baseViewHolder.setText(R.id.lend_info, "收款");
                }
                break;
            case 3:
                if (repaymentAsset != null) {
                    baseViewHolder.setText(R.id.lend_info, "借入（" + repaymentAsset.getAssetName() + "）");
                } else {
                    baseViewHolder.setText(R.id.lend_info, "借入");
                }
                break;
            case 4:
                if (repaymentAsset != null) {
                    baseViewHolder.setText(R.id.lend_info, "还款（" + repaymentAsset.getAssetName() + "）");
                } else {
                    baseViewHolder.setText(R.id.lend_info, "还款");
                }
                break;
            default:
                break;
        }

        // Layout type 1 shows the attached files as a horizontal list and hides the marker. Any
        // other value hides the list and shows the marker only when the lend has files.
        int fileLayoutType = SettingAction.getFileLayoutType();
        if (fileLayoutType == 1) {
            baseViewHolder.setGone(R.id.has_lend_file_tag, true);
            List<BillFile> billFiles = BillFileAction.findByLendId(lend.getLendId());
            if (!billFiles.isEmpty()) {
                baseViewHolder.findView(R.id.file_list).setVisibility(View.VISIBLE);
                // A new layout manager and BillFileSimpleAdapter are created on every bind, so the
                // nested list shows this lend's files and not those of a recycled row.
                RecyclerView recyclerView = (RecyclerView) baseViewHolder.findView(R.id.file_list);
                recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
                recyclerView.setAdapter(new BillFileSimpleAdapter(billFiles));
            } else {
                baseViewHolder.findView(R.id.file_list).setVisibility(View.GONE);
            }
        } else {
            baseViewHolder.findView(R.id.file_list).setVisibility(View.GONE);
            if (BillFileAction.containsLendId(lend.getLendId())) {
                baseViewHolder.setVisible(R.id.has_lend_file_tag, true);
            } else {
                baseViewHolder.setGone(R.id.has_lend_file_tag, true);
            }
        }
        baseViewHolder.setText(R.id.date, DateUtils.formatRelativeDate(getContext(), lend.getOutTime()));

        baseViewHolder.setText(R.id.lend_remark, lend.getRemark());
        // Types 1 and 4 get a minus sign and types 2 and 3 a plus; e.g. a type 4 lend of 200 shows
        // as "-" followed by the formatted 200.
        if (lend.getType() == 1 || lend.getType() == 4) {
            baseViewHolder.setText(R.id.lend_cost, "-" + MoneyFormatUtils.formatMoney(lend.getNumber()));
        } else {
            baseViewHolder.setText(R.id.lend_cost, "+" + MoneyFormatUtils.formatMoney(lend.getNumber()));
        }

        // The extra line depends on the type. Types 1 and 3 show their date only when inTime is
        // set, and types 2 and 4 show interest only when it is nonzero. A positive interest shows
        // as interest and a negative one as a discount of its absolute value, so -5 shows "优惠："
        // with 5. Every other case, including type 1 with inTime 0, hides the line.
        if (lend.getType() == 1 && lend.getInTime() != 0) {
            // 借出
            baseViewHolder.setVisible(R.id.in_date, true);
            baseViewHolder.setText(R.id.in_date, "收款日期：" + DateUtils.formatRelativeDate(getContext(), lend.getInTime()));
        } else if (lend.getType() == 3 && lend.getInTime() != 0) {
            // 借入
            baseViewHolder.setVisible(R.id.in_date, true);
            baseViewHolder.setText(R.id.in_date, "还款日期：" + DateUtils.formatRelativeDate(getContext(), lend.getInTime()));
        } else if (lend.getType() == 2 && lend.getInterest() != 0) {
            // 收款
            baseViewHolder.setVisible(R.id.in_date, true);
            if (lend.getInterest() > 0) {
                baseViewHolder.setText(R.id.in_date, "利息：" + MoneyFormatUtils.formatMoney(lend.getInterest()));
            } else {
                baseViewHolder.setText(R.id.in_date, "优惠：" + MoneyFormatUtils.formatMoney(Math.abs(lend.getInterest())));
            }
        } else if (lend.getType() == 4 && lend.getInterest() != 0) {
            // 还款
            baseViewHolder.setVisible(R.id.in_date, true);
            if (lend.getInterest() > 0) {
                // 利息
                baseViewHolder.setText(R.id.in_date, "利息：" + MoneyFormatUtils.formatMoney(lend.getInterest()));
            } else {
                // 优惠
                baseViewHolder.setText(R.id.in_date, "优惠：" + MoneyFormatUtils.formatMoney(Math.abs(lend.getInterest())));
            }
        } else {
            baseViewHolder.setGone(R.id.in_date, true);
        }

        // Only a bill returned by findVisibleBill gets a card; otherwise the whole bill_layout is
        // hidden and none of its fields are set.
        Bill bill = BillDao.findVisibleBill(lend.getBillId());
        if (bill == null) {
            baseViewHolder.setGone(R.id.bill_layout, true);
        } else {
            baseViewHolder.setVisible(R.id.bill_layout, true);
            String categoryName;
            String iconName;
            // A known child category supplies the name and icon. With sync enabled, a child named
            // "其他" is replaced by its parent's name. With sync off, the name becomes the
            // getCategoryName text, a dash and the child name. An unknown child falls back to the
            // parent category's name and icon.
            if (ChildCategoryHelper.nameById.containsKey(bill.getChildCategoryId())) {
                categoryName = ChildCategoryHelper.nameById.get(bill.getChildCategoryId());
                if (MyApplication.getInstance().isSyncEnabled()) {
                    if ("其他".equals(categoryName)) {
                        categoryName = ParentCategoryActions.categoryNames.get(bill.getParentCategoryId());
                    }
                } else {
                    categoryName = MoneyFormatUtils.getCategoryName(bill.getParentCategoryId(), bill.getChildCategoryId()) + "-" + categoryName;
                }
                iconName = ChildCategoryHelper.getIconUrlById(bill.getChildCategoryId());
            } else {
                categoryName = ParentCategoryActions.categoryNames.get(bill.getParentCategoryId());
                iconName = ParentCategoryActions.getCurrentIconUrl(bill.getParentCategoryId());
            }
            // A null or empty icon clears the icon view, so a recycled row does not keep the
            // previous row's icon.
            if (!TextUtils.isEmpty(iconName) && iconName != null) {
                ImageUtils.setIconImageForVip(getContext(), (ImageView) baseViewHolder.getView(R.id.icon), iconName);
            } else {
                baseViewHolder.setImageDrawable(R.id.icon, null);
            }
            baseViewHolder.setText(R.id.category, categoryName);

            if (TextUtils.isEmpty(bill.getRemark())) {
                baseViewHolder.setGone(R.id.remark, true);
            } else {
                baseViewHolder.setText(R.id.remark, bill.getRemark());
                baseViewHolder.setVisible(R.id.remark, true);
            }
            // Shown only for a positive asset id that is present in the asset name map; an id of
            // zero or below, or one missing from the map, hides the asset view.
            if (bill.getAssetId() > 0) {
                // The test and the name lookup both use the bill's asset id.
                if (AssetRepository.getAssetNameMap().containsKey(bill.getAssetId())) {
                    baseViewHolder.setVisible(R.id.asset, true);
                    baseViewHolder.setText(R.id.asset, AssetRepository.getAssetNameMap().get(bill.getAssetId()));
                } else {
                    baseViewHolder.setGone(R.id.asset, true);
                }
            } else {
                baseViewHolder.setGone(R.id.asset, true);
            }
            // The file marker is keyed on the lend's bill id, the same id used for the card lookup
            // above.
            if (BillFileAction.containsBillId(lend.getBillId())) {
                baseViewHolder.setVisible(R.id.has_file_tag, true);
            } else {
                baseViewHolder.setGone(R.id.has_file_tag, true);
            }
            TagViews.bindTagsFromIds((TextView) baseViewHolder.findView(R.id.tag_one),
                    (TextView) baseViewHolder.findView(R.id.tag_two),
                    (TextView) baseViewHolder.findView(R.id.tag_three),
                    bill.getTags());

            // Only the income parent category gets a plus sign and the income color. The cost's
            // absolute value is used either way, so a stored -30 on a spending bill shows as "-"
            // followed by 30.
            if (bill.getParentCategoryId() == CategoryDefaults.INCOME_CATEGORY_ID) {
                // 收入
                baseViewHolder.setText(R.id.cost, "+" + MoneyFormatUtils.formatMoney(Math.abs(bill.getCost())));
                baseViewHolder.setTextColor(R.id.cost, SkinCompatResources.getColor(getContext(), R.color.moneyIncome));
            } else {
                baseViewHolder.setText(R.id.cost, "-" + MoneyFormatUtils.formatMoney(Math.abs(bill.getCost())));
                baseViewHolder.setTextColor(R.id.cost, SkinCompatResources.getColor(getContext(), R.color.moneyPay));
            }
            baseViewHolder.findView(R.id.bill_layout).setOnClickListener(v -> openBillInfo(bill, v));

            // This must stay after the file marker, tags and remark are bound, because it reads
            // their current visibility: the second line is hidden only when all three are gone.
            if (baseViewHolder.findView(R.id.has_file_tag).getVisibility() == View.GONE
                    && baseViewHolder.findView(R.id.tag_one).getVisibility() == View.GONE && baseViewHolder.findView(R.id.remark).getVisibility() == View.GONE) {
                baseViewHolder.findView(R.id.second_layout).setVisibility(View.GONE);
            } else {
                baseViewHolder.findView(R.id.second_layout).setVisibility(View.VISIBLE);
            }

        }

        baseViewHolder.findView(R.id.lend_layout).setOnClickListener(v -> openLendActivity(lend, v));
    }

    /**
     * 查看账单
     */
    private void openBillInfo(Bill bill, View view) {
        // The details screen receives only the bill id, under the key billId.
        Bundle bundle = new Bundle();
        bundle.putLong("billId", bill.getBillId());
        ActivityLauncher.startActivityWithExtras(getContext(), BillInfoActivity.class, bundle);
    }

    /**
     * 打开编辑借贷窗口
     */
    private void openLendActivity(Lend lend, View view) {
        // Types 1 and 3 open the lend editor, type 2 the collection screen and type 4 the
        // repayment screen, each with the asset id as a long and the lend id as an int. Any other
        // type does nothing on tap.
        if (lend.getType() == 1 || lend.getType() == 3) {
            Bundle bundle = new Bundle();
            bundle.putLong("assetId", lend.getAssetId());
            bundle.putInt("lendId", lend.getLendId());
            ActivityLauncher.startActivityWithExtras(getContext(), LendAddActivity.class, bundle);
        } else if (lend.getType() == 2){
            Bundle bundle = new Bundle();
            bundle.putLong("assetId", lend.getAssetId());
            bundle.putInt("lendId", lend.getLendId());
            ActivityLauncher.startActivityWithExtras(getContext(), CollectionActivity.class, bundle);
        } else if (lend.getType() == 4){
            Bundle bundle = new Bundle();
            bundle.putLong("assetId", lend.getAssetId());
            bundle.putInt("lendId", lend.getLendId());
            ActivityLauncher.startActivityWithExtras(getContext(), RepaymentActivity.class, bundle);
        }
    }
}
