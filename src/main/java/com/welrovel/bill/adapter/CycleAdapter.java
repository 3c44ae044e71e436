/*
 * Binds recurring bill rules (Cycle) to list rows. convert branches on cycleType: 1 is a transfer
 * between two assets with any service charge, 0 is an income or expense with category, tags,
 * reimbursement and account book, and 2 is a scheduled stock investment paid from an asset. A
 * shared tail then fills in the run count, the end rule and the next-run or finished state. Names,
 * icons and colors come from static caches in the repository and action classes and from skin
 * resources. Tapping the pause area flips the pause flag, saves it through CycleService, starts a
 * run when resuming, and rebinds the row.
 */
package com.welrovel.bill.adapter;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.TimeUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.welrovel.bill.R;
import com.welrovel.bill.database.CategoryDefaults;
import com.welrovel.bill.database.action.AccountBookRepository;
import com.welrovel.bill.database.action.AssetRepository;
import com.welrovel.bill.database.action.ChildCategoryHelper;
import com.welrovel.bill.database.action.CommonIconAction;
import com.welrovel.bill.database.action.CycleService;
import com.welrovel.bill.database.action.ParentCategoryActions;
import com.welrovel.bill.database.action.StockAssetAction;
import com.welrovel.bill.database.action.TagRepository;
import com.welrovel.bill.database.entity.ChildCategory;
import com.welrovel.bill.database.entity.Cycle;
import com.welrovel.bill.database.entity.ParentCategory;
import com.welrovel.bill.entity.CycleEnd;
import com.welrovel.bill.manager.CycleBillManager;
import com.welrovel.bill.utils.DateUtils;
import com.welrovel.bill.utils.ImageUtils;
import com.welrovel.bill.utils.MoneyFormatUtils;
import com.welrovel.bill.utils.TagViews;

import org.jetbrains.annotations.NotNull;
import skin.support.content.res.SkinCompatResources;

import java.util.ArrayList;
import java.util.List;

public class CycleAdapter extends BaseQuickAdapter<Cycle, BaseViewHolder> {
    public CycleAdapter(List<Cycle> data) {
        super(R.layout.item_cycle, data);
    }

