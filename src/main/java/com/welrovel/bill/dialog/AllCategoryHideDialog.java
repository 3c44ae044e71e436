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
import com.blankj.utilcode.util.SizeUtils;
import com.jaredrummler.materialspinner.MaterialSpinner;
import com.welrovel.bill.R;
import com.welrovel.bill.adapter.ChildCategoryHideAdapter;
import com.welrovel.bill.adapter.ParentCategoryHideAdapter;
import com.welrovel.bill.application.MyApplication;
import com.welrovel.bill.database.action.AccountBookRepository;
import com.welrovel.bill.database.action.ChildCategoryHelper;
import com.welrovel.bill.database.action.ParentCategoryActions;
import com.welrovel.bill.database.entity.AccountBook;

import java.util.ArrayList;
import java.util.List;

import skin.support.content.res.SkinCompatResources;

/**
 * 全部分类隐藏：按账本勾选显示或隐藏支出分类与收入分类，勾选即保存。
 */
public class AllCategoryHideDialog extends DialogFragment {

    @BindView(R.id.category_list)
    RecyclerView categoryList;
    @BindView(R.id.spinner_book)
    MaterialSpinner spinnerBook;
    @BindView(R.id.pay_btn)
    TextView payBtn;
    @BindView(R.id.income_btn)
    TextView incomeBtn;

    private ParentCategoryHideAdapter payAdapter;
    private ChildCategoryHideAdapter incomeAdapter;
    private long accountBookId;

    public static AllCategoryHideDialog newInstance() {
        return new AllCategoryHideDialog();
    }

    private void initBookSpinner() {
        accountBookId = MyApplication.getInstance().getAccountBook().getAccountBookId();
        spinnerBook.setTextColor(SkinCompatResources.getColor(getContext(), R.color.black));
        spinnerBook.setArrowColor(SkinCompatResources.getColor(getContext(), R.color.black));
        List<AccountBook> accountBookList = AccountBookRepository.getAccountBookList(true);
        List<String> items = new ArrayList<>();
        int selectIndex = 0;
        for (int i = 0; i < accountBookList.size(); i++) {
            items.add(accountBookList.get(i).getBookName());
            if (accountBookList.get(i).getAccountBookId() == accountBookId) {
                selectIndex = i;
            }
        }
        spinnerBook.setItems(items);
        spinnerBook.setSelectedIndex(selectIndex);
        spinnerBook.setOnItemSelectedListener((view, position, id, item) -> {
            accountBookId = accountBookList.get(position).getAccountBookId();
            payAdapter.setBookId(accountBookId);
            incomeAdapter.setBookId(accountBookId);
        });
    }

    @OnClick(R.id.pay_btn)
    void payBtn() {
        payBtn.setTextColor(SkinCompatResources.getColor(getContext(), R.color.colorPrimary));
        incomeBtn.setTextColor(SkinCompatResources.getColor(getContext(), R.color.grey));
        categoryList.setAdapter(payAdapter);
    }

    @OnClick(R.id.income_btn)
    void income_btn() {
        payBtn.setTextColor(SkinCompatResources.getColor(getContext(), R.color.grey));
        incomeBtn.setTextColor(SkinCompatResources.getColor(getContext(), R.color.colorPrimary));
        categoryList.setAdapter(incomeAdapter);
    }

    @OnClick(R.id.confirm)
    void confirm() {
        dismiss();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, R.style.AlertDialogStyle);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_all_category_hide, container, false);
        ButterKnife.bind(this, view);
        initBookSpinner();
        payAdapter = new ParentCategoryHideAdapter(ParentCategoryActions.getNormalCategories());
        payAdapter.setBookId(accountBookId);
        incomeAdapter = new ChildCategoryHideAdapter(ChildCategoryHelper.listDefaultRootChildren());
        incomeAdapter.setBookId(accountBookId);
        categoryList.setLayoutManager(new LinearLayoutManager(getContext()));
        payBtn();
        return view;
    }

    @Override
    public void onResume() {
        WindowManager.LayoutParams params = getDialog().getWindow().getAttributes();
        params.width = ScreenUtils.getScreenWidth() - SizeUtils.dp2px(30);
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        getDialog().getWindow().setAttributes(params);
        super.onResume();
    }
}
