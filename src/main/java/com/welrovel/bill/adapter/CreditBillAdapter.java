/*
 * Fills a credit bill row with its title, amount, posting period, repayment date and remaining
 * amount, and marks the current bill with a tag; the instalment count view is hidden on every row.
 */
package com.welrovel.bill.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.welrovel.bill.R;
import com.welrovel.bill.entity.CreditBill;
import com.welrovel.bill.utils.MoneyFormatUtils;

import androidx.annotation.NonNull;

import java.util.List;

public class CreditBillAdapter extends BaseQuickAdapter<CreditBill, BaseViewHolder> {

    public CreditBillAdapter(List<CreditBill> data) {
        super(R.layout.item_credit_bill, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, @NonNull CreditBill creditBill) {
        holder.setText(R.id.title, creditBill.getTitle());
        holder.setText(R.id.number, "账单金额：" + MoneyFormatUtils.formatDecimal2(creditBill.getNumber()));
        holder.setText(R.id.in_date, "入账周期：" + creditBill.getInDate());
        holder.setText(R.id.repayment_date, "还款日期：" + creditBill.getRepaymentDay());
        // Zero or a negative remainder, such as -3.50 after overpaying, is shown as fully repaid
        // instead of as a number.
        if (creditBill.getRemindNumber() <= 0) {
            holder.setText(R.id.remind_num, "剩余待还：已还清");
        } else {
            holder.setText(R.id.remind_num, "剩余待还：" + MoneyFormatUtils.formatDecimal2(creditBill.getRemindNumber()));
        }
        // Both branches set the tag's visibility so a recycled row never keeps another bill's tag.
        if (creditBill.isCurrent()) {
            holder.setVisible(R.id.current_tag, true);
        } else {
            holder.setGone(R.id.current_tag, true);
        }
        holder.setGone(R.id.instalment_num, true);
    }

}
