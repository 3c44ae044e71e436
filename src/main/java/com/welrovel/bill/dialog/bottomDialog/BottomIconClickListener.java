/*
 * Captures an AssetSelectDialog, an image view and the dialog's adapters. On click, it passes them
 * with the clicked view to the static AssetSelectDialog.changeAssetMode.
 */
package com.welrovel.bill.dialog.bottomDialog;

import android.view.View;
import android.widget.ImageView;

import com.welrovel.bill.adapter.AssetChoiceAdapter8;
import com.welrovel.bill.adapter.AssetChoiceAdapter9;
import com.welrovel.bill.adapter.AssetChoiceTwoAdapter;

public final class BottomIconClickListener implements View.OnClickListener {
    public final AssetSelectDialog dialog;
    public final ImageView imageView;
    public final AssetChoiceAdapter8 assetAdapter;
    public final AssetChoiceTwoAdapter twoAdapter;
    public final AssetChoiceAdapter8 secondAssetAdapter;
    public final AssetChoiceAdapter9 choiceAdapter;

    /**
     * Takes two AssetChoiceAdapter8 instances, the first and a second one. They are passed on in
     * that order, with the AssetChoiceAdapter9 last, so swapping the arguments here changes which
     * adapter the mode change acts on.
     */
    public BottomIconClickListener(AssetSelectDialog assetSelectDialog, ImageView imageView, AssetChoiceAdapter8 assetChoiceAdapter8, AssetChoiceTwoAdapter assetChoiceTwoAdapter, AssetChoiceAdapter8 secondAssetAdapter, AssetChoiceAdapter9 assetChoiceAdapter9) {
        this.dialog = assetSelectDialog;
        this.imageView = imageView;
        this.assetAdapter = assetChoiceAdapter8;
        this.twoAdapter = assetChoiceTwoAdapter;
        this.secondAssetAdapter = secondAssetAdapter;
        this.choiceAdapter = assetChoiceAdapter9;
    }

    @Override
    public final void onClick(View view) {
        AssetSelectDialog.changeAssetMode(this.dialog, this.imageView, this.assetAdapter, this.twoAdapter, this.secondAssetAdapter, this.choiceAdapter, view);
    }
}
