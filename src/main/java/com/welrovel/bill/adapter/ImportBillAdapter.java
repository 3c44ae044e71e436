/*
 * Binds imported bills to selectable rows, each showing category, discount, time, remark, account,
 * book, address, up to three tags, a signed amount and a label for duplicate or unusual spending.
 * Selection lives in the adapter's own checkedBills list. selectValidBills or selectAll fills it,
 * each row's checkbox adds or removes its bill, and getCheckedBills hands a copy to the caller.
 * One of the two fill methods must run before rows are bound, because convert reads the list to
 * set every checkbox. Taps on a row go, with its adapter position, to an optional
 * OnImportBillClickListener.
 */
package com.welrovel.bill.adapter;

import android.content.res.ColorStateList;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.blankj.utilcode.util.TimeUtils;
import com.blankj.utilcode.util.ConvertUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.welrovel.bill.R;
import com.welrovel.bill.application.MyApplication;
import com.welrovel.bill.entity.ImportBill;
import com.welrovel.bill.utils.MoneyFormatUtils;

import androidx.annotation.NonNull;
import skin.support.content.res.SkinCompatResources;

import java.util.ArrayList;
import java.util.List;

public class ImportBillAdapter extends BaseQuickAdapter<ImportBill, BaseViewHolder> {

    /**
     * Bills whose checkbox is ticked, matched by equals through contains and remove; it stays null
     * until selectValidBills or selectAll creates it.
     */
    private List<ImportBill> checkedBills;

    private OnImportBillClickListener clickListener;

    public ImportBillAdapter(List<ImportBill> data) {
        super(R.layout.item_import_bill, data);
    }

    /**
     * Pre-selects every bill that is flagged neither repeat nor money-no-change, replacing any
     * earlier selection, and a null list leaves an empty selection. Rows are not refreshed here,
     * so the result shows on the next bind; e.g. three bills of which one is a repeat yield two
     * checked bills.
     */
    public void selectValidBills(List<ImportBill> newData) {
        checkedBills = new ArrayList<>();
        if (newData == null) {
            return;
        }
        for (ImportBill importBill : newData) {
            if (!importBill.isRepeat() && !importBill.isMoneyNoChange()) {
                checkedBills.add(importBill);
            }
        }
    }

