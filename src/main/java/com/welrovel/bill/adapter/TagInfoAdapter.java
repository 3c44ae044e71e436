package com.welrovel.bill.adapter;

import android.graphics.drawable.GradientDrawable;
import android.widget.ImageView;

import com.blankj.utilcode.util.ConvertUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.welrovel.bill.R;
import com.welrovel.bill.entity.TagInfo;
import com.welrovel.bill.utils.MoneyFormatUtils;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

import skin.support.content.res.SkinCompatResources;

/**
 * 子标签列表：标签颜色、名称、账单数与收支合计；编辑模式下可多选
 */
public class TagInfoAdapter extends BaseQuickAdapter<TagInfo, BaseViewHolder> {

    private boolean editMode = false;

    private List<TagInfo> selectedItems = new ArrayList<>();

    public TagInfoAdapter(List<TagInfo> data) {
        super(R.layout.item_tag_info, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, @NonNull TagInfo item) {
        holder.setText(R.id.tag_name, item.getTagName());
        holder.setText(R.id.bill_num, item.getBillNum() + "笔");
        holder.setText(R.id.pay, "支出：" + MoneyFormatUtils.formatMoney(item.getPay()));
        holder.setText(R.id.income, "收入：" + MoneyFormatUtils.formatMoney(item.getIncome()));
        // 颜色为 0 时使用主题色
        int color = item.getColor();
        if (color == 0) {
            color = SkinCompatResources.getColor(getContext(), R.color.colorPrimary);
        }
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setCornerRadius(ConvertUtils.dp2px(250f));
        gradientDrawable.setColor(color);
        holder.getView(R.id.tag_color).setBackground(gradientDrawable);

        ImageView checkBox = holder.getView(R.id.check_box);
        holder.setGone(R.id.check_box, !editMode);
        checkBox.setImageResource(selectedItems.contains(item) ? R.mipmap.ic_check : R.mipmap.ic_not_check);
        holder.getView(R.id.total_layout).setOnClickListener(v -> {
            if (!editMode) {
                return;
            }
            if (selectedItems.contains(item)) {
                selectedItems.remove(item);
            } else {
                selectedItems.add(item);
            }
            notifyItemChanged(holder.getLayoutPosition());
        });
    }

    public boolean isEditMode() {
        return editMode;
    }

    /**
     * 退出编辑模式时清空选择
     */
    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
        if (!editMode) {
            selectedItems.clear();
        }
        notifyDataSetChanged();
    }

    public List<TagInfo> getSelectedItems() {
        return selectedItems;
    }

    /**
     * 复制一份，全选时传入的列表不会被之后的勾选改动
     */
    public void setSelectedItems(List<TagInfo> selectedItems) {
        this.selectedItems = new ArrayList<>(selectedItems);
        notifyDataSetChanged();
    }
}
