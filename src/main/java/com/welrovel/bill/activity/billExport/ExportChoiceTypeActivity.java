/*
 * Lets the user choose whether an export is saved locally or sent by email, and returns the choice
 * as a checkType result. The starting choice comes from the caller's checkType extra. Each tap on
 * an option layout changes checkType and redraws the ticks through refreshTicks. The email field
 * is filled from the stored setting on start. On leaving, back, also used for the system back
 * button, validates and stores that address when email is chosen, and always finishes with
 * RESULT_OK.
 */
package com.welrovel.bill.activity.billExport;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.RegexUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.welrovel.bill.R;
import com.welrovel.bill.activity.base.BaseToolBarActivity;
import com.welrovel.bill.database.action.SettingAction;
import com.welrovel.bill.database.entity.ConfigSetting;

public class ExportChoiceTypeActivity extends BaseToolBarActivity {

    /**
     * Values of checkType. Any other value, such as 0 from a missing extra, shows no tick at all
     * and is returned unchanged.
     */
    public final static int SAVE_LOCAL = 1;
    public final static int SEND_EMAIL = 2;

    @BindView(R.id.save_local_tick)
    ImageView saveLocalTick;
    @BindView(R.id.send_email_tick)
    ImageView sendEmailTick;
    @BindView(R.id.save_local_layout)
    RelativeLayout saveLocalLayout;
    @BindView(R.id.send_email_layout)
    RelativeLayout sendEmailLayout;
    @BindView(R.id.email_set_layout)
    LinearLayout emailSetLayout;
    @BindView(R.id.email_address)
    EditText emailAddress;

    private int checkType;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_export_choice_type;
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
    protected String getTitleText() {
        return "选择导出方式";
    }

    @Override
    protected void back() {
        if (checkType == SEND_EMAIL) {
            // 保存邮箱设置
            String email = emailAddress.getText().toString();
            // An empty or malformed address does not block leaving: the choice falls back to
            // SAVE_LOCAL, and that is what the caller receives.
            if (TextUtils.isEmpty(email)) {
                ToastUtils.showShort("邮箱为空");
                checkType = SAVE_LOCAL;
            } else if (!RegexUtils.isEmail(email)) {
                ToastUtils.showShort("邮箱地址错误");
                checkType = SAVE_LOCAL;
            } else {
                // Only a valid address is written to the stored settings, where onCreate reads it
                // the next time the screen opens.
                ConfigSetting settings = SettingAction.getConfigSetting();
                settings.setEmail(email);
                SettingAction.saveSetting(settings);
            }
        }
        Intent data = new Intent();
        data.putExtra("checkType", checkType);
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    public void onBackPressed() {
        back();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Views must be bound before the email field is filled and the ticks are drawn.
        ButterKnife.bind(this);

        checkType = getIntent().getExtras().getInt("checkType");
        ConfigSetting settings = SettingAction.getConfigSetting();
        if (settings != null && !TextUtils.isEmpty(settings.getEmail())) {
            emailAddress.setText(settings.getEmail());
        }
        refreshTicks();
    }

    @OnClick(R.id.save_local_layout)
    void saveLocal() {
        checkType = SAVE_LOCAL;
        refreshTicks();
    }

    @OnClick(R.id.send_email_layout)
    void sendEmail() {
        checkType = SEND_EMAIL;
        refreshTicks();
    }

    private void refreshTicks() {
        // Everything is hidden first so that only the tick for the current choice shows, and the
        // email input appears only with the email option.
        saveLocalTick.setVisibility(View.GONE);
        sendEmailTick.setVisibility(View.GONE);
        emailSetLayout.setVisibility(View.GONE);
        switch (checkType) {
            case SAVE_LOCAL:
                saveLocalTick.setVisibility(View.VISIBLE);
                break;
            case SEND_EMAIL:
                sendEmailTick.setVisibility(View.VISIBLE);
                emailSetLayout.setVisibility(View.VISIBLE);
                break;
        }
    }
}
