/*
 * Lets the user pick categories from a list and hands the picked ones to a listener on confirm.
 * newInstance stores the caller's current selection, and setShowChoiceAll and setOnChoiceListener
 * configure the dialog before it is shown. onCreateView binds the views and calls setupViews,
 * which builds the rows from the category data and passes the selection to the adapter. The
 * choice-all button toggles every row through the adapter, and confirm reads the adapter's
 * selection back out.
 */
package com.welrovel.bill.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.ConvertUtils;
import com.welrovel.bill.R;
import com.welrovel.bill.adapter.SearchCategoryAdapter;
import com.welrovel.bill.database.action.ParentCategoryActions;
import com.welrovel.bill.database.entity.ParentCategory;
import com.welrovel.bill.entity.SearchCategory;

import java.util.ArrayList;
import java.util.List;

public class SearchChoiceCategoryDialog extends DialogFragment {

    @BindView(R.id.data_list)
    RecyclerView dataList;
    @BindView(R.id.choice_all)
    TextView choiceAll;

    private SearchCategoryAdapter categoryAdapter;
    private OnChoiceListener listener;
    /**
     * Read only in setupViews, so it must be set before the view is created; a later change does
     * not affect the button.
     */
    private boolean showChoiceAll = false;
    /**
     * The same list reference that was passed to newInstance.
     */
    private List<SearchCategory> selectedCategories;

    private void dismissDialog() {
        dismiss();
    }

    public static SearchChoiceCategoryDialog newInstance(List<SearchCategory> selectedCategories) {
        SearchChoiceCategoryDialog dialog = new SearchChoiceCategoryDialog();
        dialog.setSelectedCategories(selectedCategories);
        return dialog;
    }

    private void setupViews() {
        // The choice-all button is hidden with GONE, so it takes no space, unless showChoiceAll
        // was set.
        if (showChoiceAll) {
            choiceAll.setVisibility(View.VISIBLE);
        } else {
            choiceAll.setVisibility(View.GONE);
        }
        
        // 设置分类记录列表
        categoryAdapter = new SearchCategoryAdapter(new ArrayList<>());
        // The earlier selection is handed to the adapter before any rows are loaded.
        categoryAdapter.setSelectedCategories(selectedCategories);
        dataList.setLayoutManager(new LinearLayoutManager(getContext()));
        dataList.setAdapter(categoryAdapter);
        List<ParentCategory> categories = ParentCategoryActions.getCurrentBookCategories();
        // Special categories go first: specials [A, B] and book categories [X, Y, Z] give the rows
        // A, B, X, Y, Z.
        categories.addAll(0, ParentCategoryActions.getSpecialCategories());
        List<SearchCategory> adapterList = new ArrayList<>();
        for (ParentCategory category : categories) {
            SearchCategory searchCategory = new SearchCategory();
            searchCategory.setCategoryId(category.getCategoryId());
            searchCategory.setCategoryName(category.getCategoryName());
            // Every row built here gets category type 1.
            searchCategory.setCategoryType(1);
            adapterList.add(searchCategory);
        }
        // This replaces the empty list the adapter was created with.
        categoryAdapter.setList(adapterList);
    }

    private void setSelectedCategories(List<SearchCategory> selectedCategories) {
        this.selectedCategories = selectedCategories;
    }

    @OnClick(R.id.cancel)
    void cancel() {
        dismissDialog();
    }

    @OnClick(R.id.choice_all)
    void choiceAll() {
        // The label itself holds the toggle state. While it reads "全选", a tap selects every row
        // and changes the label to "取消全选". Any other text clears the selection and restores "全选".
        if ("全选".equals(choiceAll.getText())) {
            categoryAdapter.setSelectAllChildren(true);
            choiceAll.setText("取消全选");
        } else {
            categoryAdapter.setSelectAllChildren(false);
            choiceAll.setText("全选");
        }
    }

    @OnClick(R.id.confirm)
    void confirm() {
        // The selection is read from the adapter while the dialog is still open, and only then
        // does the dialog close; without a listener, confirm just closes it.
        if (listener != null) {
            listener.onChoice(categoryAdapter.getSelectedCategories());
        }
        dismissDialog();
    }

    public SearchChoiceCategoryDialog setShowChoiceAll(boolean showChoiceAll) {
        this.showChoiceAll = showChoiceAll;
        return this;
    }

    public SearchChoiceCategoryDialog setOnChoiceListener(OnChoiceListener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(1, R.style.AlertDialogStyle);
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_search_choice_category, container, false);
        ButterKnife.bind(this, view);
        setupViews();
        return view;
    }

    @Override
    public void onResume() {
        WindowManager.LayoutParams params = getDialog().getWindow().getAttributes();
        // The window is the screen width less 30 dp; at density 3 that is 90 px, so 1080 px
        // becomes 990 px. Cancel behaviour is not set here, unlike the tip dialogs.
        params.width = ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(30.0F);
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        getDialog().getWindow().setAttributes(params);
        super.onResume();
    }

    public interface OnChoiceListener {
        void onChoice(List<SearchCategory> choiceCategories);
    }

}
