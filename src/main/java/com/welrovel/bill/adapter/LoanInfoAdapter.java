/*
 * Renders one repayment period per row, showing commercial and provident-fund payment, principal,
 * interest, rate and remaining balance, with the sections chosen by loan type and the text greyed
 * once the period's date has passed. Tapping a section opens a dialog seeded from the
 * LoanCustomize record stored for that loan id and period. Confirming writes the values back,
 * creating the record if none exists and updating it otherwise, then calls the edit listener. The
 * adapter's context must be an AppCompatActivity, since every dialog is shown on its support
 * fragment manager.
 */
package com.welrovel.bill.adapter;

import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.blankj.utilcode.util.TimeUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.welrovel.bill.R;
import com.welrovel.bill.database.action.LoanCustomizeRepository;
import com.welrovel.bill.database.entity.LoanCustomize;
import com.welrovel.bill.dialog.LoanCustomizeDialog;
import com.welrovel.bill.dialog.LoanCustomizeNumberDialog;
import com.welrovel.bill.entity.LoanInfo;
import com.welrovel.bill.utils.DateUtils;
import com.welrovel.bill.utils.MoneyFormatUtils;

import androidx.annotation.NonNull;
import skin.support.content.res.SkinCompatResources;

import java.util.List;

/**
 * <p>
 * describe：还款信息适配器
 * </p>
 */
public class LoanInfoAdapter extends BaseQuickAdapter<LoanInfo, BaseViewHolder> {

    /**
     * Called after every saved adjustment by all four save methods; while null, saves happen
     * without notification.
     */
    private OnLoanEditListener editListener;
    /**
     * When true, rows get a card background with a distinct shape for the last row; when false,
     * any background is cleared. Defaults to false.
     */
    private boolean useBackground;

    public LoanInfoAdapter(List<LoanInfo> data) {
        super(R.layout.item_home_loan_info, data);
    }

    /**
     * 保存商业贷款利息调整
     */
    private void saveCommercialInterest(LoanInfo loanInfo, double rate) {
        // Looks up the record for this loan id and period. With none, a new record carrying only
        // the commercial interest is saved, with its other fields left at their defaults.
        // Otherwise only that one field changes on the existing record, so adjustments already
        // made for the same period through the other dialogs are kept.
        LoanCustomize OldLoanCustomize = LoanCustomizeRepository.findCustomizeByPeriod(loanInfo.getLoanId(), loanInfo.getPeriods());
        if (OldLoanCustomize == null) {
            LoanCustomize loanCustomize = new LoanCustomize();
            loanCustomize.setLoanId(loanInfo.getLoanId());
            loanCustomize.setPeriods(loanInfo.getPeriods());
            loanCustomize.setCommercialLoanInterest(rate);
            LoanCustomizeRepository.saveCustomize(loanCustomize);
        } else {
            OldLoanCustomize.setCommercialLoanInterest(rate);
            LoanCustomizeRepository.markCustomizeUpdated(OldLoanCustomize);
        }
        if (editListener != null) {
            editListener.edit();
        }
    }

    /**
     * 修改商业贷款利息
     * @param loanInfo 还款信息
     */
    private void showCommercialInterestDialog(LoanInfo loanInfo, View view) {
        // The dialog opens with the stored commercial interest for this period, or 0 when the
        // period has no record yet.
        LoanCustomize loanCustomize = LoanCustomizeRepository.findCustomizeByPeriod(loanInfo.getLoanId(), loanInfo.getPeriods());
        double loanInterest = 0;
        if (loanCustomize != null) {
            loanInterest = loanCustomize.getCommercialLoanInterest();
        }
        // The cast requires the adapter's context to be an AppCompatActivity; all four dialogs
        // share the fragment tag loan_customize.
        LoanCustomizeDialog.newInstance("商业贷款调整", loanInterest)
                .setListener(rate -> saveCommercialInterest(loanInfo, rate))
                .show(((AppCompatActivity) getContext()).getSupportFragmentManager(),"loan_customize");
    }

