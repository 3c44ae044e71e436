package com.welrovel.bill.activity.asset;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.welrovel.bill.R;
import com.welrovel.bill.TestApp;
import com.welrovel.bill.activity.MainActivity;
import com.welrovel.bill.activity.Taps;
import com.welrovel.bill.activity.module.AddModuleTransferActivity;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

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

    /** Long-presses the item until its drag starts, moves it down by the given number of its heights and lets go. */
    private static void dragDown(SwipeRecyclerView list, View item, float heights) {
        float x = item.getLeft() + item.getWidth() / 2f;
        float y = item.getTop() + item.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // a long press starts the drag
        float to = y + item.getHeight() * heights;
        // The first move only lets the list take the gesture from the row; the second one drags.
        list.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, x, y + 1, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, x, to, 0));
        TestApp.idle();
        list.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, to, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** The names of the asset sheet's first three cells, in the order shown. */
    private static List<String> firstCells(SwipeRecyclerView grid) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            names.add(((TextView) grid.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.name)).getText().toString());
        }
        return names;
    }

    /** The asset sheet opened as a list and switched to the grid saves the order its grid shows after a drag. */
    @Test
    @Config(qualifiers = "w360dp-h740dp")
    public void accountDraggedARowDownInTheSheetSwitchedToGridKeepsTheShownOrder() throws Exception {
        TestApp.signIn();
        for (String name : new String[]{"现金", "储蓄卡", "钱包", "饭卡", "公交卡", "零钱"}) {
            AssetTest.cash(name, 10);
        }
        AddModuleTransferActivity transfer = TestApp.open(AddModuleTransferActivity.class);
        TestApp.click(transfer.findViewById(R.id.asset_out_layout));
        View sheet = Taps.dialog();
        TestApp.click(sheet.findViewById(R.id.change_mode));
        SwipeRecyclerView grid = sheet.findViewById(R.id.data_list);
        dragDown(grid, grid.findViewHolderForAdapterPosition(0).itemView, 1.4f);
        List<String> shown = firstCells(grid);
        Taps.tap(sheet, shown.get(0));

        TestApp.click(transfer.findViewById(R.id.asset_out_layout));
        assertEquals(shown, firstCells(Taps.dialog().findViewById(R.id.data_list)));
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

        dragDown((SwipeRecyclerView) card.getParent(), card, 1.2f);

        View again = assetTab().getWindow().getDecorView();
        assertTrue(row(again, "储蓄卡").getTop() < row(again, "钱包").getTop());
    }
}
