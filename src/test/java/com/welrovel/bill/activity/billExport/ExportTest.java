package com.welrovel.bill.activity.billExport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.DialogFragment;
import android.view.KeyEvent;

import com.welrovel.bill.R;
import com.welrovel.bill.TestApp;
import com.welrovel.bill.activity.Taps;
import com.welrovel.bill.application.MyApplication;
import com.welrovel.bill.manager.BillEditManager;
import com.welrovel.bill.activity.billImport.ImportAndExportActivity;
import com.welrovel.bill.activity.statistics.StatisticsTest;
import com.welrovel.bill.database.action.AssetRepository;
import com.welrovel.bill.database.action.BillDao;
import com.welrovel.bill.database.action.LendDao;
import com.welrovel.bill.database.action.StockAssetAction;
import com.welrovel.bill.database.action.StockInfoDb;
import com.welrovel.bill.database.action.TransferDao;
import com.welrovel.bill.database.entity.AccountBook;
import com.welrovel.bill.database.entity.Asset;
import com.welrovel.bill.database.entity.Lend;
import com.welrovel.bill.database.entity.StockAsset;
import com.welrovel.bill.database.entity.StockInfo;
import com.welrovel.bill.database.entity.Transfer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.ArrayList;

import jxl.Sheet;
import jxl.Workbook;

/** Export screens reached from the import/export screen write the records to an Excel file. */
@RunWith(RobolectricTestRunner.class)
public class ExportTest {

    /** Opens an export screen from its row on the import/export screen, as a user taps it. */
    private static <T extends Activity> T openFromMenu(int row, Class<T> cls) {
        ImportAndExportActivity menu = TestApp.open(ImportAndExportActivity.class);
        TestApp.click(menu.findViewById(row));
        Intent started = TestApp.nextStarted();
        assertEquals(cls.getName(), started.getComponent().getClassName());
        return TestApp.open(cls, started);
    }

    /** Waits for the record count, taps the export button and reads the written sheet, a line a row. */
    private static String export(Activity export, int sizeId, String size) throws Exception {
        View root = export.getWindow().getDecorView();
        TestApp.waitFor(() -> TestApp.text(root, sizeId).equals(size));
        assertEquals(size, TestApp.text(root, sizeId));
        TestApp.click(export.findViewById(R.id.start_export));
        TestApp.waitFor(() -> new File(TestApp.text(root, R.id.export_path)).isFile());
        Sheet sheet = Workbook.getWorkbook(new File(TestApp.text(root, R.id.export_path))).getSheet(0);
        StringBuilder all = new StringBuilder();
        for (int r = 0; r < sheet.getRows(); r++) {
            for (jxl.Cell c : sheet.getRow(r)) {
                all.append(c.getContents()).append('|');
            }
            all.append('\n');
        }
        return all.toString();
    }

    private static long asset(String name, int type) {
        Asset asset = new Asset();
        asset.setAssetName(name);
        asset.setAssetType(type);
        asset.setBookId(1);
        return AssetRepository.addAsset(asset);
    }

    private static void lend(long assetId, int type, double number) {
        Lend lend = new Lend();
        lend.setType(type);
        lend.setAssetId(assetId);
        lend.setNumber(number);
        lend.setOutTime(System.currentTimeMillis());
        LendDao.saveNewLend(lend);
    }

    @Test
    public void billsAreWrittenToAnExcelFile() throws Exception {
        TestApp.signIn();
        StatisticsTest.bill(25.5, 7, 707, System.currentTimeMillis());
        String rows = export(openFromMenu(R.id.export_bill_layout, ExportBillActivity.class), R.id.bill_size, "共1条账单");
        assertTrue(rows, rows.contains("25.5"));
    }

    @Test
    public void lendsAreWrittenWithTheirAccounts() throws Exception {
        TestApp.signIn();
        lend(asset("小王", 6), 1, 300);
        String rows = export(openFromMenu(R.id.export_lend_layout, ExportLendActivity.class), R.id.bill_size, "共1条记录");
        assertTrue(rows, rows.contains("借出|") && rows.contains("|小王|300.00|"));
    }

    @Test
    public void lendAccountChoiceNarrowsTheExport() throws Exception {
        TestApp.signIn();
        MyApplication.getInstance().getCurrentUser().vipType = 1; // paid, set by the test alone
        lend(asset("小王", 6), 1, 300);
        lend(asset("老李", 7), 3, 50);
        ExportLendActivity export = openFromMenu(R.id.export_lend_layout, ExportLendActivity.class);
        TestApp.waitFor(() -> TestApp.text(export.getWindow().getDecorView(), R.id.bill_size).equals("共2条记录"));
        TestApp.click(export.findViewById(R.id.lend_asset_layout));
        Intent started = TestApp.nextStarted();
        ExportChoiceLendActivity choice = TestApp.open(ExportChoiceLendActivity.class, started);
        Taps.tap(choice.getWindow().getDecorView(), "老李");
        choice.onBackPressed();
        shadowOf(export).receiveResult(started, Activity.RESULT_OK, shadowOf(choice).getResultIntent());
        String rows = export(export, R.id.bill_size, "共1条记录");
        assertTrue(rows, rows.contains("|小王|300.00|") && !rows.contains("老李"));
    }

