/*
 * Bottom sheet that lists banks and, when one is tapped, opens a screen for adding an asset of the
 * chosen kind for that bank. newInstance stores an AssetTypeInfo in the arguments, and onCreate
 * reads it back. The tapped bank's name and icon are combined with that type's value to build a
 * new AssetTypeInfo, which is passed to the next activity. A header label toggles between the
 * shared AssetManager.BANKS order and a copy sorted by Chinese collation.
 */
package com.welrovel.bill.dialog;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.welrovel.bill.R;
import com.welrovel.bill.activity.asset.AddCapitalActivity;
import com.welrovel.bill.activity.asset.AddCreditCardActivity;
import com.welrovel.bill.adapter.BankAdapter;
import com.welrovel.bill.application.MyApplication;
import com.welrovel.bill.entity.AssetTypeInfo;
import com.welrovel.bill.entity.Bank;
import com.welrovel.bill.manager.AssetManager;
import com.welrovel.bill.utils.ActivityLauncher;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

/**
 * 选择银行
 */
public class ChoiceBankDialog extends DialogFragment {

    @BindView(R.id.sort_by_letter)
    TextView sortByLetter;
    @BindView(R.id.bank_list)
    RecyclerView bankList;

    private BankAdapter bankAdapter;

    private AssetTypeInfo assetType;

    /**
     * Must be used to create the dialog, because onCreate reads assetType from the arguments under
     * the class's simple name.
     */
    public static ChoiceBankDialog newInstance(AssetTypeInfo assetTypeInfo) {
        ChoiceBankDialog dialog = new ChoiceBankDialog();
        Bundle bundle = new Bundle();
        bundle.putParcelable(AssetTypeInfo.class.getSimpleName(), assetTypeInfo);
        dialog.setArguments(bundle);
        return dialog;
    }

    @OnClick(R.id.btn_close)
    void close() {
        dismiss();
    }

    /**
     * Type 2 adds the 信用卡 suffix to the bank name and goes to AddCreditCardActivity. Every other
     * type goes to AddCapitalActivity with the plain bank name. The dialog closes afterwards in
     * both cases.
     */
    private void onBankClicked(BaseQuickAdapter adapter, View view, int position) {
        Bank bank = (Bank) adapter.getData().get(position);
        AssetTypeInfo assetTypeInfo = new AssetTypeInfo(bank.getName(), bank.getIcon(), assetType.getType());
        if (assetType.getType() == 2) {
            // 信用卡
            assetTypeInfo.setName(assetTypeInfo.getName() + "信用卡");
            Bundle bundle = new Bundle();
            bundle.putParcelable(AssetTypeInfo.class.getSimpleName(), assetTypeInfo);
            ActivityLauncher.startActivityWithExtras(getContext(), AddCreditCardActivity.class, bundle);
        } else {
            Bundle bundle = new Bundle();
            bundle.putParcelable(AssetTypeInfo.class.getSimpleName(), assetTypeInfo);
            ActivityLauncher.startActivityWithExtras(getContext(), AddCapitalActivity.class, bundle);
        }
        dismiss();
    }

    @OnClick(R.id.sort_by_letter)
    void sortByLetter() {
        if (sortByLetter.getText().equals("按首字母排序")) {
            sortByLetter.setText("取消首字母排序");
            // Collator for Locale.CHINA orders the Chinese bank names according to that locale's
            // rules rather than by raw char values.
            final Comparator<Object> com = Collator.getInstance(java.util.Locale.CHINA);
            List<Bank> allBanks = new ArrayList<>(AssetManager.BANKS);
            Collections.sort(allBanks, (bank1, bank2) -> com.compare(bank1.getName(), bank2.getName()));
            bankAdapter.setList(allBanks);
        } else {
            bankAdapter.setList(AssetManager.BANKS);
            sortByLetter.setText("按首字母排序");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        assetType = getArguments().getParcelable(AssetTypeInfo.class.getSimpleName());
        // Picks the night or day sheet style from the application's night-mode flag before the
        // dialog is created.
        setStyle(STYLE_NO_TITLE, MyApplication.getInstance().isNightMode() ? R.style.SheetDialogStyleNight : R.style.SheetDialogStyle);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Anchors the window to the bottom at full width before inflating. onResume later replaces
        // the width and height with explicit pixel values.
        Window window = getDialog().getWindow();
        //获取对话框当前的参数值
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.gravity = Gravity.BOTTOM;
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(layoutParams);

        View contentView = inflater.inflate(R.layout.dialog_choice_bank, container, false);
        ButterKnife.bind(this, contentView);
        bankList.setLayoutManager(new LinearLayoutManager(getContext()));
        bankAdapter = new BankAdapter(AssetManager.BANKS);
        bankList.setAdapter(bankAdapter);
        bankAdapter.setOnItemClickListener((adapter, view, position) -> onBankClicked(adapter, view, position));
        return contentView;
    }

    @Override
    public void onResume() {
        WindowManager.LayoutParams layoutParams = getDialog().getWindow().getAttributes();
        layoutParams.width = com.blankj.utilcode.util.ScreenUtils.getScreenWidth();
        // Height is 80% of the screen height, truncated. For example, a 2000px screen gives
        // 1600px.
        layoutParams.height = (int) (com.blankj.utilcode.util.ScreenUtils.getScreenHeight() * 0.8);
        getDialog().getWindow().setAttributes(layoutParams);
        getDialog().setCancelable(true);
        getDialog().setCanceledOnTouchOutside(true);
        super.onResume();
    }
}
