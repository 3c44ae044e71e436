/*
 * Shows income and expense totals for one tag over a window picked by the module's time mode: 0 is
 * today, 1 this week, 2 the current bill period, 3 this year and 4 all time. convert fills the
 * title, the totals through getTagTotal and a mode label, then applies colors and wires clicks by
 * the adapter's click mode. In mode 2 a click builds the bill list over the same window bounds,
 * taken from getEndTime and getStartTime, and hands it to StatisticsBillInfoActivity. A long
 * click, like a click in mode 1, opens the settings dialog.
 */
package com.welrovel.bill.adapter.custom;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.welrovel.bill.R;
import com.welrovel.bill.activity.statistics.StatisticsBillInfoActivity;
import com.welrovel.bill.database.action.BillDao;
import com.welrovel.bill.database.action.CustomModuleSettingAction;
import com.welrovel.bill.database.action.TagRepository;
import com.welrovel.bill.database.entity.Bill;
import com.welrovel.bill.database.entity.CustomModule;
import com.welrovel.bill.dialog.module.BaseModuleSettingDialog;
import com.welrovel.bill.dialog.module.ModuleTagSettingDialog;
import com.welrovel.bill.utils.ActivityLauncher;
import com.welrovel.bill.utils.DateUtils;
import com.welrovel.bill.utils.MoneyFormatUtils;

import org.jetbrains.annotations.NotNull;

import java.util.List;

public class TagModuleProvider extends CustomModuleProvider {

    @Override
    public int getItemViewType() {
        return 14;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_custom_tag;
    }

    @Override
    public void convert(@NotNull BaseViewHolder baseViewHolder, @NotNull CustomModule customModule) {
        super.convert(baseViewHolder, customModule);

        ((ImageView)baseViewHolder.findView(R.id.icon)).setImageTintList(null);
        // The icon tint is cleared before the branch because holders are reused. Only the
        // alternate line icon gets the skin's black tint.
        if (CustomModuleSettingAction.isLineIcon2()) {
            baseViewHolder.setImageResource(R.id.icon, R.mipmap.ic_custom_module_tag_line);
            ((ImageView)baseViewHolder.findView(R.id.icon)).setImageTintList(skin.support.content.res.SkinCompatResources.getColorStateList(getContext(), R.color.black));
        } else {
            baseViewHolder.setImageResource(R.id.icon, R.mipmap.ic_custom_module_tag);
        }

        // A tag id of 0 means no tag is chosen, so a fixed default title is shown. Any other id,
        // negative ones included, is looked up by name.
        if (customModule.getTagId() != 0) {
            baseViewHolder.setText(R.id.title, TagRepository.getTagName(customModule.getTagId()));
        } else {
            baseViewHolder.setText(R.id.title, "标签收支");
        }

        // Default skin colors are set on each bind, so the optional overrides further down never
        // carry over an earlier module's color.
        baseViewHolder.setTextColor(R.id.pay_text, skin.support.content.res.SkinCompatResources.getColor(getContext(), R.color.moneyPay));
        baseViewHolder.setTextColor(R.id.income_text, skin.support.content.res.SkinCompatResources.getColor(getContext(), R.color.moneyIncome));

        // Totals are queried only for a positive tag id. Otherwise the amount texts show zero.
        if (customModule.getTagId() > 0) {
            baseViewHolder.setText(R.id.pay_text, "-" + MoneyFormatUtils.formatDecimal2(getTagTotal(customModule, true)));
            baseViewHolder.setText(R.id.income_text, "+" + MoneyFormatUtils.formatDecimal2(getTagTotal(customModule, false)));
        } else {
            baseViewHolder.setText(R.id.pay_text, "-" + MoneyFormatUtils.formatDecimal2(0));
            baseViewHolder.setText(R.id.income_text, "+" + MoneyFormatUtils.formatDecimal2(0));
        }
        // The label covers modes 0 to 4 only. For any other value, mode_text keeps whatever text
        // it had, and getTagTotal returns 0.
        if (customModule.getTimeMode() == 0) {
            baseViewHolder.setText(R.id.mode_text, "今日");
        } else if (customModule.getTimeMode() == 1) {
            baseViewHolder.setText(R.id.mode_text, "本周");
        } else if (customModule.getTimeMode() == 2) {
            baseViewHolder.setText(R.id.mode_text, "本月");
        } else if (customModule.getTimeMode() == 3) {
            baseViewHolder.setText(R.id.mode_text, "今年");
        } else if (customModule.getTimeMode() == 4) {
            baseViewHolder.setText(R.id.mode_text, "全部");
        }
        // A zero color means unset. The title then falls back to black and the mode label to grey,
        // while the two amount texts keep the pay and income colors set above.
        if (customModule.getTitleColor() != 0) {
            baseViewHolder.setTextColor(R.id.title, customModule.getTitleColor());
        } else {
            baseViewHolder.setTextColor(R.id.title, skin.support.content.res.SkinCompatResources.getColor(context, R.color.black));
        }
        if (customModule.getContentOneColor() != 0) {
            baseViewHolder.setTextColor(R.id.mode_text, customModule.getContentOneColor());
        } else {
            baseViewHolder.setTextColor(R.id.mode_text, skin.support.content.res.SkinCompatResources.getColor(context, R.color.grey));
        }
        if (customModule.getContentTwoColor() != 0) {
            baseViewHolder.setTextColor(R.id.pay_text, customModule.getContentTwoColor());
        }
        if (customModule.getContentThreeColor() != 0) {
            baseViewHolder.setTextColor(R.id.income_text, customModule.getContentThreeColor());
        }

        // Mode 1: a click opens the settings; mode 2: a click opens the tag's bills, a long click the settings
        if (((CustomModuleAdapter) getAdapter()).getClickMode() == 1) {
            baseViewHolder.findView(R.id.parent_layout).setOnClickListener(v -> showSettingDialog(customModule, baseViewHolder, v));
        } else if (((CustomModuleAdapter) getAdapter()).getClickMode() == 2) {
            baseViewHolder.findView(R.id.parent_layout).setOnClickListener(v -> openTagBills(customModule, baseViewHolder, v));
            baseViewHolder.findView(R.id.parent_layout).setOnLongClickListener(v -> onLongClickSetting(customModule, baseViewHolder, v));
        }
    }

