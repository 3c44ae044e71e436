/*
 * Binds a mixed list of bills, grouped bills, transfers, reimbursement or refund entries and stock
 * trades into rows that all use one float layout, and wires each row's tap to a detail screen or
 * dialog. convert first works out the item's timestamp and compares its calendar day with the
 * items at the previous and next positions. That decides whether the row shows a day header and
 * which rounded background it gets; the row is then filled according to the item's runtime type.
 * The caller must set dayCounts and assetAmounts before rows are bound, since both are read
 * without null checks, and assetAmounts must hold one balance per data position. The optional
 * asset decides transfer direction, and the optional listener is notified by the tap handlers for
 * bills, transfers, reimbursement entries and stock trades.
 */
package com.welrovel.bill.adapter;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.TimeUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.welrovel.bill.R;
import com.welrovel.bill.activity.BillInfoActivity;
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
import com.welrovel.bill.database.action.ChildCategoryHelper;
import com.welrovel.bill.database.action.ParentCategoryActions;
import com.welrovel.bill.database.action.RefundRepository;
import com.welrovel.bill.database.action.ReimbursementAction;
import com.welrovel.bill.database.action.StockAssetAction;
import com.welrovel.bill.database.action.TagRepository;
import com.welrovel.bill.database.entity.Asset;
import com.welrovel.bill.database.entity.Bill;
import com.welrovel.bill.database.entity.BillGroup;
import com.welrovel.bill.database.entity.StockAsset;
import com.welrovel.bill.database.entity.StockInfo;
import com.welrovel.bill.dialog.bottomDialog.BillGroupDialog;
import com.welrovel.bill.entity.ReimbOrRefund;
import com.welrovel.bill.entity.TransferInfo;
import com.welrovel.bill.utils.ActivityLauncher;
import com.welrovel.bill.utils.DateUtils;
import com.welrovel.bill.utils.MoneyFormatUtils;
import com.welrovel.bill.utils.TagViews;

import org.jetbrains.annotations.NotNull;
import skin.support.content.res.SkinCompatResources;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 浮动账目列表
 */
public class CapitalFlowAdapter2 extends BaseQuickAdapter<Object, BaseViewHolder> {

    /**
     * Asset whose flow is listed. It is compared with a transfer's source id to label type 1
     * transfers and to fold the service charge into the shown amount; when it is null, every
     * transfer is treated as not leaving this asset.
     */
    private Asset asset;

    /**
     * Optional callback, checked for null before every use.
     */
    private OnFinishListener listener;

    /**
     * Number of entries per calendar day, keyed by the same yyyy-MM-dd string that convert builds
     * from each item's time.
     */
    private HashMap<String, Integer> dayCounts;

    /**
     * Balance printed in each row's asset field, looked up by layout position, so it needs an
     * entry for every position in the data list and must be replaced whenever the data changes.
     */
    private List<Double> assetAmounts;

    /**
     * Every row inflates the same item_capital_flow_float layout; the item type only changes what
     * is filled in, not which layout is used.
     */
    public CapitalFlowAdapter2() {
        super(R.layout.item_capital_flow_float);
    }


    /**
     * Run after openBillInfo, openTransferInfo, openReimbOrRefund or openStockInfo has handled a
     * tap; group bills open a dialog instead and do not trigger it.
     */
    public interface OnFinishListener  {
        void onFinish();
    }

    public void setAsset(Asset asset) {
        this.asset = asset;
    }

    public void setListener(OnFinishListener listener) {
        this.listener = listener;
    }

    public void setDayCounts(HashMap<String, Integer> dayCounts) {
        this.dayCounts = dayCounts;
    }

    public void setAssetAmounts(List<Double> assetAmounts) {
        this.assetAmounts = assetAmounts;
    }

