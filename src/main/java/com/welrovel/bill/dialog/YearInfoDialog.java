/*
 * Lets the user choose account books and give consent before producing a yearly bill summary.
 * onCreateView loads the book list from AccountBookRepository as the starting selection and
 * records its size. The book chooser replaces the selection through updateBookInfo. confirm needs
 * consent and at least one book. It shows a loading dialog, builds the summary on a cached
 * background executor, then returns to the main thread to upload it with UploadCallback, which
 * opens the result screen and closes this dialog.
 */
package com.welrovel.bill.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.ConvertUtils;
import com.welrovel.bill.R;
import com.welrovel.bill.database.action.AccountBookRepository;
import com.welrovel.bill.database.entity.AccountBook;
import com.welrovel.bill.dialog.bottomDialog.AccountBookChoiceDialog;
import com.welrovel.bill.entity.YearInfo;
import com.welrovel.bill.http.HttpManager;
import com.welrovel.bill.manager.YearInfoBuilder;
import com.welrovel.bill.utils.AppExecutors;

import java.util.ArrayList;
import java.util.List;

public class YearInfoDialog extends DialogFragment {

    public static YearInfoDialog newInstance() {
        return new YearInfoDialog();
    }


    @BindView(R.id.check_image)
    ImageView checkImage;
    @BindView(R.id.book_info)
    TextView bookInfo;

    /**
     * Consent starts checked; checkLayout flips it and swaps the check icon to match.
     */
    boolean agreed = true;
    /**
     * Set in onCreateView, so the click handlers that read it depend on the view having been
     * created.
     */
    private List<AccountBook> selectedBooks;
    /**
     * Size of the list loaded in onCreateView; a selection of this size is labeled as all books.
     */
    private int totalBookCount = 0;

    /**
     * Copies the chosen list, then picks the label. A size equal to the total shows the all-books
     * text, a size of 1 shows that book's name, and any other size shows the count. With 5 books
     * and 2 chosen the label reads 统计2个账本. The size check comes first, so a single-book account
     * shows the all-books text.
     */
    private void updateBookInfo(List<AccountBook> books) {
        selectedBooks = new ArrayList<>(books);
        if (selectedBooks.size() == totalBookCount) {
            bookInfo.setText("统计所有账本");
        } else if (selectedBooks.size() == 1) {
            bookInfo.setText("统计" + selectedBooks.get(0).getBookName());
        } else {
            bookInfo.setText("统计" + selectedBooks.size() + "个账本");
        }
    }

    @OnClick(R.id.choice_book_layout)
    void choiceBookLayout() {
        AccountBookChoiceDialog dialog = new AccountBookChoiceDialog();
        // The chooser gets a copy of the selection and reports its result back through
        // updateBookInfo.
        dialog.showMultiSelectDialog(getActivity(), new ArrayList<>(selectedBooks), this::updateBookInfo);
    }

    @OnClick(R.id.check_layout)
    void checkLayout() {
        agreed = !agreed;
        if (agreed) {
            checkImage.setImageResource(R.mipmap.ic_check);
        } else {
            checkImage.setImageResource(R.mipmap.ic_not_check);
        }
    }

    @OnClick(R.id.cancel)
    void cancel() {
        dismiss();
    }

    @OnClick(R.id.confirm)
    void confirm() {
        if (agreed) {
            // An empty selection stops here before any loading dialog appears.
            if (selectedBooks.isEmpty()) {
                ToastUtils.showShort("请至少选择一个账本");
                return;
            }
            LoadingDialog dialog = new LoadingDialog(getActivity()).build().setMessage("正在生成数据...");
            dialog.show();
            // The summary is built off the main thread; the same LoadingDialog is passed along so
            // whichever step ends the flow can close it.
            AppExecutors.executeCached(() -> generateYearInfo(dialog));
        } else {
            ToastUtils.showShort("请先授权同意生成年度账单");
        }
    }

    private void generateYearInfo(LoadingDialog dialog) {
        YearInfoBuilder builder = new YearInfoBuilder();
        // buildYearInfo can yield null; uploadYearInfo checks that on the main thread.
        YearInfo yearInfo = builder.buildYearInfo(selectedBooks);
        // Returns to the main thread because the next step shows toasts and starts the upload.
        AppExecutors.postToMain(() -> uploadYearInfo(yearInfo, dialog));
    }

    private void uploadYearInfo(YearInfo yearInfo, LoadingDialog dialog) {
        if (yearInfo == null) {
            ToastUtils.showShort("获取账单数据失败");
            dialog.dismissDelayed();
            return;
        }
        // UploadCallback takes this dialog, the loading dialog and the summary. Once the request
        // ends it closes the loading dialog, and on a response it opens the result screen and
        // dismisses this dialog.
        HttpManager.getInstance().addYearInfo(yearInfo, new UploadCallback(this, dialog, yearInfo));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, R.style.AlertDialogStyle);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_year_info, container,false);
        ButterKnife.bind(this,view);
        // The loaded list becomes both the initial selection and the total used by updateBookInfo.
        selectedBooks = AccountBookRepository.getAccountBookList(true);
        totalBookCount = selectedBooks.size();
        return view;
    }

    @Override
    public void onResume() {
        WindowManager.LayoutParams params =getDialog().getWindow().getAttributes();
        // The window is the screen width less 30 dp, e.g. 1080 − 90 = 990 px at density 3.
        params.width = ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(30);
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        getDialog().getWindow().setAttributes(params);
        getDialog().setCancelable(true);
        getDialog().setCanceledOnTouchOutside(true);
        super.onResume();
    }
}
