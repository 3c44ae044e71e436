/*
 * Renders each AutoApp row with its name and a wrapping row of tag chips. The item's tag ids are
 * looked up one by one through TagRepository.findTagById, ids that find no tag are dropped, and
 * the chip list is hidden when nothing remains or the id list is null.
 */
package com.welrovel.bill.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.welrovel.bill.R;
import com.welrovel.bill.database.action.TagRepository;
import com.welrovel.bill.database.entity.AutoApp;
import com.welrovel.bill.database.entity.Tag;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

public class AutoAppTagAdapter extends BaseQuickAdapter<AutoApp, BaseViewHolder> {

    public AutoAppTagAdapter(List<AutoApp> data) {
        super(R.layout.item_auto_app_tag, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, @NonNull AutoApp item) {
        holder.setText(R.id.app_name, item.getName());
        RecyclerView tagList = holder.findView(R.id.tag_list);

        // A fresh layout manager and BillInfoTagAdapter are made on every bind, so a recycled row
        // never keeps the previous app's chips.
        tagList.setLayoutManager(new FlexboxLayoutManager(getContext(), FlexDirection.ROW, FlexWrap.WRAP));
        BaseQuickAdapter<Tag, BaseViewHolder> tagAdapter = new BillInfoTagAdapter(new ArrayList<>());
        tagList.setAdapter(tagAdapter);

        if (item.getTagList() != null) {
            List<Tag> tags = new ArrayList<>();

            // For example, ids [3, 9] where only 3 resolves give one chip, and the list stays
            // visible.
            for (Long tagId : item.getTagList()) {
                Tag tag = TagRepository.findTagById(tagId);
                if (tag != null) {
                    tags.add(tag);
                }
            }

            if (!tags.isEmpty()) {
                tagList.setVisibility(View.VISIBLE);
            } else {
                tagList.setVisibility(View.GONE);
            }

            // The list is set even when it is empty, which clears any chips on the new inner
            // adapter.
            tagAdapter.setList(tags);

        } else {
            tagList.setVisibility(View.GONE);
        }
    }
}
