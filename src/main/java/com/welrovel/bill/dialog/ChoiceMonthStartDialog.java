/*
 * Offers a grid of day-of-month labels from 01 to 28 and passes the tapped label as text to a
 * listener, then closes. onCreateView builds the zero-padded labels, hands them to a DayAdapter
 * and routes taps to onItemClick. The dialog uses no arguments, and the listener is set through
 * setDayListener.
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

public class ChoiceMonthStartDialog extends DialogFragment {

    @BindView(R.id.data_list)
    RecyclerView dataList;

    private DayAdapter adapter;

    private OnStartDayChosenListener dayListener;

    public static ChoiceMonthStartDialog newInstance() {
        return new ChoiceMonthStartDialog();
    }

    /**
     * The label at the tapped position is reported as-is; for example, position 0 gives "01". The
     * dialog closes whether or not a listener is set.
     */
    private void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        if (dayListener != null) {
            dayListener.onDayChosen((String) adapter.getData().get(position));
        }
        dismiss();
    }

    public ChoiceMonthStartDialog setDayListener(OnStartDayChosenListener dayListener) {
        this.dayListener = dayListener;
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

        // Five columns over 28 items give five full rows and a sixth row of three.
        dataList.setLayoutManager(new GridLayoutManager(getContext(), 5));
        List<String> data = new ArrayList<>();
        // The loop stops at 28, a day that every month contains.
        for (int i = 1; i <= 28; i++) {
            // Single digits get a leading zero so each label has two characters; for example, 5
            // becomes "05" and 12 stays "12".
            if (i < 10) {
                data.add("0" + i);
            } else {
                data.add(i + "");
            }
        }

        adapter = new DayAdapter(data);
        adapter.setOnItemClickListener((adapter, itemView, position) -> onItemClick(adapter,itemView,position));
        dataList.setAdapter(adapter);

        return view;
    }

    @Override
    public void onResume() {
        WindowManager.LayoutParams params = getDialog().getWindow().getAttributes();
        // For example, a 1080 px wide screen at density 3 gives 1080 - 180 = 900 px.
        params.width = ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(60);
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;

        getDialog().getWindow().setAttributes(params);
        getDialog().setCancelable(true);
        getDialog().setCanceledOnTouchOutside(true);
        super.onResume();
    }

    public interface OnStartDayChosenListener {
        void onDayChosen(String day);
    }
}
