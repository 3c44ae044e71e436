package com.welrovel.bill.activity.billImport;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.net.Uri;

import androidx.fragment.app.DialogFragment;

import com.welrovel.bill.R;
import com.welrovel.bill.TestApp;
import com.welrovel.bill.database.entity.Bill;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

import jxl.Workbook;
import jxl.write.Label;
import jxl.write.WritableSheet;
import jxl.write.WritableWorkbook;

/** The app's Excel template is downloaded, filled in, loaded and its bills imported. */
@RunWith(RobolectricTestRunner.class)
public class ImportTest {

    @Test
    public void filledTemplateIsLoadedAndImported() throws Exception {
        TestApp.signIn();
        ImportAndExportActivity menu = TestApp.open(ImportAndExportActivity.class);
        TestApp.click(menu.findViewById(R.id.download_mould_layout));
        DownloadMouldActivity mould = TestApp.open(DownloadMouldActivity.class, TestApp.nextStarted());
        TestApp.click(mould.findViewById(R.id.start_export));
        File template = new File(TestApp.text(mould.getWindow().getDecorView(), R.id.export_path));
        assertEquals("下载模板", TestApp.text(mould.getWindow().getDecorView(), R.id.start_export));

        // The user fills one row of the template.
        File filled = new File(template.getParent(), "filled.xls");
        WritableWorkbook book = Workbook.createWorkbook(filled, Workbook.getWorkbook(template));
        WritableSheet sheet = book.getSheet(0);
        assertEquals("日期", sheet.getCell(0, 0).getContents());
        String[] row = {"2026-03-05 12:30", "支出", "18.8", "", "食品餐饮", "午餐", "日常账本", "", "noodles"};
        for (int c = 0; c < row.length; c++) {
            sheet.addCell(new Label(c, 1, row[c]));
        }
        book.write();
        book.close();

        Intent view = new Intent(Intent.ACTION_VIEW, Uri.fromFile(filled));
        ExcelLoadActivity load = TestApp.open(ExcelLoadActivity.class, view);
        TestApp.waitFor(() -> load.getSupportFragmentManager().findFragmentByTag("recognize_result") != null);
        DialogFragment recognized = (DialogFragment) load.getSupportFragmentManager().findFragmentByTag("recognize_result");
        TestApp.click(recognized.getDialog().findViewById(R.id.confirm));
        Intent result = TestApp.nextStarted();
        ImportBillResultActivity review = TestApp.open(ImportBillResultActivity.class, result);
        TestApp.waitFor(() -> false);
        TestApp.click(review.findViewById(R.id.start_import));
        TestApp.waitFor(() -> LitePal.where("remark = ?", "noodles").count(Bill.class) > 0);
        Bill bill = LitePal.where("remark = ?", "noodles").findFirst(Bill.class);
        assertEquals(18.8, bill.getCost(), 1e-9);
    }
}
