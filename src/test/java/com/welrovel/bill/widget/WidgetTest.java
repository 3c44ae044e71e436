package com.welrovel.bill.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.welrovel.bill.R;
import com.welrovel.bill.TestApp;
import com.welrovel.bill.activity.widget.CreateWidgetDreamActivity;
import com.welrovel.bill.activity.widget.CreateWidgetInfoActivity;
import com.welrovel.bill.activity.widget.CreateWidgetTwoActivity;
import com.welrovel.bill.application.MyApplication;
import com.welrovel.bill.database.action.DreamAction;
import com.welrovel.bill.database.entity.Bill;
import com.welrovel.bill.database.entity.Dream;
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

    private static void saveExpense(User user) {
        Bill bill = new Bill();
        bill.setCost(-12.5);
        bill.setParentCategoryId(1);
        bill.setTime(System.currentTimeMillis());
        bill.setUserId(user.getId());
        bill.setBookId(MyApplication.getInstance().getAccountBook().getAccountBookId());
        bill.save();
    }

    @Test
    public void widgetShowsTodaysExpenseFromTheDatabase() {
        saveExpense(TestApp.signIn());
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

    @Test
    public void monthWidgetsShowTheMonthsExpenseFromTheDatabase() {
        saveExpense(TestApp.signIn());
        int two = widgets().createWidget(AppWidgetTwo.class, R.layout.layout_app_widget_two);
        int three = widgets().createWidget(AppWidgetThree.class, R.layout.layout_app_widget_three);
        int five = widgets().createWidget(AppWidgetFive.class, R.layout.layout_app_widget_five);
        assertEquals("月支出：-12.50", TestApp.text(widgets().getViewFor(two), R.id.pay));
        assertEquals("支出：-12.50", TestApp.text(widgets().getViewFor(three), R.id.pay));
        assertEquals("支：-12.50", TestApp.text(widgets().getViewFor(five), R.id.pay));
    }

    @Test
    public void configuredMonthWidgetKeepsItsColourAndShowsTheVipPromptToFreeUsers() {
        TestApp.signIn();
        int id = widgets().createWidget(AppWidgetTwo.class, R.layout.layout_app_widget_two);
        Intent intent = new Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE)
                .setClass(RuntimeEnvironment.getApplication(), CreateWidgetTwoActivity.class)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id);
        CreateWidgetTwoActivity activity = TestApp.open(CreateWidgetTwoActivity.class, intent);
        activity.findViewById(R.id.color_choice).performClick();
        TestApp.idle();
        RecyclerView colours = ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("choiceColor")).getView().findViewById(R.id.data_list);
        colours.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        colours.layout(0, 0, 1080, 2000);
        colours.findViewHolderForAdapterPosition(1).itemView.performClick();
        TestApp.idle();
        activity.findViewById(R.id.btn_complete).performClick();
        TestApp.idle();

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(1, WidgetInfoRepository.findWidgetInfo(id).getColorPosition());
        assertEquals(View.VISIBLE, widgets().getViewFor(id).findViewById(R.id.open_vip_layout).getVisibility());
    }

    @Test
    public void dreamWidgetShowsTheChosenGoal() {
        TestApp.signIn();
        Dream dream = new Dream();
        dream.setDreamName("旅行");
        dream.setTotalNum(5000);
        dream.setIconUrl("ic_dream"); // as the add screen stores it
        DreamAction.saveDream(dream);
        int id = widgets().createWidget(AppWidgetDream.class, R.layout.layout_app_widget_dream);
        Intent intent = new Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE)
                .setClass(RuntimeEnvironment.getApplication(), CreateWidgetDreamActivity.class)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id);
        CreateWidgetDreamActivity activity = TestApp.open(CreateWidgetDreamActivity.class, intent);
        activity.findViewById(R.id.choice_dream_layout).performClick();
        TestApp.idle();
        RecyclerView dreams = ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("choiceDream")).getView().findViewById(R.id.dream_list);
        dreams.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        dreams.layout(0, 0, 1080, 2000);
        dreams.findViewHolderForAdapterPosition(0).itemView.performClick();
        TestApp.idle();
        TestApp.click(activity.findViewById(R.id.btn_complete));
        Bundle size = new Bundle(); // the host then tells the placed widget its size
        size.putInt(AppWidgetManager.OPTION_APPWIDGET_MIN_WIDTH, 250);
        new AppWidgetDream().onAppWidgetOptionsChanged(RuntimeEnvironment.getApplication(), AppWidgetManager.getInstance(RuntimeEnvironment.getApplication()), id, size);

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("旅行", TestApp.text(widgets().getViewFor(id), R.id.dream_name));
        assertEquals(View.VISIBLE, widgets().getViewFor(id).findViewById(R.id.open_vip_layout).getVisibility());
    }
}