    /**
     * 保存公积金贷款利息调整
     */
    private void saveProvidentFundInterest(LoanInfo loanInfo, double rate) {
        // Same create-or-update flow as the commercial case, but only the provident-fund interest
        // field is written.
        LoanCustomize OldLoanCustomize = LoanCustomizeRepository.findCustomizeByPeriod(loanInfo.getLoanId(), loanInfo.getPeriods());
        if (OldLoanCustomize == null) {
            LoanCustomize loanCustomize = new LoanCustomize();
            loanCustomize.setLoanId(loanInfo.getLoanId());
            loanCustomize.setPeriods(loanInfo.getPeriods());
            loanCustomize.setProvidentFundLoanInterest(rate);
            LoanCustomizeRepository.saveCustomize(loanCustomize);
        } else {
            OldLoanCustomize.setProvidentFundLoanInterest(rate);
            LoanCustomizeRepository.markCustomizeUpdated(OldLoanCustomize);
        }
        if (editListener != null) {
            editListener.edit();
        }
    }

    /**
     * 修改公积金贷款利息
     * @param loanInfo 还款信息
     */
    private void showProvidentFundInterestDialog(LoanInfo loanInfo, View view) {
        // Seeds the dialog with 0 when the period has no record, otherwise with the stored
        // provident-fund interest.
        LoanCustomize loanCustomize = LoanCustomizeRepository.findCustomizeByPeriod(loanInfo.getLoanId(), loanInfo.getPeriods());
        double loanInterest = 0;
        if (loanCustomize != null) {
            loanInterest = loanCustomize.getProvidentFundLoanInterest();
        }
        LoanCustomizeDialog.newInstance("公积金贷款调整", loanInterest)
                .setListener(rate -> saveProvidentFundInterest(loanInfo, rate))
                .show(((AppCompatActivity) getContext()).getSupportFragmentManager(),"loan_customize");
    }

    /**
     * 保存商业贷款本金与利息调整
     */
    private void saveCommercialPrincipal(LoanInfo loanInfo, double principal, double rate) {
        // Writes both values from the two-field dialog: the first as commercial principal, the
        // second as the commercial interest number. The period's record is created if it is
        // missing.
        LoanCustomize OldLoanCustomize = LoanCustomizeRepository.findCustomizeByPeriod(loanInfo.getLoanId(), loanInfo.getPeriods());
        if (OldLoanCustomize == null) {
            LoanCustomize loanCustomize = new LoanCustomize();
            loanCustomize.setLoanId(loanInfo.getLoanId());
            loanCustomize.setPeriods(loanInfo.getPeriods());
            loanCustomize.setCommercialLoanPrincipal(principal);
            loanCustomize.setCommercialLoanInterestNumber(rate);
            LoanCustomizeRepository.saveCustomize(loanCustomize);
        } else {
            OldLoanCustomize.setCommercialLoanPrincipal(principal);
            OldLoanCustomize.setCommercialLoanInterestNumber(rate);
            LoanCustomizeRepository.markCustomizeUpdated(OldLoanCustomize);
        }
        if (editListener != null) {
            editListener.edit();
        }
    }

    /**
     * 修改商业贷款本金与利息
     */
    private void showCommercialPrincipalDialog(LoanInfo loanInfo, View view) {
        LoanCustomize loanCustomize = LoanCustomizeRepository.findCustomizeByPeriod(loanInfo.getLoanId(), loanInfo.getPeriods());
        // Both fields default to 0, so a period without a record opens the dialog with no
        // adjustments filled in.
        double loanPrincipal = 0;
        double loanRate = 0;
        if (loanCustomize != null) {
            loanPrincipal = loanCustomize.getCommercialLoanPrincipal();
            loanRate = loanCustomize.getCommercialLoanInterestNumber();
        }
        LoanCustomizeNumberDialog.newInstance("商业贷款调整", loanPrincipal, loanRate)
                .setConfirmListener((principal, rate) -> saveCommercialPrincipal(loanInfo, principal, rate))
                .show(((AppCompatActivity) getContext()).getSupportFragmentManager(),"loan_customize");
    }

