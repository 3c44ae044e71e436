/*
 * Draws selectable bill rows with a day header, category, asset, tags, refund, discount,
 * reimbursement and signed amount. Bills shared from another user read their details from a JSON
 * snapshot. The user's own bills look names up in repository maps and caches. Selection is kept
 * either as one selectedBill (single mode) or as the selectedBills list (multi mode), toggled by
 * onItemCheckClick and read back through the getters. Mode and selections should be set before the
 * list is bound, because the setters do not refresh rows.
 */
package com.welrovel.bill.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.TimeUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.google.gson.Gson;
import com.welrovel.bill.R;
import com.welrovel.bill.application.MyApplication;
import com.welrovel.bill.database.CategoryDefaults;
import com.welrovel.bill.database.action.AssetRepository;
import com.welrovel.bill.database.action.BillFileAction;
import com.welrovel.bill.database.action.ChildCategoryHelper;
import com.welrovel.bill.database.action.ParentCategoryActions;
import com.welrovel.bill.database.action.RefundRepository;
import com.welrovel.bill.database.action.ReimbursementAction;
import com.welrovel.bill.database.action.SettingAction;
import com.welrovel.bill.database.action.TagRepository;
import com.welrovel.bill.database.action.UserInfoActions;
import com.welrovel.bill.database.entity.Bill;
import com.welrovel.bill.entity.BillShareInfo;
import com.welrovel.bill.utils.DateUtils;
import com.welrovel.bill.utils.MoneyFormatUtils;
import com.welrovel.bill.utils.TagViews;

import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import skin.support.content.res.SkinCompatResources;

/**
 * 账单选择适配器
 */
public class BillChoiceAdapter extends BaseQuickAdapter<Bill, BaseViewHolder> {

    /**
     * Multi-select state, checked with contains/remove, so membership follows Bill.equals.
     */
    private List<Bill> selectedBills = new ArrayList<>();

    private boolean singleSelectMode = false;
    /**
     * Single-select state, matched against rows by billId rather than by object identity.
     */
    private Bill selectedBill;

    private Gson gson = new Gson();

    public BillChoiceAdapter(List<Bill> data) {
        super(R.layout.item_bill_choice, data);
    }

