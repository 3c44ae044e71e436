/*
 * Drives a paged bill-entry form in which each page is one tab: expense categories, income
 * categories, transfer or debt, picked by tab name, with the page count equal to pageType.
 * Category pages build a nested five-column grid of category ids and report choices through
 * CategorySelectListener. The transfer and debt pages let the user pick assets through dialogs and
 * show derived amounts. The host pushes amount and fee in through setAmount and setFee, which
 * recompute the transfer and debt figures, and reads the results back through getters. Text views
 * cached during binding are repainted in place by the recalc methods.
 */
package com.welrovel.bill.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.blankj.utilcode.util.ToastUtils;
import com.welrovel.bill.R;
import com.welrovel.bill.activity.category.AddChildCategoryActivity;
import com.welrovel.bill.activity.category.AddParentCategoryActivity;
import com.welrovel.bill.activity.category.CategoryEditActivity;
import com.welrovel.bill.application.MyApplication;
import com.welrovel.bill.database.CategoryDefaults;
import com.welrovel.bill.database.action.AssetRepository;
import com.welrovel.bill.database.action.ChildCategoryHelper;
import com.welrovel.bill.database.action.CurrencyAction;
import com.welrovel.bill.database.action.LendDao;
import com.welrovel.bill.database.action.ParentCategoryActions;
import com.welrovel.bill.database.action.SettingAction;
import com.welrovel.bill.database.action.TabWeightAction;
import com.welrovel.bill.database.action.TransferDao;
import com.welrovel.bill.database.entity.Asset;
import com.welrovel.bill.database.entity.Lend;
import com.welrovel.bill.database.entity.Transfer;
import com.welrovel.bill.dialog.CurrencyEditDialog;
import com.welrovel.bill.dialog.bottomDialog.AssetSelectDialog;
import com.welrovel.bill.utils.ActivityLauncher;
import com.welrovel.bill.utils.ImageUtils;
import com.welrovel.bill.utils.MoneyFormatUtils;

import java.util.ArrayList;
import java.util.List;

import org.litepal.LitePalApplication;

/**
 * Uses the raw RecyclerView.Adapter type, so creating and binding work with the base ViewHolder
 * and dispatch by instanceof.
 */
public class CategoryPagerAdapter extends RecyclerView.Adapter {

    /**
     * View type codes returned by typeFromName and used by onCreateViewHolder; any other value
     * falls through to the debt layout.
     */
    private static final int TYPE_PAY = 1;
    private static final int TYPE_INCOME = 2;
    private static final int TYPE_TRANSFER = 3;
    private static final int TYPE_LEND = 4;

    /**
     * Sentinel ids placed in the same Integer list as category ids. The item click handlers
     * compare the clicked value against them to open the add-parent, add-child or edit screens
     * instead of selecting a category. The list can also hold -1 as the slot where child
     * categories expand.
     */
    public static final int ADD_PARENT_ITEM = -999;
    public static final int ADD_CHILD_ITEM = -998;
    public static final int EDIT_ITEM = -997;

    /**
     * Cast to Activity or AppCompatActivity when launching screens and dialogs. Dialog clicks
     * check instanceof AppCompatActivity first, but screen launches and the currency edit dialogs
     * cast directly.
     */
    private Context context;
    /**
     * Used to filter hidden categories per book and handed to the sort adapters through
     * setTimestamp; setBookId rebinds every page.
     */
    private long bookId;
    // 一级分类id
    private int parentCategoryId = -1;
    // 二级分类id
    private int categoryId = -1;

    // 收入 分类id
    private int childCategoryId = -1;

    /**
     * Income category id picked on the income page. A top-level income click sets it together with
     * childCategoryId, while a nested income pick sets it alone. It is read back through
     * getTransferCategoryId.
     */
    private int transferCategoryId = -1;

    /**
     * Source and destination of a transfer. Either may be null until chosen, and most transfer
     * helpers branch on that.
     */
    private Asset fromAsset;
    private Asset toAsset;
    /**
     * Values as last pushed in by setAmount and setFee. The fee is also added to the debt
     * repayment amount when lendType is 2 or 4.
     */
    private double amount;
    private double fee;
    /**
     * Derived by recalcTransferAmounts. fromAmount is the sum leaving fromAsset, and toAmount is
     * the sum arriving at toAsset in that asset's currency. A manual currency edit on the
     * add-amount view can overwrite toAmount.
     */
    private double fromAmount;
    private double toAmount;
    /**
     * Number of pages returned by getItemCount. The value 2 also switches tab lookup to the
     * expense/income list.
     */
    private int pageType;
    /**
     * Views captured from the most recent transfer bind, so that recalculations started outside
     * binding (setAmount, setFee, a mode change) can repaint them. They stay null until the
     * transfer page binds, and recalcTransferAmounts skips repainting while any is null.
     */
    private TextView fromReduceView;
    private TextView toAddView;
    private RadioButton radioOneView;
    private RadioButton radioTwoView;
    /**
     * Captured in the transfer bind before updateRepaymentCheck first runs; that method uses it
     * directly, so it must be bound before the method is called.
     */
    private LinearLayout repaymentLayout;
    /**
     * Starts true and is reset to true whenever updateRepaymentCheck shows the option. Tapping the
     * layout toggles it, and isRepaymentChecked reads it.
     */
    private boolean repaymentChecked = true;
    /**
     * Checkbox of the debt page, assigned during its bind; isGeneralBillChecked reports false
     * while it is null.
     */
    private CheckBox generalBillCheck;

    /**
     * 债务
     */
    private double baseAmount;
    /**
     * lendAmount mirrors baseAmount. repaymentAmount is the same figure in repaymentAsset's
     * currency, plus the fee for lendType 2 and 4. recalcLendAmount recomputes both.
     */
    private double lendAmount;
    private double repaymentAmount;
    /**
     * Debt page views captured at bind and repainted by updateLendTexts; recalcLendAmount does
     * nothing while either is null.
     */
    private TextView lendReduceView;
    private TextView assetReduceView;
    /**
     * The debt account and the account money moves through. The type of lendAsset decides which
     * pair of lendType values applies.
     */
    private Asset lendAsset;
    private Asset repaymentAsset;
    /**
     * The two buttons set it to 1 or 2 when lendAsset has type 6, and to 3 or 4 otherwise.
     * bindLendItem coerces it into the matching pair when an asset is shown. It is 0 until
     * something sets it.
     */
    private int lendType;

    private CategorySelectListener categoryListener;
    private AssetPairListener transferListener;
    private LendTypeListener lendListener;

    /**
     * Chooses the sentinel that ends both category lists: EDIT_ITEM when true, ADD_PARENT_ITEM
     * otherwise.
     */
    private boolean isIncome;

    /**
     * Only stores the arguments; nothing is bound or computed until RecyclerView requests pages.
     */
    public CategoryPagerAdapter(int pageType, long bookId, Context context) {
        this.context = context;
        this.bookId = bookId;
        this.pageType = pageType;
    }

