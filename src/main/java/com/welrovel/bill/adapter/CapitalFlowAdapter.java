/*
 * Binds each row of one asset's money-flow list into the item_bill_capital_flow layout. A row's
 * item can be a Bill (drawn as its BillGroup when grouped), a TransferInfo, a ReimbOrRefund or a
 * StockInfo. convert reads the row's time and compares it with the items above and below to choose
 * the date bar and the rounded background shape. It then fills the category, icon, amount, running
 * balance, tags and badges by item type, and wires click listeners. Callers must set dailyCounts,
 * amounts and asset before rows bind. Row taps open detail screens, while the date/file area
 * either edits and saves the item's time or previews its attachments, depending on the
 * show-bill-time setting.
 */
package com.welrovel.bill.adapter;

import android.content.res.ColorStateList;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.welrovel.bill.R;
import com.welrovel.bill.activity.BillInfoActivity;
import com.welrovel.bill.activity.CommonBillListActivity;
import com.welrovel.bill.activity.asset.CollectionActivity;
import com.welrovel.bill.activity.asset.LendAddActivity;
import com.welrovel.bill.activity.asset.RepaymentActivity;
import com.welrovel.bill.activity.asset.TransferEditActivity;
import com.welrovel.bill.activity.stock.AddMonetaryStockInfoActivity;
import com.welrovel.bill.activity.stock.AddSelfStockInfoActivity;
import com.welrovel.bill.activity.stock.AddStockInfoActivity;
import com.welrovel.bill.application.MyApplication;
import com.welrovel.bill.database.CategoryDefaults;
import com.welrovel.bill.database.action.BillFileAction;
import com.welrovel.bill.database.action.BillGroupUtils;
import com.welrovel.bill.database.action.BillDao;
import com.welrovel.bill.database.action.ChildCategoryHelper;
import com.welrovel.bill.database.action.CommonIconAction;
import com.welrovel.bill.database.action.LendDao;
import com.welrovel.bill.database.action.ParentCategoryActions;
import com.welrovel.bill.database.action.ReimbursementAction;
import com.welrovel.bill.database.action.RefundRepository;
import com.welrovel.bill.database.action.SettingAction;
import com.welrovel.bill.database.action.StockAssetAction;
import com.welrovel.bill.database.action.StockInfoDb;
import com.welrovel.bill.database.action.TagRepository;
import com.welrovel.bill.database.action.TransferDao;
import com.welrovel.bill.database.entity.Asset;
import com.welrovel.bill.database.entity.Bill;
import com.welrovel.bill.database.entity.BillGroup;
import com.welrovel.bill.database.entity.StockAsset;
import com.welrovel.bill.database.entity.StockInfo;
import com.welrovel.bill.dialog.ChoiceDateDialog;
import com.welrovel.bill.dialog.bottomDialog.BillGroupDialog;
import com.welrovel.bill.entity.ReimbOrRefund;
import com.welrovel.bill.entity.TransferInfo;
import com.welrovel.bill.popup.ImagePreviewPopup;
import com.welrovel.bill.utils.ActivityLauncher;
import com.welrovel.bill.utils.DateUtils;
import com.welrovel.bill.utils.ImageUtils;
import com.welrovel.bill.utils.MoneyFormatUtils;
import com.welrovel.bill.utils.TagViews;

import androidx.annotation.NonNull;

import skin.support.content.res.SkinCompatResources;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * One layout serves every item type. The generic Object item lets different entity types share one
 * list, and each item is dispatched by instanceof checks in convert and in the click handlers.
 */
public class CapitalFlowAdapter extends BaseQuickAdapter<Object, BaseViewHolder> {

    // 账户金额变动列表
    private List<Double> amounts;

    // 当前账户
    private Asset asset;

    // 日交易笔数
    private HashMap<String, Integer> dailyCounts;

    /**
     * Only the layout id is configured here. amounts, asset and dailyCounts stay null until their
     * setters run.
     */
    public CapitalFlowAdapter() {
        super(R.layout.item_bill_capital_flow);
    }

