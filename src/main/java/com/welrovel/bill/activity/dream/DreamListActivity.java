/*
 * Shows the user's dreams in a drag-sortable list, with a filter for all, unfinished or completed
 * dreams and entries for adding one. Every load goes through refreshDreams: on a cached background
 * thread it queries the dreams, builds DreamInfo objects and applies filterType, then posts the
 * result to the UI thread for showDreams. refreshDreams runs at creation, when the filter dialog
 * returns a choice, and whenever a DataChangedEvent2 arrives over EventBus. Dragging swaps entries
 * in the adapter's data in place, and that order is saved once the drag ends.
 */
package com.welrovel.bill.activity.dream;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.ActivityUtils;
import com.welrovel.bill.R;
import com.welrovel.bill.activity.base.BaseNotFullActivity;
import com.welrovel.bill.activity.custom.CustomModuleManagerActivity;
import com.welrovel.bill.adapter.DreamInfoAdapter;
import com.welrovel.bill.database.action.TipConfigHelper;
import com.welrovel.bill.database.action.DreamAction;
import com.welrovel.bill.database.entity.Dream;
import com.welrovel.bill.dialog.CommonListDialog;
import com.welrovel.bill.entity.DreamInfo;
import com.welrovel.bill.manager.DreamCalculator;
import com.welrovel.bill.popup.CustomMenuPopupManager;
import com.welrovel.bill.utils.AppExecutors;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

