package com.welrovel.bill.activity.gesture;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;

import com.welrovel.bill.R;
import com.welrovel.bill.TestApp;
import com.welrovel.bill.database.action.GestureManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class GestureTest {

    private static void draw(Activity screen, int... pattern) {
        ViewGroup grid = screen.findViewById(R.id.point_grid);
        for (int point : pattern) {
            TestApp.click(grid.getChildAt(point));
        }
    }

    @Test
    public void setPatternThenLockAcceptsItAndRefusesAnother() {
        TestApp.signIn();
        GestureSettingActivity setting = TestApp.open(GestureSettingActivity.class);
        draw(setting, 0, 1, 2, 5, 8);
        TestApp.click(setting.findViewById(R.id.confirm));
        assertEquals("请再次绘制以确认", TestApp.text(setting.getWindow().getDecorView(), R.id.gesture_tip));
        draw(setting, 0, 1, 2, 5, 8);
        assertTrue(setting.isFinishing());
        assertTrue(GestureManager.isGestureEnabled());
        assertEquals(Arrays.asList(0, 1, 2, 5, 8), GestureManager.getGesture().getPassword());

        Intent check = new Intent(RuntimeEnvironment.getApplication(), GestureSettingActivity.class).putExtra("check", true);
        GestureSettingActivity lock = TestApp.open(GestureSettingActivity.class, check);
        draw(lock, 0, 1, 2, 5, 7);
        assertFalse(lock.isFinishing());
        assertEquals("手势密码错误，请重试", TestApp.text(lock.getWindow().getDecorView(), R.id.gesture_tip));
        draw(lock, 0, 1, 2, 5, 8);
        assertTrue(lock.isFinishing());
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(lock).getResultCode());
    }
}
