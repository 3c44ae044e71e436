package com.welrovel.bill.activity.markdown;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.welrovel.bill.R;
import com.welrovel.bill.TestApp;
import com.welrovel.bill.activity.Taps;
import com.welrovel.bill.application.MyApplication;
import com.welrovel.bill.database.action.StatisticsContentHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** A month's markdown summary: members save it, it shows again on reopening and in the preview. */
@RunWith(RobolectricTestRunner.class)
public class MarkdownTest {

    private static MarkdownEditActivity open() {
        Intent month = new Intent(RuntimeEnvironment.getApplication(), MarkdownEditActivity.class).putExtra("year", 2026).putExtra("month", 3);
        return TestApp.open(MarkdownEditActivity.class, month);
    }

    @Test
    public void summaryIsSavedByMembersAndShownAgain() {
        TestApp.signIn();
        MarkdownEditActivity edit = open();
        assertNotNull("unpaid users are told it is paid", edit.getSupportFragmentManager().findFragmentByTag("tip"));
        ((EditText) edit.findViewById(R.id.markdown_edit)).setText("# March\n\n- rent **paid**");
        TestApp.click(edit.findViewById(R.id.right_icon));
        assertNotNull(edit.getSupportFragmentManager().findFragmentByTag("open_vip"));
        assertNull(StatisticsContentHelper.getMonthSummary(2026, 3));

        MyApplication.getInstance().getCurrentUser().vipType = 1; // paid, set by the test alone
        TestApp.click(edit.findViewById(R.id.right_icon));
        assertTrue(edit.isFinishing());

        MarkdownEditActivity again = open();
        View root = again.getWindow().getDecorView();
        assertEquals("# March\n\n- rent **paid**", TestApp.text(root, R.id.markdown_edit));
        TestApp.click(again.findViewById(R.id.right_text));
        assertEquals(View.VISIBLE, again.findViewById(R.id.markdown_view).getVisibility());
        assertTrue(TestApp.text(root, R.id.markdown_view), TestApp.text(root, R.id.markdown_view).matches("(?s)March\\s+.*rent paid\\s*"));
    }

    @Test
    public void enterOnTheBlankLineAfterAListStartsNoNewItem() {
        TestApp.signIn();
        EditText text = open().findViewById(R.id.markdown_edit);
        text.setText("- rent\n");
        text.getText().append("\n");
        assertEquals("- rent\n  \n", text.getText().toString());
    }

    @Test
    @Config(qualifiers = "w360dp-h740dp")
    public void tableWithARowCountTooLongForANumberIsAskedAgain() {
        TestApp.signIn();
        MarkdownEditActivity edit = open();
        Taps.fingerTap(edit.getWindow().getDecorView(), edit.findViewById(R.id.btn_table));
        View table = Taps.dialog();
        ((EditText) table.findViewById(R.id.table_row)).setText("99999999999");
        ((EditText) table.findViewById(R.id.table_column)).setText("2");
        Taps.fingerTap(table, table.findViewById(R.id.confirm));
        assertEquals("请输入有效的数量", TestApp.toast());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("", TestApp.text(edit.getWindow().getDecorView(), R.id.markdown_edit));
    }
}
