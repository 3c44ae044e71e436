package com.welrovel.bill.activity.setting.collect;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.blankj.utilcode.util.DeviceUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.welrovel.bill.R;
import com.welrovel.bill.activity.base.BaseToolBarActivity;
import com.welrovel.bill.application.MyApplication;
import com.welrovel.bill.http.entity.User;

/**
 * Lists the personal information the app keeps about the signed-in user and the device, as the
 * privacy policy promises.
 */
public class CollectUserInfoActivity extends BaseToolBarActivity {

    @BindView(R.id.user_name)
    TextView userName;

    @BindView(R.id.user_email)
    TextView userEmail;

    @BindView(R.id.user_phone)
    TextView userPhone;

    @BindView(R.id.register_time)
    TextView registerTime;

    @BindView(R.id.device_model)
    TextView deviceModel;

    @BindView(R.id.system_version)
    TextView systemVersion;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_collect_user_info;
    }

    @Override
    protected String getTitleText() {
        return "个人信息收集清单";
    }

    @Override
    protected int getRightIconRes() {
        return 0;
    }

    @Override
    protected String getRightText() {
        return null;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        User user = MyApplication.getInstance().getCurrentUser();
        if (user != null) {
            userName.setText(orNone(user.getName()));
            userEmail.setText(orNone(user.getEmail()));
            userPhone.setText(orNone(user.getPhone()));
            registerTime.setText(user.getRegisterTime() == 0 ? "未收集" : TimeUtils.millis2String(user.getRegisterTime(), "yyyy-MM-dd HH:mm"));
        }
        deviceModel.setText(DeviceUtils.getManufacturer() + " " + DeviceUtils.getModel());
        systemVersion.setText("Android " + DeviceUtils.getSDKVersionName());
    }

    private static String orNone(String value) {
        return TextUtils.isEmpty(value) ? "未收集" : value;
    }
}
