package com.welrovel.bill.activity.accountBook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.welrovel.bill.R;
import com.welrovel.bill.TestApp;
import com.welrovel.bill.activity.Taps;
import com.welrovel.bill.application.MyApplication;
import com.welrovel.bill.database.action.AccountBookRepository;
import com.welrovel.bill.database.entity.AccountBook;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.welrovel.bill.entity.AccountBookManager;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Account books: add one from the list, rename it, and switching to it is gated for unpaid users;
 * the owner adds a member by user id and removes them.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountBookTest {

    @Before
    public void setUp() {
        TestApp.signIn();
    }

    @Test
    public void addRenameAndSwitchBook() throws Exception {
        AddAccountBookActivity adder = TestApp.open(AddAccountBookActivity.class);
        ((EditText) adder.findViewById(R.id.book_name)).setText("旅行账本");
        adder.findViewById(R.id.right_text).performClick();
        AccountBook book = AccountBookRepository.findAccountBookByName("旅行账本");
        assertNotNull(book);

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EditAccountBookActivity.class);
        intent.putExtra("id", book.getAccountBookId());
        EditAccountBookActivity editor = TestApp.open(EditAccountBookActivity.class, intent);
        EditText name = editor.findViewById(R.id.book_name);
        assertEquals("旅行账本", name.getText().toString());
        name.setText("出差账本");
        editor.findViewById(R.id.right_text).performClick();
        assertEquals("出差账本", AccountBookRepository.getAccountBookById(book.getAccountBookId()).getBookName());

        // The list shows both books; tapping the user's own second book asks for VIP and keeps the current one.
        AccountBookActivity books = TestApp.open(AccountBookActivity.class);
        RecyclerView list = books.findViewById(R.id.book_list);
        TestApp.waitFor(() -> list.getAdapter().getItemCount() == 2);
        long current = MyApplication.getInstance().getAccountBook().getAccountBookId();
        List<AccountBookManager> rows = ((BaseQuickAdapter<AccountBookManager, ?>) list.getAdapter()).getData();
        int row = rows.get(0).getAccountBookName().equals("出差账本") ? 0 : 1;
        list.findViewHolderForAdapterPosition(row).itemView.performClick();
        TestApp.idle();
        assertNotNull(books.getSupportFragmentManager().findFragmentByTag("open_vip"));
        assertEquals(current, MyApplication.getInstance().getAccountBook().getAccountBookId());
    }

    @Test
    public void ownerAddsAndRemovesAMember() throws Exception {
        TestApp.startBackend();
        try {
            int friend = TestApp.signInOnline("friend@example.com").getId();
            TestApp.signInOnline("owner@example.com");
            AddAccountBookActivity adder = TestApp.open(AddAccountBookActivity.class);
            ((EditText) adder.findViewById(R.id.book_name)).setText("家庭账本");
            adder.findViewById(R.id.right_text).performClick();

            AccountBookActivity books = TestApp.open(AccountBookActivity.class);
            View list = books.findViewById(R.id.book_list);
            TestApp.waitFor(() -> Taps.find(list, "家庭账本") != null);
            Taps.tapIn(list, "家庭账本", R.id.book_edit);
            Taps.tap(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), "账本成员");
            AccountBookMemberActivity members = TestApp.open(AccountBookMemberActivity.class, TestApp.nextStarted());
            View root = members.getWindow().getDecorView();
            TestApp.waitFor(() -> Taps.find(root, "tester(我)") != null);
            TestApp.click(members.findViewById(R.id.right_text));
            ((EditText) Taps.dialog().findViewById(R.id.word_edit)).setText(String.valueOf(friend));
            TestApp.click(Taps.dialog().findViewById(R.id.save));
            TestApp.waitFor(() -> Taps.find(root, "tester") != null);
            assertNotNull(Taps.find(root, "tester"));

            Taps.tapIn(root, "tester", R.id.user_edit);
            Taps.tap(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), "移除成员");
            TestApp.click(Taps.dialog().findViewById(R.id.confirm));
            TestApp.waitFor(() -> Taps.find(root, "tester") == null);
            assertNull(Taps.find(root, "tester"));
            assertNotNull(Taps.find(root, "tester(我)"));
        } finally {
            TestApp.stopBackend();
        }
    }
}