    /**
     * 保存公积金贷款本金与利息调整
     */
    private void saveProvidentFundPrincipal(LoanInfo loanInfo, double principal, double rate) {
        // Provident-fund counterpart of saveCommercialPrincipal: principal and interest number are
        // written together, and other fields on an existing record are left untouched.
        LoanCustomize OldLoanCustomize = LoanCustomizeRepository.findCustomizeByPeriod(loanInfo.getLoanId(), loanInfo.getPeriods());
        if (OldLoanCustomize == null) {
            LoanCustomize loanCustomize = new LoanCustomize();
            loanCustomize.setLoanId(loanInfo.getLoanId());
            loanCustomize.setPeriods(loanInfo.getPeriods());
            loanCustomize.setProvidentFundLoanPrincipal(principal);
            loanCustomize.setProvidentFundLoanInterestNumber(rate);
            LoanCustomizeRepository.saveCustomize(loanCustomize);
        } else {
            OldLoanCustomize.setProvidentFundLoanPrincipal(principal);
            OldLoanCustomize.setProvidentFundLoanInterestNumber(rate);
            LoanCustomizeRepository.markCustomizeUpdated(OldLoanCustomize);
        }
        if (editListener != null) {
            editListener.edit();
        }
    }

    /**
     * 修改公积金贷款本金与利息
     */
    private void showProvidentFundPrincipalDialog(LoanInfo loanInfo, View view) {
        LoanCustomize loanCustomize = LoanCustomizeRepository.findCustomizeByPeriod(loanInfo.getLoanId(), loanInfo.getPeriods());
        double loanPrincipal = 0;
        double loanRate = 0;
        if (loanCustomize != null) {
            loanPrincipal = loanCustomize.getProvidentFundLoanPrincipal();
            loanRate = loanCustomize.getProvidentFundLoanInterestNumber();
        }
        LoanCustomizeNumberDialog.newInstance("公积金贷款调整", loanPrincipal, loanRate)
                .setConfirmListener((principal, rate) -> saveProvidentFundPrincipal(loanInfo, principal, rate))
                .show(((AppCompatActivity) getContext()).getSupportFragmentManager(),"loan_customize");
    }