    /**
     * Keys are day strings in yyyy-MM-dd form, the same form convert builds with
     * TimeUtils.millis2String. Each value is shown as the day's count followed by 笔. The map must
     * be set before the first row with a date bar binds, because convert queries it directly.
     */
    public void setDailyCounts(HashMap<String, Integer> dailyCounts) {
        this.dailyCounts = dailyCounts;
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, Object bill) {
        // The category view is made multi-line at the start of every bind and single-line again
        // once all fields are filled.
        TextView categoryView = holder.findView(R.id.category);
        categoryView.setSingleLine(false);
        // Each item type keeps its timestamp in a different field. A StockInfo of type 2 uses
        // doTime, and any other StockInfo uses endTime. Anything that is not a Bill, ReimbOrRefund
        // or StockInfo is cast to TransferInfo, so a list holding another type throws
        // ClassCastException here.
        long time;
        if (bill instanceof Bill) {
            time = ((Bill) bill).getTime();
        } else if (bill instanceof ReimbOrRefund) {
            time = ((ReimbOrRefund) bill).getTime();
        } else if (bill instanceof StockInfo){
            StockInfo stockInfo = (StockInfo) bill;
            if (stockInfo.getType() == 2) {
                time = stockInfo.getDoTime();
            } else {
                time = stockInfo.getEndTime();
            }
        } else {
            time = ((TransferInfo) bill).getTime();
        }
        // The time text shows only hours and minutes, because the day is carried by the date bar.
        // With the setting off, the time view is GONE rather than INVISIBLE.
        if (SettingAction.isShowBillTime()) {
            holder.setVisible(R.id.time, true);
            holder.setText(R.id.time, TimeUtils.millis2String(time, "HH:mm"));
        } else {
            holder.setGone(R.id.time, true);
        }
        // 判断显示时间条
        boolean showTimeHead = true;
        // Layout positions run one ahead of data indexes: position p shows getData().get(p - 1).
        // Position 1 is therefore the first data item and always opens a date bar. The item above
        // is at index p - 2 and the item below is at index p.
        if (holder.getLayoutPosition() == 1) {
            showTimeHead = true;
            // 显示时间条
            holder.setText(R.id.date_info, DateUtils.formatRelativeDate(getContext(), time));
            holder.setText(R.id.week_info, TimeUtils.getChineseWeek(time));
            holder.setVisible(R.id.num_info, true);
            // A day with no entry in dailyCounts shows 0笔 instead of failing. The key is rebuilt
            // from this row's time in yyyy-MM-dd form.
            if (dailyCounts.containsKey(TimeUtils.millis2String(time, "yyyy-MM-dd"))) {
                holder.setText(R.id.num_info, String.valueOf(dailyCounts.get(TimeUtils.millis2String(time, "yyyy-MM-dd"))) + "笔");
            } else {
                holder.setText(R.id.num_info, "0笔");
            }
            holder.setVisible(R.id.time_layout, true);
        } else {
            // Index p - 2 is the data item drawn directly above this row, because layout position
            // p maps to data index p - 1.
            Object preObjectData = getData().get(holder.getLayoutPosition() - 2);
            long preTime;
            if (preObjectData instanceof Bill) {
                preTime = ((Bill) preObjectData).getTime();
            } else if (preObjectData instanceof ReimbOrRefund) {
                preTime = ((ReimbOrRefund) preObjectData).getTime();
            } else if (preObjectData instanceof StockInfo) {
                StockInfo stockInfo = (StockInfo) preObjectData;
                if (stockInfo.getType() == 2) {
                    preTime = stockInfo.getDoTime();
                } else {
                    preTime = stockInfo.getEndTime();
                }
            } else {
                preTime = ((TransferInfo) preObjectData).getTime();
            }
            // Days are compared as formatted yyyy-MM-dd strings, so two rows share a block only
            // when they fall on the same calendar day. Different times on that day still match.
            if (TimeUtils.millis2String(time, "yyyy-MM-dd").equals(TimeUtils.millis2String(preTime, "yyyy-MM-dd"))) {
                // 是是同一天，不显示时间条
                showTimeHead = false;
                // This row is on the same day as the row above, so it continues that block without
                // a bar of its own.
                holder.setGone(R.id.time_layout, true);
            } else {
                showTimeHead = true;
                // 显示时间条
                holder.setText(R.id.date_info, DateUtils.formatRelativeDate(getContext(), time));
                holder.setText(R.id.week_info, TimeUtils.getChineseWeek(time));
                holder.setVisible(R.id.num_info, true);
                if (dailyCounts.containsKey(TimeUtils.millis2String(time, "yyyy-MM-dd"))) {
                    holder.setText(R.id.num_info, String.valueOf(dailyCounts.get(TimeUtils.millis2String(time, "yyyy-MM-dd"))) + "笔");
                } else {
                    holder.setText(R.id.num_info, "0笔");
                }
                holder.setVisible(R.id.time_layout, true);
            }
        }

        // 判断显示时间条
        boolean showTimeFoot = true;
        // For the last data item, p equals getData().size(), so there is no next item.
        // showTimeFoot stays true and the row gets a closed bottom edge.
        if (holder.getLayoutPosition() != getData().size()) {
            // Index p is the data item drawn directly below this row.
            Object nextObjectData = getData().get(holder.getLayoutPosition());
            long nextTime;
            if (nextObjectData instanceof Bill) {
                nextTime = ((Bill) nextObjectData).getTime();
            } else if (nextObjectData instanceof ReimbOrRefund) {
                nextTime = ((ReimbOrRefund) nextObjectData).getTime();
            } else if (nextObjectData instanceof StockInfo) {
                StockInfo stockInfo = (StockInfo) nextObjectData;
                if (stockInfo.getType() == 2) {
                    nextTime = stockInfo.getDoTime();
                } else {
                    nextTime = stockInfo.getEndTime();
                }
            } else {
                nextTime = ((TransferInfo) nextObjectData).getTime();
            }
            // As with the head check, only the calendar day matters. A next item on the same day
            // means this row does not end the block.
            if (TimeUtils.millis2String(time, "yyyy-MM-dd").equals(TimeUtils.millis2String(nextTime, "yyyy-MM-dd"))) {
                // 是同一天
                showTimeFoot = false;
            }
        }

        // The shape depends on whether this row starts its day (head) and ends it (foot). A day
        // with a single row gets the one shape. A day with three rows gets top, middle and bottom,
        // in that order.
        if (showTimeHead && showTimeFoot) {
            holder.setBackgroundResource(R.id.bill_layout, R.drawable.shape_bg_main_bill_one);
        } else if (showTimeHead && !showTimeFoot) {
            holder.setBackgroundResource(R.id.bill_layout, R.drawable.shape_bg_main_bill_top);
        } else if (!showTimeHead && showTimeFoot) {
            holder.setBackgroundResource(R.id.bill_layout, R.drawable.shape_bg_main_bill_bottom);
        } else {
            holder.setBackgroundResource(R.id.bill_layout, R.drawable.shape_bg_main_bill_middle);
        }

        if (bill instanceof Bill) {
            Bill billData = (Bill) bill;
            String iconUrl;
            String categoryName;
            List<String> tagList = new ArrayList<>();
            List<Integer> tagBgList = new ArrayList<>();

            // The creator label is hidden for every item type in this list. The final second-line
            // check relies on that label being GONE.
            holder.setGone(R.id.create_user, true);

            // A bill that belongs to a group is drawn as the group. Category, refund, discount,
            // files, tags, remark, reimbursement and total all come from the BillGroup, and a tap
            // opens the group dialog instead of the bill.
            if (BillGroupUtils.isBillGrouped(billData.getBillId())) {
                BillGroup billGroup = BillGroupUtils.getGroupByBillId(billData.getBillId());
                holder.setGone(R.id.create_user, true);
                // This category rule is shared with the ungrouped branch. When the child category
                // id is known and sync is enabled, only the child name is shown, except that 其他 is
                // replaced by the parent name. Without sync, the text is
                // MoneyFormatUtils.getCategoryName(parent, child), then -, then the child name. An
                // unknown child id falls back to the parent's name and icon.
                if (ChildCategoryHelper.nameById.containsKey(billGroup.getChildCategoryId())) {
                    categoryName = ChildCategoryHelper.nameById.get(billGroup.getChildCategoryId());
                    if (MyApplication.getInstance().isSyncEnabled()) {
                        if ("其他".equals(categoryName)) {
                            categoryName = ParentCategoryActions.categoryNames.get(billGroup.getParentCategoryId());
                        }
                    } else {
                        categoryName = MoneyFormatUtils.getCategoryName(billGroup.getParentCategoryId(), billGroup.getChildCategoryId()) + "-" + categoryName;
                    }
                    iconUrl = ChildCategoryHelper.getIconUrlById(billGroup.getChildCategoryId());
                } else {
                    categoryName = ParentCategoryActions.categoryNames.get(billGroup.getParentCategoryId());
                    iconUrl = ParentCategoryActions.getIconUrl(billGroup.getParentCategoryId());
                }
                // 显示退款
                if (billGroup.getRefundNum() > 0) {
                    holder.setVisible(R.id.refund, true);
                    holder.setText(R.id.refund, "退" + MoneyFormatUtils.formatAmountShort(billGroup.getRefundNum()));
                } else {
                    holder.setGone(R.id.refund, true);
                }
                // 优惠
                if (billGroup.getDiscountNum() > 0) {
                    holder.setVisible(R.id.discount, true);
                    holder.setText(R.id.discount, "惠" + MoneyFormatUtils.formatAmountShort(billGroup.getDiscountNum()));
                } else {
                    holder.setGone(R.id.discount, true);
                }
                // Without an icon URL, the icon is drawn from font: followed by the first
                // character of the category name. If both are empty, no icon call is made for this
                // row.
                if (!TextUtils.isEmpty(iconUrl)) {
                    ImageUtils.setIconImageForVip(getContext(), holder.getView(R.id.icon), iconUrl);
                } else if (!TextUtils.isEmpty(categoryName)) {
                    ImageUtils.setIconImageForVip(getContext(), holder.getView(R.id.icon), "font:" + categoryName.charAt(0));
                }
                holder.setVisible(R.id.asset, true);
                // The balance on the right comes from amounts at this row's data index. amounts
                // must therefore be set, and be at least as long as the data, before any row
                // binds.
                double assetAmount = amounts.get(holder.getLayoutPosition() - 1);
                holder.setText(R.id.asset, MoneyFormatUtils.formatMoney(assetAmount));
                if (billGroup.getFileList() != null && !billGroup.getFileList().isEmpty()) {
                    holder.setVisible(R.id.has_file_tag, true);
                } else {
                    holder.setGone(R.id.has_file_tag, true);
                }
                // Tag names and colors go into two parallel lists. A tag with no name is skipped
                // in both lists. A tag with no stored color gets 0, which keeps the two lists
                // aligned by position.
                if (billGroup.getTagList() != null && !billGroup.getTagList().isEmpty()) {
                    for (Long tagId : billGroup.getTagList()){
                        String tagName = TagRepository.getTagNameMap().get(tagId);
                        if (!TextUtils.isEmpty(tagName)) {
                            tagList.add(tagName);
                            if (TagRepository.tagColors.containsKey(tagId)) {
                                tagBgList.add(TagRepository.tagColors.get(tagId));
                            } else {
                                tagBgList.add(0);
                            }
                        }
                    }
                }
                // The listener captures this billGroup, so a tap opens the dialog for the group
                // this row was last bound to.
                holder.findView(R.id.bill_layout).setOnClickListener(v -> openGroupDialog(billGroup, v));
                // 显示标签
                TagViews.bindTagsThree(holder.findView(R.id.tag_one),
                        holder.findView(R.id.tag_two),
                        holder.findView(R.id.tag_three),
                        tagList,
                        tagBgList);

                // Colors are read through SkinCompatResources so they follow the active skin. They
                // are set on every bind because views are recycled across item types that each set
                // their own colors.
                holder.setTextColor(R.id.remark, SkinCompatResources.getColor(getContext(), R.color.darkGrey));
                holder.setTextColor(R.id.category, SkinCompatResources.getColor(getContext(), R.color.black));
                ((ImageView) holder.findView(R.id.has_file_tag)).setImageTintList(ColorStateList.valueOf(SkinCompatResources.getColor(getContext(), R.color.darkGrey)));
                // 分类名称
                holder.setText(R.id.category, categoryName);
                // 备注
                if (TextUtils.isEmpty(billGroup.getRemark())) {
                    holder.setGone(R.id.remark, true);
                } else {
                    holder.setGone(R.id.remark, false);
                    holder.setText(R.id.remark, billGroup.getRemark());
                }
                // getReimbursementStatus returns 1 for the pending 待报销 badge and 2 for the settled
                // badge. Any other value still shows the settled badge when the group has a
                // positive reimbursed amount. A positive amount replaces the 已报销 text with 报 plus
                // that amount.
                int reimbursementType = BillGroupUtils.getReimbursementStatus(billGroup);
                if (reimbursementType == 1) {
                    // 未报销
                    holder.setVisible(R.id.reimbursement, true);
                    holder.setText(R.id.reimbursement, "待报销");
                    holder.setBackgroundResource(R.id.reimbursement, R.drawable.bg_reimbursement);
                    holder.setTextColorRes(R.id.reimbursement, R.color.reimbursement_text);
                } else if (reimbursementType == 2 || billGroup.getReimbursementNum() > 0) {
                    // 已报销
                    holder.setVisible(R.id.reimbursement, true);
                    if (billGroup.getReimbursementNum() > 0) {
                        holder.setText(R.id.reimbursement, "报" + MoneyFormatUtils.formatAmountShort(billGroup.getReimbursementNum()));
                    } else {
                        holder.setText(R.id.reimbursement, "已报销");
                    }
                    holder.setBackgroundResource(R.id.reimbursement, R.drawable.bg_reimbursement_end);
                    holder.setTextColorRes(R.id.reimbursement, R.color.reimbursement_end_text);
                } else {
                    holder.setGone(R.id.reimbursement, true);
                }
                // Income is detected only by the parent category id matching INCOME_CATEGORY_ID.
                // Every other group is shown as an expense.
                if (billGroup.getParentCategoryId() == CategoryDefaults.INCOME_CATEGORY_ID) {
                    // 收入
                    holder.setTextColor(R.id.cost, SkinCompatResources.getColor(getContext(), R.color.moneyIncome));
                    if (TextUtils.isEmpty(billGroup.getCurrency())) {
                        // The group amount is the absolute value of totalNumber plus refundNum,
                        // and the branch supplies the sign. Example: totalNumber 80 and refundNum
                        // 20 give formatMoney(100), prefixed with + here or - in the expense
                        // branch. A non-empty currency code is placed between the sign and the
                        // number, followed by a space.
                        holder.setText(R.id.cost, "+" + MoneyFormatUtils.formatMoney(Math.abs(billGroup.getTotalNumber() + billGroup.getRefundNum())));
                    } else {
                        // 其他货币
                        holder.setText(R.id.cost, "+" + billGroup.getCurrency() + " " + MoneyFormatUtils.formatMoney(Math.abs(billGroup.getTotalNumber()  + billGroup.getRefundNum())));
                    }
                } else {
                    // 支出
                    holder.setTextColor(R.id.cost, SkinCompatResources.getColor(getContext(), R.color.moneyPay));
                    if (TextUtils.isEmpty(billGroup.getCurrency())) {
                        holder.setText(R.id.cost, "-" + MoneyFormatUtils.formatMoney(Math.abs(billGroup.getTotalNumber() + billGroup.getRefundNum())));
                    } else {
                        // 其他货币
                        holder.setText(R.id.cost, "-" + billGroup.getCurrency() + " " + MoneyFormatUtils.formatMoney(Math.abs(billGroup.getTotalNumber() + billGroup.getRefundNum())));
                    }
                }
                // Any nonzero reimbursement state replaces the income or expense color set above
                // with black.
                if (0 != reimbursementType) {
                    // 表示待报销或者已报销
                    holder.setTextColor(R.id.cost, SkinCompatResources.getColor(getContext(), R.color.black));
                }
            } else {
                // An ungrouped bill uses the same category and icon rule as the group branch. Its
                // files, refunds and reimbursement sums are looked up per bill id from their
                // repositories.
                if (ChildCategoryHelper.nameById.containsKey(billData.getChildCategoryId())) {
                    categoryName = ChildCategoryHelper.nameById.get(billData.getChildCategoryId());
                    if (MyApplication.getInstance().isSyncEnabled()) {
                        if ("其他".equals(categoryName)) {
                            categoryName = ParentCategoryActions.categoryNames.get(billData.getParentCategoryId());
                        }
                    } else {
                        categoryName = MoneyFormatUtils.getCategoryName(billData.getParentCategoryId(), billData.getChildCategoryId()) + "-" + categoryName;
                    }
                    iconUrl = ChildCategoryHelper.getIconUrlById(billData.getChildCategoryId());
                } else {
                    categoryName = ParentCategoryActions.categoryNames.get(billData.getParentCategoryId());
                    iconUrl = ParentCategoryActions.getIconUrl(billData.getParentCategoryId());
                }
                holder.setVisible(R.id.asset, true);
                double assetAmount = amounts.get(holder.getLayoutPosition() - 1);
                holder.setText(R.id.asset, MoneyFormatUtils.formatMoney(assetAmount));

                // The attachment marker depends on BillFileAction knowing this bill id, not on any
                // file list carried by the bill.
                if (BillFileAction.containsBillId(billData.getBillId())) {
                    holder.setVisible(R.id.has_file_tag, true);
                } else {
                    holder.setGone(R.id.has_file_tag, true);
                }
                if (billData.getTags() != null && billData.getTags().size() > 0) {
                    for (Long tagId : billData.getTags()){
                        String tagName = TagRepository.getTagNameMap().get(tagId);
                        if (!TextUtils.isEmpty(tagName)) {
                            tagList.add(tagName);
                            if (TagRepository.tagColors.containsKey(tagId)) {
                                tagBgList.add(TagRepository.tagColors.get(tagId));
                            } else {
                                tagBgList.add(0);
                            }
                        }
                    }
                }

                // 显示退款
                if (RefundRepository.hasRefundForBill(billData.getBillId())) {
                    holder.setVisible(R.id.refund, true);
                    holder.setText(R.id.refund, "退" + MoneyFormatUtils.formatAmountShort(RefundRepository.getRefundNumByBillId(billData.getBillId())));
                } else {
                    holder.setGone(R.id.refund, true);
                }
                // The discount badge shows only when discountNumber is nonzero. Its amount prefers
                // currencyDiscountNumber and falls back to discountNumber when that value is 0.
                if (billData.getDiscountNumber() != 0) {
                    holder.setVisible(R.id.discount, true);
                    holder.setText(R.id.discount, "惠" + MoneyFormatUtils.formatAmountShort(billData.getCurrencyDiscountNumber() == 0 ? billData.getDiscountNumber() : billData.getCurrencyDiscountNumber()));
                } else {
                    holder.setGone(R.id.discount, true);
                }
                // 显示标签
                TagViews.bindTagsThree(holder.findView(R.id.tag_one),
                        holder.findView(R.id.tag_two),
                        holder.findView(R.id.tag_three),
                        tagList,
                        tagBgList);

                // The radio button tint follows night mode: black at night, the primary color
                // otherwise.
                if (MyApplication.getInstance().isNightMode()) {
                    ((RadioButton) holder.findView(R.id.radio_button)).setButtonTintList(ColorStateList.valueOf(SkinCompatResources.getColor(getContext(), R.color.black)));
                } else {
                    ((RadioButton) holder.findView(R.id.radio_button)).setButtonTintList(ColorStateList.valueOf(SkinCompatResources.getColor(getContext(), R.color.colorPrimary)));
                }
                holder.setTextColor(R.id.remark, SkinCompatResources.getColor(getContext(), R.color.darkGrey));
                holder.setTextColor(R.id.category, SkinCompatResources.getColor(getContext(), R.color.black));
                ((ImageView) holder.findView(R.id.has_file_tag)).setImageTintList(ColorStateList.valueOf(SkinCompatResources.getColor(getContext(), R.color.darkGrey)));
                // In this list the selection radio button is always hidden and the icon is always
                // shown.
                holder.setGone(R.id.radio_button, true);
                holder.setVisible(R.id.icon, true);
                // 图标
                if (!TextUtils.isEmpty(iconUrl) && null != iconUrl) {
                    ImageUtils.setIconImageForVip(getContext(), holder.getView(R.id.icon), iconUrl);
                } else {
                    if (!TextUtils.isEmpty(categoryName)) {
                        ImageUtils.setIconImageForVip(getContext(), holder.getView(R.id.icon), "font:" + categoryName.substring(0, 1));
                    }
                }
                // 分类名称
                holder.setText(R.id.category, categoryName);
                // 备注
                if (TextUtils.isEmpty(billData.getRemark())) {
                    holder.setGone(R.id.remark, true);
                } else {
                    holder.setGone(R.id.remark, false);
                    holder.setText(R.id.remark, billData.getRemark());
                }
                // isReimbursement marks the bill as reimbursable. isReimbursementEnd then chooses
                // between two badges. The settled badge shows 报 with the sum of reimbursements
                // recorded for this bill id. Otherwise the pending 待报销 badge is shown.
                if (billData.isReimbursement()) {
                    holder.setVisible(R.id.reimbursement, true);
                    if (billData.isReimbursementEnd()) {
                        holder.setText(R.id.reimbursement, "报" + MoneyFormatUtils.formatAmountShort(ReimbursementAction.sumAmountByBillId(billData.getBillId())));
                        holder.setBackgroundResource(R.id.reimbursement, R.drawable.bg_reimbursement_end);
                        holder.setTextColorRes(R.id.reimbursement, R.color.reimbursement_end_text);
                    } else {
                        holder.setText(R.id.reimbursement, "待报销");
                        holder.setBackgroundResource(R.id.reimbursement, R.drawable.bg_reimbursement);
                        holder.setTextColorRes(R.id.reimbursement, R.color.reimbursement_text);
                    }
                } else {
                    holder.setGone(R.id.reimbursement, true);
                }
                // 显示金额，收入支出颜色区分
                if (billData.getParentCategoryId() == CategoryDefaults.INCOME_CATEGORY_ID) {
                    // 收入
                    holder.setTextColor(R.id.cost, SkinCompatResources.getColor(getContext(), R.color.moneyIncome));
                    // The amount uses the absolute value of currencyCost, so its sign comes only
                    // from the category: + for income and - for everything else.
                    holder.setText(R.id.cost, "+" + MoneyFormatUtils.formatMoney(Math.abs(billData.getCurrencyCost())));
                } else {
                    // 支出
                    holder.setTextColor(R.id.cost, SkinCompatResources.getColor(getContext(), R.color.moneyPay));
                    holder.setText(R.id.cost, "-" + MoneyFormatUtils.formatMoney(Math.abs(billData.getCurrencyCost())));
                }
                // 不计入总收支俩忽略合计
                if (billData.isNotIntoTotal() || billData.isReimbursement()) {
                    // Bills excluded from totals, or marked as reimbursable, are shown in black,
                    // overriding the income or expense color.
                    holder.setTextColor(R.id.cost, SkinCompatResources.getColor(getContext(), R.color.black));
                }
                // A tap opens the bill detail screen, passing the bill's own user id and bill id.
                holder.findView(R.id.bill_layout).setOnClickListener(v -> openBillInfo(billData, v));
            }
        } else if (bill instanceof TransferInfo){
            // Transfer and lending rows have no creator label, refund badge or discount badge.
            holder.setGone(R.id.create_user, true);
            holder.setGone(R.id.refund, true);
            holder.setGone(R.id.discount, true);
            // 转账单
            TransferInfo transferInfo = (TransferInfo) bill;

            // Type codes and icon keys are: 1 transfer, which is out with key 3 when this asset is
            // the source and in with key 2 otherwise; 2 repayment, key 4; 3 lend out, key 6; 4
            // collection, key 5; 5 borrow, key 7. For each type, a configured icon in
            // CommonIconAction.urlMap wins over the built-in drawable name.
            switch (transferInfo.getType()) {
                case 1:
                    // 转账
                    if (transferInfo.getFromAssetId() == asset.getAssetId()) {
                        holder.setText(R.id.category, "转出");
                        if (CommonIconAction.urlMap.containsKey(3)) {
                            ImageUtils.setIconImageForVip(getContext(), holder.getView(R.id.icon), CommonIconAction.getCurrentIconUrl(3));
                        } else {
                            ImageUtils.setIconImageForVip(getContext(), holder.getView(R.id.icon), "ic_transfer_out");
                        }
                    } else {
                        holder.setText(R.id.category, "转入");
                        if (CommonIconAction.urlMap.containsKey(2)) {
                            ImageUtils.setIconImageForVip(getContext(), holder.getView(R.id.icon), CommonIconAction.getCurrentIconUrl(2));
                        } else {
                            ImageUtils.setIconImageForVip(getContext(), holder.getView(R.id.icon), "ic_transfer_in");
                        }
                    }
                    break;
                case 2:
                    holder.setText(R.id.category, "还款");
                    if (CommonIconAction.urlMap.containsKey(4)) {
                        ImageUtils.setIconImageForVip(getContext(), holder.getView(R.id.icon), CommonIconAction.getCurrentIconUrl(4));
                    } else {
                        ImageUtils.setIconImageForVip(getContext(), holder.getView(R.id.icon), "ic_data_repayment");
                    }
                    break;
                case 3:
                    holder.setText(R.id.category, "借出");
                    if (CommonIconAction.urlMap.containsKey(6)) {
                        ImageUtils.setIconImageForVip(getContext(), holder.getView(R.id.icon), CommonIconAction.getCurrentIconUrl(6));
                    } else {
                        ImageUtils.setIconImageForVip(getContext(), holder.getView(R.id.icon), "ic_data_jiechu");
                    }
                    break;
                case 4:
                    holder.setText(R.id.category, "收款");
                    if (CommonIconAction.urlMap.containsKey(5)) {
                        ImageUtils.setIconImageForVip(getContext(), holder.getView(R.id.icon), CommonIconAction.getCurrentIconUrl(5));
                    } else {
                        ImageUtils.setIconImageForVip(getContext(), holder.getView(R.id.icon), "ic_data_collection");
                    }
                    break;
                case 5:
                    holder.setText(R.id.category, "借入");
                    if (CommonIconAction.urlMap.containsKey(7)) {
                        ImageUtils.setIconImageForVip(getContext(), holder.getView(R.id.icon), CommonIconAction.getCurrentIconUrl(7));
                    } else {
                        ImageUtils.setIconImageForVip(getContext(), holder.getView(R.id.icon), "ic_data_jieru");
                    }
                    break;
            }
            // 备注
            holder.setVisible(R.id.remark, true);
            // The remark line is always visible for transfers. It shows the transfer name alone,
            // or the name, a space and the remark.
            if (TextUtils.isEmpty(transferInfo.getRemark())) {
                holder.setText(R.id.remark, transferInfo.getTransferName());
            } else {
                holder.setText(R.id.remark, transferInfo.getTransferName() + " " + transferInfo.getRemark());
            }
            if (transferInfo.isHasFile()) {
                holder.setVisible(R.id.has_file_tag, true);
            } else {
                holder.setGone(R.id.has_file_tag, true);
            }
            holder.setGone(R.id.tag_one, true);
            holder.setGone(R.id.tag_two, true);
            holder.setGone(R.id.tag_three, true);
            holder.setGone(R.id.reimbursement, true);

            holder.setVisible(R.id.asset, true);
            double assetAmount = amounts.get(holder.getLayoutPosition() - 1);
            holder.setText(R.id.asset, MoneyFormatUtils.formatMoney(assetAmount));

            // When this asset is the source and a service charge exists, the amount is the
            // absolute value of this asset's currency cost plus the charge. Otherwise it is this
            // asset's plain currency cost, with no abs. Example: if getCurrencyCost returns -100
            // and the charge is -2, the result is abs(-102), which is 102.
            String cost;
            if (asset.getAssetId() == transferInfo.getFromAssetId() && transferInfo.getServiceCharge() != 0) {
                cost = MoneyFormatUtils.formatMoney(Math.abs(transferInfo.getCurrencyCost(asset.getAssetId()) + transferInfo.getServiceCharge()));
            } else {
                cost = MoneyFormatUtils.formatMoney(transferInfo.getCurrencyCost(asset.getAssetId()));
            }
            holder.setTextColor(R.id.cost, SkinCompatResources.getColor(getContext(), R.color.black));
            // With a service charge, the text becomes cost(+fee) or cost(-fee), and only the sign
            // and fee are colored. For collections (type 4) a positive charge gives +; for every
            // other type a negative charge gives +. Example: cost 102.00 and fee 2.00 give
            // 102.00(+2.00), 13 characters long. The span runs from 7 to 12 and covers +2.00 but
            // not the parentheses.
            if (transferInfo.getServiceCharge() != 0) {
                String serviceCharge = MoneyFormatUtils.formatMoney(Math.abs(transferInfo.getServiceCharge()));
                SpannableString spannableString;
                if ((transferInfo.getType() == 4) ? transferInfo.getServiceCharge() > 0 : transferInfo.getServiceCharge() < 0) {
                    spannableString = new SpannableString(cost + "(+" + serviceCharge + ")");
                    spannableString.setSpan(new ForegroundColorSpan(SkinCompatResources.getColor(getContext(), R.color.moneyIncome)), cost.length() + 1, spannableString.length() - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                } else {
                    spannableString = new SpannableString(cost + "(-" + serviceCharge + ")");
                    spannableString.setSpan(new ForegroundColorSpan(SkinCompatResources.getColor(getContext(), R.color.moneyPay)), cost.length() + 1, spannableString.length() - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                holder.setText(R.id.cost, spannableString);
            } else {
                // Without a service charge, the amount is this asset's plain currency cost, in
                // black, with no sign prefix added here.
                holder.setText(R.id.cost, MoneyFormatUtils.formatMoney(transferInfo.getCurrencyCost(asset.getAssetId())));
            }
            holder.setGone(R.id.radio_button, true);
            holder.setVisible(R.id.icon, true);
            holder.setTextColor(R.id.remark, SkinCompatResources.getColor(getContext(), R.color.darkGrey));
            holder.setTextColor(R.id.category, SkinCompatResources.getColor(getContext(), R.color.black));
            ((ImageView) holder.findView(R.id.has_file_tag)).setImageTintList(ColorStateList.valueOf(SkinCompatResources.getColor(getContext(), R.color.darkGrey)));
            // A tap is routed by transfer type in openTransferInfo.
            holder.findView(R.id.bill_layout).setOnClickListener(v -> openTransferInfo(transferInfo, v));

        } else if (bill instanceof ReimbOrRefund){
            holder.setGone(R.id.create_user, true);
            holder.setGone(R.id.refund, true);
            holder.setGone(R.id.discount, true);
            ReimbOrRefund reimbOrRefund = (ReimbOrRefund) bill;
            // Type 1 is a reimbursement received, with icon key 8. Any other type is treated as a
            // refund, with icon key 9.
            if (reimbOrRefund.getType() == 1) {
                holder.setText(R.id.category, "报销到账");
                if (CommonIconAction.urlMap.containsKey(8)) {
                    ImageUtils.setIconImageForVip(getContext(), holder.getView(R.id.icon), CommonIconAction.getCurrentIconUrl(8));
                } else {
                    ImageUtils.setIconImageForVip(getContext(), holder.getView(R.id.icon), "ic_data_baoxiao");
                }
            } else {
                holder.setText(R.id.category, "退款");
                if (CommonIconAction.urlMap.containsKey(9)) {
                    ImageUtils.setIconImageForVip(getContext(), holder.getView(R.id.icon), CommonIconAction.getCurrentIconUrl(9));
                } else {
                    ImageUtils.setIconImageForVip(getContext(), holder.getView(R.id.icon), "ic_refund");
                }
            }
            // 备注
            if (TextUtils.isEmpty(reimbOrRefund.getRemark())) {
                holder.setGone(R.id.remark, true);
            } else {
                holder.setGone(R.id.remark, false);
                holder.setText(R.id.remark, reimbOrRefund.getRemark());
            }

            // Reimbursement and refund rows have no attachments, tags or reimbursement badge.
            holder.setGone(R.id.has_file_tag, true);
            holder.setGone(R.id.tag_one, true);
            holder.setGone(R.id.tag_two, true);
            holder.setGone(R.id.tag_three, true);
            holder.setGone(R.id.reimbursement, true);

            holder.setVisible(R.id.asset, true);
            double assetAmount = amounts.get(holder.getLayoutPosition() - 1);
            holder.setText(R.id.asset, MoneyFormatUtils.formatMoney(assetAmount));

            holder.setTextColor(R.id.cost, SkinCompatResources.getColor(getContext(), R.color.black));
            // The amount is assetNum as formatted, in black, with no sign prefix.
            holder.setText(R.id.cost, MoneyFormatUtils.formatMoney(reimbOrRefund.getAssetNum()));

            holder.setGone(R.id.radio_button, true);
            holder.setVisible(R.id.icon, true);
            holder.setTextColor(R.id.remark, SkinCompatResources.getColor(getContext(), R.color.darkGrey));
            holder.setTextColor(R.id.category, SkinCompatResources.getColor(getContext(), R.color.black));
            ((ImageView) holder.findView(R.id.has_file_tag)).setImageTintList(ColorStateList.valueOf(SkinCompatResources.getColor(getContext(), R.color.darkGrey)));
            holder.findView(R.id.bill_layout).setOnClickListener(v -> openRefundInfo(reimbOrRefund, v));
        } else if (bill instanceof StockInfo) {
            holder.setGone(R.id.create_user, true);
            holder.setGone(R.id.refund, true);
            holder.setGone(R.id.discount, true);
            StockInfo stockInfo = (StockInfo) bill;
            // Type 2 is a buy, or a gain when isAutoIncome is set, with icon key 10. Other types
            // are a sell, or a loss when isAutoIncome is set, with key 11. The label appends the
            // stock asset's name from StockAssetAction.getIdNameMap().
            if (stockInfo.getType() == 2) {
                if (stockInfo.isAutoIncome()) {
                    holder.setText(R.id.category, "收益-" + StockAssetAction.getIdNameMap().get(stockInfo.getStockAssetId()));
                } else {
                    holder.setText(R.id.category, "买入-" + StockAssetAction.getIdNameMap().get(stockInfo.getStockAssetId()));
                }
                if (CommonIconAction.urlMap.containsKey(10)) {
                    ImageUtils.setIconImageForVip(getContext(), holder.getView(R.id.icon), CommonIconAction.getCurrentIconUrl(10));
                } else {
                    ImageUtils.setIconImageForVip(getContext(), holder.getView(R.id.icon), "ic_stock_in");
                }
            } else {
                if (stockInfo.isAutoIncome()) {
                    holder.setText(R.id.category, "亏损-" + StockAssetAction.getIdNameMap().get(stockInfo.getStockAssetId()));
                } else {
                    holder.setText(R.id.category, "卖出-" + StockAssetAction.getIdNameMap().get(stockInfo.getStockAssetId()));
                }
                if (CommonIconAction.urlMap.containsKey(11)) {
                    ImageUtils.setIconImageForVip(getContext(), holder.getView(R.id.icon), CommonIconAction.getCurrentIconUrl(11));
                } else {
                    ImageUtils.setIconImageForVip(getContext(), holder.getView(R.id.icon), "ic_stock_out");
                }
            }
            // 备注
            if (TextUtils.isEmpty(stockInfo.getRemark())) {
                holder.setGone(R.id.remark, true);
            } else {
                holder.setGone(R.id.remark, false);
                holder.setText(R.id.remark, stockInfo.getRemark());
            }

            holder.setGone(R.id.has_file_tag, true);
            holder.setGone(R.id.tag_one, true);
            holder.setGone(R.id.tag_two, true);
            holder.setGone(R.id.tag_three, true);
            holder.setGone(R.id.reimbursement, true);

            holder.setVisible(R.id.asset, true);
            double assetAmount = amounts.get(holder.getLayoutPosition() - 1);
            holder.setText(R.id.asset, MoneyFormatUtils.formatMoney(assetAmount));

            // Both branches below replace this black: buys use the pay color and sells use the
            // income color.
            holder.setTextColor(R.id.cost, SkinCompatResources.getColor(getContext(), R.color.black));
            if (stockInfo.getType() == 2) {
                // A nonzero totalCost is shown as it is. Otherwise a buy costs num * cost plus
                // serviceCharge. Example: 100 units at 1.5 with a charge of 5 give 155, shown with
                // a - prefix.
                double amount = (stockInfo.getTotalCost() != 0) ? stockInfo.getTotalCost() : stockInfo.getNum() * stockInfo.getCost() + stockInfo.getServiceCharge();
                holder.setTextColor(R.id.cost, SkinCompatResources.getColor(getContext(), R.color.moneyPay));
                holder.setText(R.id.cost, "-" + MoneyFormatUtils.formatMoney(amount));
            } else {
                // For sells, the fallback subtracts the charge. Example: 100 units at 1.5 with a
                // charge of 5 give 145, shown with a + prefix.
                double amount = (stockInfo.getTotalCost() != 0) ? stockInfo.getTotalCost() : stockInfo.getNum() * stockInfo.getCost() - stockInfo.getServiceCharge();
                holder.setTextColor(R.id.cost, SkinCompatResources.getColor(getContext(), R.color.moneyIncome));
                holder.setText(R.id.cost, "+" + MoneyFormatUtils.formatMoney(amount));
            }
            holder.setGone(R.id.radio_button, true);
            holder.setVisible(R.id.icon, true);
            holder.setTextColor(R.id.remark, SkinCompatResources.getColor(getContext(), R.color.darkGrey));
            holder.setTextColor(R.id.category, SkinCompatResources.getColor(getContext(), R.color.black));
            ((ImageView) holder.findView(R.id.has_file_tag)).setImageTintList(ColorStateList.valueOf(SkinCompatResources.getColor(getContext(), R.color.darkGrey)));
            // A tap opens the stock record editor chosen in openStockInfo.
            holder.findView(R.id.bill_layout).setOnClickListener(v -> openStockInfo(stockInfo, v));
        }
        // 处理一级隐藏逻辑
        if (!SettingAction.isShowBillTime() && holder.findView(R.id.has_file_tag).getVisibility() == View.GONE
                && holder.findView(R.id.tag_one).getVisibility() == View.GONE
                && holder.findView(R.id.create_user).getVisibility() == View.GONE
                && holder.findView(R.id.remark).getVisibility() == View.GONE) {
            // 隐藏
            holder.findView(R.id.second_layout).setVisibility(View.GONE);
        } else {
            // The second line stays visible when bill times are shown, or when any of the file
            // marker, first tag, creator label or remark is visible. It collapses only when the
            // time setting is off and all four of those views are GONE.
            holder.findView(R.id.second_layout).setVisibility(View.VISIBLE);
        }
        ((TextView) holder.findView(R.id.category)).setSingleLine(true);

        // The file/time tap area shows when the attachment marker is visible or when times are
        // shown. The marker gets its own listener, which opens the attachment preview, only when
        // the marker is visible.
        if (holder.findView(R.id.has_file_tag).getVisibility() == View.VISIBLE || SettingAction.isShowBillTime()) {
            holder.setVisible(R.id.file_click_layout, true);
            if (holder.findView(R.id.has_file_tag).getVisibility() == View.VISIBLE) {
                holder.findView(R.id.has_file_tag).setOnClickListener(v -> showFileDialog(bill, holder, v));
            }
        } else {
            holder.setGone(R.id.file_click_layout, true);
        }
        // This listener is set even when the area is GONE. It captures this row's time and item,
        // and onDateClick reads the setting again at tap time to choose between the date dialog
        // and the attachment preview.
        holder.findView(R.id.file_click_layout).setOnClickListener(v -> onDateClick(time, bill, holder, v));

    }

    /**
     * amounts holds one balance per data item at the same index, and convert reads index p - 1 for
     * layout position p. The adapter keeps the caller's list reference as given.
     */
    public void setAmounts(List<Double> amounts) {
        this.amounts = amounts;
    }

    /**
     * Returns the list reference last passed to setAmounts, or null before setAmounts is called.
     */
    public List<Double> getAmounts() {
        return amounts;
    }

    /**
     * Must be set before TransferInfo rows bind. Its asset id decides the transfer direction,
     * which currency cost is read, and whether the service charge is added.
     */
    public void setAsset(Asset asset) {
        this.asset = asset;
    }

    /**
     * A fresh BillGroupDialog is created for each tap and shows the given group in the adapter's
     * context.
     */
    private void openGroupDialog(BillGroup group, View view) {
        BillGroupDialog dialog = new BillGroupDialog();
        dialog.showDialog(getContext(), group);
    }

    /**
     * Passes the bill's own user id and bill id as the userId and billId extras.
     */
    private void openBillInfo(Bill bill, View view) {
        Bundle bundle = new Bundle();
        bundle.putInt("userId", bill.getUserId());
        bundle.putLong("billId", bill.getBillId());
        ActivityLauncher.startActivityWithExtras(getContext(), BillInfoActivity.class, bundle);
    }

    /**
     * Opens the screen matching the transfer type. Type 1 opens the transfer editor keyed by
     * transferId. Type 2 opens repayment, 4 opens collection, and 3 or 5 open the lend editor;
     * each of these gets toAssetId as assetId and the transfer id as lendId. Any other type opens
     * nothing.
     */
    private void openTransferInfo(TransferInfo transferInfo, View view) {
        // 判断类型
        if (transferInfo.getType() == 1) {
            // 转账单
            Bundle bundle = new Bundle();
            bundle.putLong("transferId", transferInfo.getTransferId());
            ActivityLauncher.startActivityWithExtras(getContext(), TransferEditActivity.class, bundle);
        } else if (transferInfo.getType() == 2){
            // 还款
            Bundle bundle = new Bundle();
            bundle.putLong("assetId", transferInfo.getToAssetId());
            // lendId is passed as an int, so the long transfer id keeps only its low 32 bits. Ids
            // above Integer.MAX_VALUE would arrive changed.
            bundle.putInt("lendId", (int) transferInfo.getTransferId());
            ActivityLauncher.startActivityWithExtras(getContext(), RepaymentActivity.class, bundle);
        } else if (transferInfo.getType() == 4) {
            // 收款
            Bundle bundle = new Bundle();
            bundle.putLong("assetId", transferInfo.getToAssetId());
            bundle.putInt("lendId", (int) transferInfo.getTransferId());
            ActivityLauncher.startActivityWithExtras(getContext(), CollectionActivity.class, bundle);
        } else if (transferInfo.getType() == 3 || transferInfo.getType() == 5){
            // 借出、借入
            Bundle bundle = new Bundle();
            bundle.putLong("assetId", transferInfo.getToAssetId());
            bundle.putInt("lendId", (int) transferInfo.getTransferId());
            ActivityLauncher.startActivityWithExtras(getContext(), LendAddActivity.class, bundle);
        }
    }

    private void openRefundInfo(ReimbOrRefund reimbOrRefund, View view) {
        // A null list, or one with at most one bill id, opens that single bill with the current
        // user's id rather than an id stored on the record. Two or more ids open a list screen
        // showing all of them.
        if (reimbOrRefund.getBillIds() == null || reimbOrRefund.getBillIds().size() <= 1) {
            Bundle bundle = new Bundle();
            bundle.putInt("userId", MyApplication.getInstance().getCurrentUser().getId());
            bundle.putLong("billId", reimbOrRefund.getBillId());
            ActivityLauncher.startActivityWithExtras(getContext(), BillInfoActivity.class, bundle);
        } else {
            // Bundle takes a primitive long array, so the boxed ids are copied in order into one.
            long[] longs = new long[reimbOrRefund.getBillIds().size()];
            for (int i = 0; i < reimbOrRefund.getBillIds().size(); i++) {
                // Each element is unboxed. A null or non-Long element throws here.
                longs[i] = reimbOrRefund.getBillIds().get(i);
            }
            Bundle bundle = new Bundle();
            bundle.putLongArray("ids", longs);
            ActivityLauncher.startActivityWithExtras(getContext(), CommonBillListActivity.class, bundle);
        }
    }

    /**
     * The editor is chosen from the parent stock asset. Type 20 that is monetary uses the monetary
     * editor, type 25 uses the self editor, and everything else, including a missing asset, uses
     * the general editor. All three receive the same two ids.
     */
    private void openStockInfo(StockInfo stockInfo, View view) {
        StockAsset stockAsset = StockAssetAction.findByStockAssetId(stockInfo.getStockAssetId());
        if (stockAsset != null && stockAsset.getAssetType() == 20 && stockAsset.isMonetary()) {
            Bundle bundle = new Bundle();
            bundle.putLong("stockInfoId", stockInfo.getStockInfoId());
            bundle.putLong("stockAssetId", stockInfo.getStockAssetId());
            ActivityLauncher.startActivityWithExtras(getContext(), AddMonetaryStockInfoActivity.class, bundle);
        } else if (stockAsset != null && stockAsset.getAssetType() == 25) {
            Bundle bundle = new Bundle();
            bundle.putLong("stockInfoId", stockInfo.getStockInfoId());
            bundle.putLong("stockAssetId", stockInfo.getStockAssetId());
            ActivityLauncher.startActivityWithExtras(getContext(), AddSelfStockInfoActivity.class, bundle);
        } else {
            Bundle bundle = new Bundle();
            bundle.putLong("stockInfoId", stockInfo.getStockInfoId());
            bundle.putLong("stockAssetId", stockInfo.getStockAssetId());
            ActivityLauncher.startActivityWithExtras(getContext(), AddStockInfoActivity.class, bundle);
        }
    }

    /**
     * Shows the item's attachments in a new preview popup, anchored on this row's file marker view
     * rather than the clicked view.
     */
    private void showFileDialog(Object data, BaseViewHolder holder, View view) {
        ImagePreviewPopup dialog = new ImagePreviewPopup(getContext());
        dialog.show(data, holder.findView(R.id.has_file_tag));
    }


    /**
     * Saves a time picked in the date dialog. Bills and stock records are changed in place on the
     * list item before saving, so the row object itself carries the new time. Transfers and lends
     * are updated by id in their DAOs, so the TransferInfo object keeps its old time. No rebind of
     * the list happens here.
     */
    private static void updateTime(Object data, String chooseDate, long time) {
        if (data instanceof Bill) {
            Bill bill = (Bill) data;
            bill.setTime(time);
            BillDao.saveBill(bill, true);
        } else if (data instanceof TransferInfo) {
            TransferInfo transferInfo = (TransferInfo) data;
            // Type 1 rows are transfers. Every other TransferInfo type is a lend record and is
            // updated through LendDao.
            if (transferInfo.getType() == 1) {
                // 转账
                TransferDao.updateTransferTime(transferInfo.getTransferId(), time);
            } else {
                // 借贷记录
                LendDao.updateLendOutTime(transferInfo.getTransferId(), time);
            }
        } else if (data instanceof ReimbOrRefund) {
            // Reimbursement and refund rows cannot have their time changed; the user only sees a
            // short toast.
            ToastUtils.showShort("暂不支持编辑报销退款记录");
        } else {
            // Any remaining item is cast to StockInfo. The field written matches the one convert
            // reads: doTime for type 2, endTime otherwise.
            StockInfo stockInfo = (StockInfo) data;
            if (stockInfo.getType() == 2) {
                stockInfo.setDoTime(time);
                StockInfoDb.saveAndSyncWithEvent(stockInfo);
            } else {
                stockInfo.setEndTime(time);
                StockInfoDb.saveAndSyncWithEvent(stockInfo);
            }
        }
    }

    /**
     * Called from the file/time tap area. When bill times are shown, it opens the date dialog
     * seeded with this row's time. The cast requires the adapter's context to be an
     * AppCompatActivity. When times are hidden, it previews attachments instead.
     */
    private void onDateClick(long timeStamp, Object data, BaseViewHolder holder, View view) {
        if (SettingAction.isShowBillTime()) {
            ChoiceDateDialog choiceDateDialog = ChoiceDateDialog.newInstance(timeStamp, false, true);
            // Only the millisecond time from the dialog is written by updateTime; the chosen date
            // string is passed along with it.
            choiceDateDialog.setDateSelectListener((chooseDate, time) -> updateTime(data, chooseDate, time));
            choiceDateDialog.show(((AppCompatActivity) getContext()).getSupportFragmentManager(), "choiceStartDate");
        } else {
            ImagePreviewPopup dialog = new ImagePreviewPopup(getContext());
            // 账单，显示附件
            if (data instanceof Bill) {
                Bill bill = (Bill) data;
                if (BillGroupUtils.isBillGrouped(bill.getBillId())) {
                    // 分组账单
                    dialog.show(BillGroupUtils.getGroupByBillId(bill.getBillId()), holder.findView(R.id.has_file_tag));
                    return;
                }
            }
            dialog.show(data, holder.findView(R.id.has_file_tag));
        }
    }


}
