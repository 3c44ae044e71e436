/*
 * Binds each bill to one row of a paged list, taking the row's text, icons, badges and background
 * shape from the bill, the app settings and several static lookup tables. For bills created by
 * others, the category, asset, attachment and tag details come from a JSON share-info snapshot.
 * For the user's own bills they come from local id-keyed maps. Rows on the same day are drawn as
 * one group, and the first row of each day shows a date header with that day's income and expense
 * totals. Those totals scan forward through adjacent rows, so the data must keep same-day bills
 * next to each other. An optional BillEditManager turns long clicks into a multi-select mode with
 * radio buttons, and the setters take effect on the next bind.
 */
package com.welrovel.bill.adapter.bill;

import android.content.res.ColorStateList;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.blankj.utilcode.util.TimeUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.google.gson.Gson;
import com.welrovel.bill.R;
import com.welrovel.bill.activity.BillInfoActivity;
import com.welrovel.bill.application.MyApplication;
import com.welrovel.bill.database.CategoryDefaults;
import com.welrovel.bill.database.action.ParentCategoryActions;
import com.welrovel.bill.database.action.UserInfoActions;
import com.welrovel.bill.database.action.RefundRepository;
import com.welrovel.bill.database.action.ReimbursementAction;
import com.welrovel.bill.database.action.TagRepository;
import com.welrovel.bill.database.action.BillDao;
import com.welrovel.bill.database.action.BillFileAction;
import com.welrovel.bill.database.action.ChildCategoryHelper;
import com.welrovel.bill.database.action.SettingAction;
import com.welrovel.bill.database.action.AssetRepository;
import com.welrovel.bill.database.entity.Bill;
import com.welrovel.bill.dialog.ChoiceDateDialog;
import com.welrovel.bill.entity.BillShareInfo;
import com.welrovel.bill.manager.BillEditManager;
import com.welrovel.bill.popup.ImagePreviewPopup;
import com.welrovel.bill.utils.ImageUtils;
import com.welrovel.bill.utils.DateUtils;
import com.welrovel.bill.utils.MoneyFormatUtils;
import com.welrovel.bill.utils.TagViews;
import com.welrovel.bill.utils.ActivityLauncher;

import androidx.annotation.NonNull;

import skin.support.content.res.SkinCompatResources;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Each Bill in the backing list maps to exactly one row, and the layout position of that row is
 * used directly as its index into getData(). LoadMoreModule lets the list grow page by page.
 */
public class BillListAdapter extends BaseQuickAdapter<Bill, BaseViewHolder> implements LoadMoreModule {

    /**
     * When null, long clicks go to longClickListener instead of selection mode, and rows never
     * show radio buttons.
     */
    private BillEditManager editManager;
    /**
     * Shared instance used to parse the share-info JSON of bills created by other users.
     */
    private Gson gson;
    private BillClickListener clickListener;
    private BillLongClickListener longClickListener;
    /**
     * When false, the date header is hidden on every row, but rows are still grouped into same-day
     * background shapes.
     */
    private boolean showDateHeader = true;
    /**
     * Gates the row tap, the attachment tag tap and the file-area tap. Long clicks and radio
     * toggles are not affected.
     */
    private boolean itemClickEnabled = true;
    /**
     * Forces the time label visible in month-day-hour format, and makes the file area open a date
     * picker instead of the image preview.
     */
    private boolean showFullTime = false;

    /**
     * Every row inflates the same item layout.
     */
    public BillListAdapter(List<Bill> data) {
        super(R.layout.item_bill_common_list, data);
        gson = new Gson();
    }

    /**
     * 更新日期汇总
     */
    private void updateDaySummary(long time, TextView currentIncoming, TextView currentPay, int position) {
        // Sums the contiguous run of same-day bills starting at position. Bills in the income
        // parent category add to income, and every other category adds to expense, both by
        // absolute value. Example: rows 3 to 5 share a day with costs 100 (income), -30 and -12.5,
        // and row 6 is the next day. The result is income 100 and expense 42.5.
        double currentIncome = 0;
        double currentPayCost = 0;
        List<Bill> billList = getData();
        // The inner size check keeps get() in range when getItemCount() is larger than the data
        // list.
        for (int i = position; i < getItemCount(); i++) {
            if (i < billList.size()) {
                Bill bill = billList.get(i);
                // Days are compared as formatted yyyy-MM-dd strings. The loop stops at the first
                // different day, so same-day bills further down the list are not counted.
                if (TimeUtils.millis2String(bill.getTime(), "yyyy-MM-dd").equals(TimeUtils.millis2String(time, "yyyy-MM-dd"))) {
                    if (bill.getParentCategoryId() == CategoryDefaults.INCOME_CATEGORY_ID) {
                        currentIncome += Math.abs(bill.getCost());
                    } else {
                        currentPayCost += Math.abs(bill.getCost());
                    }
                } else {
                    break;
                }
            }
        }
        currentIncoming.setText(MoneyFormatUtils.formatMoney(currentIncome));
        currentPay.setText(MoneyFormatUtils.formatMoney(currentPayCost));
    }

