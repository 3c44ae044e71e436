/*
 * Shows a bottom sheet where the user ticks several assets and confirms with a complete button.
 * showAssetMultiChoice lists parent assets from AssetManager, and showNoReimburseMultiChoice lists
 * the reimbursement assets of the current book. Each sorts its list, may prepend a placeholder
 * with id -1, and gives the caller's earlier selection to the adapter before the rows. A row tap
 * toggles that asset inside the adapter, and the select-all label flips between two texts to
 * select or clear every row. The complete button dismisses the sheet and passes
 * adapter.getSelectedAssets() to the listener; each show call overwrites the shared dialog and
 * adapter fields that all the handlers read.
 */
package com.welrovel.bill.dialog.bottomDialog;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.blankj.utilcode.util.ScreenUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.welrovel.bill.R;
import com.welrovel.bill.adapter.SearchAssetChoiceAdapter;
import com.welrovel.bill.application.MyApplication;
import com.welrovel.bill.database.action.AssetRepository;
import com.welrovel.bill.database.entity.Asset;
import com.welrovel.bill.manager.AssetManager;
import com.welrovel.bill.view.SheetDialog;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 多选账户弹窗
 */
public class MultiAssetChoiceDialog {

    /**
     * Holds the sheet from the latest show call; both complete handlers dismiss this one.
     */
    private BottomSheetDialog dialog;
    /**
     * Owns the selection state, and every handler reads or changes the selection only through it.
     */
    private SearchAssetChoiceAdapter adapter;

    public interface OnAssetsSelectedListener {
        void onSelect(List<Asset> assets);
    }

    /**
     * Toggles the tapped asset in the adapter's selection and redraws only that row. The sheet
     * stays open so that several rows can be toggled.
     */
    private void onAssetItemClick(BaseQuickAdapter adapter, View view, int position) {
        Asset clickedAsset = (Asset) adapter.getData().get(position);
        this.adapter.toggleAsset(clickedAsset);
        this.adapter.notifyItemChanged(position);
    }

    /**
     * Dismisses first, then reports whatever the adapter holds as selected; with a null listener
     * the selection is dropped.
     */
    private void onCompleteClick(OnAssetsSelectedListener listener, View view) {
        dialog.dismiss();
        if (listener != null) {
            listener.onSelect(adapter.getSelectedAssets());
        }
    }

    /**
     * The label's current text serves as the state. While it reads the select-all text, a tap
     * selects every row and switches the label to the cancel text; any other text clears every row
     * and restores the select-all text.
     */
    private void onChoiceAllClick(TextView choiceAll, View view) {
        if ("全选".equals(choiceAll.getText())) {
            adapter.setAllSelected(true);
            choiceAll.setText("取消全选");
        } else {
            adapter.setAllSelected(false);
            choiceAll.setText("全选");
        }
    }

