/*
 * Edits one AssetInterest record that describes a card's annual-fee rule, then hands it back to
 * the calling screen as an activity result. The record arrives as a Parcelable extra keyed by the
 * class's simple name, or is created empty. Every picker and edit dialog writes straight into that
 * one instance and then refreshes only its own label. The chosen type code decides which of the
 * times, cost and end-date rows are shown. complete() checks the field that type needs before
 * returning the record under the same key with result code -1.
 */
package com.welrovel.bill.activity.asset;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.welrovel.bill.R;
import com.welrovel.bill.activity.base.BaseNotFullActivity;
import com.welrovel.bill.application.MyApplication;
import com.welrovel.bill.database.action.AssetInterestAction;
import com.welrovel.bill.database.entity.AssetInterest;
import com.welrovel.bill.dialog.BottomEditDialog;
import com.welrovel.bill.dialog.ChoiceDateDialog;
import com.welrovel.bill.dialog.CommonListDialog;
import com.welrovel.bill.manager.VipManager;
import com.welrovel.bill.utils.DateUtils;
import com.welrovel.bill.utils.MoneyFormatUtils;

import java.util.ArrayList;
import java.util.List;

public class AssetInterestActivity extends BaseNotFullActivity {

    @BindView(R.id.type)
    TextView type;
    @BindView(R.id.times)
    TextView times;
    @BindView(R.id.times_layout)
    RelativeLayout timesLayout;
    @BindView(R.id.cost)
    TextView cost;
    @BindView(R.id.cost_layout)
    RelativeLayout costLayout;
    @BindView(R.id.end_time)
    TextView endTime;
    @BindView(R.id.end_time_layout)
    RelativeLayout endTimeLayout;
    @BindView(R.id.start_time)
    TextView startTime;
    @BindView(R.id.interest)
    TextView interest;
    @BindView(R.id.btn_delete)
    ImageView btnDelete;


