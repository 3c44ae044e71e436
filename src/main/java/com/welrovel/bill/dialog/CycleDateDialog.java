/*
 * Lets the user choose how a record repeats, starting from a reference time and an optional
 * earlier choice passed to newInstance. The first row holds the custom choice, the rest are fixed
 * patterns whose labels come from the weekday, day of month and date of that time. Tapping the
 * first row opens CycleDateSelfDialog and copies its result into that row; any other row becomes
 * the selection directly. The selection lives in cycleDate and is handed to the listener when
 * confirm is pressed.
 */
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

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.welrovel.bill.R;
import com.welrovel.bill.adapter.CycleDateAdapter;
import com.welrovel.bill.entity.CycleDate;
import com.welrovel.bill.utils.DateUtils;

import java.util.ArrayList;
import java.util.List;

public class CycleDateDialog extends DialogFragment {

    /**
     * Reference time in milliseconds from which the weekly, monthly and yearly rows take their
     * weekday, day and month.
     */
    private long currentTime;

    @BindView(R.id.data_list)
    RecyclerView dataList;

    CycleDateAdapter adapter;

    /**
     * The current selection, shared by populateCycleDates, the click handler and confirm; it is
     * null when no earlier choice was passed.
     */
    CycleDate cycleDate;

    private SelectListener listener;

    public static CycleDateDialog newInstance(long currentTime, CycleDate cycleDate) {
        CycleDateDialog cycleDateDialog = new CycleDateDialog();
        Bundle bundle = new Bundle();
        bundle.putLong("currentTime", currentTime);
        bundle.putParcelable(CycleDate.class.getSimpleName(), cycleDate);
        cycleDateDialog.setArguments(bundle);
        return cycleDateDialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        currentTime = arguments.getLong("currentTime");
        cycleDate = arguments.getParcelable(CycleDate.class.getSimpleName());
        setStyle(STYLE_NO_TITLE, R.style.AlertDialogStyle);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_cycle_date, container, false);
        ButterKnife.bind(this, view);

        dataList.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new CycleDateAdapter(new ArrayList<>());
        dataList.setAdapter(adapter);
        adapter.setOnItemClickListener(this::onItemClicked);

        populateCycleDates();
        return view;
    }

    private void populateCycleDates() {
        int dayOfWeek = DateUtils.getDayOfWeek(currentTime);
        int dayOfMonth = DateUtils.getDayOfMonth(currentTime);
        int month = DateUtils.getMonth(currentTime);
        List<CycleDate> cycleDates = new ArrayList<>();
        // An earlier choice with getNum above zero occupies the first row itself, so a later
        // custom edit changes that very object; otherwise a new placeholder row is used.
        if (cycleDate == null || cycleDate.getNum() <= 0) {
            cycleDates.add(new CycleDate("自定义", CycleDate.MODE_SELF));
        } else {
            cycleDates.add(cycleDate);
        }
        cycleDates.add(new CycleDate("每天", CycleDate.MODE_EVERY_DAY));
        cycleDates.add(new CycleDate(CycleDate.MODE_EVERY_WEEK, "每周（" + DateUtils.getWeekdayName(dayOfWeek) + "）", dayOfWeek));
        // With a reference time on the 15th this row reads 每月（15日） and carries day 15.
        cycleDates.add(new CycleDate(CycleDate.MODE_EVERY_MONTH, dayOfMonth, "每月（" + dayOfMonth + "日）"));
        cycleDates.add(new CycleDate("每年（" + TimeUtils.millis2String(currentTime, "MM月dd日") + "）", CycleDate.MODE_EVERY_YEAR, month, dayOfMonth));
        cycleDates.add(new CycleDate("工作日（周一至周五）", CycleDate.MODE_EVERY_WORK_DAY));
        cycleDates.add(new CycleDate("法定工作日", CycleDate.MODE_EVERY_WORK_DAY_LEGAL));
        cycleDates.add(new CycleDate("法定节假日", CycleDate.MODE_EVERY_LEGAL_HOLIDAYS));

        // With no earlier choice, the daily row at index 1 is preselected.
        if (cycleDate == null) {
            cycleDate = cycleDates.get(1);
        }
        adapter.setList(cycleDates);
        adapter.setSelectedDate(cycleDate);
    }

    private void onItemClicked(BaseQuickAdapter adapter, View view, int position) {
        // This local shadows the field, which is why the listener below writes through
        // CycleDateDialog.this.
        CycleDate cycleDate = (CycleDate) adapter.getData().get(position);
        // Index 0 is always the custom row, so only that position opens the custom editor.
        if (position == 0) {
            CycleDateSelfDialog cycleDateSelfDialog = CycleDateSelfDialog.newInstance(cycleDate);
            cycleDateSelfDialog.setListener(new CycleDateSelfDialog.CycleDateListener() {
                @Override
                public void onSelected(CycleDate date) {
                    // Copies every field into the existing first-row object rather than swapping
                    // in the result, so the list keeps the same instance.
                    cycleDate.setMsg(date.getMsg());
                    cycleDate.setMode(date.getMode());
                    cycleDate.setMonth(date.getMonth());
                    cycleDate.setMonthDay(date.getMonthDay());
                    cycleDate.setWeekdays(date.getWeekdays());
                    cycleDate.setMonthDays(date.getMonthDays());
                    cycleDate.setMonthLast(date.isMonthLast());
                    cycleDate.setNum(date.getNum());
                    CycleDateDialog.this.cycleDate = cycleDate;
                    CycleDateDialog.this.adapter.setSelectedDate(CycleDateDialog.this.cycleDate);
                }

                // Cancelling the custom editor leaves the current selection as it was.
                @Override
                public void cancel() {

                }
            });
            // The child fragment manager ties the custom editor to this dialog.
            cycleDateSelfDialog.show(getChildFragmentManager(), "cycleDateSelf");
        } else {
            CycleDateDialog.this.cycleDate = cycleDate;
            CycleDateDialog.this.adapter.setSelectedDate(CycleDateDialog.this.cycleDate);
        }
    }

    @Override
    public void onResume() {
        // Runs on every resume, setting the width to screen width minus 60 dp and letting the
        // height follow the content.
        WindowManager.LayoutParams layoutParams = getDialog().getWindow().getAttributes();
        layoutParams.width = ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(60.0F);
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        getDialog().getWindow().setAttributes(layoutParams);
        getDialog().setCancelable(true);
        getDialog().setCanceledOnTouchOutside(true);
        super.onResume();
    }

    @OnClick(R.id.cancel)
    void cancel() {
        dismiss();
        if (listener != null) {
            listener.cancel();
        }
    }

    @OnClick(R.id.confirm)
    void confirm() {
        // Dismisses first, then reports the current selection, which may be the object passed to
        // newInstance.
        dismiss();
        if (listener != null) {
            listener.onSelected(cycleDate);
        }
    }

    public CycleDateDialog setListener(SelectListener listener) {
        this.listener = listener;
        return this;
    }

    public interface SelectListener {
        void onSelected(CycleDate cycleDate);

        void cancel();
    }

}
