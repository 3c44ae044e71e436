/*
 * Renders a custom-module card that totals one category over a period chosen by timeMode: 0 to 3
 * pick the current day, week, bill period and year, and 4 covers the whole book. convert takes the
 * title and icon from the child category, or from the parent when no child is set, and shows the
 * BillDao sum signed by whether the parent is the income category. In setting mode a tap opens
 * ModuleCategorySettingDialog. In detail mode a tap loads the matching bills into
 * StatisticsBillInfoActivity's shared list and opens it, and a long press opens the dialog.
 */
package com.welrovel.bill.adapter.custom;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.welrovel.bill.R;
import com.welrovel.bill.activity.statistics.StatisticsBillInfoActivity;
import com.welrovel.bill.database.CategoryDefaults;
import com.welrovel.bill.database.action.BillDao;
import com.welrovel.bill.database.action.ChildCategoryHelper;
import com.welrovel.bill.database.action.CustomModuleSettingAction;
import com.welrovel.bill.database.action.ParentCategoryActions;
import com.welrovel.bill.database.entity.Bill;
import com.welrovel.bill.database.entity.CustomModule;
import com.welrovel.bill.dialog.module.ModuleCategorySettingDialog;
import com.welrovel.bill.utils.ActivityLauncher;
import com.welrovel.bill.utils.DateUtils;
import com.welrovel.bill.utils.ImageUtils;
import com.welrovel.bill.utils.MoneyFormatUtils;

import androidx.annotation.NonNull;

import java.util.List;

import skin.support.content.res.SkinCompatResources;

public class CategoryModuleProvider extends CustomModuleProvider {

    /**
     * Returns the closing bound of the current period (end of day, week, bill period or year) for
     * modes 0 to 3, and 0 for any other mode; openBillList passes it as the second bound.
     */
    private long getStartTime(CustomModule customModule) {
        if (customModule.getTimeMode() == 0) {
            return DateUtils.getDayEndTime(System.currentTimeMillis());
        } else if (customModule.getTimeMode() == 1) {
            return DateUtils.getWeekEnd(System.currentTimeMillis());
        } else if (customModule.getTimeMode() == 2) {
            return DateUtils.getBillPeriodEndOfDate(System.currentTimeMillis());
        } else if (customModule.getTimeMode() == 3) {
            return DateUtils.getEndOfYearOf(System.currentTimeMillis());
        }
        return 0;
    }

    /**
     * Modes 0 to 3 sum the category between the same bounds that getEndTime and getStartTime give.
     * Mode 4 sums with no time limit, and any unknown mode gives 0. Both ids are passed even when
     * the child id is 0.
     */
    private double getAmount(CustomModule module) {
        if (module.getTimeMode() == 0) {
            return BillDao.sumCategoryCostInRange(module.getParentCategoryId(),
                    module.getChildCategoryId(), DateUtils.getStartOfDayOf(System.currentTimeMillis()), DateUtils.getDayEndTime(System.currentTimeMillis()));
        } else if (module.getTimeMode() == 1) {
            return BillDao.sumCategoryCostInRange(module.getParentCategoryId(),
                    module.getChildCategoryId(), DateUtils.getWeekStart(System.currentTimeMillis()), DateUtils.getWeekEnd(System.currentTimeMillis()));
        } else if (module.getTimeMode() == 2) {
            return BillDao.sumCategoryCostInRange(module.getParentCategoryId(),
                    module.getChildCategoryId(), DateUtils.getBillPeriodStartOfDate(System.currentTimeMillis()), DateUtils.getBillPeriodEndOfDate(System.currentTimeMillis()));
        } else if (module.getTimeMode() == 3) {
            return BillDao.sumCategoryCostInRange(module.getParentCategoryId(),
                    module.getChildCategoryId(), DateUtils.getStartOfYear(System.currentTimeMillis()), DateUtils.getEndOfYearOf(System.currentTimeMillis()));
        } else if (module.getTimeMode() == 4) {
            return BillDao.sumBookCategoryCost(module.getParentCategoryId(), module.getChildCategoryId());
        }
        return 0;
    }

    /**
     * Returns the opening bound of the current period for modes 0 to 3 and 0 otherwise, mirroring
     * getStartTime.
     */
    private long getEndTime(CustomModule customModule) {
        if (customModule.getTimeMode() == 0) {
            return DateUtils.getStartOfDayOf(System.currentTimeMillis());
        } else if (customModule.getTimeMode() == 1) {
            return DateUtils.getWeekStart(System.currentTimeMillis());
        } else if (customModule.getTimeMode() == 2) {
            return DateUtils.getBillPeriodStartOfDate(System.currentTimeMillis());
        } else if (customModule.getTimeMode() == 3) {
            return DateUtils.getStartOfYear(System.currentTimeMillis());
        }
        return 0;
    }

    private void showSettingDialog(CustomModule customModule, BaseViewHolder helper, View view) {
        ModuleCategorySettingDialog moduleCategorySettingDialog = new ModuleCategorySettingDialog();
        moduleCategorySettingDialog.setup(getContext(), customModule, new CategorySettingClickCallback(this, helper, customModule));
    }

    /**
     * The bills are handed over through a static field rather than the bundle, so the field is set
     * before the activity is started.
     */
    private void openBillList(CustomModule customModule, BaseViewHolder helper, View view) {
        List<Bill> bills;
        // Mode 4 lists every bill of the category pair; every other mode passes the period's
        // opening bound first, then its closing bound.
        if (customModule.getTimeMode() == 4) {
            bills = BillDao.findBillsByCategoryPair(customModule.getParentCategoryId(),
                    customModule.getChildCategoryId());
        } else {
            bills = BillDao.findBillsByCategory(getEndTime(customModule),getStartTime(customModule),
                    customModule.getParentCategoryId(), customModule.getChildCategoryId());
        }
        Bundle bundle = new Bundle();
        // The title is read back from the bound view, so the list screen shows the same category
        // name or fallback title as the card.
        TextView textView = helper.findView(R.id.title);
        bundle.putString("title", textView.getText().toString());
        bundle.putBoolean("update", false);
        StatisticsBillInfoActivity.sharedBillList = bills;
        ActivityLauncher.startActivityWithExtras(context, StatisticsBillInfoActivity.class, bundle);
    }

