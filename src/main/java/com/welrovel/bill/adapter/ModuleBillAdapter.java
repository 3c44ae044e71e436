/*
 * Binds each ModuleBill template into an item_module_bill row, in one of two forms. Module type 1
 * shows a transfer: source and target asset names, service charge and an unsigned amount. Any
 * other type shows a bill: category, tags, reimbursement mark, book name and a signed, coloured
 * amount. Names, colours and icons come from static caches in the repository classes, so what a
 * row shows depends on their contents at bind time. After either branch, convert sets the lock
 * text and two click handlers: edit opens the matching editor by id, and the row hands the
 * template to ModuleBillRepository.
 */
package com.welrovel.bill.adapter;

import android.app.Activity;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.welrovel.bill.R;
import com.welrovel.bill.activity.module.AddModuleBillActivity;
import com.welrovel.bill.activity.module.AddModuleTransferActivity;
import com.welrovel.bill.database.CategoryDefaults;
import com.welrovel.bill.database.action.AccountBookRepository;
import com.welrovel.bill.database.action.AssetRepository;
import com.welrovel.bill.database.action.ChildCategoryHelper;
import com.welrovel.bill.database.action.CommonIconAction;
import com.welrovel.bill.database.action.ModuleBillRepository;
import com.welrovel.bill.database.action.ParentCategoryActions;
import com.welrovel.bill.database.action.TagRepository;
import com.welrovel.bill.database.entity.ChildCategory;
import com.welrovel.bill.database.entity.ModuleBill;
import com.welrovel.bill.database.entity.ParentCategory;
import com.welrovel.bill.utils.ActivityLauncher;
import com.welrovel.bill.utils.ImageUtils;
import com.welrovel.bill.utils.MoneyFormatUtils;
import com.welrovel.bill.utils.TagViews;

import org.jetbrains.annotations.NotNull;

import skin.support.content.res.SkinCompatResources;

import java.util.ArrayList;
import java.util.List;

public class ModuleBillAdapter extends BaseQuickAdapter<ModuleBill, BaseViewHolder> {


    /**
     * Every row inflates item_module_bill, and the given list is the adapter's data.
     */
    public ModuleBillAdapter(List<ModuleBill> data) {
        super(R.layout.item_module_bill, data);
    }

