/*
 * Shows attachments grouped by day. Each row labels its day with a relative date and a weekday
 * name, then fills its own four-column grid with a BillFileGalleryAdapter over that day's files. A
 * new layout manager and adapter are created on every bind, so a recycled row never keeps the
 * previous day's files.
 */
package com.welrovel.bill.adapter.file;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.welrovel.bill.R;
import com.welrovel.bill.entity.FileGallery;
import com.welrovel.bill.utils.DateUtils;

import androidx.annotation.NonNull;

import java.util.List;

public class FileGalleryAdapter extends BaseQuickAdapter<FileGallery, BaseViewHolder> {
    public FileGalleryAdapter(List<FileGallery> data) {
        super(R.layout.item_bill_file_gallery, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, @NonNull FileGallery item) {
        helper.setText(R.id.date_info, DateUtils.formatRelativeDate(getContext(), item.getTime()));
        helper.setText(R.id.week_info, DateUtils.getWeekdayName(DateUtils.getDayOfWeek(item.getTime())));
        RecyclerView recyclerView = helper.findView(R.id.file_list);
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 4));
        BillFileGalleryAdapter billFileGalleryAdapter = new BillFileGalleryAdapter(item.getFileList());
        recyclerView.setAdapter(billFileGalleryAdapter);
    }
}
