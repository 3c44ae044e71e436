/*
 * Binds ModuleBill records into a drawer list, choosing between two layouts of the same item view
 * by getModuleType(). Type 1 is drawn as a transfer, with from and to account names, an unsigned
 * amount and an optional service-charge line. Every other type is drawn as a categorised record
 * with a signed, coloured amount, tag chips, its account and its reimbursement account. After
 * either branch, shared code shows or hides the remark area, the remark text and the attachment
 * marker. Views are set visible or gone on each bind because holders are recycled between both
 * kinds.
 */
package com.welrovel.bill.adapter;

import android.text.TextUtils;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.welrovel.bill.R;
import com.welrovel.bill.database.CategoryDefaults;
import com.welrovel.bill.database.action.AssetRepository;
import com.welrovel.bill.database.action.ChildCategoryHelper;
import com.welrovel.bill.database.action.CommonIconAction;
import com.welrovel.bill.database.action.ParentCategoryActions;
import com.welrovel.bill.database.entity.Asset;
import com.welrovel.bill.database.entity.ChildCategory;
import com.welrovel.bill.database.entity.ModuleBill;
import com.welrovel.bill.database.entity.ParentCategory;
import com.welrovel.bill.utils.ImageUtils;
import com.welrovel.bill.utils.MoneyFormatUtils;
import com.welrovel.bill.utils.TagViews;

import androidx.annotation.NonNull;

import skin.support.content.res.SkinCompatResources;

import java.util.List;

public class ModuleBillAdapter2 extends BaseQuickAdapter<ModuleBill, BaseViewHolder> {

