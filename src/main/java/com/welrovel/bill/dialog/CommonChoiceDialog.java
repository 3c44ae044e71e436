package com.welrovel.bill.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.welrovel.bill.R;
import com.welrovel.bill.adapter.SingleChoiceAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 单选弹窗：标题下列出选项，当前项打勾；点击一项后关闭，并把位置交给监听。
 */
public class CommonChoiceDialog extends DialogFragment {

    private ChoiceListener listener;

    public static CommonChoiceDialog newInstance(String title, int selectedPosition, List<String> list) {
        CommonChoiceDialog dialog = new CommonChoiceDialog();
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        bundle.putInt("selectedPosition", selectedPosition);
        bundle.putStringArrayList("list", new ArrayList<>(list));
        dialog.setArguments(bundle);
        return dialog;
    }

    public CommonChoiceDialog setListener(ChoiceListener listener) {
        this.listener = listener;
        return this;
    }

    private void onItemClick(SingleChoiceAdapter adapter, int position) {
        adapter.setSelectedPosition(position);
        dismiss();
        if (listener != null) {
            listener.onChoice(position);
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
        View view = inflater.inflate(R.layout.dialog_common_choice, container, false);
        Bundle bundle = getArguments();
        ((TextView) view.findViewById(R.id.title)).setText(bundle.getString("title"));
        RecyclerView dataList = view.findViewById(R.id.data_list);
        dataList.setLayoutManager(new LinearLayoutManager(getContext()));
        SingleChoiceAdapter adapter = new SingleChoiceAdapter(bundle.getStringArrayList("list"));
        adapter.setSelectedPosition(bundle.getInt("selectedPosition"));
        adapter.setOnItemClickListener((a, v, position) -> onItemClick(adapter, position));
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

    public interface ChoiceListener {
        void onChoice(int position);
    }
}
