package com.welrovel.bill.activity.vip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.welrovel.bill.R;
import com.welrovel.bill.TestApp;
import com.welrovel.bill.application.MyApplication;
import com.welrovel.bill.database.entity.OpenVip;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.RobolectricTestRunner;

/** The VIP screen and invitations, against the backend and billing stand-ins: nothing is ever paid. */
@RunWith(RobolectricTestRunner.class)
public class VipTest {

    @Before
    public void setUp() throws Exception {
        TestApp.startBackend();
        TestApp.signInOnline("member@example.com");
    }

    @After
    public void tearDown() {
        TestApp.stopBackend();
    }

    @Test
    public void plansAreShownAndPaymentStaysUnpaid() throws Exception {
        OpenVipActivity activity = TestApp.open(OpenVipActivity.class);
        TestApp.waitFor(() -> TestApp.text(activity.getWindow().getDecorView(), R.id.year_vip_price).equals("48.0"));
        assertEquals("6.0", TestApp.text(activity.getWindow().getDecorView(), R.id.month_vip_price));
        assertEquals("¥72.0", TestApp.text(activity.getWindow().getDecorView(), R.id.old_cost));

        activity.findViewById(R.id.year_vip_choice).performClick();
        TestApp.idle();
        assertTrue(activity.findViewById(R.id.year_vip_choice).isSelected());
        activity.findViewById(R.id.wechat_pay).performClick();
        TestApp.waitFor(() -> LitePal.count(OpenVip.class) == 0);
        assertEquals(0, LitePal.count(OpenVip.class));
        assertEquals(0, MyApplication.getInstance().getCurrentUser().getVipType());
    }

    @Test
    public void invitationScreenShowsTheUsersCode() throws Exception {
        InvitationActivity activity = TestApp.open(InvitationActivity.class);
        TestApp.waitFor(() -> TestApp.text(activity.getWindow().getDecorView(), R.id.code_msg).startsWith("我的邀请码："));
        assertTrue(TestApp.text(activity.getWindow().getDecorView(), R.id.code_msg).length() > "我的邀请码：".length());
    }
}
