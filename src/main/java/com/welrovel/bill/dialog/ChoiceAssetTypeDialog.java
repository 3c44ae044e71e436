/*
 * Shows a bottom sheet of asset types. A tap on one either opens a bank chooser or starts the
 * add-asset screen that matches the item's type, then calls dismiss(). The two flags given to
 * newInstance travel in the fragment arguments, are read back in onCreate, and in onCreateView
 * pick which AssetTypeLists list the adapter shows. Every tap on the list goes to
 * handleAssetTypeSelected.
 */
package com.welrovel.bill.dialog;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.BarUtils;
import com.welrovel.bill.R;
import com.welrovel.bill.activity.asset.AddCapitalActivity;
import com.welrovel.bill.activity.asset.AddCreditCardActivity;
import com.welrovel.bill.activity.asset.AddLendAssetActivity;
import com.welrovel.bill.activity.asset.reimbursement.AddReimbursementActivity;
import com.welrovel.bill.adapter.AssetTypeAdapter;
import com.welrovel.bill.application.MyApplication;
import com.welrovel.bill.entity.AssetTypeInfo;
import com.welrovel.bill.manager.AssetManager;
import com.welrovel.bill.utils.ActivityLauncher;

public class ChoiceAssetTypeDialog extends DialogFragment {

    @BindView(R.id.data_list)
    RecyclerView dataList;

    /** 是否显示报销相关选项 */
    private boolean showReimb;

    /** 是否显示普通资产选项 */
    private boolean showAsset;

    /**
     * The flags go into the arguments Bundle rather than straight into fields, so onCreate can
     * read them back when the fragment is recreated.
     */
    public static ChoiceAssetTypeDialog newInstance(boolean showReimb, boolean showAsset) {
        ChoiceAssetTypeDialog dialog = new ChoiceAssetTypeDialog();
        Bundle args = new Bundle();
        args.putBoolean("showReimb", showReimb);
        args.putBoolean("showAsset", showAsset);
        dialog.setArguments(args);
        return dialog;
    }

    /**
     * 根据类型跳转到对应页面
     */
    private void handleAssetTypeSelected(AssetTypeInfo assetTypeInfo) {
        // The edits below act on the object that copy() returns, and that object is what gets
        // passed on.
        assetTypeInfo = assetTypeInfo.copy();

        // A "自定义" item leaves here with an empty name, so it never matches the two bank-card names
        // below and falls through to the type checks.
        if (assetTypeInfo.getName().equals("自定义")) {
            assetTypeInfo.setName("");
        }

        // Name checks come before type checks, so a "信用卡" or "银行卡" item goes to ChoiceBankDialog
        // whatever its type. The return keeps it from also starting an activity.
        if (assetTypeInfo.getName().equals("信用卡")) {
            ChoiceBankDialog.newInstance(assetTypeInfo)
                    .show(getFragmentManager(), "choiceBank");
            dismiss();
            return;
        }

        if (assetTypeInfo.getName().equals("银行卡")) {
            ChoiceBankDialog.newInstance(assetTypeInfo)
                    .show(getFragmentManager(), "choiceBank");
            dismiss();
            return;
        }

        // Each branch stores the item under the key AssetTypeInfo.class.getSimpleName(), so the
        // started screen has to read that key. Types 6, 7 and 8 share one screen, and any other
        // type, for example 3, lands in AddCapitalActivity.
        if (assetTypeInfo.getType() == 2) {
            Bundle bundle = new Bundle();
            bundle.putParcelable(AssetTypeInfo.class.getSimpleName(), assetTypeInfo);
            ActivityLauncher.startActivityWithExtras(getContext(), AddCreditCardActivity.class, bundle);
        } else if (assetTypeInfo.getType() == 6
                || assetTypeInfo.getType() == 7
                || assetTypeInfo.getType() == 8) {
            Bundle bundle = new Bundle();
            bundle.putParcelable(AssetTypeInfo.class.getSimpleName(), assetTypeInfo);
            ActivityLauncher.startActivityWithExtras(getContext(), AddLendAssetActivity.class, bundle);
        } else if (assetTypeInfo.getType() == 9) {
            Bundle bundle = new Bundle();
            bundle.putParcelable(AssetTypeInfo.class.getSimpleName(), assetTypeInfo);
            ActivityLauncher.startActivityWithExtras(getContext(), AddReimbursementActivity.class, bundle);
        } else {
            Bundle bundle = new Bundle();
            bundle.putParcelable(AssetTypeInfo.class.getSimpleName(), assetTypeInfo);
            ActivityLauncher.startActivityWithExtras(getContext(), AddCapitalActivity.class, bundle);
        }
        // Reached after any of the four type branches; the bank-card branches call dismiss() themselves
        // before returning.
        dismiss();
    }

    @OnClick(R.id.background)
    void background() {
        dismiss();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        // Both flags default to true when absent.
        showReimb = args.getBoolean("showReimb", true);
        showAsset = args.getBoolean("showAsset", true);

        // The theme is chosen from MyApplication's night-mode flag when the fragment is created.
        setStyle(DialogFragment.STYLE_NO_TITLE,
                MyApplication.getInstance().isNightMode() ? R.style.SheetDialogStyleNight : R.style.SheetDialogStyle);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Bottom gravity and full width are set before inflating; onResume sets width and height
        // again on every resume.
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.BOTTOM;
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        window.setAttributes(params);

        View view = inflater.inflate(R.layout.dialog_asset_type_choice, container, false);
        ButterKnife.bind(this, view);

        dataList.setLayoutManager(new LinearLayoutManager(getContext()));
        AssetTypeAdapter assetTypeAdapter;
        // A narrowed list appears only when exactly one flag is true. (false, true) gives
        // assetOnly and (true, false) gives reimbOnly; both true or both false give all.
        if (!showReimb && showAsset) {
            assetTypeAdapter = new AssetTypeAdapter(AssetManager.ASSET_NOT_DEBT_TYPES);
        } else if (showReimb && !showAsset) {
            assetTypeAdapter = new AssetTypeAdapter(AssetManager.ASSET_DEBT_TYPES);
        } else {
            assetTypeAdapter = new AssetTypeAdapter(AssetManager.ASSET_TYPES);
        }
        assetTypeAdapter.setTypeSelectedListener(this::handleAssetTypeSelected);
        dataList.setAdapter(assetTypeAdapter);

        return view;
    }

    @Override
    public void onResume() {
        // Runs on each resume, so these sizes replace those set in onCreateView. Back press or an
        // outside tap can cancel the dialog.
        WindowManager.LayoutParams params =
                getDialog().getWindow().getAttributes();
        params.width = ScreenUtils.getScreenWidth();
        params.height = ScreenUtils.getScreenHeight() - BarUtils.getStatusBarHeight();
        getDialog().getWindow().setAttributes(params);
        getDialog().setCancelable(true);
        getDialog().setCanceledOnTouchOutside(true);
        super.onResume();
    }
}
