/*
 * Lists the child tags of the tag whose id arrives in the "tagId" extra, each with its bill count
 * and expense and income sums, and lets the user add, reorder, select and delete them. onCreate
 * resolves that parent tag and sets up the list; onStart then reloads it, building rows on a
 * background executor and posting them to the main thread. Dragging swaps entries in the adapter's
 * own data list, and the final order is saved once the drag ends. Deletion goes through a confirm
 * dialog, then reloads the list and posts a TagChangedEvent.
 */
package com.welrovel.bill.activity.tag;

import skin.support.utils.SkinPreference;
import androidx.annotation.NonNull;

import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.ToastUtils;
import com.welrovel.bill.R;
import com.welrovel.bill.activity.base.BaseNotFullActivity;
import com.welrovel.bill.database.entity.Tag;
import com.welrovel.bill.dialog.CommonDialog;
import com.welrovel.bill.entity.TagInfo;
import com.welrovel.bill.adapter.TagInfoAdapter;
import com.welrovel.bill.database.action.TagRepository;
import com.welrovel.bill.manager.AnimationHelper;
import com.welrovel.bill.utils.AppExecutors;
import com.welrovel.bill.utils.ActivityLauncher;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;
import com.yanzhenjie.recyclerview.touch.OnItemStateChangedListener;

