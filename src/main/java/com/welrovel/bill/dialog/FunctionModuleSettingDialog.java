/*
 * Shows a list of checkbox items that can be reordered by dragging, and hands the edited list to a
 * listener. newInstance copies the caller's items into the arguments bundle, onCreate reads them
 * back, and onCreateView builds the adapter over that list with long-press drag turned on.
 * Checking and dragging change the adapter's items. Confirm passes adapter.getData() together
 * with the dialog itself, and does not close the dialog; closing is left to the listener.
 */
package com.welrovel.bill.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.ConvertUtils;
import com.welrovel.bill.R;
import com.welrovel.bill.adapter.CheckboxAdapter;
import com.welrovel.bill.entity.CheckboxBean;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;
import com.yanzhenjie.recyclerview.touch.OnItemMoveListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class FunctionModuleSettingDialog extends DialogFragment {

    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.desc)
    TextView desc;
    @BindView(R.id.data_list)
    SwipeRecyclerView dataList;

    List<CheckboxBean> items;

    private ModuleSettingListener listener;

    private CheckboxAdapter adapter;

    /**
     * Builds new beans from content, check state and canEdit only, so edits in the dialog do not
     * reach the caller's bean objects. Any other bean state is not carried over.
     */
    private static ArrayList<CheckboxBean> copyList(ArrayList<CheckboxBean> oldList) {
        ArrayList<CheckboxBean> newList = new ArrayList<>();
        for (CheckboxBean item : oldList) {
            CheckboxBean copyItem = new CheckboxBean(item.getContent(), item.isCheck(), item.isCanEdit());
            newList.add(copyItem);
        }
        return newList;
    }

    public static FunctionModuleSettingDialog newInstance(ArrayList<CheckboxBean> items) {
        FunctionModuleSettingDialog settingDialog = new FunctionModuleSettingDialog();
        Bundle bundle = new Bundle();
        // The parameter is replaced by the copy, so only the copy goes into the bundle.
        items = copyList(items);
        bundle.putParcelableArrayList("content", items);
        settingDialog.setArguments(bundle);
        return settingDialog;
    }

    @OnClick(R.id.cancel)
    void cancel() {
        dismiss();
    }

    @OnClick(R.id.confirm)
    void confirm() {
        // With no listener set, confirm does nothing and the dialog stays open.
        if (listener != null) {
            listener.onConfirm(this, adapter.getData());
        }
    }

    public FunctionModuleSettingDialog setListener(ModuleSettingListener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reads the list stored by newInstance; a dialog built any other way has no arguments
        // here.
        items = getArguments().getParcelableArrayList("content");
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.AlertDialogStyle);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_function_module_setting, container, false);
        ButterKnife.bind(this, view);

        // A long press starts a drag, and the list reports each move to onItemMove below.
        dataList.setLongPressDragEnabled(true);//开启拖拽
        dataList.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new CheckboxAdapter(items);
        dataList.setOnItemMoveListener(new OnItemMoveListener() {
            @Override
            public void onItemDismiss(RecyclerView.ViewHolder srcHolder) {

            }

            @Override
            public boolean onItemMove(RecyclerView.ViewHolder srcHolder, RecyclerView.ViewHolder targetHolder) {
                // Swaps the two entries in the adapter's item list, tells the adapter about the
                // move, and returns true to accept it. The resulting order is what confirm later
                // passes on.
                int fromPosition = srcHolder.getAdapterPosition();
                int toPosition = targetHolder.getAdapterPosition();
                // 交换数据
                Collections.swap(adapter.getData(), fromPosition, toPosition);
                // 刷新位置交换
                adapter.notifyItemMoved(fromPosition, toPosition);
                return true;
            }
        });
        dataList.setAdapter(adapter);
        return view;
    }

    @Override
    public void onResume() {
        WindowManager.LayoutParams layoutParams = getDialog().getWindow().getAttributes();
        layoutParams.width = ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(60.0F);
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        getDialog().getWindow().setAttributes(layoutParams);
        getDialog().setCancelable(true);
        getDialog().setCanceledOnTouchOutside(true);
        super.onResume();
    }

    public interface ModuleSettingListener {
        void onConfirm(FunctionModuleSettingDialog dialog, List<CheckboxBean> content);
    }
}