    /**
     * Writes the transfer amounts and the two mode labels into the cached views. Callers must
     * ensure that fromAsset, toAsset and all four cached views are non-null, as
     * recalcTransferAmounts and the manual edit listener both check.
     */
    private void updateTransferTexts(boolean recalcManual) {
        if (fromAmount != 0) {
            fromReduceView.setVisibility(View.VISIBLE);
            // A currency symbol is prefixed only when the asset has a currency present in the
            // symbol map; otherwise the bare formatted number is shown.
            if (!TextUtils.isEmpty(fromAsset.getCurrency()) && CurrencyAction.getSymbolMap().containsKey(fromAsset.getCurrency())) {
                fromReduceView.setText("-" + CurrencyAction.getSymbolMap().get(fromAsset.getCurrency()) + MoneyFormatUtils.formatMoney(fromAmount));
            } else {
                fromReduceView.setText("-" + MoneyFormatUtils.formatMoney(fromAmount));
            }
        } else {
            fromReduceView.setVisibility(View.GONE);
        }
        if (toAmount != 0) {
            toAddView.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(toAsset.getCurrency()) && CurrencyAction.getSymbolMap().containsKey(toAsset.getCurrency())) {
                toAddView.setText("+" + CurrencyAction.getSymbolMap().get(toAsset.getCurrency()) + MoneyFormatUtils.formatMoney(toAmount));
            } else {
                toAddView.setText("+" + MoneyFormatUtils.formatMoney(toAmount));
            }
        } else {
            toAddView.setVisibility(View.GONE);
        }
        // The mode options appear only when there is a fee, because with fee 0 both modes give
        // identical amounts on both sides.
        if (fee != 0) {
            radioOneView.setVisibility(View.VISIBLE);
            radioTwoView.setVisibility(View.VISIBLE);
            // With no currency on either side, the labels use plain arithmetic. For example,
            // amount 100 and fee 5 fill transfer_info with 105, 100, 5 for option one and with
            // 100, 95, 5 for option two.
            if (TextUtils.isEmpty(fromAsset.getCurrency()) && TextUtils.isEmpty(toAsset.getCurrency())) {
                radioOneView.setText(LitePalApplication.getContext().getString(R.string.transfer_info, MoneyFormatUtils.formatDecimal2(fee + amount), MoneyFormatUtils.formatDecimal2(amount), MoneyFormatUtils.formatDecimal2(fee)));
                radioTwoView.setText(LitePalApplication.getContext().getString(R.string.transfer_info, MoneyFormatUtils.formatDecimal2(amount), MoneyFormatUtils.formatDecimal2(amount - fee), MoneyFormatUtils.formatDecimal2(fee)));
            } else {
                // When recalcManual is true, each label converts its arriving part with the ratio
                // of the two convertToCny results; rates returned as 1 and 0.5 turn 100 into 200.
                // When it is false, both labels show the manually edited toAmount as is.
                if (recalcManual) {
                    double fromRate = CurrencyAction.convertToCny(fromAsset.getCurrency());
                    double toRate = CurrencyAction.convertToCny(toAsset.getCurrency());
                    radioOneView.setText(LitePalApplication.getContext().getString(R.string.transfer_info, MoneyFormatUtils.formatDecimal2(fee + amount), MoneyFormatUtils.formatDecimal2(amount * fromRate / toRate), MoneyFormatUtils.formatDecimal2(fee)));
                    radioTwoView.setText(LitePalApplication.getContext().getString(R.string.transfer_info, MoneyFormatUtils.formatDecimal2(amount), MoneyFormatUtils.formatDecimal2((amount - fee) * fromRate / toRate), MoneyFormatUtils.formatDecimal2(fee)));
                } else {
                    radioOneView.setText(LitePalApplication.getContext().getString(R.string.transfer_info, MoneyFormatUtils.formatDecimal2(fee + amount), MoneyFormatUtils.formatDecimal2(toAmount), MoneyFormatUtils.formatDecimal2(fee)));
                    radioTwoView.setText(LitePalApplication.getContext().getString(R.string.transfer_info, MoneyFormatUtils.formatDecimal2(amount), MoneyFormatUtils.formatDecimal2(toAmount), MoneyFormatUtils.formatDecimal2(fee)));
                }
            }
        } else {
            radioOneView.setVisibility(View.GONE);
            radioTwoView.setVisibility(View.GONE);
        }
    }

    /**
     * Rebuilds both debt figures from baseAmount and repaints them. It returns early until the
     * debt page has bound and a lendAsset is set, so an earlier setAmount or setFee only stores
     * values.
     */
    private void recalcLendAmount() {
        if (lendReduceView == null || assetReduceView == null || lendAsset == null) {
            return;
        }
        lendAmount = baseAmount;
        repaymentAmount = lendAmount;
        // The account side is divided by the repayment currency's convertToCny result and rounded
        // to two decimals; base 100 with a rate returned as 4 gives 25.0. Without a currency it
        // stays equal to lendAmount.
        if (repaymentAsset != null && !TextUtils.isEmpty(repaymentAsset.getCurrency())) {
            repaymentAmount /= CurrencyAction.convertToCny(repaymentAsset.getCurrency());
            repaymentAmount = MoneyFormatUtils.roundTo2Decimals(repaymentAmount);
        }
        // Only lendType 2 and 4 add the fee, and only to the account side; 25.0 with fee 1 becomes
        // 26.0, while lendAmount never includes the fee.
        if (lendType == 2 || lendType == 4) {
            repaymentAmount += fee;
        }
        updateLendTexts();
    }

    /**
     * Derives fromAmount and toAmount from amount, fee and the stored transfer mode, then converts
     * toAmount into toAsset's currency. Mode 0 charges the fee on top: amount 100 with fee 5 gives
     * 105 out and 100 in. Any other mode takes the fee from the transfer: 100 out and 95 in.
     */
    private void recalcTransferAmounts() {
        int transferMode = SettingAction.getTransferMode();
        if (transferMode == 0) {
            fromAmount = fee + amount;
        } else {
            fromAmount = amount;
        }
        if (transferMode == 0) {
            toAmount = amount;
        } else {
            toAmount = amount - fee;
            // A fee above the amount would make the arriving side negative, so it is clamped to 0;
            // amount 3 with fee 5 arrives as 0.
            if (toAmount < 0) {
                toAmount = 0;
            }
        }
        // Conversion runs when either asset has a currency. It multiplies by the source rate,
        // divides by the destination rate and rounds to two decimals, which discards any earlier
        // manual edit of toAmount.
        if (fromAsset != null && toAsset != null && (!TextUtils.isEmpty(fromAsset.getCurrency()) || !TextUtils.isEmpty(toAsset.getCurrency()))) {
            toAmount = toAmount * CurrencyAction.convertToCny(fromAsset.getCurrency()) / CurrencyAction.convertToCny(toAsset.getCurrency());
            toAmount = MoneyFormatUtils.roundTo2Decimals(toAmount);
        }
        // Repaints only once every cached view and both assets exist, because updateTransferTexts
        // uses all of them directly.
        if (fromReduceView != null && toAddView != null && radioOneView != null && radioTwoView != null && fromAsset != null && toAsset != null) {
            updateTransferTexts(true);
        }
    }

    /**
     * Shows the source asset's name, icon and balance. When none is chosen, it clears the slot
     * back to the placeholder icon tinted black.
     */
    private void bindFromAsset(TransferViewHolder transferViewHolder) {
        if (fromAsset != null) {
            transferViewHolder.fromAssetName.setText(fromAsset.getAssetName());
            transferViewHolder.fromAssetNum.setVisibility(View.VISIBLE);
            ImageUtils.setIconImageForVip(context, transferViewHolder.fromAssetIcon, fromAsset.getCurrentIcon());
            if (!TextUtils.isEmpty(fromAsset.getCurrency()) && CurrencyAction.getSymbolMap().containsKey(fromAsset.getCurrency())) {
                String symbol = CurrencyAction.getSymbolMap().get(fromAsset.getCurrency());
                // With a symbol, a negative balance puts the minus ahead of the symbol, and the
                // formatted absolute value follows. Without a symbol, formatMoney receives the
                // signed value.
                if (fromAsset.getAssetNumber() >= 0) {
                    transferViewHolder.fromAssetNum.setText("余额：" + symbol + MoneyFormatUtils.formatMoney(fromAsset.getAssetNumber()));
                } else {
                    transferViewHolder.fromAssetNum.setText("余额：-" + symbol + MoneyFormatUtils.formatMoney(Math.abs(fromAsset.getAssetNumber())));
                }
            } else {
                transferViewHolder.fromAssetNum.setText("余额：" + MoneyFormatUtils.formatMoney(fromAsset.getAssetNumber()));
            }
        } else {
            transferViewHolder.fromAssetName.setText("");
            transferViewHolder.fromAssetNum.setVisibility(View.GONE);
            transferViewHolder.fromAssetIcon.setImageResource(R.mipmap.ic_no_asset);
            transferViewHolder.fromAssetIcon.setImageTintList(skin.support.content.res.SkinCompatResources.getColorStateList(context, R.color.black));
        }
    }

    /**
     * Shows the checkbox only once a lendAsset exists and unchecks it on every call, so any change
     * of lend direction or lend asset clears the user's choice. The debt page bind must assign
     * generalBillCheck before this runs.
     */
    private void updateGeneralBillCheck() {
        if (lendAsset != null) {
            generalBillCheck.setVisibility(View.VISIBLE);
            generalBillCheck.setChecked(false);
        } else {
            generalBillCheck.setVisibility(View.GONE);
        }
    }

    /**
     * Applies the current lendType to the buttons, recomputes the amounts, resets the checkbox and
     * notifies the listener. All of this happens only when a lendAsset is already set, for example
     * through setLendAsset before binding.
     */
    private void bindLendHolder(LendViewHolder lendViewHolder) {
        if (lendAsset != null) {
            updateLendButtons(lendViewHolder);
            recalcLendAmount();
            updateGeneralBillCheck();
            if (lendListener != null) {
                lendListener.onLendTypeChanged(lendType);
            }
        }
    }

    /**
     * Shows the account-side asset with its name, icon and signed balance, or resets the slot to
     * the black-tinted placeholder when none is chosen.
     */
    private void bindAssetHolder(LendViewHolder lendViewHolder) {
        if (repaymentAsset != null) {
            lendViewHolder.assetName.setText(repaymentAsset.getAssetName());
            lendViewHolder.assetNum.setVisibility(View.VISIBLE);
            ImageUtils.setIconImageForVip(context, lendViewHolder.assetIcon, repaymentAsset.getCurrentIcon());
            if (!TextUtils.isEmpty(repaymentAsset.getCurrency()) && CurrencyAction.getSymbolMap().containsKey(repaymentAsset.getCurrency())) {
                String symbol = CurrencyAction.getSymbolMap().get(repaymentAsset.getCurrency());
                if (repaymentAsset.getAssetNumber() >= 0) {
                    lendViewHolder.assetNum.setText("余额：" + symbol + MoneyFormatUtils.formatMoney(repaymentAsset.getAssetNumber()));
                } else {
                    lendViewHolder.assetNum.setText("余额：-" + symbol + MoneyFormatUtils.formatMoney(Math.abs(repaymentAsset.getAssetNumber())));
                }
            } else {
                lendViewHolder.assetNum.setText("余额：" + MoneyFormatUtils.formatMoney(repaymentAsset.getAssetNumber()));
            }
        } else {
            lendViewHolder.assetName.setText("");
            lendViewHolder.assetNum.setVisibility(View.GONE);
            lendViewHolder.assetIcon.setImageResource(R.mipmap.ic_no_asset);
            lendViewHolder.assetIcon.setImageTintList(skin.support.content.res.SkinCompatResources.getColorStateList(context, R.color.black));
        }
    }

    /**
     * Fills the debt account slot and coerces lendType into the pair that matches the asset. For
     * type 6, any value but 2 becomes 1; otherwise any value but 4 becomes 3. For example, a
     * leftover 4 becomes 1 when a type 6 asset is chosen.
     */
    private void bindLendItem(LendViewHolder lendViewHolder) {
        if (lendAsset != null) {
            lendViewHolder.lendName.setText(lendAsset.getAssetName());
            lendViewHolder.lendNum.setVisibility(View.VISIBLE);
            ImageUtils.setIconImageForVip(context, lendViewHolder.lendIcon, lendAsset.getCurrentIcon());
            lendViewHolder.typeLayout.setVisibility(View.VISIBLE);
            // Resets the highlight to the first button. In the page bind, bindLendHolder later
            // calls updateLendButtons, which sets alpha and hint from lendType.
            lendViewHolder.lendBtn.setAlpha(1f);
            lendViewHolder.repaymentBtn.setAlpha(0.4f);
            if (lendAsset.getAssetType() == 6) {
                lendViewHolder.assetName.setHint("选择借出扣款账户");
                lendViewHolder.lendNum.setText("剩余待收：" + MoneyFormatUtils.formatMoney(lendAsset.getAssetNumber()));
                lendViewHolder.lendBtn.setText("借出");
                lendViewHolder.repaymentBtn.setText("收款");
                if (lendType != 2) {
                    lendType = 1;
                }
            } else {
                lendViewHolder.assetName.setHint("选择借入到账账户");
                // The balance is negated for display, so an asset at -300 shows 300 still to
                // repay.
                lendViewHolder.lendNum.setText("剩余待还：" + MoneyFormatUtils.formatMoney(lendAsset.getAssetNumber() * -1));
                lendViewHolder.lendBtn.setText("借入");
                lendViewHolder.repaymentBtn.setText("还款");
                if (lendType != 4) {
                    lendType = 3;
                }
            }
        } else {
            lendViewHolder.lendName.setText("");
            lendViewHolder.lendNum.setVisibility(View.GONE);
            lendViewHolder.typeLayout.setVisibility(View.GONE);
            lendViewHolder.lendIcon.setImageResource(R.mipmap.ic_no_asset);
            lendViewHolder.lendIcon.setImageTintList(skin.support.content.res.SkinCompatResources.getColorStateList(context, R.color.black));
        }
    }

    /**
     * Gives the active button full alpha, dims the other to 0.4 and sets the account hint for the
     * chosen direction. lendType 1 or 3 counts as the first button; any other value counts as the
     * second.
     */
    private void updateLendButtons(LendViewHolder lendViewHolder) {
        if (lendAsset != null) {
            if (lendAsset.getAssetType() == 6) {
                if (lendType == 1) {
                    lendViewHolder.lendBtn.setAlpha(1);
                    lendViewHolder.repaymentBtn.setAlpha(0.4f);
                    lendViewHolder.assetName.setHint("选择借出扣款账户");
                } else {
                    lendViewHolder.lendBtn.setAlpha(0.4f);
                    lendViewHolder.repaymentBtn.setAlpha(1);
                    lendViewHolder.assetName.setHint("选择收款到账账户");
                }
            } else {
                if (lendType == 3) {
                    lendViewHolder.lendBtn.setAlpha(1);
                    lendViewHolder.repaymentBtn.setAlpha(0.4f);
                    lendViewHolder.assetName.setHint("选择借入到账账户");
                } else {
                    lendViewHolder.lendBtn.setAlpha(0.4f);
                    lendViewHolder.repaymentBtn.setAlpha(1);
                    lendViewHolder.assetName.setHint("选择还款扣款账户");
                }
            }
        }
    }

    /**
     * Shows the repayment toggle only when the destination asset has type 2. Each time it is shown
     * it is reset to checked, which discards an earlier untick.
     */
    private void updateRepaymentCheck() {
        if (toAsset != null && toAsset.getAssetType() == 2) {
            repaymentLayout.setVisibility(View.VISIBLE);
            ((ImageView) repaymentLayout.findViewById(R.id.set_repayment_check)).setImageResource(R.mipmap.ic_check);
            repaymentChecked = true;
        } else {
            repaymentLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Mirrors bindFromAsset for the destination slot, including the minus-before-symbol rule for
     * negative balances.
     */
    private void bindToAsset(TransferViewHolder transferViewHolder) {
        if (toAsset != null) {
            transferViewHolder.toAssetName.setText(toAsset.getAssetName());
            transferViewHolder.toAssetNum.setVisibility(View.VISIBLE);
            ImageUtils.setIconImageForVip(context, transferViewHolder.toAssetIcon, toAsset.getCurrentIcon());
            if (!TextUtils.isEmpty(toAsset.getCurrency()) && CurrencyAction.getSymbolMap().containsKey(toAsset.getCurrency())) {
                String symbol = CurrencyAction.getSymbolMap().get(toAsset.getCurrency());
                if (toAsset.getAssetNumber() >= 0) {
                    transferViewHolder.toAssetNum.setText("余额：" + symbol + MoneyFormatUtils.formatMoney(toAsset.getAssetNumber()));
                } else {
                    transferViewHolder.toAssetNum.setText("余额：-" + symbol + MoneyFormatUtils.formatMoney(Math.abs(toAsset.getAssetNumber())));
                }
            } else {
                transferViewHolder.toAssetNum.setText("余额：" + MoneyFormatUtils.formatMoney(toAsset.getAssetNumber()));
            }
        } else {
            transferViewHolder.toAssetName.setText("");
            transferViewHolder.toAssetNum.setVisibility(View.GONE);
            transferViewHolder.toAssetIcon.setImageResource(R.mipmap.ic_no_asset);
            transferViewHolder.toAssetIcon.setImageTintList(skin.support.content.res.SkinCompatResources.getColorStateList(context, R.color.black));
        }
    }

    /**
     * Builds the expense grid list from all parent ids plus a trailing sentinel, minus the ids
     * hidden for this book. The parent list is copied first, so the removals leave
     * ParentCategoryActions.categoryIds untouched.
     */
    private void loadExpenseCategories(MultiTypeSortAdapter sortAdapter) {
        List<Integer> categoryIds = new ArrayList<>(ParentCategoryActions.categoryIds);
        if (isIncome) {
            categoryIds.add(EDIT_ITEM);
        } else {
            categoryIds.add(ADD_PARENT_ITEM);
        }
        if (ParentCategoryActions.categoryIdsByHideBook.get(bookId) != null) {
            categoryIds.removeAll(ParentCategoryActions.categoryIdsByHideBook.get(bookId));
        }
        // Example of the insert position: a selected parent at index 7 of 13 items gives
        // ceil(8/5)*5 = 10, so -1 lands at index 10, the start of the next row. At index 11 the
        // result 15 is capped to 13 and -1 is appended.
        if (categoryIds.contains(parentCategoryId) && ChildCategoryHelper.idsByParentCategory.containsKey(parentCategoryId) && !ChildCategoryHelper.listAvailableIds(bookId, parentCategoryId).isEmpty()) {
            // 在选中分类所在行的末尾插入二级分类展开位置
            categoryIds.add((int) Math.min(Math.ceil((double) (categoryIds.indexOf(parentCategoryId) + 1) / 5) * 5, categoryIds.size()), -1);
        }
        sortAdapter.setList(categoryIds);
    }

    /**
     * Same layout for income, built from the available child ids of the fixed income parent. -1 is
     * inserted only when the selected income item has available children of its own.
     */
    private void loadIncomeCategories(MultiTypeSortAdapter sortAdapter) {
        List<Integer> categoryIds = new ArrayList<>(ChildCategoryHelper.listAvailableIds(bookId, CategoryDefaults.INCOME_CATEGORY_ID));
        if (isIncome) {
            categoryIds.add(EDIT_ITEM);
        } else {
            categoryIds.add(ADD_PARENT_ITEM);
        }
        // The hidden-id key is plain string concatenation; bookId 12 gives "129". The income bind
        // builds the same key.
        String key = bookId + "" + 9;
        if (ChildCategoryHelper.hideBookKeyToIds.get(key) != null) {
            categoryIds.removeAll(ChildCategoryHelper.hideBookKeyToIds.get(key));
        }
        if (categoryIds.contains(childCategoryId) && !ChildCategoryHelper.listAvailableChildIds(bookId, childCategoryId).isEmpty()) {
            // 在选中分类所在行的末尾插入二级分类展开位置
            categoryIds.add((int) Math.min(Math.ceil((double) (categoryIds.indexOf(childCategoryId) + 1) / 5) * 5, categoryIds.size()), -1);
        }
        sortAdapter.setList(categoryIds);
    }

    /**
     * Signs and colors both debt lines by lendType. For 1 and 4, the debt line is plus in income
     * color and the account line minus in pay color; for 2 and 3 it is the reverse. Only the
     * account line gets a currency symbol, and it is hidden without a repaymentAsset or when its
     * amount is 0.
     */
    private void updateLendTexts() {
        if (lendAmount != 0) {
            lendReduceView.setVisibility(View.VISIBLE);
            if (lendType == 1 || lendType == 4) {
                lendReduceView.setText("+" + MoneyFormatUtils.formatMoney(lendAmount));
                lendReduceView.setTextColor(skin.support.content.res.SkinCompatResources.getColor(LitePalApplication.getContext(), R.color.moneyIncome));
            } else {
                lendReduceView.setText("-" + MoneyFormatUtils.formatMoney(lendAmount));
                lendReduceView.setTextColor(skin.support.content.res.SkinCompatResources.getColor(LitePalApplication.getContext(), R.color.moneyPay));
            }
        } else {
            lendReduceView.setVisibility(View.GONE);
        }
        if (repaymentAsset != null && repaymentAmount != 0) {
            assetReduceView.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(repaymentAsset.getCurrency()) && CurrencyAction.getSymbolMap().containsKey(repaymentAsset.getCurrency())) {
                if (lendType != 1 && lendType != 4) {
                    assetReduceView.setText("+" + CurrencyAction.getSymbolMap().get(repaymentAsset.getCurrency()) + MoneyFormatUtils.formatMoney(repaymentAmount));
                    assetReduceView.setTextColor(skin.support.content.res.SkinCompatResources.getColor(LitePalApplication.getContext(), R.color.moneyIncome));
                } else {
                    assetReduceView.setText("-" + CurrencyAction.getSymbolMap().get(repaymentAsset.getCurrency()) + MoneyFormatUtils.formatMoney(repaymentAmount));
                    assetReduceView.setTextColor(skin.support.content.res.SkinCompatResources.getColor(LitePalApplication.getContext(), R.color.moneyPay));
                }
            } else {
                if (lendType != 1 && lendType != 4) {
                    assetReduceView.setText("+" + MoneyFormatUtils.formatMoney(repaymentAmount));
                    assetReduceView.setTextColor(skin.support.content.res.SkinCompatResources.getColor(LitePalApplication.getContext(), R.color.moneyIncome));
                } else {
                    assetReduceView.setText("-" + MoneyFormatUtils.formatMoney(repaymentAmount));
                    assetReduceView.setTextColor(skin.support.content.res.SkinCompatResources.getColor(LitePalApplication.getContext(), R.color.moneyPay));
                }
            }
        } else {
            assetReduceView.setVisibility(View.GONE);
        }
    }

    /**
     * Mode 0 returns baseAmount plus fee. Otherwise it stores baseAmount into repaymentAmount and
     * returns it, so getRepaymentAmount reports that value until the next recalcLendAmount.
     */
    public double getTotalAmount() {
        if (SettingAction.getTransferMode() == 0) {
            return baseAmount + fee;
        } else {
            return repaymentAmount = baseAmount;
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == TYPE_PAY) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_pay_category, parent, false);
            return new ParentTypeViewHolder(view);
        } else if (viewType == TYPE_INCOME) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_income_category, parent, false);
            return new IncomeTypeViewHolder(view);
        } else if (viewType == TYPE_TRANSFER) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_transfer, parent, false);
            return new TransferViewHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_add_lend, parent, false);
            return new LendViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Each expense bind creates a fresh five-column grid and MultiTypeSortAdapter. Its
        // listeners and selection are rebuilt from the adapter fields every time
        // notifyDataSetChanged runs.
        if (holder instanceof ParentTypeViewHolder) {
            GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 5);
            ParentTypeViewHolder parentTypeViewHolder = (ParentTypeViewHolder) holder;
            parentTypeViewHolder.recyclerView.setLayoutManager(gridLayoutManager);
            MultiTypeSortAdapter sortAdapter = new MultiTypeSortAdapter(false, (selectedId, count) -> {
                // The add-child tile arrives with the current child count. Above 98 it only shows
                // a toast; otherwise it opens the add-child screen for the selected parent with
                // request code 4, the code every screen launched here uses.
                if (selectedId == ADD_CHILD_ITEM) {
                    if (count > 98) {
                        ToastUtils.showShort("超出最大二级分类数量");
                    } else {
                        Bundle bundle = new Bundle();
                        bundle.putInt("categoryId", -1);
                        bundle.putInt("parentCategoryId", this.parentCategoryId);
                        ActivityLauncher.startActivityForResultWithExtras((Activity) context, AddChildCategoryActivity.class, bundle, 4);
                    }
                } else {
                    // Any other id is a child of the selected parent; it is stored and reported
                    // together with the parent id.
                    this.categoryId = selectedId;
                    if (categoryListener != null) {
                        categoryListener.onCategorySelected(this.parentCategoryId, selectedId);
                    }
                }
            });
            sortAdapter.setTimestamp(bookId);
            // Items of type 1 take one of the five columns, and every other type spans all five.
            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    int itemViewType = sortAdapter.getItemType(sortAdapter.getData(), position);
                    if (itemViewType == 1) {
                        return 1;
                    }
                    return 5;
                }
            });
            sortAdapter.setOnItemClickListener((adapter, view, position1) -> {
                if ((int) adapter.getData().get(position1) == ADD_PARENT_ITEM) {
                    // 添加 一级类型 跳转到添加分类界面
                    ActivityLauncher.startActivityForResult((Activity) context, AddParentCategoryActivity.class, 4);
                } else if ((int) adapter.getData().get(position1) == EDIT_ITEM) {
                    ActivityLauncher.startActivityForResult((Activity) context, CategoryEditActivity.class, 4);
                } else {
                    // Picking a parent clears the child selection and reloads the list, which
                    // moves the -1 slot under the new parent's row. The listener then receives the
                    // pair with child -1.
                    parentCategoryId = (int) adapter.getData().get(position1);
                    categoryId = -1;
                    // 刷新数据
                    sortAdapter.setDataType(parentCategoryId);
                    sortAdapter.setLayoutType(categoryId);
                    loadExpenseCategories(sortAdapter);
                    if (categoryListener != null) {
                        categoryListener.onCategorySelected(parentCategoryId, categoryId);
                    }
                }
            });
            parentTypeViewHolder.recyclerView.setAdapter(sortAdapter);
            List<Integer> categoryIds = new ArrayList<>(ParentCategoryActions.categoryIds);
            if (ParentCategoryActions.categoryIdsByHideBook.get(bookId) != null) {
                categoryIds.removeAll(ParentCategoryActions.categoryIdsByHideBook.get(bookId));
            }
            // On a bind with no parent chosen, the first visible parent becomes the default. If
            // every parent is hidden the id stays -1, and no expansion slot is inserted.
            if (parentCategoryId == -1 && categoryIds.size() > 0) {
                parentCategoryId = categoryIds.get(0);
                categoryId = -1;
            }
            sortAdapter.setDataType(parentCategoryId);
            sortAdapter.setLayoutType(categoryId);
            loadExpenseCategories(sortAdapter);
        } else if (holder instanceof IncomeTypeViewHolder) {
            GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 5);
            IncomeTypeViewHolder incomeTypeViewHolder = (IncomeTypeViewHolder) holder;
            incomeTypeViewHolder.recyclerView.setLayoutManager(gridLayoutManager);
            // A nested income pick updates only transferCategoryId and leaves childCategoryId on
            // the top-level item, so that item's expansion stays open. The add-child tile passes
            // that top-level item as parentChildCategoryId.
            MultiTypeSortAdapter sortAdapter = new MultiTypeSortAdapter(true, (selectedId, count) -> {
                if (selectedId == ADD_CHILD_ITEM) {
                    if (count > 98) {
                        ToastUtils.showShort("超出最大二级分类数量");
                    } else {
                        Bundle bundle = new Bundle();
                        bundle.putInt("categoryId", -1);
                        bundle.putInt("parentCategoryId", CategoryDefaults.INCOME_CATEGORY_ID);
                        bundle.putInt("parentChildCategoryId", childCategoryId);
                        ActivityLauncher.startActivityForResultWithExtras((Activity) context, AddChildCategoryActivity.class, bundle, 4);
                    }
                } else {
                    transferCategoryId = selectedId;
                    if (categoryListener != null) {
                        categoryListener.onCategorySelected(CategoryDefaults.INCOME_CATEGORY_ID, selectedId);
                    }
                }
            });
            sortAdapter.setTimestamp(bookId);
            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    int itemViewType = sortAdapter.getItemType(sortAdapter.getData(), position);
                    if (itemViewType == 1) {
                        return 1;
                    }
                    return 5;
                }
            });
            sortAdapter.setOnItemClickListener((adapter, view, position1) -> {
                // On the income page the add tile opens the add-child screen under the fixed
                // income parent, not the add-parent screen.
                if ((int) adapter.getData().get(position1) == ADD_PARENT_ITEM) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("categoryId", -1);
                    bundle.putInt("parentCategoryId", CategoryDefaults.INCOME_CATEGORY_ID);
                    ActivityLauncher.startActivityForResultWithExtras((Activity) context, AddChildCategoryActivity.class, bundle, 4);
                } else if ((int) adapter.getData().get(position1) == EDIT_ITEM) {
                    ActivityLauncher.startActivityForResult((Activity) context, CategoryEditActivity.class, 4);
                } else {
                    // A top-level income pick sets both ids to the same value, passes -1 to
                    // setLayoutType, and reloads the list so the expansion slot follows the new
                    // item.
                    childCategoryId = (int) adapter.getData().get(position1);
                    transferCategoryId = childCategoryId;
                    // 刷新数据
                    sortAdapter.setDataType(childCategoryId);
                    sortAdapter.setLayoutType(-1);
                    loadIncomeCategories(sortAdapter);
                    if (categoryListener != null) {
                        categoryListener.onCategorySelected(CategoryDefaults.INCOME_CATEGORY_ID, childCategoryId);
                    }
                }
            });
            incomeTypeViewHolder.recyclerView.setAdapter(sortAdapter);
            List<Integer> ids = ChildCategoryHelper.listAvailableIds(bookId, CategoryDefaults.INCOME_CATEGORY_ID);
            String key = bookId + "" + 9;
            if (ChildCategoryHelper.hideBookKeyToIds.get(key) != null) {
                ids.removeAll(ChildCategoryHelper.hideBookKeyToIds.get(key));
            }
            // With nothing chosen yet, the first visible income item becomes both ids.
            if (childCategoryId == -1 && !ids.isEmpty()) {
                childCategoryId = ids.get(0);
                transferCategoryId = ids.get(0);
            }
            sortAdapter.setDataType(childCategoryId);
            sortAdapter.setLayoutType(transferCategoryId);
            loadIncomeCategories(sortAdapter);
        } else if (holder instanceof TransferViewHolder) {
            TransferViewHolder transferViewHolder = (TransferViewHolder) holder;
            // Picking a source asset refreshes its slot, notifies the listener and recalculates.
            // If no destination exists yet, the destination of the latest transfer from that asset
            // is filled in, and the same steps repeat for it.
            transferViewHolder.choiceFromAsset.setOnClickListener(v -> {
                AssetSelectDialog assetSelectDialog = new AssetSelectDialog();
                if (context instanceof AppCompatActivity) {
                    assetSelectDialog.show((AppCompatActivity) context, asset -> {
                        fromAsset = asset;
                        // 刷新页面
                        bindFromAsset(transferViewHolder);
                        if (transferListener != null) {
                            transferListener.onAssetsChanged(this.fromAsset, this.toAsset);
                        }
                        // 重新计算金额
                        recalcTransferAmounts();
                        if (toAsset == null) {
                            // 上一次转账的转入账户
                            Transfer transfer = TransferDao.findLatestFromAsset(asset.getAssetId());
                            if (transfer != null) {
                                Asset lastToAsset = AssetRepository.findAssetById(transfer.getToAssetId());
                                if (lastToAsset != null) {
                                    toAsset = lastToAsset;
                                    // 刷新页面
                                    bindToAsset(transferViewHolder);
                                    updateRepaymentCheck();
                                    if (transferListener != null) {
                                        transferListener.onAssetsChanged(this.fromAsset, this.toAsset);
                                    }
                                    // 重新计算金额
                                    recalcTransferAmounts();
                                }
                            }
                        }
                    });
                }
            });
            // Mirror of the source picker. updateRepaymentCheck runs only for the destination,
            // since the toggle depends on toAsset alone, so the filled-in source skips it.
            transferViewHolder.choiceToAsset.setOnClickListener(v -> {
                AssetSelectDialog assetSelectDialog = new AssetSelectDialog();
                if (context instanceof AppCompatActivity) {
                    assetSelectDialog.show((AppCompatActivity) context, asset -> {
                        toAsset = asset;
                        // 刷新页面
                        bindToAsset(transferViewHolder);
                        updateRepaymentCheck();
                        if (transferListener != null) {
                            transferListener.onAssetsChanged(this.fromAsset, this.toAsset);
                        }
                        // 重新计算金额
                        recalcTransferAmounts();
                        if (fromAsset == null) {
                            // 上一次转账的转出账户
                            Transfer transfer = TransferDao.findLatestToAsset(asset.getAssetId());
                            if (transfer != null) {
                                Asset lastFromAsset = AssetRepository.findAssetById(transfer.getFromAssetId());
                                if (lastFromAsset != null) {
                                    fromAsset = lastFromAsset;
                                    // 刷新页面
                                    bindFromAsset(transferViewHolder);
                                    if (transferListener != null) {
                                        transferListener.onAssetsChanged(this.fromAsset, this.toAsset);
                                    }
                                    // 重新计算金额
                                    recalcTransferAmounts();
                                }
                            }
                        }
                    });
                }
            });
            // Swaps the two assets by looking each up again by id; a side that was empty leaves
            // the other side empty after the swap.
            transferViewHolder.checkAsset.setOnClickListener(v -> {
                long fromId = -1;
                long toId = -1;
                if (fromAsset != null) {
                    fromId = fromAsset.getAssetId();
                }
                if (toAsset != null) {
                    toId = toAsset.getAssetId();
                }
                if (fromId != -1) {
                    toAsset = AssetRepository.findAssetById(fromId);
                } else {
                    toAsset = null;
                }
                if (toId != -1) {
                    fromAsset = AssetRepository.findAssetById(toId);
                } else {
                    fromAsset = null;
                }
                bindFromAsset(transferViewHolder);
                bindToAsset(transferViewHolder);
                updateRepaymentCheck();
                recalcTransferAmounts();
            });
            // Views are cached first so the recalc methods can reach them. The amounts shown next
            // are initial values without currency symbol or conversion; the next
            // recalcTransferAmounts replaces them.
            fromReduceView = transferViewHolder.reduceNum;
            toAddView = transferViewHolder.addNum;
            transferViewHolder.reduceNum.setVisibility(View.GONE);
            transferViewHolder.addNum.setVisibility(View.GONE);
            // The mode is read once here and drives the initial amounts and the initial radio
            // check below.
            int transferMode = SettingAction.getTransferMode();
            bindFromAsset(transferViewHolder);
            if (fromAsset != null) {
                double fromValue;
                if (transferMode == 0) {
                    fromValue = fee + amount;
                } else {
                    fromValue = amount;
                }
                if (fromValue != 0) {
                    transferViewHolder.reduceNum.setVisibility(View.VISIBLE);
                    transferViewHolder.reduceNum.setText("-" + MoneyFormatUtils.formatMoney(fromValue));
                }
            }
            bindToAsset(transferViewHolder);
            if (toAsset != null) {
                double toValue;
                if (transferMode == 0) {
                    toValue = amount;
                } else {
                    toValue = amount - fee;
                    if (toValue < 0) {
                        toValue = 0;
                    }
                }
                if (toValue != 0) {
                    transferViewHolder.addNum.setVisibility(View.VISIBLE);
                    transferViewHolder.addNum.setText("+" + MoneyFormatUtils.formatMoney(toValue));
                }
            }
            radioOneView = transferViewHolder.radioOne;
            radioTwoView = transferViewHolder.radioTwo;
            repaymentLayout = transferViewHolder.setRepayment;
            // Radio tints follow night mode: black at night, the primary color otherwise.
            if (MyApplication.getInstance().isNightMode()) {
                transferViewHolder.radioOne.setButtonTintList(ColorStateList.valueOf(skin.support.content.res.SkinCompatResources.getColor(LitePalApplication.getContext(), R.color.black)));
                transferViewHolder.radioTwo.setButtonTintList(ColorStateList.valueOf(skin.support.content.res.SkinCompatResources.getColor(LitePalApplication.getContext(), R.color.black)));
            } else {
                transferViewHolder.radioOne.setButtonTintList(ColorStateList.valueOf(skin.support.content.res.SkinCompatResources.getColor(LitePalApplication.getContext(), R.color.colorPrimary)));
                transferViewHolder.radioTwo.setButtonTintList(ColorStateList.valueOf(skin.support.content.res.SkinCompatResources.getColor(LitePalApplication.getContext(), R.color.colorPrimary)));
            }
            // Only flips the stored flag and its icon; updateRepaymentCheck checks it again
            // whenever the destination changes.
            transferViewHolder.setRepayment.setOnClickListener(v -> {
                repaymentChecked = !repaymentChecked;
                if (repaymentChecked) {
                    transferViewHolder.setRepaymentCheck.setImageResource(R.mipmap.ic_check);
                } else {
                    transferViewHolder.setRepaymentCheck.setImageResource(R.mipmap.ic_not_check);
                }
            });
            if (fee != 0) {
                transferViewHolder.radioOne.setVisibility(View.VISIBLE);
                transferViewHolder.radioTwo.setVisibility(View.VISIBLE);
                transferViewHolder.radioOne.setText(LitePalApplication.getContext().getString(R.string.transfer_info, MoneyFormatUtils.formatDecimal2(fee + amount), MoneyFormatUtils.formatDecimal2(amount), MoneyFormatUtils.formatDecimal2(fee)));
                transferViewHolder.radioTwo.setText(LitePalApplication.getContext().getString(R.string.transfer_info, MoneyFormatUtils.formatDecimal2(amount), MoneyFormatUtils.formatDecimal2(amount - fee), MoneyFormatUtils.formatDecimal2(fee)));
            } else {
                transferViewHolder.radioOne.setVisibility(View.GONE);
                transferViewHolder.radioTwo.setVisibility(View.GONE);
            }
            updateRepaymentCheck();
            // The stored mode is checked before the group listener is attached, so this initial
            // check neither writes the setting back nor triggers a recalculation.
            if (transferMode == 0) {
                transferViewHolder.radioOne.setChecked(true);
            } else {
                transferViewHolder.radioTwo.setChecked(true);
            }
            // Switching options saves the mode through SettingAction, and recalcTransferAmounts
            // then recomputes both sides with it.
            transferViewHolder.radioGroup.setOnCheckedChangeListener((group, checkedId) -> {
                if (checkedId == R.id.radio_one) {
                    SettingAction.setTransferMode(0);
                } else if (checkedId == R.id.radio_two) {
                    SettingAction.setTransferMode(1);
                }
                recalcTransferAmounts();
            });
            // Tapping the arriving amount opens a manual edit only for transfers where an asset
            // has a currency. The entered value replaces toAmount and is repainted with
            // recalcManual false, so the labels keep it until the next recalcTransferAmounts
            // overwrites it.
            transferViewHolder.addNum.setOnClickListener(v -> {
                if (fromAsset != null && toAsset != null && (!TextUtils.isEmpty(fromAsset.getCurrency()) || !TextUtils.isEmpty(toAsset.getCurrency()))) {
                    CurrencyEditDialog.newInstance(toAmount, 0, null, CurrencyAction.getSymbol(toAsset.getCurrency()), true)
                            .setListener((eAmount, eFee) -> {
                                toAmount = eAmount;
                                updateTransferTexts(false);
                            })
                            .show(((AppCompatActivity) context).getSupportFragmentManager(), "currencyEdit");
                }

            });
        } else if (holder instanceof LendViewHolder) {
            LendViewHolder asLend = (LendViewHolder) holder;
            // Choosing the debt account rebinds its slot, which coerces lendType, then resets the
            // checkbox, recalculates and reports lendType. If no account side is set, the account
            // of the latest lend record for this asset is filled in.
            asLend.choiceLend.setOnClickListener(v -> {
                AssetSelectDialog assetSelectDialog = new AssetSelectDialog();
                if (context instanceof AppCompatActivity) {
                    assetSelectDialog.showAllAssetsSheet((AppCompatActivity) context, asset -> {
                        lendAsset = asset;
                        bindLendItem(asLend);
                        updateGeneralBillCheck();
                        recalcLendAmount();
                        if (lendListener != null) {
                            lendListener.onLendTypeChanged(lendType);
                        }
                        if (repaymentAsset == null && lendAsset != null) {
                            Lend lend = LendDao.findLatestLendByAsset(lendAsset.getAssetId());
                            if (lend != null) {
                                Asset lastRepaymentAsset = AssetRepository.findAssetById(lend.getRepaymentAssetId());
                                if (lastRepaymentAsset != null) {
                                    repaymentAsset = lastRepaymentAsset;
                                    // 刷新页面
                                    bindAssetHolder(asLend);
                                    recalcLendAmount();
                                }
                            }
                        }
                    });
                }
            });
            // The account side only changes the currency used for repaymentAmount, so a
            // recalculation follows without notifying the listener.
            asLend.choiceAsset.setOnClickListener(v -> {
                AssetSelectDialog assetSelectDialog = new AssetSelectDialog();
                if (context instanceof AppCompatActivity) {
                    assetSelectDialog.show((AppCompatActivity) context, asset -> {
                        repaymentAsset = asset;
                        // 刷新页面
                        bindAssetHolder(asLend);
                        // 重新计算金额
                        recalcLendAmount();
                    });
                }
            });
            // The first button selects 1 for a type 6 asset and 3 otherwise, and the second
            // selects 2 or 4. Both are ignored until a debt account exists.
            asLend.lendBtn.setOnClickListener(v -> {
                if (lendAsset != null) {
                    if (lendAsset.getAssetType() == 6) {
                        lendType = 1;
                    } else {
                        lendType = 3;
                    }
                    updateLendButtons(asLend);
                    recalcLendAmount();
                    updateGeneralBillCheck();
                    if (lendListener != null) {
                        lendListener.onLendTypeChanged(lendType);
                    }
                }
            });
            asLend.repaymentBtn.setOnClickListener(v -> {
                if (lendAsset != null) {
                    if (lendAsset.getAssetType() == 6) {
                        lendType = 2;
                    } else {
                        lendType = 4;
                    }
                    updateLendButtons(asLend);
                    recalcLendAmount();
                    updateGeneralBillCheck();
                    if (lendListener != null) {
                        lendListener.onLendTypeChanged(lendType);
                    }
                }
            });
            // Views are cached before anything calls recalcLendAmount, which skips work while they
            // are null. typeLayout starts hidden, and bindLendItem shows it once an asset is set.
            lendReduceView = asLend.lendReduceNum;
            assetReduceView = asLend.assetReduceNum;
            asLend.typeLayout.setVisibility(View.GONE);
            bindLendItem(asLend);
            if (lendAsset == null) {
                asLend.lendNum.setVisibility(View.GONE);
            }
            bindAssetHolder(asLend);
            if (repaymentAsset == null) {
                asLend.assetNum.setVisibility(View.GONE);
            }
            // Assigned before updateGeneralBillCheck below, which uses it directly.
            generalBillCheck = asLend.generalBill;
            if (MyApplication.getInstance().isNightMode()) {
                asLend.generalBill.setButtonTintList(ColorStateList.valueOf(skin.support.content.res.SkinCompatResources.getColor(LitePalApplication.getContext(), R.color.black)));
            } else {
                asLend.generalBill.setButtonTintList(ColorStateList.valueOf(skin.support.content.res.SkinCompatResources.getColor(LitePalApplication.getContext(), R.color.colorPrimary)));
            }
            updateGeneralBillCheck();
            // Manual edit of the account-side amount, offered only when repaymentAsset has a
            // currency. The next recalcLendAmount overwrites the edited value.
            asLend.assetReduceNum.setOnClickListener(v -> {
                if (lendAsset != null && repaymentAsset != null && !TextUtils.isEmpty(repaymentAsset.getCurrency())) {
                    CurrencyEditDialog.newInstance(repaymentAmount, 0, null, CurrencyAction.getSymbol(repaymentAsset.getCurrency()), true)
                            .setListener((eAmount, eFee) -> {
                                repaymentAmount = eAmount;
                                updateLendTexts();
                            })
                            .show(((AppCompatActivity) context).getSupportFragmentManager(), "currencyEdit");
                }
            });
            // Runs last, so the buttons, amounts and listener reflect any lendAsset and lendType
            // set before binding.
            bindLendHolder(asLend);
        }
    }

    /**
     * The page count equals pageType, so the tab list used by getItemViewType must have at least
     * that many entries.
     */
    @Override
    public int getItemCount() {
        return pageType;
    }

    /**
     * Maps a position to a view type through the tab name at that position. pageType 2 reads the
     * expense/income list; any other value reads the full tab list.
     */
    @Override
    public int getItemViewType(int position) {
        String tab;
        if (pageType == 2) {
            tab = TabWeightAction.listExpenseIncomeTabs().get(position);
        } else {
            tab = TabWeightAction.listTabNames().get(position);
        }
        return typeFromName(tab);
    }

    /**
     * Stores the fee and recomputes the transfer and debt figures; each recompute repaints only if
     * its page has bound.
     */
    public void setFee(double fee) {
        this.fee = fee;
        recalcTransferAmounts();
        recalcLendAmount();
    }

    /**
     * Income selection from the income page, not the expense child id that getCategoryId returns.
     */
    public int getTransferCategoryId() {
        return transferCategoryId;
    }

    /**
     * Sets the transfer amount and the debt base to the same value, then recomputes both pages.
     */
    public void setAmount(double amount) {
        this.amount = amount;
        this.baseAmount = amount;
        recalcTransferAmounts();
        recalcLendAmount();
    }

    /**
     * Rebinds every page, which rebuilds the category grids with this child highlighted;
     * setParentCategoryId, setBookId, setChildCategoryId and setTransferCategoryId do the same.
     */
    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
        notifyDataSetChanged();
    }

    public Asset getFromAsset() {
        return fromAsset;
    }

    public Asset getToAsset() {
        return toAsset;
    }

    /**
     * Amount before currency conversion, by the stored mode: amount in mode 0, otherwise amount
     * minus fee; 100 and 5 give 95.
     */
    public double getAmount() {
        if (SettingAction.getTransferMode() == 0) {
            return amount;
        } else {
            return amount - fee;
        }
    }

    public double getFee() {
        return fee;
    }

    public void setParentCategoryId(int parentCategoryId) {
        this.parentCategoryId = parentCategoryId;
        notifyDataSetChanged();
    }

    public int getParentCategoryId() {
        return parentCategoryId;
    }

    /**
     * Refreshes only position 2, so the new asset appears at once only if that position holds the
     * transfer page; setToAsset works the same way.
     */
    public void setFromAsset(Asset fromAsset) {
        this.fromAsset = fromAsset;
        notifyItemChanged(2);
    }

    public void setToAsset(Asset toAsset) {
        this.toAsset = toAsset;
        notifyItemChanged(2);
    }

    public int getCategoryId() {
        return categoryId;
    }

    /**
     * The tab names 收入, 转账 and 债务 map to the income, transfer and debt pages; any other name
     * yields the expense page.
     */
    public int typeFromName(String name) {
        switch (name) {
            default:
                return TYPE_PAY;
            case "收入":
                return TYPE_INCOME;
            case "转账":
                return TYPE_TRANSFER;
            case "债务":
                return TYPE_LEND;
        }
    }

    /**
     * Position of a tab by name. With pageType 2 it is 0 for the first tab and 1 for anything
     * else. Otherwise it is the first of the first four tabs that matches, with 0 when none does;
     * that branch reads four entries whenever no earlier one matches.
     */
    public int getTypeIndex(String name) {
        if (pageType == 2) {
            // 收入支出
            if (TabWeightAction.listExpenseIncomeTabs().get(0).equals(name)) {
                return 0;
            } else {
                return 1;
            }
        } else {
            List<String> tabNames = TabWeightAction.listTabNames();
            if (tabNames.get(0).equals(name)) {
                return 0;
            } else if (tabNames.get(1).equals(name)) {
                return 1;
            } else if (tabNames.get(2).equals(name)) {
                return 2;
            } else if (tabNames.get(3).equals(name)) {
                return 3;
            }
        }
        return 0;
    }

    /**
     * 0 until a button, bindLendItem or setLendType sets it.
     */
    public int getLendType() {
        return lendType;
    }

    public void setCategoryListener(CategorySelectListener categoryListener) {
        this.categoryListener = categoryListener;
    }

    public void setIncome(boolean income) {
        isIncome = income;
    }

    public void setBookId(long bookId) {
        this.bookId = bookId;
        notifyDataSetChanged();
    }

    public void setChildCategoryId(int childCategoryId) {
        this.childCategoryId = childCategoryId;
        notifyDataSetChanged();
    }

    public void setTransferCategoryId(int transferCategoryId) {
        this.transferCategoryId = transferCategoryId;
        notifyDataSetChanged();
    }

    public void setTransferListener(AssetPairListener transferListener) {
        this.transferListener = transferListener;
    }

    public void setLendListener(LendTypeListener lendListener) {
        this.lendListener = lendListener;
    }

    /**
     * True by default and after every updateRepaymentCheck that shows the toggle.
     */
    public boolean isRepaymentChecked() {
        return repaymentChecked;
    }

    /**
     * toAmount in toAsset's currency after conversion, or the manually edited value if the user
     * changed it since the last recalculation.
     */
    public double getToAmount() {
        return toAmount;
    }

    /**
     * Only stores the asset, and nothing repaints until the debt page binds again, where
     * bindLendItem and bindLendHolder apply it. setRepaymentAsset and setLendType behave the same
     * way.
     */
    public void setLendAsset(Asset lendAsset) {
        this.lendAsset = lendAsset;
    }

    /**
     * False until the debt page has bound and assigned the checkbox.
     */
    public boolean isGeneralBillChecked() {
        return generalBillCheck != null && generalBillCheck.isChecked();
    }

    public double getLendAmount() {
        return lendAmount;
    }

    public void setRepaymentAsset(Asset repaymentAsset) {
        this.repaymentAsset = repaymentAsset;
    }

    public Asset getLendAsset() {
        return lendAsset;
    }

    public Asset getRepaymentAsset() {
        return repaymentAsset;
    }

    public void setLendType(int lendType) {
        this.lendType = lendType;
    }

    /**
     * The account-side figure as last computed, manually edited, or overwritten by getTotalAmount.
     */
    public double getRepaymentAmount() {
        return repaymentAmount;
    }

    /**
     * Holds the debt page views; ButterKnife fills them from the annotated ids when the holder is
     * constructed.
     */
    public static class LendViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.choice_lend)
        LinearLayout choiceLend;
        @BindView(R.id.choice_asset)
        LinearLayout choiceAsset;
        @BindView(R.id.lend_icon)
        ImageView lendIcon;
        @BindView(R.id.asset_icon)
        ImageView assetIcon;
        @BindView(R.id.lend_name)
        TextView lendName;
        @BindView(R.id.asset_name)
        TextView assetName;
        @BindView(R.id.lend_num)
        TextView lendNum;
        @BindView(R.id.asset_num)
        TextView assetNum;
        @BindView(R.id.lend_reduce_num)
        TextView lendReduceNum;
        @BindView(R.id.asset_reduce_num)
        TextView assetReduceNum;
        @BindView(R.id.general_bill)
        CheckBox generalBill;
        @BindView(R.id.type_layout)
        LinearLayout typeLayout;
        @BindView(R.id.lend_btn)
        TextView lendBtn;
        @BindView(R.id.repayment_btn)
        TextView repaymentBtn;

        public LendViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Holds the transfer page views, bound by ButterKnife from the annotated ids in the
     * constructor.
     */
    public static class TransferViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.choice_from_asset)
        LinearLayout choiceFromAsset;
        @BindView(R.id.choice_to_asset)
        LinearLayout choiceToAsset;
        @BindView(R.id.check_asset)
        ImageView checkAsset;
        @BindView(R.id.from_asset_icon)
        ImageView fromAssetIcon;
        @BindView(R.id.to_asset_icon)
        ImageView toAssetIcon;
        @BindView(R.id.from_asset_name)
        TextView fromAssetName;
        @BindView(R.id.to_asset_name)
        TextView toAssetName;
        @BindView(R.id.from_asset_num)
        TextView fromAssetNum;
        @BindView(R.id.to_asset_num)
        TextView toAssetNum;
        @BindView(R.id.reduce_num)
        TextView reduceNum;
        @BindView(R.id.add_num)
        TextView addNum;
        @BindView(R.id.radio_one)
        RadioButton radioOne;
        @BindView(R.id.radio_two)
        RadioButton radioTwo;
        @BindView(R.id.radio_group)
        RadioGroup radioGroup;
        @BindView(R.id.set_repayment)
        LinearLayout setRepayment;
        @BindView(R.id.set_repayment_check)
        ImageView setRepaymentCheck;

        public TransferViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Holds only the inner grid; onBindViewHolder supplies its layout manager and adapter on every
     * bind.
     */
    public static class ParentTypeViewHolder extends RecyclerView.ViewHolder {

        RecyclerView recyclerView;

        public ParentTypeViewHolder(View itemView) {
            super(itemView);
            recyclerView = itemView.findViewById(R.id.bill_parent_type_list);
        }
    }

    /**
     * Same as the expense holder but looks up the income grid id.
     */
    public static class IncomeTypeViewHolder extends RecyclerView.ViewHolder {

        RecyclerView recyclerView;

        public IncomeTypeViewHolder(View itemView) {
            super(itemView);
            recyclerView = itemView.findViewById(R.id.bill_income_type_list);
        }
    }

    /**
     * 选择分类接口
     */
    public interface CategorySelectListener {
        /**
         * Receives a parent id and a child id. The child is -1 when only a parent was picked, and
         * on the income page the parent is always the fixed income category id.
         */
        void onCategorySelected(int parentCategoryId, int categoryId);
    }

    /**
     * 选择账户
     */
    public interface AssetPairListener {
        /**
         * Called with both current assets, either possibly null, after the user picks an asset or
         * one is filled in from the latest transfer.
         */
        void onAssetsChanged(Asset fromAsset, Asset toAsset);
    }

    public interface LendTypeListener {
        /**
         * Receives the current lendType after the debt account or a direction button changes, and
         * when the debt page binds with an account set.
         */
        void onLendTypeChanged(int lendType);
    }
}
