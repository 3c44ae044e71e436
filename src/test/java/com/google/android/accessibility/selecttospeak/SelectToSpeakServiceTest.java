package com.google.android.accessibility.selecttospeak;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;

import com.welrovel.bill.R;
import com.welrovel.bill.application.MyApplication;
import com.welrovel.bill.auto.AutoAddLayout;
import com.welrovel.bill.auto.AutoAddWindowManager;
import com.welrovel.bill.database.action.UserDbAction;
import com.welrovel.bill.database.entity.Bill;
import com.welrovel.bill.http.entity.User;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The accessibility service reads WeChat's payment-success window into a bill. */
@RunWith(RobolectricTestRunner.class)
public class SelectToSpeakServiceTest {

    @Test
    public void wechatPaymentResultBecomesBill() throws Exception {
        // A signed-in user: MyApplication then loads the default account book.
        UserDbAction.getInstance().saveUser(new User("token", "测试", "", 1));
        assertNotNull(MyApplication.getInstance().getAccountBook());

        // WeChat's payment result: a container of text nodes.
        AccessibilityNodeInfo root = AccessibilityNodeInfo.obtain();
        AccessibilityNodeInfo page = AccessibilityNodeInfo.obtain();
        shadowOf(root).addChild(page);
        for (String text : new String[]{"支付成功", "瑞幸咖啡", "¥19.90", "支付方式", "零钱", "完成"}) {
            AccessibilityNodeInfo node = AccessibilityNodeInfo.obtain();
            node.setText(text);
            shadowOf(page).addChild(node);
        }
        SelectToSpeakService service = Robolectric.setupService(SelectToSpeakService.class);
        shadowOf(service).setRootInActiveWindow(root);
        AccessibilityEvent event = AccessibilityEvent.obtain(AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED);
        event.setPackageName("com.tencent.mm");
        event.setClassName("com.tencent.mm.framework.app.UIPageFragmentActivity");
        service.onAccessibilityEvent(event);

        // The quick-add window opens with the amount; the user saves it.
        AutoAddLayout layout = waitFor(() -> AutoAddWindowManager.getInstanceWithContext(service).getTopAutoLayout());
        layout.findViewById(R.id.btn_save).performClick();
        Bill bill = waitFor(() -> LitePal.where("remark = ?", "瑞幸咖啡").findFirst(Bill.class));
        assertEquals(19.90, bill.getCost(), 0.001);
        assertEquals(MyApplication.getInstance().getAccountBook().getAccountBookId(), bill.getBookId());
    }

    /** Runs the main looper until the probe gives a value (the service works on its own threads). */
    private static <T> T waitFor(Callable<T> probe) throws Exception {
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            T value = probe.call();
            if (value != null) {
                return value;
            }
            Thread.sleep(50);
        }
        throw new AssertionError("timed out");
    }
}