    public ModuleBillAdapter2(List<ModuleBill> data) {
        super(R.layout.item_module_bill_drawer, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, @NonNull ModuleBill moduleBill) {
        if (moduleBill.getModuleType() == 1) {
            // 转账
            if (CommonIconAction.urlMap.containsKey(1)) {
                ImageUtils.setIconImageForVip(getContext(), (ImageView) holder.getView(R.id.icon), CommonIconAction.getCurrentIconUrl(1));
            } else {
                ImageUtils.setIconImageForVip(getContext(), (ImageView) holder.getView(R.id.icon), "ic_transfer_accounts");
            }
            holder.setGone(R.id.asset_info,true);
            String assetName = "";
            // The asset name map is keyed by asset id; a missing id is shown as a deleted account.
            if (AssetRepository.getAssetNameMap().containsKey(moduleBill.getFromAssetId())) {
                assetName = AssetRepository.getAssetNameMap().get(moduleBill.getFromAssetId());
            } else {
                assetName = "已删账户";
            }
            // The text is built as from-name, arrow, to-name, and either side missing from the map
            // reads "已删账户".
            String assetInfo = assetName + "→";
            if (AssetRepository.getAssetNameMap().containsKey(moduleBill.getToAssetId())) {
               assetName = AssetRepository.getAssetNameMap().get(moduleBill.getToAssetId());
            } else {
                assetName = "已删账户";
            }
            assetInfo += assetName;
            // The lock suffix is added only when the record is locked and its cost is non-zero, so
            // a locked record with cost 0 shows no suffix.
            if (moduleBill.getCost() != 0 && moduleBill.isModuleLock()) {
                assetInfo += "(已锁)";
            }
            holder.setText(R.id.name, assetInfo);

            holder.setText(R.id.cost, MoneyFormatUtils.formatMoney(Math.abs(moduleBill.getCost())));
            holder.setTextColor(R.id.cost, SkinCompatResources.getColor(getContext(), R.color.black));

            // A negative service charge gets the discount label and a positive one the fee label,
            // both shown as absolute values. For example, -2 reads "手续费优惠：" plus formatMoney(2),
            // and zero hides the line.
            if (moduleBill.getServiceCharge() != 0) {
                holder.setVisible(R.id.service_charge, true);
                if (moduleBill.getServiceCharge() < 0) {
                    holder.setText(R.id.service_charge, "手续费优惠：" + MoneyFormatUtils.formatMoney(Math.abs(moduleBill.getServiceCharge())));
                } else {
                    holder.setText(R.id.service_charge, "手续费：" + MoneyFormatUtils.formatMoney(Math.abs(moduleBill.getServiceCharge())));
                }
            } else {
                holder.setGone(R.id.service_charge, true);
            }
            // The transfer branch hides all three tag views.
            holder.setGone(R.id.tag_one,true);
            holder.setGone(R.id.tag_two,true);
            holder.setGone(R.id.tag_three,true);

        } else {
            holder.setVisible(R.id.asset_info,true);
            ParentCategory parentCategory = ParentCategoryActions.findCategoryById(moduleBill.getParentCategoryId());
            ChildCategory childCategory = ChildCategoryHelper.findByCategoryId(moduleBill.getChildCategoryId());
            String info;
            String iconName;
            // An unknown parent id falls back to the name of CategoryDefaults.OTHER_CATEGORY_ID
            // with the ic_parent_other icon. A known parent with no matching child shows the
            // parent alone; otherwise the label reads "parent-child".
            if (parentCategory == null) {
                info = ParentCategoryActions.findCategoryById(CategoryDefaults.OTHER_CATEGORY_ID).getCategoryName();
                iconName = "ic_parent_other";
            } else {
                if (childCategory == null) {
                    info = parentCategory.getCategoryName();
                    iconName = ParentCategoryActions.getCurrentIconUrl(parentCategory.getCategoryId());
                } else {
                    info = parentCategory.getCategoryName() + "-" + childCategory.getCategoryName();
                    iconName = ChildCategoryHelper.getIconUrlById(childCategory.getCategoryId());
                }
            }
            if (moduleBill.getCost() != 0 && moduleBill.isModuleLock()) {
                info += "(已锁)";
            }
            holder.setText(R.id.name, info);

            // An empty icon name from either category lookup also falls back to ic_parent_other.
            if (TextUtils.isEmpty(iconName)) {
                iconName = "ic_parent_other";
            }
            ImageUtils.setIconImageForVip(getContext(), (ImageView) holder.getView(R.id.icon), iconName);

            // Cost 0 shows unsigned in black. The income parent category gets "+" in the income
            // colour, and any other gets "-" in the pay colour. For example, a cost of -12.5 in a
            // non-income category reads "-" plus formatMoney(12.5).
            if (moduleBill.getCost() == 0) {
                holder.setText(R.id.cost, MoneyFormatUtils.formatMoney(Math.abs(moduleBill.getCost())));
                holder.setTextColor(R.id.cost, SkinCompatResources.getColor(getContext(), R.color.black));
            } else if (moduleBill.getParentCategoryId() == CategoryDefaults.INCOME_CATEGORY_ID) {
                holder.setText(R.id.cost, "+" + MoneyFormatUtils.formatMoney(Math.abs(moduleBill.getCost())));
                holder.setTextColor(R.id.cost, SkinCompatResources.getColor(getContext(), R.color.moneyIncome));
            } else {
                holder.setText(R.id.cost, "-" + MoneyFormatUtils.formatMoney(Math.abs(moduleBill.getCost())));
                holder.setTextColor(R.id.cost, SkinCompatResources.getColor(getContext(), R.color.moneyPay));
            }

            TagViews.bindTagsFromIds(holder.findView(R.id.tag_one),
                    holder.findView(R.id.tag_two),
                    holder.findView(R.id.tag_three),
                    moduleBill.getTags());

            // Ids that match no asset show "无账户" for the account and "不报销" for reimbursement.
            Asset asset = AssetRepository.findAssetById(moduleBill.getAssetId());
            if (asset != null) {
                holder.setText(R.id.asset, asset.getAssetName());
            } else {
                holder.setText(R.id.asset, "无账户");
            }

            Asset reimbursement = AssetRepository.findAssetById(moduleBill.getReimbursementId());
            if (reimbursement != null) {
                holder.setText(R.id.reimbursement, reimbursement.getAssetName());
            } else {
                holder.setText(R.id.reimbursement, "不报销");
            }
        }

        // The remark area stays visible if remark text, files or tags exist, and a null list
        // counts as empty.
        if (TextUtils.isEmpty(moduleBill.getRemark()) && (moduleBill.getFiles() == null || moduleBill.getFiles().size() <= 0) && (moduleBill.getTags() == null || moduleBill.getTags().size() <= 0)) {
            holder.setGone(R.id.remark_layout,true);
        } else {
            holder.setVisible(R.id.remark_layout,true);
        }

        if (TextUtils.isEmpty(moduleBill.getRemark())) {
            holder.setGone(R.id.remark,true);
        } else {
            holder.setVisible(R.id.remark,true);
            holder.setText(R.id.remark, moduleBill.getRemark());
        }

        if (moduleBill.getFiles() != null && moduleBill.getFiles().size() > 0) {
            holder.setVisible(R.id.has_file_tag, true);
        } else {
            holder.setGone(R.id.has_file_tag, true);
        }
    }
}
