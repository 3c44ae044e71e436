package com.welrovel.bill.dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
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
import com.welrovel.bill.adapter.ChoiceParentCategoryAdapter;
import com.welrovel.bill.database.action.ParentCategoryActions;
import com.welrovel.bill.database.entity.ChildCategory;
import com.welrovel.bill.database.entity.ParentCategory;

import java.util.ArrayList;

import skin.support.content.res.SkinCompatResources;

/**
 * 分类选择弹窗：支出列出账本的一级分类及其二级分类，收入列出收入分类（一级分类 9）。
 * 点击二级分类或一级分类标题即选中并关闭；两种类型都可选时显示支出/收入切换。
 */
public class CategoryChoiceDialog extends DialogFragment {

    @BindView(R.id.data_list)
    RecyclerView dataList;
    @BindView(R.id.show_hide)
    TextView showHideView;
    @BindView(R.id.menu_layout)
    LinearLayout menuLayout;
    @BindView(R.id.pay_btn)
    TextView payBtn;
    @BindView(R.id.income_btn)
    TextView incomeBtn;

    private ChoiceParentCategoryAdapter adapter;

    private CategoryChoiceListener listener;

    private DismissCallback dismissCallback;

    private boolean showIncome;

    private boolean showPay;

    /**
     * Hidden categories are listed too while this is on; the show/hide button flips it.
     */
    private boolean showHidden;

    private long bookId;

    private boolean incomeMode;

    public static CategoryChoiceDialog newInstance(boolean showIncome, boolean showPay, boolean showHidden, long bookId) {
        CategoryChoiceDialog dialog = new CategoryChoiceDialog();
        Bundle bundle = new Bundle();
        bundle.putBoolean("showIncome", showIncome);
        bundle.putBoolean("showPay", showPay);
        bundle.putBoolean("showHidden", showHidden);
        bundle.putLong("bookId", bookId);
        dialog.setArguments(bundle);
        return dialog;
    }

    public CategoryChoiceDialog setListener(CategoryChoiceListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * Runs whenever the dialog closes, whether a category was chosen or not.
     */
    public CategoryChoiceDialog setDismissCallback(DismissCallback dismissCallback) {
        this.dismissCallback = dismissCallback;
        return this;
    }

    private void loadCategories() {
        adapter.setShowAll(showHidden);
        if (incomeMode) {
            adapter.setList(ParentCategoryActions.getSpecialCategories());
        } else if (showHidden) {
            adapter.setList(ParentCategoryActions.getNormalCategories());
        } else {
            adapter.setList(ParentCategoryActions.getBookCategories(bookId));
        }
        showHideView.setText(showHidden ? "不显示隐藏分类" : "显示隐藏分类");
        payBtn.setTextColor(SkinCompatResources.getColor(getContext(), incomeMode ? R.color.grey : R.color.colorPrimary));
        incomeBtn.setTextColor(SkinCompatResources.getColor(getContext(), incomeMode ? R.color.colorPrimary : R.color.grey));
    }

    private void onChildClick(ParentCategory parentCategory, ChildCategory childCategory) {
        dismiss();
        if (listener != null) {
            listener.onChildCategorySelected(parentCategory.getCategoryId(), childCategory.getCategoryId());
        }
    }

    private void onParentClick(ParentCategory parentCategory) {
        dismiss();
        if (listener != null) {
            listener.onParentCategorySelected(parentCategory.getCategoryId());
        }
    }

    @OnClick(R.id.show_hide)
    void showHide() {
        showHidden = !showHidden;
        loadCategories();
    }

    @OnClick(R.id.pay_btn)
    void payBtn() {
        incomeMode = false;
        loadCategories();
    }

    @OnClick(R.id.income_btn)
    void incomeBtn() {
        incomeMode = true;
        loadCategories();
    }

    @OnClick(R.id.cancel)
    void cancel() {
        dismiss();
    }

    @OnClick(R.id.confirm)
    void confirm() {
        dismiss();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        showIncome = bundle.getBoolean("showIncome");
        showPay = bundle.getBoolean("showPay");
        showHidden = bundle.getBoolean("showHidden");
        bookId = bundle.getLong("bookId");
        incomeMode = !showPay;
        setStyle(STYLE_NO_TITLE, R.style.AlertDialogStyle);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_category_choice, container, false);
        ButterKnife.bind(this, view);
        // The pay/income switch only shows when both kinds may be chosen.
        menuLayout.setVisibility(showIncome && showPay ? View.VISIBLE : View.GONE);
        adapter = new ChoiceParentCategoryAdapter(new ArrayList<>());
        adapter.setListener(new ChoiceParentCategoryAdapter.OnCategoryClickListener() {
            @Override
            public void onChildClick(ParentCategory parentCategory, ChildCategory childCategory) {
                CategoryChoiceDialog.this.onChildClick(parentCategory, childCategory);
            }

            @Override
            public void onParentClick(ParentCategory parentCategory) {
                CategoryChoiceDialog.this.onParentClick(parentCategory);
            }
        });
        dataList.setLayoutManager(new LinearLayoutManager(getContext()));
        dataList.setAdapter(adapter);
        loadCategories();
        return view;
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        if (dismissCallback != null) {
            dismissCallback.onDismiss();
        }
    }

    @Override
    public void onResume() {
        WindowManager.LayoutParams params = getDialog().getWindow().getAttributes();
        params.width = ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(30);
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        getDialog().getWindow().setAttributes(params);
        getDialog().setCancelable(true);
        getDialog().setCanceledOnTouchOutside(true);
        super.onResume();
    }

    public interface DismissCallback {
        void onDismiss();
    }

    public interface CategoryChoiceListener {
        void onChildCategorySelected(int parentCategoryId, int childCategoryId);

        void onParentCategorySelected(int parentCategoryId);
    }
}
