package com.welrovel.bill.activity.widget;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.blankj.utilcode.util.ActivityUtils;
import com.welrovel.bill.R;
import com.welrovel.bill.activity.base.BaseToolBarActivity;
import com.welrovel.bill.activity.login.LoginActivity;
import com.welrovel.bill.application.MyApplication;
import com.welrovel.bill.database.action.AccountBookRepository;
import com.welrovel.bill.database.action.WidgetInfoRepository;
import com.welrovel.bill.database.entity.AccountBook;
import com.welrovel.bill.database.entity.WidgetInfo;
import com.welrovel.bill.utils.AppHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Picks the account book a home-screen widget ("appWidgetId" extra) shows, then redraws the
 * widgets.
 */
public class ChoiceAccountBookActivity extends BaseToolBarActivity {

    @BindView(R.id.book_list)
    ListView bookList;

    private int appWidgetId;

    private List<AccountBook> books = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_choice_account_book;
    }

    @Override
    protected String getTitleText() {
        return "选择账本";
    }

    @Override
    protected int getRightIconRes() {
        return 0;
    }

    @Override
    protected String getRightText() {
        return null;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (MyApplication.getInstance().getCurrentUser() == null) {
            ActivityUtils.startActivity(LoginActivity.class);
            finish();
            return;
        }
        ButterKnife.bind(this);
        appWidgetId = getIntent().getIntExtra("appWidgetId", 0);
        books = AccountBookRepository.getVisibleAccountBooks();
        List<String> names = new ArrayList<>();
        for (AccountBook book : books) {
            names.add(book.getBookName());
        }
        bookList.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        bookList.setOnItemClickListener((parent, view, position, id) -> choiceBook(books.get(position)));
    }

    private void choiceBook(AccountBook book) {
        WidgetInfo widgetInfo = WidgetInfoRepository.findWidgetInfo(appWidgetId);
        if (widgetInfo == null) {
            widgetInfo = new WidgetInfo();
            widgetInfo.setWidgetId(appWidgetId);
        }
        widgetInfo.setBookId(book.getAccountBookId());
        WidgetInfoRepository.saveWidgetInfo(widgetInfo);
        AppHelper.updateAllWidgets();
        finish();
    }
}
