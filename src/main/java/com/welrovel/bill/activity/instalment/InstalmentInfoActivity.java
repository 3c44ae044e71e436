/*
 * Shows one instalment plan as a per-period schedule, with principal and service-fee totals, for
 * the account it is charged to. onCreate reads the instalment and account ids, binds the views and
 * builds the list adapter. Every onStart reloads both records, fills the header and hands
 * computeSchedule to a cached executor. That worker builds one InstalmentInfo per period with its
 * amount, fee, charge date and a repayment date derived from the account's statement settings. It
 * accumulates the totals into shared fields and posts showSchedule back to the main thread, while
 * the adapter's callback later lowers the same totals through removeAmounts.
 */
package com.welrovel.bill.activity.instalment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.TimeUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.welrovel.bill.R;
import com.welrovel.bill.activity.base.BaseToolBarActivity;
import com.welrovel.bill.adapter.InstalmentAdapter2;
import com.welrovel.bill.database.action.AssetRepository;
import com.welrovel.bill.database.action.InstalmentHelper;
import com.welrovel.bill.database.entity.Asset;
import com.welrovel.bill.database.entity.Instalment;
import com.welrovel.bill.dialog.LoadingDialog;
import com.welrovel.bill.entity.DayInfo;
import com.welrovel.bill.entity.InstalmentInfo;
import com.welrovel.bill.entity.InstalmentSelfInfo;
import com.welrovel.bill.utils.ActivityLauncher;
import com.welrovel.bill.utils.AppExecutors;
import com.welrovel.bill.utils.DateUtils;
import com.welrovel.bill.utils.MoneyFormatUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class InstalmentInfoActivity extends BaseToolBarActivity {

    @BindView(R.id.instalment_info_list)
    RecyclerView instalmentInfoList;
    @BindView(R.id.number)
    TextView numberView;
    @BindView(R.id.service)
    TextView serviceView;
    @BindView(R.id.service_type)
    TextView serviceTypeView;
    @BindView(R.id.number_type)
    TextView numberTypeView;

    private LoadingDialog loadingDialog;
    /**
     * 分期信息id
     */
    private long instalmentId;
    /**
     * 账户id
     */
    private long assetId;
    private Instalment instalment;
    private Asset asset;
    private InstalmentAdapter2 adapter;
    /**
     * Running totals set on the main thread from the result computeSchedule posts, and read or
     * reduced there by showSchedule and removeAmounts; they hold the computed values only after
     * the posted showSchedule has run.
     */
    double totalAmount = 0;
    double totalServiceCost = 0;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_instalment_info;
    }

    @Override
    protected int getRightIconRes() {
        return 0;
    }

    @Override
    protected String getRightText() {
        return "编辑";
    }

    @Override
    protected String getTitleText() {
        return "分期详情";
    }

    /**
     * Opens the editor with the loaded instalment's id under the key "id"; instalment stays null
     * until loadInstalment has found a record.
     */
    @OnClick(R.id.right_text)
    void editInstalment() {
        Bundle bundle = new Bundle();
        bundle.putLong("id", instalment.getInstalmentId());
        ActivityLauncher.startActivityWithExtras(this, EditInstalmentActivity.class, bundle);
    }

    /**
     * Reloads the instalment and the account on every start; if either lookup returns null the
     * screen closes before the loading dialog is shown.
     */
    @SuppressLint("SetTextI18n")
    private void loadInstalment() {
        instalment = InstalmentHelper.findByInstalmentId(instalmentId);
        adapter.setInstalment(instalment);
        if (instalment == null) {
            finish();
            return;
        }

        asset = AssetRepository.findAssetById(assetId);
        if (asset == null) {
            finish();
            return;
        }

        loadingDialog.show();

        // These header values come straight from the record and are replaced by the computed
        // totals once showSchedule runs.
        numberView.setText("本金：" + MoneyFormatUtils.formatDecimal2(instalment.getTotalNumber()));
        serviceView.setText("服务费：" + MoneyFormatUtils.formatDecimal2(instalment.getServiceNumber()));
        // Types 2 and 3 show a note beside the fee, type 4 shows one beside the principal and type
        // 1 hides both; any other value leaves the labels as they were.
        switch (instalment.getServiceType()) {
            case 1:
                numberTypeView.setVisibility(View.GONE);
                serviceTypeView.setVisibility(View.GONE);
                break;
            case 2:
                numberTypeView.setVisibility(View.GONE);
                serviceTypeView.setVisibility(View.VISIBLE);
                serviceTypeView.setText("(首期收取)");
                break;
            case 3:
                numberTypeView.setVisibility(View.GONE);
                serviceTypeView.setVisibility(View.VISIBLE);
                serviceTypeView.setText("(立即收取)");
                break;
            case 4:
                numberTypeView.setText("到期收取");
                numberTypeView.setVisibility(View.VISIBLE);
                serviceTypeView.setVisibility(View.GONE);
                break;
        }


        // computeSchedule posts its own result back to the main thread, so nothing after this call
        // may rely on the totals being updated.
        AppExecutors.executeCached(this::computeSchedule);
    }

    /**
     * Must run in onCreate before the first onStart, since loadInstalment hands the loaded record
     * to this adapter.
     */
    private void initList() {
        adapter = new InstalmentAdapter2(new ArrayList<>());
        instalmentInfoList.setLayoutManager(new LinearLayoutManager(this));
        instalmentInfoList.setHasFixedSize(true);
        instalmentInfoList.setNestedScrollingEnabled(false);
        instalmentInfoList.setAdapter(adapter);
        // The adapter reports amounts to take off the header totals; see removeAmounts.
        adapter.setOnServiceChangeListener(this::removeAmounts);
    }

    /**
     * Runs on the main thread with the totals computeSchedule left in the fields, and replaces the
     * adapter's whole list.
     */
    private void showSchedule(List<InstalmentInfo> instalmentInfos) {
        numberView.setText("本金：" + MoneyFormatUtils.formatDecimal2(totalAmount));
        serviceView.setText("服务费：" + MoneyFormatUtils.formatDecimal2(totalServiceCost));
        loadingDialog.dismissDelayed();
        adapter.setList(instalmentInfos);
    }

    /**
     * Reads the instalment and asset fields set by loadInstalment, so it may only start after both
     * lookups succeeded; periods are numbered from 1 and begin in the month of the instalment's
     * in-asset time.
     */
    private void computeSchedule() {
        List<InstalmentInfo> instalmentInfos = new ArrayList<>();
        int year = DateUtils.getYear(instalment.getInAssetTime());
        int month = DateUtils.getMonth(instalment.getInAssetTime());

        // Per-period overrides parsed from the JSON in selfInfo and keyed by period number; a null
        // or empty string leaves the map empty, and a duplicate period keeps the last entry.
        HashMap<Integer, InstalmentSelfInfo> selfInfoHashMap = new HashMap<>();
        if (!TextUtils.isEmpty(instalment.getSelfInfo())) {
            Gson gson = new Gson();
            List<InstalmentSelfInfo> selfInfos = gson.fromJson(instalment.getSelfInfo(), new TypeToken<List<InstalmentSelfInfo>>(){}.getType());
            for (InstalmentSelfInfo selfInfo : selfInfos) {
                selfInfoHashMap.put(selfInfo.getPeriods(), selfInfo);
            }
        }


        // Local sums so that a reload on a later onStart does not add onto the previous totals.
        double amountSum = 0;
        double serviceSum = 0;
        // With zero periods the list stays empty and both totals stay 0.
        for (int i = 1; i <= instalment.getPeriods(); i++) {
            InstalmentInfo instalmentInfo = new InstalmentInfo();
            instalmentInfo.setPeriods(i);
            instalmentInfo.setNumber(InstalmentHelper.getPeriodAmount(instalment, i, selfInfoHashMap));
            instalmentInfo.setServiceCost(InstalmentHelper.getPeriodServiceCost(instalment, i, selfInfoHashMap));


            // Charge date for this period: the current loop year and month with the start date's
            // day of month, capped by the value DateUtils.getMaxDayOfMonthOf returns.
            long time = TimeUtils.string2Millis(
                    year + "."
                            + month + "."
                            + Math.min(DateUtils.getMaxDayOfMonthOf(year, month - 1), DateUtils.getDayOfMonth(instalment.getInAssetTime())),
                    "yyyy.MM.dd");
            instalmentInfo.setDate(TimeUtils.millis2String(time, "yyyy-MM-dd"));

            // Offset passed to getDayRange: 0 when the account has no out-account date, otherwise
            // the number parsed from getCurrentOutAccountDate; a non-numeric value makes parseInt
            // throw NumberFormatException and ends the worker.
            int offsetDay;
            if (TextUtils.isEmpty(asset.getOutAccountDate())) {
                offsetDay = 0;
            } else {
                offsetDay = Integer.parseInt(asset.getCurrentOutAccountDate());
            }
            DayInfo dayInfo = InstalmentHelper.getDayRange(offsetDay, time);
            // outBillDay is the day of month of the statement range's last day and is the
            // reference point for the due date.
            int outBillDay = DateUtils.getDayOfMonth(dayInfo.getMaxDay());
            int inBillDay = 0;
            int dayOffset = 0;
            // 出账日，还款日
            if (!TextUtils.isEmpty(asset.getInAccountDate())) {
                // A value such as "出账日10" means ten days after the statement day, so with
                // outBillDay 20 it gives 30; a plain number is a fixed day of month.
                if (asset.getInAccountDate().startsWith("出账日")) {
                    inBillDay = Integer.parseInt(asset.getInAccountDate().replace("出账日", "")) + outBillDay;
                } else {
                    inBillDay = Integer.parseInt(asset.getInAccountDate());
                }
                // A due day past the month's end is clamped to the last day and the excess kept in
                // dayOffset: day 30 in a 28-day month becomes 28 with dayOffset 2.
                int maxDay = DateUtils.getMaxDayOfMonth(dayInfo.getMaxDay());
                if (inBillDay > maxDay) {
                    dayOffset = inBillDay - maxDay;
                    inBillDay = maxDay;
                }
            } else {
                // Without a repayment setting the due day is the last day of the statement month.
                inBillDay = DateUtils.getMaxDayOfMonth(dayInfo.getMaxDay());
            }

            // A due day after the statement day falls in the statement's own month and is then
            // shifted by dayOffset, so the example's day 28 plus 2 days lands in the next month; a
            // clamped day equal to the statement day also takes this branch.
            if (inBillDay > outBillDay || (inBillDay == outBillDay && dayOffset > 0)) {
                instalmentInfo.setRepaymentDay(TimeUtils.millis2String(DateUtils.shiftDays(TimeUtils.string2Millis(DateUtils.getYear(dayInfo.getMaxDay()) + "."
                        + DateUtils.getMonth(dayInfo.getMaxDay()) + "."
                        + inBillDay, "yyyy.MM.dd"), dayOffset), "yyyy-MM-dd"));
            } else {
                // Otherwise the due day lies in the following month: statement day 20 with fixed
                // due day 5 gives the 5th of next month, and December rolls over to January of the
                // next year.
                int m = DateUtils.getMonth(dayInfo.getMaxDay()) + 1;
                int y = DateUtils.getYear(dayInfo.getMaxDay());
                if (m > 12) {
                    m = 1;
                    y += 1;
                }
                instalmentInfo.setRepaymentDay(TimeUtils.millis2String(TimeUtils.string2Millis(y + "."
                        + m + "."
                        + inBillDay, "yyyy.MM.dd"), "yyyy-MM-dd"));
            }

            // The fee is taken out of each period's number for the principal: a period of 105 with
            // fee 5 adds 100 to amountSum and 5 to serviceSum.
            amountSum = amountSum + instalmentInfo.getNumber() - instalmentInfo.getServiceCost();
            serviceSum += instalmentInfo.getServiceCost();

            instalmentInfos.add(instalmentInfo);

            // Advance the charge month, wrapping 12 to 1 and moving to the next year.
            month++;

            if (month > 12) {
                month = 1;
                year++;
            }
        }

        // Views may only be touched on the main thread, so the finished list is handed over by
        // posting.
        final double amount = amountSum;
        final double service = serviceSum;
        AppExecutors.postToMain(() -> {
            totalAmount = amount;
            totalServiceCost = service;
            showSchedule(instalmentInfos);
        });
    }

    /**
     * Subtracts the given amounts from the header totals and refreshes both labels; the list
     * itself is left unchanged.
     */
    private void removeAmounts(double number, double serviceCost) {
        totalAmount -= number;
        totalServiceCost -= serviceCost;
        numberView.setText("本金：" + MoneyFormatUtils.formatDecimal2(totalAmount));
        serviceView.setText("服务费：" + MoneyFormatUtils.formatDecimal2(totalServiceCost));
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Both ids default to 0 when the extras are missing; the lookups in loadInstalment then
        // decide whether the screen closes.
        instalmentId = getIntent().getLongExtra("instalmentId", 0);
        assetId = getIntent().getLongExtra("assetId", 0);

        loadingDialog = new LoadingDialog(this)
                .build()
                .setMessage("正在加载数据...");

        // Views must be bound before initList touches instalmentInfoList.
        ButterKnife.bind(InstalmentInfoActivity.this);
        initList();
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Reloading here refreshes the schedule every time the screen becomes visible again,
        // including after returning from the editor.
        loadInstalment();
    }
}
