package com.welrovel.bill.auto;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.blankj.utilcode.util.ToastUtils;
import com.welrovel.bill.R;
import com.welrovel.bill.activity.base.BaseToolBarActivity;

/**
 * Steps that let automatic bookkeeping read WeChat's payment pages; the toolbar's right text opens
 * WeChat.
 */
public class WechatSettingActivity extends BaseToolBarActivity {

    @BindView(R.id.text_one)
    TextView textOne;
    @BindView(R.id.text_two)
    TextView textTwo;
    @BindView(R.id.text_three)
    TextView textThree;
    @BindView(R.id.text_four)
    TextView textFour;
    @BindView(R.id.image_one)
    ImageView imageOne;
    @BindView(R.id.image_two)
    ImageView imageTwo;
    @BindView(R.id.image_three)
    ImageView imageThree;
    @BindView(R.id.image_four)
    ImageView imageFour;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_wechat_setting;
    }

    @Override
    protected String getTitleText() {
        return "微信设置";
    }

    @Override
    protected int getRightIconRes() {
        return 0;
    }

    @Override
    protected String getRightText() {
        return "打开微信";
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        textOne.setText("1. 在系统设置中开启本应用的无障碍服务");
        textTwo.setText("2. 微信付款后停留在「支付成功」页面，等待记账窗口弹出");
        textThree.setText("3. 查看微信账单详情页面也可以识别并记账");
        textFour.setText("4. 红包、转账的详情页面同样可以识别");
    }

    void rightText() {
        Intent intent = getPackageManager().getLaunchIntentForPackage("com.tencent.mm");
        if (intent == null) {
            ToastUtils.showShort("未安装微信");
            return;
        }
        startActivity(intent);
    }
}