    /**
     * Binds one row in three stages: the day header and background shape from the neighbouring
     * items, the type-specific content, then hiding the second line when nothing in it is visible.
     * Holders are recycled, so the branches show or hide the optional views explicitly instead of
     * relying on the layout's defaults.
     */
    @Override
    protected void convert(@NotNull BaseViewHolder helper, Object item) {
        // Single-line mode is switched off while the row is filled and switched back on as the
        // final step of this method.
        TextView category = helper.findView(R.id.category);
        category.setSingleLine(false);

        // True when this row shows the day header; combined with hasBottomLayout below to pick the
        // background shape.
        boolean hasChangeTimeLayout = false;
        // 产生分割线
        long nextTime = 0;
        // StockInfo of type 2 is placed by doTime and any other type by endTime. Anything that is
        // not a Bill, ReimbOrRefund or StockInfo is cast to TransferInfo, so the list may only
        // hold these four types, or a ClassCastException follows.
        if (item instanceof Bill) {
            nextTime = ((Bill) item).getTime();
        } else if (item instanceof ReimbOrRefund) {
            nextTime = ((ReimbOrRefund) item).getTime();
        } else if (item instanceof StockInfo) {
            StockInfo stockInfo = (StockInfo) item;
            if (stockInfo.getType() == 2) {
                nextTime = stockInfo.getDoTime();
            } else {
                nextTime = stockInfo.getEndTime();
            }
        } else {
            nextTime = ((TransferInfo) item).getTime();
        }

        // The first row has no predecessor, so it opens a day group and shows the header.
        if (helper.getLayoutPosition() == 0) {
            helper.setText(R.id.date_info, DateUtils.formatRelativeDate(getContext(), nextTime));
            helper.setText(R.id.week_info, TimeUtils.getChineseWeek(nextTime));
            // dayCounts must already be set here. A count of 3 under the day's key shows 3笔, and a
            // missing key shows 0笔 rather than printing null.
            if (dayCounts.containsKey(TimeUtils.millis2String(nextTime, "yyyy-MM-dd"))) {
                helper.setText(R.id.num_info,  dayCounts.get(TimeUtils.millis2String(nextTime, "yyyy-MM-dd")) + "笔");
            } else {
                helper.setText(R.id.num_info, "0笔");
            }
            helper.setVisible(R.id.time_layout, true);
            hasChangeTimeLayout = true;
        } else {
            // Later rows resolve the previous item's time with the same type rules and show the
            // header only when the day changes.
            long lastTime = 0;
            // 获取上一个数据的时间
            Object object = getData().get(helper.getLayoutPosition() - 1);
            if (object instanceof Bill) {
                lastTime = ((Bill) object).getTime();
            } else if (object instanceof ReimbOrRefund) {
                lastTime = ((ReimbOrRefund) object).getTime();
            } else if (object instanceof StockInfo) {
                StockInfo stockInfo = (StockInfo) object;
                if (stockInfo.getType() == 2) {
                    lastTime = stockInfo.getDoTime();
                } else {
                    lastTime = stockInfo.getEndTime();
                }
            } else {
                lastTime = ((TransferInfo) object).getTime();
            }
            // Days are compared as formatted yyyy-MM-dd strings, so two times on the same date
            // match whatever their hour.
            if (TimeUtils.millis2String(nextTime, "yyyy-MM-dd").equals(TimeUtils.millis2String(lastTime, "yyyy-MM-dd"))) {
                // Same day as the previous row: the header is hidden and hasChangeTimeLayout stays
                // false.
                helper.setGone(R.id.time_layout, true);
            } else {
                helper.setText(R.id.date_info, DateUtils.formatRelativeDate(getContext(), nextTime));
                helper.setText(R.id.week_info, TimeUtils.getChineseWeek(nextTime));
                if (dayCounts.containsKey(TimeUtils.millis2String(nextTime, "yyyy-MM-dd"))) {
                    helper.setText(R.id.num_info,  dayCounts.get(TimeUtils.millis2String(nextTime, "yyyy-MM-dd")) + "笔");
                } else {
                    helper.setText(R.id.num_info, "0笔");
                }
                helper.setVisible(R.id.time_layout, true);
                hasChangeTimeLayout = true;
            }
        }

        // True when this row closes its day group, either because it is the last item or because
        // the next item falls on another day.
        boolean hasBottomLayout = false;

        // Only non-last rows have a successor to compare with; the last row closes its group by
        // definition.
        if (helper.getLayoutPosition() != getData().size() - 1) {
            // 不是最后一个数据
            long time = 0;
            // 获取下一个数据的时间
            Object object = getData().get(helper.getLayoutPosition() + 1);
            if (object instanceof Bill) {
                time = ((Bill) object).getTime();
            } else if (object instanceof ReimbOrRefund) {
                time = ((ReimbOrRefund) object).getTime();
            } else if (object instanceof StockInfo) {
                StockInfo stockInfo = (StockInfo) object;
                if (stockInfo.getType() == 2) {
                    time = stockInfo.getDoTime();
                } else {
                    time = stockInfo.getEndTime();
                }
            } else {
                time = ((TransferInfo) object).getTime();
            }
            if (!TimeUtils.millis2String(nextTime, "yyyy-MM-dd").equals(TimeUtils.millis2String(time, "yyyy-MM-dd"))) {
                hasBottomLayout = true;
            }
        } else {
            hasBottomLayout = true;
        }
        // Four shapes by position within the day. For three items on one day, the first gets the
        // top shape, the second the middle one and the third the bottom one; a day with a single
        // item gets the one shape, since that row is both first and last.
        if (hasChangeTimeLayout && hasBottomLayout) {
            helper.setBackgroundResource(R.id.bill_layout, R.drawable.shape_bg_main_bill_one);
        } else if (hasChangeTimeLayout && !hasBottomLayout) {
            helper.setBackgroundResource(R.id.bill_layout, R.drawable.shape_bg_main_bill_top);
        } else if (!hasChangeTimeLayout && hasBottomLayout) {
            helper.setBackgroundResource(R.id.bill_layout, R.drawable.shape_bg_main_bill_bottom);
        } else {
            helper.setBackgroundResource(R.id.bill_layout, R.drawable.shape_bg_main_bill_middle);
        }


        // A bill that belongs to an asset group is drawn from its BillGroup totals; any other bill
        // is drawn from its own fields.
        if (item instanceof Bill) {
            Bill bill = (Bill) item;

            // 标签
            List<String> tagNames = new ArrayList<>();
            List<Integer> tagColors = new ArrayList<>();

            // create_user is hidden in every type branch, so the second-line check at the end
            // never finds it visible.
            helper.setGone(R.id.create_user, true);

            if (BillGroupUtils.isAssetGroupBill(bill.getBillId())) {
                BillGroup billGroup = BillGroupUtils.getAssetGroupByBillId(bill.getBillId());
                // 是流转群组
                String categoryName;
                // With a known child category and sync enabled, the child name is shown, except
                // that 其他 is replaced by the parent name. Without sync, the text is
                // getCategoryName(parent, child) followed by - and the child name. An unknown
                // child id falls back to the parent category name.
                if (ChildCategoryHelper.nameById.containsKey(billGroup.getChildCategoryId())) {
                    categoryName = ChildCategoryHelper.nameById.get(billGroup.getChildCategoryId());
                    if (MyApplication.getInstance().isSyncEnabled()) {
                        if ("其他".equals(categoryName)) {
                            categoryName = ParentCategoryActions.categoryNames.get(billGroup.getParentCategoryId());
                        }
                    } else {
                        categoryName = MoneyFormatUtils.getCategoryName(billGroup.getParentCategoryId(), billGroup.getChildCategoryId()) + "-" + categoryName;
                    }
                } else {
                    categoryName = ParentCategoryActions.categoryNames.get(billGroup.getParentCategoryId());
                }
                // 退款
                if (billGroup.getRefundNum() > 0) {
                    helper.setVisible(R.id.refund, true);
                    helper.setText(R.id.refund, "退" + MoneyFormatUtils.formatAmountWithUnitOneDecimal(billGroup.getRefundNum()));
                } else {
                    helper.setGone(R.id.refund, true);
                }
                // 优惠
                if (billGroup.getDiscountNum() > 0) {
                    helper.setVisible(R.id.discount, true);
                    helper.setText(R.id.discount, "惠" + MoneyFormatUtils.formatAmountWithUnitOneDecimal(billGroup.getDiscountNum()));
                } else {
                    helper.setGone(R.id.discount, true);
                }
                // 总流转金额
                helper.setVisible(R.id.asset, true);
                // Balance after this item, taken from assetAmounts at the same position as the
                // item.
                helper.setText(R.id.asset, MoneyFormatUtils.formatMoneyCompact(assetAmounts.get(helper.getLayoutPosition())));
                // 附件
                if (billGroup.getFileList() != null && !billGroup.getFileList().isEmpty()) {
                    helper.setVisible(R.id.has_file_tag, true);
                } else {
                    helper.setGone(R.id.has_file_tag, true);
                }

                // 标签
                if (billGroup.getTagList() != null && !billGroup.getTagList().isEmpty()) {
                    for (Long tagId : billGroup.getTagList()) {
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

                // Tapping a group row opens the group dialog rather than a detail screen, and the
                // listener is not called.
                helper.findView(R.id.bill_layout).setOnClickListener(v -> showBillGroupDialog(billGroup,v));
                TagViews.bindTagsThree(helper.findView(R.id.tag_one),
                        helper.findView(R.id.tag_two), helper.findView(R.id.tag_three), tagNames, tagColors);

                // Colours are read through SkinCompatResources on every bind, so the row follows
                // the active skin.
                helper.setTextColor(R.id.remark, SkinCompatResources.getColor(getContext(), R.color.darkGrey));
                helper.setTextColor(R.id.category, SkinCompatResources.getColor(getContext(), R.color.black));
                ImageView imageView = helper.findView(R.id.has_file_tag);
                imageView.setImageTintList(ColorStateList.valueOf(SkinCompatResources.getColor(getContext(), R.color.darkGrey)));

                helper.setText(R.id.category, categoryName);
                // The remark view is collapsed when the remark is empty, which lets the second
                // line disappear if nothing else in it shows.
                if (TextUtils.isEmpty(billGroup.getRemark())) {
                    helper.setGone(R.id.remark, true);
                } else {
                    helper.setGone(R.id.remark, false);
                    helper.setText(R.id.remark, billGroup.getRemark());
                }

                // 报销
                int reimbursementStatus = BillGroupUtils.getReimbursementStatus(billGroup);
                if (reimbursementStatus == 1) {
                    helper.setVisible(R.id.reimbursement, true);
                    helper.setText(R.id.reimbursement, "待报销");
                    helper.setBackgroundResource(R.id.reimbursement, R.drawable.bg_reimbursement);
                    helper.setTextColorRes(R.id.reimbursement, R.color.reimbursement_text);
                } else if (reimbursementStatus == 2 || billGroup.getReimbursementNum() > 0) {
                    helper.setVisible(R.id.reimbursement, true);
                    if (billGroup.getReimbursementNum() > 0) {
                        helper.setText(R.id.reimbursement, "报" + MoneyFormatUtils.formatAmountWithUnitOneDecimal(billGroup.getReimbursementNum()));
                    } else {
                        helper.setText(R.id.reimbursement, "已报销");
                    }
                    helper.setBackgroundResource(R.id.reimbursement, R.drawable.bg_reimbursement_end);
                    helper.setTextColorRes(R.id.reimbursement, R.color.reimbursement_end_text);
                } else {
                    helper.setGone(R.id.reimbursement, true);
                }

                // Income is recognised only by the income parent category; every other category is
                // shown as outgoing. The figure is the absolute value of totalNumber plus
                // refundNum, so totalNumber -100 with refundNum 30 shows 70. A non-empty currency
                // code goes between the sign and the number.
                if (billGroup.getParentCategoryId() == CategoryDefaults.INCOME_CATEGORY_ID) {
                    helper.setTextColor(R.id.cost, SkinCompatResources.getColor(getContext(), R.color.moneyIncome));
                    if (TextUtils.isEmpty(billGroup.getCurrency())) {
                        helper.setText(R.id.cost, "+" + MoneyFormatUtils.formatMoney(Math.abs(billGroup.getTotalNumber() + billGroup.getRefundNum())));
                    } else {
                        helper.setText(R.id.cost, "+" + billGroup.getCurrency() + " " + MoneyFormatUtils.formatMoney(Math.abs(billGroup.getTotalNumber() + billGroup.getRefundNum())));
                    }
                } else {
                    helper.setTextColor(R.id.cost, SkinCompatResources.getColor(getContext(), R.color.moneyPay));
                    if (TextUtils.isEmpty(billGroup.getCurrency())) {
                        helper.setText(R.id.cost, "-" + MoneyFormatUtils.formatMoney(Math.abs(billGroup.getTotalNumber() + billGroup.getRefundNum())));
                    } else {
                        helper.setText(R.id.cost, "-" + billGroup.getCurrency() + " " + MoneyFormatUtils.formatMoney(Math.abs(billGroup.getTotalNumber() + billGroup.getRefundNum())));
                    }
                }
                //涉及报销时金额显示为黑色
                if (reimbursementStatus != 0) {
                    helper.setTextColor(R.id.cost, SkinCompatResources.getColor(getContext(), R.color.black));
                }
            } else {
                // 单个账单
                String categoryName;
                // Same category naming rules as the group branch, applied to the bill's own ids.
                if (ChildCategoryHelper.nameById.containsKey(bill.getChildCategoryId())) {
                    categoryName = ChildCategoryHelper.nameById.get(bill.getChildCategoryId());
                    if (MyApplication.getInstance().isSyncEnabled()) {
                        if ("其他".equals(categoryName)) {
                            categoryName = ParentCategoryActions.categoryNames.get(bill.getParentCategoryId());
                        }
                    } else {
                        categoryName = MoneyFormatUtils.getCategoryName(bill.getParentCategoryId(), bill.getChildCategoryId()) + "-" + categoryName;
                    }
                } else {
                    categoryName = ParentCategoryActions.categoryNames.get(bill.getParentCategoryId());
                }

                helper.setVisible(R.id.asset, true);
                // Balance after this bill, taken from assetAmounts by position.
                helper.setText(R.id.asset, MoneyFormatUtils.formatMoneyCompact(assetAmounts.get(helper.getLayoutPosition())));

                // Attachments for a single bill are looked up by bill id through BillFileAction,
                // not from a list on the entity.
                if (BillFileAction.containsBillId(bill.getBillId())) {
                    helper.setVisible(R.id.has_file_tag, true);
                } else {
                    helper.setGone(R.id.has_file_tag, true);
                }

                // Tags follow the same skip and default-colour rules as the group branch.
                if (bill.getTags() != null && bill.getTags().size() > 0) {
                    for (Long tagId : bill.getTags()) {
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

                // The refund badge shows whenever RefundRepository reports a refund for this bill,
                // with the amount it returns for the bill id.
                if (RefundRepository.hasRefundForBill(bill.getBillId())) {
                    helper.setVisible(R.id.refund, true);
                    helper.setText(R.id.refund, "退" + MoneyFormatUtils.formatAmountWithUnitOneDecimal(RefundRepository.getRefundNumByBillId(bill.getBillId())));
                } else {
                    helper.setGone(R.id.refund, true);
                }

                // Any non-zero discountNumber shows the badge, negative values included. The
                // printed value prefers currencyDiscountNumber when that is non-zero:
                // discountNumber 5 with currencyDiscountNumber 0 prints 5, while
                // currencyDiscountNumber 4 prints 4.
                if (bill.getDiscountNumber() != 0) {
                    helper.setVisible(R.id.discount, true);
                    helper.setText(R.id.discount, "惠" + MoneyFormatUtils.formatAmountWithUnitOneDecimal(bill.getCurrencyDiscountNumber() == 0 ? bill.getDiscountNumber() : bill.getCurrencyDiscountNumber()));
                } else {
                    helper.setGone(R.id.discount, true);
                }

                TagViews.bindTagsThree(helper.findView(R.id.tag_one),
                        helper.findView(R.id.tag_two), helper.findView(R.id.tag_three), tagNames, tagColors);

                helper.setTextColor(R.id.remark, SkinCompatResources.getColor(getContext(), R.color.darkGrey));
                helper.setTextColor(R.id.category, SkinCompatResources.getColor(getContext(), R.color.black));
                ImageView imageView = helper.findView(R.id.has_file_tag);
                imageView.setImageTintList(ColorStateList.valueOf(SkinCompatResources.getColor(getContext(), R.color.darkGrey)));

                helper.setText(R.id.category, categoryName);
                if (TextUtils.isEmpty(bill.getRemark())) {
                    helper.setGone(R.id.remark, true);
                } else {
                    helper.setGone(R.id.remark, false);
                    helper.setText(R.id.remark, bill.getRemark());
                }

                // A bill marked for reimbursement shows 待报销 until it is marked finished, then the
                // sum of its reimbursement records.
                if (bill.isReimbursement()) {
                    helper.setVisible(R.id.reimbursement, true);
                    if (bill.isReimbursementEnd()) {
                        helper.setText(R.id.reimbursement, "报" + MoneyFormatUtils.formatAmountWithUnitOneDecimal(ReimbursementAction.sumAmountByBillId(bill.getBillId())));
                        helper.setBackgroundResource(R.id.reimbursement, R.drawable.bg_reimbursement_end);
                        helper.setTextColorRes(R.id.reimbursement, R.color.reimbursement_end_text);
                    } else {
                        helper.setText(R.id.reimbursement, "待报销");
                        helper.setBackgroundResource(R.id.reimbursement, R.drawable.bg_reimbursement);
                        helper.setTextColorRes(R.id.reimbursement, R.color.reimbursement_text);
                    }
                } else {
                    helper.setGone(R.id.reimbursement, true);
                }

                // Sign and colour come from the parent category, and the amount is the absolute
                // currency cost, so a stored sign is never printed next to the prefix.
                if (bill.getParentCategoryId() == CategoryDefaults.INCOME_CATEGORY_ID) {
                    helper.setTextColor(R.id.cost, SkinCompatResources.getColor(getContext(), R.color.moneyIncome));
                    helper.setText(R.id.cost, "+" + MoneyFormatUtils.formatMoney(Math.abs(bill.getCurrencyCost())));
                } else {
                    helper.setTextColor(R.id.cost, SkinCompatResources.getColor(getContext(), R.color.moneyPay));
                    helper.setText(R.id.cost, "-" + MoneyFormatUtils.formatMoney(Math.abs(bill.getCurrencyCost())));
                }

                //设置不计入总账或者报销
                if (bill.isNotIntoTotal() || bill.isReimbursement()) {
                    helper.setTextColor(R.id.cost, SkinCompatResources.getColor(getContext(), R.color.black));
                }
                // The tap opens the detail screen with the bill's own user id.
                helper.findView(R.id.bill_layout).setOnClickListener(v -> openBillInfo(bill, v));
            }

        } else if (item instanceof TransferInfo) {
            // Transfers hide the refund and discount badges, and further down the tags and the
            // reimbursement badge.
            helper.setGone(R.id.create_user, true);
            // 流转
            helper.setGone(R.id.refund, true);
            helper.setGone(R.id.discount, true);
            TransferInfo transferInfo = (TransferInfo) item;
            // Types 2 to 5 map to fixed labels, and only type 1 depends on direction.
            switch (transferInfo.getType()) {
                case 1:
                    // A type 1 transfer reads as "转出" when this asset is the source and "转入"
                    // otherwise. Like the cost step below, a missing asset counts as not the
                    // source. Types outside 1 to 5 leave the category text as it was.
                    if (asset != null && transferInfo.getFromAssetId() == asset.getAssetId()) {
                        helper.setText(R.id.category, "转出");
                    } else {
                        helper.setText(R.id.category, "转入");
                    }
                    break;
                case 2:
                    helper.setText(R.id.category, "还款");
                    break;
                case 3:
                    helper.setText(R.id.category, "借出");
                    break;
                case 4:
                    helper.setText(R.id.category, "收款");
                    break;
                case 5:
                    helper.setText(R.id.category, "借入");
                    break;
            }

            // For transfers the remark line is made visible even when the remark is empty, showing
            // the transfer name alone or the name, a space and the remark. As a result, transfer
            // rows keep their second line.
            helper.setVisible(R.id.remark, true);
            helper.setVisible(R.id.remark, true);
            if (TextUtils.isEmpty(transferInfo.getRemark())) {
                helper.setText(R.id.remark, transferInfo.getTransferName());
            } else {
                helper.setText(R.id.remark, transferInfo.getTransferName() + " " + transferInfo.getRemark());
            }

            if (transferInfo.isHasFile()) {
                helper.setVisible(R.id.has_file_tag, true);
            } else {
                helper.setGone(R.id.has_file_tag, true);
            }

            helper.setGone(R.id.tag_one, true);
            helper.setGone(R.id.tag_two, true);
            helper.setGone(R.id.tag_three, true);
            helper.setGone(R.id.reimbursement, true);
            helper.setVisible(R.id.asset, true);
            // Balance after this transfer, taken from assetAmounts by position.
            helper.setText(R.id.asset, MoneyFormatUtils.formatMoneyCompact(assetAmounts.get(helper.getLayoutPosition())));

            String cost;
            // When this asset is the source and a service charge exists, the main figure includes
            // the charge: cost 100 with charge 2 gives abs(102). In every other case the raw cost
            // is used, without abs.
            if (asset != null && asset.getAssetId() == transferInfo.getFromAssetId() && transferInfo.getServiceCharge() != 0) {
                // 转出资产，有手续费
                cost = MoneyFormatUtils.formatAmountShort(Math.abs(transferInfo.getCost() + transferInfo.getServiceCharge()));
            } else {
                cost = MoneyFormatUtils.formatAmountShort(transferInfo.getCost());
            }
            // Transfer amounts stay black whatever their direction; only the charge part below
            // gets a colour.
            helper.setTextColor(R.id.cost, SkinCompatResources.getColor(getContext(), R.color.black));


            // A non-zero charge is appended in brackets and printed as an absolute value, with its
            // sign chosen by the branch. For type 4, a positive charge reads (+charge) in the
            // income colour and a negative one reads (-charge) in the pay colour. Every other type
            // reverses this, so a positive charge of 2 reads (-2).
            if (transferInfo.getServiceCharge() != 0) {
                SpannableString costSpannable;
                String serviceCharge = MoneyFormatUtils.formatAmountShort(Math.abs(transferInfo.getServiceCharge()));
                if (transferInfo.getType() == 4) {
                    if (transferInfo.getServiceCharge() > 0) {
                        costSpannable = new SpannableString(cost + "(+" + serviceCharge + ")");
                        // The span starts after the opening bracket and stops before the closing
                        // one, so only the sign and charge are coloured. For 102(-2), cost has
                        // length 3 and the whole string has length 7, so the span covers indices 4
                        // to 6, the -2.
                        costSpannable.setSpan(new ForegroundColorSpan(SkinCompatResources.getColor(getContext(), R.color.moneyIncome)), cost.length() + 1, costSpannable.length() - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    } else {
                        costSpannable = new SpannableString(cost + "(-" + serviceCharge + ")");
                        costSpannable.setSpan(new ForegroundColorSpan(SkinCompatResources.getColor(getContext(), R.color.moneyPay)), cost.length() + 1, costSpannable.length() - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                } else {
                    if (transferInfo.getServiceCharge() < 0) {
                        costSpannable = new SpannableString(cost + "(+" + serviceCharge + ")");
                        costSpannable.setSpan(new ForegroundColorSpan(SkinCompatResources.getColor(getContext(), R.color.moneyIncome)), cost.length() + 1, costSpannable.length() - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    } else {
                        costSpannable = new SpannableString(cost + "(-" + serviceCharge + ")");
                        costSpannable.setSpan(new ForegroundColorSpan(SkinCompatResources.getColor(getContext(), R.color.moneyPay)), cost.length() + 1, costSpannable.length() - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                }
                helper.setText(R.id.cost, costSpannable);
            } else {
                // Without a charge, the plain cost is formatted the same way as the cost string
                // above and left black.
                helper.setText(R.id.cost, MoneyFormatUtils.formatAmountShort(transferInfo.getCost()));
            }


            helper.setTextColor(R.id.remark, SkinCompatResources.getColor(getContext(), R.color.darkGrey));
            helper.setTextColor(R.id.category, SkinCompatResources.getColor(getContext(), R.color.black));
            ImageView imageView = helper.findView(R.id.has_file_tag);
            imageView.setImageTintList(ColorStateList.valueOf(SkinCompatResources.getColor(getContext(), R.color.darkGrey)));
            // A tap opens the screen chosen by the transfer type in openTransferInfo.
            helper.findView(R.id.bill_layout).setOnClickListener(v -> openTransferInfo(transferInfo, v));
        } else if (item instanceof ReimbOrRefund) {
            helper.setGone(R.id.create_user, true);
            helper.setGone(R.id.refund, true);
            helper.setGone(R.id.discount, true);
            ReimbOrRefund reimbOrRefund = (ReimbOrRefund) item;
            // Type 1 is labelled 报销到账, and every other type is labelled 退款.
            if (reimbOrRefund.getType() == 1) {
                helper.setText(R.id.category, "报销到账");
            } else {
                helper.setText(R.id.category, "退款");
            }
            if (TextUtils.isEmpty(reimbOrRefund.getRemark())) {
                helper.setGone(R.id.remark, true);
            } else {
                helper.setGone(R.id.remark, false);
                helper.setText(R.id.remark, reimbOrRefund.getRemark());
            }
            // These entries carry no attachments, tags or reimbursement badge, so those views are
            // hidden outright.
            helper.setGone(R.id.has_file_tag, true);
            helper.setGone(R.id.tag_one, true);
            helper.setGone(R.id.tag_two, true);
            helper.setGone(R.id.tag_three, true);
            helper.setGone(R.id.reimbursement, true);
            helper.setVisible(R.id.asset, true);
            helper.setText(R.id.asset, MoneyFormatUtils.formatMoneyCompact(assetAmounts.get(helper.getLayoutPosition())));
            helper.setTextColor(R.id.cost, SkinCompatResources.getColor(getContext(), R.color.black));
            // The figure is the asset amount, formatted without a sign and shown in black.
            helper.setText(R.id.cost, MoneyFormatUtils.formatAmountShort(reimbOrRefund.getAssetNum()));

            helper.setTextColor(R.id.remark, SkinCompatResources.getColor(getContext(), R.color.darkGrey));
            helper.setTextColor(R.id.category, SkinCompatResources.getColor(getContext(), R.color.black));
            ImageView imageView = helper.findView(R.id.has_file_tag);
            imageView.setImageTintList(ColorStateList.valueOf(SkinCompatResources.getColor(getContext(), R.color.darkGrey)));
            // A tap opens the bill detail of the bill this entry belongs to.
            helper.findView(R.id.bill_layout).setOnClickListener(v -> openReimbOrRefund(reimbOrRefund, v));
        } else if (item instanceof StockInfo) {
            helper.setGone(R.id.create_user, true);
            helper.setGone(R.id.refund, true);
            helper.setGone(R.id.discount, true);
            StockInfo stockInfo = (StockInfo) item;
            // Type 2 reads 收益 for an automatic income entry and 买入 otherwise; other types read 亏损
            // or 卖出 the same way. Each label is followed by the stock asset name from
            // StockAssetAction's id map.
            if (stockInfo.getType() == 2) {
                // 买入
                if (stockInfo.isAutoIncome()) {
                    helper.setText(R.id.category, "收益-" + StockAssetAction.getIdNameMap().get(stockInfo.getStockAssetId()));
                } else {
                    helper.setText(R.id.category, "买入-" + StockAssetAction.getIdNameMap().get(stockInfo.getStockAssetId()));
                }
            } else {
                if (stockInfo.isAutoIncome()) {
                    helper.setText(R.id.category, "亏损-" + StockAssetAction.getIdNameMap().get(stockInfo.getStockAssetId()));
                } else {
                    helper.setText(R.id.category, "卖出-" + StockAssetAction.getIdNameMap().get(stockInfo.getStockAssetId()));
                }
            }
            if (TextUtils.isEmpty(stockInfo.getRemark())) {
                helper.setGone(R.id.remark, true);
            } else {
                helper.setGone(R.id.remark, false);
                helper.setText(R.id.remark, stockInfo.getRemark());
            }
            helper.setGone(R.id.has_file_tag, true);
            helper.setGone(R.id.tag_one, true);
            helper.setGone(R.id.tag_two, true);
            helper.setGone(R.id.tag_three, true);
            helper.setGone(R.id.reimbursement, true);
            helper.setVisible(R.id.asset, true);
            // Balance after this trade, taken from assetAmounts by position.
            helper.setText(R.id.asset, MoneyFormatUtils.formatMoneyCompact(assetAmounts.get(helper.getLayoutPosition())));
            helper.setTextColor(R.id.cost, SkinCompatResources.getColor(getContext(), R.color.black));
            if (stockInfo.getType() == 2) {
                // A stored non-zero total cost wins; otherwise it is num times cost plus the
                // service charge, so 100 at 1.5 with charge 5 gives 155. Type 2 rows show it with
                // a minus sign in the pay colour, replacing the black set just above.
                double cost = stockInfo.getTotalCost() != 0 ? stockInfo.getTotalCost() : stockInfo.getNum() * stockInfo.getCost() + stockInfo.getServiceCharge();
                helper.setTextColor(R.id.cost, SkinCompatResources.getColor(getContext(), R.color.moneyPay));
                helper.setText(R.id.cost, "-" + MoneyFormatUtils.formatAmountShort(cost));
            } else {
                // For other types the charge is subtracted: 100 at 1.5 with charge 5 gives 145,
                // shown with a plus sign in the income colour.
                double cost = stockInfo.getTotalCost() != 0 ? stockInfo.getTotalCost() : stockInfo.getNum() * stockInfo.getCost() - stockInfo.getServiceCharge();
                helper.setTextColor(R.id.cost, SkinCompatResources.getColor(getContext(), R.color.moneyIncome));
                helper.setText(R.id.cost, "+" + MoneyFormatUtils.formatAmountShort(cost));
            }

            helper.setTextColor(R.id.remark, SkinCompatResources.getColor(getContext(), R.color.darkGrey));
            helper.setTextColor(R.id.category, SkinCompatResources.getColor(getContext(), R.color.black));
            ImageView imageView = helper.findView(R.id.has_file_tag);
            imageView.setImageTintList(ColorStateList.valueOf(SkinCompatResources.getColor(getContext(), R.color.darkGrey)));
            // A tap opens the edit screen chosen in openStockInfo.
            helper.findView(R.id.bill_layout).setOnClickListener(v -> openStockInfo(stockInfo, v));
        }

        // The second line is hidden only when the file icon, the first tag, the creator and the
        // remark are all gone. tag_one stands in for the three tags, and the check reads the
        // visibility the branch above has just left.
        if (helper.findView(R.id.has_file_tag).getVisibility() == View.GONE
                && helper.findView(R.id.tag_one).getVisibility() == View.GONE
                && helper.findView(R.id.create_user).getVisibility() == View.GONE
                && helper.findView(R.id.remark).getVisibility() == View.GONE) {
            helper.findView(R.id.second_layout).setVisibility(View.GONE);
        } else {
            helper.findView(R.id.second_layout).setVisibility(View.VISIBLE);
        }
        // Restores single-line mode, so every bound row ends with the category on one line.
        category.setSingleLine(true);
    }

    /**
     * Opens the bill detail screen for the bill's user id and bill id, passing
     * FLAG_ACTIVITY_NEW_TASK with the adapter's context. After that, the listener is told the tap
     * was handled, when one is set.
     */
    private void openBillInfo(Bill bill, View view) {
        Bundle bundle = new Bundle();
        bundle.putInt("userId", bill.getUserId());
        bundle.putLong("billId", bill.getBillId());
        ActivityLauncher.startActivityWithExtrasAndFlags(getContext(), BillInfoActivity.class, bundle, Intent.FLAG_ACTIVITY_NEW_TASK);
        if (listener != null) {
            listener.onFinish();
        }
    }

    /**
     * Type 1 opens TransferEditActivity with the transfer id, type 2 opens RepaymentActivity, type
     * 4 opens CollectionActivity, and types 3 and 5 open LendAddActivity. Types 2 to 5 all pass
     * the destination asset id and the transfer id as lendId.
     */
    private void openTransferInfo(TransferInfo transferInfo, View view) {
        if (transferInfo.getType() == 1) {
            Bundle bundle = new Bundle();
            bundle.putLong("transferId", transferInfo.getTransferId());
            ActivityLauncher.startActivityWithExtrasAndFlags(getContext(), TransferEditActivity.class, bundle, Intent.FLAG_ACTIVITY_NEW_TASK);
        } else if (transferInfo.getType() == 2) {
            Bundle bundle = new Bundle();
            bundle.putLong("assetId", transferInfo.getToAssetId());
            // The long transfer id is narrowed to int for lendId, so only its low 32 bits reach
            // the screen.
            bundle.putInt("lendId", (int) transferInfo.getTransferId());
            ActivityLauncher.startActivityWithExtrasAndFlags(getContext(), RepaymentActivity.class, bundle, Intent.FLAG_ACTIVITY_NEW_TASK);
        } else if (transferInfo.getType() == 4) {
            Bundle bundle = new Bundle();
            bundle.putLong("assetId", transferInfo.getToAssetId());
            bundle.putInt("lendId", (int) transferInfo.getTransferId());
            ActivityLauncher.startActivityWithExtrasAndFlags(getContext(), CollectionActivity.class, bundle, Intent.FLAG_ACTIVITY_NEW_TASK);
        } else if (transferInfo.getType() == 3 || transferInfo.getType() == 5) {
            Bundle bundle = new Bundle();
            bundle.putLong("assetId", transferInfo.getToAssetId());
            bundle.putInt("lendId", (int) transferInfo.getTransferId());
            ActivityLauncher.startActivityWithExtrasAndFlags(getContext(), LendAddActivity.class, bundle, Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        // The listener runs even for a type outside 1 to 5, where no screen was started.
        if (listener != null) {
            listener.onFinish();
        }
    }

    /**
     * Opens the same bill detail screen as a plain bill, using the current user's id rather than a
     * value from the entry, together with the entry's billId.
     */
    private void openReimbOrRefund(ReimbOrRefund reimbOrRefund, View view) {
        Bundle bundle = new Bundle();
        bundle.putInt("userId", MyApplication.getInstance().getCurrentUser().getId());
        bundle.putLong("billId", reimbOrRefund.getBillId());
        ActivityLauncher.startActivityWithExtrasAndFlags(getContext(), BillInfoActivity.class, bundle, Intent.FLAG_ACTIVITY_NEW_TASK);
        if (listener != null) {
            listener.onFinish();
        }
    }

    /**
     * The screen is chosen from the stock asset record. Asset type 20 that is monetary opens
     * AddMonetaryStockInfoActivity, and asset type 25 opens AddSelfStockInfoActivity. Anything
     * else, including an asset id with no record, opens AddStockInfoActivity. Every screen
     * receives the same two ids.
     */
    private void openStockInfo(StockInfo stockInfo, View view) {
        StockAsset stockAsset = StockAssetAction.findByStockAssetId(stockInfo.getStockAssetId());
        if (stockAsset != null && stockAsset.getAssetType() == 20 && stockAsset.isMonetary()) {
            // 货币收益
            Bundle bundle = new Bundle();
            bundle.putLong("stockInfoId", stockInfo.getStockInfoId());
            bundle.putLong("stockAssetId", stockInfo.getStockAssetId());
            ActivityLauncher.startActivityWithExtrasAndFlags(getContext(), AddMonetaryStockInfoActivity.class, bundle, Intent.FLAG_ACTIVITY_NEW_TASK);
        } else if (stockAsset != null && stockAsset.getAssetType() == 25) {
            // 自定义股票资产
            Bundle bundle = new Bundle();
            bundle.putLong("stockInfoId", stockInfo.getStockInfoId());
            bundle.putLong("stockAssetId", stockInfo.getStockAssetId());
            ActivityLauncher.startActivityWithExtrasAndFlags(getContext(), AddSelfStockInfoActivity.class, bundle, Intent.FLAG_ACTIVITY_NEW_TASK);
        } else {
            Bundle bundle = new Bundle();
            bundle.putLong("stockInfoId", stockInfo.getStockInfoId());
            bundle.putLong("stockAssetId", stockInfo.getStockAssetId());
            ActivityLauncher.startActivityWithExtrasAndFlags(getContext(), AddStockInfoActivity.class, bundle, Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        if (listener != null) {
            listener.onFinish();
        }
    }

    /**
     * Shows the group dialog on the activity currently on top, not through the adapter's context;
     * the method is static because it uses no adapter state.
     */
    private static void showBillGroupDialog(BillGroup billGroup, View v) {
        BillGroupDialog billGroupDialog = new BillGroupDialog();
        billGroupDialog.showDialog(com.blankj.utilcode.util.ActivityUtils.getTopActivity(), billGroup);
    }
}
