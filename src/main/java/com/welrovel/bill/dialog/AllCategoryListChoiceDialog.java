package com.welrovel.bill.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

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
import com.welrovel.bill.adapter.CategoryChoiceAdapter;
import com.welrovel.bill.database.action.ParentCategoryActions;
import com.welrovel.bill.database.entity.ChildCategory;
import com.welrovel.bill.database.entity.ParentCategory;

import java.util.ArrayList;
import java.util.List;

/**
 * 全部分类多选：列出收入与支出的一级分类及二级分类，确定时交出所选。
 */
public class AllCategoryListChoiceDialog extends DialogFragment {

    @BindView(R.id.category_list)
    RecyclerView categoryList;

    private CategoryChoiceAdapter adapter;

    private OnChooseListener listener;

    public static AllCategoryListChoiceDialog newInstance() {
        return new AllCategoryListChoiceDialog();
    }

    public AllCategoryListChoiceDialog setListener(OnChooseListener listener) {
        this.listener = listener;
        return this;
    }

    @OnClick(R.id.cancel)
    void cancel() {
        dismiss();
    }

    @OnClick(R.id.confirm)
    void confirm() {
        dismiss();
        if (listener != null) {
            listener.onChoose(adapter.getSelectedParents(), adapter.getSelectedChildren());
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, R.style.AlertDialogStyle);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_all_category_list_choice, container, false);
        ButterKnife.bind(this, view);
        adapter = new CategoryChoiceAdapter(new ArrayList<>());
        categoryList.setLayoutManager(new LinearLayoutManager(getContext()));
        categoryList.setAdapter(adapter);
        adapter.setList(ParentCategoryActions.getAllCategoriesSorted());
        return view;
    }

    @Override
    public void onResume() {
        WindowManager.LayoutParams params = getDialog().getWindow().getAttributes();
        params.width = ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(30);
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        getDialog().getWindow().setAttributes(params);
        super.onResume();
    }

    public interface OnChooseListener {
        void onChoose(List<ParentCategory> parentCategories, List<ChildCategory> childCategories);
    }
}
