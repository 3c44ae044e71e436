package com.welrovel.bill.activity.billExport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;

import com.welrovel.bill.R;
import com.welrovel.bill.TestApp;
import com.welrovel.bill.activity.billImport.ImportAndExportActivity;
import com.welrovel.bill.activity.statistics.StatisticsTest;
import com.welrovel.bill.database.entity.AccountBook;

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

    @Test
    public void billsAreWrittenToAnExcelFile() throws Exception {
        TestApp.signIn();
        StatisticsTest.bill(25.5, 7, 707, System.currentTimeMillis());
        ImportAndExportActivity menu = TestApp.open(ImportAndExportActivity.class);
        TestApp.click(menu.findViewById(R.id.export_bill_layout));
        Intent started = TestApp.nextStarted();
        assertEquals(ExportBillActivity.class.getName(), started.getComponent().getClassName());
        ExportBillActivity export = TestApp.open(ExportBillActivity.class, started);
        TestApp.waitFor(() -> TestApp.text(export.getWindow().getDecorView(), R.id.bill_size).contains("1"));
        TestApp.click(export.findViewById(R.id.start_export));
        TestApp.waitFor(() -> new File(TestApp.text(export.getWindow().getDecorView(), R.id.export_path)).isFile());
        File file = new File(TestApp.text(export.getWindow().getDecorView(), R.id.export_path));
        assertTrue(file.getPath(), file.isFile());
        Sheet sheet = Workbook.getWorkbook(file).getSheet(0);
        StringBuilder all = new StringBuilder();
        for (int r = 0; r < sheet.getRows(); r++) {
            for (jxl.Cell c : sheet.getRow(r)) {
                all.append(c.getContents()).append('|');
            }
            all.append('\n');
        }
        assertTrue(all.toString(), all.toString().contains("25.5"));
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
