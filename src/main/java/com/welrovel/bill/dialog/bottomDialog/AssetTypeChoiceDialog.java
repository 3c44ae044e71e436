/*
 * Shows a bottom sheet that lists asset types and opens a follow-up screen for the type the user
 * taps. show() picks one of three AssetManager type lists from its two flags and builds the sheet.
 * It stores the sheet in a field so the selection handler can close it later.
 * onAssetTypeSelected() sends the chosen type to a bank chooser or to one of four add-asset
 * activities. In each case it dismisses the sheet afterwards.
 */
package com.welrovel.bill.dialog.bottomDialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ScreenUtils;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.welrovel.bill.R;
import com.welrovel.bill.activity.asset.AddCapitalActivity;
import com.welrovel.bill.activity.asset.AddCreditCardActivity;
import com.welrovel.bill.activity.asset.AddLendAssetActivity;
import com.welrovel.bill.activity.asset.reimbursement.AddReimbursementActivity;
import com.welrovel.bill.adapter.AssetTypeAdapter;
import com.welrovel.bill.application.MyApplication;
import com.welrovel.bill.dialog.ChoiceBankDialog;
import com.welrovel.bill.entity.AssetTypeInfo;
import com.welrovel.bill.manager.AssetManager;
import com.welrovel.bill.utils.ActivityLauncher;
import com.welrovel.bill.view.SheetDialog;

public class AssetTypeChoiceDialog {

    /**
     * Set by show() and read by onAssetTypeSelected(), so a selection can only happen after show()
     * has run; each call to show() replaces it.
     */
    private BottomSheetDialog dialog;

    public void show(Context context, boolean isShowAsset, boolean isShowDebt) {
        int style = MyApplication.getInstance().isNightMode() ? R.style.SheetDialogStyleNight : R.style.SheetDialogStyle;
        dialog = new SheetDialog(context, style);
        View view = View.inflate(context, R.layout.dialog_asset_type_choice, null);
        RecyclerView recyclerView = view.findViewById(R.id.data_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        AssetTypeAdapter assetTypeAdapter;
        // Only the two mixed flag combinations narrow the list: (false, true) uses
        // ASSET_NOT_DEBT_TYPES, (true, false) uses ASSET_DEBT_TYPES, and both true or both false
        // fall through to the full ASSET_TYPES.
        if (!isShowAsset && isShowDebt) {
            assetTypeAdapter = new AssetTypeAdapter(AssetManager.ASSET_NOT_DEBT_TYPES);
        } else if (isShowAsset && !isShowDebt) {
            assetTypeAdapter = new AssetTypeAdapter(AssetManager.ASSET_DEBT_TYPES);
        } else {
            assetTypeAdapter = new AssetTypeAdapter(AssetManager.ASSET_TYPES);
        }
        // The lambda captures the same context passed to show(), so the activity launched on
        // selection starts from that context.
        assetTypeAdapter.setTypeSelectedListener(assetTypeInfo -> onAssetTypeSelected(context, assetTypeInfo));
        recyclerView.setAdapter(assetTypeAdapter);
        dialog.setContentView(view);
        BottomSheetBehavior behavior = BottomSheetBehavior.from((View) view.getParent());
        // The peek height is 80% of the screen height, for example 1600 px on a 2000 px screen.
        behavior.setPeekHeight((int) (ScreenUtils.getScreenHeight() * 0.8F));
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    private void onAssetTypeSelected(Context context, AssetTypeInfo assetTypeInfo) {
        // All later edits and the parcel go to the object returned by copy(), not the item held by
        // the adapter.
        AssetTypeInfo assetTypeInfo_clone = assetTypeInfo.copy();
        // A "自定义" entry gets an empty name, so it cannot match the bank-card names below and is
        // routed by its type value alone.
        if (assetTypeInfo_clone.getName().equals("自定义")) {
            assetTypeInfo_clone.setName("");
        }
        // The two bank-card names open ChoiceBankDialog instead of an activity; the cast means
        // context must be an AppCompatActivity here or a ClassCastException is thrown.
        if (assetTypeInfo_clone.getName().equals("信用卡")) {
            ChoiceBankDialog.newInstance(assetTypeInfo_clone).show(((AppCompatActivity) context).getSupportFragmentManager(), "choiceBank");
            dialog.dismiss();
        } else if (assetTypeInfo_clone.getName().equals("银行卡")) {
            ChoiceBankDialog.newInstance(assetTypeInfo_clone).show(((AppCompatActivity) context).getSupportFragmentManager(), "choiceBank");
            dialog.dismiss();
        } else if (assetTypeInfo_clone.getType() == 2) {
            Bundle bundle = new Bundle();
            bundle.putParcelable(AssetTypeInfo.class.getSimpleName(), assetTypeInfo_clone);
            ActivityLauncher.startActivityWithExtras(context, AddCreditCardActivity.class, bundle);
            dialog.dismiss();
        } else if (assetTypeInfo_clone.getType() == 6 || assetTypeInfo_clone.getType() == 7 || assetTypeInfo_clone.getType() == 8) {
            Bundle bundle = new Bundle();
            bundle.putParcelable(AssetTypeInfo.class.getSimpleName(), assetTypeInfo_clone);
            ActivityLauncher.startActivityWithExtras(context, AddLendAssetActivity.class, bundle);
            dialog.dismiss();
        } else if (assetTypeInfo_clone.getType() == 9) {
            Bundle bundle = new Bundle();
            bundle.putParcelable(AssetTypeInfo.class.getSimpleName(), assetTypeInfo_clone);
            ActivityLauncher.startActivityWithExtras(context, AddReimbursementActivity.class, bundle);
            dialog.dismiss();
        } else {
            Bundle bundle = new Bundle();
            bundle.putParcelable(AssetTypeInfo.class.getSimpleName(), assetTypeInfo_clone);
            ActivityLauncher.startActivityWithExtras(context, AddCapitalActivity.class, bundle);
            dialog.dismiss();
        }
    }
}