    /**
     * Rows are recycled, so each branch sets the visibility and text of every view the two forms
     * use differently. Leaving one out would show values left over from a previously bound
     * template.
     */
    @Override
    protected void convert(@NotNull BaseViewHolder holder, @NotNull ModuleBill moduleBill) {
        ((TextView) holder.findView(R.id.category)).setSingleLine(false);
        if (moduleBill.getModuleType() == 1) {
            // 资产转账
            if (CommonIconAction.urlMap.containsKey(1)) {
                // An icon URL stored under key 1 in CommonIconAction.urlMap takes precedence over
                // the bundled ic_transfer_accounts icon.
                ImageUtils.setIconImageForVip(getContext(), holder.getView(R.id.icon),
                        CommonIconAction.getCurrentIconUrl(1));
            } else {
                ImageUtils.setIconImageForVip(getContext(), holder.getView(R.id.icon), "ic_transfer_accounts");
            }
            // Shows "from→to". An asset id missing from the name map is replaced by the fixed
            // deleted-account label, e.g. from id 5 named Cash and an unknown to id give Cash→
            // followed by that label.
            holder.setText(R.id.category, "" +
                    (AssetRepository.getAssetNameMap().containsKey(moduleBill.getFromAssetId()) ?
                            AssetRepository.getAssetNameMap().get(moduleBill.getFromAssetId()) : "已删账户") + "→" +
                    (AssetRepository.getAssetNameMap().containsKey(moduleBill.getToAssetId()) ?
                            AssetRepository.getAssetNameMap().get(moduleBill.getToAssetId()) : "已删账户"));
            if (TextUtils.isEmpty(moduleBill.getRemark())) {
                holder.setGone(R.id.remark, true);
            } else {
                holder.setGone(R.id.remark, false);
                holder.setText(R.id.remark, moduleBill.getRemark());
            }

            // 附件
            if (moduleBill.getFiles() != null && moduleBill.getFiles().size() > 0) {
                holder.setVisible(R.id.has_file_tag, true);
            } else {
                holder.setGone(R.id.has_file_tag, true);
            }
            // Transfers carry no tags or reimbursement, so these views are hidden to clear
            // whatever a recycled bill row left in them.
            holder.setGone(R.id.tag_one, true);
            holder.setGone(R.id.tag_two, true);
            holder.setGone(R.id.tag_three, true);
            holder.setGone(R.id.reimbursement, true);
            // asset is made visible first; the service charge check below decides its final state.
            holder.setVisible(R.id.asset, true);
            holder.setTextColor(R.id.cost, SkinCompatResources.getColor(getContext(), R.color.black));
            // Transfers always show the absolute amount in black, in the short format, with no +/-
            // sign.
            holder.setText(R.id.cost, MoneyFormatUtils.formatAmountShort(Math.abs(moduleBill.getCost())));
            // 是否是手续费优惠
            if (moduleBill.getServiceCharge() != 0) {
                holder.setVisible(R.id.asset, true);
                // A negative charge is labelled as a fee discount and a positive one as a fee,
                // both shown as absolute values: -2 shows discount 2, and 2 shows fee 2. A zero
                // charge hides the line.
                if (moduleBill.getServiceCharge() < 0) {
                    holder.setText(R.id.asset, "手续费优惠："
                            + MoneyFormatUtils.formatAmountShort(Math.abs(moduleBill.getServiceCharge())));
                } else {
                    holder.setText(R.id.asset, "手续费："
                            + MoneyFormatUtils.formatAmountShort(Math.abs(moduleBill.getServiceCharge())));
                }
            } else {
                holder.setGone(R.id.asset, true);
            }
            holder.setVisible(R.id.icon, true);
            // Colours and the attachment tint are reapplied on every bind so they follow the
            // current skin.
            holder.setTextColor(R.id.remark, SkinCompatResources.getColor(getContext(), R.color.darkGrey));
            holder.setTextColor(R.id.category, SkinCompatResources.getColor(getContext(), R.color.black));
            ImageView hasFile = (ImageView) holder.findView(R.id.has_file_tag);
            hasFile.setImageTintList(ColorStateList.valueOf(SkinCompatResources.getColor(getContext(), R.color.darkGrey)));
        } else {
            // Any module type other than 1 is bound as an ordinary bill.
            if (moduleBill.getFiles() != null && moduleBill.getFiles().size() > 0) {
                holder.setVisible(R.id.has_file_tag, true);
            } else {
                holder.setGone(R.id.has_file_tag, true);
            }
            // 标签
            List<String> tagNames = new ArrayList<>();
            List<Integer> tagColors = new ArrayList<>();
            if (moduleBill.getTags() != null && moduleBill.getTags().size() > 0) {
                // tagNames and tagColors stay index-aligned. A tag whose name is absent from the
                // name map adds to neither list, and a named tag with no stored colour adds 0.
                for (Long tagId : moduleBill.getTags()) {
                    String tagName = TagRepository.getTagNameMap().get(tagId);
                    if (!TextUtils.isEmpty(tagName)) {
                        tagNames.add(tagName);
                        if (TagRepository.tagColors.containsKey(tagId)) {
                            tagColors.add(TagRepository.tagColors.get(tagId));
                        } else {
                            tagColors.add(0);
                        }
                    }
                }
            }
            // Called even when both lists are empty, so the three tag views are rebound for every
            // bill row.
            TagViews.bindTagsThree((TextView) holder.findView(R.id.tag_one),
                    (TextView) holder.findView(R.id.tag_two),
                    (TextView) holder.findView(R.id.tag_three), tagNames, tagColors);

            holder.setTextColor(R.id.remark, SkinCompatResources.getColor(getContext(), R.color.darkGrey));
            holder.setTextColor(R.id.category, SkinCompatResources.getColor(getContext(), R.color.black));
            ImageView hasFile = (ImageView) holder.findView(R.id.has_file_tag);
            hasFile.setImageTintList(ColorStateList.valueOf(SkinCompatResources.getColor(getContext(), R.color.darkGrey)));
            // Both lookups run on every bind, and their results pick one of the three naming cases
            // below.
            ParentCategory parentCategory = ParentCategoryActions.findCategoryById(moduleBill.getParentCategoryId());
            ChildCategory childCategory = ChildCategoryHelper.findByCategoryId(moduleBill.getChildCategoryId());
            // 判断分类是否存在
            String url = "ic_parent_other";
            // With no parent, the row shows the OTHER_CATEGORY_ID category's name and keeps the
            // default icon. With a parent but no child, it shows the parent name and the parent
            // icon. With both, e.g. Food and Lunch, it shows "Food-Lunch" and the child icon.
            if (parentCategory == null) {
                // 父分类不存在，使用编号 99 的分类名
                holder.setText(R.id.category,
                        ParentCategoryActions.findCategoryById(CategoryDefaults.OTHER_CATEGORY_ID).getCategoryName());
            } else if (childCategory == null) {
                holder.setText(R.id.category, parentCategory.getCategoryName());
                url = ParentCategoryActions.getCurrentIconUrl(parentCategory.getCategoryId());
            } else {
                holder.setText(R.id.category, parentCategory.getCategoryName() + "-" + childCategory.getCategoryName());
                url = ChildCategoryHelper.getIconUrlById(childCategory.getCategoryId());
            }
            // An empty icon URL from either lookup falls back to the default icon.
            if (TextUtils.isEmpty(url)) {
                url = "ic_parent_other";
            }
            ImageUtils.setIconImageForVip(getContext(), holder.getView(R.id.icon), url);
            // 备注
            if (TextUtils.isEmpty(moduleBill.getRemark())) {
                holder.setGone(R.id.remark, true);
            } else {
                holder.setGone(R.id.remark, false);
                holder.setText(R.id.remark, moduleBill.getRemark());
            }
            // 报销
            if (AssetRepository.getAssetNameMap().containsKey(moduleBill.getReimbursementId())) {
                holder.setVisible(R.id.reimbursement, true);
                holder.setText(R.id.reimbursement, "报销");
            } else {
                holder.setGone(R.id.reimbursement, true);
            }

            // 账本
            if (moduleBill.getBookId() > 0 && AccountBookRepository.getBookNameCache().containsKey(moduleBill.getUserId() + "" + moduleBill.getBookId())) {
                holder.setVisible(R.id.asset, true);
                holder.setText(R.id.asset, AccountBookRepository.getBookNameCache().get(moduleBill.getUserId() + "" + moduleBill.getBookId()));
            } else {
                holder.setGone(R.id.asset, true);
            }

            // A zero amount is shown unsigned in black. Otherwise the income category gives "+" in
            // the income colour and any other category "-" in the pay colour, both built from the
            // absolute value. So a stored -30 under income still shows "+" followed by
            // formatMoney(30).
            if (moduleBill.getCost() == 0) {
                holder.setText(R.id.cost, MoneyFormatUtils.formatAmountShort(Math.abs(moduleBill.getCost())));
                holder.setTextColor(R.id.cost, SkinCompatResources.getColor(getContext(), R.color.black));
            } else {
                if (moduleBill.getParentCategoryId() == CategoryDefaults.INCOME_CATEGORY_ID) {
                    holder.setTextColor(R.id.cost, SkinCompatResources.getColor(getContext(), R.color.moneyIncome));
                    holder.setText(R.id.cost, "+" + MoneyFormatUtils.formatMoney(Math.abs(moduleBill.getCost())));
                } else {
                    holder.setTextColor(R.id.cost, SkinCompatResources.getColor(getContext(), R.color.moneyPay));
                    holder.setText(R.id.cost, "-" + MoneyFormatUtils.formatMoney(Math.abs(moduleBill.getCost())));
                }
                // Templates excluded from totals keep their sign, but the colour is replaced by
                // black.
                if (moduleBill.isNotIntoTotal()) {
                    holder.setTextColor(R.id.cost, SkinCompatResources.getColor(getContext(), R.color.black));
                }
            }


        }

        // The locked text needs both a nonzero amount and the lock flag, so a locked template with
        // zero amount reads as not locked.
        if (moduleBill.getCost() != 0
                && moduleBill.isModuleLock()) {
            // 有金额的账单且已锁定
            holder.setText(R.id.lock_status, "已锁定，可直接添加");
        } else {
            holder.setText(R.id.lock_status, "未锁定");
        }
        // Edit passes only the template id. Type 0 opens the bill editor and every other type
        // opens the transfer editor.
        holder.findView(R.id.edit).setOnClickListener(v -> {
            Bundle bundle = new Bundle();
            bundle.putLong("moduleBillId", moduleBill.getModuleBillId());
            if (moduleBill.getModuleType() == 0) {
                ActivityLauncher.startActivityWithExtras(getContext(), AddModuleBillActivity.class, bundle);
            } else {
                ActivityLauncher.startActivityWithExtras(getContext(), AddModuleTransferActivity.class, bundle);
            }
        });
        // The row click casts the adapter context to Activity, so the adapter must be built with
        // an Activity context or the cast throws ClassCastException.
        holder.findView(R.id.bill_layout).setOnClickListener(v -> {
            Bundle bundle = new Bundle();
            bundle.putLong("moduleBillId", moduleBill.getModuleBillId());
            if (moduleBill.getModuleType() == 0) {
                // 普通账单
                ModuleBillRepository.addBillOrOpenPage((Activity) getContext(), moduleBill);
            } else {
                ModuleBillRepository.addTransferOrOpenPage((Activity) getContext(), moduleBill);
            }
        });
        ((TextView) holder.findView(R.id.category)).setSingleLine(true);
    }

}
