/*
 * Lets the user pick the date range for an export and hands the choice back to the calling screen
 * as an activity result. The caller's intent supplies the preset choice and both bounds. Each
 * preset row click sets checkType and calls refreshCheckViews, which shows one tick and, only for
 * the custom choice, the two date rows. Tapping a date row opens a ChoiceDateDialog whose callback
 * clamps the picked time against the other bound. Leaving the screen, by toolbar or by system
 * back, always goes through back(), which returns the choice with RESULT_OK.
 */
package com.welrovel.bill.activity.billExport;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.TimeUtils;
import com.welrovel.bill.R;
import com.welrovel.bill.activity.base.BaseToolBarActivity;
import com.welrovel.bill.dialog.ChoiceDateDialog;

public class ExportChoiceDateActivity extends BaseToolBarActivity {

    /**
     * Preset codes stored in checkType and sent back under "checkType"; refreshCheckViews matches
     * on these exact values, so the caller must use the same numbers.
     */
    public static final int CHECK_THIS_MONTH = 1;

    public static final int CHECK_LAST_MONTH = 2;

    public static final int CHECK_THIS_YEAR = 3;

    public static final int CHECK_ALL = 4;

    public static final int CHECK_SELF = 5;

    @BindView(R.id.this_month_tick)
    ImageView thisMonthTick;
    @BindView(R.id.last_month_tick)
    ImageView lastMonthTick;
    @BindView(R.id.this_year_tick)
    ImageView thisYearTick;
    @BindView(R.id.all_tick)
    ImageView allTick;
    @BindView(R.id.self_tick)
    ImageView selfTick;
    @BindView(R.id.start_date_layout)
    RelativeLayout startDateLayout;
    @BindView(R.id.start_time)
    TextView startTimeText;
    @BindView(R.id.end_date_layout)
    RelativeLayout endDateLayout;
    @BindView(R.id.end_time)
    TextView endTimeText;

    /**
     * Current choice; stays 0 if the caller sent no "checkType", in which case refreshCheckViews
     * shows no tick at all.
     */
    private int checkType;
    /**
     * Range bounds in epoch milliseconds. They are kept while a preset is chosen, so switching
     * back to the custom choice shows the dates last set.
     */
    private long startTime;
    private long endTime;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_export_choice_date;
    }

    @Override
    protected String getTitleText() {
        return "选择期限";
    }

    @Override
    protected String getRightText() {
        return null;
    }

    @Override
    protected int getRightIconRes() {
        return 0;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        // getExtras() must be non-null here, so the caller has to put at least one extra. Missing
        // keys read as 0, and a 0 time is shown as the epoch date.
        checkType = getIntent().getExtras().getInt("checkType");
        startTime = getIntent().getExtras().getLong("startTime");
        endTime = getIntent().getExtras().getLong("endTime");
        startTimeText.setText(TimeUtils.millis2String(startTime, "yyyy年MM月dd日"));
        endTimeText.setText(TimeUtils.millis2String(endTime, "yyyy年MM月dd日"));
        refreshCheckViews();
    }

    /**
     * Clamps so the start never passes the end: with endTime on the 10th and a pick on the 15th,
     * the start becomes the 10th. Text and field are updated together, so the shown date always
     * matches what back() returns.
     */
    private void updateStartTime(String tag, long time) {
        if (time > endTime) {
            time = endTime;
        }
        startTimeText.setText(TimeUtils.millis2String(time, "yyyy年MM月dd日"));
        startTime = time;
    }

    /**
     * Mirror of updateStartTime: a pick earlier than startTime is raised to startTime, so the
     * range can shrink to a single instant but never ends up reversed.
     */
    private void updateEndTime(String tag, long time) {
        if (time < startTime) {
            time = startTime;
        }
        endTimeText.setText(TimeUtils.millis2String(time, "yyyy年MM月dd日"));
        endTime = time;
    }

    /**
     * Hides everything first so that only the current choice's views remain visible; an unmatched
     * checkType falls through the switch and leaves all of them hidden.
     */
    private void refreshCheckViews() {
        thisMonthTick.setVisibility(View.GONE);
        lastMonthTick.setVisibility(View.GONE);
        thisYearTick.setVisibility(View.GONE);
        allTick.setVisibility(View.GONE);
        selfTick.setVisibility(View.GONE);
        startDateLayout.setVisibility(View.GONE);
        endDateLayout.setVisibility(View.GONE);
        switch (checkType) {
            case CHECK_THIS_MONTH:
                thisMonthTick.setVisibility(View.VISIBLE);
                break;
            case CHECK_LAST_MONTH:
                lastMonthTick.setVisibility(View.VISIBLE);
                break;
            case CHECK_THIS_YEAR:
                thisYearTick.setVisibility(View.VISIBLE);
                break;
            case CHECK_ALL:
                allTick.setVisibility(View.VISIBLE);
                break;
            case CHECK_SELF:
                selfTick.setVisibility(View.VISIBLE);
                startDateLayout.setVisibility(View.VISIBLE);
                endDateLayout.setVisibility(View.VISIBLE);
                break;
        }
    }

    @OnClick(R.id.start_date_layout)
    void startDate() {
        // Opens the picker at the current start. The dialog reports the picked time through the
        // listener, not through a return value.
        ChoiceDateDialog dialog = ChoiceDateDialog.newInstance(startTime, true, false);
        dialog.setDateSelectListener((tag, time) -> updateStartTime(tag, time));
        dialog.show(getSupportFragmentManager(), "choiceStartDate");
    }

    @OnClick(R.id.end_date_layout)
    void endDate() {
        ChoiceDateDialog dialog = ChoiceDateDialog.newInstance(endTime, true, false);
        dialog.setDateSelectListener((tag, time) -> updateEndTime(tag, time));
        dialog.show(getSupportFragmentManager(), "choiceEndDate");
    }

    @OnClick(R.id.this_month_layout)
    void thisMonth() {
        checkType = CHECK_THIS_MONTH;
        refreshCheckViews();
    }

    @OnClick(R.id.last_month_layout)
    void lastMonth() {
        checkType = CHECK_LAST_MONTH;
        refreshCheckViews();
    }

    @OnClick(R.id.this_year_layout)
    void thisYear() {
        checkType = CHECK_THIS_YEAR;
        refreshCheckViews();
    }

    @OnClick(R.id.all_layout)
    void all() {
        checkType = CHECK_ALL;
        refreshCheckViews();
    }

    @OnClick(R.id.self_layout)
    void self() {
        checkType = CHECK_SELF;
        refreshCheckViews();
    }

    /**
     * Routes the system back key through back() so the result is set before finishing; otherwise
     * the caller would get no "checkType".
     */
    @Override
    public void onBackPressed() {
        back();
    }

    @Override
    protected void back() {
        // The bounds are only put when the custom choice is active, so for presets only the code
        // is returned. RESULT_OK is sent whichever way the screen is left.
        Intent intent = new Intent();
        intent.putExtra("checkType", checkType);
        if (checkType == CHECK_SELF) {
            intent.putExtra("startTime", startTime);
            intent.putExtra("endTime", endTime);
        }
        setResult(RESULT_OK, intent);
        finish();
    }

}
