package com.welrovel.bill.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.text.InputType;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.welrovel.bill.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** CommonInputDialog shown from an activity: typed text reaches the caller's listener. */
@RunWith(RobolectricTestRunner.class)
public class CommonInputDialogTest {

    @Test
    public void typedAmountComesBackThroughTheListener() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        List<String> confirmed = new ArrayList<>();
        CommonInputDialog.newInstanceWithType("账单金额", "请输入账单金额", "确定", "取消",
                        InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL)
                .setListener(new CommonInputDialog.InputListener() {
                    @Override
                    public void onConfirm(String input) {
                        confirmed.add(input);
                    }

                    @Override
                    public void cancel() {
                        confirmed.add("cancel");
                    }
                })
                .show(activity.getSupportFragmentManager(), "tip");
        shadowOf(Looper.getMainLooper()).idle();

        CommonInputDialog dialog = (CommonInputDialog) activity.getSupportFragmentManager().findFragmentByTag("tip");
        assertTrue(dialog.getDialog().isShowing());
        TextView title = dialog.getDialog().findViewById(R.id.title);
        EditText input = dialog.getDialog().findViewById(R.id.input);
        assertEquals("账单金额", title.getText().toString());
        assertEquals("请输入账单金额", input.getHint().toString());
        assertEquals(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL, input.getInputType());

        input.setText("12.5");
        dialog.getDialog().findViewById(R.id.confirm).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, confirmed.size());
        assertEquals("12.5", confirmed.get(0));
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("tip"));
    }
}
