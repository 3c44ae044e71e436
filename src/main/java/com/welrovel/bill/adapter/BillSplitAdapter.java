/*
 * Binds each BillSplit row of a split-entry list. It resolves a category label and icon from the
 * cached category maps, and an account label and icon from the asset repository. It also fills the
 * editable amount and remark fields. Edits flow straight back into the bound BillSplit through
 * per-row text watchers, so the adapter's data list holds the current input. Taps on the category
 * or account cell open a picker whose callback writes the choice into the same split and redraws
 * only that holder. The delete cell removes the split from the adapter.
 */
package com.welrovel.bill.adapter;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.welrovel.bill.R;
import com.welrovel.bill.application.MyApplication;
import com.welrovel.bill.database.CategoryDefaults;
import com.welrovel.bill.database.action.AssetRepository;
import com.welrovel.bill.database.action.ChildCategoryHelper;
import com.welrovel.bill.database.action.ParentCategoryActions;
import com.welrovel.bill.database.entity.Asset;
import com.welrovel.bill.dialog.CategoryChoiceDialog;
import com.welrovel.bill.dialog.bottomDialog.AssetSelectDialog;
import com.welrovel.bill.entity.BillSplit;
import com.welrovel.bill.utils.ImageUtils;
import com.welrovel.bill.utils.MoneyFormatUtils;

import androidx.annotation.NonNull;

import java.util.List;

/**
 * 分账列表适配器
 */
public class BillSplitAdapter extends BaseQuickAdapter<BillSplit, BaseViewHolder> {

