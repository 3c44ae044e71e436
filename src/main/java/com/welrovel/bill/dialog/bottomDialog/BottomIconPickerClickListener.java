/*
 * Captures an AssetSelectDialog with its layout, list, icon, host activity and four adapters. On
 * click, it forwards them with the clicked view to the static AssetSelectDialog.switchListMode.
 */
package com.welrovel.bill.dialog.bottomDialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.welrovel.bill.adapter.AssetChoiceAdapter8;
import com.welrovel.bill.adapter.AssetChoiceAdapter9;
import com.welrovel.bill.adapter.AssetChoiceTwoAdapter;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

public final class BottomIconPickerClickListener implements View.OnClickListener {
    public final AssetSelectDialog dialog;
    public final RelativeLayout layout;
    public final SwipeRecyclerView recyclerView;
    public final ImageView imageView;
    public final AppCompatActivity activity;
    public final AssetChoiceTwoAdapter twoAdapter;
    public final AssetChoiceAdapter8 assetAdapter;
    public final AssetChoiceAdapter9 choiceAdapter;
    public final AssetChoiceAdapter8 secondAssetAdapter;

    /**
     * Keeps the arguments in the order they arrive, and onClick passes them on in that same order.
     * The two AssetChoiceAdapter8 instances are separated by the AssetChoiceAdapter9, so mixing
     * them up changes which adapter switchListMode uses.
     */
    public BottomIconPickerClickListener(AssetSelectDialog assetSelectDialog, RelativeLayout relativeLayout, SwipeRecyclerView swipeRecyclerView, ImageView imageView, AppCompatActivity appCompatActivity, AssetChoiceTwoAdapter assetChoiceTwoAdapter, AssetChoiceAdapter8 assetChoiceAdapter8, AssetChoiceAdapter9 assetChoiceAdapter9, AssetChoiceAdapter8 secondAssetAdapter) {
        this.dialog = assetSelectDialog;
        this.layout = relativeLayout;
        this.recyclerView = swipeRecyclerView;
        this.imageView = imageView;
        this.activity = appCompatActivity;
        this.twoAdapter = assetChoiceTwoAdapter;
        this.assetAdapter = assetChoiceAdapter8;
        this.choiceAdapter = assetChoiceAdapter9;
        this.secondAssetAdapter = secondAssetAdapter;
    }

    @Override
    public final void onClick(View view) {
        // Does nothing but forward the click. Because the fields are final, every click works on
        // the same captured views and adapters.
        AssetSelectDialog.switchListMode(this.dialog, this.layout, this.recyclerView, this.imageView, this.activity, this.twoAdapter, this.assetAdapter, this.choiceAdapter, this.secondAssetAdapter, view);
    }
}
