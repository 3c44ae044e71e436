/*
 * Shows a bottom sheet of top-level tags, excluding the current one, with a placeholder "无" entry
 * with id 0 at the top. Tapping a row closes the sheet and hands the chosen Tag, placeholder
 * included, to the listener.
 */
package com.welrovel.bill.dialog.bottomDialog;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ScreenUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.welrovel.bill.R;
import com.welrovel.bill.adapter.TagChoiceAdapter;
import com.welrovel.bill.application.MyApplication;
import com.welrovel.bill.database.action.TagRepository;
import com.welrovel.bill.database.entity.Tag;
import com.welrovel.bill.view.SheetDialog;

import java.util.ArrayList;
import java.util.List;

public class TagDialog {

    private TagChoiceAdapter adapter;
    private BottomSheetDialog sheet;

    public void show(Context context, long currentTagId, TagSelectListener tagSelectListener) {
        int theme = MyApplication.getInstance().isNightMode() ? R.style.SheetDialogStyleNight : R.style.SheetDialogStyle;
        sheet = new SheetDialog(context, theme);
        View view = View.inflate(context, R.layout.dialog_choice_tag, null);
        RecyclerView recyclerView = view.findViewById(R.id.tag_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        // The repository query leaves out currentTagId. A null result becomes an empty list, so
        // the placeholder still shows.
        List<Tag> tagList = TagRepository.getTopLevelTagsExcept(currentTagId);
        if (tagList == null) {
            tagList = new ArrayList<>();
        }
        // Inserted at index 0, so position 0 always maps to this placeholder and real tags start
        // at position 1. A listener can recognise it by its id of 0.
        Tag tag = new Tag();
        tag.setTagName("无");
        tag.setTagId(0L);
        tagList.add(0, tag);
        adapter = new TagChoiceAdapter(tagList);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener((quickAdapter, itemView, position) -> onTagItemClick(tagSelectListener, quickAdapter, itemView, position));
        sheet.setContentView(view);
        BottomSheetBehavior behavior = BottomSheetBehavior.from((View) view.getParent());
        behavior.setPeekHeight((int) (ScreenUtils.getScreenHeight() * 0.5F));
        sheet.setCancelable(true);
        sheet.setCanceledOnTouchOutside(true);
        sheet.show();
    }

    private void onTagItemClick(TagSelectListener tagSelectListener, BaseQuickAdapter quickAdapter, View itemView, int position) {
        // The sheet closes before the listener runs, and the full Tag object is passed rather than
        // its name.
        sheet.dismiss();
        if (tagSelectListener != null) {
            Tag tag = (Tag) quickAdapter.getData().get(position);
            tagSelectListener.onTagSelected(tag);
        }
    }

    public interface TagSelectListener {
        void onTagSelected(Tag tag);
    }
}
