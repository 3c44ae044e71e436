package com.welrovel.bill.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import com.welrovel.bill.R;
import com.welrovel.bill.TestApp;
import com.welrovel.bill.activity.asset.AssetTest;
import com.welrovel.bill.database.action.AssetRepository;
import com.welrovel.bill.database.action.SettingAction;
import com.welrovel.bill.database.action.TagRepository;
import com.welrovel.bill.database.entity.Asset;
import com.welrovel.bill.database.entity.Bill;
import com.welrovel.bill.database.entity.Transfer;
import com.zyyoona7.picker.OptionsPickerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.Calendar;

/** Bill entry: from the main screen (float ball, quick dialog, full entry screen), and an income with all its fields. */
@RunWith(RobolectricTestRunner.class)
public class AddBillActivityTest {

    @Test
    @Config(qualifiers = "w400dp-h800dp") // room above the quick dialog's panel, which stacks all its rows
    public void addExpenseFromMainScreen() throws Exception {
        TestApp.signIn();
        MainActivity main = TestApp.open(MainActivity.class);
        main.onClick();
        TestApp.idle();
        Dialog quick = ShadowDialog.getLatestDialog();
        quick.findViewById(R.id.expand_btn).performClick();
        TestApp.idle();
        Intent started = TestApp.nextStarted();
        assertEquals(AddBillActivity.class.getName(), started.getComponent().getClassName());
        AddBillActivity add = TestApp.open(AddBillActivity.class, started);
        Ui.tap(add, R.id.two, R.id.five);
        ((EditText) add.findViewById(R.id.remark)).setText("lunch");
        Ui.tap(add, R.id.cancel);
        TestApp.waitFor(() -> LitePal.count(Bill.class) == 1);
        Bill bill = LitePal.findFirst(Bill.class);
        assertNotNull(bill);
        assertEquals(25, bill.getCost(), 1e-9);
        assertEquals("lunch", bill.getRemark());
        // Reopened, the quick dialog closes under a finger on its backdrop above the panel.
        main.onClick();
        TestApp.idle();
        Taps.fingerTap(quick.getWindow().getDecorView(), 20, 20);
        assertFalse(quick.isShowing());
    }

    @Test
    @Config(qualifiers = "w400dp-h800dp")
    public void incomeWithAllItsFields() throws Exception {
        TestApp.signIn();
        Asset card = new Asset();
        card.setAssetName("银行卡");
        card.setAssetType(1);
        card.setAssetIcon("ic_asset_xianjin");
        card.setGroupName("资金账户");
        AssetRepository.addAsset(card);
        AddBillActivity add = TestApp.open(AddBillActivity.class);
        Ui.tapText(Ui.top(add), "收入");
        Ui.tap(add, R.id.one, R.id.five, R.id.zero, R.id.zero);
        ((EditText) add.findViewById(R.id.remark)).setText("公司发薪");
        Ui.tapText(Ui.top(add), "工资");
        Ui.tap(add, R.id.asset_layout);
        Ui.tapText(Taps.dialog(), "银行卡");

        // The date: the date dialog's month chooser, its month wheel dragged one month back.
        Ui.tap(add, R.id.date_layout);
        View dateDialog = Taps.dialog();
        TestApp.click(dateDialog.findViewById(R.id.tv_month_day));
        View monthWheel = ((ViewGroup) Taps.dialog().findViewById(R.id.choice_month_picker)).getChildAt(2);
        Ui.settle();
        Taps.wheelBack(monthWheel);
        TestApp.click(Taps.dialog().findViewById(R.id.confirm));
        TestApp.click(dateDialog.findViewById(R.id.confirm));
        Calendar month = Calendar.getInstance();
        month.add(Calendar.MONTH, month.get(Calendar.MONTH) > 0 ? -1 : 0);
        assertEquals((month.get(Calendar.MONTH) + 1) + "月1日", TestApp.text(add.getWindow().getDecorView(), R.id.date));

        // A tag typed in the tag input: a space ends it.
        Ui.tap(add, R.id.tag_btn);
        EditText tags = add.findViewById(R.id.tags);
        tags.append("月薪");
        tags.append(" ");
        Ui.tap(add, R.id.cancel);
        TestApp.waitFor(() -> LitePal.count(Bill.class) == 1);
        Bill bill = LitePal.findFirst(Bill.class);
        assertEquals(2, bill.getBillType());
        assertEquals(1500, bill.getCost(), 1e-9);
        assertEquals(904, bill.getChildCategoryId());
        assertEquals(card.getAssetId(), bill.getAssetId());
        assertEquals("公司发薪", bill.getRemark());
        assertEquals(TagRepository.findTagByName("月薪").getTagId(), (long) bill.getTags().get(0));
        Calendar time = Calendar.getInstance();
        time.setTimeInMillis(bill.getTime());
        assertEquals(month.get(Calendar.MONTH), time.get(Calendar.MONTH));
        assertEquals(1, time.get(Calendar.DAY_OF_MONTH));
        assertEquals(1500, AssetRepository.findAssetById(card.getAssetId()).getAssetNumber(), 1e-9);

        MainActivity main = TestApp.open(MainActivity.class);
        Ui.tapRow(Ui.top(main), "公司发薪", R.id.bill_layout);
        View info = TestApp.open(BillInfoActivity.class, TestApp.nextStarted()).getWindow().getDecorView();
        assertEquals("收入-工资", TestApp.text(info, R.id.category));
        assertEquals("+1,500.00", TestApp.text(info, R.id.cost));
        assertNotNull(Taps.find(info, "银行卡"));
        assertNotNull(Taps.find(info, "月薪"));
    }

