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
import com.welrovel.bill.adapter.StringListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 通用列表弹窗：点击一行后关闭，并把该行的位置交给监听。
 */
public class CommonListDialog extends DialogFragment {

    private ItemChoiceListener listener;

    /**
     * Each item is shown as its text, so lists of any element type can be passed.
     */
    public static CommonListDialog newInstance(List<?> list) {
        CommonListDialog dialog = new CommonListDialog();
        ArrayList<String> items = new ArrayList<>();
        for (Object item : list) {
            items.add(String.valueOf(item));
        }
        Bundle bundle = new Bundle();
        bundle.putStringArrayList("list", items);
        dialog.setArguments(bundle);
        return dialog;
    }

    public CommonListDialog setListener(ItemChoiceListener listener) {
        this.listener = listener;
        return this;
    }

    private void onItemClick(int position) {
        dismiss();
        if (listener != null) {
            listener.onItemChoice(position);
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
        View view = inflater.inflate(R.layout.dialog_common_list, container, false);
        RecyclerView dataList = view.findViewById(R.id.data_list);
        dataList.setLayoutManager(new LinearLayoutManager(getContext()));
        StringListAdapter adapter = new StringListAdapter(getArguments().getStringArrayList("list"));
        adapter.setOnItemClickListener((a, v, position) -> onItemClick(position));
        dataList.setAdapter(adapter);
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

    public interface ItemChoiceListener {
        void onItemChoice(int position);
    }
}
