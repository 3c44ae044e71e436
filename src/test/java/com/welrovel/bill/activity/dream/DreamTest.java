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

    /** Adds the goal through the list's add button, as a user does; returns the list. */
    private static DreamListActivity addGoal() throws Exception {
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
        return list;
    }

    @Test
    public void goalAddedFromTheListShowsInIt() throws Exception {
        assertNotNull(Taps.find(addGoal().getWindow().getDecorView(), "旅行"));
    }

    @Test
    public void tappingAGoalOpensItForEditing() throws Exception {
        DreamListActivity list = addGoal();
        Taps.tap(list.getWindow().getDecorView(), "旅行");
        Intent next = TestApp.nextStarted();
        assertEquals(AddDreamActivity.class.getName(), next.getComponent().getClassName());
        AddDreamActivity edit = TestApp.open(AddDreamActivity.class, next);
        assertEquals("旅行", TestApp.text(edit.getWindow().getDecorView(), R.id.dream_name));
    }

    @Test
    public void savingAddedToAGoalShowsInItsLog() throws Exception {
        DreamListActivity list = addGoal();
        list.findViewById(R.id.dream_add_num).performClick();
        TestApp.idle();
        ((EditText) Taps.dialog().findViewById(R.id.word_edit)).setText("300");
        Taps.dialog().findViewById(R.id.save).performClick();
        TestApp.idle();
        list.findViewById(R.id.dream_add_info).performClick();
        TestApp.idle();
        Intent next = TestApp.nextStarted();
        assertEquals(DreamLogActivity.class.getName(), next.getComponent().getClassName());
        DreamLogActivity log = TestApp.open(DreamLogActivity.class, next);
        TestApp.waitFor(() -> Taps.find(log.getWindow().getDecorView(), "储蓄300") != null);
        assertNotNull(Taps.find(log.getWindow().getDecorView(), "储蓄300"));
        assertNotNull(Taps.find(log.getWindow().getDecorView(), "已储蓄：300"));
    }
}
