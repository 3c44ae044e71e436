/*
 * Shows a bottom sheet for choosing an asset, including a placeholder entry with id -1, in one of
 * three views kept in SettingAction. Mode 0 is a single-column list, mode 1 is a two-column grid,
 * and mode 2 is a group column beside the assets of the chosen group. The change-mode button
 * cycles 0 to 1 to 2 and back to 0, saving each step. One AssetChildAdapter serves both the flat
 * list and the grouped asset column, and the groups are built once into the parents field and
 * reused. In the flat views items can be dragged, and the new order is saved when the drag ends;
 * tapping an asset dismisses the sheet and reports it.
 */
package com.welrovel.bill.dialog.bottomDialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ScreenUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.welrovel.bill.R;
import com.welrovel.bill.activity.asset.reimbursement.AddReimbursementActivity;
import com.welrovel.bill.adapter.AssetChildAdapter;
import com.welrovel.bill.adapter.AssetParentAdapter3;
import com.welrovel.bill.application.MyApplication;
import com.welrovel.bill.database.action.AssetRepository;
import com.welrovel.bill.database.action.AssetWeightRepository;
import com.welrovel.bill.database.action.SettingAction;
import com.welrovel.bill.database.entity.Asset;
import com.welrovel.bill.database.entity.AssetWeight;
import com.welrovel.bill.entity.AssetParent;
import com.welrovel.bill.entity.AssetTypeInfo;
import com.welrovel.bill.utils.ActivityLauncher;
import com.welrovel.bill.view.SheetDialog;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;
import com.yanzhenjie.recyclerview.touch.OnItemMoveListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AssetChoiceDialog2 {

    private BottomSheetDialog dialog;
    /**
     * Shared by the flat list and the grouped asset column; its data is what a drag reorders and
     * what gets saved.
     */
    private AssetChildAdapter assetAdapter;
    private AssetParentAdapter3 groupAdapter;
    /**
     * Groups built by buildGroups, sorted, with the placeholder group last. It stays null until
     * grouped mode is first shown and is then kept, so a later showAssetDialog on the same
     * instance reuses it without regrouping.
     */
    private List<AssetParent> parents;

    public interface OnAssetPickListener {
        void onAssetPicked(Asset asset);
    }

    public void showAssetDialog(Context context, List<Asset> assetList, OnAssetPickListener listener) {
        // Placeholder entry for "no reimbursement"
        Asset asset = new Asset();
        asset.setAssetName("不报销");
        asset.setAssetIcon("ic_data_no_baoxiao");
        asset.setAssetId(-1);
        // The caller's own list gains the placeholder as its last item, and that list then backs
        // the flat views and the groups.
        assetList.add(asset);

        int theme = MyApplication.getInstance().isNightMode() ? R.style.SheetDialogStyleNight : R.style.SheetDialogStyle;
        dialog = new SheetDialog(context, theme);

        View contentView = View.inflate(context, R.layout.dialog_choice_reimbursement, null);
        SwipeRecyclerView dataList = contentView.findViewById(R.id.data_list);

        View addReimbursementBillLayout = contentView.findViewById(R.id.add_asset);
        addReimbursementBillLayout.setOnClickListener(v -> openAddReimbursement(context, v));

        ImageView changeMode = contentView.findViewById(R.id.change_mode);
        TextView tipLayout = contentView.findViewById(R.id.tip_layout);
        RelativeLayout groupListLayout = contentView.findViewById(R.id.group_list_layout);
        RecyclerView groupList = contentView.findViewById(R.id.group_list);
        RecyclerView assetAssetList = contentView.findViewById(R.id.asset_list);

        // Long-press dragging is turned on for the flat view only; the grouped columns are plain
        // RecyclerViews.
        dataList.setLongPressDragEnabled(true);
        assetAdapter = new AssetChildAdapter(assetList);
        assetAdapter.setOnItemClickListener((adapter, view, position) -> onAssetItemClick(listener, adapter, view, position));
        groupAdapter = new AssetParentAdapter3(new ArrayList<>());
        groupAdapter.setOnItemClickListener((adapter, view, position) -> onGroupItemClick(listener, adapter, view, position));

        // The saved mode sets the starting view; any value other than 0 or 1 opens the grouped
        // view.
        int mode = SettingAction.getAssetViewMode();
        if (mode == 0) {
            groupListLayout.setVisibility(View.GONE);
            dataList.setVisibility(View.VISIBLE);
            tipLayout.setVisibility(View.VISIBLE);
            changeMode.setImageResource(R.mipmap.ic_asset_choice_one);
            dataList.setLayoutManager(new LinearLayoutManager(context));
            assetAdapter.setList(assetList);
        } else if (mode == 1) {
            groupListLayout.setVisibility(View.GONE);
            dataList.setVisibility(View.VISIBLE);
            tipLayout.setVisibility(View.VISIBLE);
            changeMode.setImageResource(R.mipmap.ic_asset_choice_two);
            dataList.setLayoutManager(new GridLayoutManager(context, 2));
            assetAdapter.setList(assetList);
        } else {
            groupListLayout.setVisibility(View.VISIBLE);
            dataList.setVisibility(View.GONE);
            tipLayout.setVisibility(View.GONE);
            changeMode.setImageResource(R.mipmap.ic_asset_choice_three);
            if (parents == null) {
                buildGroups(assetList);
            }
            groupAdapter.setList(parents);
            // Starts with the first group's assets. When only the placeholder group exists, that
            // list is empty.
            if (!parents.isEmpty()) {
                assetAdapter.setList(parents.get(0).getAssetList());
            } else {
                assetAdapter.setList(new ArrayList<>());
            }
        }

        // The same adapter is attached to both the flat list and the grouped asset column; only
        // one of the two is visible at a time.
        dataList.setAdapter(assetAdapter);
        groupList.setLayoutManager(new LinearLayoutManager(context));
        assetAssetList.setLayoutManager(new LinearLayoutManager(context));
        groupList.setAdapter(groupAdapter);
        assetAssetList.setAdapter(assetAdapter);

        changeMode.setOnClickListener(v -> onChangeModeClick(groupListLayout, dataList, tipLayout, changeMode, context, assetList, v));

        dataList.setOnItemMoveListener(new OnItemMoveListener() {
            @Override
            public boolean onItemMove(RecyclerView.ViewHolder srcHolder, RecyclerView.ViewHolder targetHolder) {
                int from = srcHolder.getAdapterPosition();
                int to = targetHolder.getAdapterPosition();
                // The saved mode is read on each move, so a change of mode while the dialog is
                // open picks the path that matches the current view.
                if (SettingAction.getAssetViewMode() == 0) {
                    Collections.swap(assetAdapter.getData(), from, to);
                } else {
                    // Grid drags can skip cells, so shift every item in between
                    if (from < to) {
                        // Example: dragging from 1 to 4 swaps 1-2, 2-3 and 3-4. The dragged item
                        // lands at 4 and the items that were at 2 to 4 each shift back one place,
                        // which matches notifyItemMoved. A single swap would instead trade items 1
                        // and 4.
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
                // Returning true tells the library that the move was applied, so the drag goes on.
                return true;
            }

            @Override
            public void onItemDismiss(RecyclerView.ViewHolder srcHolder) {
            }
        });

        dataList.setOnItemStateChangedListener((viewHolder, actionState) -> onItemStateChanged(viewHolder, actionState));

        dialog.setContentView(contentView);
        BottomSheetBehavior behavior = BottomSheetBehavior.from((View) contentView.getParent());
        behavior.setPeekHeight((int) (ScreenUtils.getScreenHeight() * 0.5f));
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    /**
     * Groups the non-placeholder assets by group name. Each asset gets its saved position weight,
     * and each group gets the weight saved under its name. Assets within each group, and then the
     * groups themselves, are sorted by their natural ordering.
     */
    private void buildGroups(List<Asset> assetList) {
        HashMap<String, AssetParent> assetParentMap = new HashMap<>();
        boolean hasNoReimbursement = false;

        for (Asset item : assetList) {
            if (item.getAssetId() == -1) {
                hasNoReimbursement = true;
            } else {
                // Assets without a saved weight keep whatever weight they already carry.
                AssetWeight assetWeight = AssetWeightRepository.findWeightByAssetId(item.getAssetId());
                if (assetWeight != null) {
                    item.setPositionWeight(assetWeight.getWeight());
                }

                if (assetParentMap.containsKey(item.getGroupName())) {
                    assetParentMap.get(item.getGroupName()).getAssetList().add(item);
                } else {
                    AssetParent assetParent = new AssetParent(item.getGroupName());
                    assetParent.getAssetList().add(item);
                    // The group weight is looked up once, when the first asset with that name
                    // creates the group.
                    AssetWeight weight = AssetWeightRepository.findWeightByName(assetParent.getName());
                    if (weight != null) {
                        assetParent.setWeight(weight.getWeight());
                    }
                    assetParentMap.put(item.getGroupName(), assetParent);
                }
            }
        }

        parents = new ArrayList<>();
        for (Map.Entry<String, AssetParent> entry : assetParentMap.entrySet()) {
            AssetParent value = entry.getValue();
            // Lists with a single asset need no sort.
            if (value.getAssetList() != null && value.getAssetList().size() > 1) {
                Collections.sort(value.getAssetList());
            }
            parents.add(value);
        }

        // Sorting here also removes any dependence on HashMap iteration order.
        Collections.sort(parents);

        // The "no reimbursement" group is always last
        if (hasNoReimbursement) {
            // Added after the sort with an empty asset list, which is how onGroupItemClick
            // recognises it.
            parents.add(new AssetParent("不报销"));
        }
    }

    /**
     * Dismisses first, then opens the reimbursement screen with an AssetTypeInfo stored under its
     * simple class name as the bundle key.
     */
    private void openAddReimbursement(Context context, View view) {
        dialog.dismiss();
        Bundle bundle = new Bundle();
        bundle.putParcelable(AssetTypeInfo.class.getSimpleName(), new AssetTypeInfo("报销", "ic_asset_baoxiao", 9));
        ActivityLauncher.startActivityWithExtras(context, AddReimbursementActivity.class, bundle);
    }

    private void onAssetItemClick(OnAssetPickListener listener, BaseQuickAdapter adapter, View view, int position) {
        dialog.dismiss();
        if (listener != null) {
            listener.onAssetPicked((Asset) adapter.getData().get(position));
        }
    }

    private void onGroupItemClick(OnAssetPickListener listener, BaseQuickAdapter adapter, View view, int position) {
        AssetParent assetParent = (AssetParent) adapter.getData().get(position);
        // Needs both the placeholder name and an empty list, so a real group of that name that has
        // assets still opens normally. A fresh placeholder asset with id -1 is reported, matching
        // the one added to the flat list.
        if ("不报销".equals(assetParent.getName()) && assetParent.getAssetList().size() == 0) {
            dialog.dismiss();
            Asset item = new Asset();
            item.setAssetName("不报销");
            item.setAssetIcon("ic_data_no_baoxiao");
            item.setAssetId(-1);
            if (listener != null) {
                listener.onAssetPicked(item);
            }
        } else {
            // Selecting a group keeps the sheet open, marks the group in the group column and
            // swaps the shared adapter's data to its assets.
            groupAdapter.setHighlightedName(assetParent.getName());
            assetAdapter.setList(assetParent.getAssetList());
        }
    }

    /**
     * Moves to the mode after the saved one and stores it: 0 goes to the grid, 2 goes back to the
     * list, and 1 or any other value goes to the grouped view.
     */
    private void onChangeModeClick(RelativeLayout groupListLayout, SwipeRecyclerView dataList, TextView tipLayout, ImageView changeMode, Context context, List assetList, View view) {
        int mode = SettingAction.getAssetViewMode();
        if (mode == 0) {
            groupListLayout.setVisibility(View.GONE);
            dataList.setVisibility(View.VISIBLE);
            tipLayout.setVisibility(View.VISIBLE);
            SettingAction.setAssetViewMode(1);
            changeMode.setImageResource(R.mipmap.ic_asset_choice_two);
            dataList.setLayoutManager(new GridLayoutManager(context, 2));
            // Leaving grouped mode puts the full flat list back into the shared adapter.
            assetAdapter.setList(assetList);
        } else if (mode == 2) {
            groupListLayout.setVisibility(View.GONE);
            dataList.setVisibility(View.VISIBLE);
            tipLayout.setVisibility(View.VISIBLE);
            SettingAction.setAssetViewMode(0);
            changeMode.setImageResource(R.mipmap.ic_asset_choice_one);
            dataList.setLayoutManager(new LinearLayoutManager(context));
            assetAdapter.setList(assetList);
        } else {
            groupListLayout.setVisibility(View.VISIBLE);
            dataList.setVisibility(View.GONE);
            tipLayout.setVisibility(View.GONE);
            SettingAction.setAssetViewMode(2);
            changeMode.setImageResource(R.mipmap.ic_asset_choice_three);
            // The hidden flat list is still reset to a single column.
            dataList.setLayoutManager(new LinearLayoutManager(context));
            if (parents == null) {
                buildGroups(assetList);
            }
            // Clears the group highlight so no earlier group stays marked while the first group's
            // assets are shown.
            groupAdapter.setHighlightedName(null);
            groupAdapter.setList(parents);
            if (parents.size() > 0) {
                assetAdapter.setList(parents.get(0).getAssetList());
            } else {
                assetAdapter.setList(new ArrayList<>());
            }
        }
    }

    private void onItemStateChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        // Save the new order once the drag has ended
        if (actionState == ItemTouchHelper.ACTION_STATE_IDLE) {
            // The adapter's whole current order goes to the repository, so a drag across many
            // positions is saved in one call.
            AssetRepository.reorderAssets(assetAdapter.getData());
        }
    }
}
