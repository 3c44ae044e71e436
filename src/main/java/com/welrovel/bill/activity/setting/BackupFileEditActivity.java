package com.welrovel.bill.activity.setting;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.welrovel.bill.R;
import com.welrovel.bill.activity.base.BaseToolBarActivity;
import com.welrovel.bill.dialog.CommonDialog;
import com.welrovel.bill.entity.BackupFile;
import com.welrovel.bill.utils.BackupManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.config.AppPaths;

/**
 * Lists the backup files on the WebDAV server ("remote" extra true) or in the local backup folder,
 * newest first; a tap offers to delete the file.
 */
public class BackupFileEditActivity extends BaseToolBarActivity {

    @BindView(R.id.file_list)
    ListView fileList;

    @BindView(R.id.empty_tip)
    TextView emptyTip;

    private boolean remote;

    private List<BackupFile> files = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_backup_file_edit;
    }

    @Override
    protected String getTitleText() {
        return "备份文件管理";
    }

    @Override
    protected int getRightIconRes() {
        return 0;
    }

    @Override
    protected String getRightText() {
        return null;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        remote = getIntent().getBooleanExtra("remote", false);
        fileList.setOnItemClickListener((parent, view, position, id) -> confirmDelete(files.get(position)));
        loadFiles();
    }

    private void loadFiles() {
        if (remote) {
            BackupManager.listWebdavBackupFiles(this::showFiles, true);
        } else {
            showFiles(BackupManager.listLocalBackupFiles(AppPaths.backupDir, true));
        }
    }

    private void showFiles(List<BackupFile> list) {
        files = new ArrayList<>(list);
        Collections.sort(files);
        List<String> rows = new ArrayList<>();
        for (BackupFile file : files) {
            rows.add(file.getName() + "\n" + file.getDateStr() + "  " + ConvertUtils.byte2FitMemorySize(file.getSize(), 1));
        }
        fileList.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, rows));
        emptyTip.setVisibility(files.isEmpty() ? android.view.View.VISIBLE : android.view.View.GONE);
    }

    private void confirmDelete(BackupFile file) {
        CommonDialog.newInstance("删除备份", "确定删除备份文件“" + file.getName() + "”吗？", getString(R.string.confirm), getString(R.string.cancel))
                .setListener(new CommonDialog.DialogActionListener() {
                    @Override
                    public void onConfirm() {
                        delete(file);
                    }

                    @Override
                    public void cancel() {
                    }
                }).show(getSupportFragmentManager(), "delete");
    }

    private void delete(BackupFile file) {
        if (!remote) {
            FileUtils.delete(file.getPath());
            loadFiles();
            return;
        }
        BackupManager.deleteWebdavBackup(file.getPath(), new BackupManager.BackupCallback() {
            @Override
            public void onSuccess() {
                ToastUtils.showShort("删除成功");
                loadFiles();
            }

            @Override
            public void onError(String error) {
                ToastUtils.showShort("删除失败：" + error);
            }
        });
    }
}
