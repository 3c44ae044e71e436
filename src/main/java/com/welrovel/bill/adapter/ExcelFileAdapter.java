/*
 * Lists ExcelFile entries, binding each one's name, preformatted date string and source text into
 * an item_file row, with no further formatting and no state beyond the data list.
 */
package com.welrovel.bill.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.welrovel.bill.R;
import com.welrovel.bill.entity.ExcelFile;

import androidx.annotation.NonNull;

import java.util.List;

public class ExcelFileAdapter extends BaseQuickAdapter<ExcelFile, BaseViewHolder> {
    public ExcelFileAdapter(List<ExcelFile> data) {
        super(R.layout.item_file, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder baseViewHolder, @NonNull ExcelFile excelFile) {
        baseViewHolder.setText(R.id.name, excelFile.getName());
        baseViewHolder.setText(R.id.time, excelFile.getDateStr());
        baseViewHolder.setText(R.id.from, excelFile.getFrom());
    }
}