    @Override
    protected void convert(@NotNull BaseViewHolder baseViewHolder, @NotNull Cycle cycle) {
        ((TextView) baseViewHolder.findView(R.id.category)).setSingleLine(false);
        if (cycle.getCycleType() == 1){
            // An entry for key 1 in CommonIconAction.urlMap replaces the built-in transfer icon.
            if (CommonIconAction.urlMap.containsKey(1)) {
                ImageUtils.setIconImageForVip(getContext(), baseViewHolder.getView(R.id.icon), CommonIconAction.getCurrentIconUrl(1));
            } else {
                ImageUtils.setIconImageForVip(getContext(), baseViewHolder.getView(R.id.icon), "ic_transfer_accounts");
            }
            // A missing asset id on either side shows "已删账户" in its place, e.g. "Cash→已删账户" when
            // the target asset is gone.
            baseViewHolder.setText(R.id.category, (AssetRepository.getAssetNameMap().containsKey(cycle.getFromAssetId()) ? AssetRepository.getAssetNameMap().get(cycle.getFromAssetId()) : "已删账户") + "→" + (AssetRepository.getAssetNameMap().containsKey(cycle.getToAssetId()) ? AssetRepository.getAssetNameMap().get(cycle.getToAssetId()) : "已删账户"));
            if (TextUtils.isEmpty(cycle.getRemark())) {
                baseViewHolder.setGone(R.id.remark, true);
            } else {
                baseViewHolder.setGone(R.id.remark, false);
                baseViewHolder.setText(R.id.remark, cycle.getRemark());
            }
            if (cycle.getFiles() != null && cycle.getFiles().size() > 0) {
                baseViewHolder.setVisible(R.id.has_file_tag, true);
            } else {
                baseViewHolder.setGone(R.id.has_file_tag, true);
            }
            // The transfer branch hides tags and the reimbursement mark, which a recycled expense
            // row may have shown.
            baseViewHolder.setGone(R.id.tag_one, true);
            baseViewHolder.setGone(R.id.tag_two, true);
            baseViewHolder.setGone(R.id.tag_three, true);
            baseViewHolder.setGone(R.id.reimbursement, true);
            baseViewHolder.setVisible(R.id.asset, true);
            baseViewHolder.setTextColor(R.id.cost, SkinCompatResources.getColor(getContext(), R.color.black));
            baseViewHolder.setText(R.id.cost, MoneyFormatUtils.formatAmountShort(Math.abs(cycle.getCost())));
            // The asset line is reused for the fee. A negative charge reads as a discount, e.g. -2
            // shows "手续费优惠：" followed by the absolute amount; zero hides the line.
            if (cycle.getServiceCharge() != 0) {
                baseViewHolder.setVisible(R.id.asset, true);
                if (cycle.getServiceCharge() < 0) {
                    baseViewHolder.setText(R.id.asset, "手续费优惠：" + MoneyFormatUtils.formatAmountShort(Math.abs(cycle.getServiceCharge())));
                } else {
                    baseViewHolder.setText(R.id.asset, "手续费：" + MoneyFormatUtils.formatAmountShort(Math.abs(cycle.getServiceCharge())));
                }
            } else {
                baseViewHolder.setGone(R.id.asset, true);
            }
            baseViewHolder.setVisible(R.id.icon, true);
            baseViewHolder.setTextColor(R.id.remark, SkinCompatResources.getColor(getContext(), R.color.darkGrey));
            baseViewHolder.setTextColor(R.id.category, SkinCompatResources.getColor(getContext(), R.color.black));
            ((ImageView)baseViewHolder.findView(R.id.has_file_tag)).setImageTintList(ColorStateList.valueOf(SkinCompatResources.getColor(getContext(), R.color.darkGrey)));
        } else if (cycle.getCycleType() == 0) {
            if (cycle.getFiles() != null && cycle.getFiles().size() > 0) {
                baseViewHolder.setVisible(R.id.has_file_tag, true);
            } else {
                baseViewHolder.setGone(R.id.has_file_tag, true);
            }
            // Tag names and colors are built as parallel lists. An id with no cached name is
            // skipped together with its color so the indexes stay aligned, and a tag with no
            // stored color gets transparent.
            List<String> tags = new ArrayList<>();
            List<Integer> colors = new ArrayList<>();
            if (cycle.getTags() != null && cycle.getTags().size() > 0) {
                for (Long tagId : cycle.getTags()) {
                    String tag = TagRepository.getTagNameMap().get(tagId);
                    if (!TextUtils.isEmpty(tag)) {
                        tags.add(tag);
                        if (TagRepository.tagColors.containsKey(tagId)) {
                            colors.add(TagRepository.tagColors.get(tagId));
                        } else {
                            colors.add(Color.TRANSPARENT);
                        }
                    }
                }
            }
            TagViews.bindTagsThree(
                    baseViewHolder.findView(R.id.tag_one),
                    baseViewHolder.findView(R.id.tag_two),
                    baseViewHolder.findView(R.id.tag_three),
                    tags,
                    colors);
            baseViewHolder.setTextColor(R.id.remark, SkinCompatResources.getColor(getContext(), R.color.darkGrey));
            baseViewHolder.setTextColor(R.id.category, SkinCompatResources.getColor(getContext(), R.color.black));
            ((ImageView)baseViewHolder.findView(R.id.has_file_tag)).setImageTintList(ColorStateList.valueOf(SkinCompatResources.getColor(getContext(), R.color.darkGrey)));
            ParentCategory parentCategory = ParentCategoryActions.findCategoryById(cycle.getParentCategoryId());
            ChildCategory childCategory = ChildCategoryHelper.findByCategoryId(cycle.getChildCategoryId());
            String url;
            // Fallbacks: with no parent, the row shows the "other" category's name and
            // ic_parent_other. With no child, it shows the parent alone with the parent's icon.
            // Otherwise it shows "Parent-Child" with the child's icon. An empty URL from either
            // lookup also falls back to ic_parent_other.
            if (parentCategory == null) {
                baseViewHolder.setText(R.id.category, ParentCategoryActions.findCategoryById(CategoryDefaults.OTHER_CATEGORY_ID).getCategoryName());
                url = "ic_parent_other";
            } else if (childCategory == null) {
                baseViewHolder.setText(R.id.category, parentCategory.getCategoryName());
                url = ParentCategoryActions.getCurrentIconUrl(parentCategory.getCategoryId());
            } else {
                baseViewHolder.setText(R.id.category, parentCategory.getCategoryName() + "-" + childCategory.getCategoryName());
                url = ChildCategoryHelper.getIconUrlById(childCategory.getCategoryId());
            }
            if (TextUtils.isEmpty(url)) {
                url = "ic_parent_other";
            }
            ImageUtils.setIconImageForVip(getContext(), baseViewHolder.getView(R.id.icon), url);
            if (TextUtils.isEmpty(cycle.getRemark())) {
                baseViewHolder.setGone(R.id.remark, true);
            } else {
                baseViewHolder.setGone(R.id.remark, false);
                baseViewHolder.setText(R.id.remark, cycle.getRemark());
            }
            // The reimbursement mark shows only when reimbursementId is a key in the asset name
            // map.
            if (AssetRepository.getAssetNameMap().containsKey(cycle.getReimbursementId())) {
                baseViewHolder.setVisible(R.id.reimbursement, true);
                baseViewHolder.setText(R.id.reimbursement, "报销");
            } else {
                baseViewHolder.setGone(R.id.reimbursement, true);
            }
            // The book name cache key is the user id and book id joined as strings, e.g. user 12
            // and book 3 give "123". A book id of 0 or below hides the line.
            if (cycle.getBookId() > 0 && AccountBookRepository.getBookNameCache().containsKey("" + cycle.getUserId() + cycle.getBookId())) {
                baseViewHolder.setVisible(R.id.asset, true);
                baseViewHolder.setText(R.id.asset, AccountBookRepository.getBookNameCache().get("" + cycle.getUserId() + cycle.getBookId()));
            } else {
                baseViewHolder.setGone(R.id.asset, true);
            }
            // Only the income category gets "+" in the income color; every other category is shown
            // with "-" in the pay color. A cycle kept out of totals is then recolored black but
            // keeps its sign.
            if (cycle.getParentCategoryId() == CategoryDefaults.INCOME_CATEGORY_ID) {
                baseViewHolder.setTextColor(R.id.cost, SkinCompatResources.getColor(getContext(), R.color.moneyIncome));
                baseViewHolder.setText(R.id.cost, "+" + MoneyFormatUtils.formatMoney(Math.abs(cycle.getCost())));
            } else {
                baseViewHolder.setTextColor(R.id.cost, SkinCompatResources.getColor(getContext(), R.color.moneyPay));
                baseViewHolder.setText(R.id.cost, "-" + MoneyFormatUtils.formatMoney(Math.abs(cycle.getCost())));
            }
            if (cycle.isNotIntoTotal()) {
                baseViewHolder.setTextColor(R.id.cost, SkinCompatResources.getColor(getContext(), R.color.black));
            }
        } else if (cycle.getCycleType() == 2) {
            if (CommonIconAction.urlMap.containsKey(10)) {
                ImageUtils.setIconImageForVip(getContext(), baseViewHolder.getView(R.id.icon), CommonIconAction.getCurrentIconUrl(10));
            } else {
                ImageUtils.setIconImageForVip(getContext(), baseViewHolder.getView(R.id.icon), "ic_stock_in");
            }
            // The stock name is looked up in StockAssetAction's id map by toAssetId.
            baseViewHolder.setText(R.id.category, "定投-" + (StockAssetAction.getIdNameMap().get(cycle.getToAssetId())));
            if (TextUtils.isEmpty(cycle.getRemark())) {
                baseViewHolder.setGone(R.id.remark, true);
            } else {
                baseViewHolder.setGone(R.id.remark, false);
                baseViewHolder.setText(R.id.remark, cycle.getRemark());
            }
            baseViewHolder.setGone(R.id.has_file_tag, true);
            baseViewHolder.setGone(R.id.tag_one, true);
            baseViewHolder.setGone(R.id.tag_two, true);
            baseViewHolder.setGone(R.id.tag_three, true);
            baseViewHolder.setGone(R.id.reimbursement, true);
            baseViewHolder.setVisible(R.id.asset, true);
            baseViewHolder.setTextColor(R.id.cost, SkinCompatResources.getColor(getContext(), R.color.black));
            baseViewHolder.setText(R.id.cost, MoneyFormatUtils.formatAmountShort(Math.abs(cycle.getCost())));
            // The asset line shows the paying asset found by fromAssetId and is hidden when that
            // id is not in the asset name cache.
            if (AssetRepository.getAssetNameMap().containsKey(cycle.getFromAssetId())) {
                baseViewHolder.setVisible(R.id.asset, true);
                baseViewHolder.setText(R.id.asset, AssetRepository.getAssetNameMap().get(cycle.getFromAssetId()));
            } else {
                baseViewHolder.setGone(R.id.asset, true);
            }
            baseViewHolder.setVisible(R.id.icon, true);
            baseViewHolder.setTextColor(R.id.remark, SkinCompatResources.getColor(getContext(), R.color.darkGrey));
            baseViewHolder.setTextColor(R.id.category, SkinCompatResources.getColor(getContext(), R.color.black));
            ((ImageView)baseViewHolder.findView(R.id.has_file_tag)).setImageTintList(ColorStateList.valueOf(SkinCompatResources.getColor(getContext(), R.color.darkGrey)));
        }
        baseViewHolder.setText(R.id.num, "已自动记录" + cycle.getAddTimes() + "笔");
        if (cycle.getEndMode() == CycleEnd.END_MODE_NEVER) {
            baseViewHolder.setText(R.id.end_time, "永不结束");
        } else if (cycle.getEndMode() == CycleEnd.END_MODE_TIMES) {
            // Remaining runs are cycleTimes minus addTimes, e.g. 12 − 5 shows "再记录7次结束".
            baseViewHolder.setText(R.id.end_time, "再记录" + (cycle.getCycleTimes() - cycle.getAddTimes()) + "次结束");
        } else if (cycle.getEndMode() == CycleEnd.END_MODE_DATE) {
            // The end date is formatted with a year-month-day pattern using Chinese unit
            // characters.
            baseViewHolder.setText(R.id.end_time, TimeUtils.millis2String(cycle.getCycleEndDate(), "yyyy年MM月dd日") + "结束");
        }
        // A row counts as active only while the cycle has not ended and has fewer than 1999 added
        // records. At 1999 or more the limit message is shown whether or not it ended; otherwise
        // an ended cycle shows the finished message. Both inactive cases hide the pause control.
        if (!cycle.isEnd() && cycle.getAddTimes() < 1999) {
            baseViewHolder.setText(R.id.cycle_next, "将于" + cycle.getNextDay() + "再次添加");
            baseViewHolder.setVisible(R.id.pause_layout, true);
            // A paused cycle replaces the next-date text with "暂停添加" and shows the start icon in
            // black. A running cycle shows the pause icon in the primary color.
            if (cycle.isPause()) {
                baseViewHolder.setText(R.id.pause_text, "已暂停");
                baseViewHolder.setImageResource(R.id.pause_icon, R.mipmap.ic_cycle_start);
                baseViewHolder.setText(R.id.cycle_next, "暂停添加");
                ((ImageView) baseViewHolder.findView(R.id.pause_icon)).setImageTintList(SkinCompatResources.getColorStateList(getContext(), R.color.textColorBlack));
                ((TextView) baseViewHolder.findView(R.id.pause_text)).setTextColor(SkinCompatResources.getColorStateList(getContext(), R.color.textColorBlack));
            } else {
                baseViewHolder.setText(R.id.pause_text, "正在运行");
                baseViewHolder.setImageResource(R.id.pause_icon, R.mipmap.ic_cycle_pause);
                ((ImageView) baseViewHolder.findView(R.id.pause_icon)).setImageTintList(SkinCompatResources.getColorStateList(getContext(), R.color.textColorPrimary));
                ((TextView) baseViewHolder.findView(R.id.pause_text)).setTextColor(SkinCompatResources.getColorStateList(getContext(), R.color.textColorPrimary));
            }
            // The click handler is attached only on active rows, where the pause area is visible.
            baseViewHolder.findView(R.id.pause_layout).setOnClickListener(v -> {
                onPauseClick(cycle, baseViewHolder, v);
            });
        } else if (cycle.getAddTimes() >= 1999) {
            baseViewHolder.setGone(R.id.pause_layout, true);
            baseViewHolder.setText(R.id.cycle_next, "记录数量已达上限，请重新创建周期");
        } else {
            baseViewHolder.setGone(R.id.pause_layout, true);
            baseViewHolder.setText(R.id.cycle_next, "该周期记账已完结");
        }
        // Depends on visibilities set earlier in this bind, so it must stay after the type
        // branches. The second line collapses only when the file mark, the first tag and the
        // remark are all gone.
        if (baseViewHolder.findView(R.id.has_file_tag).getVisibility() == View.GONE &&
                baseViewHolder.findView(R.id.tag_one).getVisibility() == View.GONE &&
                baseViewHolder.findView(R.id.remark).getVisibility() == View.GONE) {
            baseViewHolder.findView(R.id.second_layout).setVisibility(View.GONE);
        } else {
            baseViewHolder.findView(R.id.second_layout).setVisibility(View.VISIBLE);
        }
        ((TextView) baseViewHolder.findView(R.id.category)).setSingleLine(true);
    }

    /**
     * Resuming moves lastAddTime forward to one day before now if it is older, so runCycleAsync
     * never starts from an earlier time. It then saves the cycle and runs it asynchronously.
     * Pausing only saves the flag. Either way the row is rebound to refresh its icon and text.
     */
    private void onPauseClick(Cycle cycle, BaseViewHolder baseViewHolder, View view) {
        if (cycle.isPause()) {
            if (cycle.getLastAddTime() < DateUtils.shiftDays(System.currentTimeMillis(), -1)) {
                cycle.setLastAddTime(DateUtils.shiftDays(System.currentTimeMillis(), -1));
            }
            cycle.setPause(false);
            CycleService.updateCycle(cycle);
            CycleBillManager.getInstance().runCycleAsync(cycle);
        } else {
            cycle.setPause(true);
            CycleService.updateCycle(cycle);
        }
        notifyItemChanged(baseViewHolder.getLayoutPosition());
    }
}
