/*
 * Shows a list of File objects by name only, which is the last path segment, so same-named files
 * in different folders look identical.
 */
package com.welrovel.bill.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.welrovel.bill.R;

import org.jetbrains.annotations.NotNull;

import java.io.File;
import java.util.List;

public class FileDirAdapter extends BaseQuickAdapter<File, BaseViewHolder> {

    public FileDirAdapter(List<File> data) {
        super(R.layout.item_file_dir, data);
    }

    @Override
    protected void convert(@NotNull BaseViewHolder helper, @NotNull File item) {
        helper.setText(R.id.name, item.getName());
    }

}
