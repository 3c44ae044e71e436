/*
 * Shows a bottom sheet of credit assets so the user can pick one. showAssetChoice loads the credit
 * assets other than the given id, puts a placeholder entry with id -1 at the top, and passes the
 * list to showAssetList. showAssetList themes the sheet, binds the list to a
 * CreditAssetChoiceAdapter and opens it. A tap on a row dismisses the sheet and hands that row's
 * Asset to the listener. Each showAssetList call replaces the dialog and adapter fields, and the
 * click handler dismisses whatever dialog the field holds at that moment.
 */
package com.welrovel.bill.dialog.bottomDialog;

import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ScreenUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.welrovel.bill.R;
import com.welrovel.bill.adapter.CreditAssetChoiceAdapter;
import com.welrovel.bill.application.MyApplication;
import com.welrovel.bill.database.action.AssetRepository;
import com.welrovel.bill.database.entity.Asset;
import com.welrovel.bill.view.SheetDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 资产选择
 */
public class AssetChoiceDialog3 {

    /**
     * Set by showAssetList and read by onItemClick when a row is tapped.
     */
    private BottomSheetDialog dialog;
    private CreditAssetChoiceAdapter adapter;

    public interface OnAssetSelectedListener {
        void onSelect(Asset asset);
    }


    /**
     * Dismisses before the callback, so the listener runs while the sheet is already closing; with
     * a null listener a tap only closes the sheet. Position indexes the adapter's current data, so
     * index 0 is the placeholder when the list came from showAssetChoice.
     */
    private void onItemClick(OnAssetSelectedListener listener,
                             BaseQuickAdapter adapter, View view, int position) {
        dialog.dismiss();
        if (listener != null) {
            Asset asset = (Asset) adapter.getData().get(position);
            listener.onSelect(asset);
        }
    }

    public void showAssetChoice(AppCompatActivity appCompatActivity, long assetId, OnAssetSelectedListener listener) {
        // A null result becomes an empty list so the placeholder can still be inserted; the sheet
        // then shows that single row.
        List<Asset> assets = AssetRepository.listCreditAssetsExcluding(assetId);
        if (assets == null) {
            assets = new ArrayList<>();
        }
        // Placeholder row with id -1, inserted at index 0 so it comes before every real asset;
        // callers can tell it apart by that id.
        Asset asset = new Asset();
        asset.setAssetName("不共享");
        asset.setAssetIcon("ic_no_asset");
        asset.setAssetId(-1L);
        assets.add(0, asset);
        showAssetList(appCompatActivity, assets, listener);
    }

    public void showAssetList(AppCompatActivity appCompatActivity, List<Asset> assets, OnAssetSelectedListener listener) {
        int theme;
        if (MyApplication.getInstance().isNightMode()) {
            theme = R.style.SheetDialogStyleNight;
        } else {
            theme = R.style.SheetDialogStyle;
        }
        dialog = new SheetDialog(appCompatActivity, theme);
        View view = View.inflate(appCompatActivity, R.layout.dialog_bill_choice_stock, null);
        RecyclerView recycler = view.findViewById(R.id.data_list);
        recycler.setLayoutManager(new LinearLayoutManager(appCompatActivity));
        adapter = new CreditAssetChoiceAdapter(assets);
        recycler.setAdapter(adapter);
        adapter.setOnItemClickListener((quickAdapter, itemView, position) -> onItemClick(listener, quickAdapter, itemView, position));

        dialog.setContentView(view);
        // The peek height is half the screen height, truncated to an int; for example, 2400 gives
        // 1200.
        BottomSheetBehavior.from((View) view.getParent()).setPeekHeight((int) (((float) ScreenUtils.getScreenHeight()) * 0.5f));
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

}
