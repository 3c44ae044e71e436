/*
 * Lists child categories with a checkbox that is ticked when the category is visible in the
 * account book given by setBookId. On every bind the hide flag is recomputed from the category's
 * hideBook list against that book id. Toggling the box, directly or by tapping the whole row,
 * flips the flag and passes the category to ChildCategoryHelper.toggleHideInBook. bookId is 0
 * until setBookId is called, and rows bound before then use 0.
 */
package com.welrovel.bill.adapter;

import android.content.res.ColorStateList;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.welrovel.bill.R;
import com.welrovel.bill.application.MyApplication;
import com.welrovel.bill.database.action.ChildCategoryHelper;
import com.welrovel.bill.database.entity.ChildCategory;

import org.jetbrains.annotations.NotNull;
import skin.support.content.res.SkinCompatResources;

import java.util.List;

public class ChildCategoryHideAdapter2 extends BaseQuickAdapter<ChildCategory, BaseViewHolder> {

    private long bookId;
    
    public ChildCategoryHideAdapter2(List<ChildCategory> data) {
        super(R.layout.item_child_category_hide, data);
    }

    @Override
    protected void convert(@NotNull BaseViewHolder baseViewHolder, @NotNull ChildCategory childCategory) {
        baseViewHolder.setText(R.id.category_name, childCategory.getCategoryName());
        CheckBox checkBox = baseViewHolder.findView(R.id.check_box);
        
        // The checkbox tint comes from skin resources: black in night mode, the primary color
        // otherwise.
        if (MyApplication.getInstance().isNightMode()) {
            checkBox.setButtonTintList(ColorStateList.valueOf(SkinCompatResources.getColor(getContext(), R.color.black)));
        } else {
            checkBox.setButtonTintList(ColorStateList.valueOf(SkinCompatResources.getColor(getContext(), R.color.colorPrimary)));
        }
        // Recomputed on each bind instead of trusting the stored flag. For example, hideBook [3,
        // 7] with bookId 7 gives hide true and an unticked box.
        childCategory.setHide(childCategory.getHideBook() != null && childCategory.getHideBook().contains(bookId));
        // 清理旧监听
        checkBox.setOnCheckedChangeListener(null);
        // Setting the state while no listener is attached keeps binding from calling
        // toggleHideInBook.
        checkBox.setChecked(!childCategory.isHide());
        checkBox.setOnCheckedChangeListener((compoundButton, isChecked) -> onHideChanged(childCategory, compoundButton, isChecked));
        baseViewHolder.findView(R.id.total_layout).setOnClickListener(v -> {
            toggleCheckBox(checkBox, v);
        });
    }

    /**
     * A ticked box means shown, so hide is the inverse of isChecked; saving the change is left to
     * toggleHideInBook.
     */
    private void onHideChanged(ChildCategory childCategory, CompoundButton compoundButton, boolean isChecked) {
        // 切换当前账本隐藏
        childCategory.setHide(!isChecked);
        ChildCategoryHelper.toggleHideInBook(bookId, childCategory);
    }

    private static void toggleCheckBox(CheckBox checkBox, View v) {
        // 切换选中状态
        checkBox.setChecked(!checkBox.isChecked());
    }

    public void setBookId(long bookId) {
        this.bookId = bookId;
    }
}
