package com.welrovel.bill.activity.setting;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.widget.EditText;

import androidx.fragment.app.DialogFragment;

import com.welrovel.bill.R;
import com.welrovel.bill.TestApp;
import com.welrovel.bill.activity.MainActivity;
import com.welrovel.bill.activity.Taps;
import com.welrovel.bill.activity.asset.FixedDepositTest;
import com.welrovel.bill.database.action.AssetRepository;
import com.welrovel.bill.database.entity.Asset;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Calendar;

/** Reminders switched on with three days' notice; at the next start a deposit maturing in two days is notified. */
@RunWith(RobolectricTestRunner.class)
public class RepaymentRemindTest {

    @Test
    public void depositMaturingWithinNoticeIsNotified() throws Exception {
        TestApp.signIn();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        Asset asset = new Asset();
        asset.setAssetName("定期");
        asset.setAssetType(1);
        asset.setAssetNumber(5000);
        AssetRepository.addAsset(asset);
        Calendar start = Calendar.getInstance();
        start.add(Calendar.DAY_OF_MONTH, 2);
        start.add(Calendar.YEAR, -1);
        FixedDepositTest.yearDeposit(asset.getAssetId(), 5000, 0, start.getTimeInMillis());

        RepaymentRemindSettingActivity setting = TestApp.open(RepaymentRemindSettingActivity.class);
        TestApp.click(setting.findViewById(R.id.switch_repayment_remind));
        Taps.fingerTap(setting.getWindow().getDecorView(), setting.findViewById(R.id.advance_days_layout));
        DialogFragment days = (DialogFragment) setting.getSupportFragmentManager().findFragmentByTag("advanceDays");
        ((EditText) days.getDialog().findViewById(R.id.input)).setText("3");
        TestApp.click(days.getDialog().findViewById(R.id.confirm));
        assertEquals("提前3天", TestApp.text(setting.getWindow().getDecorView(), R.id.advance_days_value));

        TestApp.open(MainActivity.class);
        NotificationManager notifications = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        TestApp.waitFor(() -> !shadowOf(notifications).getAllNotifications().isEmpty());
        Notification shown = shadowOf(notifications).getAllNotifications().get(0);
        assertEquals("定存到期提醒", shown.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("定期 2天后到期 5,000.00", shown.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
    }
}
