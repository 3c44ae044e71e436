/*
 * A dialog that lists categories and lets the user pick which to share, with a spinner to filter
 * the list by account book. onCreateView binds the views, then fills the adapter and spinner.
 * Spinner selections replace the adapter's list. confirm checks the combined count of selected
 * parents and children, then hands both lists to CategoryShareTypeDialog, which asks for a name
 * and scope and uploads the share. The choice_all label toggles every item's selection, and its
 * text also serves as the toggle state.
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

import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.ConvertUtils;
import com.jaredrummler.materialspinner.MaterialSpinner;
import com.welrovel.bill.R;
import com.welrovel.bill.adapter.CategoryChoiceAdapter;
import com.welrovel.bill.application.MyApplication;
import com.welrovel.bill.database.action.AccountBookRepository;
import com.welrovel.bill.database.action.ParentCategoryActions;
import com.welrovel.bill.database.entity.AccountBook;
import com.welrovel.bill.database.entity.ParentCategory;

import java.util.ArrayList;
import java.util.List;

import skin.support.content.res.SkinCompatResources;

public class CategoryShareChoiceDialog extends DialogFragment {

    @BindView(R.id.category_list)
    RecyclerView categoryList;
    @BindView(R.id.spinner_book)
    MaterialSpinner spinnerBook;
    @BindView(R.id.choice_all)
    TextView choiceAll;

    /**
     * Holds both the displayed categories and the user's selection; confirm reads the selected
     * parents and children back from it.
     */
    private CategoryChoiceAdapter adapter;

    public CategoryShareChoiceDialog() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 自定义主题
        setStyle(STYLE_NO_TITLE, R.style.AlertDialogStyle);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_category_share_choice, container, false);
        // Binding must happen before initViews, because initViews dereferences categoryList,
        // spinnerBook and the adapter it creates.
        ButterKnife.bind(this, view);
        initViews();
        return view;
    }

    private void initViews() {
        adapter = new CategoryChoiceAdapter(new ArrayList<>());
        categoryList.setLayoutManager(new LinearLayoutManager(getContext()));
        categoryList.setAdapter(adapter);
        initBookSpinner();
    }

    private void initBookSpinner() {
        List<ParentCategory> categories = ParentCategoryActions.getNormalCategories();
        // Inserting at index 0 puts the special categories ahead of the normal ones. The same
        // ordering is used again when the spinner changes.
        categories.addAll(0, ParentCategoryActions.getSpecialCategories());
        adapter.setList(categories);
        if (MyApplication.getInstance().isNightMode()) {
            spinnerBook.setBackgroundColor(SkinCompatResources.getColor(getContext(), R.color.white_night));
        }
        spinnerBook.setTextColor(SkinCompatResources.getColor(getContext(), R.color.black));
        spinnerBook.setArrowColor(SkinCompatResources.getColor(getContext(), R.color.black));
        List<AccountBook> accountBookList = AccountBookRepository.getAccountBookList(true);
        // A synthetic "all books" entry with id -1 is placed at index 0, so a spinner position
        // maps directly to an index in accountBookList. For example, position 2 is the second real
        // book.
        AccountBook allBook = new AccountBook();
        allBook.setBookName("所有账本");
        allBook.setAccountBookId(-1L);
        accountBookList.add(0, allBook);
        List<String> items = new ArrayList<>();
        for (int i = 0; i < accountBookList.size(); i++) {
            items.add(accountBookList.get(i).getBookName());
        }
        spinnerBook.setItems(items);
        // Index 0 is the synthetic entry, which matches the normal-category list already loaded
        // above.
        spinnerBook.setSelectedIndex(0);
        spinnerBook.setOnItemSelectedListener((view, position, id, item) -> {
            AccountBook accountBook = accountBookList.get(position);
            List<ParentCategory> list;
            // Id -1 can only come from the synthetic entry, so it selects the normal categories;
            // any other id loads that book's categories. Either way the special categories are
            // prepended and the adapter's list is replaced, which discards the current selection
            // view.
            if (accountBook.getAccountBookId() == -1L) {
                list = ParentCategoryActions.getNormalCategories();
            } else {
                list = ParentCategoryActions.getBookCategories(accountBook.getAccountBookId());
            }
            list.addAll(0, ParentCategoryActions.getSpecialCategories());
            adapter.setList(list);
        });

    }

    @Override
    public void onResume() {
        // 设置宽度
        WindowManager.LayoutParams params = getDialog().getWindow().getAttributes();
        // The dialog spans the screen minus 30dp. For example, a 1080px-wide screen at density 3
        // gives 1080 - 90 = 990px.
        params.width = ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(30.0F);
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        getDialog().getWindow().setAttributes(params);
        super.onResume();
    }

    @OnClick(R.id.cancel)
    void cancel() {
        dismissDialog();
    }

    @OnClick(R.id.confirm)
    void confirm() {
        // The dialog closes before the count check, so it is gone both when the toast appears and
        // when the next dialog opens.
        dismissDialog();
        // At least 10 categories must be selected, with parents and children counted together. For
        // example, 4 parents plus 5 children totals 9, which shows the toast and stops.
        if (adapter.getSelectedParents().size() + adapter.getSelectedChildren().size() < 10) {
            ToastUtils.showShort("分类数量不少于10个");
            return;
        }
        // The selected lists are passed to the next dialog through its chaining setters before
        // show; that dialog builds the upload payload from them.
        CategoryShareTypeDialog.newInstance()
                .setParentCategories(adapter.getSelectedParents())
                .setChildCategories(adapter.getSelectedChildren())
                .show(getActivity().getSupportFragmentManager(), "share_type");
    }

    @OnClick(R.id.choice_all)
    void choiceAll() {
        // The label's own text decides the direction. Tapping while it reads "全选" selects all and
        // switches the text; any other text deselects all and switches it back.
        if (choiceAll.getText().equals("全选")) {
            choiceAll.setText("取消全选");
            adapter.selectAll(true);
        } else {
            choiceAll.setText("全选");
            adapter.selectAll(false);
        }
    }

    private void dismissDialog() {
        dismiss();
    }

    public static CategoryShareChoiceDialog newInstance() {
        return new CategoryShareChoiceDialog();
    }

    public interface DismissCallback {
        void dismiss();
    }

}