    /**
     * The record being edited. It is never null after onCreate, and all click handlers share it
     * and change it in place, so complete() returns every edit made on this screen.
     */
    private AssetInterest assetInterest;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_asset_interest;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Extras may be absent, and the parcelable may be missing even when extras exist. Both
        // cases fall back to a fresh record, so the rest of the screen can assume assetInterest is
        // set.
        if (getIntent().getExtras() != null) {
            assetInterest = getIntent().getExtras().getParcelable(AssetInterest.class.getSimpleName());
        }
        if (assetInterest == null) {
            assetInterest = new AssetInterest();
        }
        // Binding must come before refreshViews, because it fills the view fields that method
        // writes to.
        ButterKnife.bind(this);
        refreshViews();
    }

    /**
     * 刷新界面
     */
    private void refreshViews() {
        // The delete button is made visible only for a record with a positive id; nothing here
        // hides it for other records.
        if (assetInterest.getAssetInterestId() > 0) {
            btnDelete.setVisibility(View.VISIBLE);
        }

        refreshType();
        times.setText(assetInterest.getTimes() + "");
        cost.setText(MoneyFormatUtils.formatDecimal2(assetInterest.getCost()));
        interest.setText(MoneyFormatUtils.formatDecimal2(assetInterest.getInterest()));
        if (assetInterest.getEndTime() != 0) {
            endTime.setText(TimeUtils.millis2String(assetInterest.getEndTime(), "yyyy年MM月dd日"));
        }

        // A start time of 0 means unset. It is replaced with the value DateUtils.getDateSeconds
        // builds from the current year with the arguments 0 and 1. That value is written into the
        // record, so it is returned even if the user never opens the start picker.
        if (assetInterest.getStartTime() == 0) {
            assetInterest.setStartTime(DateUtils.getDateSeconds(DateUtils.getYear(System.currentTimeMillis()), 0,1));
        }
        // The start date is shown as month and day only, with no year.
        startTime.setText(TimeUtils.millis2String(assetInterest.getStartTime(), "MM月dd日"));

    }

    /**
     * Offers the five fee types. The list position is stored directly as the type code, so this
     * order must match the codes tested in refreshType and complete(): 0 free forever, 1 waived by
     * usage count, 2 waived by spend amount, 3 waived until a date, 4 always charged.
     */
    @OnClick(R.id.type_layout)
    void typeLayout() {
        List<String> typeList = new ArrayList<>();
        typeList.add("永久免费");
        typeList.add("消费次数免年费");
        typeList.add("消费金额免年费");
        typeList.add("指定日期内免年费");
        typeList.add("永久收取");
        CommonListDialog.newInstance(typeList)
                .setListener(this::onTypeChosen)
                .show(getSupportFragmentManager(), "typeChoice");
    }

    private void onTypeChosen(int position) {
        assetInterest.setType(position);
        refreshType();
    }

    /**
     * Hides all three conditional rows first and then shows at most one, so switching from type 1
     * to type 3 leaves only the end-date row visible. A code outside 0 to 4 leaves the label text
     * unchanged and all three rows hidden.
     */
    private void refreshType() {
        timesLayout.setVisibility(View.GONE);
        costLayout.setVisibility(View.GONE);
        endTimeLayout.setVisibility(View.GONE);
        if (assetInterest.getType() == 0) {
            type.setText("永久免费");
        } else if (assetInterest.getType() == 4) {
            type.setText("永久收取");
        } else if (assetInterest.getType() == 1) {
            type.setText("消费次数免年费");
            timesLayout.setVisibility(View.VISIBLE);
        } else if (assetInterest.getType() == 2) {
            type.setText("消费金额免年费");
            costLayout.setVisibility(View.VISIBLE);
        } else if (assetInterest.getType() == 3) {
            type.setText("指定日期内免年费");
            endTimeLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Only text that isIntegerString accepts is stored; anything else is ignored and the previous
     * count stays. When type is 1, complete() still rejects a stored count that is not above 0.
     */
    @OnClick(R.id.times_layout)
    void timesLayout() {
        new BottomEditDialog(this, "消费次数", "", "请输入消费次数", InputType.TYPE_CLASS_NUMBER)
                .setCallback(new BottomEditDialog.BottomEditListener() {
                    @Override
                    public void onSave(String content) {
                        if (MoneyFormatUtils.isIntegerString(content)) {
                            assetInterest.setTimes(Integer.parseInt(content));
                            times.setText(assetInterest.getTimes() + "");
                        }
                    }

                    @Override
                    public void onDismiss(String content) {

                    }
                })
                .show();
    }

    /**
     * Decimal input is allowed. Text that isNumeric rejects leaves the old amount in place, and an
     * accepted value is shown back through formatDecimal2.
     */
    @OnClick(R.id.cost_layout)
    void costLayout() {
        new BottomEditDialog(this, "消费金额", "", "请输入消费金额",
                InputType.TYPE_CLASS_NUMBER| InputType.TYPE_NUMBER_FLAG_DECIMAL)
                .setCallback(new BottomEditDialog.BottomEditListener() {
                    @Override
                    public void onSave(String content) {
                        if (MoneyFormatUtils.isNumeric(content)) {
                            assetInterest.setCost(MoneyFormatUtils.parseDoubleSafe(content));
                            cost.setText(MoneyFormatUtils.formatDecimal2(assetInterest.getCost()));
                        }
                    }

                    @Override
                    public void onDismiss(String content) {

                    }
                })
                .show();
    }

    @OnClick(R.id.end_time_layout)
    void endTimeLayout() {
        // The picker opens on the stored end time, or on the current time when the end time is
        // still 0.
        ChoiceDateDialog choiceDateDialog = ChoiceDateDialog.newInstance(assetInterest.getEndTime() == 0 ? System.currentTimeMillis() : assetInterest.getEndTime(), false, false);
        choiceDateDialog.setDateSelectListener((tag, time) -> {
            onEndTimeChosen(tag, time);
        });
        choiceDateDialog.show(getSupportFragmentManager(), "choiceEndDate");
    }

    /**
     * Unlike the start date, the end date is shown with its year.
     */
    private void onEndTimeChosen(String tag, long time) {
        assetInterest.setEndTime(time);
        endTime.setText(TimeUtils.millis2String(time, "yyyy年MM月dd日"));
    }

    @OnClick(R.id.start_time_layout)
    void startTimeLayout() {
        ChoiceDateDialog choiceDateDialog = ChoiceDateDialog.newInstance(assetInterest.getStartTime() == 0 ? System.currentTimeMillis() : assetInterest.getStartTime(), false, false);
        choiceDateDialog.setDateSelectListener((tag, time) -> {
            onStartTimeChosen(tag, time);
        });
        choiceDateDialog.show(getSupportFragmentManager(), "choiceEndDate");
    }

    private void onStartTimeChosen(String tag, long time) {
        assetInterest.setStartTime(time);
        startTime.setText(TimeUtils.millis2String(time, "MM月dd日"));
    }

    /**
     * The annual fee itself is never checked by complete(), so any value that passes isNumeric
     * here, including 0, is returned.
     */
    @OnClick(R.id.interest_layout)
    void interestLayout() {
        new BottomEditDialog(this, "年费", "", "请输入年费",
                InputType.TYPE_CLASS_NUMBER| InputType.TYPE_NUMBER_FLAG_DECIMAL)
                .setCallback(new BottomEditDialog.BottomEditListener() {
                    @Override
                    public void onSave(String content) {
                        if (MoneyFormatUtils.isNumeric(content)) {
                            assetInterest.setInterest(MoneyFormatUtils.parseDoubleSafe(content));
                            interest.setText(MoneyFormatUtils.formatDecimal2(assetInterest.getInterest()));
                        }
                    }

                    @Override
                    public void onDismiss(String content) {

                    }
                })
                .show();
    }

    /**
     * Only the field the chosen type relies on is checked. Values left in other fields from an
     * earlier type stay in the record and are returned as they are.
     */
    @OnClick(R.id.btn_complete)
    void complete() {
        // 判断输入是否正确
        if (assetInterest.getType() == 1) {
            if (assetInterest.getTimes() <= 0) {
                ToastUtils.showShort("请输入消费次数");
                return;
            }
        } else if (assetInterest.getType() == 2) {
            if (assetInterest.getCost() <= 0) {
                ToastUtils.showShort("请输入消费金额");
                return;
            }
        } else if (assetInterest.getType() == 3) {
            if (assetInterest.getEndTime() <= 0) {
                ToastUtils.showShort("请设置截止日期");
                return;
            }
        }

        // Non-members may hold one fee record in total. A new record (id 0) is blocked when one
        // already exists. An existing record is blocked only when more than one exists, so a
        // non-member can still edit their single saved record. Example: count 1 with id 0 shows
        // the tip; count 1 with id 5 saves.
        if (MyApplication.getInstance().getCurrentUser().vipType == 0 &&
                ((assetInterest.getAssetInterestId() == 0 && AssetInterestAction.countAllAssetInterests() >= 1)
                ||
                (assetInterest.getAssetInterestId() != 0 && AssetInterestAction.countAllAssetInterests() > 1))) {
            VipManager.showVipTip(this, "信用卡年费", "非会员最多可为1账信用卡设置年费信息");
        } else {
            // The edited record goes back under the same key it arrived with; -1 is
            // Activity.RESULT_OK.
            Bundle bundle = new Bundle();
            bundle.putParcelable(AssetInterest.class.getSimpleName(), assetInterest);
            Intent intent = new Intent();
            intent.putExtras(bundle);
            setResult(-1, intent);
            finish();
        }
    }

    /**
     * Deletion is signalled by RESULT_OK with an intent that carries no AssetInterest extra. This
     * screen removes nothing from storage itself.
     */
    @OnClick(R.id.btn_delete)
    void delete() {
        setResult(-1, new Intent());
        finish();
    }

    /**
     * Finishes without calling setResult, so the caller gets the default canceled result and no
     * edits are returned.
     */
    @OnClick(R.id.btn_back)
    void back() {
        finish();
    }

}