import com.welrovel.bill.event.DataChangedEvent2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DreamListActivity extends BaseNotFullActivity {

    @BindView(R.id.dream_list)
    SwipeRecyclerView dreamList;
    @BindView(R.id.tip_layout)
    RelativeLayout tipLayout;
    @BindView(R.id.btn_more)
    ImageView btnMore;
    @BindView(R.id.btn_add)
    ImageView btnAdd;
    @BindView(R.id.text_tip_layout)
    RelativeLayout textTipLayout;

    /**
     * Created in initRecyclerView. Its data list is the one the drag callback swaps and the one
     * onItemStateChanged saves.
     */
    private DreamInfoAdapter adapter;
    // 0 全部，1 未完成，2 已完成
    private int filterType = 0;
    // Bumped on the UI thread for every reload; only the latest reload may show its result.
    private volatile int refreshGeneration = 0;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_dream_list;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with unregister in onDestroy so events stop reaching a destroyed activity.
        EventBus.getDefault().register(this);
        // Must run before initRecyclerView, which uses dreamList and textTipLayout.
        ButterKnife.bind(this);
        initRecyclerView();
        // The list stays empty until the background query posts its first result.
        refreshDreams();
    }

    @OnClick({R.id.add_dream})
    void addDream() {
        ActivityUtils.startActivity(AddDreamActivity.class);
    }

    @OnClick({R.id.btn_back})
    void back() {
        finish();
    }

    /**
     * Returns true for every item, including ids the switch does not handle.
     */
    private boolean onMenuItemClick(MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            case R.id.home_setting:
                ActivityUtils.startActivity(CustomModuleManagerActivity.class);
                break;
            case R.id.filter:
                showFilterDialog();
                break;
        }
        return true;
    }

    /**
     * The label order must match the filterType values, because the dialog hands back the tapped
     * index and setFilterType stores it unchanged.
     */
    private void showFilterDialog() {
        List<String> filterTypes = new ArrayList<>();
        filterTypes.add("全部愿望");
        filterTypes.add("未完成的愿望");
        filterTypes.add("已完成的愿望");
        CommonListDialog.newInstance(filterTypes)
                .setListener(this::setFilterType)
                .show(getSupportFragmentManager(), "cycleTime");
    }

    private void refreshDreams() {
        refreshGeneration++;
        AppExecutors.executeCached(this::queryDreamsInBackground);
    }

    private void initRecyclerView() {
        // Starts with an empty list; showDreams supplies the data after each query.
        adapter = new DreamInfoAdapter(new ArrayList<>());
        dreamList.setLayoutManager(new LinearLayoutManager(this));
        dreamList.setNestedScrollingEnabled(false);
        // Long-press dragging reorders rows; moves are handled just below and saved in
        // onItemStateChanged.
        dreamList.setLongPressDragEnabled(true);
        dreamList.setAdapter(adapter);
        dreamList.setOnItemMoveListener(new com.yanzhenjie.recyclerview.touch.OnItemMoveListener() {
            @Override
            public void onItemDismiss(RecyclerView.ViewHolder viewHolder) {
            }

            @Override
            public boolean onItemMove(RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
                int fromPosition = source.getAdapterPosition();
                int toPosition = target.getAdapterPosition();
                Collections.swap(adapter.getData(), fromPosition, toPosition);
                adapter.notifyItemMoved(fromPosition, toPosition);
                return true;
            }
        });
        dreamList.setOnItemStateChangedListener(this::onItemStateChanged);
        // Initial visibility of the text tip follows the stored closed flag. showDreams sets it
        // again after each load.
        if (TipConfigHelper.isDreamTipClose()) {
            textTipLayout.setVisibility(View.GONE);
        } else {
            textTipLayout.setVisibility(View.VISIBLE);
        }
    }

    @OnClick(R.id.tip_close)
    void tipClose() {
        // The flag is stored, so later loads keep the tip hidden.
        TipConfigHelper.setDreamTipClose(true);
        textTipLayout.setVisibility(View.GONE);
    }

    @OnClick(R.id.btn_add)
    void addDreamRight() {
        ActivityUtils.startActivity(AddDreamActivity.class);
    }

    /**
     * The dialog index becomes the filter directly, and the reload reads filterType on the
     * background thread.
     */
    private void setFilterType(int position) {
        filterType = position;
        refreshDreams();
    }

    /**
     * Runs on the UI thread. A non-empty result fills the list, shows the add button and hides the
     * empty-state tipLayout. An empty result, including one emptied by the filter, hides the text
     * tip and the add button and shows tipLayout. The text tip appears only while it has not been
     * closed.
     */
    private void showDreams(List<DreamInfo> dreams) {
        if (!dreams.isEmpty()) {
            if (!TipConfigHelper.isDreamTipClose()) {
                textTipLayout.setVisibility(View.VISIBLE);
            }
            adapter.setList(dreams);
            tipLayout.setVisibility(View.GONE);
            btnAdd.setVisibility(View.VISIBLE);
        } else {
            textTipLayout.setVisibility(View.GONE);
            adapter.setList(new ArrayList<>());
            tipLayout.setVisibility(View.VISIBLE);
            btnAdd.setVisibility(View.GONE);
        }
    }

    private void queryDreamsInBackground() {
        // Runs on a cached executor thread, never on the UI thread.
        final int generation = refreshGeneration;
        List<Dream> dreams = DreamAction.listDreamsByWeight();
        List<DreamInfo> dreamInfos = DreamCalculator.getInstance().buildDreamInfoList(dreams);
        List<DreamInfo> resultInfos;
        if (filterType == 0) {
            resultInfos = dreamInfos;
        } else {
            resultInfos = new ArrayList<>();
            // A dream is unfinished while currentNum is below its totalNum and completed once it
            // reaches it. With totalNum 500, currentNum 300 is unfinished and 500 is completed.
            // The two tests are complementary, so filters 1 and 2 together cover every dream.
            if (filterType == 1) {
                for (DreamInfo dreamInfo : dreamInfos) {
                    if (dreamInfo.getCurrentNum() < dreamInfo.getDream().getTotalNum()) {
                        resultInfos.add(dreamInfo);
                    }
                }
            } else if (filterType == 2) {
                for (DreamInfo dreamInfo : dreamInfos) {
                    if (dreamInfo.getCurrentNum() >= dreamInfo.getDream().getTotalNum()) {
                        resultInfos.add(dreamInfo);
                    }
                }
            }
        }
        // Views are touched only after returning to the UI thread. resultInfos is effectively
        // final, so the lambda can capture it.
        runOnUiThread(() -> {
            if (generation == refreshGeneration) {
                showDreams(resultInfos);
            }
        });
    }

    /**
     * Any DataChangedEvent2 posted on the default bus reloads the list, and it is delivered on the
     * main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void dreamHomeShow(DataChangedEvent2 event) {
        refreshDreams();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * State 0 is the idle state entered when a drag is released, so the order is saved once per
     * drag, not once per swap. With a filter active, only the shown subset is passed to
     * reorderDreams. The call runs on the UI thread.
     */
    private void onItemStateChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        if (actionState == ItemTouchHelper.ACTION_STATE_IDLE) {
            // 拖拽结束保存排序
            DreamAction.reorderDreams(adapter.getData());
        }
    }

    @OnClick(R.id.btn_more)
    void more() {
        // A new popup is built on every tap and anchored to btnMore; the chosen item goes to
        // onMenuItemClick.
        CustomMenuPopupManager customMenuPopupManager = new CustomMenuPopupManager(this);
        customMenuPopupManager.inflateMenu(R.menu.dream_menu);
        customMenuPopupManager.setListener(this::onMenuItemClick);
        customMenuPopupManager.showAt(btnMore);
    }
}
