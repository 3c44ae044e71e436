/*
 * Shows every stored bill attachment grouped by calendar day, newest day first. onCreate binds the
 * views, installs an adapter with an empty list, and runs loadBillFiles on a background executor.
 * That method dates each BillFile through its bill, transfer or lend record, keeps files with a
 * positive date, an available copy and a known MIME type, and groups them by day start. It then
 * posts updateView to the main thread, which shows either the groups or the empty-state layout.
 */
package com.welrovel.bill.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.welrovel.bill.R;
import com.welrovel.bill.activity.base.BaseToolBarActivity;
import com.welrovel.bill.adapter.file.FileGalleryAdapter;
import com.welrovel.bill.database.action.BillFileAction;
import com.welrovel.bill.database.action.BillDao;
import com.welrovel.bill.database.action.LendDao;
import com.welrovel.bill.database.action.TransferDao;
import com.welrovel.bill.database.entity.BillFile;
import com.welrovel.bill.entity.FileGallery;
import com.welrovel.bill.utils.AppExecutors;
import com.welrovel.bill.utils.AppHelper;
import com.welrovel.bill.utils.DateUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

public class BillFileActivity extends BaseToolBarActivity {

    @BindView(R.id.data_list)
    RecyclerView dataList;
    @BindView(R.id.no_data_layout)
    LinearLayout noDataLayout;

    private FileGalleryAdapter adapter;
    /**
     * Built by loadBillFiles on the executor thread and read by updateView after the post to the
     * main thread.
     */
    private List<FileGallery> fileGalleries;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_bill_file;
    }

    @Override
    protected String getTitleText() {
        return "账单图片";
    }

    @Override
    protected int getRightIconRes() {
        return 0;
    }

    @Override
    protected String getRightText() {
        return "";
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binding must come before initAdapter, which uses dataList.
        ButterKnife.bind(this);
        initAdapter();
        startLoading();
    }

    private void startLoading() {
        // The database queries run off the main thread; loadBillFiles posts the UI update itself
        // when it finishes.
        AppExecutors.executeCached(this::loadBillFiles);
    }

    private void initAdapter() {
        adapter = new FileGalleryAdapter(new ArrayList<>());
        dataList.setLayoutManager(new LinearLayoutManager(this));
        dataList.setAdapter(adapter);
    }

    private void loadBillFiles() {
        fileGalleries = new ArrayList<>();
        Map<Long, List<BillFile>> fileMap = new HashMap<>();
        List<BillFile> billFileList = BillFileAction.findAllFiles();
        for (BillFile billFile : billFileList) {
            // Stays 0 when the file has no bill, transfer or lend id, and the positive-time test
            // below then drops the file.
            long timeStamp = 0L;
            // The ids are tried in a fixed order, bill, then transfer, then lend, so a file
            // carrying several ids is dated by the first non-zero one.
            if (billFile.getBillId() != 0) {
                timeStamp = BillDao.findLatestBillTime((int) billFile.getBillId());
            } else if (billFile.getTransferId() != 0L) {
                timeStamp = TransferDao.getLatestTimeForId(billFile.getTransferId());
            } else if (billFile.getLendId() != 0L) {
                timeStamp = LendDao.getLatestOutTimeByLendId(billFile.getLendId());
            }
            // A file is kept only with a timestamp above 0, a non-empty remote path or an existing
            // local file, and a non-null MIME type; the MIME check always uses the local path,
            // even when the remote path satisfied the previous test.
            if (timeStamp > 0 && (!TextUtils.isEmpty(billFile.getRemotePath()) || new File(billFile.getLocalPath()).exists())
                    && AppHelper.getMimeType(new File(billFile.getLocalPath())) != null) {
                // 根据时间戳分组
                long dayTime = DateUtils.getStartOfDayOf(timeStamp);
                // Files from the same day share one list: two files dated 09:00 and 18:30 on one
                // day both map to that day's start key and land in the same group.
                if (fileMap.containsKey(dayTime)) {
                    List<BillFile> fileList = fileMap.get(dayTime);
                    fileList.add(billFile);
                } else {
                    List<BillFile> fileList = new ArrayList<>();
                    fileList.add(billFile);
                    fileMap.put(dayTime, fileList);
                }
            }
        }
        // Comparing b's key against a's sorts descending, so the latest day comes first; within a
        // day, files keep the order findAllFiles returned them in.
        fileGalleries = (fileMap.entrySet()).stream()
                .sorted((a, b) -> Long.compare(b.getKey(), a.getKey()))
                .map(entry -> {
                    FileGallery gallery = new FileGallery();
                    gallery.setTime(entry.getKey());
                    gallery.setFileList(entry.getValue());
                    return gallery;
                }).collect(Collectors.toList());
        // Only this UI update is moved to the main thread; touching the views directly here would
        // happen on the executor thread.
        AppExecutors.postToMain(this::updateView);
    }

    private void updateView() {
        // An empty result shows the no-data layout and passes a fresh empty list to setList; otherwise
        // the layout is hidden and the groups are passed.
        if (fileGalleries.isEmpty()) {
            noDataLayout.setVisibility(View.VISIBLE);
            adapter.setList(new ArrayList<>());
        } else {
            noDataLayout.setVisibility(View.GONE);
            adapter.setList(fileGalleries);
        }
    }
}
