/*
 * Lists hidden parent tags so they can be managed from the adapter. The list reloads every time
 * the screen starts and whenever a TagChangedEvent arrives. Each reload queries on a worker
 * through AppExecutors.executeCached and hands the result to showTags on the main thread.
 * Registration on the event bus lasts from onCreate to onDestroy.
 */
package com.welrovel.bill.activity.tag;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.welrovel.bill.R;
import com.welrovel.bill.activity.base.BaseToolBarActivity;
import com.welrovel.bill.adapter.tag.TagHideAdapter;
import com.welrovel.bill.database.action.TagRepository;
import com.welrovel.bill.database.entity.Tag;
import com.welrovel.bill.utils.AppExecutors;

import com.welrovel.bill.event.TagChangedEvent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 标签隐藏
 */
public class TagHideActivity extends BaseToolBarActivity {

    /**
     * Bound by ButterKnife in onCreate; the adapter is attached to it in initList.
     */
    @BindView(R.id.tag_list)
    RecyclerView tagList;
    @BindView(R.id.no_data_layout)
    LinearLayout noDataLayout;

    private TagHideAdapter adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_tag_hide;
    }

    @Override
    protected String getTitleText() {
        return "标签隐藏";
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
        // Registered before the first refresh in onStart, so tag changes made from this screen's
        // rows reach onMessageEvent.
        EventBus.getDefault().register(this);
        ButterKnife.bind(this);

        initList();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Reloading on each start picks up changes made while another screen was on top.
        refreshData();
    }

    /**
     * 标签变化
     * @param tagChangedEvent event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(TagChangedEvent tagChangedEvent) {
        // Runs on the main thread and only starts the background query, so it does not block the
        // UI.
        refreshData();
    }

    /**
     * 刷新数据
     */
    private void refreshData() {
        AppExecutors.executeCached(this::queryTags);
    }

    private void initList() {
        adapter = new TagHideAdapter(new ArrayList<>());
        tagList.setLayoutManager(new LinearLayoutManager(this));
        tagList.setAdapter(adapter);
    }

    private void showTags(List<Tag> tags) {
        // An empty result shows the no-data layout and still clears the adapter.
        if (tags.isEmpty()) {
            noDataLayout.setVisibility(View.VISIBLE);
        } else {
            noDataLayout.setVisibility(View.GONE);
        }
        adapter.setList(tags);
    }

    private void queryTags() {
        List<Tag> tags = TagRepository.getHiddenParentTags(0);
        // The list is built off the main thread and only displayed after posting back.
        AppExecutors.postToMain(() -> showTags(tags));
    }
}