    @Override
    protected void convert(@NotNull BaseViewHolder holder, @NotNull Bill item) {
        //时间相关显示
        holder.setVisible(R.id.time, true);
        holder.setText(R.id.time, TimeUtils.millis2String(item.getTime(), "HH:mm"));
        // The date header shows on the first row, and on any row whose calendar day differs from
        // the previous row's. For example, 09:00 and 18:30 on the same day leave the second header
        // hidden. Unsorted data therefore repeats headers.
        if (holder.getLayoutPosition() == 0) {
            holder.setText(R.id.date_info, DateUtils.formatRelativeDate(getContext(), item.getTime()));
            holder.setText(R.id.week_info, TimeUtils.getChineseWeek(item.getTime()));
            holder.setVisible(R.id.time_layout, true);
        } else {
            Bill bill = getData().get(holder.getLayoutPosition() - 1);
            long lastTime = bill.getTime();
            if (TimeUtils.millis2String(item.getTime(), "yyyy-MM-dd").equals(TimeUtils.millis2String(lastTime, "yyyy-MM-dd"))) {
                holder.setGone(R.id.time_layout, true);
            } else {
                holder.setText(R.id.date_info, DateUtils.formatRelativeDate(getContext(), item.getTime()));
                holder.setText(R.id.week_info, TimeUtils.getChineseWeek(item.getTime()));
                holder.setVisible(R.id.time_layout, true);
            }
        }
        //其他信息
        TextView category = holder.findView(R.id.category);
        category.setSingleLine(false);
        String categoryStr = "";
        String userStr;
        List<String> tags = new ArrayList<>();
        List<Integer> colors = new ArrayList<>();
        // 共享来的账单与自己的账单显示格式不同
        if (item.notSelf()) {
            BillShareInfo billShareInfo = gson.fromJson(item.getBillShareInfo(), BillShareInfo.class);
            if (billShareInfo != null) {
                // No child name means the parent name is shown. With sync enabled, the child name
                // alone is shown unless it equals the fixed string, which falls back to the
                // parent. With sync disabled the label is parent and child joined, e.g.
                // "Food-Lunch".
                if (TextUtils.isEmpty(billShareInfo.getChildCategoryName())) {
                    categoryStr = billShareInfo.getParentCategoryName();
                } else {
                    if (MyApplication.getInstance().isSyncEnabled()) {
                        if (!billShareInfo.getChildCategoryName().equals("\u5176\u4ed6")) {
                            categoryStr = billShareInfo.getChildCategoryName();
                        } else {
                            categoryStr = billShareInfo.getParentCategoryName();
                        }
                    } else {
                        categoryStr = billShareInfo.getParentCategoryName() + "-" + billShareInfo.getChildCategoryName();
                    }
                }

                if (!TextUtils.isEmpty(billShareInfo.getAssetName())) {
                    holder.setVisible(R.id.asset, true);
                    holder.setText(R.id.asset, billShareInfo.getAssetName());
                } else {
                    holder.setGone(R.id.asset, true);
                }

                if (!TextUtils.isEmpty(billShareInfo.getFiles())) {
                    holder.setVisible(R.id.has_file_tag, true);
                } else {
                    holder.setGone(R.id.has_file_tag, true);
                }

                if (!TextUtils.isEmpty(billShareInfo.getTags())) {
                    // Tags arrive as a JSON string array. No colours are collected for shared
                    // bills, so colors stays empty.
                    String[] split = new Gson().fromJson(billShareInfo.getTags(), String[].class);
                    tags = Arrays.asList(split);
                }

                // A fromUserId of 0 means no forwarding user, so the bill's own userId names the
                // creator.
                if (item.getFromUserId() != 0) {
                    userStr = UserInfoActions.getUserName(item.getFromUserId());
                } else {
                    userStr = UserInfoActions.getUserName(item.getUserId());
                }

                if (!TextUtils.isEmpty(userStr)) {
                    holder.setVisible(R.id.create_user, true);
                    holder.setText(R.id.create_user, userStr + " ");
                } else {
                    holder.setGone(R.id.create_user, true);
                }
            }
            // Refunds are only looked up for the user's own bills.
            holder.setGone(R.id.refund, true);
        } else {
            holder.setGone(R.id.create_user, true);
            // A known child id gives the child name. With sync disabled it is prefixed by the
            // parent name and a dash. With sync enabled the fixed string is replaced by the parent
            // name. An unknown child id uses the parent name directly.
            if (ChildCategoryHelper.nameById.containsKey(item.getChildCategoryId())) {
                categoryStr = ChildCategoryHelper.nameById.get(item.getChildCategoryId());
                if (MyApplication.getInstance().isSyncEnabled()) {
                    if ("\u5176\u4ed6".equals(categoryStr)) {
                        categoryStr = ParentCategoryActions.categoryNames.get(item.getParentCategoryId());
                    }
                } else {
                    categoryStr = MoneyFormatUtils.getCategoryName(item.getParentCategoryId(), item.getChildCategoryId()) + "-" + categoryStr;
                }
            } else {
                categoryStr = ParentCategoryActions.categoryNames.get(item.getParentCategoryId());
            }
            // The asset label appears only for a positive asset id that is also present in the
            // name map; otherwise it is hidden.
            if (item.getAssetId() > 0) {
                if (AssetRepository.getAssetNameMap().containsKey(item.getAssetId())) {
                    holder.setVisible(R.id.asset, true);
                    holder.setText(R.id.asset, AssetRepository.getAssetNameMap().get(item.getAssetId()));
                } else {
                    holder.setGone(R.id.asset, true);
                }
            } else {
                holder.setGone(R.id.asset, true);
            }

            if (BillFileAction.containsBillId(item.getBillId())) {
                holder.setVisible(R.id.has_file_tag, true);
            } else {
                holder.setGone(R.id.has_file_tag, true);
            }

            // Tag ids without a name are skipped entirely, so tags and colors stay the same
            // length. A named tag without a stored colour gets 0.
            if (item.getTags() != null && item.getTags().size() > 0) {
                for (Long tagId : item.getTags()) {
                    String tag = TagRepository.getTagNameMap().get(tagId);
                    if (!TextUtils.isEmpty(tag)) {
                        tags.add(tag);
                        if (TagRepository.tagColors.containsKey(tagId)) {
                            colors.add(TagRepository.tagColors.get(tagId));
                        } else {
                            colors.add(0);
                        }
                    }
                }
            }

            if (RefundRepository.hasRefundForBill(item.getBillId())) {
                holder.setVisible(R.id.refund, true);
                holder.setText(R.id.refund, "\u9000" + MoneyFormatUtils.formatAmountWithUnitOneDecimal(RefundRepository.getRefundNumByBillId(item.getBillId())));
            } else {
                holder.setGone(R.id.refund, true);
            }
        }
        // 显示优惠
        if(item.getDiscountNumber() != 0) {
            holder.setVisible(R.id.discount, true);
            holder.setText(R.id.discount, "\u60e0" + MoneyFormatUtils.formatAmountWithUnitOneDecimal(item.getCurrencyDiscountNumber() == 0 ? item.getDiscountNumber() : item.getCurrencyDiscountNumber()));
        } else {
            holder.setGone(R.id.discount, true);
        }

        TextView tagTv = holder.findView(R.id.tag_one);
        TextView tag2 = holder.findView(R.id.tag_two);
        TextView tag3 = holder.findView(R.id.tag_three);
        TagViews.bindTagsThree(tagTv, tag2, tag3, tags, colors);
        // 单选和多选
        View.OnClickListener listener = view -> {
            onItemCheckClick(item, holder, view);
        };
        holder.findView(R.id.radio_button).setOnClickListener(listener);
        if (singleSelectMode) {
            if (selectedBill != null
                    && selectedBill.getBillId() == item.getBillId()) {
                ((ImageView) holder.findView(R.id.radio_button)).setImageResource(R.mipmap.ic_check);
            } else {
                ((ImageView) holder.findView(R.id.radio_button)).setImageResource(R.mipmap.ic_not_check);
            }
        } else {
            if (selectedBills.contains(item)) {
                ((ImageView) holder.findView(R.id.radio_button)).setImageResource(R.mipmap.ic_check);
            } else {
                ((ImageView) holder.findView(R.id.radio_button)).setImageResource(R.mipmap.ic_not_check);
            }
        }
        // 选择
        holder.findView(R.id.total_layout).setOnClickListener(listener);
        // 备注
        if (MyApplication.getInstance().isFingerprintEnabled()) {
            if (TextUtils.isEmpty(item.getRemark())) {
                holder.setText(R.id.category, categoryStr);
                holder.setGone(R.id.remark, true);
            } else {
                holder.setText(R.id.category, item.getRemark());
                if ("\u5176\u4ed6".equals(categoryStr)) {
                    holder.setGone(R.id.remark, true);
                } else {
                    holder.setGone(R.id.remark, false);
                    holder.setText(R.id.remark, categoryStr);
                }
            }
        } else {
            holder.setText(R.id.category, categoryStr);
            if (TextUtils.isEmpty(item.getRemark())) {
                holder.setGone(R.id.remark, true);
            } else {
                holder.setGone(R.id.remark, false);
                holder.setText(R.id.remark, item.getRemark());
            }
        }
        // 报销单标识
        if (item.isReimbursement()) {
            holder.setVisible(R.id.reimbursement, true);
            // Settled reimbursements show the summed amount with the end style; pending ones show
            // a fixed label and the pending style.
            if (item.isReimbursementEnd()) {
                holder.setText(R.id.reimbursement, "\u62a5" + MoneyFormatUtils.formatAmountWithUnitOneDecimal(ReimbursementAction.sumAmountByBillId(item.getBillId())));
                holder.setBackgroundResource(R.id.reimbursement, R.drawable.bg_reimbursement_end);
                holder.setTextColorRes(R.id.reimbursement, R.color.reimbursement_end_text);
            } else {
                holder.setText(R.id.reimbursement, "\u5f85\u62a5\u9500");
                holder.setBackgroundResource(R.id.reimbursement, R.drawable.bg_reimbursement);
                holder.setTextColorRes(R.id.reimbursement, R.color.reimbursement_text);
            }
        } else {
            holder.setGone(R.id.reimbursement, true);
        }
        // 显示金额
        if (item.getParentCategoryId() == CategoryDefaults.INCOME_CATEGORY_ID) {
            holder.setTextColor(R.id.cost, SkinCompatResources.getColor(getContext(), R.color.moneyIncome));
            if (TextUtils.isEmpty(item.getCurrencyInfo())) {
                holder.setText(R.id.cost, "+" + MoneyFormatUtils.formatMoney(Math.abs(item.getCost())));
            } else {
                holder.setText(R.id.cost, "+" + item.getShowCurrencyInfo());
            }
        } else {
            holder.setTextColor(R.id.cost, SkinCompatResources.getColor(getContext(), R.color.moneyPay));
            if (TextUtils.isEmpty(item.getCurrencyInfo())) {
                holder.setText(R.id.cost, "-" + MoneyFormatUtils.formatMoney(Math.abs(item.getCost())));
            } else {
                holder.setText(R.id.cost, "-" + item.getShowCurrencyInfo());
            }
        }
        // 不计入总额状态显示
        if (item.isNotIntoTotal() || item.isReimbursement()) {
            holder.setTextColor(R.id.cost, SkinCompatResources.getColor(getContext(), R.color.black));
        }
        // 显示第二行
        if (!SettingAction.isAlwaysShowSecondLayout()
                && holder.findView(R.id.has_file_tag).getVisibility() == View.GONE
                && holder.findView(R.id.tag_one).getVisibility() == View.GONE
                && holder.findView(R.id.create_user).getVisibility() == View.GONE
                && holder.findView(R.id.remark).getVisibility() == View.GONE) {
            holder.findView(R.id.second_layout).setVisibility(View.GONE);
        } else {
            holder.findView(R.id.second_layout).setVisibility(View.VISIBLE);
        }
        category.setSingleLine(true);
    }

