/*
 * Binds each AiTypeDetail row: its space-separated content becomes tag chips in a wrapping flexbox
 * list, and the header shows the category icon and name. The child category is used when one is
 * set, and the parent category otherwise. Tapping any tag opens the category-key editor for that
 * row's aiTypeId. A new TagAdapter and layout manager are built on every bind, so a recycled
 * holder never keeps the previous row's tags.
 */
package com.welrovel.bill.adapter;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.welrovel.bill.R;
import com.welrovel.bill.activity.categoryKey.EditCategoryKeyActivity;
import com.welrovel.bill.entity.AiTypeDetail;
import com.welrovel.bill.utils.ActivityLauncher;
import com.welrovel.bill.utils.ImageUtils;
import com.welrovel.bill.utils.MoneyFormatUtils;

import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AiTypeAdapter extends BaseQuickAdapter<AiTypeDetail, BaseViewHolder> {

    public AiTypeAdapter(List<AiTypeDetail> data) {
        super(R.layout.item_ai_type, data);
    }

    @Override
    protected void convert(@NotNull BaseViewHolder holder, @NotNull AiTypeDetail item) {
        RecyclerView recyclerView = (RecyclerView) holder.findView(R.id.text_list);
        recyclerView.setLayoutManager(new FlexboxLayoutManager(getContext(), FlexDirection.ROW,
                FlexWrap.WRAP));
        List<String> list = new ArrayList<>();
        // Splitting on a single space means two spaces in a row produce an empty tag; for "a  b"
        // the list is ["a", "", "b"].
        Collections.addAll(list, item.getContent().split(" "));
        TagAdapter tagAdapter = new TagAdapter(list);
        // Which tag was tapped does not matter: openCategoryKey uses only the row's aiTypeId, so
        // every tag in a row opens the same editor.
        tagAdapter.setOnItemClickListener((adapter, view, position) -> {
            openCategoryKey(item, adapter, view, position);
        });
        recyclerView.setAdapter(tagAdapter);
        // Both branches read the parent category, so it must be non-null whether or not a child
        // category is present.
        if (item.getChildCategory() == null) {
            loadIcon((ImageView) holder.findView(R.id.type_icon), item.getParentCategory().getIconUrl());
            holder.setText(R.id.type, item.getParentCategory().getCategoryName());
        } else {
            loadIcon((ImageView) holder.findView(R.id.type_icon), item.getChildCategory().getIconUrl());
            // The label is the text getCategoryName returns for the parent and child ids, then "-"
            // and the child's own name.
            holder.setText(R.id.type, MoneyFormatUtils.getCategoryName(item.getParentCategory().getCategoryId(),
                            item.getChildCategory().getCategoryId()) + "-" + item.getChildCategory().getCategoryName());
        }
    }

    private void openCategoryKey(AiTypeDetail aiTypeDetail, BaseQuickAdapter<?, ?> adapter, View view, int position) {
        Bundle bundle = new Bundle();
        bundle.putLong("aiTypeId", aiTypeDetail.getAiTypeId());
        ActivityLauncher.startActivityWithExtras(getContext(), EditCategoryKeyActivity.class, bundle);
    }

    private void loadIcon(ImageView icon, String iconUrl) {
        ImageUtils.setIconImageForVip(getContext(), icon, iconUrl);
    }
}