    /**
     * Runs on each bind, often on a recycled holder, which is why the background and text colors
     * are assigned in both branches of each check.
     */
    @Override
    protected void convert(@NonNull BaseViewHolder holder, @NonNull LoanInfo loanInfo) {
        if (useBackground) {
            // Compares the holder's layout position with the last index: with 10 rows, position 9
            // gets the bottom shape and positions 0 to 8 get the middle shape.
            if (holder.getLayoutPosition() == getItemCount() - 1) {
                holder.findView(R.id.parent_layout).setBackground(SkinCompatResources.getDrawable(getContext(), R.drawable.shape_bg_main_bill_bottom));
            } else {
                holder.findView(R.id.parent_layout).setBackground(SkinCompatResources.getDrawable(getContext(), R.drawable.shape_bg_main_bill_middle));
            }
        } else {
            // Clearing is needed because a recycled holder may still carry a shape from an earlier
            // bind made with the flag on.
            holder.findView(R.id.parent_layout).setBackground(null);
        }

        // A period of 3 shows as 第3期; the date string is shown exactly as stored.
        holder.setText(R.id.periods, "第" + loanInfo.getPeriods() + "期");
        holder.setText(R.id.date, loanInfo.getDate());

        // 根据贷款类型调整布局
        if (loanInfo.getLoanType() == 1) {
            // Loan type 1 shows only the commercial payment and interest sections, with their
            // titles hidden.
            holder.setVisible(R.id.commercial_loan_layout, true);
            holder.setGone(R.id.provident_fund_loan_layout, true);
            holder.setVisible(R.id.commercial_loan_interest_layout, true);
            holder.setGone(R.id.provident_fund_loan_interest_layout, true);
            holder.setGone(R.id.commercial_loan_title, true);
            holder.setGone(R.id.commercial_loan_interest_title, true);
        } else if (loanInfo.getLoanType() == 2) {
            // Loan type 2 mirrors type 1 for provident fund.
            holder.setGone(R.id.commercial_loan_layout, true);
            holder.setVisible(R.id.provident_fund_loan_layout, true);
            holder.setGone(R.id.commercial_loan_interest_layout, true);
            holder.setVisible(R.id.provident_fund_loan_interest_layout, true);
            holder.setGone(R.id.provident_fund_loan_title, true);
            holder.setGone(R.id.provident_fund_loan_interest_title, true);
        } else {
            // Any other type shows both pairs of sections and sets all four titles visible again,
            // undoing what a type 1 or 2 bind may have hidden on a recycled holder.
            holder.setVisible(R.id.commercial_loan_layout, true);
            holder.setVisible(R.id.provident_fund_loan_layout, true);
            holder.setVisible(R.id.commercial_loan_interest_layout, true);
            holder.setVisible(R.id.provident_fund_loan_interest_layout, true);
            holder.setVisible(R.id.commercial_loan_title, true);
            holder.setVisible(R.id.commercial_loan_interest_title, true);
            holder.setVisible(R.id.provident_fund_loan_title, true);
            holder.setVisible(R.id.provident_fund_loan_interest_title, true);
        }
        // All six amounts are filled whatever the loan type, so hidden sections still hold values.
        // Amounts go through formatDecimal2, while the rates below are printed raw.
        holder.setText(R.id.commercial_loan_number, "还款：" + MoneyFormatUtils.formatDecimal2(loanInfo.getCommercialLoanNumber()));
        holder.setText(R.id.commercial_loan_principal, "本金：" + MoneyFormatUtils.formatDecimal2(loanInfo.getCommercialLoanPrincipal()));
        holder.setText(R.id.commercial_loan_interest, "利息：" + MoneyFormatUtils.formatDecimal2(loanInfo.getCommercialLoanInterest()));


        holder.setText(R.id.provident_fund_loan_number, "还款：" + MoneyFormatUtils.formatDecimal2(loanInfo.getProvidentFundLoanNumber()));
        holder.setText(R.id.provident_fund_loan_principal, "本金：" + MoneyFormatUtils.formatDecimal2(loanInfo.getProvidentFundLoanPrincipal()));
        holder.setText(R.id.provident_fund_loan_interest, "利息：" + MoneyFormatUtils.formatDecimal2(loanInfo.getProvidentFundLoanInterest()));

        // Rates are concatenated without formatting, so 4.9 shows as 利率：4.9%.
        holder.setText(R.id.commercial_loan_interest_rate, "利率：" + loanInfo.getCommercialLoanRate() + "%");
        holder.setText(R.id.provident_fund_loan_interest_rate, "利率：" + loanInfo.getProvidentFundLoanRate() + "%");

        // Remaining balances are shown in units of 万 (ten thousand): 1234567 becomes 123.4567,
        // which is passed to roundTo2Decimals before 万 is appended.
        holder.setText(R.id.commercial_loan_remainder, "剩余：" + MoneyFormatUtils.roundTo2Decimals(loanInfo.getCommercialLoanRemainder() / 10000.0) + "万");
        holder.setText(R.id.provident_fund_loan_remainder, "剩余：" + MoneyFormatUtils.roundTo2Decimals(loanInfo.getProvidentFundLoanRemainder() / 10000.0) + "万");

        long currentTime = System.currentTimeMillis();
        // The stored date must follow the pattern yyyy年MM月dd日 for this parse to match the text
        // shown above.
        long loanTime = TimeUtils.string2Millis(loanInfo.getDate(), "yyyy年MM月dd日");
        // A row is greyed when DateUtils.getDayEndTime of its date is earlier than the current
        // time; otherwise normal colors are restored.
        if (DateUtils.getDayEndTime(loanTime) < currentTime) {
            // Every text view, titles included, is colored, even the ones hidden for the current
            // loan type.
            holder.setTextColor(R.id.periods, SkinCompatResources.getColor(getContext(), R.color.grey));
            holder.setTextColor(R.id.date, SkinCompatResources.getColor(getContext(), R.color.grey));

            holder.setTextColor(R.id.commercial_loan_title, SkinCompatResources.getColor(getContext(), R.color.grey));
            holder.setTextColor(R.id.commercial_loan_number, SkinCompatResources.getColor(getContext(), R.color.grey));
            holder.setTextColor(R.id.commercial_loan_principal, SkinCompatResources.getColor(getContext(), R.color.grey));
            holder.setTextColor(R.id.commercial_loan_interest, SkinCompatResources.getColor(getContext(), R.color.grey));

            holder.setTextColor(R.id.provident_fund_loan_title, SkinCompatResources.getColor(getContext(), R.color.grey));
            holder.setTextColor(R.id.provident_fund_loan_number, SkinCompatResources.getColor(getContext(), R.color.grey));
            holder.setTextColor(R.id.provident_fund_loan_principal, SkinCompatResources.getColor(getContext(), R.color.grey));
            holder.setTextColor(R.id.provident_fund_loan_interest, SkinCompatResources.getColor(getContext(), R.color.grey));

            holder.setTextColor(R.id.commercial_loan_interest_title, SkinCompatResources.getColor(getContext(), R.color.grey));
            holder.setTextColor(R.id.commercial_loan_interest_rate, SkinCompatResources.getColor(getContext(), R.color.grey));
            holder.setTextColor(R.id.commercial_loan_remainder, SkinCompatResources.getColor(getContext(), R.color.grey));

            holder.setTextColor(R.id.provident_fund_loan_interest_title, SkinCompatResources.getColor(getContext(), R.color.grey));
            holder.setTextColor(R.id.provident_fund_loan_interest_rate, SkinCompatResources.getColor(getContext(), R.color.grey));
            holder.setTextColor(R.id.provident_fund_loan_remainder, SkinCompatResources.getColor(getContext(), R.color.grey));
        } else {
            // Explicit normal colors are needed because a recycled holder may still be grey from a
            // past period; the date alone uses darkGrey.
            holder.setTextColor(R.id.periods, SkinCompatResources.getColor(getContext(), R.color.black));
            holder.setTextColor(R.id.date, SkinCompatResources.getColor(getContext(), R.color.darkGrey));

            holder.setTextColor(R.id.commercial_loan_title, SkinCompatResources.getColor(getContext(), R.color.black));
            holder.setTextColor(R.id.commercial_loan_number, SkinCompatResources.getColor(getContext(), R.color.black));
            holder.setTextColor(R.id.commercial_loan_principal, SkinCompatResources.getColor(getContext(), R.color.black));
            holder.setTextColor(R.id.commercial_loan_interest, SkinCompatResources.getColor(getContext(), R.color.black));

            holder.setTextColor(R.id.provident_fund_loan_title, SkinCompatResources.getColor(getContext(), R.color.black));
            holder.setTextColor(R.id.provident_fund_loan_number, SkinCompatResources.getColor(getContext(), R.color.black));
            holder.setTextColor(R.id.provident_fund_loan_principal, SkinCompatResources.getColor(getContext(), R.color.black));
            holder.setTextColor(R.id.provident_fund_loan_interest, SkinCompatResources.getColor(getContext(), R.color.black));

            holder.setTextColor(R.id.commercial_loan_interest_title, SkinCompatResources.getColor(getContext(), R.color.black));
            holder.setTextColor(R.id.commercial_loan_interest_rate, SkinCompatResources.getColor(getContext(), R.color.black));
            holder.setTextColor(R.id.commercial_loan_remainder, SkinCompatResources.getColor(getContext(), R.color.black));

            holder.setTextColor(R.id.provident_fund_loan_interest_title, SkinCompatResources.getColor(getContext(), R.color.black));
            holder.setTextColor(R.id.provident_fund_loan_interest_rate, SkinCompatResources.getColor(getContext(), R.color.black));
            holder.setTextColor(R.id.provident_fund_loan_remainder, SkinCompatResources.getColor(getContext(), R.color.black));
        }

        // Listeners are rebound on every bind so each lambda captures this row's LoanInfo; the
        // interest layouts open the single-value dialog.
        holder.findView(R.id.commercial_loan_interest_layout).setOnClickListener(view -> showCommercialInterestDialog(loanInfo, view));
        holder.findView(R.id.provident_fund_loan_interest_layout).setOnClickListener(view -> showProvidentFundInterestDialog(loanInfo, view));

        // The payment layouts open the two-field dialog for principal and interest number.
        holder.findView(R.id.commercial_loan_layout).setOnClickListener(view -> showCommercialPrincipalDialog(loanInfo, view));
        holder.findView(R.id.provident_fund_loan_layout).setOnClickListener(view -> showProvidentFundPrincipalDialog(loanInfo, view));

    }

    /**
     * Applies to saves made after it is set; passing null stops notifications.
     */
    public void setEditListener(OnLoanEditListener editListener) {
        this.editListener = editListener;
    }

    /**
     * Only rows bound after the call pick up the change; rows already drawn keep their background
     * until they are rebound.
     */
    public void setUseBackground(boolean useBackground) {
        this.useBackground = useBackground;
    }

    /**
     * Has no arguments, so a receiver learns only that some period's adjustment was saved, not
     * which one.
     */
    public interface OnLoanEditListener {
        /**
         * 修改
         */
        void edit();
    }

}
