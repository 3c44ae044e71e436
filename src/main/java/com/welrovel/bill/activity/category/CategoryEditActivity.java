/*
 * Category manager. The pay tab lists the parent categories other than 9 (ParentCategoryAdapter2),
 * the income tab the top-level children of parent 9 (ChildCategoryAdapter); both expand into
 * their sub-categories and can be reordered by dragging. The adapters open the add and edit
 * screens for a result (2 for child, 3 for parent categories) and report order changes through
 * setDataChanged; a CategoryRefreshEvent from the screens opened here reloads both lists. Edit
 * mode shows the delete buttons. Callers that start this screen for a result get RESULT_OK when
 * anything changed.
 */
package com.welrovel.bill.activity.category;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.welrovel.bill.R;
import com.welrovel.bill.activity.base.BaseToolBarActivity;
import com.welrovel.bill.adapter.ChildCategoryAdapter;
import com.welrovel.bill.adapter.ParentCategoryAdapter2;
import com.welrovel.bill.application.MyApplication;
import com.welrovel.bill.database.CategoryDefaults;
import com.welrovel.bill.database.action.ChildCategoryHelper;
import com.welrovel.bill.database.action.ParentCategoryActions;
import com.welrovel.bill.database.entity.ChildCategory;
import com.welrovel.bill.database.entity.ParentCategory;
import com.welrovel.bill.dialog.AllCategoryHideDialog;
import com.welrovel.bill.event.CategoryRefreshEvent;
import com.welrovel.bill.utils.ActivityLauncher;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;
import com.yanzhenjie.recyclerview.touch.OnItemMoveListener;
import com.yanzhenjie.recyclerview.touch.OnItemStateChangedListener;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import skin.support.content.res.SkinCompatResources;

public class CategoryEditActivity extends BaseToolBarActivity {

    @BindView(R.id.pay_tab)
    TextView payTab;
    @BindView(R.id.income_tab)
    TextView incomeTab;
    @BindView(R.id.pay_list)
    SwipeRecyclerView payList;
    @BindView(R.id.income_list)
    SwipeRecyclerView incomeList;

