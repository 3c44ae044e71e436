/*
 * Lets the user pick one of the twelve months from a four-column grid and passes the label text,
 * not a number, to a listener. onCreateView builds the labels, gives them to a DayAdapter and
 * routes item taps to onItemClick. onItemClick reports the tapped label and closes the dialog. The
 * dialog takes no arguments.
 */
package com.welrovel.bill.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.ConvertUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.welrovel.bill.R;
import com.welrovel.bill.adapter.DayAdapter;

import java.util.ArrayList;
import java.util.List;

public class ChoiceMonthDialog extends DialogFragment {

    @BindView(R.id.data_list)
    RecyclerView dataList;

    private DayAdapter adapter;

    /**
     * Optional. onItemClick checks it for null, so a tap still closes the dialog without one.
     */
    private OnMonthTextChosenListener monthListener;

    public static ChoiceMonthDialog newInstance() {
        return new ChoiceMonthDialog();
    }

    /**
     * The label comes from the adapter's data at the tapped position; for example, position 2
     * gives "3月".
     */
    private void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        if (monthListener != null) {
            monthListener.onMonthChosen((String) adapter.getData().get(position));
        }
        dismiss();
    }

    public ChoiceMonthDialog setMonthListener(OnMonthTextChosenListener monthListener) {
        this.monthListener = monthListener;
        return this;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, R.style.AlertDialogStyle);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.dialog_choice_day, container, false);
        ButterKnife.bind(this, view);

        // Four columns over twelve items make three full rows.
        dataList.setLayoutManager(new GridLayoutManager(getContext(), 4));
        List<String> data = new ArrayList<>();
        // The loop runs from 1 to 12 inclusive, so position p holds month p + 1 followed by 月.
        for (int i = 1; i <= 12; i++) {
            data.add(i + "月");
        }

        adapter = new DayAdapter(data);
        // The adapter passed into the lambda is the one whose item was tapped, and onItemClick
        // reads the label from it.
        adapter.setOnItemClickListener((adapter, itemView, position) -> onItemClick(adapter,itemView,position));
        dataList.setAdapter(adapter);

        return view;
    }

    @Override
    public void onResume() {
        WindowManager.LayoutParams params = getDialog().getWindow().getAttributes();
        // Width is reduced by ConvertUtils.dp2px(60) as in the other month dialogs.
        params.width = ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(60);
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;

        getDialog().getWindow().setAttributes(params);
        // Back presses and outside taps close the dialog without calling the listener.
        getDialog().setCancelable(true);
        getDialog().setCanceledOnTouchOutside(true);
        super.onResume();
    }

    public interface OnMonthTextChosenListener {
        void onMonthChosen(String date);
    }
}
