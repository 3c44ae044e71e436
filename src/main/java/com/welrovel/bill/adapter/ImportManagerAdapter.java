/*
 * Lists past imports with their source, item count and time. The delete button opens a checkbox
 * dialog whose answer ImportDeleteListener forwards to the host's ImportActionListener. A row tap
 * is forwarded the same way. The adapter only reports these actions; deleting and navigating are
 * left to the host.
 */
package com.welrovel.bill.adapter;

import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.blankj.utilcode.util.TimeUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.welrovel.bill.R;
import com.welrovel.bill.database.entity.ImportManager;
import com.welrovel.bill.dialog.CommonCheckboxDialog;

import androidx.annotation.NonNull;

import java.util.List;

public class ImportManagerAdapter extends BaseQuickAdapter<ImportManager, BaseViewHolder> {
    // 导入记录操作回调
    ImportActionListener listener;

    /**
     * Each import record binds to the import-manager item layout.
     */
    public ImportManagerAdapter(List<ImportManager> data) {
        super(R.layout.item_import_manager, data);
    }

    // 显示删除确认对话框（带 checkbox 选项）
    private void showDeleteDialog(ImportManager importManager, View view) {
        // The checkbox starts checked, and the message text is the same for every record.
        CommonCheckboxDialog.newInstance(
                        "删除记录",
                        "该条记录存在关联的记录，是否同步删除？",
                        getContext().getString(R.string.delete_category_dialog_checkbox),
                        getContext().getString(R.string.delete),
                        getContext().getString(R.string.cancel))
                .setChecked(true)
                .setListener(new ImportDeleteListener(this, importManager))
                .show(((AppCompatActivity) getContext()).getSupportFragmentManager(), "tip");
    }

    // 点击导入记录项：回调给宿主
    private void onItemClick(ImportManager importManager, View view) {
        // Taps are ignored until a listener is set.
        if (listener != null) {
            listener.onRecordClick(importManager);
        }
    }

    /**
     * ImportDeleteListener reads this package-private field at confirm time, so the listener set
     * last is the one used.
     */
    public void setListener(ImportActionListener listener) {
        this.listener = listener;
    }

    @Override
    protected void convert(@NonNull BaseViewHolder baseViewHolder, @NonNull ImportManager importManager) {
        // 显示导入来源与条数（type==0 为账单，否则为转账）
        if (importManager.getImportType() == 0) {
            // Bill imports wrap the source in the "from … imported bills" text, while other types
            // show the source by itself.
            baseViewHolder.setText(R.id.origin, "从" +
                    importManager.getOrigin() + "导入账单");
            // The count is the number of bill ids stored on the record.
            baseViewHolder.setText(R.id.num, "共" + importManager.getBillIdList().size() + "条数据");
        } else {
            baseViewHolder.setText(R.id.origin, importManager.getOrigin());
            // For non-bill imports, the count comes from the transfer id list instead.
            baseViewHolder.setText(R.id.num, "共" + importManager.getTransferIdList().size() + "条数据");
        }
        // 显示导入时间
        baseViewHolder.setText(R.id.time, "执行于" + TimeUtils.millis2String(importManager.getCreateTime(),
                "yyyy.MM.dd HH:mm"));
        
        // 删除按钮点击
        baseViewHolder.findView(R.id.delete).setOnClickListener(view ->
                showDeleteDialog(importManager, view));
        // 点击记录
        baseViewHolder.findView(R.id.total_layout).setOnClickListener(view ->
                onItemClick(importManager, view));
    }

    // 导入记录操作接口
    public interface ImportActionListener {
        // 删除确认：checked 表示是否同步删除关联记录
        void onDeleteConfirmed(ImportManager importManager, boolean checked);
        // 点击记录
        void onRecordClick(ImportManager importManager);
    }
}