    /**
     * 多选账户
     *
     * @param activity    activity
     * @param assets      选中的账户
     * @param isAddNoAsset 是否可以选择无账户
     * @param listener    选中的账户
     */
    public void showAssetMultiChoice(AppCompatActivity activity, List<Asset> assets, boolean isAddNoAsset, OnAssetsSelectedListener listener) {
        // A null result becomes an empty list so that the sort and the placeholder insert below
        // still work.
        List<Asset> assetsList = AssetManager.getAssetParentList(-1L);
        if (assetsList == null) {
            assetsList = new ArrayList<>();
        }
        // Uses Asset's natural ordering. The sort runs before the placeholder is added, so the
        // placeholder ends up at index 0 whatever that ordering is.
        Collections.sort(assetsList);
        if (isAddNoAsset) {
            Asset noAsset = new Asset();
            noAsset.setAssetName("无账户");
            noAsset.setAssetIcon("ic_no_asset");
            noAsset.setAssetId(-1L);
            assetsList.add(0, noAsset);
        }
        int theme;
        if (MyApplication.getInstance().isNightMode()) {
            theme = R.style.SheetDialogStyleNight;
        } else {
            theme = R.style.SheetDialogStyle;
        }
        dialog = new SheetDialog(activity, theme);
        View view = View.inflate(activity, R.layout.dialog_search_choice_asset, null);
        SwipeRecyclerView recycler = view.findViewById(R.id.data_list);
        // Long-press drag is enabled on the SwipeRecyclerView, so the user can reorder the rows.
        recycler.setLongPressDragEnabled(true);
        recycler.setLayoutManager(new LinearLayoutManager(activity));
        // The adapter starts empty, and the earlier selection is set before setList, so the
        // selection is already in place when the rows arrive.
        adapter = new SearchAssetChoiceAdapter(new ArrayList<>());
        adapter.setSelectedAssets(assets);
        adapter.setList(assetsList);
        recycler.setAdapter(adapter);

        adapter.setOnItemClickListener((baseAdapter, itemView, position) -> onAssetItemClick(baseAdapter, itemView, position));

        view.findViewById(R.id.complete).setOnClickListener(v -> onCompleteClick(listener, v));

        TextView choiceAll = view.findViewById(R.id.choice_all);
        // The label view is captured so that the handler can both read and change its text.
        choiceAll.setOnClickListener(v -> onChoiceAllClick(choiceAll, v));

        dialog.setContentView(view);
        BottomSheetBehavior.from((View) view.getParent()).setPeekHeight((int) (((float) ScreenUtils.getScreenHeight()) * 0.5f));
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    /**
     * Same toggle as onAssetItemClick, used for the reimbursement list.
     */
    private void onNoReimburseItemClick(BaseQuickAdapter adapter, View view, int position) {
        Asset clickedAsset = (Asset) adapter.getData().get(position);
        this.adapter.toggleAsset(clickedAsset);
        this.adapter.notifyItemChanged(position);
    }

    /**
     * Same as onCompleteClick: dismisses, then reports the adapter's selection.
     */
    private void onNoReimburseCompleteClick(OnAssetsSelectedListener listener, View view) {
        dialog.dismiss();
        if (listener != null) {
            listener.onSelect(adapter.getSelectedAssets());
        }
    }

    /**
     * Same text-driven select-all toggle as onChoiceAllClick.
     */
    private void onNoReimburseChoiceAllClick(TextView choiceAll, View view) {
        if ("全选".equals(choiceAll.getText())) {
            adapter.setAllSelected(true);
            choiceAll.setText("取消全选");
        } else {
            adapter.setAllSelected(false);
            choiceAll.setText("全选");
        }
    }

    /**
     * 报销账户多选
     *
     * @param activity            activity
     * @param assets              选中的报销账户
     * @param isAddNoReimburse    是否可以选择不报销
     * @param listener            选中的报销账户
     */
    public void showNoReimburseMultiChoice(AppCompatActivity activity, List<Asset> assets, boolean isAddNoReimburse, OnAssetsSelectedListener listener) {
        // This list is sorted and has an item inserted in place, so the repository result here has
        // to be non-null and modifiable.
        List<Asset> assetsList = AssetRepository.listReimburseAssetsOfCurrentBook();
        Collections.sort(assetsList);
        if (isAddNoReimburse) {
            // Placeholder with id -1 at index 0, with its own name and icon for the
            // no-reimbursement choice.
            Asset noAsset = new Asset();
            noAsset.setAssetName("不报销");
            noAsset.setAssetIcon("ic_data_no_baoxiao");
            noAsset.setAssetId(-1L);
            assetsList.add(0, noAsset);
        }
        int theme;
        if (MyApplication.getInstance().isNightMode()) {
            theme = R.style.SheetDialogStyleNight;
        } else {
            theme = R.style.SheetDialogStyle;
        }
        dialog = new SheetDialog(activity, theme);
        View view = View.inflate(activity, R.layout.dialog_search_choice_asset, null);
        SwipeRecyclerView recycler = view.findViewById(R.id.data_list);
        recycler.setLongPressDragEnabled(true);
        recycler.setLayoutManager(new LinearLayoutManager(activity));
        adapter = new SearchAssetChoiceAdapter(new ArrayList<>());
        adapter.setSelectedAssets(assets);
        adapter.setList(assetsList);
        recycler.setAdapter(adapter);

        adapter.setOnItemClickListener((baseAdapter, itemView, position) -> onNoReimburseItemClick(baseAdapter, itemView, position));

        view.findViewById(R.id.complete).setOnClickListener(v -> onNoReimburseCompleteClick(listener, v));

        TextView choiceAll = view.findViewById(R.id.choice_all);
        choiceAll.setOnClickListener(v -> onNoReimburseChoiceAllClick(choiceAll, v));

        dialog.setContentView(view);
        BottomSheetBehavior.from((View) view.getParent()).setPeekHeight((int) (((float) ScreenUtils.getScreenHeight()) * 0.5f));
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

}
