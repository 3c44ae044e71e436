/*
 * Lets the user pick an account book and see its assets grouped into up to four sections inside a
 * RecyclerView. onCreateView binds the views and calls initList, which creates the adapter before
 * initAccountBooks fills it. That order matters because initAccountBooks calls adapter.setBookId.
 * Choosing another book in the spinner only changes the adapter's book id, while the group lists
 * stay as first loaded. Any dismissal reaches the optional DismissListener through onDismiss.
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
import com.blankj.utilcode.util.ConvertUtils;
import com.jaredrummler.materialspinner.MaterialSpinner;
import com.welrovel.bill.R;
import com.welrovel.bill.adapter.AssetGroupAdapter;
import com.welrovel.bill.application.MyApplication;
import com.welrovel.bill.database.action.AccountBookRepository;
import com.welrovel.bill.database.entity.AccountBook;
import com.welrovel.bill.entity.AssetShowParent;
import com.welrovel.bill.manager.AssetManager;

import java.util.ArrayList;
import java.util.List;

import skin.support.content.res.SkinCompatResources;

public class AssetShowDialog extends DialogFragment {
    @BindView(R.id.asset_list)
    RecyclerView assetList;
    @BindView(R.id.spinner_book)
    MaterialSpinner spinnerBook;

    /**
     * Optional. When it is null, dismissal notifies no one.
     */
    private DismissListener dismissListener;
    private AssetGroupAdapter adapter;
    /**
     * Set once from the application's current book in initAccountBooks. Spinner selections update
     * the adapter but not this field.
     */
    private long accountBookId;


    public static AssetShowDialog newInstance() {
        return new AssetShowDialog();
    }

    @OnClick(R.id.confirm)
    void confirm() {
        dismissDialog();
    }

    private void dismissDialog() {
        dismiss();
    }

    /**
     * Requires adapter to exist, so it must run after initList creates it.
     */
    private void initAccountBooks() {
        accountBookId = MyApplication.getInstance().getAccountBook().getAccountBookId();
        adapter.setBookId(accountBookId);
        List<AssetShowParent> assetParentList = new ArrayList<>();
        // Each manager list is copied into a new ArrayList, so the sections hold their own lists
        // rather than the manager's.
        List assetList = new ArrayList<>(AssetManager.getAssetParents());
        List hiddenAssetList = new ArrayList<>(AssetManager.getHiddenAssetList());
        List flaggedAssetList = new ArrayList<>(AssetManager.getFlagAssetList());
        List stockAssetList = new ArrayList<>(AssetManager.getStockAssetParents());
        // A section is added only when its list is non-empty. Its number 1–4 and title are fixed
        // per list, so with no hidden or stock assets only sections 1 and 3 appear.
        if (!assetList.isEmpty()) {
            assetParentList.add(new AssetShowParent(1, "资金账户", assetList));
        }
        if (!hiddenAssetList.isEmpty()) {
            assetParentList.add(new AssetShowParent(2, "报销账户", hiddenAssetList));
        }
        if (!flaggedAssetList.isEmpty()) {
            assetParentList.add(new AssetShowParent(3, "债务账户", flaggedAssetList));
        }
        if (!stockAssetList.isEmpty()) {
            assetParentList.add(new AssetShowParent(4, "理财账户", stockAssetList));
        }
        adapter.setList(assetParentList);

        spinnerBook.setTextColor(SkinCompatResources.getColor(getContext(), R.color.black));
        spinnerBook.setArrowColor(SkinCompatResources.getColor(getContext(), R.color.black));
        spinnerBook.setBackgroundColor(SkinCompatResources.getColor(getContext(), R.color.white));
        spinnerBook.setBackground(SkinCompatResources.getDrawable(getContext(), R.drawable.shape_background_light_10));
        List<AccountBook> accountBookList = AccountBookRepository.getAccountBookList(true);
        List<String> itemList = new ArrayList<>();
        // Falls back to index 0 when the current book is not in the returned list.
        int selectIndex = 0;
        for (int i = 0; i < accountBookList.size(); i++) {
            AccountBook accountBook = accountBookList.get(i);
            itemList.add(accountBook.getBookName());
            if (accountBook.getAccountBookId() == accountBookId) {
                selectIndex = i;
            }
        }
        spinnerBook.setItems(itemList);
        spinnerBook.setSelectedIndex(selectIndex);
        // The spinner position indexes accountBookList directly, which holds because itemList was
        // built from that list in the same order.
        spinnerBook.setOnItemSelectedListener((MaterialSpinner.OnItemSelectedListener<String>) (view, position, id, item) -> {
            onBookSelected(accountBookList, view, position, id, item);
        });
    }

    /**
     * Runs once per view creation and replaces any previous adapter.
     */
    private void initList() {
        adapter = new AssetGroupAdapter(new ArrayList<>());
        assetList.setLayoutManager(new LinearLayoutManager(getContext()));
        assetList.setAdapter(adapter);
        initAccountBooks();
    }

    private void onBookSelected(List<AccountBook> accountBookList, MaterialSpinner view, int position, long id, Object item) {
        AccountBook accountBook = accountBookList.get(position);
        adapter.setBookId(accountBook.getAccountBookId());
    }

    public interface DismissListener {
        void dismiss();
    }

    public void setDismissListener(DismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, R.style.AlertDialogStyle);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_asset_show, container, false);
        ButterKnife.bind(this, view);
        initList();
        return view;
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        // onDismiss runs for every dismissal, including back press or tapping outside, not only
        // the confirm button.
        if (dismissListener != null) {
            dismissListener.dismiss();
        }
    }

    @Override
    public void onResume() {
        WindowManager.LayoutParams params = getDialog().getWindow().getAttributes();
        params.width = ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(30f);
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        getDialog().getWindow().setAttributes(params);
        super.onResume();
    }
}
