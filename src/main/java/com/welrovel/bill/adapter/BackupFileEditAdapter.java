/*
 * Renders backup files as selectable rows, each showing date, name and formatted size, with a
 * tinted radio button. The adapter keeps its own list of selected files. Each radio change adds or
 * removes that file and then tells the listener whether every row is selected. A click on the
 * click layout flips the radio, which goes through the same path. A click on the total layout
 * reports the file through the listener. setSelectedFiles replaces the selection and rebinds all
 * rows.
 */
package com.welrovel.bill.adapter;

import android.content.res.ColorStateList;
import android.text.format.Formatter;
import android.view.View;
import android.widget.CompoundButton;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.welrovel.bill.R;
import com.welrovel.bill.application.MyApplication;
import com.welrovel.bill.entity.BackupFile;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

import skin.support.content.res.SkinCompatResources;

public class BackupFileEditAdapter extends BaseQuickAdapter<BackupFile, BaseViewHolder> {

    /**
     * May stay null; both callbacks are skipped in that case.
     */
    private OnBackupSelectListener listener;

    /**
     * Membership is tested with contains and remove, so it depends on BackupFile equality;
     * checking an already-selected file again would add a duplicate.
     */
    private List<BackupFile> selectedFiles = new ArrayList<>();

    public BackupFileEditAdapter(List<BackupFile> data) {
        super(R.layout.item_backup_file_edit, data);
    }

    /*
       RadioButton选中变化
    */
    private static void toggleChecked(BaseViewHolder holder, View view) {
        ((android.widget.RadioButton) holder.findView(R.id.radio_button)).setChecked(!((android.widget.RadioButton) holder.findView(R.id.radio_button)).isChecked());
    }

    /*
        点击事件
     */
    private void onItemClick(BackupFile file, View view) {
        // Reports the file only; the selection is not changed here.
        if (listener != null) {
            listener.onFileClick(file);
        }
    }

    /*
        radioButton选择变化
     */
    private void onCheckedChanged(BackupFile file, CompoundButton buttonView, boolean isChecked) {
        // The all-checked flag compares row count with selection size. For example, with 3 rows,
        // checking the third gives 3 == 3 and reports true, and unchecking any row then reports
        // false.
        if (isChecked) {
            selectedFiles.add(file);
        } else {
            selectedFiles.remove(file);
        }
        if (listener != null) {
            listener.onAllChecked(getItemCount() == selectedFiles.size());
        }
    }

    public void setListener(OnBackupSelectListener listener) {
        this.listener = listener;
    }

    /*
        外部设置已选数据
     */
    public void setSelectedFiles(List<BackupFile> selectedFiles) {
        // Copies the caller's list so later edits on either side stay separate, then rebinds so
        // every radio reflects the new set.
        this.selectedFiles = new ArrayList<>(selectedFiles);
        notifyDataSetChanged();
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, @NonNull BackupFile backupFile) {
        holder.setText(R.id.time, backupFile.getDateStr());
        holder.setText(R.id.name, backupFile.getName());
        holder.setText(R.id.size, Formatter.formatFileSize(getContext(), backupFile.getSize()));
        // 夜间模式
        if (MyApplication.getInstance().isNightMode()) {
            ((android.widget.RadioButton) holder.findView(R.id.radio_button)).setButtonTintList(ColorStateList.valueOf(SkinCompatResources.getColor(getContext(), R.color.black)));
        } else {
            ((android.widget.RadioButton) holder.findView(R.id.radio_button)).setButtonTintList(ColorStateList.valueOf(SkinCompatResources.getColor(getContext(), R.color.colorPrimary)));
        }

        ((android.widget.RadioButton) holder.findView(R.id.radio_button)).setOnCheckedChangeListener(null);
        // The change listener was removed just before this step, so setting the state of a
        // recycled row does not fire onCheckedChanged or alter selectedFiles.
        if (selectedFiles.contains(backupFile)) {
            ((android.widget.RadioButton) holder.findView(R.id.radio_button)).setChecked(true);
        } else {
            ((android.widget.RadioButton) holder.findView(R.id.radio_button)).setChecked(false);
        }
        // 选择事件
        ((android.widget.RadioButton) holder.findView(R.id.radio_button)).setOnCheckedChangeListener((buttonView, isChecked) -> onCheckedChanged(backupFile, buttonView, isChecked));
        // item点击事件选中变化
        holder.findView(R.id.click_layout).setOnClickListener(view -> toggleChecked(holder, view));
        // item点击事件
        holder.findView(R.id.total_layout).setOnClickListener(view -> onItemClick(backupFile, view));
    }

    /**
     * Returns the live list, not a copy, so callers that modify it change the adapter's selection.
     */
    public List<BackupFile> getSelectedFiles() {
        return selectedFiles;
    }

    public interface OnBackupSelectListener {

        // 备份文件点击事件
        void onFileClick(BackupFile backupFile);

        /**
         * Called after each radio change with true only when the selection size equals the item
         * count.
         */
        void onAllChecked(boolean isAllChecked);

    }

}
