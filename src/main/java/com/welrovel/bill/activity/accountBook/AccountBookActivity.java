/*
 * Manages the account books: the visible ones (own and shared) with their totals, in an order
 * set by dragging, each with a menu to share, edit, hide or move its bills (AccountBookAdapter);
 * below them the hidden ones, shown again with a tap. A tap on a visible book makes it the
 * current book, on the same terms as the book switcher of the home page. The right text adds a
 * book.
 */
package com.welrovel.bill.activity.accountBook;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.ActivityUtils;
import com.welrovel.bill.Fragment.HomeFragment;
import com.welrovel.bill.R;
import com.welrovel.bill.activity.base.BaseToolBarActivity;
import com.welrovel.bill.adapter.AccountBookAdapter;
import com.welrovel.bill.adapter.AccountBookHideAdapter;
import com.welrovel.bill.application.MyApplication;
import com.welrovel.bill.database.action.AccountBookRepository;
import com.welrovel.bill.database.action.BillDao;
import com.welrovel.bill.database.entity.AccountBook;
import com.welrovel.bill.entity.AccountBookManager;
import com.welrovel.bill.manager.BillSyncManager;
import com.welrovel.bill.manager.VipManager;
import com.welrovel.bill.utils.AppExecutors;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AccountBookActivity extends BaseToolBarActivity {

    @BindView(R.id.book_list)
    RecyclerView bookList;
    @BindView(R.id.hide_book_list)
    RecyclerView hideBookList;
    @BindView(R.id.hide_layout)
    LinearLayout hideLayout;

    private AccountBookAdapter adapter;
    private AccountBookHideAdapter hideAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_account_book;
    }

    @Override
    protected String getTitleText() {
        return "账本管理";
    }

    @Override
    protected int getRightIconRes() {
        return 0;
    }

    @Override
    protected String getRightText() {
        return "新增";
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        adapter = new AccountBookAdapter(new ArrayList<>());
        bookList.setLayoutManager(new LinearLayoutManager(this));
        bookList.setAdapter(adapter);
        adapter.setOnItemClickListener((a, view, position) -> switchBook(adapter.getData().get(position).getAccountBook()));
        adapter.setListener(new AccountBookAdapter.AccountBookListener() {
            @Override
            public void onHide(AccountBook book) {
                if (book.getAccountBookId() == MyApplication.getInstance().getAccountBook().getAccountBookId()) {
                    com.blankj.utilcode.util.ToastUtils.showShort("不能隐藏当前使用的账本");
                    return;
                }
                book.setHide(true);
                AccountBookRepository.updateAccountBook(book);
                loadBooks();
            }

            @Override
            public void onMoveDone() {
                loadBooks();
            }
        });
        new ItemTouchHelper(new ItemTouchHelper.SimpleCallback(ItemTouchHelper.UP | ItemTouchHelper.DOWN, 0) {
            @Override
            public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
                int from = source.getAdapterPosition();
                int to = target.getAdapterPosition();
                Collections.swap(adapter.getData(), from, to);
                adapter.notifyItemMoved(from, to);
                return true;
            }

            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
            }

            @Override
            public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
                super.clearView(recyclerView, viewHolder);
                AccountBookRepository.updateAccountBookPositions(adapter.getData());
            }
        }).attachToRecyclerView(bookList);
        hideAdapter = new AccountBookHideAdapter(new ArrayList<>());
        hideBookList.setLayoutManager(new LinearLayoutManager(this));
        hideBookList.setAdapter(hideAdapter);
        hideAdapter.setBookClickListener(book -> {
            book.setHide(false);
            AccountBookRepository.updateAccountBook(book);
            loadBooks();
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        loadBooks();
    }

    private static List<AccountBookManager> toManagers(List<AccountBook> books) {
        List<AccountBookManager> managers = new ArrayList<>();
        if (books == null) {
            return managers;
        }
        for (AccountBook book : books) {
            if (book == null) {
                continue;
            }
            AccountBookManager manager = new AccountBookManager();
            manager.setId(book.getId());
            manager.setUserId(book.getUserId());
            manager.setAccountBookId(book.getAccountBookId());
            manager.setAccountBookName(book.getBookName());
            manager.setIconUrl(book.getIconUrl());
            manager.setCreateTime(book.getCreateTime());
            manager.setSystem(book.getType() == 1);
            manager.setBillNum(BillDao.countBookBills(book));
            manager.setPay(BillDao.sumExpenseForBook(book));
            manager.setIncome(BillDao.sumIncomeForBook(book));
            manager.setAccountBook(book);
            managers.add(manager);
        }
        return managers;
    }

    private void loadBooks() {
        AppExecutors.executeCached(() -> {
            List<AccountBookManager> books = toManagers(AccountBookRepository.getAccountBookList(true));
            List<AccountBookManager> hidden = toManagers(AccountBookRepository.getVisibleAccountBooks());
            AppExecutors.postToMain(() -> {
                adapter.setList(books);
                hideAdapter.setList(hidden);
                hideLayout.setVisibility(hidden.isEmpty() ? View.GONE : View.VISIBLE);
            });
        });
    }

    /**
     * Same rule and same switch as the home page's book switcher (HomeFragment): shared and system
     * books, or any book for VIP users; the caches of the tabs are reset and the home tab reloads.
     */
    private void switchBook(AccountBook book) {
        if (book.isShare() && book.notSelf() || book.getType() == 1 || MyApplication.getInstance().getCurrentUser().vipType != 0) {
            HomeFragment.switchBook(book);
            BillSyncManager.getInstance().syncShareAccount(() -> BillSyncManager.getInstance().syncAccountData());
            adapter.notifyDataSetChanged();
        } else {
            VipManager.showVipTip(this, "多账本", "创建多个账本，分别记录生活、工作、旅行等不同场景的收支");
        }
    }

    @OnClick(R.id.right_text)
    void rightText() {
        ActivityUtils.startActivity(AddAccountBookActivity.class);
    }
}
