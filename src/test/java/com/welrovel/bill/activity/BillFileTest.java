package com.welrovel.bill.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.welrovel.bill.R;
import com.welrovel.bill.TestApp;
import com.welrovel.bill.activity.asset.LendAddActivity;
import com.welrovel.bill.activity.setting.BackupActivity;
import com.welrovel.bill.activity.vip.OpenVipActivity;
import com.welrovel.bill.application.MyApplication;
import com.welrovel.bill.database.action.AssetRepository;
import com.welrovel.bill.database.action.BillFileAction;
import com.welrovel.bill.database.action.LendDao;
import com.welrovel.bill.database.action.SettingAction;
import com.welrovel.bill.database.entity.Asset;
import com.welrovel.bill.database.entity.Bill;
import com.welrovel.bill.database.entity.BillFile;
import com.welrovel.bill.database.entity.Lend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

/** A picture attached to a bill in the entry screen, listed among the bill files, previewed, deleted. */
@RunWith(RobolectricTestRunner.class)
public class BillFileTest {

    @Test
    @Config(qualifiers = "w360dp-h740dp")
    public void pictureAttachedListedPreviewedAndDeleted() throws Exception {
        TestApp.signIn();
        AddBillActivity add = TestApp.open(AddBillActivity.class);
        Ui.tap(add, R.id.one, R.id.two, R.id.add_file_layout);
        assertNotNull("unpaid users get the VIP prompt", add.getSupportFragmentManager().findFragmentByTag("open_vip"));

        MyApplication.getInstance().getCurrentUser().vipType = 1; // paid, set by the test alone
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        Ui.tap(add, R.id.add_file_layout);
        TestApp.click(Taps.dialog().findViewById(R.id.file_btn));
        // The document picker hands back a content address that names the chosen picture.
        Intent pick = shadowOf(add).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
        TestApp.pickDocument(add, pick, "receipt.jpg", new ByteArrayInputStream(jpeg.toByteArray()));
        // The entry screen's file strip shows the file's whole name and its upload ring; a finger on it previews it.
        Ui.settle();
        TextView name = add.findViewById(R.id.file_name);
        assertEquals("receipt.jpg", name.getText().toString());
        assertTrue("whole name", name.getPaint().measureText("receipt.jpg") <= name.getWidth() - name.getTotalPaddingLeft() - name.getTotalPaddingRight());
        View ring = add.findViewById(R.id.upload_progress);
        assertTrue("ring whole", ring.getWidth() > 0 && ring.getRight() <= ((View) ring.getParent()).getWidth());
        Taps.fingerTap(add.getWindow().getDecorView(), add.findViewById(R.id.cover));
        assertEquals(ImagePreviewActivity.class.getName(), TestApp.nextStarted().getComponent().getClassName());
        Ui.tap(add, R.id.cancel);
        TestApp.waitFor(() -> LitePal.count(BillFile.class) == 1);
        Bill bill = LitePal.findFirst(Bill.class);
        BillFile file = LitePal.findFirst(BillFile.class);
        assertEquals(bill.getBillId(), file.getBillId());
        assertTrue(new java.io.File(file.getLocalPath()).exists());

        // The bill files page of the "my" tab lists it; a tap previews it.
        BillFileActivity files = TestApp.open(BillFileActivity.class);
        TestApp.waitFor(() -> files.findViewById(R.id.cover) != null);
        Ui.settle();
        TestApp.click(files.findViewById(R.id.cover));
        Intent preview = TestApp.nextStarted();
        assertEquals(ImagePreviewBillActivity.class.getName(), preview.getComponent().getClassName());
        ImagePreviewBillActivity shown = TestApp.open(ImagePreviewBillActivity.class, preview);
        assertEquals("1/1", TestApp.text(shown.getWindow().getDecorView(), R.id.index_text));

        // The home list marks the bill; its mark pops the files up, and a tap on a page previews it.
        MainActivity main = TestApp.open(MainActivity.class);
        View list = main.findViewById(R.id.data_list);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 2000);
        TestApp.click(list.findViewById(R.id.has_file_tag));
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        popup.layout(0, 0, popup.getMeasuredWidth(), popup.getMeasuredHeight());
        assertEquals("1/1", TestApp.text(popup, R.id.image_index));
        ViewGroup pages = (ViewGroup) ((ViewGroup) popup.findViewById(R.id.file_pager)).getChildAt(0);
        TestApp.click(pages.getChildAt(0));
        assertEquals(ImagePreviewActivity.class.getName(), TestApp.nextStarted().getComponent().getClassName());

