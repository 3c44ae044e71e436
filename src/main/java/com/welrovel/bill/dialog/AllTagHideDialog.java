/*
 * Shows a dialog listing the top-level tags alongside an account-book spinner whose choice is
 * passed to the tag adapter. onCreateView binds the views, then initTagList creates the adapter
 * before initBookSpinner fills it, and that order must hold. The spinner starts on the
 * application's current account book and pushes the chosen book's id into the adapter on each
 * selection. Confirm only closes the dialog. A listener registered through setOnDismissListener is
 * told in onDismiss, however the dialog was closed.
 */
package com.welrovel.bill.dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.annotation.NonNull;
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
import com.welrovel.bill.adapter.tag.ParentTagHideAdapter;
import com.welrovel.bill.application.MyApplication;
import com.welrovel.bill.database.action.AccountBookRepository;
import com.welrovel.bill.database.action.TagRepository;
import com.welrovel.bill.database.entity.AccountBook;
import com.welrovel.bill.database.entity.Tag;

import java.util.ArrayList;
import java.util.List;

import skin.support.content.res.SkinCompatResources;

/**
 * 全部标签隐藏
 */
public class AllTagHideDialog extends DialogFragment {

    @BindView(R.id.tag_list)
    RecyclerView tagList;
    @BindView(R.id.spinner_book)
    MaterialSpinner spinnerBook;

    private ParentTagHideAdapter tagAdapter;
    /**
     * Id of the current account book, read once when the spinner is set up; later spinner choices
     * go to the adapter only and do not update this field.
     */
    private long accountBookId;

    /**
     * Optional; while it is null, dismissal is not reported to anyone.
     */
    private OnDismissListener dismissListener;

    private void dismissDialog() {
        dismiss();
    }

    public static AllTagHideDialog newInstance() {
        return new AllTagHideDialog();
    }

    private void initBookSpinner() {
        // The adapter starts on the application's current book, so its state matches the spinner's
        // initial selection set below.
        accountBookId = MyApplication.getInstance().getAccountBook().getAccountBookId();
        tagAdapter.setTagId(accountBookId);
        // The tag list is loaded once here; switching books later changes only the id passed to
        // the adapter, not this list.
        List<Tag> tagList = TagRepository.getTopLevelTagsExcept(0L);
        tagAdapter.setList(tagList);
        if (MyApplication.getInstance().isNightMode()) {
            spinnerBook.setBackgroundColor(SkinCompatResources.getColor(getContext(),R.color.white_night));
        }
        // Text and arrow colours are set in both modes; only the background changes for night
        // mode.
        spinnerBook.setTextColor(SkinCompatResources.getColor(getContext(), R.color.black));
        spinnerBook.setArrowColor(SkinCompatResources.getColor(getContext(), R.color.black));
        List<AccountBook> accountBookList = AccountBookRepository.getAccountBookList(true);
        List<String> items = new ArrayList<>();
        // Stays 0 if the current book is not in the list, so the first book shows as selected;
        // e.g. books with ids [4, 7, 9] and current id 7 give index 1.
        int selectIndex = 0;
        for (int i = 0; i < accountBookList.size(); i++) {
            AccountBook accountBook = accountBookList.get(i);
            items.add(accountBook.getBookName());
            if (accountBook.getAccountBookId() == accountBookId) {
                selectIndex = i;
            }
        }
        spinnerBook.setItems(items);
        spinnerBook.setSelectedIndex(selectIndex);
        // position indexes accountBookList directly because items was built from it in the same
        // order.
        spinnerBook.setOnItemSelectedListener((view, position, id, item) -> {
            AccountBook call = accountBookList.get(position);
            tagAdapter.setTagId(call.getAccountBookId());
        });
    }

    private void initTagList() {
        tagAdapter = new ParentTagHideAdapter(new ArrayList<>());
        tagList.setLayoutManager(new LinearLayoutManager(getContext()));
        tagList.setAdapter(tagAdapter);
        // Must run after the adapter exists, since initBookSpinner calls into tagAdapter.
        initBookSpinner();
    }

    @OnClick(R.id.confirm)
    void confirm() {
        dismissDialog();
    }

    public void setOnDismissListener(OnDismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Removes the title bar and applies the app's dialog style; setStyle only takes effect
        // before the dialog is created, which is why it runs in onCreate.
        setStyle(STYLE_NO_TITLE, R.style.AlertDialogStyle);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.dialog_all_tag_hide, container, false);
        // Binding first fills the RecyclerView and spinner fields that initTagList and
        // initBookSpinner use; without it they would be null.
        ButterKnife.bind(this, contentView);
        initTagList();
        return contentView;
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        // Runs on every dismissal, including back press or an outside touch, not only on confirm.
        if (dismissListener != null) {
            dismissListener.dismiss();
        }
    }

    @Override
    public void onResume() {
        // The width is the screen width minus 30dp, e.g. a 1080px screen at density 3 gives 1080 -
        // 90 = 990px, and the height wraps the content. This is done in onResume, when the dialog
        // window exists.
        WindowManager.LayoutParams params = getDialog().getWindow().getAttributes();
        params.width = ScreenUtils.getScreenWidth() - SizeUtils.dp2px(30);
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        getDialog().getWindow().setAttributes(params);
        super.onResume();
    }

    public interface OnDismissListener {
        void dismiss();
    }
}
