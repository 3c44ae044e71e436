/*
 * A DialogFragment that lets the user pick categories in one of two modes, chosen through
 * setIncomeMode. setAllChecked, setChildCategories, setParentCategories and setIncomeMode must be
 * called before the view is created, because loadCategories reads them once in onCreateView.
 * Expense mode lists the parent categories from ParentCategoryActions in a CategoryChoiceAdapter,
 * seeded with the parent and child selections passed in. Income mode lists the root children from
 * ChildCategoryHelper in a ParentCategoryChoiceAdapter. It splits the passed children into those
 * with parent child id 0 and the rest. Confirm dismisses and then reports the check box state and
 * the adapter's selections to the listener; cancel only dismisses.
 */
package com.welrovel.bill.dialog;

import android.content.res.ColorStateList;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CheckBox;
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
import com.welrovel.bill.adapter.CategoryChoiceAdapter;
import com.welrovel.bill.adapter.ParentCategoryChoiceAdapter;
import com.welrovel.bill.application.MyApplication;
import com.welrovel.bill.database.action.ChildCategoryHelper;
import com.welrovel.bill.database.action.ParentCategoryActions;
import com.welrovel.bill.database.entity.ChildCategory;
import com.welrovel.bill.database.entity.ParentCategory;

import java.util.ArrayList;
import java.util.List;

import skin.support.content.res.SkinCompatResources;

public class CategoryListChoiceDialog extends DialogFragment {

    @BindView(R.id.all_category_check)
    CheckBox allCategoryCheck;

    @BindView(R.id.category_list)
    RecyclerView categoryList;

    @BindView(R.id.all_category)
    TextView allCategory;

    /**
     * Created only in expense mode; in income mode it stays null.
     */
    private CategoryChoiceAdapter expenseAdapter;

    /**
     * Created only in income mode; in expense mode it stays null.
     */
    private ParentCategoryChoiceAdapter incomeAdapter;

    /**
     * 全部分类
     */
    private boolean allChecked;

    /**
     * In income mode loadCategories replaces this with only the entries whose parent child id is
     * not 0.
     */
    private List<ChildCategory> childCategories;

    /**
     * Filled in income mode with the passed children whose parent child id is 0.
     */
    private List<ChildCategory> directChildCategories;

    private List<ParentCategory> parentCategories;

    /**
     * False by default, which means expense mode.
     */
    private boolean incomeMode;

    private CategoryChoiceListener listener;

    public static CategoryListChoiceDialog newInstance() {
        return new CategoryListChoiceDialog();
    }

    /**
     * The check box tint is black in night mode and colorPrimary otherwise, both read through
     * SkinCompatResources. The label reads "所有收入" (all income) in income mode and "所有支出" (all
     * expenses) otherwise.
     */
    private void loadCategories() {
        if (MyApplication.getInstance().isNightMode()) {
            allCategoryCheck.setButtonTintList(ColorStateList.valueOf(SkinCompatResources.getColor(getContext(), R.color.black)));
        } else {
            allCategoryCheck.setButtonTintList(ColorStateList.valueOf(SkinCompatResources.getColor(getContext(), R.color.colorPrimary)));
        }
        if (incomeMode) {
            allCategory.setText("所有收入");
        } else {
            allCategory.setText("所有支出");
        }
        allCategoryCheck.setChecked(allChecked);
        categoryList.setLayoutManager(new LinearLayoutManager(getContext()));
        // In income mode childCategories must be non-null, because the loop iterates it. For
        // example, if [A with parent child id 0, B with parent child id 5] is passed in,
        // directChildCategories becomes [A] and childCategories becomes [B].
        if (incomeMode) {
            directChildCategories = new ArrayList<>();
            List<ChildCategory> otherCategories = new ArrayList<>();
            for (ChildCategory category : childCategories) {
                if (category.getParentChildCategoryId() == 0) {
                    directChildCategories.add(category);
                } else {
                    otherCategories.add(category);
                }
            }
            childCategories = otherCategories;

            incomeAdapter = new ParentCategoryChoiceAdapter(new ArrayList<>());
            categoryList.setAdapter(incomeAdapter);
            // Both selection lists are given to the adapter before setList loads the rows, so they
            // are already set when the rows are filled.
            incomeAdapter.setSelectedCategories(directChildCategories);
            incomeAdapter.setSelectedChildren(childCategories);
            List<ChildCategory> directs = ChildCategoryHelper.listDefaultRootChildren();
            incomeAdapter.setList(directs);
        } else {
            expenseAdapter = new CategoryChoiceAdapter(new ArrayList<>());
            categoryList.setAdapter(expenseAdapter);
            // The caller's lists are handed over unchanged, so the adapter works on the same list
            // objects the caller passed in.
            expenseAdapter.setSelectedParents(parentCategories);
            expenseAdapter.setSelectedChildren(childCategories);
            List<ParentCategory> categories = ParentCategoryActions.getNormalCategories();
            expenseAdapter.setList(categories);
        }
    }

