package com.welrovel.bill.activity.dream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.widget.EditText;

import com.welrovel.bill.R;
import com.welrovel.bill.TestApp;
import com.welrovel.bill.activity.Taps;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Savings goals from the dream list. */
@RunWith(RobolectricTestRunner.class)
public class DreamTest {

    @Test
    public void goalAddedFromTheListShowsInIt() throws Exception {
        TestApp.signIn();
        DreamListActivity list = TestApp.open(DreamListActivity.class);
        list.findViewById(R.id.add_dream).performClick();
        TestApp.idle();
        Intent next = TestApp.nextStarted();
        assertEquals(AddDreamActivity.class.getName(), next.getComponent().getClassName());

        AddDreamActivity add = TestApp.open(AddDreamActivity.class, next);
        ((EditText) add.findViewById(R.id.dream_name)).setText("旅行");
        ((EditText) add.findViewById(R.id.dream_total_num)).setText("5000");
        add.findViewById(R.id.btn_complete).performClick();
        TestApp.idle();
        TestApp.waitFor(() -> Taps.find(list.getWindow().getDecorView(), "旅行") != null);
        assertNotNull(Taps.find(list.getWindow().getDecorView(), "旅行"));
    }
}
