package com.welrovel.bill.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.welrovel.bill.R;
import com.welrovel.bill.TestApp;
import com.welrovel.bill.activity.dream.DreamListActivity;
import com.welrovel.bill.activity.setting.SettingsActivity;
import com.welrovel.bill.database.action.SettingAction;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Rows of lists and menus take their own height, so every row shows on one screen. */
@RunWith(RobolectricTestRunner.class)
public class ListRowsTest {

    @Test
    public void lastMonthStartDayCanBeChosen() {
        TestApp.signIn();
        SettingsActivity settings = TestApp.open(SettingsActivity.class);
        settings.findViewById(R.id.month_start_layout).performClick();
        TestApp.idle();
        RecyclerView days = ((DialogFragment) settings.getSupportFragmentManager().findFragmentByTag("month_start"))
                .getView().findViewById(R.id.data_list);
        days.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.AT_MOST));
        days.layout(0, 0, 1080, days.getMeasuredHeight());
        Taps.tap(days, "28");
        assertEquals(28, SettingAction.getMonthStartDay());
        assertEquals("28日", TestApp.text(settings.getWindow().getDecorView(), R.id.month_start_value));
        settings.findViewById(R.id.month_start_layout).performClick();
        TestApp.idle();
        Taps.tap(((DialogFragment) settings.getSupportFragmentManager().findFragmentByTag("month_start")).getView(), "01");
        assertEquals(1, SettingAction.getMonthStartDay());
    }

    @Test
    public void moreMenuListsItsChoicesOneUnderAnother() {
        TestApp.signIn();
        DreamListActivity list = TestApp.open(DreamListActivity.class);
        list.findViewById(R.id.btn_more).performClick();
        TestApp.idle();
        View content = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        content.layout(0, 0, content.getMeasuredWidth(), content.getMeasuredHeight());
        ViewGroup menu = content.findViewById(R.id.menu_container);
        assertEquals(2, menu.getChildCount());
        assertTrue(menu.getChildAt(1).getTop() >= menu.getChildAt(0).getBottom());
        assertEquals(menu.getChildAt(0).getWidth(), menu.getChildAt(1).getWidth());
    }
}