    /** Signs in and opens the main screen's quick dialog with a finger on its add button. */
    private static Dialog openQuickDialog() {
        TestApp.signIn();
        MainActivity main = TestApp.open(MainActivity.class);
        Taps.fingerTap(main.getWindow().getDecorView(), main.findViewById(R.id.float_ball_layout).findViewById(R.id.add_btn));
        return ShadowDialog.getLatestDialog();
    }

    @Test
    @Config(qualifiers = "w360dp-h740dp")
    public void quickDialogKeepsItsTextUnderAFingerInItsCard() throws Exception {
        Dialog quick = openQuickDialog();
        View window = quick.getWindow().getDecorView();
        EditText word = quick.findViewById(R.id.word_edit);
        word.setText("午饭");
        assertNotNull(((ImageView) quick.findViewById(R.id.add_background)).getDrawable());
        Taps.fingerTap(window, quick.findViewById(R.id.tag_btn));
        // A finger on a label of the card, its date, keeps the dialog and its text; the card lies within the window.
        Taps.fingerTap(window, quick.findViewById(R.id.date_text));
        assertTrue(quick.isShowing());
        assertEquals("午饭#", word.getText().toString());
        int[] at = new int[2];
        View card = quick.findViewById(R.id.content_layout);
        card.getLocationInWindow(at);
        assertTrue(at[0] + card.getWidth() <= window.getWidth());
        Taps.fingerTap(window, 20, 20);
        assertFalse(quick.isShowing());
    }

    @Test
    @Config(qualifiers = "w360dp-h740dp")
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // text and wheel rows measured as drawn
    public void dateDialogOpensTheMonthChooserAndTakesAMinuteByFinger() throws Exception {
        View quick = openQuickDialog().getWindow().getDecorView();
        Taps.fingerTap(quick, quick.findViewById(R.id.expand_btn));
        AddBillActivity add = TestApp.open(AddBillActivity.class, TestApp.nextStarted());
        Taps.fingerTap(add.getWindow().getDecorView(), add.findViewById(R.id.date_layout));
        View dateDialog = Taps.dialog();
        Taps.fingerTap(dateDialog, dateDialog.findViewById(R.id.tv_month_day));
        View months = Taps.dialog();
        assertNotNull(months.findViewById(R.id.choice_month_picker));
        Taps.fingerTap(months, months.findViewById(R.id.confirm));
        OptionsPickerView minutes = dateDialog.findViewById(R.id.minute_picker);
        int minute = (Integer.parseInt((String) minutes.getOpt1SelectedData()) + 59) % 60;
        Taps.wheelBack(minutes.getChildAt(0));
        Taps.fingerTap(dateDialog, dateDialog.findViewById(R.id.confirm));
        Ui.tap(add, R.id.two, R.id.five);
        Ui.tap(add, R.id.cancel);
        TestApp.waitFor(() -> LitePal.count(Bill.class) == 1);
        Calendar time = Calendar.getInstance();
        time.setTimeInMillis(LitePal.findFirst(Bill.class).getTime());
        assertEquals(minute, time.get(Calendar.MINUTE));
    }