    private ParentCategoryAdapter2 parentAdapter;
    private ChildCategoryAdapter incomeAdapter;
    private boolean incomeMode = false;
    private boolean editMode = false;
    private boolean dataChanged = false;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_category_edit;
    }

    @Override
    protected String getTitleText() {
        return "分类管理";
    }

    @Override
    protected int getRightIconRes() {
        return 0;
    }

    @Override
    protected String getRightText() {
        return "编辑";
    }

    public void setDataChanged(boolean dataChanged) {
        this.dataChanged = dataChanged;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        long bookId = MyApplication.getInstance().getAccountBook().getAccountBookId();
        parentAdapter = new ParentCategoryAdapter2(new ArrayList<>());
        parentAdapter.setEditActivity(this);
        parentAdapter.setAccountBookId(bookId);
        parentAdapter.setHideBookListener(this::onHideBookChanged);
        incomeAdapter = new ChildCategoryAdapter(new ArrayList<>());
        incomeAdapter.setEditActivity(this);
        incomeAdapter.setBookId(bookId);
        incomeAdapter.setCallback(this::onHideBookChanged);
        initList(payList, parentAdapter);
        initList(incomeList, incomeAdapter);
        EventBus.getDefault().register(this);
        loadCategories();
        refreshTabs();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Categories changed on a screen opened from here (imported from a share, icons set, moved).
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(CategoryRefreshEvent event) {
        dataChanged = true;
        loadCategories();
    }

    private void initList(SwipeRecyclerView list, RecyclerView.Adapter<?> adapter) {
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setLongPressDragEnabled(true);
        list.setOnItemMoveListener(new OnItemMoveListener() {
            @Override
            public boolean onItemMove(RecyclerView.ViewHolder srcHolder, RecyclerView.ViewHolder targetHolder) {
                int from = srcHolder.getAdapterPosition();
                int to = targetHolder.getAdapterPosition();
                Collections.swap(adapter == parentAdapter ? parentAdapter.getData() : incomeAdapter.getData(), from, to);
                adapter.notifyItemMoved(from, to);
                dataChanged = true;
                return true;
            }

            @Override
            public void onItemDismiss(RecyclerView.ViewHolder srcHolder) {
            }
        });
        // State 0 follows the release of a drag, so the order is saved once per drag.
        list.setOnItemStateChangedListener((viewHolder, actionState) -> {
            if (actionState == OnItemStateChangedListener.ACTION_STATE_IDLE) {
                saveOrder(adapter == parentAdapter);
            }
        });
        list.setAdapter(adapter);
    }

    private void saveOrder(boolean parents) {
        if (parents) {
            ParentCategoryActions.saveCategoryOrder(new ArrayList<>(parentAdapter.getData()));
        } else {
            ChildCategoryHelper.saveSortOrder(new ArrayList<>(incomeAdapter.getData()));
        }
    }

    private void loadCategories() {
        List<ParentCategory> parents = ParentCategoryActions.getNormalCategories();
        List<ChildCategory> incomes = ChildCategoryHelper.listDefaultRootChildren();
        parentAdapter.setList(parents == null ? new ArrayList<>() : parents);
        incomeAdapter.setList(incomes == null ? new ArrayList<>() : incomes);
    }

    private void onHideBookChanged() {
        dataChanged = true;
        AllCategoryHideDialog dialog = AllCategoryHideDialog.newInstance();
        dialog.getLifecycle().addObserver((LifecycleEventObserver) (owner, event) -> {
            if (event == Lifecycle.Event.ON_DESTROY) {
                ParentCategoryActions.rebuildCache();
                loadCategories();
            }
        });
        dialog.show(getSupportFragmentManager(), "hide_book");
    }

    private void refreshTabs() {
        payList.setVisibility(incomeMode ? View.GONE : View.VISIBLE);
        incomeList.setVisibility(incomeMode ? View.VISIBLE : View.GONE);
        int primary = SkinCompatResources.getColor(this, R.color.colorPrimary);
        int normal = SkinCompatResources.getColor(this, R.color.textColorPrimary);
        payTab.setBackgroundColor(incomeMode ? Color.TRANSPARENT : primary);
        payTab.setTextColor(incomeMode ? normal : Color.WHITE);
        incomeTab.setBackgroundColor(incomeMode ? primary : Color.TRANSPARENT);
        incomeTab.setTextColor(incomeMode ? Color.WHITE : normal);
    }

    @OnClick(R.id.pay_tab)
    void payTab() {
        incomeMode = false;
        refreshTabs();
    }

    @OnClick(R.id.income_tab)
    void incomeTab() {
        incomeMode = true;
        refreshTabs();
    }

    @OnClick(R.id.right_text)
    void rightText() {
        editMode = !editMode;
        rightTextView.setText(editMode ? "完成" : "编辑");
        parentAdapter.setEditMode(editMode);
        incomeAdapter.setEditMode(editMode);
    }

    /**
     * Adds a parent category on the pay tab, or an income category (a child of 9) on the other.
     */
    @OnClick(R.id.add_category)
    void addCategory() {
        Bundle bundle = new Bundle();
        if (incomeMode) {
            bundle.putInt("categoryId", -1);
            bundle.putInt("parentCategoryId", CategoryDefaults.INCOME_CATEGORY_ID);
            ActivityLauncher.startActivityForResultWithExtras(this, AddChildCategoryActivity.class, bundle, 2);
        } else {
            bundle.putInt("parentCategoryId", -1);
            ActivityLauncher.startActivityForResultWithExtras(this, AddParentCategoryActivity.class, bundle, 3);
        }
    }

    @OnClick(R.id.share_category)
    void shareCategory() {
        ActivityLauncher.startActivity(this, CategoryShareActivity.class);
    }

    @OnClick(R.id.icon_style)
    void iconStyle() {
        ActivityLauncher.startActivity(this, CategoryIconTypeActivity.class);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if ((requestCode == 2 || requestCode == 3) && resultCode == RESULT_OK) {
            dataChanged = true;
            loadCategories();
        }
    }

    @Override
    public void finish() {
        if (dataChanged) {
            setResult(RESULT_OK);
        }
        super.finish();
    }
}
