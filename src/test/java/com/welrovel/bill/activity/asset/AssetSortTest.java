package com.welrovel.bill.activity.asset;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.welrovel.bill.R;
import com.welrovel.bill.TestApp;
import com.welrovel.bill.activity.MainActivity;
import com.welrovel.bill.activity.Taps;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/** Dragging an account within its group in the assets tab keeps the new order. */
@RunWith(RobolectricTestRunner.class)
public class AssetSortTest {

    private static View row(View root, String name) {
        View view = Taps.find(root, name);
        while (!(view.getParent() instanceof SwipeRecyclerView)) view = (View) view.getParent();
        return view;
    }

    private static MainActivity assetTab() throws Exception {
        MainActivity main = TestApp.open(MainActivity.class);
        Taps.tap(main.findViewById(R.id.floating_nav_items), "资产");
        TestApp.waitFor(() -> Taps.find(main.getWindow().getDecorView(), "现金") != null);
        return main;
    }

    @Test
    public void accountDraggedBelowItsNeighbourStaysThereAfterReopening() throws Exception {
        TestApp.signIn();
        AssetTest.cash("现金", 10);
        AssetTest.cash("储蓄卡", 20);
        AssetTest.cash("钱包", 30);
        View root = assetTab().getWindow().getDecorView();
        View card = row(root, "钱包");
        assertTrue(card.getTop() < row(root, "储蓄卡").getTop());

        SwipeRecyclerView list = (SwipeRecyclerView) card.getParent();
        float x = card.getWidth() / 2f;
        float y = card.getTop() + card.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // a long press starts the drag
        float to = y + card.getHeight() * 1.2f;
        // The first move only lets the list take the gesture from the row; the second one drags.
        list.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, x, y + 1, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, x, to, 0));
        TestApp.idle();
        list.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, to, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        View again = assetTab().getWindow().getDecorView();
        assertTrue(row(again, "储蓄卡").getTop() < row(again, "钱包").getTop());
    }
}