    /**
     * Returns true so the long press is consumed and the tap handler does not also run.
     */
    private boolean showSettingDialogOnLongClick(CustomModule customModule, BaseViewHolder helper, View view) {
        ModuleCategorySettingDialog moduleCategorySettingDialog = new ModuleCategorySettingDialog();
        moduleCategorySettingDialog.setup(getContext(), customModule, new CategorySettingLongClickCallback(this, helper, customModule));
        return true;
    }

    /**
     * Must equal the type stored in CustomModule for category cards so the adapter routes them to
     * this provider.
     */
    @Override
    public int getItemViewType() {
        return 6;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_custom_category;
    }

    @Override
    public void convert(@NonNull BaseViewHolder helper, @NonNull CustomModule item) {
        super.convert(helper, item);
        ImageView icon = helper.findView(R.id.icon);
        // Clears a tint that a recycled holder may still carry; only the line-icon fallback sets
        // one again.
        icon.setImageTintList(null);
        // A child id of 0 means the module targets a whole parent category. A parent id of 0 means
        // no category was chosen, and then the fallback title, "-0.00" and a built-in icon are
        // shown.
        if (item.getParentCategoryId() == 0 || item.getChildCategoryId() == 0) {
            if (item.getParentCategoryId() != 0) {
                helper.setText(R.id.title, ParentCategoryActions.categoryNames
                        .get(item.getParentCategoryId()));
                ImageUtils.setIconImageForVip(getContext(), helper.getView(R.id.icon), ParentCategoryActions.getCurrentIconUrl(item.getParentCategoryId()));
            } else {
                helper.setText(R.id.title, "分类收支");
                helper.setText(R.id.content, "-0.00");
                if (CustomModuleSettingAction.isLineIcon2()) {
                    helper.setImageResource(R.id.icon, R.mipmap.ic_parent_other);
                    icon.setImageTintList(SkinCompatResources.getColorStateList(getContext(), R.color.black));
                } else {
                    helper.setImageResource(R.id.icon, R.mipmap.color_ic_parent_other);
                }
            }
        } else {
            helper.setText(R.id.title, ChildCategoryHelper.nameById
                    .get(item.getChildCategoryId()));
            ImageUtils.setIconImageForVip(getContext(), helper.getView(R.id.icon), ChildCategoryHelper.getIconUrlById(item.getChildCategoryId()));
        }
        // The pay color is the default amount color; only the income branch below switches it.
        helper.setTextColor(R.id.content, SkinCompatResources.getColor(getContext(), R.color.moneyPay));

        // 初始化右上角金额
        if (item.getParentCategoryId() > 0) {
            // Totals for the income category get a leading "+" and the income color; every other
            // parent gets a leading "-". For example, a sum of 25 is shown with "+" under the
            // income category and with "-" under any other.
            if (item.getParentCategoryId() == CategoryDefaults.INCOME_CATEGORY_ID) {
                // 是收入的就从正数开始
                helper.setText(R.id.content, "+" + MoneyFormatUtils.formatDecimal2(getAmount(item)));
                helper.setTextColor(R.id.content, SkinCompatResources.getColor(getContext(), R.color.moneyIncome));
            } else {
                helper.setText(R.id.content, "-" +
                        MoneyFormatUtils.formatDecimal2(getAmount(item)));
            }
        }

        // 初始化日期模式
        if (item.getTimeMode() == 0) {
            helper.setText(R.id.mode_text, "今日");
        } else if (item.getTimeMode() == 1) {
            helper.setText(R.id.mode_text, "本周");
        } else if (item.getTimeMode() == 2) {
            helper.setText(R.id.mode_text, "本月");
        } else if (item.getTimeMode() == 3) {
            helper.setText(R.id.mode_text, "今年");
        } else if (item.getTimeMode() == 4) {
            helper.setText(R.id.mode_text, "全部");
        }

        // 初始化支持自定义颜色
        if (item.getTitleColor() != 0) {
            helper.setTextColor(R.id.title, item.getTitleColor());
        } else {
            helper.setTextColor(R.id.title, SkinCompatResources.getColor(context, R.color.black));
        }
        if (item.getContentOneColor() != 0) {
            helper.setTextColor(R.id.mode_text, item.getContentOneColor());
        } else {
            helper.setTextColor(R.id.mode_text, SkinCompatResources.getColor(context, R.color.grey));
        }
        // There is no else branch, so the amount keeps the color picked by the income check.
        if (item.getContentTwoColor() != 0) {
            helper.setTextColor(R.id.content, item.getContentTwoColor());
        }

        // Any other click mode sets no listener here.
        if (((CustomModuleAdapter) getAdapter()).getClickMode() == CustomModuleAdapter.MODE_SETTING) {
            helper.findView(R.id.parent_layout).setOnClickListener(v -> showSettingDialog(item, helper, v));
        } else if (((CustomModuleAdapter) getAdapter()).getClickMode() == CustomModuleAdapter.MODE_DETAIL) {
            helper.findView(R.id.parent_layout).setOnClickListener(v -> openBillList(item, helper, v));
            helper.findView(R.id.parent_layout).setOnLongClickListener(v -> showSettingDialogOnLongClick(item, helper, v));
        }
    }
}
