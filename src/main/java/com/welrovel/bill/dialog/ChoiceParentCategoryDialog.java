/*
 * Lets the user pick one top-level category from a five-column grid and reports its id to a
 * listener on confirm. The income flag, set through setIncome before the view is created, decides
 * the source list. When true, the list is the default root children from ChildCategoryHelper;
 * otherwise it is the normal categories from ParentCategoryActions. A tap records the id and marks
 * it in the adapter. Confirm accepts only an id above 0, and otherwise shows a toast and keeps the
 * dialog open.
 */
package com.welrovel.bill.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.ConvertUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.welrovel.bill.R;
import com.welrovel.bill.adapter.CategoryTypeAdapter;
import com.welrovel.bill.database.action.ParentCategoryActions;
import com.welrovel.bill.database.action.ChildCategoryHelper;
import com.welrovel.bill.database.entity.ChildCategory;
import com.welrovel.bill.database.entity.ParentCategory;
import com.welrovel.bill.entity.ParentCategoryInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 一级分类选择
 */
public class ChoiceParentCategoryDialog extends DialogFragment {

    @BindView(R.id.data_list)
    RecyclerView dataList;

    private CategoryTypeAdapter adapter;

    private OnParentCategoryChosenListener categoryListener;

    /**
     * Starts at 0, which confirm treats as nothing chosen. Each tap replaces it with the tapped
     * item's id.
     */
    private int selectedCategoryId;

    /**
     * This is read only in loadCategories, which runs from onCreateView, so it must be set before
     * the view is built.
     */
    private boolean income = false;

    public static ChoiceParentCategoryDialog newInstance() {
        return new ChoiceParentCategoryDialog();
    }

    /**
     * Both branches copy only name and id into a ParentCategoryInfo and tag it with the income
     * flag, so the adapter sees one item type.
     */
    private void loadCategories() {
        List<ParentCategoryInfo> categories = new ArrayList<>();
        // With income true, the items come from child-category records.
        if (income) {
            for (ChildCategory c : ChildCategoryHelper.listDefaultRootChildren()) {
                ParentCategoryInfo i = new ParentCategoryInfo();
                i.setCategoryName(c.getCategoryName());
                i.setCategoryId(c.getCategoryId());
                i.setIncome(true);
                categories.add(i);
            }
        } else {
            // With income false, the items come from parent-category records.
            for (ParentCategory c : ParentCategoryActions.getNormalCategories()) {
                ParentCategoryInfo i = new ParentCategoryInfo();
                i.setCategoryName(c.getCategoryName());
                i.setCategoryId(c.getCategoryId());
                i.setIncome(false);
                categories.add(i);
            }
        }
        // The adapter's list is replaced as a whole; nothing from an earlier load is kept.
        adapter.setList(categories);
    }

    private void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // The id is read from the tapped item. Refreshing the whole adapter redraws both the newly
        // marked item and the previously marked one.
        selectedCategoryId = ((ParentCategoryInfo) adapter.getData().get(position)).getCategoryId();
        this.adapter.setSelectedCategoryId(selectedCategoryId);
        this.adapter.notifyDataSetChanged();
    }

    @OnClick(R.id.cancel)
    void cancel() {
        dismiss();
    }

    @OnClick(R.id.confirm)
    void confirm() {
        // Ids of 0 or below are treated as no selection, so a category with such an id could never
        // be confirmed.
        if (selectedCategoryId > 0) {
            if (categoryListener != null) {
                categoryListener.onCategoryChosen(selectedCategoryId);
            }
            dismiss();
        } else {
            // The dialog stays open so the user can still pick a category.
            ToastUtils.showShort("请选择一个分类");
        }
    }

    public ChoiceParentCategoryDialog setCategoryListener(OnParentCategoryChosenListener categoryListener) {
        this.categoryListener = categoryListener;
        return this;
    }

    /**
     * The setter is chainable like setCategoryListener. It affects only a view that has not been
     * created yet.
     */
    public ChoiceParentCategoryDialog setIncome(boolean income) {
        this.income = income;
        return this;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, R.style.AlertDialogStyle);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.dialog_choice_parent_category, container, false);
        ButterKnife.bind(this, view);

        dataList.setLayoutManager(new GridLayoutManager(getContext(), 5));
        adapter = new CategoryTypeAdapter(new ArrayList<>());
        dataList.setAdapter(adapter);

        adapter.setOnItemClickListener((adapter, itemView, position) -> onItemClick(adapter, itemView, position));

        // This runs after the adapter and click listener exist, because loadCategories writes into
        // the adapter.
        loadCategories();

        return view;
    }

    @Override
    public void onResume() {
        WindowManager.LayoutParams params = getDialog().getWindow().getAttributes();
        // This dialog is wider than the month dialogs, reduced only by ConvertUtils.dp2px(20), to fit five
        // columns.
        params.width = ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(20);
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;

        getDialog().getWindow().setAttributes(params);
        getDialog().setCancelable(true);
        getDialog().setCanceledOnTouchOutside(true);
        super.onResume();
    }

    public interface OnParentCategoryChosenListener {
        void onCategoryChosen(int categoryId);
    }
}
