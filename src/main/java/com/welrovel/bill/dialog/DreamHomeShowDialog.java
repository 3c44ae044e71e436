/*
 * Lists all dreams together with a spinner of account books, and points the list adapter at
 * whichever book the spinner selects. While the view is created, loadData reads the current book
 * id from MyApplication, gives it to the adapter, fills the list and the spinner, and preselects
 * that book. Later spinner picks change only the adapter's book id. Confirm and cancel both just
 * dismiss.
 */
package com.welrovel.bill.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.ConvertUtils;
import com.jaredrummler.materialspinner.MaterialSpinner;
import com.welrovel.bill.R;
import com.welrovel.bill.adapter.DreamHomeAdapter;
import com.welrovel.bill.application.MyApplication;
import com.welrovel.bill.database.action.AccountBookRepository;
import com.welrovel.bill.database.action.DreamAction;
import com.welrovel.bill.database.entity.AccountBook;
import com.welrovel.bill.database.entity.Dream;

import java.util.ArrayList;
import java.util.List;

import skin.support.content.res.SkinCompatResources;

/**
 * 梦想首页展示弹窗
 */
public class DreamHomeShowDialog extends DialogFragment {

    @BindView(R.id.dream_list)
    RecyclerView dreamList;

    @BindView(R.id.spinner_book)
    MaterialSpinner spinnerBook;

    private DreamHomeAdapter adapter;
    /**
     * Read from MyApplication in loadData. Spinner selections do not change it.
     */
    private long accountBookId;

    public static DreamHomeShowDialog newInstance() {
        return new DreamHomeShowDialog();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(1, R.style.AlertDialogStyle);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        View dialogView = inflater.inflate(R.layout.dialog_dream_home_show, container, false);
        ButterKnife.bind(this, dialogView);
        setupList();
        return dialogView;
    }

    @Override
    public void onResume() {
        WindowManager.LayoutParams params = getDialog().getWindow().getAttributes();
        // Sizes the window to the screen width minus 30 dp, with height wrapping the content.
        params.width = ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(30.0F);
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        getDialog().getWindow().setAttributes(params);
        getDialog().setCancelable(true);
        getDialog().setCanceledOnTouchOutside(true);
        super.onResume();
    }

    private void setupList() {
        adapter = new DreamHomeAdapter(new ArrayList<>());
        dreamList.setLayoutManager(new LinearLayoutManager(getContext()));
        dreamList.setAdapter(adapter);
        loadData();
    }

    private void loadData() {
        accountBookId = MyApplication.getInstance().getAccountBook().getAccountBookId();
        // The adapter gets the book id before its list is set, so the first rows are shown for the
        // current book.
        adapter.setBookId(accountBookId);
        List<Dream> dreams = DreamAction.listDreamsByWeight();
        adapter.setList(dreams);
        // Only night mode sets a spinner background. Text and arrow use the black colour in both
        // modes.
        if (MyApplication.getInstance().isNightMode()) {
            spinnerBook.setBackgroundColor(SkinCompatResources.getColor(getContext(), R.color.white_night));
        }
        spinnerBook.setTextColor(SkinCompatResources.getColor(getContext(), R.color.black));
        spinnerBook.setArrowColor(SkinCompatResources.getColor(getContext(), R.color.black));
        List<AccountBook> accountBooks = AccountBookRepository.getAccountBookList(true);
        // Stays 0 when the current book is not in the list. The spinner then shows the first book
        // while the adapter keeps the current book id.
        int selectIndex  = 0;
        List<String> accountBookNameList = new ArrayList<>();
        // Names are added in the same order as accountBooks, so a spinner position is also an
        // index into that list, which onBookSelected relies on.
        for (int i = 0; i < accountBooks.size(); i++) {
            AccountBook book = accountBooks.get(i);
            accountBookNameList.add(book.getBookName());
            if (book.getAccountBookId() == accountBookId) {
                selectIndex = i;
            }
        }
        spinnerBook.setItems(accountBookNameList);
        spinnerBook.setSelectedIndex(selectIndex);
        // The listener captures accountBooks, so later selections read the list as it was loaded.
        spinnerBook.setOnItemSelectedListener((view, position, id, item) -> onBookSelected(accountBooks, view, position, id, item));
    }

    private void onBookSelected(List<AccountBook> accountBooks, MaterialSpinner spinner, int position, long id, Object item) {
        // position is the spinner index, which matches accountBooks because of how the items were
        // built.
        AccountBook book = accountBooks.get(position);
        adapter.setBookId(book.getAccountBookId());
    }

    @OnClick(R.id.confirm)
    void confirm() {
        dismiss();
    }

    @OnClick(R.id.cancel)
    void cancel() {
        dismiss();
    }
}
