/*
 * The members of a shared account book (row id in "id"): the owner and the users it is shared
 * with, read from the sync server. The owner can add a member by user id and remove members;
 * a member can leave the book (MemberListAdapter). Shows the current user's id, which is what the
 * owner of a book types to add someone.
 */
package com.welrovel.bill.activity.accountBook;

import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.ToastUtils;
import com.welrovel.bill.R;
import com.welrovel.bill.activity.base.BaseToolBarActivity;
import com.welrovel.bill.adapter.MemberListAdapter;
import com.welrovel.bill.application.MyApplication;
import com.welrovel.bill.database.action.AccountBookRepository;
import com.welrovel.bill.database.action.SettingAction;
import com.welrovel.bill.database.entity.AccountBook;
import com.welrovel.bill.database.entity.UserInfo;
import com.welrovel.bill.dialog.BottomEditDialog;
import com.welrovel.bill.event.AccountSwitchEvent;
import com.welrovel.bill.http.HttpManager;
import com.welrovel.bill.http.httpUtils.MyCallback;
import com.welrovel.bill.http.protocol.CommonBaseJson;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;

public class AccountBookMemberActivity extends BaseToolBarActivity {

    @BindView(R.id.book_name)
    TextView bookName;
    @BindView(R.id.my_id)
    TextView myId;
    @BindView(R.id.member_list)
    RecyclerView memberList;

    private AccountBook book;
    private boolean owner;
    private MemberListAdapter adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_account_book_member;
    }

    @Override
    protected String getTitleText() {
        return "账本成员";
    }

    @Override
    protected int getRightIconRes() {
        return 0;
    }

    @Override
    protected String getRightText() {
        return "添加成员";
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        book = AccountBookRepository.findAccountBookByRowId(getIntent().getLongExtra("id", -1));
        if (book == null) {
            ToastUtils.showShort("账本不存在");
            finish();
            return;
        }
        int userId = MyApplication.getInstance().getCurrentUser().getId();
        owner = book.getUserId() == userId;
        bookName.setText(book.getBookName());
        myId.setText("我的ID：" + userId);
        rightTextView.setVisibility(owner ? View.VISIBLE : View.GONE);
        adapter = new MemberListAdapter(new ArrayList<>(), owner);
        adapter.setAccountBook(book);
        adapter.setListener(this::onMemberRemoved);
        memberList.setLayoutManager(new LinearLayoutManager(this));
        memberList.setAdapter(adapter);
        loadMembers();
    }

    private void loadMembers() {
        HttpManager.getInstance().getAccountMember(book.getUserId(), book.getAccountBookId(), new MyCallback<CommonBaseJson<List<Integer>>>() {
            @Override
            public void onResponse(Response<CommonBaseJson<List<Integer>>> response) {
                List<Integer> ids = new ArrayList<>();
                ids.add(book.getUserId());
                if (response.body() != null && response.body().getCode() == 0 && response.body().getResult() != null) {
                    for (Integer id : response.body().getResult()) {
                        if (!ids.contains(id)) {
                            ids.add(id);
                        }
                    }
                }
                loadUsers(ids);
            }

            @Override
            public void onFailure(Throwable t) {
                ToastUtils.showShort("获取账本成员失败");
            }
        });
    }

    private void loadUsers(List<Integer> ids) {
        HttpManager.getInstance().getUserInfo(ids, new MyCallback<CommonBaseJson<List<UserInfo>>>() {
            @Override
            public void onResponse(Response<CommonBaseJson<List<UserInfo>>> response) {
                if (response.body() != null && response.body().getCode() == 0 && response.body().getResult() != null) {
                    adapter.setList(response.body().getResult());
                }
            }

            @Override
            public void onFailure(Throwable t) {
                ToastUtils.showShort("获取账本成员失败");
            }
        });
    }

    /** The owner removed someone, or a member left; leaving makes the default book current again. */
    private void onMemberRemoved(UserInfo user) {
        adapter.remove(user);
        AccountBookRepository.removeShareUser(book, user.getUserId());
        if (user.getUserId() == MyApplication.getInstance().getCurrentUser().getId()) {
            if (book.getId() == MyApplication.getInstance().getAccountBook().getId()) {
                SettingAction.setCurrentBookId(AccountBookRepository.findOwnedDefaultAccountBook().getId());
                MyApplication.getInstance().refreshAccountBook();
                EventBus.getDefault().post(new AccountSwitchEvent());
            }
            finish();
        }
    }

    @OnClick(R.id.right_text)
    void rightText() {
        new BottomEditDialog(this, "添加成员", "", "请输入对方的用户ID", InputType.TYPE_CLASS_NUMBER)
                .setSaveVisible(true)
                .setCallback(new BottomEditDialog.BottomEditListener() {
                    @Override
                    public void onSave(String text) {
                        if (TextUtils.isEmpty(text) || !TextUtils.isDigitsOnly(text) || text.length() > 9) {
                            ToastUtils.showShort("请输入有效的用户ID");
                            return;
                        }
                        addMember(Integer.parseInt(text));
                    }

                    @Override
                    public void onDismiss(String text) {
                    }
                }).show();
    }

    private void addMember(int memberId) {
        if (memberId == book.getUserId()) {
            ToastUtils.showShort("不能添加自己");
            return;
        }
        // The server must hold the book before it takes members, whatever the owner's plan.
        HttpManager.getInstance().addOrUpdateAccountBookDirect(book, new MyCallback<CommonBaseJson<String>>() {
            @Override
            public void onResponse(Response<CommonBaseJson<String>> response) {
                sendMember(memberId);
            }

            @Override
            public void onFailure(Throwable t) {
                ToastUtils.showShort("添加失败，请检查网络");
            }
        });
    }

    private void sendMember(int memberId) {
        HttpManager.getInstance().addAccountMember(book.getUserId(), book.getAccountBookId(), memberId, new MyCallback<CommonBaseJson<String>>() {
            @Override
            public void onResponse(Response<CommonBaseJson<String>> response) {
                if (response.body() != null && response.body().getCode() == 0) {
                    if (!book.getShareUsers().contains(memberId)) {
                        book.getShareUsers().add(memberId);
                    }
                    book.setShare(true);
                    AccountBookRepository.updateAccountBook(book);
                    loadMembers();
                } else {
                    ToastUtils.showShort(response.body() == null ? "添加失败" : response.body().getMsg());
                }
            }

            @Override
            public void onFailure(Throwable t) {
                ToastUtils.showShort("添加失败，请检查网络");
            }
        });
    }
}
