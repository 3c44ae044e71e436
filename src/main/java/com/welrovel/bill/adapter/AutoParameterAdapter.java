package com.welrovel.bill.adapter;

import android.content.res.ColorStateList;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RadioButton;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.welrovel.bill.R;
import com.welrovel.bill.application.MyApplication;
import com.welrovel.bill.auto.autoParameter.AutoEditActivity;
import com.welrovel.bill.database.CategoryDefaults;
import com.welrovel.bill.database.action.AccountBookRepository;
import com.welrovel.bill.database.action.AssetRepository;
import com.welrovel.bill.database.action.ChildCategoryHelper;
import com.welrovel.bill.database.action.ParentCategoryActions;
import com.welrovel.bill.database.action.TagRepository;
import com.welrovel.bill.database.entity.AccountBook;
import com.welrovel.bill.database.entity.Asset;
import com.welrovel.bill.database.entity.AutoParameter;
import com.welrovel.bill.database.entity.ChildCategory;
import com.welrovel.bill.database.entity.ParentCategory;
import com.welrovel.bill.database.entity.Tag;
import com.welrovel.bill.utils.ActivityLauncher;

import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;
import java.util.List;

import skin.support.content.res.SkinCompatResources;

/**
 * Binds one row per AutoParameter; in select mode it tracks checked rows in selectedList,
 * otherwise a row tap opens AutoEditActivity with the parameter id.
 */
public class AutoParameterAdapter extends BaseQuickAdapter<AutoParameter, BaseViewHolder> {

    /**
     * 是否多选模式
     */
    private boolean selectMode = false;

    /**
     * 已选中的列表
     */
    private List<AutoParameter> selectedList = new ArrayList<>();

    public AutoParameterAdapter(List<AutoParameter> data) {
        super(R.layout.item_auto, data);
    }

