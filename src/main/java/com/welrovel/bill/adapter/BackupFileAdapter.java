package com.welrovel.bill.adapter;

import android.text.format.Formatter;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.welrovel.bill.R;
import com.welrovel.bill.entity.BackupFile;

import i9.d_2;

import java.util.List;

/**
 * Backup file list showing date, name and size formatted for display.
 */
public class BackupFileAdapter extends com.chad.library.adapter.base.BaseQuickAdapter<BackupFile, BaseViewHolder> {
    public BackupFileAdapter(List<BackupFile> data) {
        super(R.layout.item_backup_file, data);
    }

    @Override
    protected void convert(@d_2 BaseViewHolder helper, @d_2 BackupFile item) {
        helper.setText(R.id.time, item.getDateStr());
        helper.setText(R.id.name, item.getName());
        helper.setText(R.id.size, Formatter.formatFileSize(D0(), item.getSize()));
        // The divider is hidden on the last row only; r() is compared as the item count.
        if (helper.getLayoutPosition() == r() - 1) {
            helper.setVisible(R.id.line, false);
        } else {
            helper.setVisible(R.id.line, true);
        }
    }
}
