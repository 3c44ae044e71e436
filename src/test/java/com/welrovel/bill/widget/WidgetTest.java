package com.welrovel.bill.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.view.View;

import com.welrovel.bill.R;
import com.welrovel.bill.TestApp;
import com.welrovel.bill.activity.widget.CreateWidgetInfoActivity;
import com.welrovel.bill.application.MyApplication;
import com.welrovel.bill.database.entity.Bill;
import com.welrovel.bill.database.action.WidgetInfoRepository;
import com.welrovel.bill.http.entity.User;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppWidgetManager;

/** Home-screen widgets drawn from the database, and the screen that configures one. */
@RunWith(RobolectricTestRunner.class)
public class WidgetTest {

    private static ShadowAppWidgetManager widgets() {
        return shadowOf(AppWidgetManager.getInstance(RuntimeEnvironment.getApplication()));
    }

    @Test
    public void widgetShowsTodaysExpenseFromTheDatabase() {
        User user = TestApp.signIn();
        Bill bill = new Bill();
        bill.setCost(-12.5);
        bill.setParentCategoryId(1);
        bill.setTime(System.currentTimeMillis());
        bill.setUserId(user.getId());
        bill.setBookId(MyApplication.getInstance().getAccountBook().getAccountBookId());
        bill.save();

        int id = widgets().createWidget(AppWidgetOne.class, R.layout.layout_app_widget_one);
        View view = widgets().getViewFor(id);
        assertEquals("日支出", TestApp.text(view, R.id.day_pay_title));
        assertTrue(TestApp.text(view, R.id.day_pay_num), TestApp.text(view, R.id.day_pay_num).contains("12.5"));
    }

    @Test
    public void configuredInfoWidgetIsSavedAndShowsTheVipPromptToFreeUsers() {
        TestApp.signIn();
        int id = widgets().createWidget(AppWidgetInfo.class, R.layout.layout_app_widget_info);
        Intent intent = new Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE)
                .setClass(RuntimeEnvironment.getApplication(), CreateWidgetInfoActivity.class)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id);
        CreateWidgetInfoActivity activity = TestApp.open(CreateWidgetInfoActivity.class, intent);
        activity.findViewById(R.id.btn_complete).performClick();
        TestApp.idle();

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(id, shadowOf(activity).getResultIntent().getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 0));
        assertEquals(id, WidgetInfoRepository.findWidgetInfo(id).getWidgetId());
        assertEquals(View.VISIBLE, widgets().getViewFor(id).findViewById(R.id.open_vip_layout).getVisibility());
    }
}
