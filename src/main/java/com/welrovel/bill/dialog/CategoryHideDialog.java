/*
 * Shows the child categories of one parent category in two lists, one for children flagged hidden
 * and one for the rest, plus a checkbox for the parent's own hidden flag, and reports the result
 * through a listener on confirm. newInstance stores the parent id in the arguments, onCreate reads
 * it back, and onCreateView binds the views and then fills them from the database, so the id is
 * known before the view is built. Confirm gives the listener both lists merged and the checkbox
 * state, then dismisses; cancel only dismisses.
 */
package com.welrovel.bill.dialog;

import android.content.res.ColorStateList;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CheckBox;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.welrovel.bill.R;
import com.welrovel.bill.adapter.ChildCategoryAdapter;
import com.welrovel.bill.database.action.ChildCategoryHelper;
import com.welrovel.bill.database.action.ParentCategoryActions;
import com.welrovel.bill.database.entity.ChildCategory;
import com.welrovel.bill.database.entity.ParentCategory;

import java.util.ArrayList;
import java.util.List;

public class CategoryHideDialog extends DialogFragment {

    @BindView(R.id.hide_category)
    RecyclerView hideCategory;
    @BindView(R.id.not_hide_category)
    RecyclerView notHideCategory;
    @BindView(R.id.hide_parent_category)
    CheckBox hideParentCategory;

    /**
     * Both lists are rebuilt on each loadCategories call and split one query result, so each child
     * lands in exactly one of them.
     */
    private List<ChildCategory> hiddenCategories;
    private List<ChildCategory> visibleCategories;

    private ChildCategoryAdapter hideAdapter;
    private ChildCategoryAdapter notHideAdapter;

    private OnCategoryHideListener listener;

    private int categoryId;

    public CategoryHideDialog() {
    }

    /**
     * The "categoryId" key stored here is the one onCreate reads back.
     */
    public static CategoryHideDialog newInstance(int categoryId) {
        CategoryHideDialog dialog = new CategoryHideDialog();
        Bundle args = new Bundle();
        args.putInt("categoryId", categoryId);
        dialog.setArguments(args);
        return dialog;
    }

    //加载类别
    private void loadCategories() {
        hiddenCategories = new ArrayList<>();
        visibleCategories = new ArrayList<>();
        // Split by isHide: children A (hidden), B and C (hidden) give hidden [A, C] and visible
        // [B], keeping query order within each list.
        List<ChildCategory> categories = ChildCategoryHelper.queryByParent(categoryId);
        for (ChildCategory category : categories) {
            if (category.isHide()) {
                hiddenCategories.add(category);
            } else {
                visibleCategories.add(category);
            }
        }
    }

    private void initViews() {
        // Must run after ButterKnife.bind, because it touches the bound checkbox and both recycler
        // views.
        loadCategories();
        // The checkbox tint follows the active skin: the "night" skin gets black, and any other
        // skin name gets the primary colour.
        if (skin.support.utils.SkinPreference.getInstance().getSkinName().equals("night")) {
            hideParentCategory.setButtonTintList(ColorStateList.valueOf(skin.support.content.res.SkinCompatResources.getColor(getContext(), R.color.black)));
        } else {
            hideParentCategory.setButtonTintList(ColorStateList.valueOf(skin.support.content.res.SkinCompatResources.getColor(getContext(), R.color.colorPrimary)));
        }
        ParentCategory parentCategory = ParentCategoryActions.findCategoryById(categoryId);
        // The checkbox starts from the parent category's stored hidden flag, independent of its
        // children's flags.
        hideParentCategory.setChecked(parentCategory.isHide());
        hideAdapter = new ChildCategoryAdapter(hiddenCategories);
        notHideAdapter = new ChildCategoryAdapter(visibleCategories);
        hideCategory.setLayoutManager(new LinearLayoutManager(getContext()));
        notHideCategory.setLayoutManager(new LinearLayoutManager(getContext()));
        hideCategory.setNestedScrollingEnabled(false);
        notHideCategory.setNestedScrollingEnabled(false);
        hideCategory.setHasFixedSize(true);
        notHideCategory.setHasFixedSize(true);
        hideCategory.setAdapter(hideAdapter);
        notHideCategory.setAdapter(notHideAdapter);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        // Read here so the id is ready before onCreateView calls initViews.
        categoryId = bundle.getInt("categoryId");
        setStyle(STYLE_NO_TITLE, R.style.AlertDialogStyle);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.dialog_category_hide, container, false);
        // Binding fills the @BindView fields and wires the cancel and confirm clicks; initViews
        // relies on those fields.
        ButterKnife.bind(this, rootView);
        initViews();
        return rootView;
    }

    @OnClick(R.id.cancel)
    void cancel() {
        // 取消
        dismissDialog();
    }

    @OnClick(R.id.confirm)
    void confirm() {
        // 确认
        if (listener != null) {
            // The merged list puts hidden children first, then visible ones: with the example
            // above the listener gets [A, C, B]. This method only reports the children and saves
            // nothing itself.
            List<ChildCategory> childCategories = new ArrayList<>(hiddenCategories);
            childCategories.addAll(visibleCategories);
            // Categories are reported before the parent's hidden flag. Without a listener, confirm
            // behaves like cancel.
            listener.onCategoriesChanged(childCategories);
            listener.onHideChanged(hideParentCategory.isChecked());
        }
        dismissDialog();
    }

    /**
     * Returns this so the call can chain after newInstance. The listener is a plain field and is
     * not kept in the arguments.
     */
    public CategoryHideDialog setListener(OnCategoryHideListener listener) {
        this.listener = listener;
        return this;
    }

    public interface OnCategoryHideListener {
        void onHideChanged(boolean isHide);
        void onCategoriesChanged(List<ChildCategory> categories);
    }


    @Override
    public void onResume() {
        WindowManager.LayoutParams lp = getDialog().getWindow().getAttributes();
        // Width is the value from ScreenUtils.getScreenWidth() minus ConvertUtils.dp2px(30.0F); height wraps the content. The
        // attributes are applied before the superclass call.
        lp.width = ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(30.0F);
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        getDialog().getWindow().setAttributes(lp);
        super.onResume();
    }

    private void dismissDialog() {
        dismiss();
    }
}
