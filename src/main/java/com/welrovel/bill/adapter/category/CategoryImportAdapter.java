/*
 * Shows imported categories as rows, each with a check box and a tap-to-edit menu. The checked
 * state lives on each CategoryInfo through setChoice, so it survives rebinding. Checking a row and
 * renaming a row both refuse to produce a second checked row with the same name. A row tap opens a
 * two-entry list dialog: entry 0 renames the row through an input dialog, and entry 1 opens a
 * category picker whose pick removes the row and reports it, with the chosen ids, through
 * editListener. Every dialog is shown through the adapter context cast to AppCompatActivity, so
 * that context must be one.
 */
package com.welrovel.bill.adapter.category;

import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.StringUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.welrovel.bill.R;
import com.welrovel.bill.application.MyApplication;
import com.welrovel.bill.dialog.CategoryChoiceDialog;
import com.welrovel.bill.dialog.CommonInputDialog;
import com.welrovel.bill.dialog.CommonListDialog;
import com.welrovel.bill.entity.CategoryInfo;
import com.welrovel.bill.utils.ImageUtils;

import java.util.ArrayList;
import java.util.List;

import androidx.annotation.NonNull;
import skin.support.content.res.SkinCompatResources;

public class CategoryImportAdapter extends BaseQuickAdapter<CategoryInfo, BaseViewHolder> {

    /**
     * Receives a row the user mapped to a local category, with the parent id and the child id;
     * childId is 0 when a parent category was picked.
     */
    public interface OnCategoryEditListener {
        void onCategoryEdited(CategoryInfo categoryInfo, int parentId, int childId);
    }

    /**
     * May stay null; both picker callbacks check it before calling, and the row is removed either
     * way.
     */
    OnCategoryEditListener editListener;

    public CategoryImportAdapter(List<CategoryInfo> data) {
        super(R.layout.item_category_share_import_child, data);
    }

    /**
     * Scans every row and returns true if any checked row's name equals the given name exactly,
     * case-sensitively. Example: with rows "Food" (checked) and "Food" (unchecked), checking the
     * second returns true here, so a toast is shown and the row stays unchecked. The row being
     * renamed is included in the scan, so a checked row cannot be confirmed under its own current
     * name.
     */
    final boolean hasSameNameChecked(String name) {
        for (CategoryInfo item : getData()) {
            if (item.getName().equals(name) && item.isChoice()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Unchecking always succeeds. Checking is refused when another checked row has the same name;
     * the scan cannot match this row because it is still unchecked at that point. The image is set
     * directly on the holder instead of rebinding the row.
     */
    private void onCheckBoxClick(CategoryInfo categoryInfo, BaseViewHolder holder, View view) {
        if (categoryInfo.isChoice()) {
            categoryInfo.setChoice(false);
            holder.setImageResource(R.id.check_box, R.mipmap.ic_not_check);
            return;
        }
        if (hasSameNameChecked(categoryInfo.getName())) {
            ToastUtils.showShort("已存在选中的同名分类");
        } else {
            categoryInfo.setChoice(true);
            holder.setImageResource(R.id.check_box, R.mipmap.ic_check);
        }
    }

    /**
     * The which value is the index in the menu built by showEditMenu, so reordering that list
     * changes which branch runs; any other index does nothing.
     */
    private void onEditMenuSelected(CategoryInfo categoryInfo, BaseViewHolder holder, int which) {
        if (which == 0) {
            CommonInputDialog.newInstanceWithInput("分类名",
                            "请输入分类名称",
                            categoryInfo.getName(),
                            StringUtils.getString(R.string.confirm),
                            StringUtils.getString(R.string.cancel),
                            0)
                    .setListener(new CommonInputDialog.InputListener() {
                        @Override
                        public void onConfirm(String text) {
                            // Accepts 1 to 10 characters, counted as UTF-16 units by
                            // String.length; empty input or longer input only shows a toast and
                            // keeps the old name.
                            if (TextUtils.isEmpty(text) || text.length() > 10) {
                                ToastUtils.showShort("请输入正确的昵称");
                                return;
                            }
                            if (hasSameNameChecked(text)) {
                                ToastUtils.showShort("已存在选中的同名分类");
                                return;
                            }
                            // The name is mutated in place, and the rebind below makes convert
                            // show it.
                            categoryInfo.setName(text);
                            // Uses the position captured by this holder when the dialog was
                            // opened; if the rows shift while the dialog is open, a different row
                            // may be rebound.
                            notifyItemChanged(holder.getLayoutPosition());
                        }

                        @Override
                        public void cancel() {

                        }
                    })
                    .show(((AppCompatActivity) getContext()).getSupportFragmentManager(), "tip");
        } else if (which == 1) {
            CategoryChoiceDialog.newInstance(true, true, true, MyApplication.getInstance().getAccountBook().getAccountBookId())
                    .setListener(new CategoryChoiceDialog.CategoryChoiceListener() {
                        @Override
                        public void onChildCategorySelected(int parentId, int childId) {
                            // The row is passed to remove before the listener runs. The listener still
                            // receives the same CategoryInfo object.
                            remove(categoryInfo);
                            if (editListener != null) {
                                editListener.onCategoryEdited(categoryInfo, parentId, childId);
                            }
                        }

                        @Override
                        public void onParentCategorySelected(int categoryId) {
                            // Same flow as the child case, but a parent pick is reported with 0 as
                            // the child id.
                            remove(categoryInfo);
                            if (editListener != null) {
                                editListener.onCategoryEdited(categoryInfo, categoryId, 0);
                            }
                        }
                    })
                    .show(((AppCompatActivity) getContext()).getSupportFragmentManager(), "category_choice");
        }
    }

    /**
     * The order of the entries fixes the indexes handled by onEditMenuSelected: 0 renames and 1
     * maps to a local category.
     */
    private void showEditMenu(CategoryInfo categoryInfo, BaseViewHolder holder, View view) {
        List<String> menuList = new ArrayList<>();
        menuList.add("修改分类名");
        menuList.add("对应本地分类");
        CommonListDialog.newInstance(menuList)
                .setListener(which -> onEditMenuSelected(categoryInfo, holder, which))
                .show(((AppCompatActivity) getContext()).getSupportFragmentManager(), "edit");
    }

    public void setEditListener(OnCategoryEditListener editListener) {
        this.editListener = editListener;
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, @NonNull CategoryInfo item) {
        helper.setText(R.id.type_name, item.getName());
        ImageUtils.setCategoryImage(getContext(),
                helper.getView(R.id.icon),
                item.getShowIcon());
        helper.setTextColor(R.id.type_name, SkinCompatResources.getColor(getContext(), R.color.textColorBlack));
        if (item.isChoice()) {
            helper.setImageResource(R.id.check_box, R.mipmap.ic_check);
        } else {
            helper.setImageResource(R.id.check_box, R.mipmap.ic_not_check);
        }
        helper.findView(R.id.check_box).setOnClickListener(view -> {
            onCheckBoxClick(item, helper, view);
        });
        helper.findView(R.id.total_layout).setOnClickListener(view -> {
            showEditMenu(item, helper, view);
        });
    }
}
