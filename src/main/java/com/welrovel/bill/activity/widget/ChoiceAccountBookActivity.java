package com.welrovel.bill.activity.widget;

import android.os.Bundle;
import android.widget.ListView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.blankj.utilcode.util.ActivityUtils;
import com.welrovel.bill.R;
import com.welrovel.bill.activity.base.BaseToolBarActivity;
import com.welrovel.bill.activity.login.LoginActivity;
import com.welrovel.bill.application.MyApplication;
import com.welrovel.bill.database.action.WidgetInfoRepository;
import com.welrovel.bill.database.entity.AccountBook;
import com.welrovel.bill.database.entity.WidgetInfo;
import com.welrovel.bill.dialog.bottomDialog.AccountBookChoiceDialog;
import com.welrovel.bill.utils.AppHelper;

/**
 * Picks the account book a home-screen widget ("appWidgetId" extra) shows in the widget book
 * sheet (id 0: the current book), then redraws the widgets.
 */
public class ChoiceAccountBookActivity extends BaseToolBarActivity {

    @BindView(R.id.book_list)
    ListView bookList;

    private int appWidgetId;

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
        new AccountBookChoiceDialog().showWidgetDialog(this, this::choiceBook);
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