    @Test
    public void selectedBillsAreGatedThenWrittenAndTotalledOnAReceipt() throws Exception {
        TestApp.signIn();
        StatisticsTest.bill(-25.5, 7, 707, System.currentTimeMillis());
        StatisticsTest.bill(100, 9, 901, System.currentTimeMillis());
        BillEditManager.selectedBills.clear();
        BillEditManager.selectedBills.addAll(BillDao.listBillsInRangeNoReimburse(0, Long.MAX_VALUE));
        ExportChoiceBillActivity choice = TestApp.open(ExportChoiceBillActivity.class);
        TestApp.click(choice.findViewById(R.id.start_export));
        assertNotNull(choice.getSupportFragmentManager().findFragmentByTag("open_vip"));
        assertEquals("", TestApp.text(choice.getWindow().getDecorView(), R.id.export_path));
        MyApplication.getInstance().getCurrentUser().vipType = 1; // paid, set by the test alone
        String rows = export(choice, R.id.bill_size, "共2条账单");
        assertTrue(rows, rows.contains("|支出|25.50|食品餐饮|") && rows.contains("|收入|100.00|"));
        TestApp.click(choice.findViewById(R.id.right_text));
        Intent started = TestApp.nextStarted();
        assertEquals(ExportReceiptActivity.class.getName(), started.getComponent().getClassName());
        ExportReceiptActivity receipt = TestApp.open(ExportReceiptActivity.class, started);
        View root = receipt.getWindow().getDecorView();
        assertEquals("2", TestApp.text(root, R.id.total_num));
        assertEquals("25.50", TestApp.text(root, R.id.total_pay));
        assertEquals("100.00", TestApp.text(root, R.id.total_income));
    }

    @Test
    public void transfersAreWrittenAndTheAccountChoiceIsGated() throws Exception {
        TestApp.signIn();
        Transfer transfer = new Transfer();
        transfer.setFromAssetId(asset("现金", 1));
        transfer.setToAssetId(asset("银行卡", 1));
        transfer.setCost(20);
        transfer.setServiceCharge(1);
        transfer.setTime(System.currentTimeMillis());
        TransferDao.saveTransfer(transfer);
        ExportTransferActivity export = openFromMenu(R.id.export_transfer_layout, ExportTransferActivity.class);
        TestApp.click(export.findViewById(R.id.transfer_out_layout));
        assertNull(TestApp.nextStarted());
        assertNotNull(export.getSupportFragmentManager().findFragmentByTag("open_vip"));
        String rows = export(export, R.id.bill_size, "共1条记录");
        assertTrue(rows, rows.contains("|现金|银行卡|20|1|"));
    }

    @Test
    public void stocksAreWrittenWithTheirTrades() throws Exception {
        TestApp.signIn();
        StockAsset stock = new StockAsset();
        stock.setName("黄金");
        stock.setAssetType(24);
        stock.setCode("AU0");
        StockAssetAction.addAsset(stock);
        StockInfo info = new StockInfo();
        info.setStockAssetId(stock.getStockAssetId());
        info.setType(1);
        info.setNum(2);
        info.setCost(800);
        info.setDoTime(System.currentTimeMillis());
        StockInfoDb.addNewInfo(info);
        String rows = export(openFromMenu(R.id.export_stock_layout, ExportStockActivity.class), R.id.bill_size, "共1个理财账户");
        assertTrue(rows, rows.contains("|黄金|AU0|800"));
    }

    @Test
    public void assetsOfTheCheckedTypeAreWritten() throws Exception {
        TestApp.signIn();
        lend(asset("小王", 7), 3, 300);
        lend(asset("老李", 6), 1, 50);
        ExportAssetActivity export = openFromMenu(R.id.export_asset_layout, ExportAssetActivity.class);
        TestApp.waitFor(() -> TestApp.text(export.getWindow().getDecorView(), R.id.asset_size).equals("共2条记录"));
        TestApp.click(export.findViewById(R.id.asset_type_layout));
        View types = ((DialogFragment) export.getSupportFragmentManager().findFragmentByTag("configLayout")).getDialog().getWindow().getDecorView();
        TestApp.settle();
        Taps.tap(types, "借入账户");
        TestApp.click(types.findViewById(R.id.confirm));
        assertEquals("借入", TestApp.text(export.getWindow().getDecorView(), R.id.asset_type));
        String rows = export(export, R.id.asset_size, "共1条记录");
        assertTrue(rows, rows.contains("|小王|300.00|") && !rows.contains("老李"));
    }

    @Test
    public void bookChoiceComesBackAndTheDateRangeIsGated() throws Exception {
        TestApp.signIn();
        ExportBillActivity export = TestApp.open(ExportBillActivity.class);
        TestApp.click(export.findViewById(R.id.bill_date_layout));
        assertNull(TestApp.nextStarted());
        assertNotNull(export.getSupportFragmentManager().findFragmentByTag("open_vip"));
        TestApp.click(export.findViewById(R.id.bill_book_layout));
        Intent started = TestApp.nextStarted();
        assertEquals(ExportChoiceBookActivity.class.getName(), started.getComponent().getClassName());
        ExportChoiceBookActivity choice = TestApp.open(ExportChoiceBookActivity.class, started);
        TestApp.waitFor(() -> choice.findViewById(R.id.book_List) != null && ((androidx.recyclerview.widget.RecyclerView) choice.findViewById(R.id.book_List)).getAdapter().getItemCount() > 0);
        choice.onKeyUp(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        Intent result = shadowOf(choice).getResultIntent();
        assertEquals(1, result.getIntExtra("checkType", 0));
        ArrayList<AccountBook> books = result.getParcelableArrayListExtra("bookList");
        assertEquals("日常账本", books.get(0).getBookName());
    }
}