    /**
     * In mode 4 the flag picks sumExpenseByTag or sumIncomeByTag over all time. In modes 0 to 3
     * the flag is passed to sumTagExpense along with the window's lower and upper bounds, and any
     * other mode yields 0.
     */
    private double getTagTotal(CustomModule module, boolean expense) {
        if (module.getTimeMode() == 0) {
            return BillDao.sumTagExpense(module.getTagId(), DateUtils.getStartOfDayOf(System.currentTimeMillis()), DateUtils.getDayEndTime(System.currentTimeMillis()), expense);
        } else if (module.getTimeMode() == 1) {
            return BillDao.sumTagExpense(module.getTagId(), DateUtils.getWeekStart(System.currentTimeMillis()), DateUtils.getWeekEnd(System.currentTimeMillis()), expense);
        } else if (module.getTimeMode() == 2) {
            return BillDao.sumTagExpense(module.getTagId(), DateUtils.getBillPeriodStartOfDate(System.currentTimeMillis()), DateUtils.getBillPeriodEndOfDate(System.currentTimeMillis()), expense);
        } else if (module.getTimeMode() == 3) {
            return BillDao.sumTagExpense(module.getTagId(), DateUtils.getStartOfYear(System.currentTimeMillis()), DateUtils.getEndOfYearOf(System.currentTimeMillis()), expense);
        } else if (module.getTimeMode() == 4) {
            if (expense) {
                return BillDao.sumExpenseByTag(module.getTagId());
            }
            return BillDao.sumIncomeByTag(module.getTagId());
        } else {
            return 0;
        }
    }

