/*
 * Lists each Dream with its name, an optional remark, an icon and a check box that says whether
 * the dream is shown in the current book. On every bind, bookId decides whether the box is ticked.
 * Ticking or unticking adds bookId to, or removes it from, the dream's showBook collection, and
 * then saves the dream through DreamAction.updateDream. A tap anywhere in the row toggles the box.
 */
package com.welrovel.bill.adapter;

import android.content.res.ColorStateList;
import android.text.TextUtils;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.welrovel.bill.R;
import com.welrovel.bill.application.MyApplication;
import com.welrovel.bill.database.action.DreamAction;
import com.welrovel.bill.database.entity.Dream;
import com.welrovel.bill.utils.ImageUtils;

import androidx.annotation.NonNull;

import java.util.List;

import skin.support.content.res.SkinCompatResources;

public class DreamHomeAdapter extends BaseQuickAdapter<Dream, BaseViewHolder> {

    /**
     * Stays 0 until setBookId is called, so rows bound before then compare against id 0.
     */
    private long bookId;

    public DreamHomeAdapter(List<Dream> data) {
        super(R.layout.item_dream_home_show, data);
    }

    public void setBookId(long bookId) {
        this.bookId = bookId;
        // Rebinds every row so the ticks show membership in the new book.
        notifyDataSetChanged();
    }

    /**
     * Writes only when membership really changes, so ticking a book that is already listed does
     * not save again.
     */
    private void updateShowBook(Dream item, CompoundButton buttonView, boolean isChecked) {
        if (isChecked && !item.getShowBook().contains(bookId)) {
            item.getShowBook().add(bookId);
            DreamAction.updateDream(item);
        }
        if (!isChecked && item.getShowBook().contains(bookId)) {
            // The long argument boxes to Long, so the call removes the matching id by value and
            // never treats it as a list index.
            item.getShowBook().remove(bookId);
            DreamAction.updateDream(item);
        }
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, @NonNull Dream item) {
        holder.setText(R.id.dream_name, item.getDreamName());

        // A null or empty remark hides the remark view completely.
        if (TextUtils.isEmpty(item.getRemark())) {
            holder.setGone(R.id.dream_remark, true);
        } else {
            holder.setVisible(R.id.dream_remark, true);
            holder.setText(R.id.dream_remark, item.getRemark());
        }

        ImageUtils.setIconImageForVip(getContext(), (ImageView) holder.findView(R.id.dream_image), item.getIconUrl());

        CheckBox checkBox = holder.findView(R.id.check_box);

        if (MyApplication.getInstance().isNightMode()) {
            checkBox.setButtonTintList(ColorStateList.valueOf(SkinCompatResources.getColor(getContext(), R.color.black)));
        } else {
            checkBox.setButtonTintList(ColorStateList.valueOf(SkinCompatResources.getColor(getContext(), R.color.colorPrimary)));
        }

        // Clears the old listener first, because otherwise the setChecked below would run
        // updateShowBook for the item this recycled row showed before.
        checkBox.setOnCheckedChangeListener(null);

        checkBox.setChecked(item.getShowBook().contains(bookId));

        checkBox.setOnCheckedChangeListener((buttonView, isChecked) -> updateShowBook(item, buttonView, isChecked));

        // The row tap goes through setChecked, so it fires the listener and saves, just like a
        // direct tap on the box.
        holder.findView(R.id.total_layout).setOnClickListener(v -> checkBox.setChecked(!checkBox.isChecked()));
    }
}
