/*
 * Shows the category collection in a five-column grid inside a dialog with cancel, choice-all and
 * confirm buttons. onCreateView binds the views, sets up the grid and its adapter, then fills the
 * grid through loadCategories. onResume sizes the window and lets the back key or a tap outside
 * close the dialog. Cancel and confirm both only dismiss it.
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
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.ConvertUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.welrovel.bill.R;
import com.welrovel.bill.adapter.MultiTypeSortAdapter;
import com.welrovel.bill.database.action.ParentCategoryActions;

import java.util.ArrayList;

public class ShareCategoryDialog extends DialogFragment {

    @BindView(R.id.data_list)
    RecyclerView dataList;
    @BindView(R.id.show_hide)
    TextView showHideView;

    private MultiTypeSortAdapter categoryAdapter;
    private OnCategorySelectListener listener;

    public static ShareCategoryDialog newInstance() {
        return new ShareCategoryDialog();
    }

    private void loadCategories() {
        // Copies ParentCategoryActions.categoryIds into a new list, so the adapter does not work
        // on that collection directly.
        ArrayList categories = new ArrayList<>(ParentCategoryActions.categoryIds);
        categoryAdapter.setList(categories);
    }

    @OnClick(R.id.cancel)
    void cancel() {
        dismiss();
    }

    @OnClick(R.id.choice_all)
    void choiceAll() {

    }

    @OnClick(R.id.confirm)
    void confirm() {
        dismiss();
    }

    public ShareCategoryDialog setOnCategorySelectListener(OnCategorySelectListener listener) {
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
        View view = inflater.inflate(R.layout.dialog_category_share, container, false);
        ButterKnife.bind(this, view);
        // The grid has five columns; the span lookup below decides how many of them each item
        // uses.
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 5);
        dataList.setLayoutManager(layoutManager);
        categoryAdapter = new MultiTypeSortAdapter(ConvertUtils.dp2px(40.0F), false, null);
        // The lookup reads categoryAdapter when layout runs, so the adapter must be assigned
        // before any items are laid out.
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public final int getSpanSize(int position) {
                // Items of type 1 take one cell, five to a row; any other type takes all five
                // spans and gets a full-width row of its own. For example, a non-type-1 item
                // followed by seven type-1 items lays out as one full row, then a row of 5 and a
                // row of 2.
                if (categoryAdapter.getItemType(categoryAdapter.getData(), position) == 1) {
                    return 1;
                } else {
                    return 5;
                }
            }
        });
        categoryAdapter.setOnItemClickListener((adapter, itemView, position) -> onItemClick(adapter, itemView, position));
        dataList.setAdapter(categoryAdapter);
        // Runs last, once the adapter is attached, so the loaded items are shown.
        loadCategories();
        return view;
    }

    private static void onItemClick(BaseQuickAdapter adapter, View view, int position) {

    }

    @Override
    public void onResume() {
        WindowManager.LayoutParams params = getDialog().getWindow().getAttributes();
        // The window is the screen width less 20 dp; that is 60 px at density 3, so 1080 px gives
        // 1020 px.
        params.width = ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(20.0F);
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        getDialog().getWindow().setAttributes(params);
        getDialog().setCancelable(true);
        getDialog().setCanceledOnTouchOutside(true);
        super.onResume();
    }

    public interface OnCategorySelectListener {
        void onSelect(String categoryName);
    }
}