    @Override
    protected void convert(@NotNull BaseViewHolder holder, @NotNull AutoParameter autoParameter) {
        holder.setText(R.id.remark, autoParameter.getRemark());
        ParentCategory parentCategory = ParentCategoryActions.findCategoryById(autoParameter.getParentCategoryId());
        ChildCategory childCategory = ChildCategoryHelper.findByCategoryId(autoParameter.getChildCategoryId());
        Asset asset = AssetRepository.findAssetById(autoParameter.getAssetId());
        AccountBook accountBook = AccountBookRepository.findAccessibleAccountBook(autoParameter.getBookId());
        if (parentCategory == null) {
            // An unresolved parent category falls back to the category with id 99; this assumes
            // that row exists, since getCategoryName is called on the result unchecked.
            holder.setText(R.id.category, ParentCategoryActions.findCategoryById(CategoryDefaults.OTHER_CATEGORY_ID).getCategoryName());
        } else {
            // A child category is shown only under a resolved parent, joined as "Parent-Child"; a
            // child found without its parent is not shown.
            if (childCategory == null) {
                holder.setText(R.id.category, parentCategory.getCategoryName());
            } else {
                holder.setText(R.id.category, parentCategory.getCategoryName() + "-" + childCategory.getCategoryName());
            }
        }
        // When the asset or book is not found the view is cleared, so a recycled row does not keep
        // whatever text it last had.
        if (asset != null) {
            holder.setText(R.id.asset, asset.getAssetName());
        } else {
            holder.setText(R.id.asset, "");
        }
        if (accountBook != null) {
            holder.setText(R.id.account_book, accountBook.getBookName());
        } else {
            holder.setText(R.id.account_book, "");
        }
        RecyclerView tagListView = holder.findView(R.id.tag_list);
        // A fresh Flexbox manager and tag adapter are made on every bind, so no tag state carries
        // over between recycled rows.
        FlexboxLayoutManager tagManager = new FlexboxLayoutManager(getContext(), FlexDirection.ROW, FlexWrap.WRAP);
        tagListView.setLayoutManager(tagManager);
        BaseQuickAdapter<Tag, BaseViewHolder> tagAdapter = new BillInfoTagAdapter(new ArrayList<>());
        tagListView.setAdapter(tagAdapter);
        List<Tag> tagList = new ArrayList<>();
        // Tag ids that no longer resolve are dropped; a null tag list and an all-unresolved list
        // both hide the tag row.
        if (autoParameter.getTags() != null) {
            for (Long tagId : autoParameter.getTags()) {
                Tag tag = TagRepository.findTagById(tagId);
                if (tag != null) {
                    tagList.add(tag);
                }
            }
        }
        if (tagList.size() > 0) {
            tagAdapter.setList(tagList);
            holder.setVisible(R.id.tag_list, true);
        } else {
            holder.setGone(R.id.tag_list, true);
        }
        // The radio tint is set on every bind so a recycled view follows the current night mode.
        if (MyApplication.getInstance().isNightMode()) {
            RadioButton radioButton = holder.findView(R.id.radio_button);
            radioButton.setButtonTintList(ColorStateList.valueOf(SkinCompatResources.getColor(getContext(), R.color.black)));
        } else {
            RadioButton radioButton = holder.findView(R.id.radio_button);
            radioButton.setButtonTintList(ColorStateList.valueOf(SkinCompatResources.getColor(getContext(), R.color.colorPrimary)));
        }
        if (selectMode) {
            holder.setVisible(R.id.radio_button, true);
            // 先移除复用视图上的旧监听，避免设置选中状态时改动其他条目
            ((RadioButton) holder.findView(R.id.radio_button)).setOnCheckedChangeListener(null);
            if (selectedList.contains(autoParameter)) {
                RadioButton radioButton = holder.findView(R.id.radio_button);
                radioButton.setChecked(true);
            } else {
                RadioButton radioButton = holder.findView(R.id.radio_button);
                radioButton.setChecked(false);
            }
            RadioButton button = holder.findView(R.id.radio_button);
            // Attached only after the checked state is set, so binding itself never changes the
            // selection.
            button.setOnCheckedChangeListener((buttonView, isChecked) -> onCheckedChanged(autoParameter, buttonView, isChecked));
        } else {
            holder.setGone(R.id.radio_button, true);
        }
        // In select mode the whole row toggles the radio; the listener registered above then
        // updates selectedList.
        holder.findView(R.id.total_layout).setOnClickListener(view -> onItemClick(holder, autoParameter, view));
    }

    private void onItemClick(BaseViewHolder helper, AutoParameter autoParameter, View view) {
        if (selectMode) {
            boolean checked = !((RadioButton) helper.findView(R.id.radio_button)).isChecked();
            RadioButton radioButton = helper.findView(R.id.radio_button);
            radioButton.setChecked(checked);
        } else {
            Bundle bundle = new Bundle();
            bundle.putLong("id", autoParameter.getAutoParameterId());
            ActivityLauncher.startActivityWithExtras(getContext(), AutoEditActivity.class, bundle);
        }
    }

    /**
     * Adds at most once and removes on uncheck, so selectedList holds no duplicates; contains and
     * remove rely on AutoParameter equality.
     */
    private void onCheckedChanged(AutoParameter autoParameter, CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            if (!selectedList.contains(autoParameter)) {
                selectedList.add(autoParameter);
            }
        } else {
            selectedList.remove(autoParameter);
        }
    }

    /**
     * 设置已选中的列表
     */
    public void setSelectedList(List<AutoParameter> list) {
        // Copies the caller's list so later toggles do not change it.
        selectedList = new ArrayList<>(list);
        notifyDataSetChanged();
    }

    /**
     * 设置是否多选
     */
    public void setSelectMode(boolean selected) {
        this.selectMode = selected;
        // Entering or leaving select mode always starts with an empty selection.
        selectedList = new ArrayList<>();
        notifyDataSetChanged();
    }

    /**
     * 获取已选中的列表
     */
    public List<AutoParameter> getSelectedList() {
        // Returns the live list, not a copy; it changes with later toggles and is replaced on
        // setSelectedList or setSelectMode.
        return selectedList;
    }

    /**
     * 是否多选模式
     */
    public boolean isSelectMode() {
        return selectMode;
    }
}