import com.welrovel.bill.event.TagChangedEvent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ChildTagActivity extends BaseNotFullActivity {

    /**
     * Parent tag whose children are shown; non-null once onCreate gets past its check, and read by
     * loading and by addTag.
     */
    private Tag currentTag;

    @BindView(R.id.no_data_layout)
    LinearLayout noDataLayout;
    @BindView(R.id.tag_list)
    SwipeRecyclerView tagList;
    @BindView(R.id.ic_menu)
    ImageView icMenu;
    @BindView(R.id.choice_all)
    TextView choiceAll;
    @BindView(R.id.edit_layout)
    CardView editLayout;

    /**
     * Its data list is the one both drag swaps and saveTagOrder work on, so its order is the order
     * saved.
     */
    private TagInfoAdapter tagAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_tag_manager;
    }

    @Override
    protected void onCreate(@NonNull Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        // A missing extra reads as 0, and the activity only goes on when TagRepository returns a tag
        // for that id.
        currentTag = TagRepository.findTagById(getIntent().getLongExtra("tagId", 0L));
        if (currentTag == null) {
            ToastUtils.showShort("无效的标签");
            finish();
            return;
        }
        initRecyclerView();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Reloading here rather than in onCreate refreshes the rows each time the screen becomes
        // visible again, such as after returning from AddTagActivity.
        loadTagsAsync();
    }

    private void initRecyclerView() {
        tagList.setLayoutManager(new LinearLayoutManager(this));
        tagAdapter = new TagInfoAdapter(new ArrayList<>());
        tagList.setAdapter(tagAdapter);
        tagList.setLongPressDragEnabled(true);
        // Fires on drag state changes; saveTagOrder only acts when the state returns to idle.
        tagList.setOnItemStateChangedListener((viewHolder, actionState) -> saveTagOrder(viewHolder, actionState));
        tagList.setOnItemMoveListener(new com.yanzhenjie.recyclerview.touch.OnItemMoveListener() {
            @Override
            public boolean onItemMove(RecyclerView.ViewHolder srcHolder, RecyclerView.ViewHolder targetHolder) {
                int fromPosition = srcHolder.getAdapterPosition();
                int toPosition = targetHolder.getAdapterPosition();
                // Swapping the backing entries keeps the data order matching what is drawn, and
                // returning true tells the list the move was accepted.
                Collections.swap(tagAdapter.getData(), fromPosition, toPosition);
                tagAdapter.notifyItemMoved(fromPosition, toPosition);
                return true;
            }

            @Override
            public void onItemDismiss(RecyclerView.ViewHolder srcHolder) {

            }
        });
    }

    private void loadTagsAsync() {
        // Loading does several repository and DAO queries per tag, so it runs off the main thread
        // and hands its result back through postToMain.
        AppExecutors.executeCached(() -> loadTagInfos());
    }

    private void displayTags(List<TagInfo> tagInfos) {
        tagAdapter.setList(tagInfos);
        // An empty child list shows the no-data layout instead of a blank list.
        if (tagInfos.size() == 0) {
            noDataLayout.setVisibility(View.VISIBLE);
        } else {
            noDataLayout.setVisibility(View.GONE);
        }
    }

    private void loadTagInfos() {
        List<TagInfo> list = new ArrayList<>();
        List<Tag> tags = TagRepository.getChildTags(currentTag.getTagId());
        for (Tag t : tags) {
            TagInfo info = new TagInfo();
            info.setTagId(t.getTagId());
            // For a tag with three bills this is 3, and the two sums below are then queried. A tag
            // with zero bills skips them and keeps TagInfo's default pay and income.
            info.setBillNum(com.welrovel.bill.database.action.BillDao.countBillsWithTag(t.getTagId()));
            // pay and income are only queried for tags that have bills
            if (info.getBillNum() > 0) {
                info.setPay(com.welrovel.bill.database.action.BillDao.sumExpenseByTag(t.getTagId()));
                info.setIncome(com.welrovel.bill.database.action.BillDao.sumIncomeByTag(t.getTagId()));
            }
            info.setTag(t);
            info.setTagName(t.getTagName());
            info.setWeight(t.getPositionWeight());
            info.setColor(t.getColor());
            list.add(info);
        }
        // Ordering comes from TagInfo's own compareTo; the weight set above is copied from the
        // tag's position weight.
        Collections.sort(list);
        // The adapter and views may only be touched on the main thread, so display is posted
        // there.
        AppExecutors.postToMain(() -> displayTags(list));
    }

    @OnClick(R.id.add_tag)
    void addTag() {
        Bundle bundle = new Bundle();
        // Hands the current tag's id to AddTagActivity under the same "tagId" key this activity
        // reads.
        bundle.putLong("tagId", currentTag.getTagId());
        ActivityLauncher.startActivityWithExtras(this, AddTagActivity.class, bundle);
    }

    @OnClick(R.id.back)
    void back() {
        finish();
    }

    @OnClick(R.id.choice_all)
    void choiceAll() {
        CharSequence choice = choiceAll.getText();
        // The button's label doubles as its state: while it reads choice_all, a tap selects every
        // row and flips the label to cancel_select.
        if (choice.equals(getString(R.string.choice_all))) {
            // 全选
            tagAdapter.setSelectedItems(tagAdapter.getData());
            choiceAll.setText(R.string.cancel_select);
        } else {
            // 取消
            tagAdapter.setSelectedItems(new ArrayList<>());
            choiceAll.setText(R.string.choice_all);
        }
    }

    @OnClick(R.id.complete)
    void complete() {
        toggleEditMode();
    }

    @OnClick(R.id.tag_delete)
    void tagDelete() {
        List<TagInfo> tagInfos = tagAdapter.getSelectedItems();
        // With nothing selected, a toast is shown and no dialog opens.
        if (tagInfos.size() <= 0) {
            ToastUtils.showShort("请选择需要删除的标签");
            return;
        }
        CommonDialog.newInstance("提示", "确定要删除所选标签吗",
                "删除", "取消")
                .setListener(new CommonDialog.DialogActionListener() {
                    @Override
                    public void onConfirm() {
                        // Each selected tag is deleted on its own through
                        // deleteTagAndDetachChildren; the selection was captured before the dialog
                        // opened.
                        for (TagInfo tagInfo : tagInfos) {
                            Tag tag = tagInfo.getTag();
                            TagRepository.deleteTagAndDetachChildren(tag);
                        }
                        // After deleting, the list is rebuilt from the repository, and the event
                        // tells other subscribers that tags changed.
                        loadTagsAsync();
                        org.greenrobot.eventbus.EventBus.getDefault().post(new TagChangedEvent());
                    }

                    @Override
                    public void cancel() {

                    }
                }).show(getSupportFragmentManager(), "tip");
    }

    @OnClick(R.id.more)
    void more() {
        showPopupMenu(icMenu);
    }

    private void showPopupMenu(View view) {
        // The popup theme follows the skin: the skin name "night" picks the night style, and any
        // other name picks the normal one.
        ContextThemeWrapper wrapper = new ContextThemeWrapper(
                getBaseContext(), SkinPreference.getInstance().getSkinName().equals("night") ?
                R.style.popupMenuStyleNight : R.style.popupMenuStyleNormal);
        androidx.appcompat.widget.PopupMenu popupMenu = new androidx.appcompat.widget.PopupMenu(wrapper, view);
        popupMenu.getMenuInflater().inflate(R.menu.menu_tag, popupMenu.getMenu());
        popupMenu.setOnMenuItemClickListener(item -> onMenuItem(item));
        popupMenu.show();
    }

    private void toggleEditMode() {
        // Leaving edit mode also resets the select-all label, so the next tap on it selects
        // everything again.
        if (tagAdapter.isEditMode()) {
            tagAdapter.setEditMode(false);
            AnimationHelper.getInstance(this).hideViewWithCallback(null, editLayout);
            choiceAll.setText(R.string.choice_all);
        } else {
            tagAdapter.setEditMode(true);
            // Entering edit mode passes editLayout to AnimationHelper's hideViewsSequence.
            AnimationHelper.getInstance(this).hideViewsSequence(editLayout);
        }
    }

    private boolean onMenuItem(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.btn_edit:
                toggleEditMode();
                return true;
            case R.id.btn_search:
                com.blankj.utilcode.util.ActivityUtils.startActivity(TagSearchActivity.class);
                return true;
        }
        // Unmatched items are still reported as handled.
        return true;
    }

    private void saveTagOrder(RecyclerView.ViewHolder srcHolder, int actionState) {
        // Positions are written only when the drag finishes, once for the whole reordered list,
        // not on every intermediate swap.
        if (actionState == OnItemStateChangedListener.ACTION_STATE_IDLE) {
            TagRepository.updatePositions(tagAdapter.getData());
        }
    }
}
