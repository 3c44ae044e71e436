package com.welrovel.bill.activity.billExport;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.EditText;

import androidx.fragment.app.DialogFragment;

import com.blankj.utilcode.util.FileIOUtils;
import com.welrovel.bill.R;
import com.welrovel.bill.TestApp;
import com.welrovel.bill.activity.Taps;
import com.welrovel.bill.activity.billImport.ExcelLoadActivity;
import com.welrovel.bill.activity.billImport.ImportAndExportActivity;
import com.welrovel.bill.activity.billImport.ImportBillResultActivity;
import com.welrovel.bill.activity.statistics.StatisticsTest;
import com.welrovel.bill.activity.theme.share.ThemeShareCodeActivity;
import com.welrovel.bill.database.action.ChildCategoryHelper;
import com.welrovel.bill.database.action.ParentCategoryActions;
import com.welrovel.bill.database.entity.Bill;
import com.welrovel.bill.http.entity.ThemeShare;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.function.BooleanSupplier;

/** Export by e-mail, an Alipay file's import, and the theme share card saved to the album. */
@RunWith(RobolectricTestRunner.class)
public class ExportImportJobsTest {

    @Test
    public void billExportIsMailedToTheAddressTypedOnTheExportChoice() throws Exception {
        TestApp.signIn();
        StatisticsTest.bill(25.5, 7, 707, System.currentTimeMillis());
        ImportAndExportActivity menu = TestApp.open(ImportAndExportActivity.class);
        TestApp.click(menu.findViewById(R.id.export_bill_layout));
        ExportBillActivity export = TestApp.open(ExportBillActivity.class, TestApp.nextStarted());
        Dialog loading = ShadowDialog.getLatestDialog(); // the bills are queried on opening and again for each new choice
        BooleanSupplier loaded = () -> {
            TestApp.settle();
            return !loading.isShowing();
        };
        TestApp.waitFor(loaded);
        TestApp.click(export.findViewById(R.id.export_type_layout));
        Intent started = TestApp.nextStarted();
        ExportChoiceTypeActivity choice = TestApp.open(ExportChoiceTypeActivity.class, started);
        Taps.fingerTap(choice.getWindow().getDecorView(), choice.findViewById(R.id.send_email_layout));
        ((EditText) choice.findViewById(R.id.email_address)).setText("books@mail.test");
        choice.onBackPressed();
        shadowOf(export).receiveResult(started, Activity.RESULT_OK, shadowOf(choice).getResultIntent());
        TestApp.waitFor(loaded);
        TestApp.click(export.findViewById(R.id.start_export));
        Intent mail = TestApp.nextStarted().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("books@mail.test", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
    }

    @Test
    public void alipayFileImportCreatesItsMissingCategories() throws Exception {
        TestApp.signIn();
        File alipay = new File(RuntimeEnvironment.getApplication().getCacheDir(), "alipay_record.csv");
        FileIOUtils.writeFileFromString(alipay, "支付宝交易记录明细查询\n"
                + "---------------------------------交易记录明细列表------------------------------------\n"
                + "交易号,商户订单号,交易创建时间,付款时间,最近修改时间,交易来源地,类型,交易对方,商品名称,金额（元）,收/支,交易状态,服务费（元）,成功退款（元）,备注,资金状态,\n"
                + "2026030501,T1,2026-03-05 12:00:00,2026-03-05 12:00:01,2026-03-05 12:00:01,其他,即时到账交易,面馆,牛肉面,18.80,支出,交易成功,0.00,0.00,,已支出,\n");
        ExcelLoadActivity load = TestApp.open(ExcelLoadActivity.class, new Intent(Intent.ACTION_VIEW, Uri.fromFile(alipay)));
        TestApp.waitFor(() -> load.getSupportFragmentManager().findFragmentByTag("recognize_result") != null);
        DialogFragment recognized = (DialogFragment) load.getSupportFragmentManager().findFragmentByTag("recognize_result");
        TestApp.click(recognized.getDialog().findViewById(R.id.confirm));
        ImportBillResultActivity review = TestApp.open(ImportBillResultActivity.class, TestApp.nextStarted());
        TestApp.waitFor(() -> !TestApp.text(review.getWindow().getDecorView(), R.id.bill_num_info).isEmpty());
        TestApp.click(review.findViewById(R.id.start_import));
        TestApp.waitFor(() -> LitePal.count(Bill.class) == 1);
        Bill bill = LitePal.findFirst(Bill.class);
        assertEquals("支付宝", ParentCategoryActions.findCategoryById(bill.getParentCategoryId()).getCategoryName());
        assertEquals("其他", ChildCategoryHelper.findByCategoryId(bill.getChildCategoryId()).getCategoryName());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void themeShareCardIsSavedToTheAlbum() throws Exception {
        TestApp.signIn();
        ThemeShare share = new ThemeShare();
        share.setName("海边");
        share.setShareCode(123456);
        ThemeShareCodeActivity card = TestApp.open(ThemeShareCodeActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ThemeShareCodeActivity.class).putExtra(ThemeShare.class.getSimpleName(), share));
        Robolectric.setupContentProvider(ReceiptImageTest.Album.class, MediaStore.AUTHORITY);
        TestApp.click(card.findViewById(R.id.share_local));
        TestApp.waitFor(() -> "保存成功".equals(TestApp.toast()));
        Cursor album = card.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null, null, null, null);
        assertEquals(1, album.getCount());
    }
}
