package com.welrovel.bill.activity.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.welrovel.bill.R;
import com.welrovel.bill.TestApp;
import com.welrovel.bill.activity.Taps;
import com.welrovel.bill.auto.NotifySettingActivity;
import com.welrovel.bill.database.action.NotifySettingHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** The about screen with its privacy policy page, the QR scanner's result, and the ongoing notification's settings. */
@RunWith(RobolectricTestRunner.class)
public class SettingScreensTest {

    @Test
    public void aboutOpensPrivacyPolicy() {
        TestApp.signIn();
        AboutUsActivity about = TestApp.open(AboutUsActivity.class);
        TestApp.click(about.findViewById(R.id.privacy_policy));
        PrivacyPolicyActivity privacy = TestApp.open(PrivacyPolicyActivity.class, TestApp.nextStarted());
        WebView page = privacy.findViewById(R.id.web_view);
        assertEquals("https://www.billapp.example/doc/privacyPolicy.html", shadowOf(page).getLastLoadedUrl());
        assertTrue(page.getSettings().getJavaScriptEnabled());
    }

    @Test
    public void scannedCodeIsHandedBack() {
        TestApp.signIn();
        QrCodeScanActivity scan = TestApp.open(QrCodeScanActivity.class);
        scan.onScanResultCallback(new Result("", null, null, BarcodeFormat.QR_CODE));
        assertEquals("未扫描到任何数据", TestApp.toast());
        assertFalse(scan.isFinishing());
        scan.onScanResultCallback(new Result("http://192.0.2.1:8066/download/backup.zip", null, null, BarcodeFormat.QR_CODE));
        assertTrue(scan.isFinishing());
        assertEquals("http://192.0.2.1:8066/download/backup.zip", shadowOf(scan).getResultIntent().getStringExtra("content"));
    }

    private static String lastBroadcast() {
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        return sent.get(sent.size() - 1).getAction();
    }

    @Test
    public void notificationSettingsAreKeptAndSentToTheService() {
        TestApp.signIn();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        NotifySettingActivity notify = TestApp.open(NotifySettingActivity.class);
        View root = notify.getWindow().getDecorView();
        assertTrue("shown by default", NotifySettingHelper.isShowNotify());
        TestApp.click(notify.findViewById(R.id.switch_notify_show));
        assertFalse(NotifySettingHelper.isShowNotify());
        assertEquals("com.welrovel.bill.remove_notify", lastBroadcast());
        TestApp.click(notify.findViewById(R.id.switch_notify_show));
        assertTrue(NotifySettingHelper.isShowNotify());
        assertEquals("com.welrovel.bill.start_notify", lastBroadcast());

        TestApp.click(notify.findViewById(R.id.notify_style_layout));
        Taps.tap(Taps.dialog(), "自定义");
        assertEquals(1, NotifySettingHelper.getNotifyStyle());
        assertEquals("自定义", TestApp.text(root, R.id.notify_style));
        assertEquals(View.VISIBLE, notify.findViewById(R.id.self_notify_layout).getVisibility());
    }
}