    /**
     * Returns the lower bound of the window, the same value getTagTotal passes first. That is the
     * start of today, of this week, of the bill period or of this year for modes 0 to 3, and 0
     * otherwise.
     */
    private long getEndTime(CustomModule module) {
        if (module.getTimeMode() == 0) {
            return DateUtils.getStartOfDayOf(System.currentTimeMillis());
        } else if (module.getTimeMode() == 1) {
            return DateUtils.getWeekStart(System.currentTimeMillis());
        } else if (module.getTimeMode() == 2) {
            return DateUtils.getBillPeriodStartOfDate(System.currentTimeMillis());
        } else if (module.getTimeMode() == 3) {
            return DateUtils.getStartOfYear(System.currentTimeMillis());
        } else {
            return 0;
        }
    }

    /**
     * Returns the upper bound, the value getTagTotal passes second. That is the end of today, this
     * week, the bill period or this year; mode 4 and unknown modes give 0.
     */
    private long getStartTime(CustomModule module) {
        if (module.getTimeMode() == 0) {
            return DateUtils.getDayEndTime(System.currentTimeMillis());
        } else if (module.getTimeMode() == 1) {
            return DateUtils.getWeekEnd(System.currentTimeMillis());
        } else if (module.getTimeMode() == 2) {
            return DateUtils.getBillPeriodEndOfDate(System.currentTimeMillis());
        } else if (module.getTimeMode() == 3) {
            return DateUtils.getEndOfYearOf(System.currentTimeMillis());
        } else {
            return 0;
        }
    }

    /**
     * onDelete removes the module from the adapter. update rebinds this row at its current layout
     * position, so the new tag, mode or colors show.
     */
    private void showSettingDialog(CustomModule customModule, BaseViewHolder baseViewHolder, View view) {
        new ModuleTagSettingDialog()
                .setup(getContext(), customModule, new BaseModuleSettingDialog.DismissCallback() {
                    @Override
                    public void onDelete() {
                        getAdapter().remove(customModule);
                    }

                    @Override
                    public void update() {
                        getAdapter().notifyItemChanged(baseViewHolder.getLayoutPosition());
                    }
                });
    }

    private void openTagBills(CustomModule customModule, BaseViewHolder baseViewHolder, View view) {
        // Only id 0 is stopped here, with a short toast asking for a tag to be set.
        if (customModule.getTagId() == 0) {
            ToastUtils.showShort("请先设置标签");
            return;
        }
        List<Bill> monthBills;
        // Mode 4 has no bounds, so it uses the all-time query. Other modes pass the lower bound
        // from getEndTime and the upper bound from getStartTime, and for an unknown mode both are
        // 0.
        if (customModule.getTimeMode() == 4) {
            monthBills = BillDao.findBillsByTag(customModule.getTagId());
        } else {
            monthBills = BillDao.findBillsByTag(customModule.getTagId(), getEndTime(customModule), getStartTime(customModule));
        }
        Bundle bundle = new Bundle();
        // The title is read back from the title view, which convert set to the tag name or the
        // default title.
        bundle.putString("title", ((TextView)baseViewHolder.findView(R.id.title)).getText().toString());
        bundle.putBoolean("update", false);
        // The list travels through the static sharedBillList field, which is set before the
        // launch. The bundle holds only the title and an update flag of false.
        StatisticsBillInfoActivity.sharedBillList = monthBills;
        ActivityLauncher.startActivityWithExtras(context, StatisticsBillInfoActivity.class, bundle);
    }

    private boolean onLongClickSetting(CustomModule customModule, BaseViewHolder baseViewHolder, View view) {
        new ModuleTagSettingDialog().setup(getContext(), customModule, new BaseModuleSettingDialog.DismissCallback() {
            @Override
            public void onDelete() {
                getAdapter().remove(customModule);
            }

            @Override
            public void update() {
                getAdapter().notifyItemChanged(baseViewHolder.getLayoutPosition());
            }
        });
        // Returning true consumes the long press, so no click is delivered after it.
        return true;
    }
}
