/*
 * Builds a list of assets, each with a number, for a bill group, and returns only the entries
 * whose number is above zero. Before showing the dialog, the caller sets the assets, an optional
 * account book id and an optional listener. onCreateView then hands that list to the adapter. The
 * add button opens an asset chooser for the book and merges the picks into the adapter. Confirm
 * can be reached by its button or by the adapter's edit-done callback. It checks the group limit
 * for free users, then delivers the result to the listener or, when there is none, as an EventBus
 * event.
 */
package com.welrovel.bill.dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.ConvertUtils;
import com.welrovel.bill.R;
import com.welrovel.bill.adapter.AssetGroupAddAdapter;
import com.welrovel.bill.application.MyApplication;
import com.welrovel.bill.database.action.BillGroupUtils;
import com.welrovel.bill.database.entity.Asset;
import com.welrovel.bill.dialog.bottomDialog.AssetChoiceDialog;
import com.welrovel.bill.entity.GroupAsset;
import com.welrovel.bill.manager.AssetManager;
import com.welrovel.bill.manager.VipManager;

import com.welrovel.bill.event.AssetSelectedEvent;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

public class GroupAssetDialog extends DialogFragment {

    @BindView(R.id.asset_list)
    RecyclerView assetList;

    private AssetGroupAddAdapter adapter;
    /**
     * 0 means the current account book from MyApplication is used.
     */
    private long accountBookId;
    private AssetSelectListener listener;
    /**
     * The adapter is built over this list, so setAssets must be called before the view is created.
     */
    private List<GroupAsset> assets;

    public static GroupAssetDialog newInstance() {
        return new GroupAssetDialog();
    }

    // 关闭弹窗
    private void dismissDialog() {
        dismiss();
    }


    private void initRecyclerView() {
        adapter = new AssetGroupAddAdapter(assets);
        adapter.setOnEditDoneListener(this::confirm);
        assetList.setLayoutManager(new LinearLayoutManager(getContext()));
        assetList.setAdapter(adapter);
    }

    /**
     * Takes the raw list from the chooser; null or empty adds nothing. Each Asset is wrapped in a
     * new GroupAsset and added only when the adapter's items do not already contain an equal
     * entry.
     */
    private void addSelectedAssets(List list) {
        if (list == null || list.isEmpty()) {
            return;
        }
        for (Asset item : (List<Asset>) list) {
            GroupAsset groupAsset = new GroupAsset();
            groupAsset.setAsset(item);
            if (!adapter.getData().contains(groupAsset)) {
                adapter.addData(groupAsset);
            }
        }
    }


    @OnClick(R.id.add_asset)
    void addAsset() {
        // With accountBookId 0 the current book's id is used; otherwise assets come from the book
        // that was set.
        List<Asset> assets = AssetManager.getAssetParentList(accountBookId == 0
                ? MyApplication.getInstance().getAccountBook().getAccountBookId() : accountBookId);
        AssetChoiceDialog assetChoiceDialog = new AssetChoiceDialog();
        assetChoiceDialog.setListener(list -> addSelectedAssets(list));
        assetChoiceDialog.showDialog((AppCompatActivity) getActivity(), assets, null);
    }

    @OnClick(R.id.confirm)
    void confirm() {
        // Free users (vipType 0) who already have 3 or more groups get a membership prompt, and
        // the dialog stays open with nothing delivered.
        if (MyApplication.getInstance().getCurrentUser().vipType == 0 && BillGroupUtils.countGroups() >= 3) {
            VipManager.showVipTip((AppCompatActivity) getActivity(), "账单组合",
                    "开通会员后可添加更多的账单组合");
        } else {
            List<GroupAsset> selectedAssets = adapter.getData();
            List<GroupAsset> items = new ArrayList<>();
            for (GroupAsset groupAsset : selectedAssets) {
                // Entries with a number of 0 or less are dropped; numbers 2, 0 and 1 give a result
                // of two entries.
                if (groupAsset.getNumber() > 0) {
                    items.add(groupAsset);
                }
            }

            if (listener != null) {
                listener.onSelected(items);
            } else {
                // Without a listener, the filtered list is posted as an AssetSelectedEvent on the
                // default EventBus for its subscribers.
                EventBus.getDefault().post(new AssetSelectedEvent(items));
            }
            dismissDialog();
        }
    }

    public GroupAssetDialog setAssets(List<GroupAsset> assets) {
        this.assets = assets;
        return this;
    }

    public GroupAssetDialog setAccountBookId(long accountBookId) {
        this.accountBookId = accountBookId;
        return this;
    }

    public GroupAssetDialog setListener(AssetSelectListener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.AlertDialogStyle);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_group_asset, container, false);
        ButterKnife.bind(this, view);
        initRecyclerView();
        return view;
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
    }

    @Override
    public void onResume() {
        // Only width and height are changed here; the cancel settings are left as the style and
        // dialog defaults give them.
        WindowManager.LayoutParams layoutParams = getDialog().getWindow().getAttributes();
        layoutParams.width = ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(30.0F);
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        getDialog().getWindow().setAttributes(layoutParams);
        super.onResume();
    }

    public interface AssetSelectListener {
        void onSelected(List<GroupAsset> selectedAssets);
    }
}
