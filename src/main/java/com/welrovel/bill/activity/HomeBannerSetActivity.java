package com.welrovel.bill.activity;

import android.os.Bundle;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.welrovel.bill.R;
import com.welrovel.bill.activity.base.BaseToolBarActivity;
import com.welrovel.bill.database.action.HomeBannerHelper;
import com.welrovel.bill.database.entity.HomeBanner;
import com.welrovel.bill.dialog.CommonListDialog;
import com.welrovel.bill.event.DataChangedEvent2;
import com.welrovel.bill.manager.VipManager;

import org.greenrobot.eventbus.EventBus;

/**
 * Chooses which figures the four slots of the home header show (month spending, budget left,
 * net assets ...) for the current account book. Choosing them is a member function.
 */
public class HomeBannerSetActivity extends BaseToolBarActivity {

    @BindView(R.id.one_data)
    TextView oneData;

    @BindView(R.id.two_data)
    TextView twoData;

    @BindView(R.id.three_data)
    TextView threeData;

    @BindView(R.id.four_data)
    TextView fourData;

    private HomeBanner homeBanner;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_home_banner_set;
    }

    @Override
    protected String getTitleText() {
        return "首页数据";
    }

    @Override
    protected int getRightIconRes() {
        return 0;
    }

    @Override
    protected String getRightText() {
        return "保存";
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        homeBanner = HomeBannerHelper.getCurrentBanner();
        showBanner();
    }

    private void showBanner() {
        oneData.setText(homeBanner.getOneData());
        twoData.setText(homeBanner.getTwoData());
        threeData.setText(homeBanner.getThreeData());
        fourData.setText(homeBanner.getFourData());
    }

    private interface SlotSetter {
        void set(String data);
    }

    private void choiceData(SlotSetter setter) {
        CommonListDialog.newInstance(HomeBanner.dataList)
                .setListener(position -> {
                    setter.set(HomeBanner.dataList.get(position));
                    showBanner();
                }).show(getSupportFragmentManager(), "banner_data");
    }

    @OnClick(R.id.one_data_layout)
    void oneDataLayout() {
        choiceData(homeBanner::setOneData);
    }

    @OnClick(R.id.two_data_layout)
    void twoDataLayout() {
        choiceData(homeBanner::setTwoData);
    }

    @OnClick(R.id.three_data_layout)
    void threeDataLayout() {
        choiceData(homeBanner::setThreeData);
    }

    @OnClick(R.id.four_data_layout)
    void fourDataLayout() {
        choiceData(homeBanner::setFourData);
    }

    @OnClick(R.id.right_text)
    void rightText() {
        if (!VipManager.isVip()) {
            VipManager.showVipTip(this, "首页数据", "开通会员即可自定义首页显示的数据");
            return;
        }
        HomeBannerHelper.saveBanner(homeBanner);
        EventBus.getDefault().post(new DataChangedEvent2());
        finish();
    }
}
