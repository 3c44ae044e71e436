/*
 * Lets the user pick a folder. Browsing starts at AppPaths.basePath with "/一木记账/" removed and
 * lists the non-hidden subfolders of currentDir, sorted by name. The user can tap to go down, go
 * up, jump to the external storage root, or create a folder. Every move sets currentDir and calls
 * refreshDirList, which rewrites the path label and the adapter's rows. Confirm saves the folder
 * through SettingAction, sets basePath to it plus "/一木记账/", and notifies the listener.
 */
package com.welrovel.bill.dialog;

import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.ConvertUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.welrovel.bill.R;
import com.welrovel.bill.adapter.FileDirAdapter;
import com.welrovel.bill.database.action.SettingAction;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.config.AppPaths;

public class FileDirChoiceDialog extends DialogFragment {

    @BindView(R.id.dir_list)
    RecyclerView dirList;
    @BindView(R.id.current_path)
    TextView currentPath;

    /** 文件夹数据适配器 */
    private FileDirAdapter adapter;
    /** 当前路径文件 */
    private File currentDir;
    /** 路径回调 */
    private OnPathSelectedListener listener;

    public static FileDirChoiceDialog newInstance() {
        return new FileDirChoiceDialog();
    }

    /**
     * Must run before refreshDirList, because it creates adapter and sets currentDir; onCreateView
     * calls them in that order. replace removes every "/一木记账/", so "/sdcard/一木记账/" becomes
     * "/sdcard".
     */
    private void setupDirList() {
        currentDir = new File(AppPaths.basePath
                .replace("/一木记账/", ""));
        dirList.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new FileDirAdapter(new ArrayList<>());
        dirList.setAdapter(adapter);
        adapter.setOnItemClickListener(this::onDirItemClick);
    }

    /**
     * 点击查看文件夹内容
     */
    private void onDirItemClick(BaseQuickAdapter quickAdapter, View view, int position) {
        // The cast relies on refreshDirList filling the adapter only with File objects; the tapped
        // folder becomes currentDir.
        File file = (File) quickAdapter.getData().get(position);
        currentDir = file;
        refreshDirList();
    }

    /**
     * 按名称比较两个目录
     */
    private static int compareByName(File f1, File f2) {
        // String.compareTo is case-sensitive, so "Zoo" sorts before "apple".
        return f1.getName().compareTo(f2.getName());
    }

    /**
     * 刷新目录列表
     */
    private void refreshDirList() {
        currentPath.setText(currentDir.getPath());
        // listFiles gives null when currentDir can't be listed, which leaves the list empty
        // instead of failing.
        File[] files = currentDir.listFiles();
        List<File> fileList = new ArrayList<>();
        if (files != null) {
            for (File file : files) {
                if (file.isDirectory()) {
                    // Dot-named folders are skipped, and plain files are never added.
                    if (file.getName().startsWith(".")) {
                        continue;
                    }
                    fileList.add(file);
                }
            }
        }
        Collections.sort(fileList, (a, b) -> compareByName(a, b));
        adapter.setList(fileList);
    }

    /**
     * 取消
     */
    @OnClick(R.id.cancel)
    void cancel() {
        dismiss();
    }

    /**
     * 确定
     */
    @OnClick(R.id.confirm)
    void confirm() {
        // Uses the same stripped form as setupDirList. Confirming the folder that is already the
        // base does nothing, and the dialog stays open.
        if (!AppPaths.basePath
                .replace("/一木记账/", "").equals(currentDir.getPath())) {
            // 保存当前路径，并更新
            SettingAction.savePath(currentDir.getPath());
            // basePath is a static field, so later readers see the new folder. dismiss() runs before the
            // listener is called.
            AppPaths.basePath = currentDir.getPath() + "/一木记账/";
            dismiss();
            if (listener != null) {
                listener.onPathConfirmed();
            }
        }
    }

    /**
     * 新建文件夹
     */
    @OnClick(R.id.create_dir)
    void createDir() {
        // The cast requires the dialog's context to be an AppCompatActivity.
        CommonInputDialog.newInstance("新建文件夹",
                        "请输入文件夹名称",
                        getString(R.string.confirm),
                        getString(R.string.cancel))
                .setListener(new CommonInputDialog.InputListener() {
                    @Override
                    public void onConfirm(String input) {
                        // Empty or null input is ignored. Otherwise the name is joined to
                        // currentDir for FileUtils.createOrExistsDir, and the list is refreshed so a new folder shows.
                        if (!TextUtils.isEmpty(input)) {
                            FileUtils.createOrExistsDir(currentDir.getPath() + "/" + input);
                            refreshDirList();
                        }
                    }

                    @Override
                    public void cancel() {

                    }
                })
                .show(((AppCompatActivity) getContext()).getSupportFragmentManager(), "tip");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE,
                R.style.AlertDialogStyle);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_file_dir_choice, container, false);
        ButterKnife.bind(this, view);
        setupDirList();
        refreshDirList();
        return view;
    }

    @Override
    public void onResume() {
        WindowManager.LayoutParams params =
                getDialog().getWindow().getAttributes();
        // Runs on each resume, replacing the window's size; height follows the content.
        params.width = ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(30.0F);
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        getDialog().getWindow().setAttributes(params);
        getDialog().setCancelable(true);
        getDialog().setCanceledOnTouchOutside(true);
        super.onResume();
    }

    /**
     * 返回上级目录
     */
    @OnClick(R.id.path_back)
    void path_back() {
        String sdCardPath = Environment.getExternalStorageDirectory().getPath();
        // Going up stops at the external storage root, checked by comparing path strings. A null
        // or non-existent parent also leaves currentDir as it is.
        if (sdCardPath.equals(currentDir.getPath())) {
            // 已是根路径
            return;
        }
        File parentDir = currentDir.getParentFile();
        if (parentDir != null && parentDir.exists()) {
            currentDir = parentDir;
            refreshDirList();
        }
    }

    /**
     * 设置路径回调
     */
    public FileDirChoiceDialog setOnPathSelectedListener(OnPathSelectedListener listener) {
        // Returns this so it can be chained after newInstance. With no listener, confirm still
        // saves the path.
        this.listener = listener;
        return this;
    }

    /**
     * 恢复默认路径
     */
    @OnClick(R.id.restore_path)
    void restore_path() {
        String sdCardPath = Environment.getExternalStorageDirectory().getPath();
        // Skips the refresh when already at the root; otherwise it jumps straight there from any
        // depth.
        if (sdCardPath.equals(currentDir.getPath())) {
            // 已是根路径
            return;
        }
        currentDir = Environment.getExternalStorageDirectory();
        refreshDirList();
    }

    public interface OnPathSelectedListener {
        void onPathConfirmed();
    }
}
