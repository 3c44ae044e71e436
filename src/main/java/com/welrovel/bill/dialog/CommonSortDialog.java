package com.welrovel.bill.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.welrovel.bill.R;
import com.welrovel.bill.adapter.SortDialogAdapter;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;
import com.yanzhenjie.recyclerview.touch.OnItemMoveListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 排序弹窗：长按拖动调整顺序，确定时把新的顺序交给监听。
 */
public class CommonSortDialog extends DialogFragment {

    private SortDialogAdapter adapter;

    private SortListener listener;

    public static CommonSortDialog newInstance(List<String> list) {
        CommonSortDialog dialog = new CommonSortDialog();
        Bundle bundle = new Bundle();
        bundle.putStringArrayList("list", new ArrayList<>(list));
        dialog.setArguments(bundle);
        return dialog;
    }

    public CommonSortDialog setListener(SortListener listener) {
        this.listener = listener;
        return this;
    }

    void confirm() {
        dismiss();
        if (listener != null) {
            listener.onSort(new ArrayList<>(adapter.getData()));
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, R.style.AlertDialogStyle);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_common_sort, container, false);
        SwipeRecyclerView dataList = view.findViewById(R.id.data_list);
        dataList.setLayoutManager(new LinearLayoutManager(getContext()));
        dataList.setLongPressDragEnabled(true);
        adapter = new SortDialogAdapter(getArguments().getStringArrayList("list"));
        dataList.setOnItemMoveListener(new OnItemMoveListener() {
            @Override
            public boolean onItemMove(RecyclerView.ViewHolder srcHolder, RecyclerView.ViewHolder targetHolder) {
                int from = srcHolder.getAdapterPosition();
                int to = targetHolder.getAdapterPosition();
                Collections.swap(adapter.getData(), from, to);
                adapter.notifyItemMoved(from, to);
                return true;
            }

            @Override
            public void onItemDismiss(RecyclerView.ViewHolder srcHolder) {
            }
        });
        dataList.setAdapter(adapter);
        view.findViewById(R.id.cancel).setOnClickListener(v -> dismiss());
        view.findViewById(R.id.confirm).setOnClickListener(v -> confirm());
        return view;
    }

    @Override
    public void onResume() {
        WindowManager.LayoutParams params = getDialog().getWindow().getAttributes();
        params.width = ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(60);
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        getDialog().getWindow().setAttributes(params);
        getDialog().setCancelable(true);
        getDialog().setCanceledOnTouchOutside(true);
        super.onResume();
    }

    public interface SortListener {
        void onSort(List<String> list);
    }
}
