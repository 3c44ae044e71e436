/*
 * Binds editable rows for assets being added to a group. Each row shows the asset's icon and name
 * and an amount field; an asset with its own currency also shows a converted-amount field marked
 * with the setting currency code. Typing a numeric value into either field writes it straight back
 * into the row's GroupAsset, so the adapter data holds the latest valid edits. Because views are
 * recycled, each field's watcher is kept as a view tag and detached before new text is set. Only
 * the last row's keyboard Done action reaches the listener set through setOnEditDoneListener.
 */
package com.welrovel.bill.adapter;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.blankj.utilcode.util.KeyboardUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.welrovel.bill.R;
import com.welrovel.bill.database.action.CurrencyAction;
import com.welrovel.bill.database.action.SettingAction;
import com.welrovel.bill.database.entity.Currency;
import com.welrovel.bill.entity.GroupAsset;
import com.welrovel.bill.utils.AppExecutors;
import com.welrovel.bill.utils.ImageUtils;
import com.welrovel.bill.utils.MoneyFormatUtils;

import org.jetbrains.annotations.NotNull;

import java.util.List;

public class AssetGroupAddAdapter extends BaseQuickAdapter<GroupAsset, BaseViewHolder> {

    /**
     * 编辑完成监听
     */
    private OnEditDoneListener editDoneListener;
    
    public AssetGroupAddAdapter(List<GroupAsset> data) {
        super(R.layout.item_bill_group_asset_add, data);
    }
    
    @Override
    protected void convert(@NotNull BaseViewHolder baseViewHolder, @NotNull GroupAsset groupAsset) {
        ImageUtils.setIconImageForVip(getContext(), baseViewHolder.getView(R.id.asset_icon), groupAsset.getAsset().getCurrentIcon());
        // Looked up on every bind from the setting currency code. It may be null, and the number
        // watcher then uses a separate conversion branch.
        Currency currency = CurrencyAction.findByCode(SettingAction.getCurrencyCode());
        EditText cnyEdit = baseViewHolder.findView(R.id.number_cny);
        // The previous watcher closes over the item this view was last bound to. Left attached,
        // the setText below would write this item's converted value into that earlier item's
        // cnyNumber.
        if (cnyEdit.getTag(R.id.number_cny) instanceof TextWatcher) {
            cnyEdit.removeTextChangedListener((TextWatcher) cnyEdit.getTag(R.id.number_cny));
        }
        // Assets without their own currency hide the converted field. With a currency, the name
        // gets it in parentheses, e.g. "Wallet(EUR)", and the field shows the stored cnyNumber to
        // two decimals.
        if (TextUtils.isEmpty(groupAsset.getAsset().getCurrency())) {
            baseViewHolder.setText(R.id.asset_name, groupAsset.getAsset().getAssetName());
            baseViewHolder.setGone(R.id.cny_layout, true);
        } else {
            baseViewHolder.setText(R.id.asset_name, groupAsset.getAsset().getAssetName() + "(" + groupAsset.getAsset().getCurrency() + ")");
            baseViewHolder.setVisible(R.id.cny_layout, true);
            baseViewHolder.setText(R.id.number_cny, MoneyFormatUtils.formatDecimal2(groupAsset.getCnyNumber()));
            baseViewHolder.setText(R.id.symbol, "≈" + SettingAction.getCurrencyCode());
        }
        // A zero amount clears the field, so a new row shows its hint instead of "0.00";
        // the cursor is moved to the end so typing appends.
        EditText numberEdit = baseViewHolder.findView(R.id.number_asset);
        // Same detach step as for the converted field, done before the amount text is replaced, so
        // the old item's watcher is not run.
        Object oldWatcher = numberEdit.getTag(R.id.number_asset);
        if (oldWatcher instanceof TextWatcher) {
            numberEdit.removeTextChangedListener((TextWatcher) oldWatcher);
        }
        if (groupAsset.getNumber() != 0){
            baseViewHolder.setText(R.id.number_asset, MoneyFormatUtils.formatDecimal2(groupAsset.getNumber()));
            numberEdit.setSelection(numberEdit.getText().length());
        } else {
            numberEdit.setText("");
        }
        // The first row asks for the soft keyboard after a 200 ms delay posted to the main thread;
        // every rebind of position 0 posts it again.
        if (baseViewHolder.getLayoutPosition() == 0) {
            AppExecutors.postToMainDelayed(() -> {
                showSoftInput(numberEdit);
            }, 200);
        }
        // Only the last row handles the IME action. Other rows get null, so a recycled view that
        // used to be last stops reporting Done.
        if (baseViewHolder.getLayoutPosition() == getItemCount() - 1) {
            numberEdit.setOnEditorActionListener((v, actionId, event) -> onEditorAction(v, actionId, event));
        } else {
            numberEdit.setOnEditorActionListener(null);
        }
        // Deleting removes this row's GroupAsset from the adapter data through
        // BaseQuickAdapter.remove.
        baseViewHolder.findView(R.id.btn_delete_asset).setOnClickListener(v -> {
            removeAsset(groupAsset, v);
        });
        TextWatcher numberWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // 空实现
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // 空实现
            }