    /**
     * Single mode replaces the selection and refreshes all rows so the previous check mark clears.
     * Multi mode toggles this bill and only redraws this row's icon.
     */
    private void onItemCheckClick(Bill bill, BaseViewHolder holder, View view) {
        if (singleSelectMode) {
            selectedBill = bill;
            notifyDataSetChanged();
        } else {
            if (selectedBills.contains(bill)) {
                selectedBills.remove(bill);
                ((ImageView) holder.findView(R.id.radio_button)).setImageResource(R.mipmap.ic_not_check);
            } else {
                selectedBills.add(bill);
                ((ImageView) holder.findView(R.id.radio_button)).setImageResource(R.mipmap.ic_check);
            }
        }
    }

    /**
     * Keeps the caller's list itself, so later toggles add to and remove from that same list; rows
     * are not refreshed.
     */
    public void setSelectedBills(List<Bill> selectedBills) {
        this.selectedBills = selectedBills;
    }

    /**
     * Only changes how later binds and clicks behave; already drawn rows keep their icons until
     * rebound.
     */
    public void setSingleSelectMode(boolean singleSelectMode) {
        this.singleSelectMode = singleSelectMode;
    }

    public Bill getSelectedBill() {
        return selectedBill;
    }

    public void setSelectedBill(Bill selectedBill) {
        this.selectedBill = selectedBill;
    }

    public List<Bill> getSelectedBills() {
        return selectedBills;
    }

}
