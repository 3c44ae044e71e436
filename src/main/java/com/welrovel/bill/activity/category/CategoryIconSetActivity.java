/*
 * Shows the categories inside a shared category package and lets the user copy any of their icons
 * onto one of their own categories. onCreate reads a CategoryShare from the intent extras and
 * gives up if it is absent. loadCategories parses the share's JSON on a background thread and
 * flattens parents and children into one list. showCategories puts that list on the UI thread into
 * a five-column grid. Tapping an item opens a CategoryChoiceDialog, and IconChoiceListener writes
 * the icon to whichever category is chosen. When the activity is destroyed, a CategoryRefreshEvent
 * goes to EventBus.
 */
package com.welrovel.bill.activity.category;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.welrovel.bill.R;
import com.welrovel.bill.activity.base.BaseNotFullActivity;
import com.welrovel.bill.adapter.category.CategorySetAdapter;
import com.welrovel.bill.application.MyApplication;
import com.welrovel.bill.database.action.ChildCategoryHelper;
import com.welrovel.bill.database.action.ParentCategoryActions;
import com.welrovel.bill.database.entity.ChildCategory;
import com.welrovel.bill.database.entity.ParentCategory;
import com.welrovel.bill.dialog.CategoryChoiceDialog;
import com.welrovel.bill.entity.CategoryInfo;
import com.welrovel.bill.http.entity.CategoryShare;
import com.welrovel.bill.utils.AppExecutors;

import com.welrovel.bill.event.CategoryRefreshEvent;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

public class CategoryIconSetActivity extends BaseNotFullActivity {

    /**
     * Filled once in onCreate from the intent extra keyed by CategoryShare's simple class name.
     * loadCategories later reads it on a background thread, so it must be non-null before
     * startLoadData runs.
     */
    private CategoryShare categoryShare;

    @BindView(R.id.data_list)
    RecyclerView dataList;

    private CategorySetAdapter categoryAdapter;

    /**
     * A named TypeToken subclass keeps the generic argument List<CategoryInfo> at runtime, so Gson
     * can build CategoryInfo elements instead of raw maps.
     */
    private static class CategoryListTypeToken extends TypeToken<List<CategoryInfo>> {
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_category_icon_set;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The extra is read and checked before any view work. When it is null the activity
        // finishes before binding or loading, so no later method ever sees a null categoryShare.
        categoryShare = getIntent().getParcelableExtra(CategoryShare.class.getSimpleName());
        super.onCreate(savedInstanceState);
        if (categoryShare == null) {
            ToastUtils.showShort("无效的数据");
            finish();
            return;
        }
        // Binding must come before initRecyclerView, because dataList is only injected here.
        ButterKnife.bind(this);
        initRecyclerView();
        startLoadData();
    }

    private void startLoadData() {
        // JSON parsing stays off the UI thread. loadCategories hands its result back through
        // AppExecutors.postToMain.
        AppExecutors.executeCached(this::loadCategories);
    }

    private void initRecyclerView() {
        dataList.setNestedScrollingEnabled(false);
        dataList.setLayoutManager(new GridLayoutManager(this, 5));
        categoryAdapter = new CategorySetAdapter(new ArrayList<>());
        dataList.setAdapter(categoryAdapter);
        // onItemClick matches the (adapter, view, position) shape, and it casts the item at that
        // position to CategoryInfo.
        categoryAdapter.setOnItemClickListener(this::onItemClick);
    }

    private void showCategories(List<CategoryInfo> categories) {
        categoryAdapter.setList(categories);
    }

    /**
     * Expects shareInfo to be a JSON array of CategoryInfo. Each parent is followed directly by
     * its children, so parents A (children a1, a2) and B (no children) become [A, a1, a2, B]. A
     * null or empty child list adds only the parent.
     */
    private void loadCategories() {
        Gson gson = new Gson();
        List<CategoryInfo> categoryInfoList = gson.fromJson(categoryShare.getShareInfo(), new CategoryListTypeToken().getType());
        List<CategoryInfo> categories = new ArrayList<>();
        for (CategoryInfo categoryInfo : categoryInfoList) {
            categories.add(categoryInfo);
            if (categoryInfo.getChildList() != null && categoryInfo.getChildList().size() > 0) {
                categories.addAll(categoryInfo.getChildList());
            }
        }
        // The adapter is only touched on the UI thread, so the finished list is posted back there.
        AppExecutors.postToMain(() -> showCategories(categories));
    }

    private void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // The dialog gets three true flags and the current account book's id. The clicked
        // CategoryInfo travels into the listener, so the choice is tied to the tapped icon.
        CategoryInfo categoryInfo = (CategoryInfo) adapter.getData().get(position);
        CategoryChoiceDialog.newInstance(true, true, true, MyApplication.getInstance().getAccountBook().getAccountBookId())
                .setListener(new IconChoiceListener(this, categoryInfo))
                .show(getSupportFragmentManager(), "category_choice");
    }

    /**
     * Holds the tapped CategoryInfo and copies its day and night icon onto the category the user
     * then picks, saving straight away.
     */
    class IconChoiceListener implements CategoryChoiceDialog.CategoryChoiceListener {
        final CategoryIconSetActivity activity;
        final CategoryInfo info;

        IconChoiceListener(CategoryIconSetActivity activity, CategoryInfo info) {
            this.activity = activity;
            this.info = info;
        }

        @Override
        public void onChildCategorySelected(int type, int categoryId) {
            // 账单子分类
            ChildCategory childCategory = ChildCategoryHelper.findByCategoryId(categoryId);
            // Assumes findByCategoryId returns a category for the id the dialog reports. Both the
            // day icon and the night icon are overwritten.
            childCategory.setIconUrl(info.getIcon());
            childCategory.setIconUrlNight(info.getIconNight());
            // Each choice is stored at once. The back and complete buttons only finish, so nothing
            // is batched or rolled back.
            ChildCategoryHelper.saveCategory(childCategory);
            ToastUtils.showShort("设置成功");
        }

        @Override
        public void onParentCategorySelected(int categoryId) {
            // 账单分类
            ParentCategory parentCategory = ParentCategoryActions.findCategoryById(categoryId);
            parentCategory.setIconUrl(info.getIcon());
            parentCategory.setIconUrlNight(info.getIconNight());
            // Same pattern for a parent category: look it up by id, replace both icon fields, then
            // persist through addOrUpdateCategory.
            ParentCategoryActions.addOrUpdateCategory(parentCategory);
            ToastUtils.showShort("设置成功");
        }
    }

    @OnClick(R.id.btn_back)
    void btnBack() {
        finish();
    }

    @OnClick(R.id.ic_complete)
    void icComplete() {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This runs after super.onDestroy on every exit path, including the early finish on
        // missing data.
        EventBus.getDefault().post(new CategoryRefreshEvent());
    }
}
