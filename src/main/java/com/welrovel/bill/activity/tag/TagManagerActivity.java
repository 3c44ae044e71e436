/*
 * Tag management screen: lists tags, lets them be reordered by long-press drag, and opens adding,
 * hiding, searching and display options. Starting the screen and TagChangedEvent both trigger
 * refreshData, which queries on a worker and posts the list to showTags. Dragging swaps items in
 * the adapter's list while moving, and the final order is written back once the drag ends. A
 * settings flag chooses whether only the current book's tags are shown; the popup menu flips it
 * and reloads.
 */
package com.welrovel.bill.activity.tag;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.ActivityUtils;
import com.welrovel.bill.R;
import com.welrovel.bill.activity.base.BaseNotFullActivity;
import com.welrovel.bill.adapter.tag.TagManagerAdapter;
import com.welrovel.bill.application.MyApplication;
import com.welrovel.bill.database.action.SettingAction;
import com.welrovel.bill.database.action.StatisticsSettingAction;
import com.welrovel.bill.database.action.TagRepository;
import com.welrovel.bill.database.entity.Tag;
import com.welrovel.bill.dialog.AllTagHideDialog;
import com.welrovel.bill.popup.CustomMenuPopupManager;
import com.welrovel.bill.utils.AppExecutors;
import com.welrovel.bill.utils.DateUtils;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;
import com.yanzhenjie.recyclerview.touch.OnItemMoveListener;
import com.yanzhenjie.recyclerview.touch.OnItemStateChangedListener;

import com.welrovel.bill.event.TagChangedEvent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 标签管理
 */
public class TagManagerActivity extends BaseNotFullActivity {

    @BindView(R.id.tag_list)
    SwipeRecyclerView tagList;
    @BindView(R.id.no_data_layout)
    LinearLayout noDataLayout;
    /**
     * Kept as a field so the popup menu can be anchored to it.
     */
    @BindView(R.id.right_icon)
    ImageView rightIcon;

    private TagManagerAdapter adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_tag_manager;
    }

    @OnClick(R.id.btn_back)
    void back() {
        finish();
    }

    @OnClick(R.id.add)
    void add() {
        ActivityUtils.startActivity(this, AddTagActivity.class);
    }

    @OnClick(R.id.right_icon)
    void more() {
        showMoreMenu(rightIcon);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        ButterKnife.bind(this);

        // Sets the tag statistics window from the start of the day one month before today's end up
        // to today's end.
        long currentTime = DateUtils.getDayEndTime(System.currentTimeMillis());
        StatisticsSettingAction.setTagStatisticsStartTime(DateUtils.getStartOfDayOf(DateUtils.getPreviousMonth(currentTime)));
        StatisticsSettingAction.setTagStatisticsEndTime(currentTime);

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
        refreshData();
    }

    /**
     * 标签变化
     * @param tagChangedEvent event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(TagChangedEvent tagChangedEvent) {
        refreshData();
    }

    /**
     * 刷新数据
     */
    private void refreshData() {
        AppExecutors.executeCached(this::queryTags);
    }

    private void initList() {
        adapter = new TagManagerAdapter(new ArrayList<>());
        // Long-press drag is on; the move and state listeners below keep the data list and the
        // stored order in step.
        tagList.setLongPressDragEnabled(true);
        tagList.setLayoutManager(new LinearLayoutManager(this));
        tagList.setAdapter(adapter);
        tagList.setOnItemMoveListener(new OnItemMoveListener() {
            @Override
            public void onItemDismiss(RecyclerView.ViewHolder viewHolder) {

            }

            @Override
            public boolean onItemMove(RecyclerView.ViewHolder srcHolder, RecyclerView.ViewHolder targetHolder) {
                // Each move step is between neighbouring positions, so repeated swaps carry an
                // item across the list one slot at a time.
                int fromPosition = srcHolder.getAdapterPosition();
                int toPosition = targetHolder.getAdapterPosition();
                // Swapping the adapter's own list keeps it matching the rows on screen, which the
                // save on idle relies on.
                Collections.swap(adapter.getData(), fromPosition, toPosition);
                adapter.notifyItemMoved(fromPosition, toPosition);
                return true;
            }

        });
        tagList.setOnItemStateChangedListener(this::onItemStateChanged);
    }

    private void showTags(List<Tag> tags) {
        if (tags.size() == 0) {
            noDataLayout.setVisibility(View.VISIBLE);
        } else {
            noDataLayout.setVisibility(View.GONE);
        }
        adapter.setList(tags);
    }

    private void queryTags() {
        // With the flag set, only tags not hidden in the current account book are loaded;
        // otherwise the top-level tag query is used.
        List<Tag> tags = SettingAction.isOnlyCurrentBookTag()
                ? TagRepository.getTagsNotHiddenInBook(MyApplication.getInstance().getAccountBook().getAccountBookId())
                : TagRepository.getTopLevelTagsExcept(0);
        AppExecutors.postToMain(() -> showTags(tags));
    }

    /**
     * 长按拖动抬起之后，更新顺序
     */
    private void onItemStateChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        // Saving only when the drag settles writes the whole order once instead of after every
        // swap.
        if (actionState == OnItemStateChangedListener.ACTION_STATE_IDLE) {
            TagRepository.updateTagOrder(adapter.getData());
        }
    }

    /**
     * 菜单点击
     */
    private boolean onMenuItemClick(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.tag_show:
                // 切换标签显示方式
                SettingAction.setOnlyCurrentBookTag(!SettingAction.isOnlyCurrentBookTag());
                refreshData();
                break;
            case R.id.hide_tag_book:
                // 标签账本隐藏
                AllTagHideDialog.newInstance().show(getSupportFragmentManager(), "tag_hide");
                break;
            case R.id.hide_tag:
                // 标签隐藏
                ActivityUtils.startActivity(TagHideActivity.class);
                break;
            case R.id.search_category:
                // 标签搜索
                ActivityUtils.startActivity(TagSearchActivity.class);
                break;
            default:
                break;
        }
        // Returns true for every item, including ids with no case here.
        return true;
    }

    /**
     * 显示更多菜单
     */
    private void showMoreMenu(View anchorView) {
        CustomMenuPopupManager popupManager = new CustomMenuPopupManager(this);
        popupManager.inflateMenu(R.menu.tag_menu);
        // The fourth menu item is retitled to name the display mode that a tap would switch to,
        // based on the current flag.
        MenuItem item = popupManager.getMenu().getItem(3);
        if (SettingAction.isOnlyCurrentBookTag()) {
            item.setTitle("显示全部标签");
        } else {
            item.setTitle("仅显示当前账本标签");
        }
        popupManager.setListener(this::onMenuItemClick);
        popupManager.showAt(anchorView);
    }
}
