/*
 * Lists currencies with their code, name and two rate lines, and highlights the one whose code
 * matches selectedCode. Each row has two edit buttons, and both open the same rate dialog. Both
 * apply paths store the new rate on the Currency, save it through CurrencyAction, and redraw that
 * row.
 */
package com.welrovel.bill.adapter;

import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.welrovel.bill.R;
import com.welrovel.bill.database.action.CurrencyAction;
import com.welrovel.bill.database.entity.Currency;
import com.welrovel.bill.dialog.CurrencyRateEditDialog;
import com.welrovel.bill.utils.MoneyFormatUtils;

import androidx.annotation.NonNull;

import java.util.List;

public class CurrencyRateAdapter extends BaseQuickAdapter<Currency, BaseViewHolder> {
    /**
     * Currency code of the highlighted row; while it is null, no row matches.
     */
    private String selectedCode;

    public CurrencyRateAdapter(List<Currency> data) {
        super(R.layout.item_currency_info, data);
    }

    // 打开汇率编辑弹窗（rate_two 模式）
    private void editRateTwo(Currency currency, BaseViewHolder baseViewHolder, View view) {
        // The dialog is prefilled with the current rate and symbol and shown with the tag
        // "edit_rate". The context must be an AppCompatActivity.
        CurrencyRateEditDialog.newInstance(currency.getRate(), currency.getSymbol())
                .setListener(rate -> applyRateTwo(currency, baseViewHolder, rate))
                .show(((AppCompatActivity) getContext()).getSupportFragmentManager(), "edit_rate");
    }

    /**
     * The row position is read when the dialog returns, so it reflects any moves made while the
     * dialog was open.
     */
    private void applyRateOne(Currency currency, BaseViewHolder baseViewHolder, double rate) {
        currency.setRate(rate);
        CurrencyAction.saveCurrency(currency);
        notifyItemChanged(baseViewHolder.getAdapterPosition());
    }

    // 打开汇率编辑弹窗（rate_one 模式）
    private void editRateOne(Currency currency, BaseViewHolder baseViewHolder, View view) {
        CurrencyRateEditDialog.newInstance(currency.getRate(), currency.getSymbol())
                .setListener(rate -> applyRateOne(currency, baseViewHolder, rate))
                .show(((AppCompatActivity) getContext()).getSupportFragmentManager(), "edit_rate");
    }

    /**
     * Same steps as applyRateOne: mutate, persist, redraw the row.
     */
    private void applyRateTwo(Currency currency, BaseViewHolder baseViewHolder, double rate) {
        currency.setRate(rate);
        CurrencyAction.saveCurrency(currency);
        notifyItemChanged(baseViewHolder.getAdapterPosition());
    }

    /**
     * Setting the code does not redraw anything; the caller has to refresh the list for the
     * highlight to move.
     */
    public void setSelectedCode(String selectedCode) {
        this.selectedCode = selectedCode;
    }

    @Override
    protected void convert(@NonNull BaseViewHolder baseViewHolder, @NonNull Currency currency) {
        baseViewHolder.setText(R.id.code, currency.getCurrencyCode());
        baseViewHolder.setText(R.id.name, currency.getCurrencyName());
        
        // 汇率显示
        baseViewHolder.setText(R.id.rate_one, getContext().getString(R.string.currency_rate_info,
                currency.getCurrencyCode(), "" + MoneyFormatUtils.formatDecimal2(1.0 / currency.getRate())));
        // rate_one shows the inverse, 1 / rate; a rate of 7.2 gives about 0.139 before formatting.
        // rate_two shows the stored rate as it is.
        baseViewHolder.setText(R.id.rate_two, getContext().getString(R.string.currency_rate_info_two,
                String.valueOf(currency.getRate()), currency.getCurrencyCode()));
        
        // 已选则高亮显示
        if (currency.getCurrencyCode().equals(selectedCode)) {
            // Selected rows show the tick and use the primary text color on the code, the
            // separator and the name.
            baseViewHolder.setVisible(R.id.tick, true);
            baseViewHolder.setTextColor(R.id.code, skin.support.content.res.SkinCompatResources.getColor(getContext(), R.color.textColorPrimary));
            baseViewHolder.setTextColor(R.id.line, skin.support.content.res.SkinCompatResources.getColor(getContext(), R.color.textColorPrimary));
            baseViewHolder.setTextColor(R.id.name, skin.support.content.res.SkinCompatResources.getColor(getContext(), R.color.textColorPrimary));
        } else {
            // Both branches set every styled view, so a recycled row never keeps an earlier
            // highlight.
            baseViewHolder.setGone(R.id.tick, true);
            baseViewHolder.setTextColor(R.id.code, skin.support.content.res.SkinCompatResources.getColor(getContext(), R.color.black));
            baseViewHolder.setTextColor(R.id.line, skin.support.content.res.SkinCompatResources.getColor(getContext(), R.color.black));
            baseViewHolder.setTextColor(R.id.name, skin.support.content.res.SkinCompatResources.getColor(getContext(), R.color.black));
        }
        
        // 点击汇率编辑按钮
        baseViewHolder.findView(R.id.rate_edit_two).setOnClickListener(view ->
                editRateTwo(currency, baseViewHolder, view));
        // Either button leads to the same save path, because both apply methods run the same
        // steps.
        baseViewHolder.findView(R.id.rate_edit_one).setOnClickListener(view ->
                editRateOne(currency, baseViewHolder, view));
    }
}
