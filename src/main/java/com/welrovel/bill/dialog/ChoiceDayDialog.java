/*
 * Shows the days 01 to 31 in a five-column grid and passes the tapped day to a listener the caller
 * sets, as its zero-padded string, or null from the clear button. Every choice closes the dialog.
 * onCreateView builds the day list and connects item clicks to onItemClick, and onResume sizes the
 * window.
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
import butterknife.OnClick;

import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.ConvertUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.welrovel.bill.R;
import com.welrovel.bill.adapter.DayAdapter;

import java.util.ArrayList;
import java.util.List;

public class ChoiceDayDialog extends DialogFragment {
    @BindView(R.id.data_list)
    RecyclerView dataList;

    private DayAdapter adapter;
    private DaySelectListener daySelectListener;

    public static ChoiceDayDialog newInstance() {
        return new ChoiceDayDialog();
    }

    @OnClick(R.id.clear_btn)
    void clearBtn() {
        if (daySelectListener != null) {
            // Null tells the listener the day was cleared; the listener runs before the dialog is
            // dismissed.
            daySelectListener.onDaySelected(null);
        }
        dismiss();
    }

    private void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        if (daySelectListener != null) {
            // The day comes back as its label text, such as "05", not as a number.
            daySelectListener.onDaySelected((String) adapter.getData().get(position));
        }
        dismiss();
    }

    /**
     * Returns this so it can be chained after newInstance.
     */
    public ChoiceDayDialog setDaySelectListener(DaySelectListener daySelectListener) {
        this.daySelectListener = daySelectListener;
        return this;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, R.style.AlertDialogStyle);
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_choice_day, container, false);
        ButterKnife.bind(this, view);
        dataList.setLayoutManager(new GridLayoutManager(getContext(), 5));
        List<String> data = new ArrayList<>();
        // No month is known here, so 29, 30 and 31 are always offered.
        for (int i = 1; i <= 31; i ++) {
            if (i < 10) {
                data.add("0" + i);
            } else {
                data.add(i + "");
            }
        }
        adapter = new DayAdapter(data);
        adapter.setOnItemClickListener((adapter, itemView, position) -> onItemClick(adapter, itemView, position));
        dataList.setAdapter(adapter);
        return view;
    }

    @Override
    public void onResume() {
        WindowManager.LayoutParams params = getDialog().getWindow().getAttributes();
        // The window is the screen width minus 60dp, twice the margin used by the date dialog.
        params.width = ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(60.0F);
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        getDialog().getWindow().setAttributes(params);
        getDialog().setCancelable(true);
        getDialog().setCanceledOnTouchOutside(true);
        super.onResume();
    }

    public interface DaySelectListener {
        void onDaySelected(String day);
    }
}
