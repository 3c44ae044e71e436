package com.welrovel.bill.activity.billImport;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import android.content.ClipData;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;

import com.blankj.utilcode.util.FileIOUtils;

import com.welrovel.bill.R;
import com.welrovel.bill.TestApp;
import com.welrovel.bill.activity.MainActivity;
import com.welrovel.bill.activity.Taps;
import com.welrovel.bill.application.MyApplication;
import com.welrovel.bill.database.action.ParentCategoryActions;
import com.welrovel.bill.database.entity.Bill;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

import backend.BackendStandIn;

import jxl.Workbook;
import jxl.write.Label;
import jxl.write.WritableSheet;
import jxl.write.WritableWorkbook;

/**
 * Bill files (the app's Excel template, payment apps' exports) are loaded, reviewed and their bills imported;
 * screenshots go to recognition through the backend stand-in.
 */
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

        assertEquals("从一木记账导入，共1条", importShared(filled, 1));
        Bill bill = LitePal.where("remark = ?", "noodles").findFirst(Bill.class);
        assertEquals(18.8, bill.getCost(), 1e-9);
    }

    @Test
    public void alipayAndWechatBillFilesAreImported() throws Exception {
        TestApp.signIn();
        File dir = RuntimeEnvironment.getApplication().getCacheDir();
        File alipay = new File(dir, "alipay_record.csv");
        FileIOUtils.writeFileFromString(alipay, "支付宝交易记录明细查询\n"
                + "---------------------------------交易记录明细列表------------------------------------\n"
                + "交易号,商户订单号,交易创建时间,付款时间,最近修改时间,交易来源地,类型,交易对方,商品名称,金额（元）,收/支,交易状态,服务费（元）,成功退款（元）,备注,资金状态,\n"
                + "2026030501,T1,2026-03-05 12:00:00,2026-03-05 12:00:01,2026-03-05 12:00:01,其他,即时到账交易,面馆,牛肉面,18.80,支出,交易成功,0.00,0.00,,已支出,\n"
                + "2026030602,T2,2026-03-06 09:00:00,2026-03-06 09:00:01,2026-03-06 09:00:01,其他,即时到账交易,李四,转账,200.00,收入,交易成功,0.00,0.00,,已收入,\n");
        assertEquals("从支付宝导入，共2条", importShared(alipay, 2));
        assertEquals(1, LitePal.where("remark = ? and cost = 18.8", "牛肉面").count(Bill.class));
        assertEquals(1, LitePal.where("remark = ? and cost = 200", "转账：李四").count(Bill.class));

        File wechat = new File(dir, "wechat_record.csv");
        FileIOUtils.writeFileFromString(wechat, "微信支付账单明细,,,,,,,,,,\n"
                + "----------------------微信支付账单明细列表--------------------,,,,,,,,,,\n"
                + "交易时间,交易类型,交易对方,商品,收/支,金额(元),支付方式,当前状态,交易单号,商户单号,备注\n"
                + "2026-03-07 08:10:00,商户消费,早餐店,\"包子\",支出,¥6.50,零钱,支付成功,42000,1001,/\n");
        assertEquals("从微信支付导入，共1条", importShared(wechat, 1));
        assertEquals(1, LitePal.where("remark = ? and cost = 6.5", "包子").count(Bill.class));
    }

    @Test
    public void unknownColumnsAreMappedByTheUser() throws Exception {
        TestApp.signIn();
        File sheet = new File(RuntimeEnvironment.getApplication().getCacheDir(), "own.csv");
        FileIOUtils.writeFileFromString(sheet, "Day,Sum,Note\n2026-03-08 10:00:00,-12.5,taxi\n2026-03-09 11:00:00,30,refund\n");
        TestApp.open(ExcelLoadActivity.class, new Intent(Intent.ACTION_VIEW, Uri.fromFile(sheet)));
        Intent[] self = new Intent[1];
        TestApp.waitFor(() -> (self[0] = TestApp.nextStarted()) != null);
        ImportSelfActivity columns = TestApp.open(ImportSelfActivity.class, self[0]);
        View root = columns.getWindow().getDecorView();
        String[][] choices = {{"日期（必选）：不导入", "第1列：Day"}, {"金额（必选）：不导入", "第2列：Sum"}, {"备注：不导入", "第3列：Note"}};
        for (String[] choice : choices) {
            Taps.tap(root, choice[0]);
            Taps.tap(Taps.dialog(), choice[1]);
        }
        TestApp.click(columns.findViewById(R.id.right_text));
        assertEquals("从自定义导入，共2条", review(TestApp.nextStarted(), 2));
        assertEquals(1, LitePal.where("remark = ? and cost = 12.5", "taxi").count(Bill.class));
    }

    @Test
    public void ownSheetEndingWithATotalRowImportsItsBills() throws Exception {
        TestApp.signIn();
        File sheet = new File(RuntimeEnvironment.getApplication().getCacheDir(), "own_total.csv");
        FileIOUtils.writeFileFromString(sheet, "Day,Sum\n2026-03-08 10:00:00,-12.5\n2026-03-09 11:00:00,-30\n合计,-42.5\n");
        TestApp.open(ExcelLoadActivity.class, new Intent(Intent.ACTION_VIEW, Uri.fromFile(sheet)));
        Intent[] self = new Intent[1];
        TestApp.waitFor(() -> (self[0] = TestApp.nextStarted()) != null);
        ImportSelfActivity columns = TestApp.open(ImportSelfActivity.class, self[0]);
        View root = columns.getWindow().getDecorView();
        Taps.tap(root, "日期（必选）：不导入");
        Taps.tap(Taps.dialog(), "第1列：Day");
        Taps.tap(root, "金额（必选）：不导入");
        Taps.tap(Taps.dialog(), "第2列：Sum");
        TestApp.click(columns.findViewById(R.id.right_text));
        assertEquals("从自定义导入，共2条", review(TestApp.nextStarted(), 2));
    }

    @Test
    public void sheetWithDirectionAndCategoryColumnsImportsTheCategory() throws Exception {
        TestApp.signIn();
        File sheet = new File(RuntimeEnvironment.getApplication().getCacheDir(), "ledger.csv");
        FileIOUtils.writeFileFromString(sheet, "交易日期,收支类别,分类,金额,账户,备注\n2026-03-08 10:00:00,支出,交通,12.5,现金,taxi\n");
        assertTrue(importShared(sheet, 1).endsWith("共1条"));
        Bill bill = LitePal.where("remark = ?", "taxi").findFirst(Bill.class);
        assertEquals(ParentCategoryActions.getCategoryIdByName("交通"), bill.getParentCategoryId());
    }

    @Test
    public void aiImportUploadsTheScreenshotForMembersAndShowsTheRecognitionAnswer() throws Exception {
        TestApp.startBackend();
        try {
            int user = TestApp.signInOnline("ai@example.com").getId();
            ImportAiActivity gated = TestApp.open(ImportAiActivity.class, fromHomeMenu("截图记账"));
            assertEquals("请先开通会员再做识别", TestApp.toast());
            assertTrue(gated.isFinishing());
            assertNull("no gallery opens", TestApp.nextStarted());

            MyApplication.getInstance().getCurrentUser().vipType = 1; // paid, set by the test alone
            ImportAiActivity ai = TestApp.open(ImportAiActivity.class, fromHomeMenu("截图记账"));
            File shot = picture();
            byte[] bytes = FileIOUtils.readFile2BytesByStream(shot);
            pick(ai, shot);
            uploadedThenAnswered(ai, user, bytes);
        } finally {
            TestApp.stopBackend();
        }
    }

    @Test
    public void sharedScreenshotGoesToAiImport() throws Exception {
        TestApp.startBackend();
        try {
            int user = TestApp.signInOnline("share@example.com").getId();
            MyApplication.getInstance().getCurrentUser().vipType = 1; // paid, set by the test alone
            File shot = picture();
            Intent share = new Intent(Intent.ACTION_SEND).setClass(RuntimeEnvironment.getApplication(), ImportAiActivity.class).setType("image/png");
            share.setClipData(ClipData.newRawUri("shot", Uri.fromFile(shot)));
            uploadedThenAnswered(TestApp.open(ImportAiActivity.class, share), user, FileIOUtils.readFile2BytesByStream(shot));
        } finally {
            TestApp.stopBackend();
        }
    }

    @Test
    public void screenshotImportsAskForAnOcrTokenAndOfferMembershipWhenRefused() throws Exception {
        TestApp.startBackend();
        try {
            TestApp.signInOnline("ocr@example.com");
            String[][] entries = {{"支付宝账单导入", ImportAlipayBillActivity.class.getName()}, {"微信账单导入", ImportWechatBillActivity.class.getName()}};
            for (String[] entry : entries) {
                Intent started = fromHomeMenu(entry[0]);
                assertEquals(entry[1], started.getComponent().getClassName());
                AppCompatActivity screen = TestApp.open(Class.forName(entry[1]).asSubclass(AppCompatActivity.class), started);
                TestApp.click(screen.findViewById(R.id.choice_bill_image));
                pick(screen, picture());
                TestApp.waitFor(() -> screen.getSupportFragmentManager().findFragmentByTag("open_vip") != null);
                assertNotNull(entry[0], screen.getSupportFragmentManager().findFragmentByTag("open_vip"));
            }
        } finally {
            TestApp.stopBackend();
        }
    }

    /** Taps an entry of the home screen's menu and gives the screen it starts. */
    private static Intent fromHomeMenu(String entry) {
        MainActivity main = TestApp.open(MainActivity.class);
        TestApp.click(main.findViewById(R.id.btn_more));
        Taps.tap(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), entry);
        return TestApp.nextStarted();
    }

    /** A small PNG screenshot in the app's cache. */
    private static File picture() throws Exception {
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "shot.png");
        Bitmap bitmap = Bitmap.createBitmap(60, 80, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(picture)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return picture;
    }

    /** The gallery the screen opened hands back the picked picture. */
    private static void pick(Activity screen, File picture) {
        shadowOf(screen).receiveResult(TestApp.nextStarted(), Activity.RESULT_OK, new Intent().putExtra("choiceResult", new String[]{picture.getPath()}));
        TestApp.idle();
    }

    /** The picture is kept in the stand-in's recognition bucket; its answer closes the screen and the upload is deleted. */
    private static void uploadedThenAnswered(ImportAiActivity ai, int user, byte[] picture) throws InterruptedException {
        String key = user + "/screenshots.jpg";
        TestApp.waitFor(() -> BackendStandIn.stored(key) != null);
        assertArrayEquals("the screenshot is uploaded", picture, BackendStandIn.stored(key));
        TestApp.waitFor(ai::isFinishing);
        assertEquals("the stand-in recognises nothing", "未识别到任何账单", TestApp.toast());
        TestApp.waitFor(() -> BackendStandIn.stored(key) == null);
        assertNull("the upload is deleted once answered", BackendStandIn.stored(key));
    }

    /** Opens a bill file as another app hands it over and confirms its recognised kind. */
    private static String importShared(File file, int count) throws Exception {
        ExcelLoadActivity load = TestApp.open(ExcelLoadActivity.class, new Intent(Intent.ACTION_VIEW, Uri.fromFile(file)));
        TestApp.waitFor(() -> load.getSupportFragmentManager().findFragmentByTag("recognize_result") != null);
        DialogFragment recognized = (DialogFragment) load.getSupportFragmentManager().findFragmentByTag("recognize_result");
        TestApp.click(recognized.getDialog().findViewById(R.id.confirm));
        return review(TestApp.nextStarted(), count);
    }

    /** Reviews the parsed bills ("共N条账单"), imports them and reads the import record's origin and count. */
    private static String review(Intent parsed, int count) throws Exception {
        ImportBillResultActivity review = TestApp.open(ImportBillResultActivity.class, parsed);
        View root = review.getWindow().getDecorView();
        TestApp.waitFor(() -> !TestApp.text(root, R.id.bill_num_info).isEmpty());
        assertEquals("共" + count + "条账单", TestApp.text(root, R.id.bill_num_info));
        TestApp.click(review.findViewById(R.id.start_import));
        Intent[] done = new Intent[1];
        TestApp.waitFor(() -> (done[0] = TestApp.nextStarted()) != null);
        ImportBillActivity record = TestApp.open(ImportBillActivity.class, done[0]);
        View info = record.findViewById(R.id.import_info);
        TestApp.waitFor(() -> !TestApp.text(info, R.id.import_info).isEmpty());
        return TestApp.text(info, R.id.import_info).replaceAll("，执行于.*", "");
    }
}