        // Deleted from the bill's entry screen: long press on the file, delete, confirm.
        AddBillActivity edit = TestApp.open(AddBillActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AddBillActivity.class).putExtra("billId", (long) bill.getBillId()));
        Ui.settle();
        edit.findViewById(R.id.total_layout).performLongClick();
        TestApp.click(edit.findViewById(R.id.delete));
        TestApp.click(Ui.top(edit).findViewById(R.id.confirm));
        assertEquals(0, LitePal.count(BillFile.class));
    }

    /**
     * Automatic upload is on and the membership has lapsed: opening a bill with two unsent files
     * offers membership once for each; deleting the first rebinds the second, which starts no
     * second upload and does not send the user to the membership page again.
     */
    @Test
    @Config(qualifiers = "w360dp-h740dp")
    public void rebindStartsNoSecondAutomaticUpload() throws Exception {
        billWithTwoFiles();

        MyApplication.getInstance().getCurrentUser().vipType = 0; // lapsed, set by the test alone
        BackupActivity backup = TestApp.open(BackupActivity.class);
        TestApp.click(backup.findViewById(R.id.switch_file_auto));
        AddBillActivity edit = TestApp.open(AddBillActivity.class, new Intent(RuntimeEnvironment.getApplication(), AddBillActivity.class)
                .putExtra("billId", (long) LitePal.findFirst(Bill.class).getBillId()));
        deletingTheFirstFileStartsNoSecondUpload(edit);
    }

    /** A paid user saves a bill of 12 with the files a.txt and b.txt, not uploaded. */
    private static void billWithTwoFiles() throws Exception {
        TestApp.signIn();
        MyApplication.getInstance().getCurrentUser().vipType = 1; // paid, set by the test alone
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        AddBillActivity add = TestApp.open(AddBillActivity.class);
        Ui.tap(add, R.id.one, R.id.two);
        for (String name : new String[]{"a.txt", "b.txt"}) {
            Ui.tap(add, R.id.add_file_layout);
            TestApp.click(Taps.dialog().findViewById(R.id.file_btn));
            TestApp.pickDocument(add, shadowOf(add).getNextStartedActivityForResult().intent, name, new ByteArrayInputStream(name.getBytes()));
        }
        Ui.tap(add, R.id.cancel);
        TestApp.waitFor(() -> LitePal.count(BillFile.class) == 2);
    }

    /**
     * Automatic upload is on and the upload of a file just attached fails (no storage is reached):
     * the row offers the upload button again, with its icon, and a finger on it tries once more.
     */
    @Test
    @Config(qualifiers = "w360dp-h740dp")
    public void failedAutomaticUploadOffersTheUploadButtonAgain() throws Exception {
        TestApp.signIn();
        MyApplication.getInstance().getCurrentUser().vipType = 1; // paid, set by the test alone
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        BackupActivity backup = TestApp.open(BackupActivity.class);
        TestApp.click(backup.findViewById(R.id.switch_file_auto));
        AddBillActivity add = TestApp.open(AddBillActivity.class);
        Ui.tap(add, R.id.add_file_layout);
        TestApp.click(Taps.dialog().findViewById(R.id.file_btn));
        TestApp.pickDocument(add, shadowOf(add).getNextStartedActivityForResult().intent, "a.txt", new ByteArrayInputStream("a".getBytes()));
        TestApp.waitFor(() -> "上传失败".equals(TestApp.toast()));
        Ui.settle();
        ImageView upload = add.findViewById(R.id.upload);
        assertEquals(View.GONE, add.findViewById(R.id.upload_progress).getVisibility());
        assertEquals(View.VISIBLE, upload.getVisibility());
        assertNotNull("the upload icon", upload.getDrawable());
        Taps.fingerTap(add.getWindow().getDecorView(), upload);
        assertEquals(View.VISIBLE, add.findViewById(R.id.upload_progress).getVisibility());
        TestApp.waitFor(() -> upload.getVisibility() == View.VISIBLE);
    }

    /**
     * Automatic upload is on; a bill holds a file uploaded before and one whose upload fails.
     * Deleting the uploaded one moves the other into the first place, which still offers its upload.
     */
    @Test
    @Config(qualifiers = "w360dp-h740dp")
    public void fileMovedUpAfterAnUploadedOneIsDeletedOffersItsUpload() throws Exception {
        billWithTwoFiles();
        BillFile uploaded = LitePal.where("fileName = ?", "a.txt").findFirst(BillFile.class);
        uploaded.setRemotePath("token-of-user-7/1700000000000a.txt");
        BillFileAction.updateFile(uploaded);

        BackupActivity backup = TestApp.open(BackupActivity.class);
        TestApp.click(backup.findViewById(R.id.switch_file_auto));
        AddBillActivity edit = TestApp.open(AddBillActivity.class, new Intent(RuntimeEnvironment.getApplication(), AddBillActivity.class)
                .putExtra("billId", (long) LitePal.findFirst(Bill.class).getBillId()));
        TestApp.waitFor(() -> "上传失败".equals(TestApp.toast()));
        Ui.settle();
        edit.findViewById(R.id.total_layout).performLongClick();
        TestApp.click(edit.findViewById(R.id.delete));
        TestApp.click(Ui.top(edit).findViewById(R.id.confirm));
        Ui.settle();
        assertEquals("b.txt", TestApp.text(edit.getWindow().getDecorView(), R.id.file_name));
        assertEquals(View.VISIBLE, edit.findViewById(R.id.upload).getVisibility());
        assertEquals(View.GONE, edit.findViewById(R.id.upload_progress).getVisibility());
    }

    /** The same on a lend's edit screen, whose file list is the other file adapter. */
    @Test
    @Config(qualifiers = "w360dp-h740dp")
    public void lendFileRebindStartsNoSecondAutomaticUpload() throws Exception {
        TestApp.signIn();
        Asset asset = new Asset();
        asset.setAssetName("小明");
        asset.setAssetType(6);
        AssetRepository.addAsset(asset);
        Lend lend = new Lend();
        lend.setType(1);
        lend.setAssetId(asset.getAssetId());
        lend.setNumber(50);
        long lendId = LendDao.saveNewLend(lend);
        for (String name : new String[]{"a.txt", "b.txt"}) {
            java.io.File local = new java.io.File(RuntimeEnvironment.getApplication().getFilesDir(), name);
            java.nio.file.Files.write(local.toPath(), name.getBytes());
            BillFile file = new BillFile();
            file.setUserId(MyApplication.getInstance().getCurrentUser().getId());
            file.setLendId(lendId);
            file.setLocalPath(local.getPath());
            file.setFileName(name);
            BillFileAction.addFile(file);
        }
        SettingAction.setFileAutoSync(true);
        LendAddActivity edit = TestApp.open(LendAddActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), LendAddActivity.class).putExtra("lendId", lendId));
        deletingTheFirstFileStartsNoSecondUpload(edit);
    }

    /**
     * The edit screen's two unsent files each offered membership once as they were bound; deleting
     * the first rebinds the second, which offers it no more.
     */
    private static void deletingTheFirstFileStartsNoSecondUpload(Activity edit) {
        Ui.settle();
        assertEquals(2, vipPagesStarted());

        edit.findViewById(R.id.total_layout).performLongClick();
        TestApp.click(edit.findViewById(R.id.delete));
        TestApp.click(Ui.top(edit).findViewById(R.id.confirm));
        Ui.settle();
        assertEquals(1, LitePal.count(BillFile.class));
        assertEquals(0, vipPagesStarted());
    }

    /** How many times the app opened the membership page since last asked; the other screens it started are passed over. */
    private static int vipPagesStarted() {
        int count = 0;
        for (Intent started = TestApp.nextStarted(); started != null; started = TestApp.nextStarted()) {
            if (started.getComponent() != null && OpenVipActivity.class.getName().equals(started.getComponent().getClassName())) {
                count++;
            }
        }
        return count;
    }
}