    public void setClickListener(OnImportBillClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * Replaces the selection with a copy of all adapter data or with an empty list, then rebinds
     * every row so each checkbox matches.
     */
    public void selectAll(boolean select) {
        if (select) {
            checkedBills = new ArrayList<>(getData());
        } else {
            checkedBills = new ArrayList<>();
        }
        notifyDataSetChanged();
    }

    /**
     * Every optional field is set and also explicitly shown or hidden in each branch, because a
     * recycled view keeps the text and visibility the previous bill left.
     */
    @Override
    protected void convert(@NonNull BaseViewHolder baseViewHolder, @NonNull ImportBill importBill) {
        // 账单分类
        if (TextUtils.isEmpty(importBill.getChildType())) {
            baseViewHolder.setText(R.id.category, importBill.getParentType());
        } else {
            baseViewHolder.setText(R.id.category, importBill.getParentType() + "-" + importBill.getChildType());
        }
        // 优惠
        if (importBill.getDiscountNumber() != 0) {
            baseViewHolder.setVisible(R.id.discount, true);
            baseViewHolder.setText(R.id.discount, "惠" + MoneyFormatUtils.formatDecimal2(importBill.getDiscountNumber()));
        } else {
            baseViewHolder.setGone(R.id.discount, true);
        }
        // 账单时间
        baseViewHolder.setText(R.id.date, TimeUtils.millis2String(importBill.getTime(), "yyyy-MM-dd HH:mm"));
        // 账单备注信息
        if (TextUtils.isEmpty(importBill.getRemark())) {
            baseViewHolder.setGone(R.id.remark, true);
        } else {
            baseViewHolder.setText(R.id.remark, importBill.getRemark());
            baseViewHolder.setVisible(R.id.remark, true);
        }
        // 账单账户信息
        if (TextUtils.isEmpty(importBill.getAssetName())) {
            baseViewHolder.setGone(R.id.asset, true);
        } else {
            baseViewHolder.setText(R.id.asset, importBill.getAssetName());
            baseViewHolder.setVisible(R.id.asset, true);
        }

        // 账本信息
        if (TextUtils.isEmpty(importBill.getBookName())) {
            baseViewHolder.setGone(R.id.book_name, true);
        } else {
            baseViewHolder.setText(R.id.book_name, importBill.getBookName());
            baseViewHolder.setVisible(R.id.book_name, true);
        }

        // 地址信息
        if (TextUtils.isEmpty(importBill.getAddress())) {
            baseViewHolder.setGone(R.id.address_layout, true);
        } else {
            baseViewHolder.setText(R.id.address, importBill.getAddress());
            baseViewHolder.setVisible(R.id.address_layout, true);
        }

        // 标签
        if (!TextUtils.isEmpty(importBill.getTags())) {
            // Tags are separated by spaces, so "food trip" gives two tags. A string of only spaces
            // splits to an empty array and falls to the branch below that hides all three views.
            String[] tagArray = importBill.getTags().split(" ");
            if (tagArray.length > 0) {
                ((TextView)baseViewHolder.findView(R.id.tag_one)).setMaxWidth(ConvertUtils.dp2px(60.0F));
                ((TextView)baseViewHolder.findView(R.id.tag_two)).setMaxWidth(ConvertUtils.dp2px(60.0F));
                ((TextView)baseViewHolder.findView(R.id.tag_three)).setMaxWidth(ConvertUtils.dp2px(60.0F));
                // All three views were just capped at 60dp, which also undoes the 100dp a recycled
                // row may carry. A single tag hides the other two views and widens the first to
                // 100dp.
                if (tagArray.length == 1) {
                    baseViewHolder.setGone(R.id.tag_three, true);
                    baseViewHolder.setGone(R.id.tag_two, true);
                    baseViewHolder.setVisible(R.id.tag_one, true);
                    baseViewHolder.setText(R.id.tag_one, tagArray[0]);
                    ((TextView)baseViewHolder.findView(R.id.tag_one)).setMaxWidth(ConvertUtils.dp2px(100.0F));
                } else if (tagArray.length == 2) {
                    baseViewHolder.setGone(R.id.tag_three, true);
                    baseViewHolder.setVisible(R.id.tag_two, true);
                    baseViewHolder.setVisible(R.id.tag_one, true);
                    baseViewHolder.setText(R.id.tag_one, tagArray[0]);
                    baseViewHolder.setText(R.id.tag_two, tagArray[1]);
                } else if (tagArray.length == 3) {
                    baseViewHolder.setVisible(R.id.tag_three, true);
                    baseViewHolder.setVisible(R.id.tag_two, true);
                    baseViewHolder.setVisible(R.id.tag_one, true);
                    baseViewHolder.setText(R.id.tag_one, tagArray[0]);
                    baseViewHolder.setText(R.id.tag_two, tagArray[1]);
                    baseViewHolder.setText(R.id.tag_three, tagArray[2]);
                } else {
                    // With four or more tags, the first two are shown and the third view reads
                    // "..." in place of the rest; e.g. five tags show tag one, tag two and "...".
                    baseViewHolder.setVisible(R.id.tag_two, true);
                    baseViewHolder.setVisible(R.id.tag_one, true);
                    baseViewHolder.setVisible(R.id.tag_three, true);
                    baseViewHolder.setText(R.id.tag_one, tagArray[0]);
                    baseViewHolder.setText(R.id.tag_two, tagArray[1]);
                    baseViewHolder.setText(R.id.tag_three, "...");
                }
            } else {
                baseViewHolder.setGone(R.id.tag_one, true);
                baseViewHolder.setGone(R.id.tag_two, true);
                baseViewHolder.setGone(R.id.tag_three, true);
            }
        } else {
            baseViewHolder.setGone(R.id.tag_one, true);
            baseViewHolder.setGone(R.id.tag_two, true);
            baseViewHolder.setGone(R.id.tag_three, true);
        }

        // Income is detected by the parent type text "收入", and any other type counts as spending.
        // Every '-' and '+' in the stored number is stripped before the sign is added, so "-12.50"
        // on an income bill shows as "+12.50" in the income color.
        if (!importBill.getParentType().equals("收入")) {
            baseViewHolder.setTextColor(R.id.cost, SkinCompatResources.getColor(getContext(), R.color.moneyPay));
            baseViewHolder.setText(R.id.cost, "-" + importBill.getNum().replace("-", "").replace("+", ""));
        } else {
            baseViewHolder.setTextColor(R.id.cost, SkinCompatResources.getColor(getContext(), R.color.moneyIncome));
            baseViewHolder.setText(R.id.cost, "+" + importBill.getNum().replace("-", "").replace("+", ""));
        }

        CheckBox checkBox = baseViewHolder.getView(R.id.radio_button);
        if (MyApplication.getInstance().isNightMode()) {
            checkBox.setButtonTintList(ColorStateList.valueOf(SkinCompatResources.getColor(getContext(), R.color.black)));
        } else {
            checkBox.setButtonTintList(ColorStateList.valueOf(SkinCompatResources.getColor(getContext(), R.color.colorPrimary)));
        }
        // The old listener is detached before setChecked; otherwise restoring the state of a
        // recycled checkbox would call updateChecked for the bill it showed before.
        checkBox.setOnCheckedChangeListener(null);
        checkBox.setChecked(checkedBills.contains(importBill));
        // When both flags are set, the money-no-change label wins over the repeat label. These are
        // the same two flags that make selectValidBills leave a bill unchecked.
        if (importBill.isMoneyNoChange()) {
            baseViewHolder.setVisible(R.id.repeat_bill, true);
            baseViewHolder.setText(R.id.repeat_bill, "(非常规支出)");
        } else if (importBill.isRepeat()) {
            baseViewHolder.setVisible(R.id.repeat_bill, true);
            baseViewHolder.setText(R.id.repeat_bill, "(重复账单)");
        } else {
            baseViewHolder.setGone(R.id.repeat_bill, true);
        }
        // Reattached only after the state is set, so from here on only user ticks reach
        // updateChecked.
        checkBox.setOnCheckedChangeListener((buttonView, isChecked) ->
                updateChecked(importBill, buttonView, isChecked));
        baseViewHolder.findView(R.id.click_layout).setOnClickListener(v ->
                onItemClick(baseViewHolder, importBill, v));
    }

    /**
     * Keeps checkedBills in step with the user's ticks. The contains test stops a bill from being
     * added twice, and remove drops one equal entry.
     */
    private void updateChecked(ImportBill importBill, CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            if (!checkedBills.contains(importBill)) {
                checkedBills.add(importBill);
            }
        } else {
            checkedBills.remove(importBill);
        }
    }

    private void onItemClick(BaseViewHolder baseViewHolder, ImportBill importBill, View v) {
        if (clickListener != null) {
            // getAdapterPosition returns -1 when the row has been removed or is not yet laid out,
            // and such a tap is dropped.
            int pos = baseViewHolder.getAdapterPosition();
            if (pos == -1) {
                return;
            }
            clickListener.onClick(pos, importBill);
        }
    }

    /**
     * Returns a copy, so callers can change it without touching the adapter's selection; before
     * any selection exists it returns an empty list.
     */
    public List<ImportBill> getCheckedBills() {
        if (checkedBills == null) {
            return new ArrayList<>();
        }
        return new ArrayList<>(checkedBills);
    }

    public OnImportBillClickListener getClickListener() {
        return clickListener;
    }

    /**
     * Called with the position and bill of a tapped row, only while a listener is set and the
     * position is valid.
     */
    public interface OnImportBillClickListener {

        void onClick(int pos, ImportBill importBill);
    }

}
