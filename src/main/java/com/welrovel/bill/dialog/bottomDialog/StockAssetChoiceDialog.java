/*
 * Shows a bottom sheet of stock assets and returns the one the user taps. showStockChoice loads
 * them from StockAssetAction.listStockAndFundAssets and passes them to showStockList, which
 * callers can also use with a list of their own. showStockList themes the sheet, binds a
 * StockChoiceAdapter and opens it. A tap dismisses the sheet and hands that row's StockAsset to
 * the listener. The dialog field holds the latest sheet, which the click handler dismisses.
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
import com.welrovel.bill.adapter.StockChoiceAdapter;
import com.welrovel.bill.application.MyApplication;
import com.welrovel.bill.database.action.StockAssetAction;
import com.welrovel.bill.database.entity.StockAsset;
import com.welrovel.bill.view.SheetDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 投资账户选择
 */
public class StockAssetChoiceDialog {

    public interface OnStockAssetSelectedListener {
        void onSelect(StockAsset stockAsset);
    }

    /**
     * Replaced on each showStockList call; onItemClick dismisses whichever sheet it holds when a
     * row is tapped.
     */
    private BottomSheetDialog dialog;
    private StockChoiceAdapter adapter;

    /**
     * Dismisses before the callback. With a null listener a tap only closes the sheet, and the row
     * is not read at all.
     */
    private void onItemClick(OnStockAssetSelectedListener listener,
                             BaseQuickAdapter adapter, View view, int position) {
        dialog.dismiss();
        if (listener != null) {
            StockAsset stockAsset = (StockAsset) adapter.getData().get(position);
            listener.onSelect(stockAsset);
        }
    }

    /**
     * Uses the same layout as the credit asset picker, with StockChoiceAdapter for the rows.
     */
    public void showStockList(AppCompatActivity appCompatActivity, List<StockAsset> stockAssets, OnStockAssetSelectedListener listener) {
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
        adapter = new StockChoiceAdapter(stockAssets);
        recycler.setAdapter(adapter);
        adapter.setOnItemClickListener((quickAdapter, itemView, position) -> onItemClick(listener, quickAdapter, itemView, position));

        dialog.setContentView(view);
        // The peek height is half the screen height, truncated to an int; for example, 1920 gives
        // 960.
        BottomSheetBehavior.from((View)view.getParent()).setPeekHeight((int) (((float) ScreenUtils.getScreenHeight()) * 0.5f));
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    /**
     * 投资账户选择
     *
     * @param appCompatActivity activity
     * @param listener          监听
     */
    public void showStockChoice(AppCompatActivity appCompatActivity, OnStockAssetSelectedListener listener) {
        // A null result becomes an empty list, so the sheet still opens, just with no rows.
        List<StockAsset> stockAssets = StockAssetAction.listStockAndFundAssets();
        if (stockAssets == null) {
            stockAssets = new ArrayList<>();
        }
        showStockList(appCompatActivity, stockAssets, listener);
    }
}