    /**
     * A long click toggles selection mode for the whole list. Entering selects the pressed bill,
     * and leaving clears every selection. notifyDataSetChanged rebinds all rows so their radio
     * buttons appear or disappear, and returning true consumes the event.
     */
    private boolean onBillLongClickSelect(Bill bill, View view) {
        if (editManager.isEditMode()) {
            editManager.setEditMode(false);
            editManager.getSelectedBills().clear();
        } else {
            editManager.setEditMode(true);
            editManager.selectBill(bill);
        }
        notifyDataSetChanged();
        return true;
    }

    /**
     * Only attached when longClickListener is non-null and no edit manager is set.
     */
    private boolean onBillLongClickCallback(Bill bill, View view) {
        longClickListener.onLongClick(bill);
        return true;
    }

    /**
     * Mirrors the radio state into the edit manager's selection. convert detaches this listener
     * before setting the checked state itself, so only user toggles reach it.
     */
    private void onCheckChanged(Bill bill, CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            editManager.selectBill(bill);
        } else {
            editManager.deselectBill(bill);
        }
    }

    /**
     * In edit mode a tap flips the row's radio button, which in turn fires onCheckChanged.
     * Otherwise it opens the detail screen with the bill's userId and billId, then notifies
     * clickListener.
     */
    private void onBillClick(BaseViewHolder holder, Bill bill, View view) {
        if (!itemClickEnabled) {
            return;
        }
        if (editManager != null && editManager.isEditMode()) {
            ((RadioButton) holder.findView(R.id.radio_button)).setChecked(!((RadioButton) holder.findView(R.id.radio_button)).isChecked());
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putInt("userId", bill.getUserId());
        bundle.putLong("billId", bill.getBillId());
        ActivityLauncher.startActivityWithExtras(getContext(), BillInfoActivity.class, bundle);
        if (clickListener != null) {
            clickListener.onClick(bill);
        }
    }

    /**
     * Shows the bill's attachments in a popup anchored to the attachment tag.
     */
    private void onFileTagClick(Bill bill, BaseViewHolder holder, View view) {
        if (!itemClickEnabled) {
            return;
        }
        new ImagePreviewPopup(getContext()).show(bill, holder.findView(R.id.has_file_tag));
    }

    /**
     * When a time label is shown, this area opens a date-time picker instead. The picked time is
     * written onto the bill and saved through BillDao.saveBill. The getContext() cast requires the
     * adapter to live in an AppCompatActivity.
     */
    private void onFileLayoutClick(Bill bill, BaseViewHolder holder, View view) {
        if (itemClickEnabled) {
            if (SettingAction.isShowBillTime() || showFullTime) {
                ChoiceDateDialog choiceDateDialog = ChoiceDateDialog.newInstance(bill.getTime(), false, true);
                choiceDateDialog.setDateSelectListener((title, selectTime) -> {
                    bill.setTime(selectTime);
                    BillDao.saveBill(bill, true);
                });
                choiceDateDialog.show(((AppCompatActivity) getContext()).getSupportFragmentManager(), "choiceStartDate");
                return;
            }
            new ImagePreviewPopup(getContext()).show(bill, holder.findView(R.id.has_file_tag));
        }
    }

    /**
     * Runs for every bound row, including recycled holders, so each view below is explicitly set
     * visible or gone rather than left as it was.
     */
    @Override
    protected void convert(@NonNull BaseViewHolder holder, @NonNull Bill bill) {

        // The time label appears if the global setting or showFullTime asks for it. showFullTime
        // selects the longer month-day format.
        if (SettingAction.isShowBillTime() || showFullTime) {
            holder.setVisible(R.id.time, true);
            if (showFullTime) {
                holder.setText(R.id.time, TimeUtils.millis2String(bill.getTime(), "MM月dd日 HH:mm"));
            } else {
                holder.setText(R.id.time, TimeUtils.millis2String(bill.getTime(), "HH:mm"));
            }
        } else {
            holder.setGone(R.id.time, true);
        }

        TextView categoryView = holder.findView(R.id.category);
        categoryView.setSingleLine(false);

        // Header date text and weekday are set on every row, but only show when time_layout is
        // visible.
        holder.setText(R.id.date_text, DateUtils.formatRelativeDate(getContext(), bill.getTime()));
        holder.setText(R.id.week_info, TimeUtils.getChineseWeek(bill.getTime()));

        // An edit manager takes priority over the long-click callback. Only one long-click
        // behaviour is attached.
        if (editManager != null) {
            holder.findView(R.id.bill_layout).setOnLongClickListener(v -> onBillLongClickSelect(bill, v));
        } else if (longClickListener != null) {
            holder.findView(R.id.bill_layout).setOnLongClickListener(v -> onBillLongClickCallback(bill, v));
        }

        // sameDay ends up true when this row starts a new day. lastContainer is true when the next
        // row is a different day or this is the last row. Together they pick the shape: one for a
        // lone bill, and top, middle and bottom for a group. Example: a day with three bills gets
        // top, middle, bottom.
        boolean sameDay = false;
        boolean lastContainer = false;
        if (showDateHeader) {
            // Position 0 always starts a day. Any other row starts one only if the previous bill's
            // date differs.
            if (holder.getLayoutPosition() > 0 && TimeUtils.millis2String(bill.getTime(), "yyyy-MM-dd")
                    .equals(TimeUtils.millis2String(getData().get(holder.getLayoutPosition() - 1).getTime(), "yyyy-MM-dd"))) {
                holder.setGone(R.id.time_layout, true);
            } else {
                holder.setVisible(R.id.time_layout, true);
                // Totals are computed only on the first row of each day, the only row whose header
                // is visible.
                updateDaySummary(bill.getTime(), holder.findView(R.id.income), holder.findView(R.id.pay), holder.getLayoutPosition());
                sameDay = true;
            }

            // The last-index check stops get(position + 1) from running past the end of the data.
            if (holder.getLayoutPosition() != getData().size() - 1 && TimeUtils.millis2String(bill.getTime(), "yyyy-MM-dd")
                    .equals(TimeUtils.millis2String(getData().get(holder.getLayoutPosition() + 1).getTime(), "yyyy-MM-dd"))) {
                lastContainer = false;
            } else {
                lastContainer = true;
            }
            if (sameDay && lastContainer) {
                holder.setBackgroundResource(R.id.bill_layout, R.drawable.shape_bg_main_bill_one);
            } else if (sameDay) {
                holder.setBackgroundResource(R.id.bill_layout, R.drawable.shape_bg_main_bill_top);
            } else if (lastContainer) {
                holder.setBackgroundResource(R.id.bill_layout, R.drawable.shape_bg_main_bill_bottom);
            } else {
                holder.setBackgroundResource(R.id.bill_layout, R.drawable.shape_bg_main_bill_middle);
            }
        } else {
            // Without date headers, time_layout is hidden in both branches. The same-day test
            // still runs, because the background shapes depend on it.
            if (holder.getLayoutPosition() > 0 && TimeUtils.millis2String(bill.getTime(), "yyyy-MM-dd")
                    .equals(TimeUtils.millis2String(getData().get(holder.getLayoutPosition() - 1).getTime(), "yyyy-MM-dd"))) {
                holder.setGone(R.id.time_layout, true);
            } else {
                holder.setGone(R.id.time_layout, true);
                sameDay = true;
            }

            if (holder.getLayoutPosition() != getData().size() - 1 && TimeUtils.millis2String(bill.getTime(), "yyyy-MM-dd")
                    .equals(TimeUtils.millis2String(getData().get(holder.getLayoutPosition() + 1).getTime(), "yyyy-MM-dd"))) {
                lastContainer = false;
            } else {
                lastContainer = true;
            }
            if (sameDay && lastContainer) {
                holder.setBackgroundResource(R.id.bill_layout, R.drawable.shape_bg_main_bill_one);
            } else if (sameDay) {
                holder.setBackgroundResource(R.id.bill_layout, R.drawable.shape_bg_main_bill_top);
            } else if (lastContainer) {
                holder.setBackgroundResource(R.id.bill_layout, R.drawable.shape_bg_main_bill_bottom);
            } else {
                holder.setBackgroundResource(R.id.bill_layout, R.drawable.shape_bg_main_bill_middle);
            }
        }

        String categoryName;
        String iconUrl;
        List<String> tags = new ArrayList<>();
        List<Integer> tagsColorList = new ArrayList<>();

        // Stays 0 for bills created by others. For them the struck-through original cost can only
        // appear because of a discount.
        double refund = 0;
        // Hidden by default on every bind, and shown again below only when there is a refund or a
        // discount.
        holder.setGone(R.id.old_cost, true);
        // Bills created by others take every display detail from the JSON snapshot rather than the
        // local id maps.
        if (bill.notSelf()) {
            // 由他人创作
            BillShareInfo billShareInfo = gson.fromJson(bill.getBillShareInfo(), BillShareInfo.class);
            // A missing snapshot leaves both strings empty, so the icon step further down sets no
            // icon.
            if (billShareInfo == null) {
                iconUrl = "";
                categoryName = "";
            } else {
                if (!TextUtils.isEmpty(billShareInfo.getChildCategoryName())) {
                    // In child-only mode a child named "其他" is replaced by its parent name.
                    // Otherwise the label is "parent-child".
                    if (MyApplication.getInstance().isChildCategoryOnly()) {
                        // 不显示父分类名称
                        if (!billShareInfo.getChildCategoryName().equals("其他")) {
                            categoryName = billShareInfo.getChildCategoryName();
                        } else {
                            categoryName = billShareInfo.getParentCategoryName();
                        }
                    } else {
                        // 显示父分类名称
                        categoryName = billShareInfo.getParentCategoryName() + "-" + billShareInfo.getChildCategoryName();
                    }
                    // Icons are looked up by name rather than id here.
                    iconUrl = ChildCategoryHelper.getIconUrlByName(billShareInfo.getChildCategoryName());
                } else {
                    categoryName = billShareInfo.getParentCategoryName();
                    iconUrl = ParentCategoryActions.getIconUrlByName(billShareInfo.getParentCategoryName());
                }

                if (!TextUtils.isEmpty(billShareInfo.getAssetName())) {
                    holder.setVisible(R.id.asset, true);
                    // Shared bills show the asset name only, never the asset icon.
                    holder.setGone(R.id.asset_icon, true);
                    holder.setText(R.id.asset, billShareInfo.getAssetName());
                } else {
                    holder.setGone(R.id.asset_icon, true);
                    holder.setGone(R.id.asset, true);
                }

                if (!TextUtils.isEmpty(billShareInfo.getFiles())) {
                    holder.setVisible(R.id.has_file_tag, true);
                } else {
                    holder.setGone(R.id.has_file_tag, true);
                }

                if (!TextUtils.isEmpty(billShareInfo.getTags())) {
                    // Tags arrive as a JSON string array. No colours are added, so tagsColorList
                    // stays empty for these rows.
                    tags = Arrays.asList(new Gson().fromJson(billShareInfo.getTags(), String[].class));
                }

                String createUser = "";
                // A fromUserId of 0 means no separate source user, so the bill owner's name is
                // shown instead.
                if (bill.getFromUserId() != 0) {
                    createUser = UserInfoActions.getUserName(bill.getFromUserId());
                } else {
                    createUser = UserInfoActions.getUserName(bill.getUserId());
                }

                if (!TextUtils.isEmpty(createUser)) {
                    // 来源用户昵称
                    holder.setVisible(R.id.create_user, true);
                    // The trailing space separates the name from the text that follows it on the
                    // second line.
                    holder.setText(R.id.create_user, createUser + " ");
                } else {
                    holder.setGone(R.id.create_user, true);
                }
            }
            holder.setGone(R.id.refund, true);
        } else {
            holder.setGone(R.id.create_user, true);

            // Own bills resolve the child name by id. If the child is unknown, only the parent's
            // name and icon are used.
            if (ChildCategoryHelper.nameById.containsKey(bill.getChildCategoryId())) {
                categoryName = ChildCategoryHelper.nameById.get(bill.getChildCategoryId());
                if (MyApplication.getInstance().isChildCategoryOnly()) {
                    // 不显示父分类名称
                    if ("其他".equals(categoryName)) {
                        categoryName = ParentCategoryActions.categoryNames.get(bill.getParentCategoryId());
                    }
                } else {
                    // 显示父分类名称
                    categoryName = MoneyFormatUtils.getCategoryName(bill.getParentCategoryId(), bill.getChildCategoryId()) + "-" + categoryName;
                }
                iconUrl = ChildCategoryHelper.getIconUrlById(bill.getChildCategoryId());
            } else {
                categoryName = ParentCategoryActions.categoryNames.get(bill.getParentCategoryId());
                iconUrl = ParentCategoryActions.getCurrentIconUrl(bill.getParentCategoryId());
            }
            // Only positive asset ids count as linked. An id missing from the name map hides both
            // the asset text and its icon.
            if (bill.getAssetId() > 0 ) {
                if (AssetRepository.getAssetNameMap().containsKey(bill.getAssetId())) {
                    holder.setVisible(R.id.asset, true);
                    holder.setText(R.id.asset, AssetRepository.getAssetNameMap().get(bill.getAssetId()));
                    if (SettingAction.isAssetIconEnabled()) {
                        holder.setVisible(R.id.asset_icon, true);
                        // 设置图标
                        ImageUtils.setIconImageForVip(getContext(), holder.getView(R.id.asset_icon), AssetRepository.getAssetIconMap().get(bill.getAssetId()));
                    } else {
                        holder.setGone(R.id.asset_icon, true);
                    }
                } else {
                    holder.setGone(R.id.asset, true);
                    holder.setGone(R.id.asset_icon, true);
                }
            } else {
                holder.setGone(R.id.asset, true);
                holder.setGone(R.id.asset_icon, true);
            }

            // Attachment presence is decided by whether any file record exists for this bill id.
            if (BillFileAction.containsBillId(bill.getBillId())) {
                holder.setVisible(R.id.has_file_tag, true);
            } else {
                holder.setGone(R.id.has_file_tag, true);
            }

            // Tags with no known name are skipped. Colour 0 fills in for tags with no stored
            // colour, so the colour list stays index-aligned with the names.
            if (bill.getTags() != null && bill.getTags().size() > 0) {
                for (Long tagId : bill.getTags()) {
                    String name = TagRepository.getTagNameMap().get(tagId);
                    if (!TextUtils.isEmpty(name)) {
                        tags.add(name);
                        if (TagRepository.tagColors.containsKey(tagId)) {
                            tagsColorList.add(TagRepository.tagColors.get(tagId));
                        } else {
                            tagsColorList.add(0);
                        }
                    }
                }
            }
            // The badge shows the summed refund records, while refund, from getRefundAmount, feeds
            // the original-cost figure below.
            if (RefundRepository.hasRefundForBill(bill.getBillId())) {
                holder.setVisible(R.id.refund, true);
                double refundCost = RefundRepository.sumRefundNumByBillId(bill.getBillId());
                refund = RefundRepository.getRefundAmount(bill);
                holder.setText(R.id.refund, "退" + MoneyFormatUtils.formatAmountShort(refundCost));
            } else {
                holder.setGone(R.id.refund, true);
            }
        }
        // The discount badge prefers the currency discount when it is non-zero.
        if (bill.getDiscountNumber() != 0) {
            holder.setVisible(R.id.discount, true);
            if (bill.getCurrencyDiscountNumber() == 0) {
                holder.setText(R.id.discount, "惠" + MoneyFormatUtils.formatAmountShort(bill.getDiscountNumber()));
            } else {
                holder.setText(R.id.discount, "惠" + MoneyFormatUtils.formatAmountShort(bill.getCurrencyDiscountNumber()));
            }
        } else {
            holder.setGone(R.id.discount, true);
        }
        // Original cost is the absolute cost plus refund plus discount. Example: cost -80, refund
        // 15, discount 5 gives 100, shown struck through. With currency info, the symbol amount
        // and the currency discount are used instead.
        if (SettingAction.isOldCostEnabled() && (refund > 0 || bill.getDiscountNumber() != 0)){
            holder.setVisible(R.id.old_cost, true);
            if (TextUtils.isEmpty(bill.getCurrencyInfo())) {
                holder.setText(R.id.old_cost, MoneyFormatUtils.formatMoney(Math.abs(bill.getCurrencyCost()) + refund + bill.getDiscountNumber()));
            } else {
                double discountNumber;
                if (bill.getCurrencyDiscountNumber() == 0) {
                    discountNumber = bill.getDiscountNumber();
                } else {
                    discountNumber = bill.getCurrencyDiscountNumber();
                }
                holder.setText(R.id.old_cost, MoneyFormatUtils.formatMoney(Math.abs(bill.getSymbolNum()) + refund + discountNumber));
            }
            TextView textView = holder.getView(R.id.old_cost);
            // OR-ing the flag keeps the view's existing paint flags.
            textView.setPaintFlags(textView.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        }
        // Fills at most three tag views from the names and their colours.
        TagViews.bindTagsThree(holder.findView(R.id.tag_one),
                holder.findView(R.id.tag_two),
                holder.findView(R.id.tag_three),
                tags,
                tagsColorList);

        // The radio tint follows night mode and is set on every bind.
        if (MyApplication.getInstance().isNightMode()) {
            ((RadioButton) holder.findView(R.id.radio_button)).setButtonTintList(ColorStateList.valueOf(SkinCompatResources.getColor(getContext(), R.color.black)));
        } else {
            ((RadioButton) holder.findView(R.id.radio_button)).setButtonTintList(ColorStateList.valueOf(SkinCompatResources.getColor(getContext(), R.color.colorPrimary)));
        }
        // In edit mode the radio replaces the category icon. The listener is cleared before
        // setChecked so that rebinding does not fire onCheckChanged and change the selection.
        if (editManager != null && editManager.isEditMode()) {
            holder.setVisible(R.id.radio_button, true);
            holder.setGone(R.id.icon, true);
            // 重置状态
            ((RadioButton) holder.findView(R.id.radio_button)).setOnCheckedChangeListener(null);
            ((RadioButton) holder.findView(R.id.radio_button)).setChecked(editManager.getSelectedBills().contains(bill));
            ((RadioButton) holder.findView(R.id.radio_button)).setOnCheckedChangeListener((buttonView, isChecked) -> onCheckChanged(bill, buttonView, isChecked));
        } else {
            holder.setGone(R.id.radio_button, true);
            holder.setVisible(R.id.icon, true);
            // 分类图标不为空
            if (!TextUtils.isEmpty(iconUrl)) {
                ImageUtils.setIconImageForVip(getContext(), holder.getView(R.id.icon), iconUrl);
            } else if (!TextUtils.isEmpty(categoryName)) {
                // 不存在图标使用文字代替
                ImageUtils.setIconImageForVip(getContext(), holder.getView(R.id.icon), "font:" + categoryName.substring(0, 1));
            }
        }

        // Remark-first mode shows the remark as the title and the category underneath. The
        // category line is dropped when the category is "其他", and an empty remark falls back to
        // the category title.
        if (MyApplication.getInstance().isRemarkFirst()) {
            // 显示备注
            if (TextUtils.isEmpty(bill.getRemark())) {
                holder.setText(R.id.category, categoryName);
                holder.setGone(R.id.remark, true);
            } else {
                holder.setText(R.id.category, bill.getRemark());
                if ("其他".equals(categoryName)) {
                    holder.setGone(R.id.remark, true);
                } else {
                    holder.setGone(R.id.remark, false);
                    holder.setText(R.id.remark, categoryName);
                }
            }
        } else {
            holder.setText(R.id.category, categoryName);
            if (TextUtils.isEmpty(bill.getRemark())) {
                holder.setGone(R.id.remark, true);
            } else {
                holder.setGone(R.id.remark, false);
                holder.setText(R.id.remark, bill.getRemark());
            }
        }

        // A finished reimbursement shows the summed reimbursed amount with its own colours. A
        // pending one shows a fixed label.
        if (bill.isReimbursement()) {
            holder.setVisible(R.id.reimbursement, true);
            if (bill.isReimbursementEnd()) {
                double reimbursement = ReimbursementAction.sumAmountByBillId(bill.getBillId());
                holder.setText(R.id.reimbursement, "报" + MoneyFormatUtils.formatAmountShort(reimbursement));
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

        // Income is prefixed "+" and any other category "-", using absolute values. Bills with
        // currency info show their pre-formatted currency text.
        if (bill.getParentCategoryId() == CategoryDefaults.INCOME_CATEGORY_ID) {
            holder.setTextColor(R.id.cost, SkinCompatResources.getColor(getContext(), R.color.moneyIncome));
            if (TextUtils.isEmpty(bill.getCurrencyInfo())) {
                holder.setText(R.id.cost, "+" + MoneyFormatUtils.formatMoney(Math.abs(bill.getCost())));
            } else {
                holder.setText(R.id.cost, "+" + bill.getShowCurrencyInfo());
            }
        } else {
            holder.setTextColor(R.id.cost, SkinCompatResources.getColor(getContext(), R.color.moneyPay));
            if (TextUtils.isEmpty(bill.getCurrencyInfo())) {
                holder.setText(R.id.cost, "-" + MoneyFormatUtils.formatMoney(Math.abs(bill.getCost())));
            } else {
                holder.setText(R.id.cost, "-" + bill.getShowCurrencyInfo());
            }
        }
        // This runs after the income and expense colouring so that it overrides it for bills
        // excluded from totals or under reimbursement.
        if (bill.isNotIntoTotal() || bill.isReimbursement()) {
            holder.setTextColor(R.id.cost, SkinCompatResources.getColor(getContext(), R.color.black));
        }

        // Re-attached on every bind so the listener captures the bill now in this holder.
        holder.findView(R.id.bill_layout).setOnClickListener(v -> onBillClick(holder, bill, v));

        // The second line collapses only when no time is shown and the attachment tag, first tag,
        // creator and remark are all gone. It reads tag_one's visibility, so it must run after
        // TagViews has bound the tags.
        if (!SettingAction.isShowBillTime() && !showFullTime) {
            if (holder.findView(R.id.has_file_tag).getVisibility() == View.GONE
                && holder.findView(R.id.tag_one).getVisibility() == View.GONE
                && holder.findView(R.id.create_user).getVisibility() == View.GONE
                && holder.findView(R.id.remark).getVisibility() == View.GONE) {
                holder.findView(R.id.second_layout).setVisibility(View.GONE);
            } else {
                holder.findView(R.id.second_layout).setVisibility(View.VISIBLE);
            }
        } else {
            holder.findView(R.id.second_layout).setVisibility(View.VISIBLE);
        }
        categoryView.setSingleLine(true);

        // 文件点击布局
        if (holder.findView(R.id.has_file_tag).getVisibility() == View.VISIBLE || SettingAction.isShowBillTime() || showFullTime) {
            holder.setVisible(R.id.file_click_layout, true);
            if (holder.findView(R.id.has_file_tag).getVisibility() == View.VISIBLE) {
                holder.findView(R.id.has_file_tag).setOnClickListener(v -> onFileTagClick(bill, holder, v));
            }
        } else {
            holder.setGone(R.id.file_click_layout, true);
        }
        // Always attached. onFileLayoutClick itself chooses between the date picker and the image
        // preview.
        holder.findView(R.id.file_click_layout).setOnClickListener(v -> onFileLayoutClick(bill, holder, v));
    }

    /**
     * Setting a manager enables selection on long click from the next bind on. Passing null
     * returns long clicks to longClickListener.
     */
    public void setEditManager(BillEditManager editManager) {
        this.editManager = editManager;
    }

    /**
     * False disables all three tap handlers without unbinding them.
     */
    public void setItemClickEnabled(boolean itemClickEnabled) {
        this.itemClickEnabled = itemClickEnabled;
    }

    /**
     * Also changes what tapping the file area does.
     */
    public void setShowFullTime(boolean showFullTime) {
        this.showFullTime = showFullTime;
    }

    /**
     * Called after the detail screen has been launched, not instead of it.
     */
    public void setOnBillClickListener(BillClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * Used only when no edit manager is set.
     */
    public void setOnBillLongClickListener(BillLongClickListener longClickListener) {
        this.longClickListener = longClickListener;
    }

    /**
     * Headers and day totals are hidden when false, but same-day grouping of the backgrounds is
     * kept.
     */
    public void setShowDateHeader(boolean showDateHeader) {
        this.showDateHeader = showDateHeader;
    }

    /**
     * Receives the tapped bill after navigation has started.
     */
    public interface BillClickListener {
        void onClick(Bill bill);
    }

    /**
     * Receives the long-pressed bill when the adapter has no edit manager.
     */
    public interface BillLongClickListener {
        void onLongClick(Bill bill);
    }
}