    @OnClick(R.id.cancel)
    void cancel() {
        dismissDialog();
    }

    @OnClick(R.id.confirm)
    void confirm() {
        // The dialog is dismissed before the listener runs. Later reads of the check box and the
        // adapters still see their state at the moment of confirm.
        dismissDialog();
        if (listener != null) {
            // incomeMode is read again here to choose the adapter that loadCategories built, so
            // the mode must match the one used when the view was created.
            if (incomeMode) {
                // 收入模式单独处理
                List<ChildCategory> selectedCategories = new ArrayList<>();
                if (incomeAdapter.getSelectedCategories() != null) {
                    selectedCategories.addAll(incomeAdapter.getSelectedCategories());
                }
                if (incomeAdapter.getSelectedChildren() != null) {
                    selectedCategories.addAll(incomeAdapter.getSelectedChildren());
                }
                listener.onChoose(allCategoryCheck.isChecked(), null, selectedCategories);
            } else {
                // The expense adapter's selection lists are passed as they are, together with the
                // current state of the check box.
                listener.onChoose(allCategoryCheck.isChecked(), expenseAdapter.getSelectedParents(), expenseAdapter.getSelectedChildren());
            }
        }
    }

    public CategoryListChoiceDialog setListener(CategoryChoiceListener listener) {
        this.listener = listener;
        return this;
    }

    public CategoryListChoiceDialog setAllChecked(boolean allChecked) {
        this.allChecked = allChecked;
        return this;
    }

    public CategoryListChoiceDialog setChildCategories(List<ChildCategory> childCategories) {
        this.childCategories = childCategories;
        return this;
    }

    public CategoryListChoiceDialog setParentCategories(List<ParentCategory> parentCategories) {
        this.parentCategories = parentCategories;
        return this;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.AlertDialogStyle);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_category_list_choice, container, false);
        ButterKnife.bind(this, view);
        loadCategories();
        return view;
    }

    @Override
    public void onResume() {
        // Width is the screen width minus 30 dp and height wraps the content. This is applied on
        // every resume, before super.onResume().
        WindowManager.LayoutParams layoutParams = getDialog().getWindow().getAttributes();
        // Width is ScreenUtils.getScreenWidth() minus ConvertUtils.dp2px(30), and height wraps the content. This is applied on
        // every resume, before super.onResume().
        layoutParams.width = ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(30);
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        getDialog().getWindow().setAttributes(layoutParams);
        super.onResume();
    }

    /**
     * Cancel and confirm both close the dialog through this method.
     */
    private void dismissDialog() {
        dismiss();
    }

    public CategoryListChoiceDialog setIncomeMode(boolean incomeMode) {
        this.incomeMode = incomeMode;
        return this;
    }

    /**
     * In income mode parentCategories is always null and childCategories holds both the root
     * selections and the child selections. In expense mode both lists come from the adapter.
     */
    public interface CategoryChoiceListener {
        void onChoose(boolean allSelect, List<ParentCategory> parentCategories, List<ChildCategory> childCategories);
    }
}
