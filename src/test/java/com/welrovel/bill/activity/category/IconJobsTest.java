package com.welrovel.bill.activity.category;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.welrovel.bill.R;
import com.welrovel.bill.TestApp;
import com.welrovel.bill.activity.Taps;
import com.welrovel.bill.database.action.ParentCategoryActions;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;


/**
 * Icons: a category gets an icon of the backend's icon library.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h800dp")
public class IconJobsTest {

    @Before
    public void setUp() throws Exception {
        TestApp.startBackend();
        TestApp.signInOnline("icons@example.com");
    }

    @After
    public void tearDown() {
        TestApp.stopBackend();
    }

    @Test
    public void libraryIconIsSavedAndShown() throws Exception {
        CategoryEditActivity editor = TestApp.open(CategoryEditActivity.class);
        TestApp.click(editor.findViewById(R.id.add_category));
        Intent add = TestApp.nextStarted();
        AddParentCategoryActivity adder = TestApp.open(AddParentCategoryActivity.class, add);
        View picker = adder.getWindow().getDecorView();
        TestApp.waitFor(() -> Taps.find(picker, "工资") != null);
        Taps.tap(picker, "工资");
        TestApp.click(adder.findViewById(R.id.save_btn));
        assertEquals("ic_income_wages", ParentCategoryActions.findCategoryById(ParentCategoryActions.getCategoryIdByName("工资")).getIconUrl());

        shadowOf(editor).receiveResult(add, shadowOf(adder).getResultCode(), shadowOf(adder).getResultIntent());
        View list = editor.getWindow().getDecorView();
        TestApp.waitFor(() -> Taps.find(list, "工资") != null);
        View row = (View) Taps.find(list, "工资").getParent();
        ImageView icon = row.findViewById(R.id.icon);
        assertEquals(R.mipmap.ic_income_wages, shadowOf(icon.getDrawable()).getCreatedFromResId());
    }
}
