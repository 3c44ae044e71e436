/*
 * Shows a bottom sheet listing backup files and reports the path of the one the user taps.
 * showBackupFileChoice builds a themed SheetDialog and binds the given list to a
 * BackupFileAdapter. Both the close button and each row dismiss the sheet, and a row tap also
 * passes that row's BackupFile path to the listener. Every member is static and keeps no state, so
 * each call builds an independent sheet.
 */
package com.welrovel.bill.dialog.bottomDialog;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ScreenUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.welrovel.bill.R;
import com.welrovel.bill.adapter.BackupFileAdapter;
import com.welrovel.bill.application.MyApplication;
import com.welrovel.bill.entity.BackupFile;
import com.welrovel.bill.view.SheetDialog;

import java.util.List;

/**
 * 备份文件选择
 */
public class BackupFileChoiceDialog {

    public interface OnBackupFileSelectedListener {
        void onSelect(String backupFilePath);
    }

    /**
     * The clicked view is not used; the close button only dismisses the sheet and never reaches
     * the listener.
     */
    private static void onCloseClick(SheetDialog dialog, View view) {
        dialog.dismiss();
    }

    /**
     * The row is read from the adapter's data at the tapped position. The callback receives only
     * the path string, not the BackupFile object.
     */
    private static void onBackupFileClick(SheetDialog dialog, OnBackupFileSelectedListener onBackupFileSelectedListener, BaseQuickAdapter adapter, View view, int position) {
        dialog.dismiss();
        BackupFile backupFile = (BackupFile) adapter.getData().get(position);
        if (onBackupFileSelectedListener != null) {
            onBackupFileSelectedListener.onSelect(backupFile.getPath());
        }
    }

    public static void showBackupFileChoice(Context context, List<BackupFile> backupFiles, OnBackupFileSelectedListener onBackupFileSelectedListener) {
        int theme;
        // Night mode picks the night style; the theme has to be chosen before the SheetDialog is
        // constructed.
        if (MyApplication.getInstance().isNightMode()) {
            theme = R.style.SheetDialogStyleNight;
        } else {
            theme = R.style.SheetDialogStyle;
        }
        SheetDialog sheetDialog = new SheetDialog(context, theme);
        View view = View.inflate(context, R.layout.dialog_choice_backup_file, null);
        RecyclerView fileList = view.findViewById(R.id.file_list);
        view.findViewById(R.id.btn_close).setOnClickListener(v -> onCloseClick(sheetDialog, v));

        fileList.setLayoutManager(new LinearLayoutManager(context));
        BackupFileAdapter adapter = new BackupFileAdapter(backupFiles);
        fileList.setAdapter(adapter);
        adapter.setOnItemClickListener((baseAdapter, itemView, position) -> onBackupFileClick(sheetDialog, onBackupFileSelectedListener, baseAdapter, itemView, position));

        sheetDialog.setContentView(view);
        // Peek height is half the ScreenUtils.getScreenHeight() value, the same as the other sheets.
        BottomSheetBehavior.from((View) view.getParent()).setPeekHeight((int) (((float) ScreenUtils.getScreenHeight()) * 0.5f));
        // Back press and outside touches both cancel the sheet, and neither one calls the
        // listener.
        sheetDialog.setCancelable(true);
        sheetDialog.setCanceledOnTouchOutside(true);
        sheetDialog.show();
    }

}
