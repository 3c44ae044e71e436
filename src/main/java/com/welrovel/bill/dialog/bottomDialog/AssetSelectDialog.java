/*
 * Builds and runs a bottom sheet for picking one asset, with four layouts chosen by the saved
 * asset-choice mode: a flat list (0), a two-column grid (1), a group list beside the selected
 * group's assets (2), and a list of groups (3). The public show methods gather a list of Asset
 * objects and pass it to showDialog; some of them first append a placeholder with id -1 named
 * "无账户". showDialog wires five adapters, the mode button, the bottom toggle and drag-to-reorder.
 * The loaded list, its grouped tree and the dialog live in fields shared by the click handlers,
 * toggleShowAll and applyLayoutMode. Picking an asset dismisses the sheet and calls
 * AssetSelectListener.
 */
package com.welrovel.bill.dialog.bottomDialog;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SPStaticUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.welrovel.bill.R;
import com.welrovel.bill.adapter.AssetChoiceAdapter8;
import com.welrovel.bill.adapter.AssetChoiceAdapter9;
import com.welrovel.bill.adapter.AssetChoiceTwoAdapter;
import com.welrovel.bill.adapter.AssetParentAdapter3;
import com.welrovel.bill.application.MyApplication;
import com.welrovel.bill.database.action.AssetRepository;
import com.welrovel.bill.database.action.AssetWeightRepository;
import com.welrovel.bill.database.action.SettingAction;
import com.welrovel.bill.database.entity.Asset;
import com.welrovel.bill.database.entity.AssetWeight;
import com.welrovel.bill.entity.AssetParent;
import com.welrovel.bill.manager.AssetManager;
import com.welrovel.bill.view.SheetDialog;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AssetSelectDialog {

    /**
     * Set anew by every showDialog call; the click handlers dismiss whichever sheet it holds at
     * that moment.
     */
    private BottomSheetDialog dialog;
    /**
     * Zero unless showForBookId ran; onGroupAssetClick forwards it to AssetChoiceDialog only when
     * it is non-zero.
     */
    private long selectedBookId;
    /**
     * The list currently on screen. toggleShowAll replaces it and onGroupAssetClick removes its
     * last entry, so later mode switches see those changes.
     */
    private List<Asset> assetList;
    /**
     * Assets grouped by groupAssets, built on demand by the grouped modes (2 and 3) and then
     * reused. toggleShowAll clears it so a reloaded list is regrouped rather than showing the old
     * groups.
     */
    private List<AssetParent> assetListTree;
    /**
     * Set only by showAllAssetsSheet. When true, toggleShowAll reloads through getAllAssets and
     * the add button opens AssetTypeChoiceDialog with the first flag set.
     */
    private boolean showAllAccountBooks = false;
    /**
     * Read from the saved preference "showAssetAll" (default true) when the object is created, and
     * written back by toggleShowAll. When true, the loaders pass -1 as the book id; when false,
     * they use the current account book's id.
     */
    private boolean showCurrentAssets = SPStaticUtils.getBoolean("showAssetAll", true);
    private boolean showCheckAssetGroupButton = false;
    /**
     * Kept as a field, unlike the other adapters, because onAssetGroupClick and toggleShowAll
     * update its list and highlight outside showDialog.
     */
    private AssetParentAdapter3 assetParentAdapter;

    /**
     * Has the same effect as setShowCheckAssetGroupButton. It must be called before a show method,
     * since showDialog reads the flag only while building the view.
     */
    public AssetSelectDialog setShowGroupButton(boolean showCheckAssetGroupButton) {
        this.showCheckAssetGroupButton = showCheckAssetGroupButton;
        return this;
    }

    public void show(AppCompatActivity activity, AssetSelectListener listener) {
        List<Asset> assetList = getAssetsForMode();
        showDialog(activity, assetList, null, true, listener);
    }

    /**
     * Returns this so it can be chained before a show call.
     */
    public AssetSelectDialog setShowCheckAssetGroupButton(boolean show) {
        this.showCheckAssetGroupButton = show;
        return this;
    }

    /**
     * The group id must be stored before getAssetsForMode runs, because that method picks
     * getAssetList over getAssetParentList when the id is non-zero. The id stays on this object
     * for later reloads by toggleShowAll.
     */
    public void showForAssetGroup(AppCompatActivity activity, long id, AssetSelectListener listener) {
        this.assetGroupId = id;
        List<Asset> assetList = getAssetsForMode();
        showDialog(activity, assetList, null, true, listener);
    }

    /**
     * Each call inflates a fresh view and sheet, replacing the dialog field and creating new
     * adapters. The title view is changed only for a non-empty title, so null keeps the layout's
     * own text. showBottom true shows the current-book toggle; false shows the tip row instead and
     * gives no way to reload the list.
     */
    public void showDialog(AppCompatActivity activity, List<Asset> assetList, String title, boolean showBottom, AssetSelectListener listener) {
        this.assetList = assetList;
        int theme = MyApplication.getInstance().isNightMode() ? R.style.SheetDialogStyleNight : R.style.SheetDialogStyle;
        dialog = new SheetDialog(activity, theme);
        View view = View.inflate(activity, R.layout.dialog_bill_choice_asset, null);
        if (!TextUtils.isEmpty(title)) {
            TextView titleText  = view.findViewById(R.id.title);
            titleText.setText(title);
        }
        view.findViewById(R.id.add_asset).setOnClickListener(v -> onAddAssetClick(activity ,v));
        // The group button is shown only if it was enabled beforehand; otherwise it keeps the
        // layout's default visibility.
        if (showCheckAssetGroupButton) {
            view.findViewById(R.id.group_asset).setVisibility(View.VISIBLE);
            view.findViewById(R.id.group_asset).setOnClickListener(v -> onGroupAssetClick(activity, v));
        }

        SwipeRecyclerView dataList = view.findViewById(R.id.data_list);
        ImageView changeMode = view.findViewById(R.id.change_mode);
        RelativeLayout groupListLayout = view.findViewById(R.id.group_list_layout);
        RecyclerView groupList = view.findViewById(R.id.group_list);
        SwipeRecyclerView assetListView = view.findViewById(R.id.asset_list);

        dataList.setLongPressDragEnabled(true);
        assetListView.setLongPressDragEnabled(true);
        dataList.setNestedScrollingEnabled(false);

        // 初始化适配器
        AssetChoiceAdapter8 assetAdapter = new AssetChoiceAdapter8(new ArrayList<>());
        // Flat-list adapter for mode 0. All adapters start empty and only the current mode's
        // adapters get data below. This matters because the drag and save handlers pick their
        // target by which adapter is non-empty.
        assetAdapter.setOnItemClickListener((adapter, itemView, position) -> onAssetItemClick(listener, adapter, itemView, position));

        // Two-column grid adapter for mode 1.
        AssetChoiceTwoAdapter assetTwoAdapter = new AssetChoiceTwoAdapter(new ArrayList<>());
        assetTwoAdapter.setOnItemClickListener((adapter, itemView, position) -> onEntryItemClick(listener, adapter, itemView, position));

        // Right-hand pane of mode 2, showing the assets of the group picked on the left.
        AssetChoiceAdapter8 asset8Adapter = new AssetChoiceAdapter8(new ArrayList<>());
        asset8Adapter.setOnItemClickListener((adapter, itemView, position) -> onGroupedAssetClick(listener, adapter, itemView, position));

        assetParentAdapter = new AssetParentAdapter3(new ArrayList<>());
        // The group click gets asset8Adapter so it can refill the right-hand pane with the chosen
        // group's assets.
        assetParentAdapter.setOnItemClickListener((adapter, itemView, position) -> onAssetGroupClick(listener, asset8Adapter, adapter, itemView, position));

        AssetChoiceAdapter9 assetParentTwoAdapter = new AssetChoiceAdapter9(new ArrayList<>());
        // Mode 3 adapter, which lists groups and reports a single chosen asset through its own
        // callback.
        assetParentTwoAdapter.setItemClickListener(asset -> onAssetSelected(listener, asset));

        groupList.setLayoutManager(new LinearLayoutManager(activity));
        // 设置布局管理器
        assetListView.setLayoutManager(new LinearLayoutManager(activity));
        groupList.setAdapter(assetParentAdapter);
        assetListView.setAdapter(asset8Adapter);

        ImageView showAssetAll = view.findViewById(R.id.show_current_book_icon);
        // The icon is ic_not_check while showCurrentAssets is true and ic_check while it is false,
        // matching toggleShowAll.
        if (showBottom) {
            if (showCurrentAssets) {
                showAssetAll.setImageResource(R.mipmap.ic_not_check);
            } else {
                showAssetAll.setImageResource(R.mipmap.ic_check);
            }
            view.findViewById(R.id.tip_layout).setVisibility(View.GONE);
            view.findViewById(R.id.show_current_book_layout).setVisibility(View.VISIBLE);
            view.findViewById(R.id.show_current_book_layout).setOnClickListener(new BottomIconClickListener(this, showAssetAll, assetAdapter,
                    assetTwoAdapter, asset8Adapter, assetParentTwoAdapter));
        } else {
            view.findViewById(R.id.tip_layout).setVisibility(View.VISIBLE);
            view.findViewById(R.id.show_current_book_layout).setVisibility(View.GONE);
        }

        // Values outside 0 to 3 match no branch, so neither list receives data.
        int showStyle = SettingAction.getAssetChoiceMode();
        if (showStyle == 0) {
            groupListLayout.setVisibility(View.GONE);
            dataList.setVisibility(View.VISIBLE);
            changeMode.setImageResource(R.mipmap.ic_asset_choice_one);
            dataList.setLayoutManager(new LinearLayoutManager(activity));
            assetAdapter.setList(this.assetList);
            dataList.setAdapter(assetAdapter);
            dataList.setLongPressDragEnabled(true);
        } else if (showStyle == 1) {
            groupListLayout.setVisibility(View.GONE);
            dataList.setVisibility(View.VISIBLE);
            changeMode.setImageResource(R.mipmap.ic_asset_choice_two);
            dataList.setLayoutManager(new GridLayoutManager(activity, 2));
            assetTwoAdapter.setList(this.assetList);
            dataList.setAdapter(assetTwoAdapter);
            dataList.setLongPressDragEnabled(true);
        } else if (showStyle == 2) {
            groupListLayout.setVisibility(View.VISIBLE);
            dataList.setVisibility(View.GONE);
            changeMode.setImageResource(R.mipmap.ic_asset_choice_three);
            // The cached tree is reused if an earlier build left it set; on a new object it is
            // null here.
            if (assetListTree == null) {
                groupAssets(this.assetList);
            }
            assetParentAdapter.setList(assetListTree);
            // With no groups, the right pane is cleared instead of reading an empty list;
            // otherwise the first group's assets are shown by default.
            if (!assetListTree.isEmpty()) {
                asset8Adapter.setList(assetListTree.get(0).getAssetList());
            } else {
                asset8Adapter.setList(new ArrayList<>());
            }
        } else if (showStyle == 3) {
            if (assetListTree == null) {
                groupAssets(this.assetList);
            }
            groupListLayout.setVisibility(View.GONE);
            dataList.setVisibility(View.VISIBLE);
            changeMode.setImageResource(R.mipmap.ic_asset_choice_four);
            dataList.setLayoutManager(new LinearLayoutManager(activity));
            assetParentTwoAdapter.setList(assetListTree);
            dataList.setAdapter(assetParentTwoAdapter);
            // Drag is off because the rows are groups, and the move listener below reorders only
            // the list and grid adapters.
            dataList.setLongPressDragEnabled(false);
        }
        // The mode button's listener receives this dialog plus the views and adapters, so a switch
        // can swap adapters on the same RecyclerView.
        changeMode.setOnClickListener(new BottomIconPickerClickListener(this, groupListLayout, dataList, changeMode,
                activity, assetTwoAdapter, assetAdapter, assetParentTwoAdapter, asset8Adapter));

        // 列表拖动
        dataList.setOnItemMoveListener(new com.yanzhenjie.recyclerview.touch.OnItemMoveListener() {
            @Override
            public void onItemDismiss(RecyclerView.ViewHolder srcHolder) {
            }

            // The saved mode is read at each move, so later switches are followed. Mode 0 is a
            // linear list, so one swap of the two rows is enough. Other
            // layouts shift the list one step at a time so it matches the animated move. Example:
            // moving from 1 to 4 swaps (1,2), (2,3), (3,4); the dragged item ends at 4 and items 2
            // to 4 each move up one place.
            @Override
            public boolean onItemMove(RecyclerView.ViewHolder srcHolder, RecyclerView.ViewHolder targetHolder) {
                int from = srcHolder.getAdapterPosition();
                int to = targetHolder.getAdapterPosition();

                // The mode switch empties the outgoing adapter, so the non-empty one here is the
                // list on screen, with the grid checked first. If both are empty, nothing moves
                // but true is still returned.
                if (!assetTwoAdapter.getData().isEmpty()) {
                    if (SettingAction.getAssetChoiceMode() == 0) {
                        Collections.swap(assetTwoAdapter.getData(), from, to);
                    } else {
                        if (from < to) {
                            for (int i = from; i < to; i++) {
                                Collections.swap(assetTwoAdapter.getData(), i, i + 1);
                            }
                        } else {
                            for (int i = from; i > to; i--) {
                                Collections.swap(assetTwoAdapter.getData(), i, i - 1);
                            }
                        }
                    }
                    assetTwoAdapter.notifyItemMoved(from, to);
                } else if (!assetAdapter.getData().isEmpty()) {
                    if (SettingAction.getAssetChoiceMode() == 0) {
                        Collections.swap(assetAdapter.getData(), from, to);
                    } else {
                        if (from < to) {
                            for (int i = from; i < to; i++) {
                                Collections.swap(assetAdapter.getData(), i, i + 1);
                            }
                        } else {
                            for (int i = from; i > to; i--) {
                                Collections.swap(assetAdapter.getData(), i, i - 1);
                            }
                        }
                    }
                    assetAdapter.notifyItemMoved(from, to);
                }
                return true;
            }
        });
        
        // When a drag ends, the new order is written back through AssetRepository.
        dataList.setOnItemStateChangedListener((srcHolder, state) -> saveListOrder(assetTwoAdapter, assetAdapter, srcHolder, state));

        // 列表拖动
        assetListView.setOnItemMoveListener(new com.yanzhenjie.recyclerview.touch.OnItemMoveListener() {
            @Override
            public void onItemDismiss(RecyclerView.ViewHolder srcHolder) {

            }

            @Override
            public boolean onItemMove(RecyclerView.ViewHolder srcHolder, RecyclerView.ViewHolder targetHolder) {
                int from = srcHolder.getAdapterPosition();
                int to = targetHolder.getAdapterPosition();
                // Unlike the list above, this uses the showStyle captured when the dialog was
                // built, not the mode saved at the time of the move. Example: a sheet opened in
                // mode 2 always takes the step-by-step path here.
                if (showStyle == 0) {
                    Collections.swap(asset8Adapter.getData(), from, to);
                } else {
                    if (from < to) {
                        for (int i = from; i < to; i++) {
                            Collections.swap(asset8Adapter.getData(), i, i + 1);
                        }
                    } else {
                        for (int i = from; i > to; i--) {
                            Collections.swap(asset8Adapter.getData(), i, i - 1);
                        }
                    }
                }
                asset8Adapter.notifyItemMoved(from, to);
                return true;
            }
        });
        // Order in this pane is saved as asset weights, which groupAssets reads back when it
        // groups assets.
        assetListView.setOnItemStateChangedListener((srcHolder, state) -> saveAssetOrder(asset8Adapter, srcHolder, state));
        
        dialog.setContentView(view);
        // The sheet's peek height is 70% of the value returned by ScreenUtils.getScreenHeight().
        BottomSheetBehavior.from((View) view.getParent()).setPeekHeight((int) (ScreenUtils.getScreenHeight() * 0.7f));
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    public void showWithNoAccountAssets(AppCompatActivity activity, AssetSelectListener listener) {
        List<Asset> assetList = getAssetsWithNoAccount();
        showDialog(activity, assetList, null, true, listener);
    }

    /**
     * Closes this sheet first, then opens the type picker. The two boolean arguments are swapped
     * depending on whether this sheet was opened for all account books.
     */
    private void onAddAssetClick(AppCompatActivity activity ,View v) {
        dialog.dismiss();
        if (showAllAccountBooks) {
            new AssetTypeChoiceDialog().show(activity, true, false);
        } else {
            new AssetTypeChoiceDialog().show(activity, false, true);
        }
    }

    private void onGroupAssetClick(AppCompatActivity activity, View v) {
        dialog.dismiss();
        AssetChoiceDialog assetChoiceDialog = new AssetChoiceDialog();
        if (selectedBookId != 0) {
            assetChoiceDialog.setAssetId(selectedBookId);
        }
        // The last entry is dropped before the list is passed on. Because this is the shared
        // field, the removal also changes this object's assetList.
        assetList.remove(assetList.size() - 1);
        assetChoiceDialog.showDialog(activity, assetList, null);
    }

    private static void saveAssetOrder(AssetChoiceAdapter8 asset8Adapter, RecyclerView.ViewHolder srcHolder, int state) {
        // State 0 is the idle state reported once a drag ends, so weights are written once per
        // drag rather than on each step.
        if (state == 0) {
            AssetWeightRepository.updateAssetWeights(asset8Adapter.getData());
        }
    }

    // 列表拖动结束，保存排序权重
    private static void saveListOrder(AssetChoiceTwoAdapter assetTwoAdapter, AssetChoiceAdapter8 assetAdapter,
                                      RecyclerView.ViewHolder srcHolder, int state) {
        // Saves whichever of the grid and list adapters has data, checking the grid first; nothing
        // is written if both are empty.
        if (state == 0) {
            if (!assetTwoAdapter.getData().isEmpty()) {
                AssetRepository.reorderAssets(assetTwoAdapter.getData());
            } else if (!assetAdapter.getData().isEmpty()) {
                AssetRepository.reorderAssets(assetAdapter.getData());
            }
        }
    }

    /**
     * The sheet is dismissed before the listener runs, and a null listener only closes it. The row
     * is looked up by position in the adapter's current data.
     */
    private void onAssetItemClick(AssetSelectListener listener, BaseQuickAdapter adapter, View view, int pos) {
        dialog.dismiss();
        if (listener != null) {
            listener.onSelected((Asset) adapter.getData().get(pos));
        }
    }

    private void onEntryItemClick(AssetSelectListener listener, BaseQuickAdapter adapter, View view, int pos) {
        dialog.dismiss();
        if (listener != null) {
            listener.onSelected((Asset) adapter.getData().get(pos));
        }
    }

    private void onGroupedAssetClick(AssetSelectListener listener, BaseQuickAdapter adapter, View view, int pos) {
        dialog.dismiss();
        if (listener != null) {
            listener.onSelected((Asset) adapter.getData().get(pos));
        }
    }

    private void onAssetGroupClick(AssetSelectListener listener, AssetChoiceAdapter8 asset8Adapter, BaseQuickAdapter adapter, View view, int pos) {
        AssetParent group = (AssetParent) adapter.getData().get(pos);
        // The "无账户" group built by groupAssets has no assets, so clicking it closes the sheet and
        // returns a new placeholder Asset with id -1. A group of that name that holds assets is
        // handled like any other: it is highlighted, its assets fill the right pane, and the sheet
        // stays open.
        if ("无账户".equals(group.getName()) && group.getAssetList().isEmpty()) {
            dialog.dismiss();
            Asset noAsset = new Asset();
            noAsset.setAssetName("无账户");
            noAsset.setAssetIcon("ic_no_asset");
            noAsset.setAssetId(-1L);
            if (listener != null) {
                listener.onSelected(noAsset);
            }
        } else {
            assetParentAdapter.setHighlightedName(group.getName());
            asset8Adapter.setList(group.getAssetList());
        }
    }

    private void onAssetSelected(AssetSelectListener listener, Asset asset) {
        dialog.dismiss();
        if (listener != null) {
            listener.onSelected(asset);
        }
    }

    private void toggleShowAll(ImageView imageView, AssetChoiceAdapter8 assetAdapter,
                               AssetChoiceTwoAdapter assetTwoAdapter,
                               AssetChoiceAdapter8 asset8Adapter,
                               AssetChoiceAdapter9 assetTwoPAdapter,
                               View view) {
        // Flips the current-book filter, saves it, and reloads the list from the source that built
        // it.
        showCurrentAssets = !showCurrentAssets;
        SPStaticUtils.put("showAssetAll", showCurrentAssets);
        if (showCurrentAssets) {
            imageView.setImageResource(R.mipmap.ic_not_check);
        } else {
            imageView.setImageResource(R.mipmap.ic_check);
        }
        // The source is inferred. The all-books flag is checked first; after that, a last entry
        // with id -1 means the placeholder was appended, so the reload appends it again. Example:
        // a sheet from showWithNoAccountAssets ends with the placeholder and is reloaded by
        // getAssetsWithNoAccount.
        if (showAllAccountBooks) {
            assetList = getAllAssets();
        } else if (assetList != null && !assetList.isEmpty()
                && assetList.get(assetList.size() - 1).getAssetId() == -1) {
            assetList = getAssetsWithNoAccount();
        } else {
            assetList = getAssetsForMode();
        }
        // In modes 0 and 1 the tree stays null after this, so a later switch to a grouped mode
        // regroups the new list.
        assetListTree = null;
        int showStyle = SettingAction.getAssetChoiceMode();
        if (showStyle == 0) {
            assetAdapter.setList(assetList);
        } else if (showStyle == 1) {
            assetTwoAdapter.setList(assetList);
        } else if (showStyle == 2) {
            groupAssets(assetList);
            // The highlight is cleared because the first group, whose assets are shown, may differ
            // after regrouping.
            assetParentAdapter.setHighlightedName(null);
            assetParentAdapter.setList(assetListTree);
            if (!assetListTree.isEmpty()) {
                asset8Adapter.setList(assetListTree.get(0).getAssetList());
            } else {
                asset8Adapter.setList(new ArrayList<>());
            }
        } else if (showStyle == 3) {
            groupAssets(assetList);
            assetTwoPAdapter.setList(assetListTree);
        }
    }

    /**
     * Static entry point that forwards to the private toggleShowAll on the given dialog.
     */
    public static void changeAssetMode(AssetSelectDialog dialog,
                                       ImageView changeModeIv,
                                       AssetChoiceAdapter8 assetAdapter,
                                       AssetChoiceTwoAdapter assetTwoAdapter,
                                       AssetChoiceAdapter8 asset8Adapter,
                                       AssetChoiceAdapter9 assetTwoPAdapter,
                                       View view) {
        dialog.toggleShowAll(changeModeIv, assetAdapter, assetTwoAdapter, asset8Adapter, assetTwoPAdapter, view);
    }

    /**
     * Static entry point that forwards to the private applyLayoutMode on the given dialog.
     */
    public static void switchListMode(AssetSelectDialog dialog,
                                      RelativeLayout groupListLayout,
                                      SwipeRecyclerView dataList,
                                      ImageView changeModeIv,
                                      AppCompatActivity activity,
                                      AssetChoiceTwoAdapter assetTwoAdapter,
                                      AssetChoiceAdapter8 assetAdapter,
                                      AssetChoiceAdapter9 assetTwoPAdapter,
                                      AssetChoiceAdapter8 assetPAdapter,
                                      View view) {
        dialog.applyLayoutMode(groupListLayout, dataList, changeModeIv, activity, assetTwoAdapter, assetAdapter,
                assetTwoPAdapter, assetPAdapter, view);
    }

    private void applyLayoutMode(RelativeLayout groupListLayout,
                                 SwipeRecyclerView dataList,
                                 ImageView changeModeIv,
                                 AppCompatActivity activity,
                                 AssetChoiceTwoAdapter assetTwoAdapter,
                                 AssetChoiceAdapter8 assetAdapter,
                                 AssetChoiceAdapter9 assetTwoPAdapter,
                                 AssetChoiceAdapter8 assetPAdapter,
                                 View view) {
        // Advances the saved mode one step in the cycle 0, 1, 2, 3 and back to 0, then rebuilds
        // the views for the new mode. Steps that leave the shared list empty the outgoing adapter,
        // so the drag and save handlers do not pick it by leftover data.
        int styleCode = SettingAction.getAssetChoiceMode();
        if (styleCode == 0) {
            groupListLayout.setVisibility(View.GONE);
            dataList.setVisibility(View.VISIBLE);
            SettingAction.setAssetChoiceMode(1);
            changeModeIv.setImageResource(R.mipmap.ic_asset_choice_two);
            dataList.setLayoutManager(new GridLayoutManager(activity, 2));
            dataList.setAdapter(assetTwoAdapter);
            assetTwoAdapter.setList(assetList);
            // The flat list is emptied so only the grid adapter holds data in mode 1.
            assetAdapter.setList(new ArrayList<>());
            dataList.setLongPressDragEnabled(true);
        } else if (styleCode == 2) {
            // The tree is built only if missing, so a tree left by mode 2 is reused.
            if (assetListTree == null) {
                groupAssets(assetList);
            }
            groupListLayout.setVisibility(View.GONE);
            dataList.setVisibility(View.VISIBLE);
            SettingAction.setAssetChoiceMode(3);
            changeModeIv.setImageResource(R.mipmap.ic_asset_choice_four);
            dataList.setLayoutManager(new LinearLayoutManager(activity));
            dataList.setAdapter(assetTwoPAdapter);
            assetTwoPAdapter.setList(assetListTree);
            dataList.setLongPressDragEnabled(false);
        } else if (styleCode == 1) {
            groupListLayout.setVisibility(View.VISIBLE);
            dataList.setVisibility(View.GONE);
            SettingAction.setAssetChoiceMode(2);
            changeModeIv.setImageResource(R.mipmap.ic_asset_choice_three);
            if (assetListTree == null) {
                groupAssets(assetList);
            }
            assetParentAdapter.setHighlightedName(null);
            assetParentAdapter.setList(assetListTree);
            if (!assetListTree.isEmpty()) {
                assetPAdapter.setList(assetListTree.get(0).getAssetList());
            } else {
                assetPAdapter.setList(new ArrayList<>());
            }
            // Emptying the grid here matters later. In mode 0 the drag and save handlers check the
            // grid adapter first, so leftover grid data would be reordered instead of the visible
            // list.
            assetTwoAdapter.setList(new ArrayList<>());
        } else if (styleCode == 3) {
            // No layout manager or visibility is set here because mode 3 already left a
            // LinearLayoutManager on dataList with the group layout hidden.
            SettingAction.setAssetChoiceMode(0);
            changeModeIv.setImageResource(R.mipmap.ic_asset_choice_one);
            dataList.setAdapter(assetAdapter);
            assetAdapter.setList(assetList);
            assetTwoPAdapter.setList(new ArrayList<>());
            dataList.setLongPressDragEnabled(true);
        }
    }

    /**
     * Builds assetListTree from the given list, which must not be null. Entries with id -1 are
     * kept out of the groups; if any was seen, an empty "无账户" group is appended after sorting so
     * it comes last. Example: A and C in group X, B in group Y and a placeholder give the sorted
     * groups X [A, C] and Y [B], then the empty "无账户" group.
     */
    private void groupAssets(List<Asset> assetList) {
        Map<String, AssetParent> groupMap = new HashMap<>();
        boolean hasNoAsset = false;
        for (Asset asset : assetList) {
            if (asset.getAssetId() == -1) {
                hasNoAsset = true;
                continue;
            }
            // Stored weights are copied onto each asset before sorting, so the order saved by
            // saveAssetOrder takes effect in the sorts below.
            AssetWeight weight = AssetWeightRepository.findWeightByAssetId(asset.getAssetId());
            if (weight != null) {
                asset.setPositionWeight(weight.getWeight());
            }
            if (groupMap.containsKey(asset.getGroupName())) {
                AssetParent group = groupMap.get(asset.getGroupName());
                group.getAssetList().add(asset);
            } else {
                AssetParent group = new AssetParent(asset.getGroupName());
                group.getAssetList().add(asset);
                // A group's weight is looked up by its name only once, when the first asset of
                // that group is met.
                AssetWeight parentWeight = AssetWeightRepository.findWeightByName(group.getName());
                if (parentWeight != null) {
                    group.setWeight(parentWeight.getWeight());
                }
                groupMap.put(asset.getGroupName(), group);
            }
        }
        // The map's iteration order does not matter, because the groups are sorted afterwards by
        // their own ordering.
        assetListTree = new ArrayList<>();
        for (Map.Entry<String, AssetParent> entry : groupMap.entrySet()) {
            AssetParent group = entry.getValue();
            // Groups with a single asset need no sort.
            if (group.getAssetList() != null && group.getAssetList().size() > 1) {
                Collections.sort(group.getAssetList());
            }
            assetListTree.add(group);
        }
        Collections.sort(assetListTree);
        if (hasNoAsset) {
            assetListTree.add(new AssetParent("无账户"));
        }
    }

    /**
     * Lists the current book's assets and always appends the placeholder with id -1, without the
     * bottom toggle. A null result from AssetManager becomes an empty list, so the sheet then
     * shows only the placeholder.
     */
    public void showWithEmptyAssetOption(AppCompatActivity activity, AssetSelectListener listener) {
        List<Asset> assets = AssetManager.getAssetParentList(MyApplication.getInstance().getAccountBook().getAccountBookId());
        if (assets == null) {
            assets = new ArrayList<>();
        }
        Asset noAsset = new Asset();
        noAsset.setAssetName("无账户");
        noAsset.setAssetIcon("ic_no_asset");
        noAsset.setAssetId(-1L);
        assets.add(noAsset);
        showDialog(activity, assets, null, false, listener);
    }

    /**
     * Zero means no group filter in getAssetsForMode and getAssetsWithNoAccount; only
     * showForAssetGroup changes it.
     */
    private long assetGroupId = 0;

    public void showWithTitle(String title, AppCompatActivity activity, long assetGroupId, AssetSelectListener listener) {
        List<Asset> assets;
        // The parameter shadows the field, so this method leaves the stored group id unchanged. An
        // id of -1 selects the book's parent list instead of a single group's assets.
        if (assetGroupId != -1) {
            assets = AssetManager.getAssetList(assetGroupId, MyApplication.getInstance().getAccountBook().getAccountBookId());
        } else {
            assets = AssetManager.getAssetParentList(MyApplication.getInstance().getAccountBook().getAccountBookId());
        }
        if (assets == null) {
            assets = new ArrayList<>();
        }
        showDialog(activity, assets, title, false, listener);
    }

    /**
     * Uses the given book rather than the current one, but does not store bookId, so the group
     * button's AssetChoiceDialog gets no book id from this path.
     */
    public void showForAccountBook(AppCompatActivity activity, long bookId, long assetGroupId, AssetSelectListener listener) {
        List<Asset> assets = AssetManager.getAssetList(assetGroupId, bookId);
        if (assets == null) {
            assets = new ArrayList<>();
        }
        Asset noAsset = new Asset();
        noAsset.setAssetName("无账户");
        noAsset.setAssetIcon("ic_no_asset");
        noAsset.setAssetId(-1L);
        assets.add(noAsset);
        showDialog(activity, assets, null, false, listener);
    }

    public void showForBookId(AppCompatActivity activity, long bookId, AssetSelectListener listener) {
        List<Asset> assets = AssetManager.getAssetParentList(bookId);
        if (assets == null) {
            assets = new ArrayList<>();
        }
        // Only this method stores the book id, which onGroupAssetClick later forwards.
        selectedBookId = bookId;
        Asset noAsset = new Asset();
        noAsset.setAssetName("无账户");
        noAsset.setAssetIcon("ic_no_asset");
        noAsset.setAssetId(-1L);
        assets.add(noAsset);
        showDialog(activity, assets, null, false, listener);
    }

    public void showAllAssetsSheet(AppCompatActivity activity, AssetSelectListener listener) {
        // The flag is set before loading so that toggleShowAll and the add button keep the
        // all-books behaviour for this sheet.
        showAllAccountBooks = true;
        List<Asset> assets = getAllAssets();
        showDialog(activity, assets, null, true, listener);
    }

    /**
     * Chooses the loader from two settings: showCurrentAssets picks -1 or the current book's id,
     * and a zero assetGroupId picks the parent list over a single group's list.
     */
    public List<Asset> getAssetsForMode() {
        List<Asset> assets;
        if (showCurrentAssets) {
            if (assetGroupId == 0) {
                assets = AssetManager.getAssetParentList(-1);
            } else {
                assets = AssetManager.getAssetList(assetGroupId, -1);
            }
        } else if (assetGroupId == 0) {
            assets = AssetManager.getAssetParentList(MyApplication.getInstance().getAccountBook().getAccountBookId());
        } else {
            assets = AssetManager.getAssetList(assetGroupId, MyApplication.getInstance().getAccountBook().getAccountBookId());
        }
        return assets;
    }

    /**
     * Makes the same choice as getAssetsForMode, then appends the placeholder with id -1 at the
     * end, where toggleShowAll checks for it.
     */
    public List<Asset> getAssetsWithNoAccount() {
        List<Asset> assets;
        if (showCurrentAssets) {
            if (assetGroupId == 0) {
                assets = AssetManager.getAssetParentList(-1);
            } else {
                assets = AssetManager.getAssetList(assetGroupId, -1);
            }
        } else if (assetGroupId == 0) {
            assets = AssetManager.getAssetParentList(MyApplication.getInstance().getAccountBook().getAccountBookId());
        } else {
            assets = AssetManager.getAssetList(assetGroupId, MyApplication.getInstance().getAccountBook().getAccountBookId());
        }
        Asset noAsset = new Asset();
        noAsset.setAssetName("无账户");
        noAsset.setAssetIcon("ic_no_asset");
        noAsset.setAssetId(-1L);
        assets.add(noAsset);
        return assets;
    }

    /**
     * Uses the repository's all-books query while showCurrentAssets is true, and the per-book
     * query for the current book otherwise.
     */
    public List<Asset> getAllAssets() {
        List<Asset> assets;
        if (showCurrentAssets) {
            assets = AssetRepository.listVisibleDebtAssets();
        } else {
            assets = AssetRepository.listVisibleDebtAssetsOfBook(MyApplication.getInstance().getAccountBook().getAccountBookId());
        }
        return assets;
    }

    public interface AssetSelectListener {
        void onSelected(Asset asset);
    }
}
