/*
 * Binds Bill records into item_choice_bill rows showing category, remark, signed amount, date and
 * a divider line. The category name and icon come from ChildCategoryHelper when the child id is
 * known, and fall back to the parent category otherwise. The sign and colour of the amount depend
 * only on whether the parent is the income category.
 */
package com.welrovel.bill.adapter;

import android.text.TextUtils;
import android.widget.ImageView;

import com.blankj.utilcode.util.TimeUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.welrovel.bill.R;
import com.welrovel.bill.application.MyApplication;
import com.welrovel.bill.database.CategoryDefaults;
import com.welrovel.bill.database.action.ChildCategoryHelper;
import com.welrovel.bill.database.action.ParentCategoryActions;
import com.welrovel.bill.database.entity.Bill;
import com.welrovel.bill.utils.DateUtils;
import com.welrovel.bill.utils.ImageUtils;
import com.welrovel.bill.utils.MoneyFormatUtils;

import androidx.annotation.NonNull;

import java.util.List;

import skin.support.content.res.SkinCompatResources;

/*
 * 选择账单列表适配器
 * */
public class BillChoiceAdapter2 extends BaseQuickAdapter<Bill, BaseViewHolder> {
    public BillChoiceAdapter2(List<Bill> data) {
        super(R.layout.item_choice_bill, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, @NonNull Bill item) {

        String categoryName;
        String categoryImg;

        // For a known child id in child-only mode, the child name stands alone, except 其他, which
        // is replaced by the parent name. In the other mode the name becomes parent-child; for
        // example, parent A and child B give A-B.
        if (ChildCategoryHelper.nameById.containsKey(item.getChildCategoryId())) {
            categoryName = ChildCategoryHelper.nameById.get(item.getChildCategoryId());
            int categoryStyle = MyApplication.getInstance().isChildCategoryOnly() ? 1 : 0;
            if (categoryStyle == 1) {
                if ("其他".equals(categoryName)) {
                    categoryName = ParentCategoryActions.categoryNames.get(item.getParentCategoryId());
                }
            } else {
                categoryName = MoneyFormatUtils.getCategoryName(item.getParentCategoryId(), item.getChildCategoryId()) + "-" + categoryName;
            }
            categoryImg = ChildCategoryHelper.getIconUrlById(item.getChildCategoryId());
        } else {
            // For an unknown child id, the parent category's name and icon are used.
            categoryName = ParentCategoryActions.categoryNames.get(item.getParentCategoryId());
            categoryImg = ParentCategoryActions.getCurrentIconUrl(item.getParentCategoryId());
        }
        // The icon is set only when a URL was found for the category.
        if (!TextUtils.isEmpty(categoryImg)) {
            // 设置分类图标
            ImageUtils.setIconImageForVip(getContext(), (ImageView) holder.getView(R.id.icon), categoryImg);
        }
        // 设置分类
        holder.setText(R.id.category, categoryName);

        if (TextUtils.isEmpty(item.getRemark())) {
            holder.setGone(R.id.remark, true);
        } else {
            holder.setVisible(R.id.remark, true);
            holder.setText(R.id.remark, item.getRemark());
        }
        // The stored sign is ignored and the absolute cost is shown. The income parent gets + and
        // the income colour; every other parent gets - and the pay colour, so 25 and -25 both
        // print as a minus followed by the formatted 25.
        if (item.getParentCategoryId() == CategoryDefaults.INCOME_CATEGORY_ID) {
            holder.setText(R.id.cost, "+" + MoneyFormatUtils.formatDecimal2(Math.abs(item.getCost())));
            holder.setTextColor(R.id.cost, SkinCompatResources.getColor(getContext(), R.color.moneyIncome));
        } else {
            holder.setText(R.id.cost, "-" + MoneyFormatUtils.formatDecimal2(Math.abs(item.getCost())));
            holder.setTextColor(R.id.cost, SkinCompatResources.getColor(getContext(), R.color.moneyPay));
        }
        // Dates in the current calendar year omit the year; dates in other years show it.
        if (DateUtils.getYear(item.getTime()) == DateUtils.getYear(System.currentTimeMillis())) {
            holder.setText(R.id.date, TimeUtils.millis2String(item.getTime(), "MM月dd日"));
        } else {
            holder.setText(R.id.date, TimeUtils.millis2String(item.getTime(), "yyyy年MM月dd日"));
        }
        // The last row hides its divider line, and every other row shows it.
        if (holder.getLayoutPosition() == getItemCount() - 1) {
            holder.setGone(R.id.line, true);
        } else {
            holder.setVisible(R.id.line, true);
        }
    }
}
