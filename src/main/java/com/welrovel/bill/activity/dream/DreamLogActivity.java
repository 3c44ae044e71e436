/*
 * Lists the saving records of one dream and lets the user delete a record by long-pressing it. The
 * records arrive as a JSON string in the intent; they are parsed on a background thread with
 * LogListTypeToken and then shown on the UI thread. The dream itself is loaded by id so that a
 * deletion can write back to it. Deletion is confirmed in a dialog whose DeleteConfirmCallback
 * reads adapter and dream straight from this activity.
 */
package com.welrovel.bill.activity.dream;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.welrovel.bill.R;
import com.welrovel.bill.activity.base.BaseNotFullActivity;
import com.welrovel.bill.adapter.DreamLogAdapter;
import com.welrovel.bill.database.action.DreamAction;
import com.welrovel.bill.database.entity.Dream;
import com.welrovel.bill.dialog.CommonDialog;
import com.welrovel.bill.entity.DreamLog;
import com.welrovel.bill.utils.AppExecutors;

import java.util.ArrayList;
import java.util.List;

public class DreamLogActivity extends BaseNotFullActivity {

    @BindView(R.id.dream_list)
    RecyclerView dreamList;
    @BindView(R.id.tip_layout)
    RelativeLayout tipLayout;

    /**
     * adapter and dream are package-visible because DeleteConfirmCallback reads and updates them
     * after a confirmed delete.
     */
    DreamLogAdapter adapter;
    /**
     * The raw log list as passed in. It is parsed once here and never written back.
     */
    private String dreamLogJson;
    Dream dream;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_dream_log;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        dreamLogJson = getIntent().getStringExtra("dreamLog");
        // A missing dreamId extra reads as 0. If no dream is found, the activity finishes before
        // binding, so initList and loadLogs never run against unbound fields.
        long dreamId = getIntent().getLongExtra("dreamId", 0);
        dream = DreamAction.findUserDream(dreamId);
        if (dream == null) {
            finish();
            return;
        }
        ButterKnife.bind(this);
        initList();
        loadLogs();
    }

    private void initList() {
        adapter = new DreamLogAdapter(new ArrayList<>());
        dreamList.setLayoutManager(new LinearLayoutManager(this));
        dreamList.setAdapter(adapter);
        adapter.setOnItemLongClickListener(this::showDeleteConfirm);
    }

    private void loadLogs() {
        AppExecutors.executeCached(this::parseLogsInBackground);
    }

    private void showLogs(List<DreamLog> logs) {
        // An empty list shows the empty-state tipLayout instead of records.
        if (logs.size() > 0) {
            adapter.setList(logs);
            tipLayout.setVisibility(View.GONE);
        } else {
            adapter.setList(new ArrayList<>());
            tipLayout.setVisibility(View.VISIBLE);
        }
    }

    private void parseLogsInBackground() {
        List<DreamLog> dreamLogs = new ArrayList<>();
        // A null or empty string skips parsing and leads to the empty state.
        if (!TextUtils.isEmpty(dreamLogJson)) {
            Gson gson = new Gson();
            dreamLogs = gson.fromJson(dreamLogJson, new LogListTypeToken(this).getType());
        }
        // dreamLogs is reassigned above, so an effectively final copy is needed for the lambda.
        List<DreamLog> result = dreamLogs;
        runOnUiThread(() -> showLogs(result));
    }

    /**
     * Hands the tapped position to the callback, which acts only when the user confirms.
     */
    private boolean showDeleteConfirm(com.chad.library.adapter.base.BaseQuickAdapter<?, ?> adapter, View view, int position) {
        CommonDialog.newInstance("删除记录", "确认要删除该条储蓄记录吗", "删除", "取消")
                .setListener(new DeleteConfirmCallback(this, position))
                .show(getSupportFragmentManager(), "tip");
        return false;
    }

    @OnClick({R.id.btn_back})
    void back() {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