    @Test
    public void feeOfATransferIsNotChargedAgainOnTheNextOne() throws Exception {
        TestApp.signIn();
        AssetTest.cash("现金", 100);
        AssetTest.cash("储蓄卡", 0);
        AddBillActivity add = TestApp.open(AddBillActivity.class);
        Ui.tapText(Ui.top(add), "转账");
        Ui.tap(add, R.id.choice_from_asset);
        Ui.tapText(Taps.dialog(), "现金");
        Ui.tap(add, R.id.choice_to_asset);
        Ui.tapText(Taps.dialog(), "储蓄卡");
        Ui.tap(add, R.id.service_charge_layout);
        ((EditText) Taps.dialog().findViewById(R.id.word_edit)).setText("2");
        TestApp.click(Taps.dialog().findViewById(R.id.save));
        // Saved and kept open for the next entry, which has no fee.
        Ui.tap(add, R.id.three, R.id.zero, R.id.add_bill_again);
        Ui.tap(add, R.id.one, R.id.zero, R.id.add_bill_again);
        TestApp.waitFor(() -> LitePal.count(Transfer.class) == 2);
        assertEquals(1, LitePal.count(Bill.class)); // the one fee bill
    }

    @Test
    @Config(qualifiers = "w360dp-h740dp")
    public void defaultAccountShownOnlyInAnotherBookIsNotShownInTheQuickDialog() throws Exception {
        TestApp.signIn();
        Asset card = new Asset();
        card.setAssetName("储蓄卡");
        card.setAssetType(1);
        card.setAssetIcon("ic_asset_xianjin");
        card.setGroupName("资金账户");
        card.setShowBook(Arrays.asList(999L)); // shown in another book only
        AssetRepository.addAsset(card);
        SettingAction.setDefaultAssetId(card.getAssetId());
        MainActivity main = TestApp.open(MainActivity.class);
        Taps.fingerTap(main.getWindow().getDecorView(), main.findViewById(R.id.float_ball_layout).findViewById(R.id.add_btn));
        assertEquals("无账户", TestApp.text(Taps.dialog(), R.id.asset_name));
    }

    @Test
    @Config(qualifiers = "w360dp-h740dp")
    public void calculatedAmountOverTenMillionWithCentsShowsAsAPlainNumber() throws Exception {
        TestApp.signIn();
        AddBillActivity add = TestApp.open(AddBillActivity.class);
        // 2000000.5 × 5 =
        Ui.tap(add, R.id.two, R.id.zero, R.id.zero, R.id.zero, R.id.zero, R.id.zero, R.id.zero, R.id.point, R.id.five);
        Ui.tap(add, R.id.ride, R.id.five, R.id.cancel);
        assertEquals("10000002.5", TestApp.text(add.getWindow().getDecorView(), R.id.cost));
        Ui.tap(add, R.id.cancel);
        TestApp.waitFor(() -> LitePal.count(Bill.class) == 1);
        assertEquals(10000002.5, LitePal.findFirst(Bill.class).getCost(), 1e-9);
    }

    @Test
    @Config(qualifiers = "w360dp-h740dp")
    public void quickDialogReadsAManyDigitAmountBeforeTheTenThousandUnit() throws Exception {
        View quick = openQuickDialog().getWindow().getDecorView();
        ((EditText) quick.findViewById(R.id.word_edit)).setText("买车12万");
        TestApp.waitFor(() -> !TestApp.text(quick, R.id.num_info).isEmpty());
        assertEquals("120000", TestApp.text(quick, R.id.num_info));
    }
}
