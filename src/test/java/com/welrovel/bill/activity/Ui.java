package com.welrovel.bill.activity;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welrovel.bill.TestApp;

import org.robolectric.shadows.ShadowDialog;

/** Taps as a user does on the bill screens: by id, or on the row or button that shows a text. */
final class Ui {

    private Ui() {
    }

    /** Taps the views one after another. */
    static void tap(Activity activity, int... ids) {
        for (int id : ids) {
            TestApp.click(activity.findViewById(id));
        }
    }

    /** The window of the dialog on top, or of the activity when none shows. */
    static View top(Activity activity) {
        java.util.List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (shown.get(i).isShowing() && shown.get(i).getOwnerActivity() == activity) {
                return shown.get(i).getWindow().getDecorView();
            }
        }
        return activity.getWindow().getDecorView();
    }

    /** Lets the looper run its next frames (layout of lists in new windows). */
    static void settle() {
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
    }

    /** Taps the nearest clickable view around the text, as a finger on that row would. */
    static void tapText(View root, String text) {
        settle();
        View view = Taps.find(root, text);
        if (view == null) {
            throw new AssertionError("no view shows " + text + " in " + dump(root));
        }
        while (!view.hasOnClickListeners() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        TestApp.click(view);
    }

    /** Taps the click area (by id) of the list row that shows the text. */
    static void tapRow(View root, String text, int areaId) {
        View view = Taps.find(root, text);
        if (view == null) {
            throw new AssertionError("no row shows " + text);
        }
        while (view.findViewById(areaId) == null) {
            view = (View) view.getParent();
        }
        TestApp.click(view.findViewById(areaId));
    }

    static String dump(View v) {
        String s = v.getClass().getSimpleName() + "(" + v.getWidth() + "x" + v.getHeight() + (v instanceof TextView ? ":" + ((TextView) v).getText() : "");
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                s += " " + dump(((ViewGroup) v).getChildAt(i));
            }
        }
        return s + ")";
    }
}
