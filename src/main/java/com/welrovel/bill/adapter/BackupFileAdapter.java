/*
 * Binds backup file rows showing a date string, a name and a readable size, with a divider under
 * every row except the last.
 */
package com.welrovel.bill.adapter;

import android.text.format.Formatter;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.welrovel.bill.R;
import com.welrovel.bill.entity.BackupFile;

import org.jetbrains.annotations.NotNull;

import java.util.List;

public class BackupFileAdapter extends com.chad.library.adapter.base.BaseQuickAdapter<BackupFile, BaseViewHolder> {
    public BackupFileAdapter(List<BackupFile> data) {
        super(R.layout.item_backup_file, data);
    }

    @Override
    protected void convert(@NotNull BaseViewHolder helper, @NotNull BackupFile item) {
        helper.setText(R.id.time, item.getDateStr());
        helper.setText(R.id.name, item.getName());
        // formatFileSize turns the raw byte count into units for the context locale, for example
        // 1536 bytes shows as about 1.5 kB.
        helper.setText(R.id.size, Formatter.formatFileSize(getContext(), item.getSize()));
        // The divider is hidden on the last row only; getItemCount() is compared as the item count.
        if (helper.getLayoutPosition() == getItemCount() - 1) {
            helper.setVisible(R.id.line, false);
        } else {
            // The divider is shown again explicitly because a recycled view may arrive with it
            // hidden from a former last row.
            helper.setVisible(R.id.line, true);
        }
    }
}