            @Override
            public void afterTextChanged(Editable s) {
                // 输入框输入变化时修改人民币
                String input = s.toString();
                // Text rejected by isNumeric leaves both the stored number and the converted field
                // unchanged.
                if (MoneyFormatUtils.isNumeric(input)) {
                    groupAsset.setNumber(MoneyFormatUtils.parseDoubleSafe(input));
                    // Three conversions. With a setting currency and an asset currency the result
                    // is amount × setting rate × convertToCny(asset currency), e.g. 100 × 0.5 × 2
                    // = 100.0. With no asset currency the amount is copied as is. With an asset
                    // currency but no setting currency it is amount × convertToCny only. The
                    // result is rounded to two decimals and written as Double text ("100.0", not
                    // "100.00"), which also fires cnyWatcher and updates cnyNumber.
                    if (currency != null && !TextUtils.isEmpty(groupAsset.getAsset().getCurrency())) {
                        double cnyAmount = MoneyFormatUtils.roundTo2Decimals(MoneyFormatUtils.parseDoubleSafe(input)
                                * currency.getRate() * CurrencyAction.convertToCny(groupAsset.getAsset().getCurrency()));
                        baseViewHolder.setText(R.id.number_cny, "" + cnyAmount);
                    } else if (TextUtils.isEmpty(groupAsset.getAsset().getCurrency())) {
                        double cnyAmount = MoneyFormatUtils.roundTo2Decimals(MoneyFormatUtils.parseDoubleSafe(input));
                        baseViewHolder.setText(R.id.number_cny, "" + cnyAmount);
                    } else {
                        double cnyAmount = MoneyFormatUtils.roundTo2Decimals(MoneyFormatUtils.parseDoubleSafe(input)
                                * CurrencyAction.convertToCny(groupAsset.getAsset().getCurrency()));
                        baseViewHolder.setText(R.id.number_cny, "" + cnyAmount);
                    }
                }
            }
        };
        // Stored under the field's own id so the next bind of this view can find and remove it.
        numberEdit.addTextChangedListener(numberWatcher);
        numberEdit.setTag(R.id.number_asset, numberWatcher);
        TextWatcher cnyWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // 空实现
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // 空实现
            }

            @Override
            public void afterTextChanged(Editable s) {
                // 输入框输入变化时修改人民币
                String input = s.toString();
                // Editing the converted field by hand only updates cnyNumber; the amount field and
                // number stay as they are.
                if (MoneyFormatUtils.isNumeric(input)) {
                    groupAsset.setCnyNumber(MoneyFormatUtils.parseDoubleSafe(input));
                }
            }
        };
        cnyEdit.addTextChangedListener(cnyWatcher);
        cnyEdit.setTag(R.id.number_cny, cnyWatcher);
    }

    /**
     * 移除添加的账户
     */
    private void removeAsset(GroupAsset asset, View view) {
        remove(asset);
    }

    private static void showSoftInput(EditText editText) {
        KeyboardUtils.showSoftInput(editText);
    }
    
    public void setOnEditDoneListener(OnEditDoneListener listener) {
        editDoneListener = listener;
    }

    /**
     * Returns true, consuming the event, for the Done action or an Enter key event. Any other
     * action returns false so the default editor handling runs.
     */
    private boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_DONE 
                || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
            if (editDoneListener != null) {
                editDoneListener.onEditDone();
            }
            return true;
        }
        return false;
    }

    public interface OnEditDoneListener {
        void onEditDone();
    }
}
