/*
 * Shows a dialog where the user either ticks individual account books or ticks one "all" box, then
 * reports the choice to a listener. Callers create it with newInstance and call the chained
 * setters setAllChecked, setAccountBooks and setListener before showing it, because setupViews
 * reads those fields only once, when the view is created. ButterKnife binds the list and the
 * checkbox in onCreateView before setupViews runs. The adapter's selection callback unticks the
 * "all" box, and confirm passes the box state and the adapter's selected books to the listener.
 */
package com.welrovel.bill.dialog;

import android.content.res.ColorStateList;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CheckBox;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.ConvertUtils;
import com.welrovel.bill.R;
import com.welrovel.bill.adapter.AccountBookChoiceAdapter3;
import com.welrovel.bill.application.MyApplication;
import com.welrovel.bill.database.action.AccountBookRepository;
import com.welrovel.bill.database.entity.AccountBook;

import java.util.ArrayList;
import java.util.List;

import skin.support.content.res.SkinCompatResources;

public class AccountBookListChoiceDialog extends DialogFragment {

    @BindView(R.id.account_book_list)
    RecyclerView accountBookList;

    @BindView(R.id.all_account_book_check)
    CheckBox allAccountBookCheck;

    private AccountBookChoiceAdapter3 adapter;
    /**
     * Initial state for the "all" checkbox, applied once in setupViews; confirm reads the checkbox
     * itself, not this field.
     */
    private boolean allChecked;

    private OnSelectedListener selectedListener;

    /**
     * Books to show as already selected, handed to the adapter in setupViews; this stays null when
     * setAccountBooks is never called.
     */
    private List<AccountBook> accountBooks;

    private void dismissDialog() {
        dismiss();
    }

    public static AccountBookListChoiceDialog newInstance() {
        return new AccountBookListChoiceDialog();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.AlertDialogStyle);
    }

    private void setupViews() {
        // Night mode tints the checkbox with the black skin color and day mode with the primary
        // color, both resolved through the skin library.
        if (MyApplication.getInstance().isNightMode()) {
            allAccountBookCheck.setButtonTintList(ColorStateList.valueOf(SkinCompatResources.getColor(getContext(), R.color.black)));
        } else {
            allAccountBookCheck.setButtonTintList(ColorStateList.valueOf(SkinCompatResources.getColor(getContext(), R.color.colorPrimary)));
        }
        allAccountBookCheck.setChecked(allChecked);

        accountBookList.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new AccountBookChoiceAdapter3(new ArrayList<>());
        adapter.setSelectionListener(this::updateAllCheckState);
        accountBookList.setAdapter(adapter);

        // The pre-selected books from the field go in before any rows exist; the local list
        // fetched next from the repository is a separate list that only supplies the rows.
        adapter.setSelectedBooks(accountBooks);

        List<AccountBook> accountBooks = AccountBookRepository.getAccountBookList(true);
        adapter.setList(accountBooks);
    }

    private void updateAllCheckState() {
        // Ticking any book while "all" is ticked unticks "all". Example: "all" is on, the user
        // ticks one book, selectedBooks.size() becomes 1 and the box is cleared. Nothing here
        // ticks it again when the selection empties.
        if (adapter.selectedBooks.size() > 0 && allAccountBookCheck.isChecked()) {
            allAccountBookCheck.setChecked(false);
        }
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.dialog_account_book_list_choice, container, false);
        ButterKnife.bind(this, v);
        setupViews();
        return v;
    }

    @OnClick(R.id.cancel)
    void cancel() {
        dismissDialog();
    }

    @OnClick(R.id.confirm)
    void confirm() {
        // The dismiss is requested first; the listener then gets the checkbox state and the
        // adapter's selection as they stood at the click.
        dismissDialog();
        if (selectedListener != null) {
            selectedListener.onSelected(allAccountBookCheck.isChecked(), adapter.getSelectedBooks());
        }
    }


    public AccountBookListChoiceDialog setListener(OnSelectedListener selectedListener) {
        this.selectedListener = selectedListener;
        return this;
    }

    public AccountBookListChoiceDialog setAllChecked(boolean allChecked) {
        this.allChecked = allChecked;
        return this;
    }

    public AccountBookListChoiceDialog setAccountBooks(List<AccountBook> accountBooks) {
        this.accountBooks = accountBooks;
        return this;
    }

    @Override
    public void onResume() {
        WindowManager.LayoutParams params = getDialog().getWindow().getAttributes();
        // Width is the value from ScreenUtils.getScreenWidth() minus ConvertUtils.dp2px(30); height wraps the content.
        params.width = ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(30);
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        getDialog().getWindow().setAttributes(params);
        super.onResume();
    }

    /**
     * Both values are passed unchanged, and nothing in this dialog clears the book selection when
     * "all" is ticked, so both can be set at once.
     */
    public interface OnSelectedListener {
        void onSelected(boolean all, List<AccountBook> selectedBooks);
    }
}
