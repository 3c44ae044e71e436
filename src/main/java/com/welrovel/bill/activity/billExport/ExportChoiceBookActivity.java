/*
 * Lets the user pick which account books to export from and returns that choice to the caller as a
 * result. The caller's checkType sets the starting selection: TYPE_ALL selects every book, and any
 * other value preselects the books in the incoming bookList extra. Books are loaded with their
 * bill counts on a background thread and handed to the adapter on the main thread. Leaving via
 * back reports TYPE_ALL or TYPE_PARTIAL with the chosen books. When nothing is chosen, it reports
 * only the application's current book.
 */
package com.welrovel.bill.activity.billExport;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.welrovel.bill.R;
import com.welrovel.bill.activity.base.BaseToolBarActivity;
import com.welrovel.bill.adapter.AccountBookChoiceAdapter2;
import com.welrovel.bill.application.MyApplication;
import com.welrovel.bill.database.action.AccountBookRepository;
import com.welrovel.bill.database.action.BillDao;
import com.welrovel.bill.database.entity.AccountBook;
import com.welrovel.bill.dialog.LoadingDialog;
import com.welrovel.bill.entity.AccountBookManager;
import com.welrovel.bill.utils.AppExecutors;

import java.util.ArrayList;
import java.util.List;

public class ExportChoiceBookActivity extends BaseToolBarActivity {

    @BindView(R.id.book_List)
    RecyclerView bookList;

    private AccountBookChoiceAdapter2 adapter;
    private LoadingDialog loadingDialog;
    /**
     * Selection mode passed in by the caller, compared with TYPE_ALL when the list first loads.
     */
    private int checkType = 0;
    /**
     * Also used as result values: TYPE_ALL when every book is selected on leaving, TYPE_PARTIAL
     * otherwise.
     */
    public static final int TYPE_ALL = 1;
    public static final int TYPE_PARTIAL = 2;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_export_choice_book;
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
        return "全选";
    }

    private void loadBooks() {
        loadingDialog.show();
        AppExecutors.executeCached(this::queryBooks);
    }

    private void initBookList() {
        bookList.setLayoutManager(new LinearLayoutManager(this));
        // Starts empty so the list exists before the background query returns.
        adapter = new AccountBookChoiceAdapter2(new ArrayList<>());
        bookList.setAdapter(adapter);
    }

    private void showBooks(List<AccountBookManager> accountBookManagers) {
        loadingDialog.dismissDelayed();
        adapter.setList(accountBookManagers);
        // With TYPE_ALL every loaded book is selected, and the incoming list is never read.
        if (checkType == TYPE_ALL) {
            adapter.getSelectedBooks().addAll(accountBookManagers);
            adapter.notifyDataSetChanged();
            rightTextView.setText("取消全选");
            return;
        }
        // The incoming books are matched by AccountBook equality against each loaded book; if the
        // extra is absent, nothing is preselected.
        ArrayList<AccountBook> books = getIntent().getExtras().getParcelableArrayList("bookList");
        for (AccountBookManager accountBookManager : accountBookManagers) {
            if (books != null && books.contains(accountBookManager.getAccountBook())) {
                adapter.getSelectedBooks().add(accountBookManager);
            }
        }
        adapter.notifyDataSetChanged();
    }

    private void queryBooks() {
        // Runs on a background thread. Each book also costs a bill-count query, so the work grows
        // with the number of books.
        List<AccountBook> accountBookList = AccountBookRepository.getAccountBookList(true);
        List<AccountBookManager> accountBookManagers = new ArrayList<>();
        for (AccountBook accountBook : accountBookList) {
            AccountBookManager accountBookManager = new AccountBookManager();
            accountBookManager.setAccountBookName(accountBook.getBookName());
            // Type 1 marks a system book.
            accountBookManager.setSystem(accountBook.getType() == 1);
            accountBookManager.setAccountBookId(accountBook.getAccountBookId());
            accountBookManager.setCreateTime(accountBook.getCreateTime());
            accountBookManager.setBillNum(BillDao.countBookBills(accountBook));
            accountBookManager.setId(accountBook.getId());
            accountBookManager.setAccountBook(accountBook);
            accountBookManagers.add(accountBookManager);
        }
        // Hands the list to the main thread, because showBooks touches the adapter and the dialog.
        AppExecutors.postToMain(() -> showBooks(accountBookManagers));
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requires the launching intent to carry extras; this is read before any view exists.
        checkType = getIntent().getExtras().getInt("checkType");
        loadingDialog = new LoadingDialog(this)
                .build()
                .setMessage("正在加载数据...");
        ButterKnife.bind(this);
        // The list is set up before loadBooks, so showBooks always finds the adapter.
        initBookList();
        loadBooks();
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Back is handled on key release by delivering the result and finishing; super still runs
        // afterwards.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            back();
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    protected void back() {
        // An empty selection is never returned as empty: the application's current book is sent
        // instead, with no checkType extra.
        if (adapter.getSelectedBooks().isEmpty()) {
            Intent intent = new Intent();
            ArrayList<AccountBook> books = new ArrayList<>();
            books.add(MyApplication.getInstance().getAccountBook());
            intent.putParcelableArrayListExtra("bookList", books);
            setResult(Activity.RESULT_OK, intent);
            finish();
        } else {
            Intent intent = new Intent();
            // Comparing sizes decides the mode. With 4 books, 4 selected gives TYPE_ALL and 3
            // selected gives TYPE_PARTIAL.
            if (adapter.getSelectedBooks().size() == adapter.getData().size()) {
                intent.putExtra("checkType", TYPE_ALL);
            } else {
                intent.putExtra("checkType", TYPE_PARTIAL);
            }
            ArrayList<AccountBook> books = new ArrayList<>();
            for (AccountBookManager accountBookManager : adapter.getSelectedBooks()) {
                books.add(accountBookManager.getAccountBook());
            }
            intent.putParcelableArrayListExtra("bookList", books);
            setResult(Activity.RESULT_OK, intent);
            finish();
        }
    }

    @OnClick(R.id.right_text)
    protected void rightText() {
        // The label doubles as the toggle state: 全选 selects every book and switches the label to
        // 取消全选, which clears the selection and switches it back.
        if ("全选".equals(rightTextView.getText().toString())) {
            // A new list is passed rather than getAllBooks itself, so the selection and the full
            // list are separate objects.
            adapter.setSelectedBooks(new ArrayList<>(adapter.getData()));
            rightTextView.setText("取消全选");
        } else {
            adapter.setSelectedBooks(new ArrayList<>());
            rightTextView.setText("全选");
        }
    }

}