    public BillSplitAdapter(List<BillSplit> data) {
        super(R.layout.item_bill_split, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, @NonNull BillSplit billSplit) {
        String category;
        String iconUrl;
        // A child id found in the child-name map yields a child-level label and icon; otherwise
        // the parent category's name and icon are used.
        if (ChildCategoryHelper.nameById.containsKey(billSplit.getChildCategory())) {
            category = ChildCategoryHelper.nameById.get(billSplit.getChildCategory());
            // With sync enabled, the child name is shown alone, except that a child named "其他" is
            // replaced by its parent's name. Without sync, the label is
            // MoneyFormatUtils.getCategoryName(parent, child) followed by "-" and the child name.
            if (MyApplication.getInstance().isSyncEnabled()) {
                if ("其他".equals(category)) {
                    category = ParentCategoryActions.categoryNames.get(billSplit.getParentCategory());
                }
            } else {
                category = MoneyFormatUtils.getCategoryName(billSplit.getParentCategory(), billSplit.getChildCategory()) + "-" + category;
            }
            iconUrl = ChildCategoryHelper.getIconUrlById(billSplit.getChildCategory());
        } else {
            category = ParentCategoryActions.categoryNames.get(billSplit.getParentCategory());
            iconUrl = ParentCategoryActions.getCurrentIconUrl(billSplit.getParentCategory());
        }
        // 设置分类图标
        if (!TextUtils.isEmpty(iconUrl)) {
            // A non-empty icon URL is drawn directly. Failing that, the label's first character is
            // drawn as a "font:" icon. When both are empty, the icon view keeps whatever it showed
            // before.
            ImageUtils.setIconImageForVip(getContext(), (ImageView) holder.getView(R.id.category_icon), iconUrl);
        } else if (!TextUtils.isEmpty(category)){
            ImageUtils.setIconImageForVip(getContext(), (ImageView) holder.getView(R.id.category_icon), "font:" + category.charAt(0));
        }
        holder.setText(R.id.category,category);
        // An asset id missing from the name map shows the "无账户" text with the ic_no_asset icon.
        if (AssetRepository.getAssetNameMap().containsKey(billSplit.getAsset())) {
            holder.setText(R.id.asset,AssetRepository.getAssetNameMap().get(billSplit.getAsset()));
            ImageUtils.setIconImageForVip(getContext(), (ImageView) holder.getView(R.id.asset_icon), AssetRepository.getAssetIconById(billSplit.getAsset()));
        } else {
            holder.setText(R.id.asset,"无账户");
            ImageUtils.setIconImageForVip(getContext(), (ImageView) holder.getView(R.id.asset_icon), "ic_no_asset");
        }
        EditText numView = (EditText) holder.getView(R.id.num);
        EditText remarkView = (EditText) holder.getView(R.id.remark);
        // A recycled EditText still carries the watcher of the split it showed before, stored in
        // its tag under the view's own id. That watcher must be detached before the setText calls
        // below, or those writes would be copied into the previous split.
        if (numView.getTag(R.id.num) instanceof TextWatcher) {
            numView.removeTextChangedListener((TextWatcher) numView.getTag(R.id.num));
        }
        if (remarkView.getTag(R.id.remark) instanceof TextWatcher) {
            remarkView.removeTextChangedListener((TextWatcher) remarkView.getTag(R.id.remark));
        }
        // Zero or negative amounts leave the field empty, so the hint shows instead of "0".
        if (billSplit.getNum() > 0) {
            holder.setText(R.id.num, MoneyFormatUtils.formatMoney(billSplit.getNum()));
        } else {
            holder.setText(R.id.num, "");
        }
        if (!TextUtils.isEmpty(billSplit.getRemark())) {
            holder.setText(R.id.remark,billSplit.getRemark());
        } else {
            holder.setText(R.id.remark, "");
        }
        // The watcher is added only after the text has been set, so the setText calls above do not
        // feed back into this split. Input that fails isNumeric leaves the split's amount
        // unchanged.
        TextWatcher numWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if(MoneyFormatUtils.isNumeric(s.toString())){
                    billSplit.setNum(MoneyFormatUtils.parseDoubleSafe(s.toString()));
                }
            }
        };
        numView.addTextChangedListener(numWatcher);
        // The watcher is kept in the tag so the next bind of this view can find and detach it.
        numView.setTag(R.id.num, numWatcher);
        TextWatcher remarkWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                billSplit.setRemark(s.toString());
            }
        };
        remarkView.addTextChangedListener(remarkWatcher);
        remarkView.setTag(R.id.remark, remarkWatcher);
        // Each listener captures the split and holder of this bind, and rebinding the holder
        // replaces them.
        holder.findView(R.id.category_layout).setOnClickListener(v -> showCategoryChoice(billSplit, holder, v));
        holder.findView(R.id.asset_layout).setOnClickListener(v -> showAssetChoice(billSplit, holder, v));
        holder.findView(R.id.delete_layout).setOnClickListener(v -> removeSplit(billSplit, v));
    }

    /**
     * 显示分类选择弹窗
     * @param billSplit 分账信息
     * @param v 条目布局
     */
    private void showCategoryChoice(BillSplit billSplit, BaseViewHolder holder, View v) {
        // The first two flags are opposites, both decided by whether the split's parent category
        // is CategoryDefaults.INCOME_CATEGORY_ID. getContext() is cast to AppCompatActivity to
        // reach its fragment manager.
        CategoryChoiceDialog.newInstance(billSplit.getParentCategory() == CategoryDefaults.INCOME_CATEGORY_ID,
                billSplit.getParentCategory() != CategoryDefaults.INCOME_CATEGORY_ID, true,
                billSplit.getBookId())
                .setListener(new CategoryChoiceCallback(this, billSplit, holder))
                .show(((AppCompatActivity) getContext()).getSupportFragmentManager(), "category_choice");
    }

    /**
     * 显示账户选择弹窗
     * @param billSplit 分账数据
     * @param v 条目布局
     */
    private void showAssetChoice(BillSplit billSplit, BaseViewHolder holder, View v) {
        // The chosen asset is applied through bindAsset, which updates this holder in place
        // instead of rebinding the row.
        new AssetSelectDialog().showForBookId(((AppCompatActivity) getContext()), billSplit.getBookId(), asset ->
                bindAsset(billSplit, holder, asset));
    }

    private void bindAsset(BillSplit billSplit, BaseViewHolder holder, Asset asset) {
        // The new id is stored first so the lookups below resolve the chosen asset. An id missing
        // from the name map falls back to the same "无账户" display that convert uses.
        billSplit.setAsset(asset.getAssetId());
        if (AssetRepository.getAssetNameMap().containsKey(billSplit.getAsset())) {
            holder.setText(R.id.asset, AssetRepository.getAssetNameMap().get(billSplit.getAsset()));
            ImageUtils.setIconImageForVip(getContext(), (ImageView) holder.getView(R.id.asset_icon), AssetRepository.getAssetIconById(billSplit.getAsset()));
        } else {
            holder.setText(R.id.asset, "无账户");
            ImageUtils.setIconImageForVip(getContext(), (ImageView) holder.getView(R.id.asset_icon), "ic_no_asset");
        }
    }

    /**
     * 从适配器中移除某一条分账信息
     * @param billSplit 想要移除的分账信息
     * @param v 控件
     */
    private void removeSplit(BillSplit billSplit, View v) {
        // BaseQuickAdapter.remove drops the split from the adapter's data and notifies the list,
        // so the row disappears.
        remove(billSplit);
    }
}
